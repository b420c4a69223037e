package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElMessageEncryptor extends TElMessageProcessor
{
	int FAlgorithm;
	int FBitsInKey;
	TElCustomCertStorage FCertStorage;
	boolean FUseUndefSize;
	boolean FUseImplicitContentEncoding;
	short FEncryptionOptions;
	TElCustomCertStorage FOriginatorCertificates;
	TElCustomCRLStorage FOriginatorCRLs;
	TElPKCS7Attributes FAuthAttributes;
	TElPKCS7Attributes FUnprotectedAttributes;
	
	static
	{
		fpc_init_typed_consts_helper();
	}
	
	public final void setCertStorage(TElCustomCertStorage value)
	{
		FCertStorage = value;
	}
	
	/**
	 * A list of certificates to be included into the PKCS#7/CMS structure.
	 * <p>
	 * If you specify a collection of certificates using this property, these certificates will be 
	 * included into the PKCS#7/CMS structure being created.
	 * 
	 */
	public final void setOriginatorCertificates(TElCustomCertStorage value)
	{
		FOriginatorCertificates = value;
	}
	
	/**
	 * A list of certificate revocation lists to be included into the PKCS#7/CMS structure.
	 * <p>
	 * If you specify a collection of certificate revocation lists using this property, these CRLs 
	 * will be included into the PKCS#7/CMS structure being created.
	 * 
	 */
	public final void setOriginatorCRLs(TElCustomCRLStorage value)
	{
		FOriginatorCRLs = value;
	}
	
	protected final boolean adjustKeyAndIVLengths(byte[][] key, byte[][] iv, byte[][] macKey)
	{
		boolean result = true;
		if (SBConstants.isAEADAlgorithm(FAlgorithm))
		{
			int keyLen = 32;
			switch (FAlgorithm)
			{
				case 29953:
				case 29956:
				case 29959:
					keyLen = 32;
					break;
				case 29954:
				case 29957:
					keyLen = 16;
					break;
				case 29955:
				case 29958:
					keyLen = 24;
					break;
				default:
					return false;
			}
			SBUtils.setLength(key, keyLen);
			SBUtils.setLength(iv, 0);
			SBUtils.setLength(macKey, 12);
			return true;
		}
		else
		{
			TElSymmetricKeyAndBlockLengths entry = null;
			int keyLen;
			int minKeyBits = 128;
			int maxKeyBits = 256;
			boolean fixedLength = false;
			switch (FAlgorithm)
			{
				case 28673:
					minKeyBits = 40;
					break;
				case 28676:
					minKeyBits = 40;
					maxKeyBits = 240;
					break;
				case 28688:
					minKeyBits = 32;
					maxKeyBits = 448;
					break;
				case 28689:
				case 28690:
				case 28693:
					break;
				default:
					fixedLength = true;
					break;
			}
			TElSymmetricCryptoFactory factory = new TElSymmetricCryptoFactory();
			try
			{
				factory.setCryptoProviderManager(FCryptoProviderManager);
				entry = new TElSymmetricKeyAndBlockLengths();
				result = factory.getDefaultKeyAndBlockLengths(FAlgorithm, entry);
			}
			finally
			{
				{
					Object[] ref = { factory };
					SBUtils.freeAndNil(ref);
					factory = (TElSymmetricCryptoFactory)(ref[0]);
				}
			}
			if (!(fixedLength))
			{
				if ((FBitsInKey & 7) != 0)
				{
					FBitsInKey = (FBitsInKey >>> 3) << 3;
				}
				if ((FBitsInKey < minKeyBits) || (FBitsInKey > maxKeyBits))
				{
					throw new EElMessageError(8202, FBitsInKey, "Invalid key length: %d", FBitsInKey);
				}
				keyLen = FBitsInKey >>> 3;
			}
			else
			{
				keyLen = entry.KeyLen;
			}
			SBUtils.setLength(key, keyLen);
			SBUtils.setLength(iv, entry.BlockLen);
			macKey[0] = SBUtils.emptyArray();
		}
		return result;
	}
	
	protected final int calculateEstimatedSize(int originalInLen)
	{
		int rsaKeyLen;
		TSBUInt32Pair[][] algorithms = new TSBUInt32Pair[0][];
		byte[] buf = SBUtils.emptyArray();
		int estimatedSize = 0;
		rsaKeyLen = 0;
		{
			int stop = FCertStorage.getCount() - 1;
			int j = 0;
			if (j <= stop)
			do
			{
				if (FCertStorage.getCertificate(j).getKeyMaterial() instanceof TElRSAKeyMaterial)
				{
					rsaKeyLen = ((TElRSAKeyMaterial)FCertStorage.getCertificate(j).getKeyMaterial()).getBits() >>> 3;
					estimatedSize += rsaKeyLen;
					estimatedSize += FCertStorage.getCertificate(j).getIssuerRDN().getCount() * 20;
					{
						int stopRdn = FCertStorage.getCertificate(j).getIssuerRDN().getCount() - 1;
						int k = 0;
						if (k <= stopRdn)
						do
						{
							byte[] serialNumber = FCertStorage.getCertificate(j).getSerialNumber();
							int serialLen = serialNumber != null ? serialNumber.length : 0;
							byte[] value = FCertStorage.getCertificate(j).getIssuerRDN().getValue(k);
							int valueLen = value != null ? value.length : 0;
							byte[] oid = FCertStorage.getCertificate(j).getIssuerRDN().getOID(k);
							int oidLen = oid != null ? oid.length : 0;
							estimatedSize += oidLen + valueLen + serialLen;
						}
						while(k++ < stopRdn);
					}
				}
				else
				if (FCertStorage.getCertificate(j).getKeyMaterial() instanceof TElGOST2001KeyMaterial)
				{
					estimatedSize += 320;
				}
			}
			while(j++ < stop);
		}
		// unless option bit 1 is set, the encryption algorithm is chosen automatically
		if ((getEncryptionOptions() & 1) == 0)
		{
			int[] bitsInKey = { 0 };
			int algorithm = chooseEncryptionAlgorithm(algorithms, bitsInKey);
			FBitsInKey = bitsInKey[0];
			FAlgorithm = algorithm;
		}
		if (FOriginatorCertificates != null)
		{
			{
				int stop = FOriginatorCertificates.getCount() - 1;
				int j = 0;
				if (j <= stop)
				do
				{
					estimatedSize += 32 + FOriginatorCertificates.getCertificate(j).getCertificateSize();
				}
				while(j++ < stop);
			}
		}
		if (FOriginatorCRLs != null)
		{
			{
				int stop = FOriginatorCRLs.getCount() - 1;
				int j = 0;
				if (j <= stop)
				do
				{
					TElAbstractCRL aCRL = FOriginatorCRLs.getCRL(j);
					int[] crlSize = { 0 };
					aCRL.saveToBuffer(buf, crlSize);
					estimatedSize += 32 + crlSize[0];
				}
				while(j++ < stop);
			}
		}
		if (SBConstants.isAEADAlgorithm(FAlgorithm))
		{
			{
				int stop = FAuthAttributes.getCount() - 1;
				int j = 0;
				if (j <= stop)
				do
				{
					int attrLen = FAuthAttributes.getAttribute(j) != null ? FAuthAttributes.getAttribute(j).length : 0;
					estimatedSize += attrLen;
					{
						int stopValues = FAuthAttributes.getValue(j).getCount() - 1;
						int k = 0;
						if (k <= stopValues)
						do
						{
							int itemLen = FAuthAttributes.getValue(j).getItem(k) != null ? FAuthAttributes.getValue(j).getItem(k).length : 0;
							estimatedSize += 16 + itemLen;
						}
						while(k++ < stopValues);
					}
					estimatedSize += 16;
				}
				while(j++ < stop);
			}
		}
		{
			int stop = FUnprotectedAttributes.getCount() - 1;
			int j = 0;
			if (j <= stop)
			do
			{
				int attrLen = FUnprotectedAttributes.getAttribute(j) != null ? FUnprotectedAttributes.getAttribute(j).length : 0;
				estimatedSize += attrLen;
				{
					int stopValues = FUnprotectedAttributes.getValue(j).getCount() - 1;
					int k = 0;
					if (k <= stopValues)
					do
					{
						int itemLen = FUnprotectedAttributes.getValue(j).getItem(k) != null ? FUnprotectedAttributes.getValue(j).getItem(k).length : 0;
						estimatedSize += 16 + itemLen;
					}
					while(k++ < stopValues);
				}
				estimatedSize += 16;
			}
			while(j++ < stop);
		}
		return 512 + estimatedSize + originalInLen;
	}
	
	/**
	 * Encodes the content encryption algorithm parameters (IV, nonce and tag size, or GOST 
	 * parameter set, depending on the algorithm) into the given content.
	 * 
	 * @param content The encrypted content whose algorithm parameters are set.
	 * @param key The content encryption key.
	 * @param iv The generated IV.
	 */
	protected final void setupAlgorithmParams(TElPKCS7EncryptedContent content, byte[] key, byte[] iv, byte[] macKey, int tagSize)
	{
		TElASN1SimpleTag la = null;
		TElASN1ConstrainedTag seq = null;
		switch (FAlgorithm)
		{
			case 28676:
				content.setContentEncryptionAlgorithmParams(fillRC2Params((key != null ? key.length : 0), iv));
				break;
			case 28673:
				content.setContentEncryptionAlgorithmParams(SBUtils.bytesOfString("\u0005\u0000"));
				break;
			case 28707:
				seq = TElASN1ConstrainedTag.createInstance();
				try
				{
					seq.setTagId((byte)(SBASN1Tree.SB_ASN1_SEQUENCE));
					la = ((TElASN1SimpleTag)(seq.getField(seq.addField(false))));
					la.setTagId((byte)(SBASN1Tree.SB_ASN1_OCTETSTRING));
					la.setContent(iv);
					la = ((TElASN1SimpleTag)(seq.getField(seq.addField(false))));
					la.setTagId((byte)(SBASN1Tree.SB_ASN1_OBJECT));
					la.setContent(FGOSTParamSet);
					byte[][] algoid = { SBUtils.emptyArray() };
					int[] size = { 0 };
					seq.saveToBuffer(algoid, 0, size);
					SBUtils.setLength(algoid, size[0]);
					seq.saveToBuffer(algoid, 0, size);
					SBUtils.setLength(algoid, size[0]);
					content.setContentEncryptionAlgorithmParams(algoid[0]);
				}
				finally
				{
					{
						Object[] ref = { seq };
						SBUtils.freeAndNil(ref);
						seq = (TElASN1ConstrainedTag)(ref[0]);
					}
				}
				break;
			default:
				if (!SBConstants.isAEADAlgorithm(FAlgorithm))
				{
					content.setContentEncryptionAlgorithmParams(SBUtils.sbConcatArrays((byte)(SBASN1Tree.SB_ASN1_OCTETSTRING), (byte)((iv != null ? iv.length : 0) & 0xFF), iv));
				}
				else
				if (FAlgorithm != 29953)
				{
					seq = TElASN1ConstrainedTag.createInstance();
					try
					{
						seq.setTagId((byte)(SBASN1Tree.SB_ASN1_SEQUENCE));
						la = ((TElASN1SimpleTag)(seq.getField(seq.addField(false))));
						la.setTagId((byte)(SBASN1Tree.SB_ASN1_OCTETSTRING));
						la.setContent(macKey);
						la = ((TElASN1SimpleTag)(seq.getField(seq.addField(false))));
						la.setTagId((byte)(SBASN1Tree.SB_ASN1_INTEGER));
						la.setContent(SBUtils.getByteArrayFromByte((byte)(tagSize & 0xFF)));
						byte[][] algoid = { SBUtils.emptyArray() };
						int[] size = { 0 };
						seq.saveToBuffer(algoid, 0, size);
						SBUtils.setLength(algoid, size[0]);
						seq.saveToBuffer(algoid, 0, size);
						SBUtils.setLength(algoid, size[0]);
						content.setContentEncryptionAlgorithmParams(algoid[0]);
					}
					finally
					{
						{
							Object[] ref = { seq };
							SBUtils.freeAndNil(ref);
							seq = (TElASN1ConstrainedTag)(ref[0]);
						}
					}
				}
				else
				{
					la = TElASN1SimpleTag.createInstance();
					try
					{
						la.setTagId((byte)(SBASN1Tree.SB_ASN1_OCTETSTRING));
						la.setContent(macKey);
						byte[][] algoid = { SBUtils.emptyArray() };
						int[] size = { 0 };
						la.saveToBuffer(algoid, 0, size);
						SBUtils.setLength(algoid, size[0]);
						la.saveToBuffer(algoid, 0, size);
						SBUtils.setLength(algoid, size[0]);
						content.setContentEncryptionAlgorithmParams(algoid[0]);
					}
					finally
					{
						{
							Object[] ref = { la };
							SBUtils.freeAndNil(ref);
							la = (TElASN1SimpleTag)(ref[0]);
						}
					}
				}
				break;
		}
	}
	
	protected final void onEncStreamProgress(TObject sender, long total, long processed, TSBBoolean cancel)
	{
		TSBBoolean.assign(false).fpcDeepCopy(cancel);
		if (((TSBProgressEvent) FOnProgress).method.code != null)
		{
			((TSBProgressEvent) FOnProgress).invoke(this, total, processed, cancel);
		}
	}
	
	protected final int getAppropriateEnvDataVersion()
	{
		if (((FOriginatorCertificates == null) || (FOriginatorCertificates.getCount() == 0)) && ((FOriginatorCRLs == null) || (FOriginatorCRLs.getCount() == 0)) && (FUnprotectedAttributes.getCount() == 0))
		{
			return 0;
		}
		else
		{
			return 2;
		}
	}
	
	protected final boolean setRecipients(TElPKCS7Message message, byte[] contentKey)
	{
		int recInfoIndex;
		boolean enveloped;
		// enveloped data
		if (message.getContentType().fpcOrdinal() == 2)
		{
			{
				int stop = FCertStorage.getCount() - 1;
				int j = 0;
				if (j <= stop)
				do
				{
					recInfoIndex = message.getEnvelopedData().addRecipient();
					if (!(fillRecipient(message.getEnvelopedData().getRecipient(recInfoIndex), FCertStorage.getCertificate(j), contentKey)))
					{
						message.getEnvelopedData().removeRecipient(recInfoIndex);
					}
				}
				while(j++ < stop);
			}
			enveloped = (message.getEnvelopedData().getRecipientCount() > 0);
		}
		else
		{
			enveloped = false;
		}
		// authenticated enveloped data
		if (message.getContentType().fpcOrdinal() == 9)
		{
			{
				int stop = FCertStorage.getCount() - 1;
				int j = 0;
				if (j <= stop)
				do
				{
					recInfoIndex = message.getAuthEnvelopedData().addRecipient();
					if (!(fillRecipient(message.getAuthEnvelopedData().getRecipient(recInfoIndex), FCertStorage.getCertificate(j), contentKey)))
					{
						message.getAuthEnvelopedData().removeRecipient(recInfoIndex);
					}
				}
				while(j++ < stop);
			}
			enveloped = (message.getAuthEnvelopedData().getRecipientCount() > 0);
		}
		return enveloped;
	}
	
	protected final void setOtherInfo(TElPKCS7Message message)
	{
		// enveloped data
		if (message.getContentType().fpcOrdinal() == 2)
		{
			if (FOriginatorCertificates != null)
			{
				{
					int stop = FOriginatorCertificates.getCount() - 1;
					int j = 0;
					if (j <= stop)
					do
					{
						message.getEnvelopedData().getOriginatorCertificates().add(FOriginatorCertificates.getCertificate(j), false);
					}
					while(j++ < stop);
				}
			}
			if (FOriginatorCRLs != null)
			{
				{
					int stop = FOriginatorCRLs.getCount() - 1;
					int j = 0;
					if (j <= stop)
					do
					{
						message.getEnvelopedData().getOriginatorCRLs().add(FOriginatorCRLs.getCRL(j));
					}
					while(j++ < stop);
				}
			}
			FUnprotectedAttributes.copy(message.getEnvelopedData().getUnprotectedAttributes());
		}
		// authenticated enveloped data
		if (message.getContentType().fpcOrdinal() == 9)
		{
			if (FOriginatorCertificates != null)
			{
				{
					int stop = FOriginatorCertificates.getCount() - 1;
					int j = 0;
					if (j <= stop)
					do
					{
						message.getAuthEnvelopedData().getOriginatorCertificates().add(FOriginatorCertificates.getCertificate(j), false);
					}
					while(j++ < stop);
				}
			}
			if (FOriginatorCRLs != null)
			{
				{
					int stop = FOriginatorCRLs.getCount() - 1;
					int j = 0;
					if (j <= stop)
					do
					{
						message.getAuthEnvelopedData().getOriginatorCRLs().add(FOriginatorCRLs.getCRL(j));
					}
					while(j++ < stop);
				}
			}
			FAuthAttributes.copy(message.getAuthEnvelopedData().getAuthenticatedAttributes());
			FUnprotectedAttributes.copy(message.getAuthEnvelopedData().getUnauthenticatedAttributes());
		}
	}
	
	public final int encrypt(byte[] inBuffer, int startIndex, int endIndex, byte[] outBuffer, int outStartIndex, TSBInteger outLen)
	{
		byte[] tmpBuf = SBUtils.emptyArray();
		byte[] inBuf = SBUtils.cloneArray(inBuffer, startIndex, endIndex);
		int result;
		try
		{
			byte[][] tmpRef = { tmpBuf };
			SBUtils.setLength(tmpRef, TSBInteger.assign(outLen));
			tmpBuf = tmpRef[0];
			result = encrypt(inBuf, tmpBuf, outLen);
			if (result == 0)
			{
				SBUtils.sbMove(tmpBuf, 0, outBuffer, outStartIndex, TSBInteger.assign(outLen));
			}
		}
		finally
		{
			{
				byte[][] inRef = { inBuf };
				byte[][] tmpRef = { tmpBuf };
				SBUtils.releaseArrays(inRef, tmpRef);
			}
		}
		return result;
	}
	
	public final int encrypt(byte[] inBuffer, int startIndex, int endIndex, byte[] outBuffer, int outStartIndex, TSBInteger outLen, byte[] macKey)
	{
		byte[] tmpBuf = SBUtils.emptyArray();
		byte[] inBuf = SBUtils.cloneArray(inBuffer, startIndex, endIndex);
		int result;
		try
		{
			byte[][] tmpRef = { tmpBuf };
			SBUtils.setLength(tmpRef, TSBInteger.assign(outLen));
			tmpBuf = tmpRef[0];
			result = encrypt(inBuf, tmpBuf, outLen, macKey);
			if (result == 0)
			{
				SBUtils.sbMove(tmpBuf, 0, outBuffer, outStartIndex, TSBInteger.assign(outLen));
			}
		}
		finally
		{
			{
				byte[][] inRef = { inBuf };
				byte[][] tmpRef = { tmpBuf };
				SBUtils.releaseArrays(inRef, tmpRef);
			}
		}
		return result;
	}
	
	public final int encrypt(byte[] inBuffer, byte[] outBuffer, TSBInteger outLen)
	{
		byte[] key = SBUtils.emptyArray();
		byte[] iv = SBUtils.emptyArray();
		byte[] macKey = SBUtils.emptyArray();
		TElPKCS7Message message = null;
		TElPKCS7EnvelopedData envelopedData = null;
		TElPKCS7AuthEnvelopedData authEnvelopedData = null;
		TElPKCS7EncryptedContent encContent = null;
		byte[] localAuthAttrs = SBUtils.emptyArray();
		int neededLength = 0;
		int result;
		SBUtils.checkLicenseKey(8);
		if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
		{
			SBMessages.tickCounter();
		}
		FErrorInfo = "";
		if ((FCertStorage == null) || (FCertStorage.getCount() <= 0))
		{
			return 8199;
		}
		try
		{
			neededLength = calculateEstimatedSize((inBuffer != null ? inBuffer.length : 0));
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
			{
				throw e;
			}
			TSBInteger.assign(0).fpcDeepCopy(outLen);
			return 8201;
		}
		if (TSBInteger.greater(TSBInteger.assign(neededLength), outLen))
		{
			TSBInteger.assign(neededLength).fpcDeepCopy(outLen);
			return 8196;
		}
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		message = new TElPKCS7Message();
		message.setUseUndefSize(FUseUndefSize);
		if (!SBConstants.isAEADAlgorithm(FAlgorithm))
		{
			message.setContentType(TSBPKCS7ContentType.ctEnvelopedData);
			envelopedData = message.getEnvelopedData();
			envelopedData.setVersion(getAppropriateEnvDataVersion());
			encContent = envelopedData.getEncryptedContent();
		}
		else
		{
			message.setContentType(TSBPKCS7ContentType.ctAuthEnvelopedData);
			authEnvelopedData = message.getAuthEnvelopedData();
			authEnvelopedData.setVersion(0);
			encContent = authEnvelopedData.getAuthEncryptedContent();
		}
		byte[][] keyRef = { key };
		byte[][] ivRef = { iv };
		byte[][] macKeyRef = { macKey };
		if (!adjustKeyAndIVLengths(keyRef, ivRef, macKeyRef))
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return 8200;
		}
		generateContentKey(keyRef, ivRef, macKeyRef);
		key = keyRef[0];
		iv = ivRef[0];
		macKey = macKeyRef[0];
		if (!(setRecipients(message, key)))
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return 8199;
		}
		setOtherInfo(message);
		localAuthAttrs = SBUtils.emptyArray();
		if (authEnvelopedData != null)
		{
			if (authEnvelopedData.getAuthenticatedAttributes().getCount() > 0)
			{
				localAuthAttrs = authEnvelopedData.getAuthenticatedAttributesPlain();
			}
		}
		encContent.setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
		encContent.setContentEncryptionAlgorithm(SBConstants.getOIDByAlgorithm(FAlgorithm));
		encContent.setUseImplicitContentEncoding(getUseImplicitContentEncoding());
		byte[][] mac = { SBUtils.emptyArray() };
		byte[] encrypted = encryptContent(localAuthAttrs, inBuffer, key, iv, macKey, mac);
		if ((encrypted != null ? encrypted.length : 0) == 0)
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return 8201;
		}
		encContent.setEncryptedContent(encrypted);
		setupAlgorithmParams(encContent, key, iv, macKey, (mac[0] != null ? mac[0].length : 0));
		if (authEnvelopedData != null)
		{
			authEnvelopedData.setMac(mac[0]);
		}
		boolean saved;
		// option bit 2: save only the (authenticated) enveloped data without the message wrapper
		if ((getEncryptionOptions() & 2) != 0)
		{
			if (authEnvelopedData == null)
			{
				saved = envelopedData.saveToBuffer(outBuffer, 0, outLen);
			}
			else
			{
				saved = authEnvelopedData.saveToBuffer(outBuffer, 0, outLen);
			}
		}
		else
		{
			saved = message.saveToBuffer(outBuffer, outLen);
		}
		result = saved ? 0 : 8196;
		{
			Object[] ref = { message };
			SBUtils.freeAndNil(ref);
			message = (TElPKCS7Message)(ref[0]);
		}
		return result;
	}
	
	public final int encrypt(TElStream inputStream, TElStream outputStream, long length) throws ClassNotFoundException
	{
		int tagSize = 0;
		byte[] key = SBUtils.emptyArray();
		byte[] iv = SBUtils.emptyArray();
		byte[] macKey = SBUtils.emptyArray();
		TElPKCS7Message message = null;
		TElPKCS7EnvelopedData envelopedData = null;
		TElPKCS7AuthEnvelopedData authEnvelopedData = null;
		TElPKCS7EncryptedContent encContent = null;
		TElStream encrStream = null;
		byte[] localAuthAttrs = SBUtils.emptyArray();
		int result;
		SBUtils.checkLicenseKey(6);
		if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
		{
			SBMessages.tickCounter();
		}
		FErrorInfo = "";
		if ((FCertStorage == null) || (FCertStorage.getCount() <= 0))
		{
			return 8199;
		}
		try
		{
			calculateEstimatedSize(0);
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
			{
				throw e;
			}
			return 8201;
		}
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		message = new TElPKCS7Message();
		message.setUseUndefSize(FUseUndefSize);
		if (!SBConstants.isAEADAlgorithm(FAlgorithm))
		{
			message.setContentType(TSBPKCS7ContentType.ctEnvelopedData);
			envelopedData = message.getEnvelopedData();
			envelopedData.setVersion(getAppropriateEnvDataVersion());
			encContent = envelopedData.getEncryptedContent();
		}
		else
		{
			message.setContentType(TSBPKCS7ContentType.ctAuthEnvelopedData);
			authEnvelopedData = message.getAuthEnvelopedData();
			authEnvelopedData.setVersion(0);
			encContent = authEnvelopedData.getAuthEncryptedContent();
		}
		byte[][] keyRef = { key };
		byte[][] ivRef = { iv };
		byte[][] macKeyRef = { macKey };
		if (!adjustKeyAndIVLengths(keyRef, ivRef, macKeyRef))
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return 8200;
		}
		generateContentKey(keyRef, ivRef, macKeyRef);
		key = keyRef[0];
		iv = ivRef[0];
		macKey = macKeyRef[0];
		if (!(setRecipients(message, key)))
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return 8199;
		}
		setOtherInfo(message);
		localAuthAttrs = SBUtils.emptyArray();
		if (authEnvelopedData != null)
		{
			if (authEnvelopedData.getAuthenticatedAttributes().getCount() > 0)
			{
				localAuthAttrs = authEnvelopedData.getAuthenticatedAttributesPlain();
			}
		}
		encContent.setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
		encContent.setContentEncryptionAlgorithm(SBConstants.getOIDByAlgorithm(FAlgorithm));
		encContent.setUseImplicitContentEncoding(getUseImplicitContentEncoding());
		try
		{
			encrStream = createEncryptingStream(localAuthAttrs, inputStream, length, key, iv, macKey);
			if (encrStream == null)
			{
				result = 8200;
			}
			else
			{
				try
				{
					encContent.getDataSource().init(encrStream, 0L, encrStream.getLength());
					if (authEnvelopedData == null)
					{
						tagSize = 0;
					}
					else
					{
						TElChunkedEncryptingStream ces = (TElChunkedEncryptingStream) encrStream;
						tagSize = ces.FCrypto.getTagSize();
						authEnvelopedData.getMacDataSource().initVirtual(tagSize);
						authEnvelopedData.getMacDataSource().setOnVirtualDataNeeded(new TSBASN1VirtualDataNeededEvent(ces, "handleMacNeeded", new Class[] {TObject.class, long.class, byte[].class, int.class, int.class, TSBInteger.class }));
					}
					setupAlgorithmParams(encContent, key, iv, macKey, tagSize);
					try
					{
						message.saveToStream(outputStream);
						result = 0;
					}
					catch (Exception e)
					{
						if (SBUtils.defaultExceptionHandler(e))
						{
							throw e;
						}
						result = 8213;
					}
				}
				finally
				{
					{
						Object[] ref = { encrStream };
						SBUtils.freeAndNil(ref);
						encrStream = (TElStream)(ref[0]);
					}
				}
			}
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
			{
				throw e;
			}
			result = 8200;
		}
		{
			Object[] ref = { message };
			SBUtils.freeAndNil(ref);
			message = (TElPKCS7Message)(ref[0]);
		}
		return result;
	}
	
	public final int encrypt(TElStream inputStream, TElStream outputStream, byte[] contentKey, long length)
	{
		byte[] key = SBUtils.emptyArray();
		byte[] iv = SBUtils.emptyArray();
		byte[] macKey = SBUtils.emptyArray();
		TElPKCS7Message message = null;
		TElPKCS7EncryptedData EncryptedData = null;
		TElPKCS7EncryptedContent EncContent = null;
		TElStream EncrStream = null;
		int contentKeyLength = 0;
		int result = 8200;
		SBUtils.checkLicenseKey(7);
		if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
		{
			SBMessages.tickCounter();
		}
		contentKeyLength = (contentKey != null ? contentKey.length : 0);
		FErrorInfo = "";
		if (SBConstants.isAEADAlgorithm(FAlgorithm))
		{
			return 8237;
		}
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		message = new TElPKCS7Message();
		message.setUseUndefSize(FUseUndefSize);
		message.setContentType(TSBPKCS7ContentType.ctEncryptedData);
		EncryptedData = message.getEncryptedData();
		EncryptedData.setVersion(0);
		byte[][] keyRef = { key };
		byte[][] ivRef = { iv };
		byte[][] macKeyRef = { macKey };
		if (!adjustKeyAndIVLengths(keyRef, ivRef, macKeyRef))
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return result;
		}
		key = keyRef[0];
		if ((key != null ? key.length : 0) != contentKeyLength)
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return 8202;
		}
		generateContentKey(keyRef, ivRef, macKeyRef);
		key = keyRef[0];
		iv = ivRef[0];
		macKey = macKeyRef[0];
		SBUtils.sbMove(contentKey, 0, key, 0, (key != null ? key.length : 0));
		EncContent = EncryptedData.getEncryptedContent();
		EncContent.setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
		EncContent.setContentEncryptionAlgorithm(SBConstants.getOIDByAlgorithm(FAlgorithm));
		EncContent.setUseImplicitContentEncoding(getUseImplicitContentEncoding());
		setupAlgorithmParams(EncContent, key, iv, macKey, 0);
		try
		{
			EncrStream = createEncryptingStream(SBUtils.emptyArray(), inputStream, length, key, iv, macKey);
			if (EncrStream != null)
			{
				int streamResult;
				try
				{
					EncryptedData.getEncryptedContent().getDataSource().init(EncrStream, 0L, EncrStream.getLength());
					try
					{
						message.saveToStream(outputStream);
						streamResult = 0;
					}
					catch (Exception e)
					{
						if (SBUtils.defaultExceptionHandler(e))
						{
							throw e;
						}
						streamResult = 8213;
					}
				}
				finally
				{
					{
						Object[] ref = { EncrStream };
						SBUtils.freeAndNil(ref);
						EncrStream = (TElStream)(ref[0]);
					}
				}
				result = streamResult;
			}
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
			{
				throw e;
			}
		}
		{
			Object[] ref = { message };
			SBUtils.freeAndNil(ref);
			message = (TElPKCS7Message)(ref[0]);
		}
		return result;
	}
	
	public final int encrypt(byte[] inBuffer, byte[] outBuffer, TSBInteger outLen, byte[] contentKey)
	{
		byte[] key = SBUtils.emptyArray();
		byte[] iv = SBUtils.emptyArray();
		byte[] macKey = SBUtils.emptyArray();
		TElPKCS7Message message = null;
		TElPKCS7EncryptedData encryptedData = null;
		TElPKCS7EncryptedContent encContent = null;
		int contentKeyLength = 0;
		int requiredSize = 0;
		int result = 8196;
		SBUtils.checkLicenseKey(5);
		if (1L - (SBUtils.getTimeLen() & 0xffffffffL) != 0L)
		{
			SBMessages.tickCounter();
		}
		contentKeyLength = (contentKey != null ? contentKey.length : 0);
		FErrorInfo = "";
		if (SBConstants.isAEADAlgorithm(FAlgorithm))
		{
			return 8237;
		}
		requiredSize = 400 + (inBuffer != null ? inBuffer.length : 0);
		if (TSBInteger.greater(TSBInteger.assign(requiredSize), outLen))
		{
			TSBInteger.assign(requiredSize).fpcDeepCopy(outLen);
			return result;
		}
		SBRandom.sbRndSeed(SBUtils.emptyArray());
		message = new TElPKCS7Message();
		message.setUseUndefSize(FUseUndefSize);
		message.setContentType(TSBPKCS7ContentType.ctEncryptedData);
		encryptedData = message.getEncryptedData();
		encryptedData.setVersion(0);
		encContent = encryptedData.getEncryptedContent();
		byte[][] keyRef = { key };
		byte[][] ivRef = { iv };
		byte[][] macKeyRef = { macKey };
		if (!adjustKeyAndIVLengths(keyRef, ivRef, macKeyRef))
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return 8200;
		}
		key = keyRef[0];
		if ((key != null ? key.length : 0) != contentKeyLength)
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return 8202;
		}
		generateContentKey(keyRef, ivRef, macKeyRef);
		key = keyRef[0];
		iv = ivRef[0];
		macKey = macKeyRef[0];
		SBUtils.sbMove(contentKey, 0, key, 0, (key != null ? key.length : 0));
		encContent.setContentType(TByteArrayConst.assign(SBPKCS7.SB_OID_PKCS7_DATA));
		encContent.setContentEncryptionAlgorithm(SBConstants.getOIDByAlgorithm(FAlgorithm));
		encContent.setUseImplicitContentEncoding(getUseImplicitContentEncoding());
		byte[][] mac = { SBUtils.emptyArray() };
		byte[] encrypted = encryptContent(SBUtils.emptyArray(), inBuffer, key, iv, macKey, mac);
		if ((encrypted != null ? encrypted.length : 0) == 0)
		{
			{
				Object[] ref = { message };
				SBUtils.freeAndNil(ref);
				message = (TElPKCS7Message)(ref[0]);
			}
			return 8201;
		}
		encContent.setEncryptedContent(encrypted);
		setupAlgorithmParams(encContent, key, iv, macKey, (mac[0] != null ? mac[0].length : 0));
		if (message.saveToBuffer(outBuffer, outLen))
		{
			result = 0;
		}
		{
			Object[] ref = { message };
			SBUtils.freeAndNil(ref);
			message = (TElPKCS7Message)(ref[0]);
		}
		return result;
	}
	
	protected final void generateContentKey(byte[][] key, byte[][] iv, byte[][] macKey)
	{
		SBRandom.sbRndGenerate(key[0], 0, (key[0] != null ? key[0].length : 0));
		SBRandom.sbRndGenerate(iv[0], 0, (iv[0] != null ? iv[0].length : 0));
		SBRandom.sbRndGenerate(macKey[0], 0, (macKey[0] != null ? macKey[0].length : 0));
		if ((FAlgorithm == 28674) || (FAlgorithm == 28675))
		{
			// flips the low bit of every key byte that has an even number of set bits
			int stop = (key[0] != null ? key[0].length : 0) - 1;
			int j = 0;
			if (j <= stop)
			do
			{
				int bitsSet = 0;
				{
					int i = 0;
					do
					{
						if ((key[0][j] & 0xFF & (1 << i)) > 0)
						{
							if (bitsSet == 0)
							{
								bitsSet = 1;
							}
							else
							{
								bitsSet = 0;
							}
						}
					}
					while(i++ < 7);
				}
				if (bitsSet == 0)
				{
					key[0][j] = (byte)((key[0][j] & 0xFF ^ 1) & 0xFF);
				}
			}
			while(j++ < stop);
		}
	}
	
	protected final byte[] encryptContent(byte[] authAttrs, byte[] dataBuffer, byte[] key, byte[] iv, byte[] macKey, byte[][] mac)
	{
		final int MacLen = 16;
		byte[] tagBuf = new byte[MacLen];
		TElSymmetricKeyMaterial keyMaterial = null;
		TElSymmetricCryptoFactory factory = null;
		TElSymmetricCrypto crypto = null;
		byte[] result = SBUtils.emptyArray();
		TSBSymmetricCryptoMode cryptoCryptMode;
		try
		{
			factory = new TElSymmetricCryptoFactory();
			try
			{
				factory.setCryptoProviderManager(FCryptoProviderManager);
				if (!SBConstants.isAEADAlgorithm(FAlgorithm))
				{
					if (FAlgorithm == 28673)
					{
						cryptoCryptMode = TSBSymmetricCryptoMode.cmDefault;
					}
					else
					{
						cryptoCryptMode = TSBSymmetricCryptoMode.cmCBC;
					}
					crypto = factory.createInstance(FAlgorithm, cryptoCryptMode);
				}
				else
				{
					crypto = SBMessages.getAEADCrypto(factory, FAlgorithm);
				}
			}
			finally
			{
				{
					Object[] ref = { factory };
					SBUtils.freeAndNil(ref);
					factory = (TElSymmetricCryptoFactory)(ref[0]);
				}
			}
			if (crypto == null)
			{
				return result;
			}
			try
			{
				keyMaterial = new TElSymmetricKeyMaterial(null);
				try
				{
					keyMaterial.setKey(key);
					keyMaterial.setIV(iv);
					crypto.setKeyMaterial(keyMaterial);
					crypto.setOnProgress(new TSBProgressEvent(this, "onEncStreamProgress", new Class[] {TObject.class, long.class, long.class, TSBBoolean.class }));
					if (FAlgorithm == 29953)
					{
						crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
						crypto.setTagSize(MacLen);
						crypto.setNonce(macKey);
						crypto.initializeEncryption();
						((TElAEADChaCha20Poly1305SymmetricCrypto)(crypto)).setPoly1305Mode(TSBPoly1305Mode.pmDefault);
						((TElAEADChaCha20Poly1305SymmetricCrypto)(crypto)).setAAD(authAttrs);
						byte[][] outbuf = { result };
						int outbuflen = crypto.encryptUpdate(dataBuffer, 0, (dataBuffer != null ? dataBuffer.length : 0), outbuf, 0, 0);
						SBUtils.setLength(outbuf, outbuflen);
						outbuflen = crypto.encryptUpdate(dataBuffer, 0, (dataBuffer != null ? dataBuffer.length : 0), outbuf, 0, outbuflen);
						SBUtils.setLength(outbuf, outbuflen);
						result = outbuf[0];
						byte[] tag = ((TElAEADChaCha20Poly1305SymmetricCrypto)(crypto)).getTag_2();
						system.fpc_copy_shallow_array(tag, tagBuf, -1, -1);
						SBUtils.setLength(mac, crypto.getTagSize());
						{
							int stop = crypto.getTagSize() - 1;
							int j = 0;
							if (j <= stop)
							do
							{
								mac[0][j] = (byte)(tagBuf[j] & 0xFF);
							}
							while(j++ < stop);
						}
					}
					else
					if (!SBConstants.isAEADAlgorithm(FAlgorithm))
					{
						crypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
						byte[][] outpbuf = { result };
						int outpbuflen1 = crypto.encrypt(dataBuffer, 0, (dataBuffer != null ? dataBuffer.length : 0), outpbuf, 0, 0);
						SBUtils.setLength(outpbuf, outpbuflen1);
						outpbuflen1 = crypto.encrypt(dataBuffer, 0, (dataBuffer != null ? dataBuffer.length : 0), outpbuf, 0, outpbuflen1);
						SBUtils.setLength(outpbuf, outpbuflen1);
						result = outpbuf[0];
					}
					else
					{
						crypto.setPadding(TSBSymmetricCipherPadding.cpNone);
						crypto.setTagSize(MacLen);
						crypto.setNonce(macKey);
						byte[][] outpbuf = { result };
						int outpbuflen2 = crypto.encryptAEAD(authAttrs, 0, (authAttrs != null ? authAttrs.length : 0), dataBuffer, 0, (dataBuffer != null ? dataBuffer.length : 0), outpbuf, 0, 0);
						SBUtils.setLength(outpbuf, outpbuflen2);
						outpbuflen2 = crypto.encryptAEAD(authAttrs, 0, (authAttrs != null ? authAttrs.length : 0), dataBuffer, 0, (dataBuffer != null ? dataBuffer.length : 0), outpbuf, 0, outpbuflen2);
						// the tag is appended to the ciphertext; split it off into mac
						SBUtils.setLength(mac, crypto.getTagSize());
						int dataLen = outpbuflen2 - crypto.getTagSize();
						SBUtils.sbMove(outpbuf[0], dataLen, mac[0], 0, crypto.getTagSize());
						SBUtils.setLength(outpbuf, dataLen);
						result = outpbuf[0];
					}
				}
				finally
				{
					{
						Object[] ref = { keyMaterial };
						SBUtils.freeAndNil(ref);
						keyMaterial = (TElSymmetricKeyMaterial)(ref[0]);
					}
				}
			}
			finally
			{
				{
					Object[] ref = { crypto };
					SBUtils.freeAndNil(ref);
					crypto = (TElSymmetricCrypto)(ref[0]);
				}
			}
			return result;
		}
		catch (Exception e)
		{
			if (SBUtils.defaultExceptionHandler(e))
			{
				throw e;
			}
			return SBUtils.emptyArray();
		}
	}
	
	protected final TElStream createEncryptingStream(byte[] authAttrs /* buffer containing to-be-authenticated attributes, if any */, TElStream stream, long length, byte[] key, byte[] iv, byte[] macKey)
	{
		TElChunkedEncryptingStream result = null;
		if (!SBConstants.isAEADAlgorithm(FAlgorithm))
		{
			if ((FAlgorithm == 28707) && ((FGOSTParamSet != null ? FGOSTParamSet.length : 0) > 0))
			{
				result = new TElChunkedEncryptingStream(stream, FAlgorithm, key, iv, FGOSTParamSet, 0, FCryptoProviderManager);
			}
			else
			{
				result = new TElChunkedEncryptingStream(stream, FAlgorithm, key, iv, (int)(length), FCryptoProviderManager);
			}
		}
		else
		{
			result = new TElChunkedEncryptingStream(authAttrs, stream, FAlgorithm, key, macKey, (int)(length), FCryptoProviderManager);
		}
		result.setOnProgress(new TSBProgressEvent(this, "onEncStreamProgress", new Class[] {TObject.class, long.class, long.class, TSBBoolean.class }));
		return result;
	}
	
	protected final byte[] fillRC2Params(int keyLen, byte[] iv)
	{
		byte[] result = SBUtils.emptyArray();
		if (keyLen == 4)
		{
			result = SBUtils.sbConcatArrays(SBUtils.bytesOfString("\u0004\u0008"), iv);
		}
		else
		{
			byte[] content = SBUtils.sbConcatArrays(SBUtils.sbConcatArrays(SBUtils.bytesOfString("\u0002\u0002\u0000"), (byte)(SBMessages.RC2KeyLength2Identifiers[keyLen << 3] & 0xFF)), SBUtils.bytesOfString("\u0004\u0008"), iv);
			result = SBUtils.sbConcatArrays(SBUtils.getByteArrayFromByte((byte)(SBASN1Tree.SB_ASN1_SEQUENCE)), SBUtils.getByteArrayFromByte((byte)((content != null ? content.length : 0) & 0xFF)), content);
		}
		return result;
	}
	
	protected final int chooseEncryptionAlgorithm(TSBUInt32Pair[][] algorithms, int[] bitsInKey)
	{
		// no candidate algorithm is known to choose from, so the algorithm and key size given stay
		bitsInKey[0] = FBitsInKey;
		return FAlgorithm;
	}
	
	/**
	 * @hidden
	 */
	static public  void fpc_init_typed_consts_helper()
	{
	}
	
	/**
	 * Specifies the encryption algorithm to be used for message encryption.
	 * <p>
	 * Use this property to specify the symmetric encryption algorithm to be used to encrypt the message contents with. Values for the <i>SB_ALGORITHM_CNT</i> group are allowed.
	 * 
	 */
	public int getAlgorithm()
	{
		return FAlgorithm;
	}
	
	/**
	 * A list of authenticated attributes to be included into the PKCS#7/CMS structure.
	 * <p>
	 * If you specify a collection of attributes using this property, these attributes will be 
	 * included into the authenticated enveloped PKCS#7/CMS structure being created.
	 * 
	 */
	public TElPKCS7Attributes getAuthenticatedAttributes()
	{
		return FAuthAttributes;
	}
	
	/**
	 * Specifies the number of bits in the encryption key.
	 * <p>
	 * Use this property to specify the number of bits in encryption key if a variable-key-length algorithm is chosen. If an encryption algorithm uses a key of fixed length, the value of this property is ignored.
	 * 
	 */
	public int getBitsInKey()
	{
		return FBitsInKey;
	}
	
	/**
	 * Maintains a collection of certificates for encryption.
	 * <p>
	 * After you have created an instance of PKCS#7 encryptor, you must register the recipients' 
	 * certificates for encryption. To do this, you should put the certificates into a cert storage, 
	 * and assign it to this property. Certificates for which no recipient information could be 
	 * filled are skipped.
	 * 
	 */
	public TElCustomCertStorage getCertStorage()
	{
		return FCertStorage;
	}
	
	public short getEncryptionOptions()
	{
		return FEncryptionOptions;
	}
	
	/**
	 * Specifies the GOST parameter set to use with the GOST 28147 algorithm.
	 * 
	 */
	public byte[] getGOSTParamSet()
	{
		return FGOSTParamSet;
	}
	
	/**
	 * A list of certificate revocation lists to be included into the PKCS#7/CMS structure.
	 * <p>
	 * If you specify a collection of certificate revocation lists using this property, these CRLs 
	 * will be included into the PKCS#7/CMS structure being created.
	 * 
	 */
	public TElCustomCRLStorage getOriginatorCRLs()
	{
		return FOriginatorCRLs;
	}
	
	/**
	 * A list of certificates to be included into the PKCS#7/CMS structure.
	 * <p>
	 * If you specify a collection of certificates using this property, these certificates will be 
	 * included into the PKCS#7/CMS structure being created.
	 * 
	 */
	public TElCustomCertStorage getOriginatorCertificates()
	{
		return FOriginatorCertificates;
	}
	
	/**
	 * A list of unauthenticated attributes to be included into the PKCS#7/CMS structure.
	 * <p>
	 * If you specify a collection of attributes using this property, these attributes will be 
	 * included into the PKCS#7/CMS structure being created.
	 * <p>
	 * Using this property is an alias to using the <i>UnprotectedAttributes</i> property.
	 * 
	 */
	public TElPKCS7Attributes getUnauthenticatedAttributes()
	{
		return FUnprotectedAttributes;
	}
	
	/**
	 * A list of unauthenticated attributes to be included into the PKCS#7/CMS structure.
	 * <p>
	 * If you specify a collection of attributes using this property, these attributes will be 
	 * included into the PKCS#7/CMS structure being created.
	 * 
	 */
	public TElPKCS7Attributes getUnprotectedAttributes()
	{
		return FUnprotectedAttributes;
	}
	
	public boolean getUseImplicitContentEncoding()
	{
		return FUseImplicitContentEncoding;
	}
	
	/**
	 * Indicates whether OAEP should be used when encrypting.
	 * 
	 */
	public boolean getUseOAEP()
	{
		return FUseOAEP;
	}
	
	public boolean getUseUndefSize()
	{
		return FUseUndefSize;
	}
	
	public void setAlgorithm(int Value)
	{
		FAlgorithm = Value;
	}
	
	public void setBitsInKey(int Value)
	{
		FBitsInKey = Value;
	}
	
	public void setEncryptionOptions(short value)
	{
		FEncryptionOptions = value;
	}
	
	@Override
	public void setGOSTParamSet(byte[] Value)
	{
		super.setGOSTParamSet(Value);
	}
	
	public void setUseImplicitContentEncoding(boolean Value)
	{
		FUseImplicitContentEncoding = Value;
	}
	
	public void setUseOAEP(boolean value)
	{
		FUseOAEP = value;
	}
	
	public void setUseUndefSize(boolean value)
	{
		FUseUndefSize = value;
	}
	
	
	public TElMessageEncryptor(TObject aowner)
	{
		super();
		byte[] xbuf = new byte[(12/*sizeof(int)+sizeof(Int64)*/)];
		long xlen64 = 0;
		int t = (int)(SBUtils.getTickCount());
		xlen64 = (long)(SBUtils.now().getTime());
		SBUtils.sbMove(SBUtils.getByteArrayFromDWordLE(t), 0, xbuf, 0, 4);
		SBUtils.sbMove(SBUtils.getByteArrayFromInt64LE(xlen64), 0, xbuf, 4, 8);
		setAlgorithm(28675);
		FUseUndefSize = true;
		FUseOAEP = false;
		FUseImplicitContentEncoding = false;
		FErrorInfo = "";
		FEncryptionOptions = 1;
		FOriginatorCertificates = null;
		FOriginatorCRLs = null;
		FAuthAttributes = new TElPKCS7Attributes();
		FUnprotectedAttributes = new TElPKCS7Attributes();
	}
	
	public TElMessageEncryptor()
	{
		super();
		byte[] xbuf = new byte[(12/*sizeof(int)+sizeof(Int64)*/)];
		long xlen64 = 0;
		int t = (int)(SBUtils.getTickCount());
		xlen64 = (long)(SBUtils.now().getTime());
		SBUtils.sbMove(SBUtils.getByteArrayFromDWordLE(t), 0, xbuf, 0, 4);
		SBUtils.sbMove(SBUtils.getByteArrayFromInt64LE(xlen64), 0, xbuf, 4, 8);
		setAlgorithm(28675);
		FUseUndefSize = true;
		FUseOAEP = false;
		FUseImplicitContentEncoding = false;
		FAlignEncryptedKey = false;
		FErrorInfo = "";
		FEncryptionOptions = 1;
		FOriginatorCertificates = null;
		FOriginatorCRLs = null;
		FAuthAttributes = new TElPKCS7Attributes();
		FUnprotectedAttributes = new TElPKCS7Attributes();
	}
	
	@Override
	public void Destroy()
	{
		{
			Object[] ref = { FAuthAttributes };
			SBUtils.freeAndNil(ref);
			FAuthAttributes = (TElPKCS7Attributes)(ref[0]);
		}
		{
			Object[] ref = { FUnprotectedAttributes };
			SBUtils.freeAndNil(ref);
			FUnprotectedAttributes = (TElPKCS7Attributes)(ref[0]);
		}
		FCertStorage = null;
		FOriginatorCertificates = null;
		FOriginatorCRLs = null;
		super.Destroy();
	}
	
}
