/*
 * All constructors pass straight to TElSymmetricCrypto; only the mode-and-provider one fixes the
 * algorithm, while the others take it from their integer or OID argument.
 */
package ObnoRix.Base;

/**
 * Triple DES (EDE, three keys) symmetric crypto.
 */
public class TEl3DESSymmetricCrypto extends TElSymmetricCrypto
{
	public TEl3DESSymmetricCrypto(TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(mode, provider);
		// Set after super returns, so this value is what the object keeps.
		FAlgID = SBConstants.SB_ALGORITHM_CNT_3DES;
	}

	public TEl3DESSymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, provider);
	}

	public TEl3DESSymmetricCrypto(byte[] oid, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(oid, mode, provider);
	}

	public TEl3DESSymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, manager, provider);
	}
}
