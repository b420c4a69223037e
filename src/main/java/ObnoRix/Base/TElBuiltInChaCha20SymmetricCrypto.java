/*
 * Runs ChaCha20 as a stream cipher through the built-in framework. The key must be exactly 32
 * bytes. The nonce is the one set on the cipher, or failing that the key's IV, and encryption and
 * decryption are the same keystream XOR. FPosition counts the bytes processed since the last key
 * expansion. Each call finds its place in the keystream from the starting counter and that
 * position, so data can be fed in pieces of any length.
 */
package ObnoRix.Base;

/**
 * Built-in ChaCha20 stream cipher (RFC 8439): a 32-byte key, the nonce (12 bytes, or 8 for the
 * original layout) and the block counter to start from; the keystream restarts on each
 * initialisation.
 */
public class TElBuiltInChaCha20SymmetricCrypto extends TElBuiltInSymmetricCrypto
{
	/**
	 * The starting block counter. It is read as unsigned, so -1 means block 4294967295.
	 */
	protected int FCounter;
	/**
	 * The byte offset into the keystream. It goes back to 0 on each key expansion, which restarts
	 * the stream at FCounter.
	 */
	protected long FPosition;

	public TElBuiltInChaCha20SymmetricCrypto(int algorithm, TSBBuiltInSymmetricCryptoMode mode)
	{
		// The mode argument is ignored and the base class always gets cmDefault.
		super(TSBBuiltInSymmetricCryptoMode.cmDefault);
		if (algorithm != SBConstants.SB_ALGORITHM_CNT_CHACHA20)
			throw new EElSymmetricCryptoError(88081, "Unsupported algorithm (%d)", algorithm);
		FKeySize = 32;
	}

	public TElBuiltInChaCha20SymmetricCrypto(TSBBuiltInSymmetricCryptoMode mode)
	{
		super(TSBBuiltInSymmetricCryptoMode.cmDefault);
		FKeySize = 32;
	}

	public final int getCounter()
	{
		return FCounter;
	}

	public final void setCounter(int value)
	{
		FCounter = value;
	}

	@Override
	public void setKeyMaterial(TElCustomCryptoKey key)
	{
		// A null key value counts as length 0 and is rejected like any length other than 32.
		if ((key.getValue() != null ? key.getValue().length : 0) != 32)
			throw new EElSymmetricCryptoError(88070, "Invalid key material");
		super.setKeyMaterial(key);
	}

	/**
	 * The nonce set on the cipher, else the key's IV.
	 */
	final byte[] nonce()
	{
		// An empty or null FNonce falls back to the key's IV; checkParams then validates the key
		// and nonce pair before use.
		byte[] nonce = ((FNonce != null ? FNonce.length : 0) > 0) ? FNonce : FKeyMaterial.getIV();
		SBChaCha20.checkParams(FKeyMaterial.getValue(), nonce);
		return nonce;
	}

	@Override
	protected void expandKeyForEncryption()
	{
		FPosition = 0;
	}

	@Override
	protected void expandKeyForDecryption()
	{
		FPosition = 0;
	}

	final void process(byte[] input, int inputOffset, byte[][] output, int outputOffset, int len)
	{
		byte[] key = FKeyMaterial.getValue();
		byte[] nonce = nonce();
		// There are 64 keystream bytes per block, so the starting block is the counter plus whole
		// blocks already used; for example counter 1 and position 100 give block 2.
		long block = (FCounter & 0xFFFFFFFFL) + (FPosition >>> 6);
		// The offset inside that block; position 100 gives 36.
		int skip = (int)(FPosition & 63);
		// The first skip bytes are zero filler so the keystream lines up; their output is computed
		// and then dropped, and only the len bytes after them are copied out.
		byte[] buf = new byte[skip + len];
		SBUtils.sbMove(input, inputOffset, buf, skip, len);
		SBChaCha20.xorKeyStream(key, nonce, block, buf, 0, buf, 0, skip + len);
		SBUtils.sbMove(buf, skip, output[0], outputOffset, len);
		FPosition += len;
	}

	@Override
	protected void encryptStreamBlock(byte[] input, int inputOffset, byte[][] output, int outputOffset, int len)
	{
		// XOR with the keystream is its own inverse, so encryption and decryption share process.
		process(input, inputOffset, output, outputOffset, len);
	}

	@Override
	protected void decryptStreamBlock(byte[] input, int inputOffset, byte[][] output, int outputOffset, int len)
	{
		process(input, inputOffset, output, outputOffset, len);
	}

	public static TElBuiltInChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class cls, int algorithm, TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInChaCha20SymmetricCrypto(algorithm, mode);
	}

	public static TElBuiltInChaCha20SymmetricCrypto create__fpcvirtualclassmethod__(Class cls, TSBBuiltInSymmetricCryptoMode mode)
	{
		return new TElBuiltInChaCha20SymmetricCrypto(mode);
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int algorithm)
	{
		return algorithm == SBConstants.SB_ALGORITHM_CNT_CHACHA20;
	}

	protected static boolean isAlgorithmSupported__fpcvirtualclassmethod__(Class cls, int algorithm, int mode)
	{
		return algorithm == SBConstants.SB_ALGORITHM_CNT_CHACHA20;
	}

	protected static boolean streamCipher__fpcvirtualclassmethod__(Class cls)
	{
		return true;
	}

	/**
	 * These values do not depend on the algorithm or OID: a 32-byte key and a block length of 1,
	 * as for a stream cipher.
	 */
	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, int algorithm, int[] keyLength, int[] blockLength)
	{
		keyLength[0] = 32;
		blockLength[0] = 1;
	}

	protected static void getDefaultKeyAndBlockLengths__fpcvirtualclassmethod__(Class cls, byte[] oid, int[] keyLength, int[] blockLength)
	{
		keyLength[0] = 32;
		blockLength[0] = 1;
	}
}
