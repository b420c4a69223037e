package ObnoRix.Base;

/*
 * Size estimation and timestamping helpers for signed and authenticated messages.
 * The members used here but declared elsewhere are:
 *   public TSBMessageSignatureType getSignatureType();
 *   public short getSigningOptions();
 *   public boolean getUsePSS();
 */
public class TElMessageSigner extends TElMessageProcessor {
  protected TElCustomCertStorage FCertStorage;
  protected TElCustomCertStorage FRecipientCerts;
  protected TElCustomTSPClient FTSPClient;
  protected TElPKCS7Attributes FAAttributes = new TElPKCS7Attributes();
  protected TElPKCS7Attributes FUAttributes = new TElPKCS7Attributes();
  protected boolean FIncludeChain = false;
  protected byte[] FContentType = TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA);
  protected TSBSignOperationType FOperationType;
  protected int FExtraSpace;

  protected final int calculateEstimatedSize(int size, boolean clearContent)
  {
  	int result = 0;
  	byte[] tmpArray = new byte[0];
  	if (  (FOperationType.fpcOrdinal() != 0) || ((FCertStorage != null) || (getSignatureType().fpcOrdinal() != 0))  && ((FRecipientCerts != null) || (getSignatureType().fpcOrdinal() != 1)) )
  	{
  		TElPKCS7Message tmpMessage = new TElPKCS7Message();
  		try
  		{
  			if (getSignatureType().fpcOrdinal() == 0)
  			{
  				tmpMessage.setContentType(TSBPKCS7ContentType.ctSignedData);
  				if (FCertStorage != null)
  				{
  					FCertStorage.exportTo(tmpMessage.getSignedData().getCertificates());
  					if ( (FIncludeChain) && (FCertStorage.getCount() == 1) && (FCertStorage.getCertificate(0).getChain() != null) )
  					{
  						int last = FCertStorage.getCertificate(0).getChain().getCount() - 1;
  						if (last >= 0)
  						{
  							int i = -1;
  							do {
  								i++;
  								if (!FCertStorage.getCertificate(0).getChain().getCertificate(i).equals(FCertStorage.getCertificate(0)))
  									tmpMessage.getSignedData().getCertificates().add(FCertStorage.getCertificate(0).getChain().getCertificate(i), true);
  							} while (last > i);
  						}
  					}
  				}
  				if (!clearContent)
  				{
  					byte[][] contentRef = new byte[][] {tmpArray};
  					SBUtils.setLength(contentRef, size);
  					tmpArray = contentRef[0];
  					tmpMessage.getSignedData().setContent(SBUtils.cloneArray(tmpArray));
  				}
  				else
  				{
  					byte[][] contentRef = new byte[][] {tmpArray};
  					SBUtils.setLength(contentRef, 0);
  					tmpArray = contentRef[0];
  					tmpMessage.getSignedData().setContent(SBUtils.cloneArray(tmpArray));
  				}
  				tmpMessage.getSignedData().setContentType(FContentType);
  				if (FCertStorage != null)
  				{
  					int last = FCertStorage.getCount() - 1;
  					if (last >= 0)
  					{
  						int i = -1;
  						do {
  							i++;
  							if ( (FCertStorage.getCertificate(i).getPrivateKeyExists()) || (i == 0) && (FOperationType.fpcOrdinal() == 1) )
  							{
  								int j = tmpMessage.getSignedData().addSigner();
  								tmpMessage.getSignedData().getSigner(j).getIssuer().setSerialNumber(FCertStorage.getCertificate(i).getSerialNumber());
  								tmpMessage.getSignedData().getSigner(j).getIssuer().getIssuer().setCount(FCertStorage.getCertificate(i).getIssuerRDN().getCount());
  								int lastRdn = FCertStorage.getCertificate(i).getIssuerRDN().getCount() - 1;
  								if (lastRdn >= 0)
  								{
  									int k = -1;
  									do {
  										k++;
  										tmpMessage.getSignedData().getSigner(j).getIssuer().getIssuer().setValue(k, FCertStorage.getCertificate(i).getIssuerRDN().getValue(k));
  										tmpMessage.getSignedData().getSigner(j).getIssuer().getIssuer().setOID(k, FCertStorage.getCertificate(i).getIssuerRDN().getOID(k));
  									} while (lastRdn > k);
  								}
  								tmpMessage.getSignedData().getSigner(j).setDigestAlgorithm(SBUtils.bytesOfString(""));
  								tmpMessage.getSignedData().getSigner(j).setDigestAlgorithmParams(SBUtils.emptyArray());
  								FAAttributes.copy(tmpMessage.getSignedData().getSigner(j).getAuthenticatedAttributes());
  								FUAttributes.copy(tmpMessage.getSignedData().getSigner(j).getUnauthenticatedAttributes());
  								if ( (FCertStorage.getCertificate(i).getPublicKeyAlgorithm() == 0) && (!getUsePSS()) )
  								{
  									tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
  									tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());
  									// pass empty buffers to learn the key sizes; the digest is sized to the modulus
  									byte[][] emptyRef = new byte[][] {tmpArray};
  									SBUtils.setLength(emptyRef, 0);
  									byte[][] modRef = new byte[][] {emptyRef[0]};
  									int[] modSize = new int[] {0};
  									byte[][] expRef = new byte[][] {emptyRef[0]};
  									int[] expSize = new int[] {0};
  									FCertStorage.getCertificate(i).getRSAParams(modRef, modSize, expRef, expSize);
  									byte[][] digestRef = new byte[][] {expRef[0]};
  									SBUtils.setLength(digestRef, modSize[0]);
  									tmpArray = digestRef[0];
  									tmpMessage.getSignedData().getSigner(j).setEncryptedDigest(SBUtils.cloneArray(tmpArray));
  								}
  								else
  								{
  									if ( (FCertStorage.getCertificate(i).getPublicKeyAlgorithm() == 0) && (getUsePSS()) || (FCertStorage.getCertificate(i).getPublicKeyAlgorithm() == 11))
  									{
  										tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAPSS));
  										tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithmParams(TElRSAKeyMaterial.writePSSParams(TElRSAKeyMaterial.class, 28929, 20, 513, 1));
  										// pass empty buffers to learn the key sizes; the digest is sized to the modulus
  										byte[][] emptyRef = new byte[][] {tmpArray};
  										SBUtils.setLength(emptyRef, 0);
  										TElX509Certificate certificate = FCertStorage.getCertificate(i);
  										byte[][] modRef = new byte[][] {emptyRef[0]};
  										int[] modSize = new int[] {0};
  										byte[][] expRef = new byte[][] {emptyRef[0]};
  										int[] expSize = new int[] {0};
  										certificate.getRSAParams(modRef, modSize, expRef, expSize);
  										byte[][] digestRef = new byte[][] {expRef[0]};
  										SBUtils.setLength(digestRef, modSize[0]);
  										tmpArray = digestRef[0];
  										tmpMessage.getSignedData().getSigner(j).setEncryptedDigest(SBUtils.cloneArray(tmpArray));
  									}
  									if (FCertStorage.getCertificate(i).getPublicKeyAlgorithm() == 4)
  									{
  										tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_DSA));
  										tmpMessage.getSignedData().getSigner(j).setDigestEncryptionAlgorithmParams(SBUtils.emptyArray());
  										byte[][] digestRef = new byte[][] {tmpArray};
  										SBUtils.setLength(digestRef, (FCertStorage.getCertificate(i).getPublicKeySize() >>> 3));
  										tmpArray = digestRef[0];
  										tmpMessage.getSignedData().getSigner(j).setEncryptedDigest(SBUtils.cloneArray(tmpArray));
  									}
  								}
  							} 
  						} while (last > i);
  					}
  				}
  			}
  			if (getSignatureType().fpcOrdinal() == 1)
  			{
  				tmpMessage.setContentType(TSBPKCS7ContentType.ctAuthenticatedData);
  				if (FRecipientCerts != null)
  					FRecipientCerts.exportTo(tmpMessage.getAuthenticatedData().getOriginatorCertificates());
  				if (!clearContent)
  				{
  					byte[][] contentRef = new byte[][] {tmpArray};
  					SBUtils.setLength(contentRef, size);
  					tmpArray = contentRef[0];
  					tmpMessage.getAuthenticatedData().setContent(SBUtils.cloneArray(tmpArray));
  				}
  				else
  				{
  					byte[][] contentRef = new byte[][] {tmpArray};
  					SBUtils.setLength(contentRef, 0);
  					tmpArray = contentRef[0];
  					tmpMessage.getAuthenticatedData().setContent(SBUtils.cloneArray(tmpArray));
  				}
  				tmpMessage.getAuthenticatedData().setContentType(FContentType);
  				if (FRecipientCerts != null)
  				{
  					int last = FRecipientCerts.getCount() - 1;
  					if (last >= 0)
  					{
  						int i = -1;
  						do {
  							i++;
  							int j = tmpMessage.getAuthenticatedData().addRecipient();
  							tmpMessage.getAuthenticatedData().getRecipient(j).getIssuer().setSerialNumber(FRecipientCerts.getCertificate(i).getSerialNumber());
  							tmpMessage.getAuthenticatedData().getRecipient(j).getIssuer().getIssuer().setCount(FRecipientCerts.getCertificate(i).getIssuerRDN().getCount());
  							int lastRdn = FRecipientCerts.getCertificate(i).getIssuerRDN().getCount() - 1;
  							if (lastRdn >= 0)
  							{
  								int k = -1;
  								do {
  									k++;
  									tmpMessage.getAuthenticatedData().getRecipient(j).getIssuer().getIssuer().setValue(k, FRecipientCerts.getCertificate(i).getIssuerRDN().getValue(k));
  									tmpMessage.getAuthenticatedData().getRecipient(j).getIssuer().getIssuer().setOID(k, FRecipientCerts.getCertificate(i).getIssuerRDN().getOID(k));
  								} while (lastRdn > k);
  							}
  							tmpMessage.getAuthenticatedData().getRecipient(j).setKeyEncryptionAlgorithm(SBUtils.bytesOfString(""));
  							tmpMessage.getAuthenticatedData().getRecipient(j).setKeyEncryptionAlgorithmParams(SBUtils.emptyArray());
  							int keySize = ((FRecipientCerts.getCertificate(i).getPublicKeySize() >>> 3) + 4);
  							byte[][] keyRef = new byte[][] {tmpArray};
  							SBUtils.setLength(keyRef, keySize);
  							tmpArray = keyRef[0];
  							tmpMessage.getAuthenticatedData().getRecipient(j).setEncryptedKey(SBUtils.cloneArray(tmpArray));
  						} while (last > i);
  					}
  				}
  				tmpMessage.getAuthenticatedData().setMacAlgorithm(SBUtils.bytesOfString(""));
  				tmpMessage.getAuthenticatedData().setDigestAlgorithm(SBUtils.bytesOfString(""));
  				byte[][] macRef = new byte[][] {tmpArray};
  				SBUtils.setLength(macRef, 64);
  				tmpArray = macRef[0];
  				tmpMessage.getAuthenticatedData().setMac(SBUtils.cloneArray(tmpArray));
  				FAAttributes.copy(tmpMessage.getAuthenticatedData().getAuthenticatedAttributes());
  				FUAttributes.copy(tmpMessage.getAuthenticatedData().getUnauthenticatedAttributes());
  			}
  			// saving into an empty buffer only reports the needed size
  			byte[][] emptyRef = new byte[][] {tmpArray};
  			SBUtils.setLength(emptyRef, 0);
  			byte[][] bufferRef = new byte[][] {emptyRef[0]};
  			int[] len = new int[] {0};
  			tmpMessage.saveToBuffer(bufferRef, len);
  			result = len[0];
  			if ( (FTSPClient != null) && (tmpMessage.getContentType().fpcOrdinal() == 1) )
  				result += (tmpMessage.getSignedData().getSignerCount() << 12) + 2048;
  		}
  		finally
  		{
  			Object[] messageRef = new Object[] {tmpMessage};
  			SBUtils.freeAndNil(messageRef);
  			tmpMessage = (TElPKCS7Message) messageRef[0];
  		}
  		if ( (FOperationType.fpcOrdinal() == 1) || (FOperationType.fpcOrdinal() == 2) )
  		{
  			if ((FCertStorage == null) || (FCertStorage.getCount() == 0))
  				result += 4096;
  			result += 2048;
  		}
  		result = result + FExtraSpace;
  	}
  	return result;
  }

  protected final int timestampMessage(TElPKCS7Message message)
  {
  	int result = 0;
  	TElTSPReply fReply = new TElTSPReply();
  	byte[] tmpArray = new byte[0];
  	int i = 0;
  	if ( (FTSPClient != null) && (message.getContentType().fpcOrdinal() == 1) )
  	{
  		i = message.getSignedData().getSignerCount() - 1;
  		if (i >= 0)
  		{
  			int j = -1;
  			do {
  				j++;
  				TElHashFunction hashFunction = null;
  				byte[][] emptyRef = new byte[][] {tmpArray};
  				SBUtils.setLength(emptyRef, 0);
  				tmpArray = emptyRef[0];
  				try
  				{
  					hashFunction = new TElHashFunction(FTSPClient.getHashAlgorithm(), (TElCPParameters)null, FCryptoProviderManager, (TElCustomCryptoProvider)null);
  					hashFunction.update(SBUtils.cloneArray(message.getSignedData().getSigner(j).getEncryptedDigest()));
  					tmpArray = hashFunction.finish();
  				}
  				catch(EElHashFunctionUnsupportedError e)
  				{
  					// hash algorithm of the TSP client is not supported
  					return 8212;
  				}
  				finally
  				{
  					Object[] hashRef = new Object[] {hashFunction};
  					SBUtils.freeAndNil(hashRef);
  					hashFunction = (TElHashFunction) hashRef[0];
  				}
  				result = FTSPClient.timestamp(tmpArray, fReply);
  				if (result != 0)
  				{
  					if ((getSigningOptions() & 0x2) == 0x2)
  						result = 0;
  					return result;
  				}
  				if ((fReply.ReplyCMS != null ? fReply.ReplyCMS.length : 0) > 0)
  				{
  					int k = message.getSignedData().getSigner(j).getUnauthenticatedAttributes().getCount();
  					message.getSignedData().getSigner(j).getUnauthenticatedAttributes().setCount(k + 1);
  					message.getSignedData().getSigner(j).getUnauthenticatedAttributes().setAttribute(k, TByteArrayConst.assign(SBConstants.SB_OID_TIMESTAMP_TOKEN));
  					message.getSignedData().getSigner(j).getUnauthenticatedAttributes().getValue(k).add(fReply.ReplyCMS);
  				}
  			} while (i != j);
  		}
  	}
  	return result;
  }

  protected final int timestampSignerInfo(TElPKCS7Signer signer)
  {
  	// returned when the hash algorithm of the TSP client is not supported
  	int result = 8212;
  	TElTSPReply fReply = new TElTSPReply();
  	byte[] tmpArray = new byte[0];
  	TElHashFunction hashFunction = null;
  	byte[][] emptyRef = new byte[][] {tmpArray};
  	SBUtils.setLength(emptyRef, 0);
  	tmpArray = emptyRef[0];
  	try
  	{
  		hashFunction = new TElHashFunction(FTSPClient.getHashAlgorithm(), (TElCustomCryptoProvider)null);
  		hashFunction.update(SBUtils.cloneArray(signer.getEncryptedDigest()));
  		tmpArray = hashFunction.finish();
  	}
  	catch(EElHashFunctionUnsupportedError e)
  	{
  		return result;
  	}
  	finally
  	{
  		Object[] hashRef = new Object[] {hashFunction};
  		SBUtils.freeAndNil(hashRef);
  		hashFunction = (TElHashFunction) hashRef[0];
  	}
  	result = FTSPClient.timestamp(tmpArray, fReply);
  	if (result == 0)
  	{
  		if ((fReply.ReplyCMS != null ? fReply.ReplyCMS.length : 0) > 0)
  		{
  			int k = signer.getUnauthenticatedAttributes().getCount();
  			signer.getUnauthenticatedAttributes().setCount(k + 1);
  			signer.getUnauthenticatedAttributes().setAttribute(k, TByteArrayConst.assign(SBConstants.SB_OID_TIMESTAMP_TOKEN));
  			signer.getUnauthenticatedAttributes().getValue(k).add(fReply.ReplyCMS);
  		}
  	}
  	else if ((getSigningOptions() & 0x2) == 0)
  		result = 0;
  	return result;
  }
}
