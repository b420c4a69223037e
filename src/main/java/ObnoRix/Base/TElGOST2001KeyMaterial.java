/*
 * Holds a GOST R 34.10-2001 key as a provider key object and exposes its values as key properties.
 * Every getter reads a property through prop, and every setter writes one through setProp, which
 * first calls checkNotBusy. loadParameters and saveParameters copy the three parameter-set OIDs
 * between the key and a TElGOST3410AlgorithmIdentifier in opposite directions.
 */
package ObnoRix.Base;

/**
 * GOST R 34.10-2001 key material: the secret D and the public point Q of the provider's key, and
 * the parameter sets (curve, digest, encryption) of RFC 4357.
 */
public class TElGOST2001KeyMaterial extends TElPublicKeyMaterial
{
	static {
		fpc_init_typed_consts_helper();
	}

	public TElGOST2001KeyMaterial(TElCustomCryptoProvider provider)
	{
		super(provider);
		// The key object is created at once, so FCryptoKey is set from construction on; both
		// constructors do the same.
		FCryptoKey = FProvider.createKey(SBConstants.SB_ALGORITHM_PK_GOST_R3410_2001, 0, null);
	}

	public TElGOST2001KeyMaterial(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(manager, provider);
		FCryptoKey = FProvider.createKey(SBConstants.SB_ALGORITHM_PK_GOST_R3410_2001, 0, null);
	}

	final byte[] prop(TByteArrayConst name)
	{
		// Passes an empty array as the default value for the requested property.
		return FCryptoKey.getKeyProp(TByteArrayConst.assign(name), SBUtils.emptyArray());
	}

	final void setProp(TByteArrayConst name, byte[] value)
	{
		// Every write goes through checkNotBusy first, before the key is touched.
		checkNotBusy();
		FCryptoKey.setKeyProp(TByteArrayConst.assign(name), value);
	}

	public final byte[] getD()
	{
		return prop(SBCryptoProv.SB_KEYPROP_EC_D);
	}

	public final void setD(byte[] value)
	{
		setProp(SBCryptoProv.SB_KEYPROP_EC_D, value);
	}

	public final byte[] getQ()
	{
		return prop(SBCryptoProv.SB_KEYPROP_EC_Q);
	}

	/**
	 * The public point as the certificate carries it: X then Y, each little-endian.
	 */
	public final void setQ(byte[] value)
	{
		setProp(SBCryptoProv.SB_KEYPROP_EC_Q, value);
	}

	@Override
	public void loadParameters(TElAlgorithmIdentifier params)
	{
		// Only a GOST 34.10 identifier carries these parameter sets; any other type, or null,
		// throws before any property changes.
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
		// A different key material class, or a null key on either side, gives false instead of
		// delegating to the key.
		if (!(other instanceof TElGOST2001KeyMaterial) || FCryptoKey == null || other.FCryptoKey == null)
			return false;
		return FCryptoKey.equals(other.FCryptoKey, publicOnly, null);
	}

	@Override
	public Object clone()
	{
		// The copy gets its own key from the same manager and provider, then assign brings this
		// object's state into it.
		TElGOST2001KeyMaterial result = new TElGOST2001KeyMaterial(FProviderManager, FProvider);
		result.assign(this);
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
