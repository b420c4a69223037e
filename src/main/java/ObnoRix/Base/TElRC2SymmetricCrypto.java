/*
 * Creates RC2 cipher objects. Every constructor passes its arguments to TElSymmetricCrypto
 * unchanged, and only the mode-and-provider one then sets the algorithm itself.
 */
package ObnoRix.Base;

/**
 * RC2 symmetric crypto.
 */
public class TElRC2SymmetricCrypto extends TElSymmetricCrypto
{
	public TElRC2SymmetricCrypto(TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(mode, provider);
		// The other constructors take the algorithm from their argument or OID, so only this one
		// fixes it to RC2.
		FAlgID = SBConstants.SB_ALGORITHM_CNT_RC2;
	}

	public TElRC2SymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, provider);
	}

	public TElRC2SymmetricCrypto(byte[] oid, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(oid, mode, provider);
	}

	public TElRC2SymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, manager, provider);
	}
}
