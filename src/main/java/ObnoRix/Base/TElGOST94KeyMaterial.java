/*
 * Holds a GOST R 34.10-94 key as a provider key object. The group values P, Q and A, the secret X
 * and the public Y are read as key properties through prop. Only Y can be set here, through
 * setProp, which calls checkNotBusy before writing. loadParameters and saveParameters move the
 * three parameter-set OIDs between the key and a TElGOST3410AlgorithmIdentifier.
 */
package ObnoRix.Base;

/**
 * GOST R 34.10-94 key material: the group (P, Q, A), the secret X and the public Y of the provider's key, and
 * the parameter sets (group, digest, encryption) of RFC 4357.
 */
public class TElGOST94KeyMaterial extends TElPublicKeyMaterial
{
	static {
		fpc_init_typed_consts_helper();
	}

	public TElGOST94KeyMaterial(TElCustomCryptoProvider provider)
	{
		super(provider);
		// Both constructors create the key at once, so FCryptoKey is set for every other method.
		FCryptoKey = FProvider.createKey(SBConstants.SB_ALGORITHM_PK_GOST_R3410_1994, 0, null);
	}

	public TElGOST94KeyMaterial(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(manager, provider);
		FCryptoKey = FProvider.createKey(SBConstants.SB_ALGORITHM_PK_GOST_R3410_1994, 0, null);
	}

	final byte[] prop(TByteArrayConst name)
	{
		// Passes an empty array as the default value for the requested property.
		return FCryptoKey.getKeyProp(TByteArrayConst.assign(name), SBUtils.emptyArray());
	}

	final void setProp(TByteArrayConst name, byte[] value)
	{
		checkNotBusy();
		FCryptoKey.setKeyProp(TByteArrayConst.assign(name), value);
	}

	/**
	 * Each getter asks the key on every call; nothing is cached in this object.
	 */
	public final byte[] getP()
	{
		return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_P);
	}

	public final byte[] getQ()
	{
		return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Q);
	}

	public final byte[] getA()
	{
		return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_A);
	}

	public final byte[] getX()
	{
		return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_X);
	}

	public final byte[] getY()
	{
		return prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y);
	}

	/**
	 * Y is the only key value this class can set.
	 */
	public final void setY(byte[] value)
	{
		setProp(SBCryptoProv.SB_KEYPROP_GOST_R3410_1994_Y, value);
	}

	@Override
	public void loadParameters(TElAlgorithmIdentifier params)
	{
		// A null or non-GOST identifier throws before any property is written.
		if (!(params instanceof TElGOST3410AlgorithmIdentifier))
			throw new EElPublicKeyCryptoError("Invalid key parameters");
		TElGOST3410AlgorithmIdentifier id = (TElGOST3410AlgorithmIdentifier)params;
		setProp(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET, id.getPublicKeyParamSet());
		setProp(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET, id.getDigestParamSet());
		setProp(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET, id.getEncryptionParamSet());
	}

	@Override
	public void saveParameters(TElAlgorithmIdentifier params)
	{
		if (!(params instanceof TElGOST3410AlgorithmIdentifier))
			throw new EElPublicKeyCryptoError("Invalid key parameters");
		TElGOST3410AlgorithmIdentifier id = (TElGOST3410AlgorithmIdentifier)params;
		// The reverse of loadParameters: the key's three properties are written into the
		// identifier.
		id.setPublicKeyParamSet(prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_PARAMSET));
		id.setDigestParamSet(prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_DIGEST_PARAMSET));
		id.setEncryptionParamSet(prop(SBCryptoProv.SB_KEYPROP_GOST_R3410_ENCRYPTION_PARAMSET));
	}

	@Override
	public boolean equals(TElKeyMaterial other, boolean publicOnly)
	{
		// Gives false for any other class or a missing key on either side; otherwise the key
		// compares itself, the public part only when publicOnly is true.
		if (!(other instanceof TElGOST94KeyMaterial) || FCryptoKey == null || other.FCryptoKey == null)
			return false;
		return FCryptoKey.equals(other.FCryptoKey, publicOnly, null);
	}

	@Override
	public Object clone()
	{
		// The copy is built on the same manager and provider with a fresh key, then takes this
		// object's state through assign.
		TElGOST94KeyMaterial result = new TElGOST94KeyMaterial(FProviderManager, FProvider);
		result.assign(this);
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
