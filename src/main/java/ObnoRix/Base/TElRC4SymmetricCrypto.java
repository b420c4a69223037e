/*
 * Creates RC4 cipher objects over TElSymmetricCrypto and adds a keystream drop count that callers
 * read and write through an accessor pair.
 */
package ObnoRix.Base;

/**
 * RC4 stream cipher; the number of keystream bytes to drop first (RC4-drop[n]) goes to the provider when set.
 */
public class TElRC4SymmetricCrypto extends TElSymmetricCrypto
{
	/**
	 * Starts at 0, the Java default, until setSkipKeystreamBytes changes it; no range check is
	 * made here.
	 */
	protected int FSkipKeystreamBytes;

	/**
	 * Returns true whatever mode or algorithm the object was built with.
	 */
	@Override
	public boolean getIsStreamCipher()
	{
		return true;
	}

	public int getSkipKeystreamBytes()
	{
		return FSkipKeystreamBytes;
	}

	public void setSkipKeystreamBytes(int value)
	{
		FSkipKeystreamBytes = value;
	}

	public TElRC4SymmetricCrypto(TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(mode, provider);
		// Only this constructor fixes the algorithm to RC4; the others take it from their
		// arguments.
		FAlgID = SBConstants.SB_ALGORITHM_CNT_RC4;
	}

	public TElRC4SymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, provider);
	}

	public TElRC4SymmetricCrypto(byte[] oid, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(oid, mode, provider);
	}

	public TElRC4SymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, manager, provider);
	}
}
