package ObnoRix.Base;

import ObnoRix.DC.TElDCParameters;
import org.freepascal.rtl.system;

/**
 * Builds PKCS#7 signed messages, either in one call or in two async steps: prepare pre-signed
 * data, then complete it from a DC response. By default certificates are included, the chain is
 * not, and public-key signing is used.
 */
public class TElMessageSigner extends TElMessageProcessor 
{

	protected TElCustomCertStorage FCertStorage;

	protected TSBString FDCTransactionID = new TSBString();

	protected TElPKCS7Attributes FUAttributes = new TElPKCS7Attributes();

	protected boolean FIncludeCertificates = true;

	protected boolean FIncludeChain = false;

	protected TSBMessageSignatureType FSignatureType = TSBMessageSignatureType.mstPublicKey;

	protected TElCustomTSPClient FTSPClient;

	protected TElDCParameters FAsyncPars;

	protected TSBSignOperationType FOperationType;

	protected TElDCAsyncState FAsyncState;

	protected TSBDCAsyncSignMethod FAsyncSignMethod;

	protected byte[] FAsyncData;

	public int sign(TElStream inStream, TElStream outStream, boolean detachedSignature, long count)
	{
		int result;
		byte[] dummy;
		TSBInteger dummyLength;

		result = 0;
		dummyLength = new TSBInteger();
		dummy = new byte[0];
		SBUtils.checkLicenseKey(5);
		if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
			SBMessages.tickCounter();
		FErrorInfo = "";
		TSBInteger.assign(0).fpcDeepCopy(dummyLength);
		// Ordinal 0 is public-key signing and 1 is MAC; any other type gives 8209. The empty
		// buffer and zero length are placeholders, and the data comes from the streams.
		switch (FSignatureType.fpcOrdinal())
		{
			case 0:
				result = signPublicKey(null, 0, 0, dummy, 0, dummyLength, inStream, outStream, count, detachedSignature);
				break;
			case 1:
				result = signMAC(null, 0, 0, dummy, 0, dummyLength, inStream, outStream, count, detachedSignature);
				break;
			default:
				result = 8209;
				break;
		}
		return result;
	}

	public final int initiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(message,messageOffset,messageLength,signature,signatureOffset,signatureLength,detachedSignature,(TElDCParameters)(null),TSBDCAsyncSignMethod.asmPKCS1,SBUtils.emptyArray(),asyncState);
	}

	public final int initiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TElDCParameters asyncPars, byte[] serializedRequestContext, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(message,messageOffset,messageLength,signature,signatureOffset,signatureLength,detachedSignature,asyncPars,TSBDCAsyncSignMethod.asmPKCS1,serializedRequestContext,asyncState);
	}

	public final int initiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TSBDCAsyncSignMethod asyncSignMethod, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(message,messageOffset,messageLength,signature,signatureOffset,signatureLength,detachedSignature,(TElDCParameters)(null),asyncSignMethod,SBUtils.emptyArray(),asyncState);
	}

	protected final int internalInitiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TElDCParameters asyncPars, TSBDCAsyncSignMethod asyncSignMethod, byte[] serializedRequestContext, TSBObject asyncState)
	{
		int result;

		// Only the public-key signature type (ordinal 0) can be signed asynchronously; any other
		// type returns 8209.
		if (FSignatureType.fpcOrdinal() != 0)
			return 8209;
		// sign() runs in async-prepare mode while this is set. The finally block restores
		// sotGeneric and drops the async state and request context, even when sign fails or
		// throws, so a later plain sign() is unaffected.
		FOperationType = TSBSignOperationType.sotAsyncPrepare;
		try
		{
			FAsyncPars = asyncPars;
			FAsyncData = SBUtils.cloneArray(serializedRequestContext);
			// Explicit DC parameters take precedence over the asyncSignMethod argument.
			if (asyncPars == null)
				FAsyncSignMethod = asyncSignMethod;
			else
				FAsyncSignMethod = asyncPars.getAsyncSignMethod();
			result = sign(message, messageOffset, messageLength, signature, signatureOffset, signatureLength, detachedSignature);
			// The caller's asyncState is filled only on success.
			if (result == 0)
				TSBObject.assign((Object) FAsyncState).fpcDeepCopy(asyncState);
		}
		finally
		{
			FOperationType = TSBSignOperationType.sotGeneric;
			FAsyncState = null;
			{
				byte[][] ar = new byte[1][];
				system.fpc_initialize_array_dynarr(ar, 0);
				ar[0] = FAsyncData;
				SBUtils.releaseArray(ar);
				FAsyncData = ar[0];
			}
		}
		return result;
	}

	public final int initiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TSBObject asyncState)
	{
		return initiateAsyncSign(data,dataOffset,dataLength,detachedSignature,TSBDCAsyncSignMethod.asmPKCS1,asyncState);
	}

	public final int initiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TElDCParameters asyncPars, byte[] serializedRequestContext, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(data,dataOffset,dataLength,detachedSignature,asyncPars,TSBDCAsyncSignMethod.asmPKCS1,serializedRequestContext,asyncState);
	}

	public final int initiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TSBDCAsyncSignMethod asyncSignMethod, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(data,dataOffset,dataLength,detachedSignature,(TElDCParameters)(null),asyncSignMethod,SBUtils.emptyArray(),asyncState);
	}

	public final int initiateAsyncSign(byte[] message, int messageOffset, int messageLength, byte[] signature, int signatureOffset, TSBInteger signatureLength, boolean detachedSignature, TElDCParameters asyncPars, TSBDCAsyncSignMethod asyncSignMethod, byte[] serializedRequestContext, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(message,messageOffset,messageLength,signature,signatureOffset,signatureLength,detachedSignature,asyncPars,asyncSignMethod,serializedRequestContext,asyncState);
	}

	public final int initiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TElDCParameters asyncPars, TSBDCAsyncSignMethod asyncSignMethod, byte[] serializedRequestContext, TSBObject asyncState)
	{
		return internalInitiateAsyncSign(data,dataOffset,dataLength,detachedSignature,asyncPars,asyncSignMethod,serializedRequestContext,asyncState);
	}

	protected final int internalInitiateAsyncSign(byte[] data, int dataOffset, int dataLength, boolean detachedSignature, TElDCParameters asyncPars, TSBDCAsyncSignMethod asyncSignMethod, byte[] serializedRequestContext, TSBObject asyncState)
	{
		int result;
		TElStream preSignStream;
		byte[][] preSigned;
		TSBInteger signatureLen;
		byte[] myEmptyArr;

		result = 0;
		signatureLen = new TSBInteger();
		myEmptyArr = new byte[0];
		// Async signing needs a state storage on the default DC request factory; without one
		// nothing is signed and 8234 is returned. If creating the stream throws, the default
		// handler decides between rethrowing and returning 8235.
		if (SBDCDef.defaultDCRequestFactory().getStateStorage() != null)
		{
			try
			{
				preSignStream = SBDCDef.defaultDCRequestFactory().getStateStorage().createStreamForPreSignedData();
			}
			catch (Exception e)
			{
				if (SBUtils.defaultExceptionHandler(e))
					throw e;
				return 8235;
			}
			// signatureLen must be zero before the first pass. That pass's return code is ignored,
			// and only the length it writes back is used.
			TSBInteger.assign(0).fpcDeepCopy(signatureLen);
			// First pass with an empty buffer only determines the required signature length
			if (asyncPars != null)
				initiateAsyncSign(data, dataOffset, dataLength, myEmptyArr, 0, signatureLen, detachedSignature, asyncPars, serializedRequestContext, asyncState);
			else
				initiateAsyncSign(data, dataOffset, dataLength, myEmptyArr, 0, signatureLen, detachedSignature, asyncSignMethod, asyncState);
			// preSigned is sized to the reported length before the real signing pass.
			preSigned = new byte[1][];
			system.fpc_initialize_array_dynarr(preSigned, 0);
			preSigned[0] = myEmptyArr;
			SBUtils.setLength(preSigned, TSBInteger.assign(signatureLen));
			if (asyncPars != null)
				result = initiateAsyncSign(data, dataOffset, dataLength, preSigned[0], 0, signatureLen, detachedSignature, asyncPars, serializedRequestContext, asyncState);
			else
				result = initiateAsyncSign(data, dataOffset, dataLength, preSigned[0], 0, signatureLen, detachedSignature, asyncSignMethod, asyncState);
			// Once the stream exists it is either discarded or closed on every path, and only a
			// successful second pass stores data in it.
			if (result != 0)
				SBDCDef.defaultDCRequestFactory().getStateStorage().discardPreSignedStream(preSignStream);
			else
			{
				preSignStream.write(preSigned[0], 0, preSigned[0] != null ? preSigned[0].length : 0);
				SBDCDef.defaultDCRequestFactory().getStateStorage().closePreSignedStream(preSignStream, TSBString.assign(FDCTransactionID));
			}
		}
		else
			result = 8234;
		return result;
	}

	/**
	 * Completes a PKCS#1 async signature. It parses the pre-signed PKCS#7 from inStream (count
	 * bytes) or from outData, adds certificates and the returned signature, optionally timestamps,
	 * and writes to outStream or output.
	 */
	protected final int internalCompleteAsyncSignPKCS1(byte[] outData, int outDataOffset, int outDataLength, byte[] output, int outputOffset, TSBInteger outputLength, TElStream inStream, TElStream outStream, long count, TElDCAsyncState asyncState)
	{
		int result;
		int myMsg;
		int x;
		int y;
		int z;
		TElDCOperationResponseMessage msg;
		TElPKCS7Message pkcs7;
		TElPKCS7SignedData signedData;
		TElX509Certificate certificate;
		TElX509Certificate signerCert;
		byte[] hashAlgorithm;
		byte[] signValue;
		byte[] tmpArr;
		result = 0;
		myMsg = 0;
		pkcs7 = null;
		try
		{
			x = 0;
			y = 0;
			z = 0;
			tmpArr = new byte[0];
			{
				byte[][] ar = new byte[1][];
				system.fpc_initialize_array_dynarr(ar, 0);
				ar[0] = tmpArr;
				SBUtils.setLength(ar, x);
				tmpArr = ar[0];
			}
			signedData = null;
			certificate = null;
			signerCert = null;
			hashAlgorithm = null;
			signValue = null;
			msg = null;
			myMsg = -1;
			// Messages are scanned in order. An error message met before the response wins, and
			// its code is returned, with 8225 used when the code is zero so an error never reads
			// as success. Only the first response whose operation ordinal is 1 is used.
			x = asyncState.getMessages().getCount() - 1;
			if (x >= 0)
			{
				do
				{
					myMsg++;
					if (((asyncState.getMessages().getMessage(myMsg) instanceof TElDCOperationResponseMessage)) && ((TElDCOperationResponseMessage)(asyncState.getMessages().getMessage(myMsg))).getOperation().fpcOrdinal() == 1)
					{
						msg = (asyncState.getMessages().getMessage(myMsg) instanceof TElDCOperationResponseMessage) ? (TElDCOperationResponseMessage)asyncState.getMessages().getMessage(myMsg) : null;
						break;
					}
					else
						if ((asyncState.getMessages().getMessage(myMsg) instanceof TElDCErrorMessage))
						{
							FErrorInfo = ((TElDCErrorMessage)(asyncState.getMessages().getMessage(myMsg))).getErrorMessage();
							result = ((TElDCErrorMessage)(asyncState.getMessages().getMessage(myMsg))).getCode();
							if (result == 0)
								result = 8225;
							return result;
						}
				}
				while (!(x <= myMsg));
			}
			// A missing response, or one not tied to a request message, gives 8224.
			if (msg == null)
			{
				result = 8224;
				return result;
			}
			if ((msg.getOriginalMessage() == null) || !(msg.getOriginalMessage() instanceof TElDCOperationRequestMessage))
			{
				result = 8224;
				return result;
			}
			// Estimate the size of the output buffer when no stream is used
			if (inStream == null)
			{
				if (!getIncludeCertificates())
					x = outDataLength;
				else
				{
					x = outDataLength;
					y = msg.getKeysRDN().getCount() - 1;
					if (y >= 0)
					{
						z = -1;
						do
						{
							z++;
							tmpArr = msg.getKeysRDN().getValue(z);
							x += (tmpArr != null ? tmpArr.length : 0) + 32;
						}
						while (!(y <= z));
					}
					if (FCertStorage != null)
					{
						y = FCertStorage.getCount() - 1;
						if (y >= 0)
						{
							z = -1;
							do
							{
								z++;
								x += FCertStorage.getCertificate(z).getCertificateSize() + 20;
							}
							while (!(y <= z));
						}
						// Chain certificates are counted only when the storage holds exactly one
						// certificate, and that certificate itself is skipped so it is not counted
						// twice. This test must stay in step with the export step below, or the
						// estimate falls short.
						if ((FIncludeChain) && (FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null))
						{
							y = FCertStorage.getCertificate(0).getChain().getCount() - 1;
							if (y >= 0)
							{
								z = -1;
								do
								{
									z++;
									if (!(FCertStorage.getCertificate(0).getChain().getCertificate(z).equals(FCertStorage.getCertificate(0))))
										x += FCertStorage.getCertificate(0).getChain().getCertificate(z).getCertificateSize() + 20;
								}
								while (!(y <= z));
							}
						}
					}
				}
				// Size estimate in bytes for the buffer path: the input length, per-item overheads
				// for certificates and attributes, and fixed margins. With a 3000-byte input,
				// certificates off, a 256-byte operation result, no TSP client and no unsigned
				// attributes, x = 3000 + 1024 + 16 + 256 + 2048 = 6344.
				x += 1024;
				tmpArr = msg.getOperationResult();
				z = tmpArr != null ? tmpArr.length : 0;
				x += 16 + z + 2048;
				if (FTSPClient != null)
					x += 6144;
				y = FUAttributes.getCount() - 1;
				if (y >= 0)
				{
					z = -1;
					do
					{
						z++;
						x += 32;
						tmpArr = FUAttributes.getAttribute(z);
						x += tmpArr != null ? tmpArr.length : 0;
						int qa_y;
						qa_y = FUAttributes.getValue(z).getCount() - 1;
						if (qa_y >= 0)
						{
							int qa_z;
							qa_z = -1;
							do
							{
								qa_z++;
								tmpArr = FUAttributes.getValue(z).getItem(qa_z);
								x += (tmpArr != null ? tmpArr.length : 0) + 8;
							}
							while (!(qa_y <= qa_z));
						}
					}
					while (!(y <= z));
				}
				// When the caller's buffer is smaller than the estimate, the estimate is written
				// back to outputLength and 8196 is returned, so the caller can allocate that much
				// and call again. Nothing has been parsed or changed yet.
				if (TSBInteger.lower(outputLength, x))
				{
					TSBInteger.assign(x).fpcDeepCopy(outputLength);
					result = 8196;
					return result;
				}
			}
			hashAlgorithm = ((TElDCOperationRequestMessage)msg.getOriginalMessage()).getHashAlgorithm();
			signValue = msg.getOperationResult();
			// Marks the signer as completing an async signature until the outer finally block
			// resets it.
			FOperationType = TSBSignOperationType.sotAsyncComplete;
			try
			{
				pkcs7 = new TElPKCS7Message();
				if (inStream != null)
					result = pkcs7.loadFromStream(inStream, (int) count);
				else
					result = pkcs7.loadFromBuffer(SBUtils.cloneArray(outData, outDataOffset, outDataLength));
				if (result != 0)
					return result;
				// Only content type ordinal 1 is accepted, since getSignedData is read next;
				// others give 8203.
				if (pkcs7.getContentType().fpcOrdinal() != 1)
				{
					result = 8203;
					return result;
				}
				signedData = pkcs7.getSignedData();
				if ((FIncludeCertificates) && (FCertStorage != null))
				{
					FCertStorage.exportTo(signedData.getCertificates());
					if ((FIncludeChain) && (FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null))
					{
						y = FCertStorage.getCertificate(0).getChain().getCount() - 1;
						if (y >= 0)
						{
							z = -1;
							do
							{
								z++;
								if (!(FCertStorage.getCertificate(0).getChain().getCertificate(z).equals(FCertStorage.getCertificate(0))))
									signedData.getCertificates().add(FCertStorage.getCertificate(0).getChain().getCertificate(z), false);
							}
							while (!(y <= z));
						}
					}
				}
				certificate = new TElX509Certificate(null);
				try
				{
					// The first entry with the signing-certificate OID becomes the signer
					// certificate, and continue skips the generic check for it. Entries with the
					// certificate OID reuse one certificate object. Without a signer certificate
					// the result is 8194.
					y = msg.getKeysRDN().getCount() - 1;
					if (y >= 0)
					{
						signerCert = null;
						z = -1;
						do
						{
							z++;
							tmpArr = msg.getKeysRDN().getValue(z);
							if (signerCert == null)
								if (SBUtils.compareContent(msg.getKeysRDN().getOID(z), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_SIGNING_CERTIFICATE)))
								{
									signerCert = new TElX509Certificate(null);
									signerCert.loadFromBuffer(tmpArr);
									if (getIncludeCertificates())
										signedData.getCertificates().add(signerCert, false);
									continue;
								}
							if (getIncludeCertificates())
								if (SBUtils.compareContent(msg.getKeysRDN().getOID(z), TByteArrayConst.assign_2(SBDCPKIConstants.SB_OID_DC_CERTIFICATE)))
								{
									certificate.loadFromBuffer(tmpArr);
									signedData.getCertificates().add(certificate, false);
								}
						}
						while (!(y <= z));
					}
					if (signerCert != null)
					{
						// The returned signature value is attached to the last signer in the
						// signed data.
						result = fillSigner(signedData.getSigner(signedData.getSignerCount() - 1), signerCert, hashAlgorithm, signValue);
						if (result != 0)
							return result;
					}
					else
					{
						result = 8194;
						return result;
					}
				}
				finally
				{
					Object[] certHolder = new Object[1];
					certHolder[0] = certificate;
					SBUtils.freeAndNil(certHolder);
					certificate = (TElX509Certificate)(certHolder[0]);
					if (signerCert != null)
					{
						Object[] signerHolder = new Object[1];
						signerHolder[0] = signerCert;
						SBUtils.freeAndNil(signerHolder);
						signerCert = (TElX509Certificate)(signerHolder[0]);
					}
				}
				if (FTSPClient != null)
					result = timestampMessage(pkcs7);
				// Output is written when timestamping succeeded or, with signing option bit 2 set,
				// even after it failed; the stream path then returns 0 either way.
				if ((result == 0) || ((short)(getSigningOptions() & 2) != 0))
				{
					if (inStream != null)
					{
						pkcs7.saveToStream(outStream);
						result = 0;
					}
					else
					{
						if (!pkcs7.saveToBuffer(output, outputLength))
							result = 8196;
						else
							result = 0;
					}
				}
			}
			finally
			{
				Object[] msgHolder = new Object[1];
				msgHolder[0] = pkcs7;
				SBUtils.freeAndNil(msgHolder);
				pkcs7 = (TElPKCS7Message)(msgHolder[0]);
				FOperationType = TSBSignOperationType.sotGeneric;
			}
		}
		catch (Throwable e)
		{
			throw rethrow$(e);
		}
		return result;
	}

}
