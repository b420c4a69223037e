package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * A read-only stream of the encrypted form of a source stream's content, as the content of an
 * enveloped message is written: CBC with PKCS #5 padding (or the cipher's default mode for the
 * algorithm 28673), GOST 28147-89 with a parameter set, or an AEAD algorithm over the
 * authenticated attributes, whose tag the MAC data source asks for through handleMacNeeded.
 * The source is read (count bytes, or to its end when count is 0) and encrypted when the stream
 * is made; OnProgress reports the reading.
 */
public class TElChunkedEncryptingStream extends TElStream
{
	static final int TAG_SIZE = 16;
	static final int DATA_BLOCK_SIZE = 65536;

	protected TElSymmetricCrypto FCrypto;
	protected TSBProgressEvent FOnProgress = new TSBProgressEvent();
	protected TElStream FSource;
	protected long FCount;
	protected byte[] FData = SBUtils.emptyArray();
	protected byte[] FTag = SBUtils.emptyArray();
	protected long FPos;
	protected boolean FDone;
	protected byte[] FAuthAttrs;
	protected byte[] FNonce;
	protected int FAlgorithm;

	public TElChunkedEncryptingStream(TElStream source, int algorithm, byte[] key, byte[] iv, int count, TElCustomCryptoProviderManager manager)
	{
		this(source, algorithm, key, iv, null, count, manager);
	}

	public TElChunkedEncryptingStream(TElStream source, int algorithm, byte[] key, byte[] iv, byte[] gostParamSet, int count, TElCustomCryptoProviderManager manager)
	{
		super();
		FSource = source;
		FCount = count;
		FAlgorithm = algorithm;
		TElSymmetricCryptoFactory factory = new TElSymmetricCryptoFactory();
		try
		{
			factory.setCryptoProviderManager(manager);
			FCrypto = factory.createInstance(algorithm, algorithm == 28673 ? TSBSymmetricCryptoMode.cmDefault : TSBSymmetricCryptoMode.cmCBC);
		}
		finally
		{
			factory.Free();
		}
		if (FCrypto == null)
			throw new EElMessageError(8200, algorithm, "Unsupported algorithm: %d", algorithm);
		if (gostParamSet != null && gostParamSet.length > 0 && FCrypto instanceof TElGOST28147SymmetricCrypto)
			((TElGOST28147SymmetricCrypto)FCrypto).setParamSet(gostParamSet);
		FCrypto.setPadding(TSBSymmetricCipherPadding.cpPKCS5);
		setKey(key, iv);
	}

	/**
	 * AEAD: macKey is the nonce; the authenticated attributes are the additional data.
	 */
	public TElChunkedEncryptingStream(byte[] authAttrs, TElStream source, int algorithm, byte[] key, byte[] macKey, int count, TElCustomCryptoProviderManager manager)
	{
		super();
		FSource = source;
		FCount = count;
		FAlgorithm = algorithm;
		FAuthAttrs = authAttrs;
		FNonce = macKey;
		TElSymmetricCryptoFactory factory = new TElSymmetricCryptoFactory();
		try
		{
			factory.setCryptoProviderManager(manager);
			FCrypto = SBMessages.getAEADCrypto(factory, algorithm);
		}
		finally
		{
			factory.Free();
		}
		if (FCrypto == null)
			throw new EElMessageError(8200, algorithm, "Unsupported algorithm: %d", algorithm);
		FCrypto.setPadding(TSBSymmetricCipherPadding.cpNone);
		FCrypto.setTagSize(TAG_SIZE);
		FCrypto.setNonce(macKey);
		setKey(key, null);
	}

	protected final void setKey(byte[] key, byte[] iv)
	{
		TElSymmetricKeyMaterial km = new TElSymmetricKeyMaterial(null);
		km.setKey(key);
		if (iv != null)
			km.setIV(iv);
		FCrypto.setKeyMaterial(km);
	}

	@Override
	public void Destroy()
	{
		if (FCrypto != null)
			FCrypto.Free();
		super.Destroy();
	}

	public final void setOnProgress(TSBProgressEvent value)
	{
		value.fpcDeepCopy(FOnProgress);
	}

	/**
	 * Reads and encrypts the source on first use.
	 */
	protected final void encryptSource()
	{
		if (FDone)
			return;
		FDone = true;
		java.io.ByteArrayOutputStream plain = new java.io.ByteArrayOutputStream();
		long total = FCount > 0 ? FCount : FSource.getLength() - FSource.getPosition();
		byte[] block = new byte[DATA_BLOCK_SIZE];
		long done = 0;
		while (done < total)
		{
			int read = FSource.read(block, 0, (int)SBUtils.min((long)block.length, total - done));
			if (read <= 0)
				break;
			plain.write(block, 0, read);
			done += read;
			if (FOnProgress.method.code != null)
			{
				TSBBoolean cancel = TSBBoolean.assign(false);
				FOnProgress.invoke(this, total, done, cancel);
				if (TSBBoolean.assign(cancel))
					throw new EElMessageError(TElMessageProcessor.ERROR_CANCELLED_BY_USER, "Operation cancelled by user");
			}
		}
		byte[] data = plain.toByteArray();
		byte[][] out = new byte[1][];
		system.fpc_initialize_array_dynarr(out, 0);
		out[0] = SBUtils.emptyArray();
		if (!SBConstants.isAEADAlgorithm(FAlgorithm))
		{
			int len = FCrypto.encrypt(data, 0, data.length, out, 0, 0);
			SBUtils.setLength(out, len);
			len = FCrypto.encrypt(data, 0, data.length, out, 0, len);
			SBUtils.setLength(out, len);
			FData = out[0];
		}
		else if (FCrypto instanceof TElAEADChaCha20Poly1305SymmetricCrypto)
		{
			((TElAEADChaCha20Poly1305SymmetricCrypto)FCrypto).setPoly1305Mode(TSBPoly1305Mode.pmDefault);
			((TElAEADChaCha20Poly1305SymmetricCrypto)FCrypto).setAAD(FAuthAttrs);
			// the mode and the associated data go to the context when it is made
			FCrypto.initializeEncryption();
			int len = FCrypto.encryptUpdate(data, 0, data.length, out, 0, 0);
			SBUtils.setLength(out, len);
			len = FCrypto.encryptUpdate(data, 0, data.length, out, 0, len);
			SBUtils.setLength(out, len);
			FData = out[0];
			FTag = SBUtils.cloneArray(((TElAEADChaCha20Poly1305SymmetricCrypto)FCrypto).getTag_2(), 0, FCrypto.getTagSize());
		}
		else
		{
			int aadLen = FAuthAttrs != null ? FAuthAttrs.length : 0;
			int len = FCrypto.encryptAEAD(FAuthAttrs, 0, aadLen, data, 0, data.length, out, 0, 0);
			SBUtils.setLength(out, len);
			len = FCrypto.encryptAEAD(FAuthAttrs, 0, aadLen, data, 0, data.length, out, 0, len);
			int dataLen = len - FCrypto.getTagSize();
			FTag = SBUtils.cloneArray(out[0], dataLen, FCrypto.getTagSize());
			FData = SBUtils.cloneArray(out[0], 0, dataLen);
		}
	}

	/**
	 * Supplies the AEAD tag to the MAC data source: size bytes of the tag from offset into
	 * data[resultOffset..].
	 */
	public final void handleMacNeeded(TObject sender, long offset, byte[] data, int resultOffset, int size, TSBInteger result)
	{
		encryptSource();
		int n = (int)SBUtils.min((long)size, FTag.length - offset);
		if (n < 0)
			n = 0;
		SBUtils.sbMove(FTag, (int)offset, data, resultOffset, n);
		result.value = n;
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		encryptSource();
		int n = (int)SBUtils.min((long)count, FData.length - FPos);
		if (n <= 0)
			return 0;
		SBUtils.sbMove(FData, (int)FPos, buffer, offset, n);
		FPos += n;
		return n;
	}

	@Override
	public void write(byte[] buffer, int offset, int count)
	{
		throw new EElMessageError(8200, "Stream is read-only");
	}

	@Override
	public long seek(long offset, TSBSeekOrigin origin)
	{
		encryptSource();
		switch (origin.fpcOrdinal())
		{
			case 0:
				FPos = offset;
				break;
			case 1:
				FPos += offset;
				break;
			case 2:
				FPos = FData.length + offset;
				break;
		}
		return FPos;
	}
}
