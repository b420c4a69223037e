package ObnoRix.Base;

import java.io.UnsupportedEncodingException;

import org.freepascal.rtl.TObject;

public class TElPKCS12Message extends TObject 
{

	boolean FEstimatingSize;
	int FLastKeyId;
	
	TElMemoryCertStorage FCertificates;
	TElMemoryCRLStorage FCRLs;
	
	/**
	 * Two-pass save: the first call gets an empty buffer, so it only estimates and reports the
	 * needed size; on 7956 the buffer is sized to that length and saved again, then trimmed to the
	 * length actually written.
	 */
	public final int saveToBuffer(byte[][] buffer) throws EElMathException, UnsupportedEncodingException
	{
		int result = 0;
		buffer[0] = null;
		int curLength = 0;
		int[] curLenarr = new int[1];
		curLenarr[0] = curLength;
		result = saveToBuffer(buffer, curLenarr);
		curLength = curLenarr[0];
		// 7956: buffer too small, the needed size has been returned in curLength
		if (result == 7956)
		{
			SBUtils.setLength(buffer, curLength);
			
			int[] curLenarr2 = new int[1];
			curLenarr2[0] = curLength;
			result = saveToBuffer(buffer, curLenarr2);
			curLength = curLenarr2[0];
			SBUtils.setLength(buffer, curLength);
		}
		return result;
	}
	public final int saveToBuffer(byte[][] buffer, int[] bufferLength) throws EElMathException, UnsupportedEncodingException
	{
		int result = 0;
		// An absent or empty buffer, or a zero length, switches this call into size-estimating
		// mode.
		if (((buffer[0] == null? 0 : buffer[0].length) == 0) || (bufferLength[0] == 0))
		{
			FEstimatingSize = true;
		}
		else
		{
			FEstimatingSize = false;
		}
		// Restarted on every save, so each save numbers its bags from the same starting value.
		FLastKeyId = 0x1000001;

		TElASN1ConstrainedTag tmpTag = TElASN1ConstrainedTag.createInstance();
		try
		{
			// Top-level layout: SEQUENCE { INTEGER 3, authenticated-safe ContentInfo, MAC data },
			// in that order.
			tmpTag.setTagId((byte)48); // SEQUENCE
			TElASN1SimpleTag versionTag = (TElASN1SimpleTag)tmpTag.getField(tmpTag.addField(false));
			versionTag.setContent(SBUtils.getByteArrayFromByte((byte)3));
			versionTag.setTagId((byte)2); // INTEGER
			TElASN1ConstrainedTag signedTag = (TElASN1ConstrainedTag)tmpTag.getField(tmpTag.addField(true));
			TElASN1ConstrainedTag macTag = (TElASN1ConstrainedTag)tmpTag.getField(tmpTag.addField(true));
			
			result = saveAuthenticatedSafe(signedTag, macTag);
			if (result == 0)
			{
				byte[][] intermedBuffer = new byte[1][];
				intermedBuffer[0] = buffer[0];
				int[] intermedLength = new int[1];
				intermedLength[0] = bufferLength[0];
				// Reports false and the required size in bufferLength when the given buffer is too
				// short; the caller turns this into 7956.
				boolean saved = tmpTag.saveToBuffer(intermedBuffer, intermedLength);
				buffer[0] = intermedBuffer[0];
				bufferLength[0] = intermedLength[0];
				if (!saved)
				{
					// buffer too small
					result = 7956;
				}
				else
				{
					result = 0;
				}
			}
		}
		finally
		{
			TElASN1ConstrainedTag[] tmpTagarr = new TElASN1ConstrainedTag[1];
			tmpTagarr[0] = tmpTag;
			SBUtils.freeAndNil(tmpTagarr);
			tmpTag = (TElASN1ConstrainedTag)tmpTagarr[0];
		}
		return result;
	}

	/**
	 * Only the length travels back; the caller's array reference stays as it was passed.
	 */
	public final int saveToBuffer(byte[] buffer, TSBInteger bufferLength) throws EElMathException, UnsupportedEncodingException
	{
		byte[][] bufferarr = new byte[1][];
		bufferarr[0] = buffer;
		int[] bufferLengtharr = new int[1];
		bufferLengtharr[0] = bufferLength.value;
		int result = saveToBuffer(bufferarr, bufferLengtharr);
		bufferLength.value = bufferLengtharr[0];
		return result;
	}
	
	/**
	 * Writes the ContentInfo as SEQUENCE { OID data, [0] { OCTET STRING } } into tag, where the
	 * octet string holds the DER-encoded SEQUENCE of all safe bags, and fills macTag from those
	 * same bytes.
	 */
	protected final int saveAuthenticatedSafe(TElASN1ConstrainedTag tag, TElASN1ConstrainedTag macTag) throws EElMathException, UnsupportedEncodingException
	{
		int result = 0;
		byte[] authSafe = {};
		byte[] bagData = {};
		try
		{
			tag.setTagId((byte)48); // SEQUENCE
			TElASN1SimpleTag oidTag = (TElASN1SimpleTag)tag.getField(tag.addField(false));
			oidTag.setTagId((byte)6); // OBJECT IDENTIFIER
			oidTag.setContent(TByteArrayConst.assign(SBConstants.SB_OID_PKCS7_DATA));
			
			TElASN1ConstrainedTag dataTag = (TElASN1ConstrainedTag)tag.getField(tag.addField(true));
			dataTag.setTagId((byte)0xA0); // [0], constructed, context-specific

			TElASN1SimpleTag dataContentTag = (TElASN1SimpleTag)dataTag.getField(dataTag.addField(false));
			dataContentTag.setTagId((byte)4); // OCTET STRING

			TElASN1ConstrainedTag safeBags = TElASN1ConstrainedTag.createInstance();
			try
			{
				safeBags.setTagId((byte)48); // SEQUENCE

				// Per certificate, its key bag (if any) is added before its cert bag; both are
				// added before FLastKeyId advances, so they see the same value.
				for (int i = 0; i <= FCertificates.getCount() - 1; i++)
				{
					// A key bag is written only for an extractable private key whose algorithm is
					// not 6.
					if (FCertificates.getCertificate(i).getPrivateKeyExists() && FCertificates.getCertificate(i).getPrivateKeyExtractable()
							&& FCertificates.getCertificate(i).getPublicKeyAlgorithm() != 6)
					{
						byte[] keyBag = new byte[0];

						byte[][] keyBagarr = new byte[1][];
						keyBagarr[0] = keyBag;
						
						// Each bag is encoded twice: a zero-length call to learn the size, then a
						// call into a buffer of that size; only the second result is checked.
						int[] tmpLengtharr = new int[1];
						tmpLengtharr[0] = 0;
						saveShroudedKeyBag(keyBagarr, tmpLengtharr, FCertificates.getCertificate(i));
						keyBag = keyBagarr[0];
						int tmpLength = tmpLengtharr[0];
						
						byte[][] keyBagarr2 = new byte[1][];
						keyBagarr2[0] = keyBag;
						SBUtils.setLength(keyBagarr2, tmpLength);
						keyBag = keyBagarr2[0];
						
						byte[][] keyBagarr3 = new byte[1][];
						keyBagarr3[0] = keyBag;
						tmpLengtharr[0] = tmpLength;
						result = saveShroudedKeyBag(keyBagarr3, tmpLengtharr, FCertificates.getCertificate(i));
						keyBag = keyBagarr3[0];
						tmpLength = tmpLengtharr[0];
						
						if (result != 0)
						{
							// Stops the loop; the nonzero result then skips the CRL bags, the
							// encoding and the MAC.
							break;
						}

						byte[][] keyBagarr4 = new byte[1][];
						keyBagarr4[0] = keyBag;
						SBUtils.setLength(keyBagarr4, tmpLength);
						keyBag = keyBagarr4[0];						

						TElASN1SimpleTag bagTag = (TElASN1SimpleTag)safeBags.getField(safeBags.addField(false));
						// The bag bytes are already complete DER, so no extra tag header is
						// written around them.
						bagTag.setWriteHeader(false);
						bagTag.setContent(SBUtils.cloneArray(keyBag));
					}
					
					byte[] certBag = new byte[0];
					
					byte[][] certBagarr = new byte[1][];
					certBagarr[0] = certBag;
					
					int[] tmpLengtharr = new int[1];
					tmpLengtharr[0] = 0;
					saveCertBag(FCertificates.getCertificate(i).getCertificateBinary(), certBagarr, tmpLengtharr);
					certBag = certBagarr[0];
					int tmpLength = tmpLengtharr[0];
					
					byte[][] certBagarr2 = new byte[1][];
					certBagarr2[0] = certBag;
					SBUtils.setLength(certBagarr2, tmpLength);
					certBag = certBagarr2[0];
					
					byte[][] certBagarr3 = new byte[1][];
					certBagarr3[0] = certBag;
					tmpLengtharr[0] = tmpLength;
					result = saveCertBag(FCertificates.getCertificate(i).getCertificateBinary(), certBagarr3, tmpLengtharr);
					certBag = certBagarr3[0];
					tmpLength = tmpLengtharr[0];
					
					if (result != 0)
					{
						break;
					}

					byte[][] certBagarr4 = new byte[1][];
					certBagarr4[0] = certBag;
					SBUtils.setLength(certBagarr4, tmpLength);
					certBag = certBagarr4[0];
					
					TElASN1SimpleTag bagTag = (TElASN1SimpleTag)safeBags.getField(safeBags.addField(false));
					bagTag.setWriteHeader(false);
					bagTag.setContent(SBUtils.cloneArray(certBag));
									
					FLastKeyId++;
				}

				if (result == 0)
				{
					// bagData is reused across CRLs, and its length is reset from zero each time.
					for (int i = 0; i <= FCRLs.getCount() - 1; i++)
					{
						int[] tmpLengtharr = new int[1];
						tmpLengtharr[0] = 0;
						FCRLs.getCRL(i).saveToBuffer(bagData, tmpLengtharr);
						int tmpLength = tmpLengtharr[0];

						byte[][] bagDataarr = new byte[1][];
						bagDataarr[0] = bagData;
						SBUtils.setLength(bagDataarr, tmpLength);
						bagData = bagDataarr[0];
						
						tmpLengtharr[0] = tmpLength;
						FCRLs.getCRL(i).saveToBuffer(bagData, tmpLengtharr);
						tmpLength = tmpLengtharr[0];
						byte[][] bagDataarr2 = new byte[1][];
						bagDataarr2[0] = bagData;
						
						SBUtils.setLength(bagDataarr2, tmpLength);
						bagData = bagDataarr2[0];
						
						byte[] crlBag = new byte[0];
						
						byte[][] crlBagarr = new byte[1][];
						crlBagarr[0] = crlBag;
						
						int[] tmpLengtharr2 = new int[1];
						tmpLengtharr2[0] = 0;
						saveCRLBag(bagData, crlBagarr, tmpLengtharr2);
						crlBag = crlBagarr[0];
						tmpLength = tmpLengtharr2[0];
						
						byte[][] crlBagarr2 = new byte[1][];
						crlBagarr2[0] = crlBag;
						SBUtils.setLength(crlBagarr2, tmpLength);
						crlBag = crlBagarr2[0];
						
						byte[][] crlBagarr3 = new byte[1][];
						crlBagarr3[0] = crlBag;
						tmpLengtharr[0] = tmpLength;
						result = saveCRLBag(bagData, crlBagarr3, tmpLengtharr);
						crlBag = crlBagarr3[0];
						tmpLength = tmpLengtharr[0];
						
						if (result != 0)
						{
							break;
						}

						byte[][] crlBagarr4 = new byte[1][];
						crlBagarr4[0] = crlBag;
							
						SBUtils.setLength(crlBagarr4, tmpLength);
						crlBag = crlBagarr4[0];				

						TElASN1SimpleTag bagTag = (TElASN1SimpleTag)safeBags.getField(safeBags.addField(false));
						bagTag.setWriteHeader(false);
						bagTag.setContent(SBUtils.cloneArray(crlBag));

						FLastKeyId++;
					}
				}
				
				if (result == 0)
				{
					byte[][] authSafearr5 = new byte[1][];
					authSafearr5[0] = authSafe;
						
					// With no certificates or CRLs this still encodes an empty SEQUENCE.
					SBUtils.setLength(authSafearr5, 0);
					authSafe = authSafearr5[0];
					
					byte[][] authSafearr6 = new byte[1][];
					authSafearr6[0] = authSafe;
					int[] tmpLengtharr2 = new int[1];
					tmpLengtharr2[0] = 0;
					safeBags.saveToBuffer(authSafearr6, tmpLengtharr2);
					authSafe = authSafearr6[0];
					int tmpLength = tmpLengtharr2[0];
					
					byte[][] authSafearr7 = new byte[1][];
					authSafearr7[0] = authSafe;
					
					SBUtils.setLength(authSafearr7, tmpLength);
					authSafe = authSafearr7[0];
					
					byte[][] authSafearr8 = new byte[1][];
					authSafearr8[0] = authSafe;
					tmpLengtharr2[0] = tmpLength;
					
					safeBags.saveToBuffer(authSafearr8, tmpLengtharr2);
					authSafe = authSafearr8[0];
					tmpLength = tmpLengtharr2[0];
					byte[][] authSafearr9 = new byte[1][];
					authSafearr9[0] = authSafe;
					
					SBUtils.setLength(authSafearr9, tmpLength);
					authSafe = authSafearr9[0];
				}
			}
			finally
			{
				TElASN1ConstrainedTag[] saarr = new TElASN1ConstrainedTag[1];
				saarr[0] = safeBags;
				SBUtils.freeAndNil(saarr);
				safeBags = (TElASN1ConstrainedTag) saarr[0];
			}

			if (result == 0)
			{
				// The tag gets a copy because authSafe is handed to releaseArrays in the finally
				// block.
				dataContentTag.setContent(SBUtils.cloneArray(authSafe));
				
				// The MAC covers exactly the bytes placed in the octet string above.
				saveMACData(authSafe, macTag);
				result = 0;
			}

			return result;
		}
		finally
		{
			byte[][] bagDataarr3 = new byte[1][];
			bagDataarr3[0] = bagData;			
			byte[][] authSafearr10 = new byte[1][];
			authSafearr10[0] = authSafe;				
			SBUtils.releaseArrays(bagDataarr3, authSafearr10);
			bagData = bagDataarr3[0];
			authSafe = authSafearr10[0];
		}
	}

}
