/*
 * Signs data as S/MIME by building a fresh TElMessageSigner for each call, copying this object's
 * hash algorithm, certificate storage, signing options and signing time into it, and then
 * delegating to it. updateSigner does the copying and also replaces the helper's authenticated
 * attributes with exactly two: a content type of PKCS#7 data and an S/MIME capabilities list built
 * as an ASN.1 tree and serialized. Both sign overloads return the helper's result code unchanged
 * and release the helper in a finally block, even when signing throws.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;

public class TElSMIMEMessageSigner extends TElMessageSigner
{
	static
	{
		fpc_init_typed_consts_helper();
	}

	/**
	 * Must run before signer.sign. The 0x11 bits are always ORed in on top of this object's
	 * options, and an empty signing time is replaced by the current UTC time, so the year test
	 * below always sees a real date.
	 */
	protected final void updateSigner(TElMessageSigner signer)
	{
		signer.setHashAlgorithm(getHashAlgorithm());
		signer.setCertStorage(getCertStorage() );
		signer.setSigningOptions((short)(getSigningOptions() | 0x11));

		if (SBUtils.isEmptyDateTime(getSigningTime()))
			signer.setSigningTime(SBUtils.dateTimeUtcNow());
		else
			signer.setSigningTime(getSigningTime());
        
		// signing times from 2050 on are encoded as GeneralizedTime
		if (SBUtils.dateTimeGetYear(signer.getSigningTime()) >= 2050)
			signer.setSigningOptions((short)(signer.getSigningOptions() | 0x20));
		else
			signer.setSigningOptions((short)(signer.getSigningOptions() & (~0x20)));

		// Setting the count to two discards any attributes the signer held. Slot 0 holds the
		// content type and slot 1 the capabilities.
		signer.getAuthenticatedAttributes().setCount(2);

		signer.getAuthenticatedAttributes().setAttribute(0, TByteArrayConst.assign(SBSMIMESignatures.OID_CONTENT_TYPE));
		byte[] tagByte = SBUtils.getByteArrayFromByte((byte)0x06);
		// The length is one short-form byte, so the OID must be shorter than 128 bytes. Tag,
		// length and OID bytes are joined into one DER OBJECT IDENTIFIER value.
		byte[] lengthByte = SBUtils.getByteArrayFromByte((byte)(SBUtils.constLength(SBConstants.SB_OID_PKCS7_DATA) & 0xFF));
		signer.getAuthenticatedAttributes().getValue(0).add(SBUtils.sbConcatArrays(tagByte, lengthByte, TByteArrayConst.assign(SBConstants.SB_OID_PKCS7_DATA)));

		signer.getAuthenticatedAttributes().setAttribute(1, TByteArrayConst.assign(SBSMIMESignatures.OID_SMIME_CAPABILITIES));

		TElASN1ConstrainedTag tag = TElASN1ConstrainedTag.createInstance();
		try
		{
			// The outer SEQUENCE (0x30) holds one nested SEQUENCE per algorithm. Each nested
			// SEQUENCE carries an OID (0x06) and, for RC2 only, an INTEGER (0x02) key size.
			tag.setTagId((byte)0x30);

			// DES EDE3 CBC
			TElASN1ConstrainedTag dtag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dtag.setTagId((byte)0x30);

			TElASN1SimpleTag st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x06);
			st.setContent(TByteArrayConst.assign(SBSMIMESignatures.OID_DES_EDE3_CBC));

			// RC2 CBC (128-bit key)
			dtag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dtag.setTagId((byte)0x30);

			st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x06);
			st.setContent(TByteArrayConst.assign(SBSMIMESignatures.OID_RC2_CBC));

			st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x02);
			// Two content bytes are needed: a leading zero keeps the INTEGER positive because the
			// value byte has its top bit set. The 64 below fits in one byte.
			byte[] content = SBUtils.bytesOfString("\0\200");
			st.setContent(content);

			// AES-128-CBC
			dtag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dtag.setTagId((byte)0x30);

			st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x06);
			st.setContent(TByteArrayConst.assign(SBConstants.SB_OID_AES128_CBC));

			// AES-192-CBC
			dtag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dtag.setTagId((byte)0x30);

			st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x06);
			st.setContent(TByteArrayConst.assign(SBConstants.SB_OID_AES192_CBC));

			// AES-256-CBC
			dtag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dtag.setTagId((byte)0x30);

			st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x06);
			st.setContent(TByteArrayConst.assign(SBConstants.SB_OID_AES256_CBC));

			// RC2 CBC (64-bit key)
			dtag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dtag.setTagId((byte)0x30);

			st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x06);
			st.setContent(TByteArrayConst.assign(SBSMIMESignatures.OID_RC2_CBC));

			st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x02);
			st.setContent(SBUtils.getByteArrayFromByte((byte)64));

			// DES CBC
			dtag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dtag.setTagId((byte)0x30);

			st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x06);
			st.setContent(TByteArrayConst.assign(SBSMIMESignatures.OID_DES_CBC));

			// SHA1-RSA
			dtag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dtag.setTagId((byte)0x30);

			st = (TElASN1SimpleTag)dtag.getField(dtag.addField(false));
			st.setTagId((byte)0x06);
			st.setContent(TByteArrayConst.assign(SBConstants.SB_OID_SHA1_RSA));


			// first pass obtains the required size, second pass writes the data
			byte[] buf = SBUtils.emptyArray();
			int sz = 0;
			byte[][] tb = new byte[][]{buf};
			int[] ts = new int[]{sz};
			tag.saveToBuffer(tb, ts);
			buf = tb[0];
			sz = ts[0];
			tb = new byte[][]{buf};
			SBUtils.setLength(tb, sz);
			buf = tb[0];
			tb = new byte[][]{buf};
			ts = new int[]{sz};
			tag.saveToBuffer(tb, ts);
			buf = tb[0];
			sz = ts[0];
			tb = new byte[][]{buf};
			SBUtils.setLength(tb, sz);
			buf = tb[0];

			// The serialized SEQUENCE becomes the only value of the capabilities attribute. tag is
			// freed below even if serialization throws.
			signer.getAuthenticatedAttributes().getValue(1).add(buf);
		}
		finally
		{
            Object[] t = new Object[]{tag};
            SBUtils.freeAndNil(t);
			tag = (TElASN1ConstrainedTag)(t[0]);
		}
	}

	/**
	 * The temporary signer is created with a null owner, configured by updateSigner, used to sign,
	 * and freed in finally. updateSigner only reads this object's properties, so this object's own
	 * settings are left as they were.
	 */
	public int sign(byte[] data, byte[] signature, TSBInteger signatureSize, boolean detached)
	{
		int result;

		TElMessageSigner signer = new TElMessageSigner(null);
		try
		{
			updateSigner(signer);

			result = signer.sign(data, signature, signatureSize, detached);
		}
		finally
		{
            Object[] t = new Object[]{signer};
            SBUtils.freeAndNil(t);
			signer = (TElMessageSigner)(t[0]);
		}
		return result;
	}

	/**
	 * Follows the same create, configure, sign and free order as the byte-array overload.
	 * dataLength is passed through unchanged.
	 */
	public int sign(TElStream data, TElStream signature, boolean detached, long dataLength)
	{
		int result;

		TElMessageSigner signer = new TElMessageSigner(null);
		try
		{
			updateSigner(signer);
			result = signer.sign(data, signature, detached, dataLength);
		}
		finally
		{
            Object[] t = new Object[]{signer};
            SBUtils.freeAndNil(t);
			signer = (TElMessageSigner)(t[0]);
		}
		return result;
	}

	public TElSMIMEMessageSigner()
	{
        super();    
    }

    public TElSMIMEMessageSigner(TObject owner) { super(owner); }

    public static void fpc_init_typed_consts_helper() {}

}
