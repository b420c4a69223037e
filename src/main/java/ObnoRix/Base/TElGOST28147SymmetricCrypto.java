/*
 * Adds two GOST 28147-89 settings to the base symmetric cipher. The setters only store them, and
 * passSettings writes them into FContext right after the base class initialises encryption or
 * decryption. Changes made afterwards take effect only at the next initialisation.
 */
package ObnoRix.Base;

/**
 * GOST 28147-89 symmetric crypto; the S-box parameter set and the key meshing of RFC 4357 go to the context when it is initialised.
 */
public class TElGOST28147SymmetricCrypto extends TElSymmetricCrypto
{
	protected byte[] FParamSet = SBUtils.emptyArray();
	protected boolean FUseKeyMeshing;

	public void setParamSet(byte[] value)
	{
		FParamSet = SBUtils.cloneArray(value);
	}

	public byte[] getParamSet()
	{
		// Returns the stored array itself, not a copy.
		return FParamSet;
	}

	public void setUseKeyMeshing(boolean value)
	{
		FUseKeyMeshing = value;
	}

	public boolean getUseKeyMeshing()
	{
		return FUseKeyMeshing;
	}

	final void passSettings()
	{
		// The parameter set is written only when non-empty, with a null field counting as empty,
		// so otherwise the context keeps whatever it had; key meshing is written on every call.
		if ((FParamSet != null ? FParamSet.length : 0) > 0)
			FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_PARAMSET), FParamSet);
		FContext.setContextProp(TByteArrayConst.assign(SBCryptoProv.SB_CTXPROP_GOST28147_1989_USE_KEY_MESHING), SBCryptoProvUtils.getBufferFromBool(FUseKeyMeshing));
	}

	@Override
	public void initializeEncryption()
	{
		super.initializeEncryption();
		// Settings are pushed on each initialisation, and only after the base class has run its
		// own.
		passSettings();
	}

	@Override
	public void initializeDecryption()
	{
		super.initializeDecryption();
		passSettings();
	}

	public TElGOST28147SymmetricCrypto(TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(mode, provider);
		// Only this constructor fixes the algorithm ID to GOST 28147-89; the others take it from
		// their arguments.
		FAlgID = SBConstants.SB_ALGORITHM_CNT_GOST_28147_1989;
	}

	public TElGOST28147SymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, provider);
	}

	public TElGOST28147SymmetricCrypto(byte[] oid, TSBSymmetricCryptoMode mode, TElCustomCryptoProvider provider)
	{
		super(oid, mode, provider);
	}

	public TElGOST28147SymmetricCrypto(int algorithm, TSBSymmetricCryptoMode mode, TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(algorithm, mode, manager, provider);
	}
}
