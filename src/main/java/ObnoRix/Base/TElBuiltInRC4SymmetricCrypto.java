/*
 * Runs RC4 as a stream cipher on top of TElBuiltInSymmetricCrypto, with one keystream state shared
 * by encryption and decryption. setKeyMaterial checks the key length, each expandKey call rebuilds
 * the state from the key and drops the configured leading bytes, and then the stream-block methods
 * XOR data with the running keystream. Because RC4 is its own inverse, both directions run the
 * same process method, and any requested mode is replaced by cmDefault.
 */
package ObnoRix.Base;

/**
 * Built-in RC4 stream cipher. The keystream restarts from the key on each initialisation; the
 * set number of leading keystream bytes (RC4-drop[n]) is discarded first.
 */
public class TElBuiltInRC4SymmetricCrypto extends TElBuiltInSymmetricCrypto
{
	/**
	 * Keystream state, rebuilt from the key on each expansion and advanced by every byte
	 * processed.
	 */
	protected TRC4Context FRC4Context = new TRC4Context();
	/**
	 * Count of keystream bytes thrown away after each key setup; zero or a negative value drops
	 * none.
	 */
	protected int FSkipKeystreamBytes;

	public TElBuiltInRC4SymmetricCrypto(int algorithm, TSBBuiltInSymmetricCryptoMode mode)
	{
		super(TSBBuiltInSymmetricCryptoMode.cmDefault);
		if (algorithm != SBConstants.SB_ALGORITHM_CNT_RC4)
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
	}

	public TElBuiltInRC4SymmetricCrypto(byte[] oid, TSBBuiltInSymmetricCryptoMode mode)
	{
		super(TSBBuiltInSymmetricCryptoMode.cmDefault);
		if (!SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RC4)))
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%s)", SBStrUtils.oidToStr(oid));
		FOID = oid;
	}

	public TElBuiltInRC4SymmetricCrypto(TSBBuiltInSymmetricCryptoMode mode)
	{
		super(TSBBuiltInSymmetricCryptoMode.cmDefault);
	}

	public final int getSkipKeystreamBytes()
	{
		return FSkipKeystreamBytes;
	}

	public final void setSkipKeystreamBytes(int value)
	{
		FSkipKeystreamBytes = value;
	}

	/**
	 * RC4 keys are 1 to 256 bytes.
	 */
	@Override
	public void setKeyMaterial(TElCustomCryptoKey key)
	{
		// A missing key counts as length 0; for example an empty or 300-byte key throws, while 1
		// to 256 bytes pass.
		int len = (key.getValue() != null) ? key.getValue().length : 0;
		if (len < 1 || len > 256)
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
		super.setKeyMaterial(key);
	}

	final void initState()
	{
		SBRC4.initialize(FRC4Context, FKeyMaterial.getValue());
		if (FSkipKeystreamBytes > 0)
		{
			byte[][] skipped = {new byte[FSkipKeystreamBytes]};
			// Encrypting a zero buffer of that length advances the state past the bytes to drop;
			// with 768 the first output byte uses keystream byte 769.
			SBRC4.encrypt(FRC4Context, new byte[FSkipKeystreamBytes], skipped, FSkipKeystreamBytes);
		}
	}

	@Override
	protected void expandKeyForEncryption()
	{
		initState();
	}

	@Override
	protected void expandKeyForDecryption()
	{
		initState();
	}

	final void process(byte[] input, int inputOffset, byte[][] output, int outputOffset, int len)
	{
		byte[][] out = {null};
		// The input slice is copied first, and the result is then moved into output at
		// outputOffset.
		SBRC4.encrypt(FRC4Context, SBUtils.cloneArray(input, inputOffset, len), out, len);
		SBUtils.sbMove(out[0], 0, output[0], outputOffset, len);
	}

	@Override
	protected void encryptStreamBlock(byte[] input, int inputOffset, byte[][] output, int outputOffset, int len)
	{
		process(input, inputOffset, output, outputOffset, len);
	}

	@Override
	protected void decryptStreamBlock(byte[] input, int inputOffset, byte[][] output, int outputOffset, int len)
	{
		process(input, inputOffset, output, outputOffset, len);
	}

	public static TElBuiltInRC4SymmetricCrypto create__fpcvirtualclassmethod__(Class cls, int algorithm, TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInRC4SymmetricCrypto(algorithm, mode);
	}

	public static TElBuiltInRC4SymmetricCrypto create__fpcvirtualclassmethod__(Class cls, byte[] oid, TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInRC4SymmetricCrypto(oid, mode);
	}

	public static TElBuiltInRC4SymmetricCrypto create__fpcvirtualclassmethod__(Class cls, TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInRC4SymmetricCrypto(mode);
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int algorithm)
	{
		return algorithm == SBConstants.SB_ALGORITHM_CNT_RC4;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int algorithm, int mode)
	{
		return algorithm == SBConstants.SB_ALGORITHM_CNT_RC4;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, byte[] oid)
	{
		return SBUtils.compareContent(oid, TByteArrayConst.assign_2(SBConstants.SB_OID_RC4));
	}

	protected static boolean streamCipher__fpcvirtualclassmethod__(Class cls)
	{
		return true;
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, int algorithm, int[] keyLength, int[] blockLength)
	{
		// Defaults are a 16-byte key and a 1-byte block whatever the algorithm or OID.
		keyLength[0] = 16;
		blockLength[0] = 1;
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, byte[] oid, int[] keyLength, int[] blockLength)
	{
		keyLength[0] = 16;
		blockLength[0] = 1;
	}
}
