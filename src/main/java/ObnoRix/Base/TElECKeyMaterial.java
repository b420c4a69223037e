/*
 * Wraps an EC key object created by the crypto provider and exposes its curve, secret scalar,
 * public point and domain parameters as typed accessors. Each getter reads a named key property
 * through prop or intProp, and each setter writes one through setProp, which calls checkNotBusy
 * before changing anything. saveParameters and loadParameters move the curve between the key
 * properties and a TElECAlgorithmIdentifier. They use the curve OID when one is present and
 * explicit parameters otherwise.
 */
package ObnoRix.Base;

/**
 * Elliptic curve key material: the curve (a named one or explicit domain parameters), the secret
 * scalar D and the public point Q, all kept as properties of the provider's EC key.
 */
public class TElECKeyMaterial extends TElPublicKeyMaterial
{
	static {
		fpc_init_typed_consts_helper();
	}

	public TElECKeyMaterial()
	{
		this((TElCustomCryptoProvider)null);
	}

	public TElECKeyMaterial(TElCustomCryptoProvider provider)
	{
		super(provider);
		// Each constructor creates the provider's EC key, so FCryptoKey is set before any property
		// accessor runs.
		FCryptoKey = FProvider.createKey(SBConstants.SB_ALGORITHM_PK_EC, 0, null);
	}

	public TElECKeyMaterial(TElCustomCryptoProviderManager manager, TElCustomCryptoProvider provider)
	{
		super(manager, provider);
		FCryptoKey = FProvider.createKey(SBConstants.SB_ALGORITHM_PK_EC, 0, null);
	}

	/**
	 * A property that is absent reads back as the empty array passed as the default.
	 */
	final byte[] prop(TByteArrayConst name)
	{
		return FCryptoKey.getKeyProp(TByteArrayConst.assign(name), SBUtils.emptyArray());
	}

	/**
	 * Decodes the property bytes as an integer, with 0 as the fallback value.
	 */
	final int intProp(TByteArrayConst name)
	{
		return SBCryptoProvUtils.getIntegerPropFromBuffer(prop(name), 0);
	}

	final void setProp(TByteArrayConst name, byte[] value)
	{
		checkNotBusy();
		FCryptoKey.setKeyProp(TByteArrayConst.assign(name), value);
	}

	public final void setCurve(int value)
	{
		setProp(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT, SBCryptoProvUtils.getBufferFromInteger(value));
	}

	public final int getCurve()
	{
		return intProp(SBCryptoProv.SB_KEYPROP_EC_CURVE_INT);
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

	public final byte[] getQX()
	{
		return prop(SBCryptoProv.SB_KEYPROP_EC_QX);
	}

	public final byte[] getQY()
	{
		return prop(SBCryptoProv.SB_KEYPROP_EC_QY);
	}

	public final byte[] getN()
	{
		return prop(SBCryptoProv.SB_KEYPROP_EC_N);
	}

	public final int getFieldBits()
	{
		return intProp(SBCryptoProv.SB_KEYPROP_EC_FIELD_BITS);
	}

	/**
	 * The SHA-2 hash whose size matches the curve's group order (SHA-1 for orders up to 160 bits).
	 */
	public final int getRecommendedHashAlgorithm()
	{
		// A 256-bit order gives SHA-256, a 521-bit one SHA-512 and a 163-bit one SHA-224. When the
		// subgroup size is unknown (0 or less), the field size is used in its place.
		int bits = intProp(SBCryptoProv.SB_KEYPROP_EC_SUBGROUP_BITS);
		if (bits <= 0)
			bits = getFieldBits();
		if (bits <= 160)
			return SBConstants.SB_ALGORITHM_DGST_SHA1;
		if (bits <= 224)
			return SBConstants.SB_ALGORITHM_DGST_SHA224;
		if (bits <= 256)
			return SBConstants.SB_ALGORITHM_DGST_SHA256;
		if (bits <= 384)
			return SBConstants.SB_ALGORITHM_DGST_SHA384;
		return SBConstants.SB_ALGORITHM_DGST_SHA512;
	}

	/**
	 * Sets the public point from its two coordinates.
	 */
	public final void importPublicKey(byte[] qx, int qxOffset, int qxSize, byte[] qy, int qyOffset, int qySize)
	{
		// Stores the slice starting at offset with length size from each buffer as that
		// coordinate.
		setProp(SBCryptoProv.SB_KEYPROP_EC_QX, SBUtils.cloneArray(qx, qxOffset, qxSize));
		setProp(SBCryptoProv.SB_KEYPROP_EC_QY, SBUtils.cloneArray(qy, qyOffset, qySize));
	}

	/**
	 * A new key pair on the curve already set.
	 */
	public final void generate()
	{
		// The key size handed to generate(int) is the field size of the curve set beforehand.
		generate(getFieldBits());
	}

	/**
	 * A named curve goes as its OID, other curves as explicit parameters.
	 */
	@Override
	public void saveParameters(TElAlgorithmIdentifier params)
	{
		if (!(params instanceof TElECAlgorithmIdentifier))
			throw new EElPublicKeyCryptoError("Invalid key parameters");
		TElECAlgorithmIdentifier id = (TElECAlgorithmIdentifier)params;
		// A non-empty curve OID takes precedence, and none of the explicit parameters are written
		// then.
		byte[] oid = prop(SBCryptoProv.SB_KEYPROP_EC_CURVE);
		if ((oid != null ? oid.length : 0) > 0)
		{
			id.setCurve(oid);
			return;
		}
		// Explicit path: copies the field, coefficients, order, cofactor, base point coordinates,
		// encoded base point and seed.
		id.setFieldID(prop(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE));
		id.setP(prop(SBCryptoProv.SB_KEYPROP_EC_P));
		id.setM(intProp(SBCryptoProv.SB_KEYPROP_EC_M));
		id.setK1(intProp(SBCryptoProv.SB_KEYPROP_EC_K1));
		id.setK2(intProp(SBCryptoProv.SB_KEYPROP_EC_K2));
		id.setK3(intProp(SBCryptoProv.SB_KEYPROP_EC_K3));
		id.setA(prop(SBCryptoProv.SB_KEYPROP_EC_A));
		id.setB(prop(SBCryptoProv.SB_KEYPROP_EC_B));
		id.setN(prop(SBCryptoProv.SB_KEYPROP_EC_N));
		id.setH(intProp(SBCryptoProv.SB_KEYPROP_EC_H));
		id.setX(prop(SBCryptoProv.SB_KEYPROP_EC_X));
		id.setY(prop(SBCryptoProv.SB_KEYPROP_EC_Y));
		id.setBase(prop(SBCryptoProv.SB_KEYPROP_EC_BP));
		id.setSeed(prop(SBCryptoProv.SB_KEYPROP_EC_SEED));
	}

	@Override
	public void loadParameters(TElAlgorithmIdentifier params)
	{
		if (!(params instanceof TElECAlgorithmIdentifier))
			throw new EElPublicKeyCryptoError("Invalid key parameters");
		TElECAlgorithmIdentifier id = (TElECAlgorithmIdentifier)params;
		// An identifier carrying a curve OID sets only the curve property. Without one, nothing is
		// loaded unless the identifier marks the curve as explicitly specified.
		byte[] oid = id.getCurve();
		if ((oid != null ? oid.length : 0) > 0)
		{
			setProp(SBCryptoProv.SB_KEYPROP_EC_CURVE, oid);
			return;
		}
		if (!id.getSpecifiedCurve())
			return;
		// Each explicit value goes into its own key property; integers are encoded with
		// getBufferFromInteger so that intProp can read them back.
		setProp(SBCryptoProv.SB_KEYPROP_EC_FIELD_TYPE_INT, SBCryptoProvUtils.getBufferFromInteger(id.getFieldType()));
		setProp(SBCryptoProv.SB_KEYPROP_EC_P, id.getP());
		setProp(SBCryptoProv.SB_KEYPROP_EC_M, SBCryptoProvUtils.getBufferFromInteger(id.getM()));
		setProp(SBCryptoProv.SB_KEYPROP_EC_K1, SBCryptoProvUtils.getBufferFromInteger(id.getK1()));
		setProp(SBCryptoProv.SB_KEYPROP_EC_K2, SBCryptoProvUtils.getBufferFromInteger(id.getK2()));
		setProp(SBCryptoProv.SB_KEYPROP_EC_K3, SBCryptoProvUtils.getBufferFromInteger(id.getK3()));
		setProp(SBCryptoProv.SB_KEYPROP_EC_A, id.getA());
		setProp(SBCryptoProv.SB_KEYPROP_EC_B, id.getB());
		setProp(SBCryptoProv.SB_KEYPROP_EC_N, id.getN());
		setProp(SBCryptoProv.SB_KEYPROP_EC_H, SBCryptoProvUtils.getBufferFromInteger(id.getH()));
		setProp(SBCryptoProv.SB_KEYPROP_EC_X, id.getX());
		setProp(SBCryptoProv.SB_KEYPROP_EC_Y, id.getY());
		setProp(SBCryptoProv.SB_KEYPROP_EC_SEED, id.getSeed());
	}

	/**
	 * Same curve and public point; with publicOnly false the secret scalars must match too.
	 */
	@Override
	public boolean equals(TElKeyMaterial other, boolean publicOnly)
	{
		// Anything other than EC key material, or a side without a key object, counts as unequal;
		// otherwise the comparison is left to the key objects.
		if (!(other instanceof TElECKeyMaterial) || FCryptoKey == null || other.FCryptoKey == null)
			return false;
		return FCryptoKey.equals(other.FCryptoKey, publicOnly, null);
	}

	@Override
	public Object clone()
	{
		// The copy shares this object's provider manager and provider and takes its key contents
		// through assign.
		TElECKeyMaterial result = new TElECKeyMaterial(FProviderManager, FProvider);
		result.assign(this);
		return result;
	}

	public static void fpc_init_typed_consts_helper()
	{
	}
}
