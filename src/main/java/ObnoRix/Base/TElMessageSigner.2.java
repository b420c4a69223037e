package ObnoRix.Base;

import java.util.Date;

/**
 * Builds PKCS#7 output for the signing type in FSignatureType: ordinal 0 goes to signPublicKey and
 * ordinal 1 to signMAC, which builds authenticated data.
 */
public class TElMessageSigner extends TElMessageProcessor 
{
	protected  TElPKCS7Attributes FAAttributes = new TElPKCS7Attributes();
	protected  TElPKCS7Attributes FUAttributes = new TElPKCS7Attributes();
	protected  int FAlgorithm = 28929;
	protected  int FMacAlgorithm = 29441;
	protected  boolean FUseUndefSize = true;
	protected  TSBMessageSignatureType FSignatureType = TSBMessageSignatureType.mstPublicKey;
	protected  short FSigningOptions = 1;
	protected  byte[] FContentType = TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
	protected  java.util.Date FSigningTime;
	protected  TElCustomCertStorage FRecipientCerts;
	protected  TElCustomTSPClient FTSPClient;
	protected  byte[] FDataHash;
	/**
	 * Returns 0 on success, otherwise an error code. The message goes to outStream when one is
	 * given, otherwise to the signature buffer; dataStream, when set, replaces data as the
	 * content.
	 */
	protected final int signMAC(byte[] data, int offset, int length, byte[] signature, int signatureOffset, TSBInteger signatureSize, TElStream dataStream, TElStream outStream, long dataStreamLength, boolean emptyData)
	{
		try
		{
			int result;
			byte[] tmp = new byte[0];
			byte[] symKey = new byte[0];
			TElPKCS7Message message;
			// Clears the previous call's hash first, so an early return here cannot leave an older
			// hash in FDataHash.
			byte[][] hashRef = new byte[][] { FDataHash };
			SBUtils.setLength(hashRef, 0);
			FDataHash = hashRef[0];
			if (FRecipientCerts == null || FRecipientCerts.getCount() == 0)
			{
				result = 8194;
				return result;
			}
			SBRandom.sbRndSeed(SBUtils.emptyArray());
			// Without an output stream the buffer size is checked before any work. If it is too
			// small, signatureSize receives the estimate (with 128 bytes of margin) and 8196 is
			// returned, so the caller can retry with a larger buffer.
			if (outStream == null)
			{
				int estimatedSize = calculateEstimatedSize(data != null ? data.length : 0, emptyData) + 128;
				if (TSBInteger.lower(signatureSize, estimatedSize))
				{
					TSBInteger.assign(estimatedSize).fpcDeepCopy(signatureSize);
					result = 8196;
					return result;
				}
			}
			message = new TElPKCS7Message();
			try
			{
				message.setUseUndefSize(FUseUndefSize);
				message.setContentType(TSBPKCS7ContentType.ctAuthenticatedData);
				TElPKCS7AuthenticatedData authenticatedData;
				authenticatedData = message.getAuthenticatedData();
				authenticatedData.setVersion(0);
				authenticatedData.setContentType(FContentType);
				int macKeySize;
				macKeySize = 64;
				int i1;
				// The key starts at 64 bytes and can only shrink, and only certificates that can
				// encrypt count. For example, a 512-bit key gives 512 >>> 3 - 16 = 48 bytes, while
				// a 2048-bit key leaves it at 64.
				i1 = FRecipientCerts.getCount() - 1;
				if (i1 >= 0)
				{
					int i;
					i = -1;
					do
					{
						i++;
						if (FRecipientCerts.getCertificate(i).getCanEncrypt())
						{
							// the MAC key has to fit into the smallest recipient key
							macKeySize = (int)SBUtils.min((long)macKeySize, (long)((FRecipientCerts.getCertificate(i).getPublicKeySize() >>> 3) - 16));
						}
					}
					while (!(i1 <= i));
				}
				byte[][] keyRef = new byte[][] { symKey };
				SBUtils.setLength(keyRef, macKeySize);
				symKey = keyRef[0];
				// A fresh random MAC key is made on every call and sent wrapped to each recipient.
				SBRandom.sbRndGenerate(symKey, 0, symKey != null ? symKey.length : 0);
				boolean foundNoRecipients;
				foundNoRecipients = true;
				if (FRecipientCerts != null && (FRecipientCerts.getCount() - 1 >= 0))
				{
					int i;
					i = -1;
					do
					{
						i++;
						if (FRecipientCerts.getCertificate(i).getCanEncrypt())
						{
							int recIndex;
							recIndex = authenticatedData.addRecipient();
							// A recipient that cannot be filled is removed again, so no half-built
							// entry stays in the message.
							if (!fillRecipient(authenticatedData.getRecipient(recIndex), FRecipientCerts.getCertificate(i), symKey))
							{
								authenticatedData.removeRecipient(recIndex);
							}
							else
							{
								foundNoRecipients = false;
							}
						}
					}
					while (!(FRecipientCerts.getCount() - 1 <= i));
				}
				if (foundNoRecipients)
				{
					result = 8199;
					return result;
				}
				long startPosition;
				// The position is read once here, before anything reads from the stream.
				if (dataStream != null)
				{
					startPosition = dataStream.getPosition();
				}
				else
				{
					startPosition = 0;
				}
				if (!emptyData)
				{
					if (dataStream == null)
					{
						authenticatedData.getDataSource().init(data, offset, length);
					}
					else
					{
						authenticatedData.getDataSource().init(dataStream, startPosition, dataStreamLength);
					}
				}
				else
				{
					authenticatedData.getDataSource().init(SBUtils.emptyArray());
				}
				// signing time attribute requested
				if ((short)(FSigningOptions & 0x10) == 0x10)
				{
					java.util.Date sTime;
					// A zero date means no signing time was set, so the current time is taken in
					// UTC.
					if (SBUtils.dateTimeToOADate(FSigningTime) == 0)
					{
						sTime = SBUtils.localTimeToUTCTime(new java.util.Date());
					}
					else
					{
						sTime = FSigningTime;
					}
					// FAAttributes is a field, so attributes appended here remain on the object
					// after the call.
					FAAttributes.setCount(FAAttributes.getCount() + 1);
					FAAttributes.setAttribute(FAAttributes.getCount() - 1, TByteArrayConst.assign(SBConstants.SB_OID_SIGNING_TIME));
					// UTCTime unless the generalized time format is requested
					if ((short)(FSigningOptions & 0x20) != 0x20)
					{
						tmp = SBASN1Tree.formatAttributeValue(23, SBUtils.bytesOfString(SBUtils.dateTimeToUTCTime(sTime, false)));
					}
					else
					{
						tmp = SBASN1Tree.formatAttributeValue(24, SBUtils.bytesOfString(SBUtils.dateTimeToGeneralizedTime(sTime)));
					}
					FAAttributes.getValue(FAAttributes.getCount() - 1).add(tmp);
				}
				// A digest is computed only when authenticated attributes exist. Requesting a
				// signing time is enough to make this branch run.
				if (FAAttributes.getCount() > 0)
				{
					try
					{
						if (dataStream == null)
						{
							FDataHash = calculateDigest(data, offset, length, FAlgorithm, null, null, true);
							byte[] dataHash = getDataHash();
							// An empty hash means the algorithm was not usable. The exception is
							// turned into 8215 below unless the handler asks for it to propagate.
							if ((dataHash != null ? dataHash.length : 0) == 0)
							{
								throw new EElMessageError(8200, FAlgorithm, "Unsupported algorithm: %d", FAlgorithm);
							}
						}
						else
						{
							TElHashFunction hfunction;
							hfunction = new TElHashFunction(FAlgorithm, (TElCPParameters)null, FCryptoProviderManager, (TElCustomCryptoProvider)null);
							try
							{
								ArrayList functions;
								functions = new ArrayList();
								TElByteArrayList hashes;
								hashes = new TElByteArrayList();
								try
								{
									functions.add_2(hfunction);
									TElASN1DataSource ds;
									ds = new TElASN1DataSource();
									try
									{
										ds.init(dataStream, dataStream.getPosition(), dataStreamLength);
										calculateDigests(null, 0, 0, functions, hashes, null, ds, true);
										FDataHash = SBUtils.cloneArray(hashes.getItem(0));
									}
									finally
									{
										SBUtils.freeAndNil(new Object[] { ds });
									}
								}
								finally
								{
									SBUtils.freeAndNil(new Object[] { functions });
									SBUtils.freeAndNil(new Object[] { hashes });
								}
							}
							finally
							{
								SBUtils.freeAndNil(new Object[] { hfunction });
							}
						}
					}
					catch (Exception e)
					{
						// The handler decides whether to rethrow. Otherwise the message is kept in
						// FErrorInfo and a code is returned.
						if (SBUtils.defaultExceptionHandler(e))
						{
							throw e;
						}
						else
						{
							FErrorInfo = e.getMessage();
							result = 8215;
							return result;
						}
					}
					boolean digestFound;
					digestFound = false;
					boolean contentType;
					contentType = false;
					if (FAAttributes.getCount() - 1 >= 0)
					{
						int j;
						j = -1;
						do
						{
							j++;
							// Only the first message-digest attribute is replaced, and only when
							// option bit 1 is set. The loop stops once both attributes have been
							// seen.
							if (!digestFound && SBUtils.compareContent(FAAttributes.getAttribute(j), TByteArrayConst.assign_2(SBConstants.SB_OID_MESSAGE_DIGEST)))
							{
								if ((short)(FSigningOptions & 1) == 1)
								{
									digestFound = true;
									FAAttributes.getValue(j).clear();
									FAAttributes.getValue(j).add(SBASN1Tree.formatAttributeValue(4, getDataHash()));
								}
							}
							if (SBUtils.compareContent(FAAttributes.getAttribute(j), TByteArrayConst.assign_2(SBConstants.SB_OID_CONTENT_TYPE)))
							{
								contentType = true;
							}
						}
						while (!((digestFound && contentType) || FAAttributes.getCount() - 1 <= j));
					}
					if (!digestFound && (short)(FSigningOptions & 1) == 1)
					{
						FAAttributes.setCount(FAAttributes.getCount() + 1);
						FAAttributes.setAttribute(FAAttributes.getCount() - 1, TByteArrayConst.assign(SBConstants.SB_OID_MESSAGE_DIGEST));
						FAAttributes.getValue(FAAttributes.getCount() - 1).add(SBASN1Tree.formatAttributeValue(4, getDataHash()));
					}
					// A content-type attribute is always present before the MAC is computed.
					if (!contentType)
					{
						FAAttributes.setCount(FAAttributes.getCount() + 1);
						FAAttributes.setAttribute(FAAttributes.getCount() - 1, TByteArrayConst.assign(SBConstants.SB_OID_CONTENT_TYPE));
						FAAttributes.getValue(FAAttributes.getCount() - 1).add(SBASN1Tree.formatAttributeValue(6, TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA)));
					}
					// The attributes are copied in before recalculation, so the plain encoding
					// that gets MACed includes them.
					FAAttributes.copy(authenticatedData.getAuthenticatedAttributes());
					FUAttributes.copy(authenticatedData.getUnauthenticatedAttributes());
					authenticatedData.recalculateAuthenticatedAttributes();
					tmp = authenticatedData.getAuthenticatedAttributesPlain();
					int attrLen;
					attrLen = tmp != null ? tmp.length : 0;
					// the MAC covers the authenticated attributes
					byte[][] macRef = new byte[][] { new byte[0] };
					if (!calculateMAC(tmp, 0, attrLen, symKey, macRef, FMacAlgorithm, null, null, false))
					{
						result = 8200;
						return result;
					}
					authenticatedData.setMacAlgorithm(SBConstants.getOIDByAlgorithm(FMacAlgorithm));
					authenticatedData.setDigestAlgorithm(SBConstants.getOIDByHashAlgorithm(FAlgorithm));
					authenticatedData.setMac(macRef[0]);
				}
				else
				{
					// without authenticated attributes the MAC covers the data itself
					byte[][] macRef = new byte[][] { new byte[0] };
					boolean macCalculated;
					try
					{
						if (dataStream != null)
						{
							TElASN1DataSource ds;
							ds = new TElASN1DataSource();
							try
							{
								ds.init(dataStream, startPosition, dataStreamLength);
								macCalculated = calculateMAC(null, 0, 0, symKey, macRef, FMacAlgorithm, null, ds, true);
							}
							finally
							{
								SBUtils.freeAndNil(new Object[] { ds });
							}
						}
						else
						{
							macCalculated = calculateMAC(data, 0, length, symKey, macRef, FMacAlgorithm, null, null, true);
						}
					}
					catch (Exception e)
					{
						if (SBUtils.defaultExceptionHandler(e))
						{
							throw e;
						}
						else
						{
							FErrorInfo = e.getMessage();
							result = 8216;
							return result;
						}
					}
					if (!macCalculated)
					{
						result = 8200;
						return result;
					}
					authenticatedData.setMacAlgorithm(SBConstants.getOIDByAlgorithm(FMacAlgorithm));
					// No digest was computed on this path, so the digest algorithm is left empty.
					authenticatedData.setDigestAlgorithm(SBUtils.emptyArray());
					authenticatedData.setMac(macRef[0]);
				}
				// A nonzero timestamp result skips all output and is returned as is.
				if (FTSPClient != null)
				{
					result = timestampMessage(message);
				}
				else
				{
					result = 0;
				}
				if (result == 0)
				{
					if ((signature != null ? signature.length : 0) == 0 || !TSBInteger.not_equal(signatureSize, 0))
					{
						if (outStream == null)
						{
							result = 0;
						}
						else
						{
							message.saveToStream(outStream);
							result = 0;
						}
					}
					else
					{
						if (!message.saveToBuffer(signature, signatureSize))
						{
							result = 8196;
							return result;
						}
						result = 0;
					}
				}
			}
			finally
			{
				// Runs on every exit, including the early returns above.
				SBUtils.freeAndNil(new Object[] { message });
			}
			return result;
		}
		catch (Throwable undeclared$)
		{
			throw rethrow$(undeclared$);
		}
	}

	public int sign(byte[] data, byte[] signature, TSBInteger signatureSize, boolean emptyData)
	{
		SBUtils.checkLicenseKey(3);
		if ((SBUtils.getTimeLen() & 0xffffffffL) != 1L)
		{
			SBMessages.tickCounter();
		}
		int result;
		// The error text is reset on each call, so FErrorInfo only describes this call.
		FErrorInfo = "";
		switch (FSignatureType.fpcOrdinal())
		{
			case 0:
				result = signPublicKey(data, 0, data != null ? data.length : 0, signature, 0, signatureSize, null, null, 0, emptyData);
				break;
			case 1:
				result = signMAC(data, 0, data != null ? data.length : 0, signature, 0, signatureSize, null, null, 0, emptyData);
				break;
			default:
				result = 8209;
		}
		return result;
	}

	/**
	 * Works on copies: the data slice and a buffer sized from signatureSize. The result is copied
	 * into signature at signatureOffset only on success, and on 8196 signatureSize carries the
	 * size needed.
	 */
	public final int sign(byte[] data, int offset, int length, byte[] signature, int signatureOffset, TSBInteger signatureSize, boolean emptyData)
	{
		int result;
		byte[] signatureBuffer = new byte[0];
		byte[] dataBuffer = SBUtils.cloneArray(data, offset, length);
		try
		{
			byte[][] bufferRef = new byte[][] { signatureBuffer };
			SBUtils.setLength(bufferRef, TSBInteger.assign(signatureSize));
			signatureBuffer = bufferRef[0];
			result = sign(dataBuffer, signatureBuffer, signatureSize, emptyData);
			if (result == 0)
			{
				SBUtils.sbMove(signatureBuffer, 0, signature, signatureOffset, TSBInteger.assign(signatureSize));
			}
		}
		finally
		{
			SBUtils.releaseArrays(new byte[][] { dataBuffer }, new byte[][] { signatureBuffer });
		}
		return result;
	}
}
