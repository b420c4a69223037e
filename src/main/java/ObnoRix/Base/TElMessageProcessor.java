package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * Base of the PKCS#7 message processors (signer, encryptor, decryptor, compressor, timestamper):
 * the crypto provider manager they work through, progress reporting with cancellation, digests
 * and MACs over a buffer, stream or ASN.1 data source, and the RSA key transport and signing steps.
 */
public class TElMessageProcessor extends TSBBaseObject
{
	// reported through EElMessageError when a progress handler cancels
	static final int ERROR_CANCELLED_BY_USER = 8226;
	static final int DATA_BLOCK_SIZE = 65536;

	protected String FErrorInfo = "";
	protected TElCustomCryptoProviderManager FCryptoProviderManager;
	protected TSBProgressEvent FOnProgress = new TSBProgressEvent();
	protected boolean FUseOAEP;
	protected boolean FAlignEncryptedKey;
	protected byte[] FGOSTParamSet = SBUtils.emptyArray();

	public TElMessageProcessor()
	{
		super();
	}

	@Override
	public void Destroy()
	{
		FGOSTParamSet = SBUtils.emptyArray();
		super.Destroy();
	}

	public void setGOSTParamSet(byte[] value)
	{
		FGOSTParamSet = SBUtils.cloneArray(value);
	}

	/**
	 * Fires OnProgress; false when the handler asks to cancel.
	 */
	protected final boolean doProgress(long total, long current)
	{
		TSBBoolean cancel = TSBBoolean.assign(false);
		if (FOnProgress.method.code != null)
			FOnProgress.invoke(this, total, current, cancel);
		return !TSBBoolean.assign(cancel);
	}

	protected final void raiseCancelledByUserError()
	{
		throw new EElMessageError(ERROR_CANCELLED_BY_USER, "Operation cancelled by user");
	}

	/**
	 * Feeds every function with the data: count bytes of buffer from start when buffer is given,
	 * else the rest of stream, else the whole data source. With progress set, OnProgress is fired
	 * after each block of stream or data source data, and a cancel ends the job with an error.
	 */
	protected final void feedHashFunctions(ArrayList functions, byte[] buffer, int start, int count, TElStream stream, TElASN1DataSource source, boolean progress)
	{
		if (buffer != null)
		{
			for (int i = 0; i < functions.getCount(); i++)
				((TElHashFunction)functions.getItem(i)).update(buffer, start, count);
			return;
		}
		byte[] block = new byte[DATA_BLOCK_SIZE];
		long total = stream != null ? stream.getLength() - stream.getPosition() : (source != null ? source.getSize() : 0);
		long done = 0;
		while (done < total)
		{
			int read;
			if (stream != null)
				read = stream.read(block, 0, (int)SBUtils.min((long)block.length, total - done));
			else
				read = source.read(block, 0, (int)SBUtils.min((long)block.length, total - done), done).value;
			if (read <= 0)
				break;
			for (int i = 0; i < functions.getCount(); i++)
				((TElHashFunction)functions.getItem(i)).update(block, 0, read);
			done += read;
			if (progress && !doProgress(total, done))
				raiseCancelledByUserError();
		}
	}

	/**
	 * The digest with hash algorithm alg, or an empty array when the algorithm is not available.
	 */
	protected final byte[] calculateDigest(byte[] buffer, int start, int count, int alg, TElStream stream, TElASN1DataSource source, boolean progress)
	{
		TElHashFunction hash;
		try
		{
			hash = new TElHashFunction(alg, (TElCPParameters)null, FCryptoProviderManager, (TElCustomCryptoProvider)null);
		}
		catch (EElLicenseError e)
		{
			throw e;
		}
		catch (RuntimeException e)
		{
			return SBUtils.emptyArray();
		}
		ArrayList functions = new ArrayList();
		try
		{
			functions.add_2(hash);
			feedHashFunctions(functions, buffer, start, count, stream, source, progress);
			return hash.finish();
		}
		finally
		{
			hash.Free();
		}
	}

	/**
	 * Runs all given hash functions over the data in one pass and adds their digests to digests,
	 * in the order of the functions.
	 */
	protected final void calculateDigests(byte[] buffer, int start, int count, ArrayList functions, TElByteArrayList digests, TElStream stream, TElASN1DataSource source, boolean progress)
	{
		feedHashFunctions(functions, buffer, start, count, stream, source, progress);
		for (int i = 0; i < functions.getCount(); i++)
			digests.add(((TElHashFunction)functions.getItem(i)).finish());
	}

	/**
	 * The MAC of the data with key under MAC algorithm macAlg, into mac[0]; false when the
	 * algorithm is not available.
	 */
	protected final boolean calculateMAC(byte[] buffer, int start, int count, byte[] key, byte[][] mac, int macAlg, TElStream stream, TElASN1DataSource source, boolean progress)
	{
		TElHMACKeyMaterial keyMaterial = new TElHMACKeyMaterial(FCryptoProviderManager, (TElCustomCryptoProvider)null);
		TElHashFunction hash = null;
		try
		{
			keyMaterial.setKey(key);
			try
			{
				hash = new TElHashFunction(macAlg, keyMaterial, FCryptoProviderManager, (TElCustomCryptoProvider)null);
			}
			catch (EElLicenseError e)
			{
				throw e;
			}
			catch (RuntimeException e)
			{
				return false;
			}
			ArrayList functions = new ArrayList();
			functions.add_2(hash);
			feedHashFunctions(functions, buffer, start, count, stream, source, progress);
			mac[0] = hash.finish();
			return true;
		}
		finally
		{
			if (hash != null)
				hash.Free();
			keyMaterial.Free();
		}
	}

	/**
	 * The public-key crypto of the recipient's key encryption algorithm, with the certificate's key
	 * and the algorithm's parameters; null when the algorithm has none.
	 */
	protected final TElPublicKeyCrypto recipientCrypto(TElX509Certificate cert, TElPKCS7Recipient recipient)
	{
		TElPublicKeyCryptoFactory factory = new TElPublicKeyCryptoFactory(FCryptoProviderManager, (TElCustomCryptoProvider)null);
		TElPublicKeyCrypto crypto;
		try
		{
			crypto = factory.createInstance(recipient.FKeyEncryptionAlgorithm);
		}
		finally
		{
			factory.Free();
		}
		if (crypto == null)
			return null;
		try
		{
			crypto.setKeyMaterial(cert.getKeyMaterial());
			if (recipient.FKeyEncryptionAlgorithmIdentifier != null)
				crypto.loadParameters(recipient.FKeyEncryptionAlgorithmIdentifier);
		}
		catch (RuntimeException e)
		{
			crypto.Free();
			throw e;
		}
		return crypto;
	}

	/**
	 * Decrypts the recipient's encrypted content-encryption key with the certificate's private key;
	 * false when this certificate cannot do it.
	 */
	protected final boolean decryptKey(TElX509Certificate cert, TElPKCS7Recipient recipient, byte[][] key)
	{
		if (!cert.getPrivateKeyExists())
			return false;
		TElPublicKeyCrypto crypto = null;
		try
		{
			crypto = recipientCrypto(cert, recipient);
			if (crypto == null)
				return false;
			byte[] enc = recipient.FEncryptedKey;
			int len = enc != null ? enc.length : 0;
			int size = crypto.decrypt(enc, 0, len, null, 0, 0);
			byte[] out = new byte[size];
			size = crypto.decrypt(enc, 0, len, out, 0, size);
			key[0] = SBUtils.cloneArray(out, 0, size);
			return true;
		}
		catch (EElLicenseError e)
		{
			throw e;
		}
		catch (RuntimeException e)
		{
			FErrorInfo = e.getMessage();
			return false;
		}
		finally
		{
			if (crypto != null)
				crypto.Free();
		}
	}

	/**
	 * Lets the certificate's key provider unwrap the content-encryption key as a symmetric key of
	 * the content's encryption algorithm; false when it cannot.
	 */
	protected final boolean importEncryptedSymmetricKey(TElX509Certificate cert, TElPKCS7Recipient recipient, TElPKCS7EncryptedContent content, TElSymmetricKeyMaterial[] key)
	{
		TElPublicKeyCrypto crypto = null;
		try
		{
			crypto = recipientCrypto(cert, recipient);
			if (crypto == null)
				return false;
			byte[] enc = recipient.FEncryptedKey;
			TElKeyMaterial km = crypto.decryptKey(enc, 0, enc != null ? enc.length : 0,
				content.getContentEncryptionAlgorithm(), content.getContentEncryptionAlgorithmParams());
			if (!(km instanceof TElSymmetricKeyMaterial))
			{
				if (km != null)
					km.Free();
				return false;
			}
			key[0] = (TElSymmetricKeyMaterial)km;
			return true;
		}
		catch (EElLicenseError e)
		{
			throw e;
		}
		catch (RuntimeException e)
		{
			FErrorInfo = e.getMessage();
			return false;
		}
		finally
		{
			if (crypto != null)
				crypto.Free();
		}
	}

	/**
	 * Makes recipient a key transport recipient for cert: issuer and serial of the certificate,
	 * rsaEncryption or, with UseOAEP, RSAES-OAEP with its default parameters (RFC 8017), and key
	 * encrypted with the certificate's public key. With AlignEncryptedKey the encrypted key is
	 * left-padded with zeros to the modulus length.
	 */
	protected final boolean fillRecipient(TElPKCS7Recipient recipient, TElX509Certificate cert, byte[] key)
	{
		if (cert.getKeyMaterial() == null)
			return false;
		recipient.FIssuer.getIssuer().assign(cert.getIssuerRDN());
		recipient.FIssuer.setSerialNumber(SBX509.getOriginalSerialNumber(cert));
		recipient.FIssuer.setIssuerType(TSBPKCS7IssuerType.itIssuerAndSerialNumber);
		TElRSAPublicKeyCrypto crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, (TElCustomCryptoProvider)null);
		try
		{
			crypto.setCryptoType(FUseOAEP ? TSBRSAPublicKeyCryptoType.rsapktOAEP : TSBRSAPublicKeyCryptoType.rsapktPKCS1);
			crypto.setKeyMaterial(cert.getKeyMaterial());
			int len = key != null ? key.length : 0;
			int size = crypto.encrypt(key, 0, len, null, 0, 0);
			byte[] out = new byte[size];
			size = crypto.encrypt(key, 0, len, out, 0, size);
			int modLen = (cert.getKeyMaterial().getBits() + 7) >>> 3;
			if (FAlignEncryptedKey && size < modLen)
			{
				byte[] aligned = new byte[modLen];
				SBUtils.sbMove(out, 0, aligned, modLen - size, size);
				recipient.setEncryptedKey(aligned);
			}
			else
				recipient.setEncryptedKey(SBUtils.cloneArray(out, 0, size));
			if (FUseOAEP)
			{
				recipient.setKeyEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAOAEP));
				recipient.setKeyEncryptionAlgorithmParams(new byte[] {0x30, 0x00});
			}
			else
			{
				recipient.setKeyEncryptionAlgorithm(TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION));
				recipient.setKeyEncryptionAlgorithmParams(SBUtils.emptyArray());
			}
			return true;
		}
		catch (EElLicenseError e)
		{
			throw e;
		}
		catch (RuntimeException e)
		{
			FErrorInfo = e.getMessage();
			return false;
		}
		finally
		{
			crypto.Free();
		}
	}

	/**
	 * Signs a digest made with the hash algorithm digestAlgorithm (an OID) with the certificate's
	 * RSA key (PKCS #1 v1.5, the digest wrapped in its DigestInfo).
	 */
	protected final boolean signRSA(TElX509Certificate cert, byte[] digest, byte[] digestAlgorithm, byte[][] signature)
	{
		if (!cert.getPrivateKeyExists())
			return false;
		TElRSAPublicKeyCrypto crypto = new TElRSAPublicKeyCrypto(FCryptoProviderManager, (TElCustomCryptoProvider)null);
		try
		{
			crypto.setKeyMaterial(cert.getKeyMaterial());
			crypto.setHashAlgorithm(SBConstants.getHashAlgorithmByOID(digestAlgorithm));
			crypto.setInputIsHash(true);
			crypto.setUseAlgorithmPrefix(true);
			int len = digest != null ? digest.length : 0;
			int size = crypto.signDetached(digest, 0, len, null, 0, 0);
			byte[] out = new byte[size];
			size = crypto.signDetached(digest, 0, len, out, 0, size);
			signature[0] = SBUtils.cloneArray(out, 0, size);
			return true;
		}
		catch (EElLicenseError e)
		{
			throw e;
		}
		catch (RuntimeException e)
		{
			FErrorInfo = e.getMessage();
			return false;
		}
		finally
		{
			crypto.Free();
		}
	}
}
