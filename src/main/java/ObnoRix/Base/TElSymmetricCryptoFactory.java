package ObnoRix.Base;

/**
 * Makes the symmetric crypto object for an algorithm: the class that carries the algorithm's own
 * settings where there is one (3DES, RC2, RC4, GOST 28147-89, ChaCha20-Poly1305), else a plain
 * TElSymmetricCrypto; each runs through the set provider manager (the default one when none is
 * set).
 */
public class TElSymmetricCryptoFactory extends TSBBaseObject
{
	protected TElCustomCryptoProviderManager FCryptoProviderManager;

	public TElSymmetricCryptoFactory()
	{
		super();
	}

	public final void setCryptoProviderManager(TElCustomCryptoProviderManager value)
	{
		FCryptoProviderManager = value;
	}

	public TElSymmetricCrypto createInstance(int algorithm, TSBSymmetricCryptoMode mode)
	{
		switch (algorithm)
		{
			case SBConstants.SB_ALGORITHM_CNT_3DES:
				return new TEl3DESSymmetricCrypto(algorithm, mode, FCryptoProviderManager, null);
			case SBConstants.SB_ALGORITHM_CNT_RC2:
				return new TElRC2SymmetricCrypto(algorithm, mode, FCryptoProviderManager, null);
			case SBConstants.SB_ALGORITHM_CNT_RC4:
				return new TElRC4SymmetricCrypto(algorithm, mode, FCryptoProviderManager, null);
			case SBConstants.SB_ALGORITHM_CNT_GOST_28147_1989:
				return new TElGOST28147SymmetricCrypto(algorithm, mode, FCryptoProviderManager, null);
			case SBConstants.SB_ALGORITHM_CNT_CHACHA20:
				if (mode == TSBSymmetricCryptoMode.cmAEADChaCha20Poly1305)
					return new TElAEADChaCha20Poly1305SymmetricCrypto(algorithm, mode, FCryptoProviderManager, null);
				return new TElSymmetricCrypto(algorithm, mode, FCryptoProviderManager, null);
			default:
				return new TElSymmetricCrypto(algorithm, mode, FCryptoProviderManager, null);
		}
	}

	public TElSymmetricCrypto createInstance(byte[] oid, TSBSymmetricCryptoMode mode)
	{
		int algorithm = SBConstants.getAlgorithmByOID(oid, false);
		if (algorithm != 32767)
			return createInstance(algorithm, mode);
		return new TElSymmetricCrypto(oid, mode, FCryptoProviderManager, null);
	}

	/**
	 * Default key and block lengths (bytes) of the algorithm as the provider reports them; false
	 * when no provider supports it.
	 */
	public boolean getDefaultKeyAndBlockLengths(int algorithm, TElSymmetricKeyAndBlockLengths lengths)
	{
		TElCustomCryptoProviderManager manager = (FCryptoProviderManager != null) ? FCryptoProviderManager : SBCryptoProvManager.defaultCryptoProviderManager();
		if (!manager.isAlgorithmSupported(algorithm, 0))
			return false;
		TElSymmetricCrypto.getDefaultKeyAndBlockLengths(TElSymmetricCrypto.class, algorithm, lengths, manager, null);
		return true;
	}
}
