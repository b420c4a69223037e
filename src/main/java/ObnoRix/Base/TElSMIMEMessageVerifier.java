/*
 * Verifies S/MIME signatures in two steps: the base verifier checks the signature, then this class
 * rehashes the signed content and compares the result with the message-digest attribute. verify
 * first unwraps content that starts with an ASN.1 SEQUENCE, rewriting the inner fields without
 * headers into the same array and shrinking size, so the hash covers only the unwrapped bytes.
 * Both verify methods scan the attributes for the digest and for a signing time, which processTime
 * decodes into FSigningTime. Results are 0 on a match, 8272 on a mismatch, 8273 when verify finds
 * no digest, and 8200 when hashing fails.
 */
package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.TObject;

public class TElSMIMEMessageVerifier extends TElMessageVerifier
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * A nonzero base result is returned at once, so attribute parsing and digest checks run only
	 * after the signature has verified. size is both an input and an output.
	 */
	public int verify(byte[] signature, byte[] content, TSBInteger size)
	{
		int result = super.verify(signature, content, size);
		if (result != 0)
			return result;

		// The size test guards the read of content[0]. 0x30 is the DER SEQUENCE tag.
		if (TSBInteger.not_equal(size, 0) && ((content[0] & 0xff) == 0x30))
		{
			TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
			try
			{
				if (tag.loadFromBuffer(content) && (tag.getCount() != 0) && tag.getField(0).getIsConstrained())
				{
					TElASN1ConstrainedTag constrField = (TElASN1ConstrainedTag)tag.getField(0);
					int offset = 0;
					// Each child of the first field is written without its header at offset,
					// overwriting content. to_read goes in as the room left within size and comes
					// back as the number of bytes written. Example: a SEQUENCE holding OCTET
					// STRINGs "ab" and "cd" leaves content starting with "abcd" and size set to 4.
					// A child that fails to save adds nothing.
					for (int i = 0, stop = constrField.getCount() - 1; i <= stop; i++)
					{
						int to_read = TSBInteger.assign(TSBInteger.minus(size, offset));
						TElASN1CustomTag field_tag = constrField.getField(i);
						field_tag.setWriteHeader(false);

						byte[][] tc = new byte[][]{content};
						int[] tr = new int[]{to_read};
						boolean saved = field_tag.saveToBuffer(tc, offset, tr);
						content = tc[0];
						to_read = tr[0];
						if (saved)
							offset += to_read;
					}
					TSBInteger.assign(offset).fpcDeepCopy(size);
				}
			}
			finally
			{
                Object[] t = new Object[]{tag};
                SBUtils.freeAndNil(t);
				tag = (TElASN1ConstrainedTag)(t[0]);
			}
		}

		byte[] reqHash = SBUtils.emptyArray();

		if (getAttributes().getCount() > 0)
		{
			// When an attribute appears more than once, the last match wins for both the digest
			// and the signing time.
			for (int i = 0, stop = getAttributes().getCount() - 1; i <= stop; i++)
			{
				if (SBUtils.compareContent(getAttributes().getAttribute(i), TByteArrayConst.assign_2(SBSMIMESignatures.OID_MESSAGE_DIGEST)))
				{
					reqHash = SBUtils.cloneArray(getAttributes().getValue(i).getItem(0));
				}
				else if (SBUtils.compareContent(getAttributes().getAttribute(i), TByteArrayConst.assign_2(SBSMIMESignatures.OID_SIGNING_TIME)))
				{
					if (getAttributes().getValue(i).getCount() > 0)
					{
						FSigningTime = processTime(getAttributes().getValue(i).getItem(0));
					}
				}
			}
		}

		// A digest attribute is required here. Without one the result is 8273, even though the
		// signature verified.
		if ((getAttributes().getCount() != 0) && ((reqHash != null ? reqHash.length : 0) != 0))
		{
			TElHashFunction hashFunction;
			try
			{
				hashFunction = new TElHashFunction( getHashAlgorithm(), (TElCustomCryptoProvider)null);
			}
			catch (Exception e_)
			{
				// defaultExceptionHandler decides whether the construction failure is rethrown or
				// reported as 8200.
				if (SBUtils.defaultExceptionHandler(e_))
					throw e_;
				// digest error
				return 8200;
			}
            try
            {
                // Only the first size bytes are hashed; after the unwrapping above, these are the
                // headerless payload.
                hashFunction.update(content, 0, TSBInteger.assign(size));
                byte[] digest = hashFunction.finish();

                // 8272: digest mismatch
                if ((reqHash != null ? reqHash.length : 0) == ((digest != null ? digest.length : 0) + 2))
                {
                    // The attribute must be a DER OCTET STRING wrapping the digest: tag 0x04, one
                    // length byte, then the digest bytes. For a 20-byte SHA-1 digest, reqHash must
                    // be 22 bytes starting 04 14, and bytes 2 to 21 must equal the digest. Any
                    // other shape gives 8272.
                    if (((reqHash[0] & 0xff) == 0x04) && (((digest != null ? digest.length : 0) & 0xff) == (reqHash[1] & 0xff)))
                    {
                        if (SBUtils.compareMem(reqHash, 2, digest, 0, digest != null ? digest.length : 0))
                        {
                            result = 0;
                        }
                        else
                        {
                            result = 8272;
                        }
                    }
                    else
                    {
                        result = 8272;
                    }
                }
                else
                {
                    result = 8272;
                }
            }
            finally
            {
                Object[] t = new Object[]{hashFunction}; SBUtils.freeAndNil(t); hashFunction = (TElHashFunction)(t[0]);
            }
		}
		else
			// no digest information
			result = 8273;
		return result;
	}

	/**
	 * In the detached form, data is hashed whole, and a nonzero base result passes through. When
	 * there are no attributes at all, the base result 0 stands rather than 8273.
	 */
	public int verifyDetached(byte[] data, byte[] signature)
	{
		byte[] reqHash = new byte[] {};
		byte[] digest = SBUtils.emptyArray();
		byte[] hash = new byte[] {};
		int result;
		try
		{
			{
				byte[][] t = new byte[][]{hash};
				SBUtils.setLength(t, signature != null ? signature.length : 0);
				hash = t[0];
			}

			result = super.verifyDetached(data, signature);
			if (result == 0)
			{
				if (getAttributes().getCount() > 0)
				{
					for (int i = 0, stop = getAttributes().getCount() - 1; i <= stop; i++)
					{
						if (SBUtils.compareContent(getAttributes().getAttribute(i), TByteArrayConst.assign_2(SBSMIMESignatures.OID_MESSAGE_DIGEST)))
						{
							reqHash = getAttributes().getValue(i).getItem(0);
						}
						else if (SBUtils.compareContent(getAttributes().getAttribute(i), TByteArrayConst.assign_2(SBSMIMESignatures.OID_SIGNING_TIME)))
						{
							if (getAttributes().getValue(i).getCount() > 0)
							{
								FSigningTime = processTime(getAttributes().getValue(i).getItem(0));
							}
						}
					}
				}

				if (getAttributes().getCount() > 0)
				{
					TElHashFunction hashFunction = new TElHashFunction( getHashAlgorithm(), (TElCustomCryptoProvider) null);
					try
					{
						hashFunction.update(data, 0, data != null ? data.length : 0);
						digest = hashFunction.finish();
					}
					finally
					{
                        Object[] t = new Object[]{hashFunction}; SBUtils.freeAndNil(t); hashFunction = (TElHashFunction)(t[0]);
					}
					// 8272: digest mismatch, 8200: digest error
					if ((digest != null ? digest.length : 0) > 0)
					{
						if ((reqHash != null ? reqHash.length : 0) == ((digest != null ? digest.length : 0) + 2))
						{
							if (((reqHash[0] & 0xff) == 0x04) && (((digest != null ? digest.length : 0) & 0xff) == (reqHash[1] & 0xff)))
							{
								if (SBUtils.compareMem(reqHash, 2, digest, 0, digest != null ? digest.length : 0))
								{
                                    result = 0;
								}
								else
								{
                                    result = 8272;
								}
							}
							else
							{
                                result = 8272;
							}
						}
						else
						{
                            result = 8272;
						}
					}
					else
					{
                        result = 8200;
					}
				}
			}
		}
		finally
		{
            {
                byte[][] t = new byte[1][];
                t[0] = hash;
                SBUtils.releaseArray(t); hash = t[0];
            }
            {
                byte[][] t = new byte[1][];
                t[0] = digest;
                SBUtils.releaseArray(t); digest = t[0];
            }
            {
                byte[][] t = new byte[1][];
                t[0] = reqHash;
                SBUtils.releaseArray(t); reqHash = t[0];
            }
		}
		return result;
	}

	/**
	 * The first byte is read as the ASN.1 tag (23 for UTCTime, 24 for GeneralizedTime). That byte
	 * and a one-byte length are skipped, and the rest is parsed as text. Any other tag, or an
	 * empty value, yields the epoch, Date(0).
	 */
	final Date processTime(byte[] value)
	{
		Date result;
		byte[] tmp = new byte[] {};
		int mode;

		if ((value != null ? value.length : 0) != 0)
		{
			mode = value[0] & 0xff;
			{
				byte[][] t = new byte[][]{tmp};
				SBUtils.setLength(t, (value != null ? value.length : 0) - 2);
				tmp = t[0];
			}
			SBUtils.sbMove(value, 2, tmp, 0, tmp != null ? tmp.length : 0);

			switch (mode)
			{
			case 23:
            {
	            // DN_UTCTime
				result = SBUtils.utcTimeToDateTime(SBUtils.stringOfBytes(tmp), false);
				break;
            }

			case 24:
            {
				// DN_GeneralizedTime
                result = SBUtils.generalizedTimeToDateTime(SBUtils.stringOfBytes(tmp));
				break;
            }

			default:
                result = new Date(0);
				break;
			}

			{
				byte[][] t = new byte[1][];
				t[0] = tmp;
				SBUtils.releaseArray(t); tmp = t[0];
			}
		}
		else
			result = new Date(0);

		return result;
	}

    public TElSMIMEMessageVerifier() { super(); }

    public TElSMIMEMessageVerifier(TObject owner) { super(owner); }

    public static void fpc_init_typed_consts_helper() {}

}
