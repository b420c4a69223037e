/*
 * Holds one JSON Web Key of elliptic-curve, octet-sequence or RSA type, along with its id, use and
 * algorithm, and converts it between JSON, PEM text or certificates, library key-material objects
 * and freshly generated keys. Each loader starts by resetting state through clear(), fills the raw
 * byte fields, and then usually calls validate, which checks the fields against the requested use
 * and type and derives FPublic, FSecret and FBits. setKeyType guards the shared fields: switching
 * type empties the arrays that belong to other types, so arrays from a previous key type do not
 * linger. Savers read the same fields back out, either into JSON members or into RSA, EC or
 * symmetric key material, and saveToString can wrap the JSON with a password.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * State is the set of raw key members below; which of them carry meaning depends on FKeyType.
 */
public class TElJWKey extends TObject
{
	/**
	 * Secret bytes of an octet-sequence key, read from and written to the JSON member k; validate
	 * turns its length times 8 into FBits.
	 */
	protected byte[] FKey;
	/**
	 * RSA modulus, public exponent and private exponent, mapped to the JSON members n, e and d.
	 */
	protected byte[] FModulus, FExponent, FPrivateExponent;
	/**
	 * Optional RSA private parts mapped to p, q, dp, dq and qi; validate requires all five once
	 * any of them is set on a key that has a private exponent.
	 */
	protected byte[] FFirstPrimeFactor, FSecondPrimeFactor, FFirstFactorCRTExponent, FSecondFactorCRTExponent, FFirstCRTCoefficient;
	/**
	 * Elliptic-curve private scalar and public point coordinates, mapped to the JSON members d, x
	 * and y.
	 */
	protected byte[] FECD, FECX, FECY;
	/**
	 * Owner that supplies the crypto provider manager through getCPM; it may be null, in which
	 * case null is handed to every key-material constructor.
	 */
	protected TElJWCryptoBase FCrypto;
	protected String FKeyID;
	/**
	 * Declared use; when it is unknown, validate fills it in from the caller's expected use.
	 */
	protected TSBJWKeyUse FKeyUse;
	/**
	 * Explicit algorithms parsed from alg; the algorithm getters fall back to values derived from
	 * type and size when these are unknown.
	 */
	protected TSBJWKeyAlgorithm FKeyAlgorithm;
	protected TSBJWSignAlgorithm FSignAlgorithm;
	protected TSBJWKeyType FKeyType;
	/**
	 * Curve of an EC key; setECCurveValue leaves it jwecUnknown for names it does not match.
	 */
	protected TSBJWECCurve FECCurve;
	/**
	 * Key size in bits: curve bits for EC, 8 per byte for octet keys, and modulus bytes times 8
	 * for RSA in validate, or the material's own count in loadFromRSAKey.
	 */
	protected int FBits;
	/**
	 * Set by validate: true for octet and RSA keys, and for EC keys only when X is present.
	 */
	protected boolean FPublic;
	/**
	 * Set by validate: true for octet keys, and for RSA or EC keys that carry a private exponent
	 * or scalar.
	 */
	protected boolean FSecret;

	/**
	 * Copies every field except FCrypto. Byte arrays are shared by reference and not duplicated,
	 * so writing into an array's bytes affects both keys.
	 */
	public final void assign(TElJWKey source)
	{
		this.FKeyID = source.FKeyID;
		this.FKeyUse = source.FKeyUse;
		this.FKeyAlgorithm = source.FKeyAlgorithm;
		this.FSignAlgorithm = source.FSignAlgorithm;
		this.FKeyType = source.FKeyType;
		this.FBits = source.FBits;
		this.FPublic = source.FPublic;
		this.FSecret = source.FSecret;
		this.FECCurve = source.FECCurve;
		this.FECX = source.FECX;
		this.FECY = source.FECY;
		this.FECD = source.FECD;
		this.FKey = source.FKey;
		this.FModulus = source.FModulus;
		this.FExponent = source.FExponent;
		this.FPrivateExponent = source.FPrivateExponent;
		this.FFirstPrimeFactor = source.FFirstPrimeFactor;
		this.FSecondPrimeFactor = source.FSecondPrimeFactor;
		this.FFirstFactorCRTExponent = source.FFirstFactorCRTExponent;
		this.FSecondFactorCRTExponent = source.FSecondFactorCRTExponent;
		this.FFirstCRTCoefficient = source.FFirstCRTCoefficient;
	}

	/**
	 * Throws EElJWCryptoError naming the JSON member when isEmpty is true; callers pass the
	 * emptiness test already evaluated, for example the FKey length being 0 for k.
	 */
	protected final void checkNotEmpty(String name, boolean isEmpty)
	{
		if (isEmpty)
			throw new EElJWCryptoError(SBStrUtils.format("Value \"%s\" must not be empty", new Object[]{name}));
	}

	/**
	 * Rejects a key that contains a member this class cannot represent; loadFromJSON uses it for
	 * oth, which is refused whenever present.
	 */
	protected final void checkNotSuppoted(String name, boolean isPresent)
	{
		if (isPresent)
			throw new EElJWCryptoError(SBStrUtils.format("Key contains value \"%s\" which is not supported", new Object[]{name}));
	}

	/**
	 * Resets every field except FCrypto to its unknown, zero or empty value. Each array is reset
	 * through a one-element holder because SBUtils.setLength takes the array by reference and
	 * leaves the resized result in slot 0. That result must be copied back into the field, or the
	 * field would keep its old array.
	 */
	public final void clear()
	{
		FKeyID = "";
		FKeyUse = TSBJWKeyUse.jwuseUnknown;
		FKeyAlgorithm = TSBJWKeyAlgorithm.jwkalUnknown;
		FSignAlgorithm = TSBJWSignAlgorithm.jwsalUnknown;
		FKeyType = TSBJWKeyType.jwkUnknown;
		FBits = 0;
		FPublic = false;
		FSecret = false;
		FECCurve = TSBJWECCurve.jwecUnknown;
		{
			// This holder pattern recurs throughout the class: wrap the field, resize it, then
			// assign slot 0 back to the field.
			byte[][] _FECX = new byte[1][];
			system.fpc_initialize_array_dynarr(_FECX, 0);
			_FECX[0] = FECX;
			SBUtils.setLength(_FECX, 0);
			FECX = _FECX[0];
		}
		{
			byte[][] _FECY = new byte[1][];
			system.fpc_initialize_array_dynarr(_FECY, 0);
			_FECY[0] = FECY;
			SBUtils.setLength(_FECY, 0);
			FECY = _FECY[0];
		}
		{
			byte[][] _FECD = new byte[1][];
			system.fpc_initialize_array_dynarr(_FECD, 0);
			_FECD[0] = FECD;
			SBUtils.setLength(_FECD, 0);
			FECD = _FECD[0];
		}
		{
			byte[][] _key = new byte[1][];
			system.fpc_initialize_array_dynarr(_key, 0);
			_key[0] = FKey;
			SBUtils.setLength(_key, 0);
			FKey = _key[0];
		}
		{
			byte[][] _FModulus = new byte[1][];
			system.fpc_initialize_array_dynarr(_FModulus, 0);
			_FModulus[0] = FModulus;
			SBUtils.setLength(_FModulus, 0);
			FModulus = _FModulus[0];
		}
		{
			byte[][] _FExponent = new byte[1][];
			system.fpc_initialize_array_dynarr(_FExponent, 0);
			_FExponent[0] = FExponent;
			SBUtils.setLength(_FExponent, 0);
			FExponent = _FExponent[0];
		}
		{
			byte[][] _rsaKey = new byte[1][];
			system.fpc_initialize_array_dynarr(_rsaKey, 0);
			_rsaKey[0] = FPrivateExponent;
			SBUtils.setLength(_rsaKey, 0);
			FPrivateExponent = _rsaKey[0];
		}
		{
			byte[][] _FFirstPrimeFactor = new byte[1][];
			system.fpc_initialize_array_dynarr(_FFirstPrimeFactor, 0);
			_FFirstPrimeFactor[0] = FFirstPrimeFactor;
			SBUtils.setLength(_FFirstPrimeFactor, 0);
			FFirstPrimeFactor = _FFirstPrimeFactor[0];
		}
		{
			byte[][] _FSecondPrimeFactor = new byte[1][];
			system.fpc_initialize_array_dynarr(_FSecondPrimeFactor, 0);
			_FSecondPrimeFactor[0] = FSecondPrimeFactor;
			SBUtils.setLength(_FSecondPrimeFactor, 0);
			FSecondPrimeFactor = _FSecondPrimeFactor[0];
		}
		{
			byte[][] _FFirstFactorCRTExponent = new byte[1][];
			system.fpc_initialize_array_dynarr(_FFirstFactorCRTExponent, 0);
			_FFirstFactorCRTExponent[0] = FFirstFactorCRTExponent;
			SBUtils.setLength(_FFirstFactorCRTExponent, 0);
			FFirstFactorCRTExponent = _FFirstFactorCRTExponent[0];
		}
		{
			byte[][] _FSecondFactorCRTExponent = new byte[1][];
			system.fpc_initialize_array_dynarr(_FSecondFactorCRTExponent, 0);
			_FSecondFactorCRTExponent[0] = FSecondFactorCRTExponent;
			SBUtils.setLength(_FSecondFactorCRTExponent, 0);
			FSecondFactorCRTExponent = _FSecondFactorCRTExponent[0];
		}
		{
			byte[][] _FFirstCRTCoefficient = new byte[1][];
			system.fpc_initialize_array_dynarr(_FFirstCRTCoefficient, 0);
			_FFirstCRTCoefficient[0] = FFirstCRTCoefficient;
			SBUtils.setLength(_FFirstCRTCoefficient, 0);
			FFirstCRTCoefficient = _FFirstCRTCoefficient[0];
		}
	}

	/**
	 * Creates new random key material of the given type and size, replacing the current members. A
	 * type with ordinal 0 is rejected before any state changes. For EC, bits picks the curve and
	 * loadFromECKey copies the result. For octet keys, random bytes fill FKey directly. For RSA,
	 * the generated material is copied by loadFromRSAKey. Temporary material is freed in finally,
	 * so a failure during generation still releases it.
	 */
	public final void generate(TSBJWKeyType keyType, int bits)
	{
		if (keyType.fpcOrdinal() == 0)
			throw new EElJWCryptoError("Invalid key type");
		// Switching type first empties the arrays left from a previous key type, so old RSA
		// members, for example, do not survive generating an EC key.
		setKeyType(keyType);
		switch (keyType)
		{
		case jwkEllipticCurve:
			{
				TElECKeyMaterial key = new TElECKeyMaterial(getCPM(), null);
				try
				{
					// Only 256, 384 and 521 bits are accepted; each selects the curve constant
					// that loadFromECKey and saveToECKey pair with P-256, P-384 and P-521. Any
					// other size throws before generation starts.
					switch (bits)
					{
					case 256:
						key.setCurve(25101);
						break;
					case 384:
						key.setCurve(25102);
						break;
					case 521:
						key.setCurve(25103);
						break;
					default:
						throw new EElJWCryptoError("Unsupported key format");
					}
					key.generate();
					loadFromECKey(key);
				}
				finally
				{
					// The temporary object is released through a one-element holder, the same way
					// arrays are resized; every temporary object in this class is closed this way.
					Object[] resourceList = new Object[]{key};
					key = null;
					SBUtils.freeAndNil(resourceList);
					key = (TElECKeyMaterial)resourceList[0];
				}
			}
			break;
		case jwkOctetSequence:
			{
				// Bits round up to whole bytes: bits 100 gives (100 + 7) / 8 = 13 bytes, and FBits
				// then becomes 13 << 3 = 104, not 100.
				int bytes = (bits + 7) / 8;
				{
					byte[][] _key = new byte[1][];
					system.fpc_initialize_array_dynarr(_key, 0);
					_key[0] = FKey;
					SBUtils.setLength(_key, bytes);
					FKey = _key[0];
				}
				// Fills every byte of the freshly sized FKey with random data, starting at offset
				// 0.
				SBRandom.sbRndGenerate(FKey, 0, bytes);
				FBits = bytes << 3;
			}
			break;
		case jwkRSA:
			{
				TElRSAKeyMaterial keyMaterial = new TElRSAKeyMaterial(getCPM(), null);
				try
				{
					// bits is passed straight to the RSA generator; no size check is done here.
					keyMaterial.generate(bits);
					loadFromRSAKey(keyMaterial);
				}
				finally
				{
					Object[] resourceList = new Object[]{keyMaterial};
					keyMaterial = null;
					SBUtils.freeAndNil(resourceList);
					keyMaterial = (TElRSAKeyMaterial)resourceList[0];
				}
			}
			break;
		// Other types with a non-zero ordinal only get their type recorded, with no key members.
		default:
			break;
		}
	}

	/**
	 * Returns the owner's provider manager, or null when no owner was given; every key-material,
	 * factory and encryption call in this class receives this value.
	 */
	protected final TElCustomCryptoProviderManager getCPM()
	{
		return FCrypto == null ? null : FCrypto.getCPM();
	}

	/**
	 * Returns a key-management algorithm only for keys whose use is encryption; any other use
	 * gives jwkalUnknown even if alg was parsed. An explicit FKeyAlgorithm wins; otherwise the
	 * result follows the type and FBits.
	 */
	public final TSBJWKeyAlgorithm getKeyAlgorithm()
	{
		TSBJWKeyAlgorithm result = TSBJWKeyAlgorithm.jwkalUnknown;
		if (FKeyUse != TSBJWKeyUse.jwuseEncryption)
			result = TSBJWKeyAlgorithm.jwkalUnknown;
		else
		{
			result = FKeyAlgorithm;
			if (result != TSBJWKeyAlgorithm.jwkalUnknown)
				return result;
			switch (FKeyType)
			{
				case jwkEllipticCurve:
					// FBits below 192 picks the 128-bit variant, exactly 192 picks the 192-bit
					// one, and anything above picks the 256-bit one. For example, an EC key on a
					// 256-bit curve gives ECDH_ES_A256KW.
					if (FBits < 192)
						result = TSBJWKeyAlgorithm.jwkalECDH_ES_A128KW;
					else if (FBits == 192)
						result = TSBJWKeyAlgorithm.jwkalECDH_ES_A192KW;
					else
						result = TSBJWKeyAlgorithm.jwkalECDH_ES_A256KW;
					break;
				case jwkOctetSequence:
					// Same thresholds as the EC branch: a 16-byte key (128 bits) gives A128KW, 24
					// bytes gives A192KW, and 32 bytes gives A256KW.
					if (FBits < 192)
						result = TSBJWKeyAlgorithm.jwkalA128KW;
					else if (FBits == 192)
						result = TSBJWKeyAlgorithm.jwkalA192KW;
					else
						result = TSBJWKeyAlgorithm.jwkalA256KW;
					break;
				// RSA keys default to RSA_OAEP regardless of modulus size.
				case jwkRSA:
					result = TSBJWKeyAlgorithm.jwkalRSA_OAEP;
			}
		}
		return result;
	}

	/**
	 * Returns the explicit sign algorithm for signature keys; for other uses the explicit value is
	 * ignored. Whenever the result is still unknown, including for keys whose use is not
	 * signature, a default is derived from the type and FBits.
	 */
	public final TSBJWSignAlgorithm getSignAlgorithm()
	{
		TSBJWSignAlgorithm result = TSBJWSignAlgorithm.jwsalUnknown;
		if (FKeyUse != TSBJWKeyUse.jwuseSignature)
			result = TSBJWSignAlgorithm.jwsalUnknown;
		else
			result = FSignAlgorithm;
		if (result == TSBJWSignAlgorithm.jwsalUnknown)
		{
			switch (FKeyType)
			{
				case jwkEllipticCurve:
					// Only 256, 384 and 521 map to an algorithm. Any other size leaves the result
					// unknown.
					switch (FBits)
					{
						case 256:
							result = TSBJWSignAlgorithm.jwsalES256;
							break;
						case 384:
							result = TSBJWSignAlgorithm.jwsalES384;
							break;
						case 521:
							result = TSBJWSignAlgorithm.jwsalES512;
							break;
					}
					break;
				case jwkOctetSequence:
					// Octet keys map by exact length: 32 bytes give HS256, 48 give HS384 and 64
					// give HS512, while a 16-byte key stays jwsalUnknown.
					switch (FBits)
					{
						case 256:
							result = TSBJWSignAlgorithm.jwsalHS256;
							break;
						case 384:
							result = TSBJWSignAlgorithm.jwsalHS384;
							break;
						case 512:
							result = TSBJWSignAlgorithm.jwsalHS512;
							break;
					}
					break;
				case jwkRSA:
					// RSA keys default to RS256 at any size.
					result = TSBJWSignAlgorithm.jwsalRS256;
			}
		}
		return result;
	}

	/**
	 * Tests whether this key can serve a request for the given use, type and strength; an unknown
	 * or zero argument matches anything. A positive strength must equal FBits for EC and octet
	 * keys, but it is a minimum for RSA. A 2048-bit RSA key passes strength 1024 and 2048 but
	 * fails 4096, while a 256-bit octet key fails 128. A negative strength never matches.
	 */
	public final boolean isCompatible(TSBJWKeyUse keyUse, TSBJWKeyType keyType, int keyStrength)
	{
		boolean result = true;
		// A key with unknown use counts as fit for any requested use, and a request with unknown
		// use accepts any key.
		boolean found = keyUse == TSBJWKeyUse.jwuseUnknown || FKeyUse == TSBJWKeyUse.jwuseUnknown || FKeyUse == keyUse;
		if (found)
			found = keyType.fpcOrdinal() == 0 || FKeyType == keyType;
		if (found)
			if (keyStrength > 0)
				if (FKeyType != TSBJWKeyType.jwkRSA)
					found = FBits == keyStrength;
				else
					found = FBits >= keyStrength;
			else if (keyStrength < 0)
				found = false;
		result = found;
		return result;
	}

	/**
	 * Copies curve and point values from EC key material. The curve constant is mapped first, so
	 * an unsupported curve throws before any coordinate is copied. FBits comes from the
	 * ECCurveBits table indexed by the curve's ordinal. This method does not set the FPublic or
	 * FSecret flags.
	 */
	protected final void loadFromECKey(TElECKeyMaterial key)
	{
		setKeyType(TSBJWKeyType.jwkEllipticCurve);
		switch (key.getCurve())
		{
		case 25101:
			FECCurve = TSBJWECCurve.jwecP256;
			break;
		case 25102:
			FECCurve = TSBJWECCurve.jwecP384;
			break;
		case 25103:
			FECCurve = TSBJWECCurve.jwecP521;
			break;
		default:
			throw new EElJWCryptoError("Unsupported key format");
		}
		// X and Y are taken only when the material holds a public key, and D only when it holds a
		// secret key; the other arrays keep what they had, which after clear() or setKeyType is
		// empty.
		if (key.getPublicKey())
		{
			FECX = key.getQX();
			FECY = key.getQY();
		}
		if (key.getSecretKey())
			FECD = key.getD();
		FKeyType = TSBJWKeyType.jwkEllipticCurve;
		FBits = SBJWCrypto.ECCurveBits[FECCurve.fpcOrdinal()];
	}

	/**
	 * Fills the key from a JSON object, or from the best entry of a key set when the object has a
	 * keys member. keyDesignation and keyType are the expected use and type, and validate enforces
	 * them at the end of each successful path. A kty that parses to none of the three handled
	 * types reaches the throw after the switch.
	 */
	public final void loadFromJSON(TElJsonObject json, TSBJWKeyUse keyDesignation, TSBJWKeyType keyType)
	{
		clear();
		if (!json.valueExists("keys"))
		{
			FKeyID = SBJWCrypto.getJSONValueIfExists(json, "kid", "");
			setKeyUseValue(SBJWCrypto.getJSONValueIfExists(json, "use", ""));
			// The same alg string is parsed as both kinds of algorithm. When use is absent, a
			// recognised signature algorithm makes the key a signature key; failing that, a
			// recognised key algorithm makes it an encryption key.
			if (json.valueExists("alg"))
			{
				String alg = json.getStringValue("alg");
				FKeyAlgorithm = SBJWCrypto.parseKeyAlgorithm(alg);
				FSignAlgorithm = SBJWCrypto.parseSignAlgorithm(alg);
				if (FKeyUse == TSBJWKeyUse.jwuseUnknown)
				{
					if (FSignAlgorithm != TSBJWSignAlgorithm.jwsalUnknown)
						FKeyUse = TSBJWKeyUse.jwuseSignature;
					else if (FKeyAlgorithm != TSBJWKeyAlgorithm.jwkalUnknown)
						FKeyUse = TSBJWKeyUse.jwuseEncryption;
				}
			}
			// kty decides which members are read below; the value goes through setKeyType, so
			// arrays of other types stay empty.
			setKeyTypeValue(SBJWCrypto.getJSONValue(json, "kty"));
			switch (FKeyType)
			{
			case jwkEllipticCurve:
				setECCurveValue(SBJWCrypto.getJSONValue(json, "crv"));
				// x and y are requested with true and d with false; validate accepts a key without
				// d as long as x is present.
				FECX = SBJWCrypto.getJSONByteArrayUrl(json, "x", true);
				FECY = SBJWCrypto.getJSONByteArrayUrl(json, "y", true);
				FECD = SBJWCrypto.getJSONByteArrayUrl(json, "d", false);
				validate(keyDesignation, keyType);
				return;
			case jwkOctetSequence:
				FKey = SBJWCrypto.getJSONByteArrayUrl(json, "k", true);
				validate(keyDesignation, keyType);
				return;
			case jwkRSA:
				// The oth member is refused before any RSA member is read.
				checkNotSuppoted("oth", json.valueExists("oth"));
				// RSA members use the Int variant of the byte reader, unlike the EC and octet
				// members; only n and e are requested with true.
				FModulus = SBJWCrypto.getJSONByteArrayUrlInt(json, "n", true);
				FExponent = SBJWCrypto.getJSONByteArrayUrlInt(json, "e", true);
				FPrivateExponent = SBJWCrypto.getJSONByteArrayUrlInt(json, "d", false);
				FFirstPrimeFactor = SBJWCrypto.getJSONByteArrayUrlInt(json, "p", false);
				FSecondPrimeFactor = SBJWCrypto.getJSONByteArrayUrlInt(json, "q", false);
				FFirstFactorCRTExponent = SBJWCrypto.getJSONByteArrayUrlInt(json, "dp", false);
				FSecondFactorCRTExponent = SBJWCrypto.getJSONByteArrayUrlInt(json, "dq", false);
				FFirstCRTCoefficient = SBJWCrypto.getJSONByteArrayUrlInt(json, "qi", false);
				validate(keyDesignation, keyType);
				return;
			default:
				break;
			}
			throw new EElJWCryptoError("Unsupported key format");
		}
		else
		{
			// The key set is built with the same owner, loaded with the expected use, and asked
			// for the best match with an empty id and zero strengths; the chosen entry's fields
			// are copied by assign, which shares its arrays.
			TElJWKeySet jwks = new TElJWKeySet(FCrypto);
			try
			{
				jwks.loadFromJSON(json, keyDesignation);
				TElJWKey key = jwks.getBetterKey("", keyDesignation, keyType, 0, 0);
				// When the set yields no key, nothing is assigned and the fields keep the values
				// clear() set, so validate below runs on the cleared state.
				if (key != null)
					assign(key);
			}
			finally
			{
				Object[] resourceList = new Object[]{jwks};
				jwks = null;
				SBUtils.freeAndNil(resourceList);
				jwks = (TElJWKeySet)resourceList[0];
			}
			// Runs after the set is freed and checks the copied fields against the expected use
			// and type.
			validate(keyDesignation, keyType);
			return;
		}
	}

	/**
	 * Dispatches on the runtime class of the material after clear(). The RSA and EC branches copy
	 * values without calling validate, so FPublic and FSecret keep the false values clear() set.
	 * The symmetric branch validates as an octet key with no expected use. Any other material, and
	 * null, throw Unsupported key format.
	 */
	public final void loadFromKeyMaterial(TElKeyMaterial key)
	{
		clear();
		if (key instanceof TElRSAKeyMaterial)
			loadFromRSAKey((TElRSAKeyMaterial)key);
		else if (key instanceof TElECKeyMaterial)
			loadFromECKey((TElECKeyMaterial)key);
		else if (key instanceof TElSymmetricKeyMaterial)
		{
			setKeyType(TSBJWKeyType.jwkOctetSequence);
			FKey = ((TElSymmetricKeyMaterial)key).getKey();
			validate(TSBJWKeyUse.jwuseUnknown, TSBJWKeyType.jwkOctetSequence);
		}
		else
			throw new EElJWCryptoError("Unsupported key format");
	}

	/**
	 * Copies RSA values from key material. Public-only material yields n and e through its
	 * getters. For a secret key, the material's own secret encoding is exported into a temporary
	 * buffer and decoded into the eight components. If decoding reports failure, n, e and d come
	 * from getters instead and the CRT parts are emptied. FBits comes from the material's reported
	 * size, not from the modulus length.
	 */
	protected final void loadFromRSAKey(TElRSAKeyMaterial key)
	{
		// fmtLen carries the buffer size into and out of saveSecret.
		TSBInteger fmtLen = new TSBInteger();
		int ModulusSize = 0;
		int ExponentSize = 0;
		int PrivateExponentSize = 0;
		int FirstPrimeSize = 0;
		int SecondPrimeSize = 0;
		int FirstCRTExpSize = 0;
		int SecondCRTExpSize = 0;
		int CRTCoefSize = 0;
		byte[] passwd = new byte[0];
		byte[] rsaKey;
		boolean res;
		if (!key.getSecretKey())
		{
			FModulus = key.getPublicModulus();
			FExponent = key.getPublicExponent();
		}
		else
		{
			// the first call only reports the required buffer size
			TSBInteger.assign(0).fpcDeepCopy(fmtLen);
			key.saveSecret(passwd, 0, fmtLen);
			{
				byte[][] passwd_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(passwd_ref, 0);
				passwd_ref[0] = passwd;
				// The buffer is sized to the reported length before the second call fills it.
				SBUtils.setLength(passwd_ref, TSBInteger.assign(fmtLen));
				passwd = passwd_ref[0];
			}
			key.saveSecret(passwd, 0, fmtLen);
			{
				byte[][] passwd_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(passwd_ref, 0);
				passwd_ref[0] = passwd;
				// Trims the buffer to the length the filling call reported.
				SBUtils.setLength(passwd_ref, TSBInteger.assign(fmtLen));
				passwd = passwd_ref[0];
			}
			// A non-positive length means nothing was exported, so the method throws before any
			// field has changed.
			if (TSBInteger.lower_or_equal(fmtLen, 0))
				throw new EElJWCryptoError("Unsupported key format");
			else
				rsaKey = passwd;
			{
				// First decode: every output length starts at 0, and the lengths written back are
				// used to size each field array before the second decode fills them.
				int a_1 = TSBInteger.assign(fmtLen);
				byte[][] m_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(m_ref, 0);
				m_ref[0] = FModulus;
				int[] mdl_ref = new int[1];
				mdl_ref[0] = 0;
				byte[][] e_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(e_ref, 0);
				e_ref[0] = FExponent;
				int[] et_ref;
				et_ref = new int[1];
				et_ref[0] = 0;
				byte[][] d_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(d_ref, 0);
				d_ref[0] = FPrivateExponent;
				int[] dt_ref = new int[1];
				dt_ref[0] = 0;
				byte[][] prime = new byte[1][];
				system.fpc_initialize_array_dynarr(prime, 0);
				prime[0] = FFirstPrimeFactor;
				int[] p_ref = new int[1];
				p_ref[0] = 0;
				byte[][] prime2 = new byte[1][];
				system.fpc_initialize_array_dynarr(prime2, 0);
				prime2[0] = FSecondPrimeFactor;
				int[] p2_ref = new int[1];
				p2_ref[0] = 0;
				byte[][] first_crt_exponent = new byte[1][];
				system.fpc_initialize_array_dynarr(first_crt_exponent, 0);
				first_crt_exponent[0] = FFirstFactorCRTExponent;
				int[] first_crt_exponent_tag_len = new int[1];
				first_crt_exponent_tag_len[0] = 0;
				byte[][] second_crt_exponent = new byte[1][];
				system.fpc_initialize_array_dynarr(second_crt_exponent, 0);
				second_crt_exponent[0] = FSecondFactorCRTExponent;
				int[] second_crt_exponent_tag_len = new int[1];
				second_crt_exponent_tag_len[0] = 0;
				byte[][] first_crt_coeff = new byte[1][];
				system.fpc_initialize_array_dynarr(first_crt_coeff, 0);
				first_crt_coeff[0] = FFirstCRTCoefficient;
				int[] first_crt_coeff_tag_len = new int[1];
				first_crt_coeff_tag_len[0] = 0;
				key.decodePrivateKey(rsaKey, 0, a_1, m_ref, 0, mdl_ref, e_ref, 0, et_ref, d_ref, 0, dt_ref, prime, 0, p_ref, prime2, 0, p2_ref, first_crt_exponent, 0, first_crt_exponent_tag_len, second_crt_exponent, 0, second_crt_exponent_tag_len, first_crt_coeff, 0, first_crt_coeff_tag_len);
				FModulus = m_ref[0];
				ModulusSize = mdl_ref[0];
				FExponent = e_ref[0];
				ExponentSize = et_ref[0];
				FPrivateExponent = d_ref[0];
				PrivateExponentSize = dt_ref[0];
				FFirstPrimeFactor = prime[0];
				FirstPrimeSize = p_ref[0];
				FSecondPrimeFactor = prime2[0];
				SecondPrimeSize = p2_ref[0];
				FFirstFactorCRTExponent = first_crt_exponent[0];
				FirstCRTExpSize = first_crt_exponent_tag_len[0];
				FSecondFactorCRTExponent = second_crt_exponent[0];
				SecondCRTExpSize = second_crt_exponent_tag_len[0];
				FFirstCRTCoefficient = first_crt_coeff[0];
				CRTCoefSize = first_crt_coeff_tag_len[0];
				{
					// Each field is resized to the length the first pass reported.
					byte[][] _FModulus = new byte[1][];
					system.fpc_initialize_array_dynarr(_FModulus, 0);
					_FModulus[0] = FModulus;
					SBUtils.setLength(_FModulus, ModulusSize);
					FModulus = _FModulus[0];
				}
				{
					byte[][] _FExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FExponent, 0);
					_FExponent[0] = FExponent;
					SBUtils.setLength(_FExponent, ExponentSize);
					FExponent = _FExponent[0];
				}
				{
					byte[][] _rsaKey = new byte[1][];
					system.fpc_initialize_array_dynarr(_rsaKey, 0);
					_rsaKey[0] = FPrivateExponent;
					SBUtils.setLength(_rsaKey, PrivateExponentSize);
					FPrivateExponent = _rsaKey[0];
				}
				{
					byte[][] _FFirstPrimeFactor = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstPrimeFactor, 0);
					_FFirstPrimeFactor[0] = FFirstPrimeFactor;
					SBUtils.setLength(_FFirstPrimeFactor, FirstPrimeSize);
					FFirstPrimeFactor = _FFirstPrimeFactor[0];
				}
				{
					byte[][] _FSecondPrimeFactor = new byte[1][];
					system.fpc_initialize_array_dynarr(_FSecondPrimeFactor, 0);
					_FSecondPrimeFactor[0] = FSecondPrimeFactor;
					SBUtils.setLength(_FSecondPrimeFactor, SecondPrimeSize);
					FSecondPrimeFactor = _FSecondPrimeFactor[0];
				}
				{
					byte[][] _FFirstFactorCRTExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstFactorCRTExponent, 0);
					_FFirstFactorCRTExponent[0] = FFirstFactorCRTExponent;
					SBUtils.setLength(_FFirstFactorCRTExponent, FirstCRTExpSize);
					FFirstFactorCRTExponent = _FFirstFactorCRTExponent[0];
				}
				{
					byte[][] _FSecondFactorCRTExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FSecondFactorCRTExponent, 0);
					_FSecondFactorCRTExponent[0] = FSecondFactorCRTExponent;
					SBUtils.setLength(_FSecondFactorCRTExponent, SecondCRTExpSize);
					FSecondFactorCRTExponent = _FSecondFactorCRTExponent[0];
				}
				{
					byte[][] _FFirstCRTCoefficient = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstCRTCoefficient, 0);
					_FFirstCRTCoefficient[0] = FFirstCRTCoefficient;
					SBUtils.setLength(_FFirstCRTCoefficient, CRTCoefSize);
					FFirstCRTCoefficient = _FFirstCRTCoefficient[0];
				}
			}

			{
				// The second decode passes the sized arrays with their lengths; its success flag
				// chooses between the decoded parts and the getter fallback below.
				int a_2 = TSBInteger.assign(fmtLen);
				byte[][] p_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(p_ref, 0);
				p_ref[0] = FModulus;
				int[] len_p_ref = new int[1];
				len_p_ref[0] = ModulusSize;
				byte[][] pe_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(pe_ref, 0);
				pe_ref[0] = FExponent;
				int[] len_pe_ref = new int[1];
				len_pe_ref[0] = ExponentSize;
				byte[][] pd_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(pd_ref, 0);
				pd_ref[0] = FPrivateExponent;
				int[] len_pd_ref = new int[1];
				len_pd_ref[0] = PrivateExponentSize;
				byte[][] first_pp_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(first_pp_ref, 0);
				first_pp_ref[0] = FFirstPrimeFactor;
				int[] len_first_pp_ref = new int[1];
				len_first_pp_ref[0] = FirstPrimeSize;
				byte[][] second_pp_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(second_pp_ref, 0);
				second_pp_ref[0] = FSecondPrimeFactor;
				int[] len_second_pp_ref = new int[1];
				len_second_pp_ref[0] = SecondPrimeSize;
				byte[][] first_pp_exponent_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(first_pp_exponent_ref, 0);
				first_pp_exponent_ref[0] = FFirstFactorCRTExponent;
				int[] len_first_pp_exponent_ref = new int[1];
				len_first_pp_exponent_ref[0] = FirstCRTExpSize;
				byte[][] second_pp_exponent_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(second_pp_exponent_ref, 0);
				second_pp_exponent_ref[0] = FSecondFactorCRTExponent;
				int[] len_second_pp_exponent_ref = new int[1];
				len_second_pp_exponent_ref[0] = SecondCRTExpSize;
				byte[][] crt_coeff_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(crt_coeff_ref, 0);
				crt_coeff_ref[0] = FFirstCRTCoefficient;
				int[] len_crt_coeff_ref = new int[1];
				len_crt_coeff_ref[0] = CRTCoefSize;
				res = key.decodePrivateKey(rsaKey, 0, a_2, p_ref, 0, len_p_ref, pe_ref, 0, len_pe_ref, pd_ref, 0, len_pd_ref, first_pp_ref, 0, len_first_pp_ref, second_pp_ref, 0, len_second_pp_ref, first_pp_exponent_ref, 0, len_first_pp_exponent_ref, second_pp_exponent_ref, 0, len_second_pp_exponent_ref, crt_coeff_ref, 0, len_crt_coeff_ref);
				FModulus = p_ref[0];
				ModulusSize = len_p_ref[0];
				FExponent = pe_ref[0];
				ExponentSize = len_pe_ref[0];
				FPrivateExponent = pd_ref[0];
				PrivateExponentSize = len_pd_ref[0];
				FFirstPrimeFactor = first_pp_ref[0];
				FirstPrimeSize = len_first_pp_ref[0];
				FSecondPrimeFactor = second_pp_ref[0];
				SecondPrimeSize = len_second_pp_ref[0];
				FFirstFactorCRTExponent = first_pp_exponent_ref[0];
				FirstCRTExpSize = len_first_pp_exponent_ref[0];
				FSecondFactorCRTExponent = second_pp_exponent_ref[0];
				SecondCRTExpSize = len_second_pp_exponent_ref[0];
				FFirstCRTCoefficient = crt_coeff_ref[0];
				CRTCoefSize = len_crt_coeff_ref[0];
			}

			// On failure only n, e and d are recovered, from getters. The primes and CRT parts are
			// emptied, so validate later skips its five-part check.
			if (!res)
			{
				FModulus = key.getPublicModulus();
				FExponent = key.getPublicExponent();
				FPrivateExponent = key.getPrivateExponent();
				{
					byte[][] _FFirstPrimeFactor = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstPrimeFactor, 0);
					_FFirstPrimeFactor[0] = FFirstPrimeFactor;
					SBUtils.setLength(_FFirstPrimeFactor, 0);
					FFirstPrimeFactor = _FFirstPrimeFactor[0];
				}
				{
					byte[][] _FSecondPrimeFactor = new byte[1][];
					system.fpc_initialize_array_dynarr(_FSecondPrimeFactor, 0);
					_FSecondPrimeFactor[0] = FSecondPrimeFactor;
					SBUtils.setLength(_FSecondPrimeFactor, 0);
					FSecondPrimeFactor = _FSecondPrimeFactor[0];
				}
				{
					byte[][] _FFirstFactorCRTExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstFactorCRTExponent, 0);
					_FFirstFactorCRTExponent[0] = FFirstFactorCRTExponent;
					SBUtils.setLength(_FFirstFactorCRTExponent, 0);
					FFirstFactorCRTExponent = _FFirstFactorCRTExponent[0];
				}
				{
					byte[][] _FSecondFactorCRTExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FSecondFactorCRTExponent, 0);
					_FSecondFactorCRTExponent[0] = FSecondFactorCRTExponent;
					SBUtils.setLength(_FSecondFactorCRTExponent, 0);
					FSecondFactorCRTExponent = _FSecondFactorCRTExponent[0];
				}
				{
					byte[][] _FFirstCRTCoefficient = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstCRTCoefficient, 0);
					_FFirstCRTCoefficient[0] = FFirstCRTCoefficient;
					SBUtils.setLength(_FFirstCRTCoefficient, 0);
					FFirstCRTCoefficient = _FFirstCRTCoefficient[0];
				}
			}
			else
			{
				{
					// On success each array is trimmed to the exact length the decoder wrote on
					// this pass.
					byte[][] _FModulus = new byte[1][];
					system.fpc_initialize_array_dynarr(_FModulus, 0);
					_FModulus[0] = FModulus;
					SBUtils.setLength(_FModulus, ModulusSize);
					FModulus = _FModulus[0];
				}
				{
					byte[][] _FExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FExponent, 0);
					_FExponent[0] = FExponent;
					SBUtils.setLength(_FExponent, ExponentSize);
					FExponent = _FExponent[0];
				}
				{
					byte[][] _rsaKey = new byte[1][];
					system.fpc_initialize_array_dynarr(_rsaKey, 0);
					_rsaKey[0] = FPrivateExponent;
					SBUtils.setLength(_rsaKey, PrivateExponentSize);
					FPrivateExponent = _rsaKey[0];
				}
				{
					byte[][] _FFirstPrimeFactor = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstPrimeFactor, 0);
					_FFirstPrimeFactor[0] = FFirstPrimeFactor;
					SBUtils.setLength(_FFirstPrimeFactor, FirstPrimeSize);
					FFirstPrimeFactor = _FFirstPrimeFactor[0];
				}
				{
					byte[][] _FSecondPrimeFactor = new byte[1][];
					system.fpc_initialize_array_dynarr(_FSecondPrimeFactor, 0);
					_FSecondPrimeFactor[0] = FSecondPrimeFactor;
					SBUtils.setLength(_FSecondPrimeFactor, SecondPrimeSize);
					FSecondPrimeFactor = _FSecondPrimeFactor[0];
				}
				{
					byte[][] _FFirstFactorCRTExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstFactorCRTExponent, 0);
					_FFirstFactorCRTExponent[0] = FFirstFactorCRTExponent;
					SBUtils.setLength(_FFirstFactorCRTExponent, FirstCRTExpSize);
					FFirstFactorCRTExponent = _FFirstFactorCRTExponent[0];
				}
				{
					byte[][] _FSecondFactorCRTExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FSecondFactorCRTExponent, 0);
					_FSecondFactorCRTExponent[0] = FSecondFactorCRTExponent;
					SBUtils.setLength(_FSecondFactorCRTExponent, SecondCRTExpSize);
					FSecondFactorCRTExponent = _FSecondFactorCRTExponent[0];
				}
				{
					byte[][] _FFirstCRTCoefficient = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstCRTCoefficient, 0);
					_FFirstCRTCoefficient[0] = FFirstCRTCoefficient;
					SBUtils.setLength(_FFirstCRTCoefficient, CRTCoefSize);
					FFirstCRTCoefficient = _FFirstCRTCoefficient[0];
				}
			}
			{
				// The temporary export buffer goes to releaseArray once either branch has run.
				byte[][] _rsaKey = new byte[1][];
				system.fpc_initialize_array_dynarr(_rsaKey, 0);
				_rsaKey[0] = rsaKey;
				SBUtils.releaseArray(_rsaKey);
				rsaKey = _rsaKey[0];
			}
		}
		// Set for both public and secret material; FBits is the material's own bit count.
		FKeyType = TSBJWKeyType.jwkRSA;
		FBits = key.getBits();
	}

	/**
	 * Detects the text's format and loads from it. A certificate PEM header is tested before the
	 * generic PEM header, because both contain -----BEGIN. Text containing { is read as JSON.
	 * Other text is decrypted with the password when isCompactSerialized gives 5 and a password is
	 * given. Otherwise the text's UTF-8 bytes become an octet key with unknown use, and keyuse and
	 * keyType are not applied on that path.
	 */
	public final void loadFromString(String keyDesignation, String password, TSBJWKeyUse keyuse, TSBJWKeyType keyType) throws Exception
	{
		byte[] b;
		clear();
		if (SBStrUtils.stringIndexOf(keyDesignation, "-----BEGIN CERTIFICATE") >= 1)
		{
			b = SBStrUtils.strToUTF8(keyDesignation);
			TElX509Certificate cert = new TElX509Certificate(null);
			try
			{
				// PEM parse errors are raised through raiseX509Error before the key material is
				// read; the certificate is freed in finally, and validate runs only after that.
				SBX509.raiseX509Error(cert.loadFromBufferPEM(b, 0, (b != null) ? b.length : 0, password));
				loadFromKeyMaterial(cert.getKeyMaterial());
			}
			finally
			{
				Object[] resourceList = new Object[]{cert};
				cert = null;
				SBUtils.freeAndNil(resourceList);
				cert = (TElX509Certificate)resourceList[0];
			}
			validate(keyuse, keyType);
		}
		else if (SBStrUtils.stringIndexOf(keyDesignation, "-----BEGIN") >= 1)
		{
			b = SBStrUtils.strToUTF8(keyDesignation);
			// The factory creates key material from the PEM bytes and password; the material and
			// the factory are freed in nested finally blocks, inner first, and validate runs
			// afterwards.
			TElPublicKeyCryptoFactory fac = new TElPublicKeyCryptoFactory(getCPM(), null);
			try
			{
				TElPublicKeyMaterial key = fac.createKeyInstance(b, 0, (b != null) ? b.length : 0, password);
				try
				{
					loadFromKeyMaterial(key);
				}
				finally
				{
					Object[] resourceList = new Object[]{key};
					key = null;
					SBUtils.freeAndNil(resourceList);
					key = (TElPublicKeyMaterial)resourceList[0];
				}
			}
			finally
			{
				Object[] resourceList = new Object[]{fac};
				fac = null;
				SBUtils.freeAndNil(resourceList);
				fac = (TElPublicKeyCryptoFactory)resourceList[0];
			}
			validate(keyuse, keyType);
		}
		else if (SBStrUtils.stringIndexOf(keyDesignation, (char)((short)'{')) >= 1)
		{
			// loadFromJSON runs its own validate with keyuse and keyType, so no separate call
			// follows here.
			TElJsonObject json = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, keyDesignation), true);
			try
			{
				loadFromJSON(json, keyuse, keyType);
			}
			finally
			{
				Object[] resourceList = new Object[]{json};
				json = null;
				SBUtils.freeAndNil(resourceList);
				json = (TElJsonObject)resourceList[0];
			}
		}
		else if (SBJWCrypto.isCompactSerialized(keyDesignation) != 5 || SBStrUtils.stringIsEmpty(password))
			setOctetSequence(SBStrUtils.strToUTF8(keyDesignation), TSBJWKeyUse.jwuseUnknown);
		else
		{
			// A null decryption result raises a plain Exception, not EElJWCryptoError; the
			// decrypted object is freed in finally after loading.
			TElJsonObject json = SBJWCrypto.jwDecrypt(keyDesignation, password, getCPM());
			if (json == null)
				throw new Exception("Invalid key information");
			try
			{
				loadFromJSON(json, keyuse, keyType);
			}
			finally
			{
				Object[] resourceList = new Object[]{json};
				json = null;
				SBUtils.freeAndNil(resourceList);
				json = (TElJsonObject)resourceList[0];
			}
		}
	}

	/**
	 * Writes this EC key into key material after clearing it. The curve is set first, and
	 * jwecUnknown throws. With isPublicKey, X and Y must both be non-empty and are imported as the
	 * public point. Otherwise only D is required and only D is set, so X and Y are not written
	 * into the material on that path.
	 */
	protected final void saveToECKey(TElECKeyMaterial key, boolean isPublicKey)
	{
		if (FKeyType != TSBJWKeyType.jwkEllipticCurve)
			throw new EElJWCryptoError("Invalid key type");
		key.clear();
		switch (FECCurve)
		{
		case jwecP256:
			key.setCurve(25101);
			break;
		case jwecP384:
			key.setCurve(25102);
			break;
		case jwecP521:
			key.setCurve(25103);
			break;
		case jwecUnknown:
			throw new EElJWCryptoError("Unsupported key format");
		}
		if (isPublicKey)
		{
			if ( ((FECX != null) ? FECX.length : 0) == 0 || ((FECY != null) ? FECY.length : 0) == 0)
				throw new EElJWCryptoError("Incomplete key information");
			else
			{
				int a = ((FECX != null) ? FECX.length : 0);
				int b = ((FECY != null) ? FECY.length : 0);
				key.importPublicKey(FECX, 0, a, FECY, 0, b);
			}
		}
		else if ( ((FECD != null) ? FECD.length : 0) == 0)
			throw new EElJWCryptoError("Incomplete key information");
		else
			key.setD(FECD);
	}

	/**
	 * Builds a new JSON object that the caller frees, as saveToString does. kty is always written,
	 * while kid, use and alg are skipped when skipExtendedValues is true. alg comes from
	 * getKeyAlgorithm or getSignAlgorithm, so a derived default is written even when no alg was
	 * loaded. publicPortion drops d for EC keys and d, p, q, dp, dq and qi for RSA keys; octet
	 * keys write k in both cases.
	 */
	public final TElJsonObject saveToJSON(boolean publicPortion, boolean skipExtendedValues)
	{
		TElJsonObject json = new TElJsonObject();
		if (!skipExtendedValues)
		{
			SBJWCrypto.saveStringToJSON(json, "kid", FKeyID);
			// The string tables are indexed by enum ordinal, so their order must match the enum
			// declarations.
			SBJWCrypto.saveStringToJSON(json, "use", SBJWCrypto.SKeyUseValues[FKeyUse.fpcOrdinal()]);
			// No alg member is written when the use is unknown.
			switch (FKeyUse)
			{
				case jwuseEncryption:
					SBJWCrypto.saveStringToJSON(json, "alg", SBJWCrypto.SKeyAlgorithmValues[getKeyAlgorithm().fpcOrdinal()]);
					break;
				case jwuseSignature:
					SBJWCrypto.saveStringToJSON(json, "alg", SBJWCrypto.SSignAlgorithmValues[getSignAlgorithm().fpcOrdinal()]);
					break;
			}
		}
		SBJWCrypto.saveStringToJSON(json, "kty", SBJWCrypto.SKeyTypeValues[FKeyType.fpcOrdinal()]);
		switch (FKeyType)
		{
		case jwkEllipticCurve:
			SBJWCrypto.saveStringToJSON(json, "crv", SBJWCrypto.SECCurveValues[FECCurve.fpcOrdinal()]);
			SBJWCrypto.saveByteArrayUrlToJSON(json, "x", FECX);
			SBJWCrypto.saveByteArrayUrlToJSON(json, "y", FECY);
			if (!publicPortion)
				SBJWCrypto.saveByteArrayUrlToJSON(json, "d", FECD);
			break;
		case jwkOctetSequence:
			SBJWCrypto.saveByteArrayUrlToJSON(json, "k", FKey);
			break;
		case jwkRSA:
			SBJWCrypto.saveByteArrayUrlIntToJSON(json, "n", FModulus);
			SBJWCrypto.saveByteArrayUrlIntToJSON(json, "e", FExponent);
			if (!publicPortion)
			{
				SBJWCrypto.saveByteArrayUrlIntToJSON(json, "d", FPrivateExponent);
				SBJWCrypto.saveByteArrayUrlIntToJSON(json, "p", FFirstPrimeFactor);
				SBJWCrypto.saveByteArrayUrlIntToJSON(json, "q", FSecondPrimeFactor);
				SBJWCrypto.saveByteArrayUrlIntToJSON(json, "dp", FFirstFactorCRTExponent);
				SBJWCrypto.saveByteArrayUrlIntToJSON(json, "dq", FSecondFactorCRTExponent);
				SBJWCrypto.saveByteArrayUrlIntToJSON(json, "qi", FFirstCRTCoefficient);
			}
			break;
		default:
			break;
		}
		return json;
	}

	/**
	 * Dispatches on the material's runtime class. RSA and EC targets get type checks inside their
	 * savers. A symmetric target only checks for an octet key and receives FKey as stored, with
	 * isPublicKey unused. Other classes, and null, throw.
	 */
	public final void saveToKeyMaterial(TElKeyMaterial key, boolean isPublicKey)
	{
		if (key instanceof TElRSAKeyMaterial)
			saveToRSAKey((TElRSAKeyMaterial)key, isPublicKey);
		else if (key instanceof TElECKeyMaterial)
			saveToECKey((TElECKeyMaterial)key, isPublicKey);
		else if (key instanceof TElSymmetricKeyMaterial)
		{
			if (FKeyType != TSBJWKeyType.jwkOctetSequence)
				throw new EElJWCryptoError("Invalid key type");
			((TElSymmetricKeyMaterial)key).setKey(FKey);
		}
		else
			throw new EElJWCryptoError("Unsupported key format");
	}

	/**
	 * Encodes the RSA members and loads the result into the cleared material; n and e are required
	 * in every case. For a private save, any CRT part selects the eight-part encoder. Failing
	 * that, any prime selects the material's own five-part encoder, and failing that, d alone
	 * selects the three-part encoder. A public save, or a private save with none of these, encodes
	 * only n and e with the RSA encryption OID. Any encoder failure throws Invalid key
	 * information.
	 */
	protected final void saveToRSAKey(TElRSAKeyMaterial key, boolean isPublicKey)
	{
		TSBInteger fmtLen = new TSBInteger();
		byte[] passwd = new byte[0];
		boolean res;
		int len;
		byte[] rsaKey;
		if (FKeyType != TSBJWKeyType.jwkRSA)
			throw new EElJWCryptoError("Invalid key type");
		key.clear();
		if ( ((FModulus != null) ? FModulus.length : 0) == 0 || ((FExponent != null) ? FExponent.length : 0) == 0)
			throw new EElJWCryptoError("Incomplete key information");
		// each encoder is called twice: first to get the buffer size, then to fill the buffer
		if (!isPublicKey && ( ((FFirstFactorCRTExponent != null) ? FFirstFactorCRTExponent.length : 0) > 0 || ((FSecondFactorCRTExponent != null) ? FSecondFactorCRTExponent.length : 0) > 0 || ((FFirstCRTCoefficient != null) ? FFirstCRTCoefficient.length : 0) > 0))
		{
			{
				byte[] m = FModulus;
				byte[] e = FExponent;
				byte[] d = FPrivateExponent;
				byte[] p_ = FFirstPrimeFactor;
				byte[] p2 = FSecondPrimeFactor;
				byte[] rsaCRTExp = FFirstFactorCRTExponent;
				byte[] dp2 = FSecondFactorCRTExponent;
				byte[] rsaCRTCoef = FFirstCRTCoefficient;
				byte[][] k_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(k_ref, 0);
				k_ref[0] = passwd;
				int[] lenk_ref = new int[1];
				lenk_ref[0] = 0;
				SBRSA.encodePrivateKey(m, e, d, p_, p2, rsaCRTExp, dp2, rsaCRTCoef, k_ref, lenk_ref);
				passwd = k_ref[0];
				len = lenk_ref[0];
				{
					byte[][] _passwd = new byte[1][];
					system.fpc_initialize_array_dynarr(_passwd, 0);
					_passwd[0] = passwd;
					SBUtils.setLength(_passwd, len);
					passwd = _passwd[0];
				}
			}

			{
				byte[] m = FModulus;
				byte[] e = FExponent;
				byte[] d = FPrivateExponent;
				byte[] p_ = FFirstPrimeFactor;
				byte[] p2 = FSecondPrimeFactor;
				byte[] rsaCRTExp = FFirstFactorCRTExponent;
				byte[] dp2 = FSecondFactorCRTExponent;
				byte[] rsaCRTCoef = FFirstCRTCoefficient;
				byte[][] k_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(k_ref, 0);
				k_ref[0] = passwd;
				int[] lenk_ref = new int[1];
				lenk_ref[0] = len;
				res = SBRSA.encodePrivateKey(m, e, d, p_, p2, rsaCRTExp, dp2, rsaCRTCoef, k_ref, lenk_ref);
				passwd = k_ref[0];
				len = lenk_ref[0];
			}

			// Only the filling pass's result decides success.
			if (!res)
				throw new EElJWCryptoError("Invalid key information");
			// The loaded length is the one the filling pass reported.
			key.loadSecret(passwd, 0, len);
		}
		else if (!isPublicKey && ( ((FFirstPrimeFactor != null) ? FFirstPrimeFactor.length : 0) > 0 || ((FSecondPrimeFactor != null) ? FSecondPrimeFactor.length : 0) > 0))
		{
			// fmtLen starts at 0 and the buffer is empty, so the first encoder call only reports
			// the needed size in fmtLen.
			TSBInteger.assign(0).fpcDeepCopy(fmtLen);
			{
				byte[][] k_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(k_ref, 0);
				k_ref[0] = passwd;
				SBUtils.setLength(k_ref, 0);
				passwd = k_ref[0];
			}
			{
				byte[] m = FModulus;
				byte[] e = FExponent;
				byte[] d = FPrivateExponent;
				byte[] p_ = FFirstPrimeFactor;
				byte[] p2 = FSecondPrimeFactor;
				// Empty p or q arrays pass length 0; this branch is reached when at least one of
				// them is non-empty.
				key.encodePrivateKey(m, 0, (m != null) ? m.length : 0, e, 0, (e != null) ? e.length : 0, d, 0, (d != null) ? d.length : 0, p_, 0, (p_ != null) ? p_.length : 0, p2, 0, (p2 != null) ? p2.length : 0, passwd, 0, fmtLen);
			}
			{
				byte[][] _passwd = new byte[1][];
				system.fpc_initialize_array_dynarr(_passwd, 0);
				_passwd[0] = passwd;
				SBUtils.setLength(_passwd, TSBInteger.assign(fmtLen));
				passwd = _passwd[0];
			}

			{
				byte[] m = FModulus;
				byte[] e = FExponent;
				byte[] d = FPrivateExponent;
				byte[] p_ = FFirstPrimeFactor;
				byte[] p2 = FSecondPrimeFactor;
				res = key.encodePrivateKey(m, 0, (m != null) ? m.length : 0, e, 0, (e != null) ? e.length : 0, d, 0, (d != null) ? d.length : 0, p_, 0, (p_ != null) ? p_.length : 0, p2, 0, (p2 != null) ? p2.length : 0, passwd, 0, fmtLen);
			}

			if (!res)
				throw new EElJWCryptoError("Invalid key information");
			{
				byte[][] _rsaKey = new byte[1][];
				system.fpc_initialize_array_dynarr(_rsaKey, 0);
				_rsaKey[0] = passwd;
				// The buffer is cut to the final fmtLen before loading.
				SBUtils.setLength(_rsaKey, TSBInteger.assign(fmtLen));
				rsaKey = _rsaKey[0];
			}
			key.loadSecret(rsaKey, 0, TSBInteger.assign(fmtLen));
		}
		else if (!isPublicKey && ((FPrivateExponent != null) ? FPrivateExponent.length : 0) > 0)
		{
			{
				byte[] m = FModulus;
				byte[] e = FExponent;
				byte[] d = FPrivateExponent;
				byte[][] k_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(k_ref, 0);
				k_ref[0] = passwd;
				int[] lenk_ref = new int[1];
				lenk_ref[0] = 0;
				// Only n, e and d go to the three-argument encoder here.
				SBRSA.encodePrivateKey(m, e, d, k_ref, lenk_ref);
				passwd = k_ref[0];
				len = lenk_ref[0];
				{
					byte[][] _passwd = new byte[1][];
					system.fpc_initialize_array_dynarr(_passwd, 0);
					_passwd[0] = passwd;
					SBUtils.setLength(_passwd, len);
					passwd = _passwd[0];
				}
			}

			{
				byte[] m = FModulus;
				byte[] e = FExponent;
				byte[] d = FPrivateExponent;
				byte[][] k_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(k_ref, 0);
				k_ref[0] = passwd;
				int[] lenk_ref = new int[1];
				lenk_ref[0] = len;
				res = SBRSA.encodePrivateKey(m, e, d, k_ref, lenk_ref);
				passwd = k_ref[0];
				len = lenk_ref[0];
			}

			if (!res)
				throw new EElJWCryptoError("Invalid key information");
			{
				byte[][] _rsaKey = new byte[1][];
				system.fpc_initialize_array_dynarr(_rsaKey, 0);
				_rsaKey[0] = passwd;
				SBUtils.setLength(_rsaKey, len);
				rsaKey = _rsaKey[0];
			}
			key.loadSecret(rsaKey, 0, len);
		}
		else
		{
			{
				byte[] m = FModulus;
				byte[] e = FExponent;
				// The OID bytes come from a library constant and are rebuilt on each pass.
				byte[] oid = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
				byte[][] k_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(k_ref, 0);
				k_ref[0] = passwd;
				int[] lenk_ref = new int[1];
				lenk_ref[0] = 0;
				SBRSA.encodePublicKey(m, e, oid, k_ref, lenk_ref, false);
				passwd = k_ref[0];
				len = lenk_ref[0];
				{
					byte[][] _passwd = new byte[1][];
					system.fpc_initialize_array_dynarr(_passwd, 0);
					_passwd[0] = passwd;
					SBUtils.setLength(_passwd, len);
					passwd = _passwd[0];
				}
			}

			{
				byte[] m = FModulus;
				byte[] e = FExponent;
				byte[] oid = TByteArrayConst.assign(SBConstants.SB_OID_RSAENCRYPTION);
				byte[][] k_ref = new byte[1][];
				system.fpc_initialize_array_dynarr(k_ref, 0);
				k_ref[0] = passwd;
				int[] lenk_ref = new int[1];
				lenk_ref[0] = len;
				res = SBRSA.encodePublicKey(m, e, oid, k_ref, lenk_ref, false);
				passwd = k_ref[0];
				len = lenk_ref[0];
			}

			if (!res)
				throw new EElJWCryptoError("Invalid key information");
			{
				byte[][] _rsaKey = new byte[1][];
				system.fpc_initialize_array_dynarr(_rsaKey, 0);
				_rsaKey[0] = passwd;
				SBUtils.setLength(_rsaKey, len);
				rsaKey = _rsaKey[0];
			}
			// Public data goes through loadPublic instead of loadSecret.
			key.loadPublic(rsaKey, 0, len);
		}
	}

	/**
	 * Serialises saveToJSON's object as text, encrypting it with the password when one is given.
	 * The JSON object is freed in finally after the return value is computed, so an encryption
	 * failure still releases it.
	 */
	public final String saveToString(String password, boolean publicPortion, boolean skipExtendedValues)
	{
		TElJsonObject json = saveToJSON(publicPortion, skipExtendedValues);
		try
		{
			return !SBStrUtils.stringIsEmpty(password) ? SBJWCrypto.jwEncrypt(json.getText(), password, getCPM()) : json.getText();
		}
		finally
		{
			Object[] resourceList = new Object[]{json};
			json = null;
			SBUtils.freeAndNil(resourceList);
			json = (TElJsonObject)resourceList[0];
		}
	}

	/**
	 * Matches a crv string against the curve-name table for ordinals 1 to 3 and stops at the first
	 * match; ordinal 0 is never tried. No match leaves FECCurve jwecUnknown, which validate
	 * reports as an empty crv. The loop bound of 3 limits which curves can be recognised.
	 */
	protected final void setECCurveValue(String value)
	{
		TSBJWECCurve ecc = TSBJWECCurve.jwecUnknown;
		FECCurve = TSBJWECCurve.jwecUnknown;
		int i = 0;
		do
		{
			++i;
			ecc = TSBJWECCurve.fpcValueOf(i);
			if (SBStrUtils.stringEquals(value, SBJWCrypto.SECCurveValues[ecc.fpcOrdinal()], true))
			{
				FECCurve = ecc;
				return;
			}
		}
		while (!(i >= 3));
	}

	/**
	 * Records a new key type. When it differs from the current one, it empties the arrays tied to
	 * other types: the EC data and curve unless the new type is elliptic curve, FKey unless its
	 * ordinal is 2, and all eight RSA arrays unless its ordinal is 3. Setting the same type again
	 * changes no data, so loaders that call it twice keep what they read.
	 */
	protected final void setKeyType(TSBJWKeyType value)
	{
		if (value.fpcOrdinal() != FKeyType.fpcOrdinal())
		{
			if (value.fpcOrdinal() != TSBJWKeyType.jwkEllipticCurve.fpcOrdinal())
			{
				FECCurve = TSBJWECCurve.jwecUnknown;
				{
					byte[][] _FECX = new byte[1][];
					system.fpc_initialize_array_dynarr(_FECX, 0);
					_FECX[0] = FECX;
					SBUtils.setLength(_FECX, 0);
					FECX = _FECX[0];
				}
				{
					byte[][] _FECY = new byte[1][];
					system.fpc_initialize_array_dynarr(_FECY, 0);
					_FECY[0] = FECY;
					SBUtils.setLength(_FECY, 0);
					FECY = _FECY[0];
				}
				{
					byte[][] _FECD = new byte[1][];
					system.fpc_initialize_array_dynarr(_FECD, 0);
					_FECD[0] = FECD;
					SBUtils.setLength(_FECD, 0);
					FECD = _FECD[0];
				}
			}
			if (value.fpcOrdinal() != 2)
			{
				{
					byte[][] _key = new byte[1][];
					system.fpc_initialize_array_dynarr(_key, 0);
					_key[0] = FKey;
					SBUtils.setLength(_key, 0);
					FKey = _key[0];
				}
			}
			if (value.fpcOrdinal() != 3)
			{
				{
					byte[][] _FModulus = new byte[1][];
					system.fpc_initialize_array_dynarr(_FModulus, 0);
					_FModulus[0] = FModulus;
					SBUtils.setLength(_FModulus, 0);
					FModulus = _FModulus[0];
				}
				{
					byte[][] _FExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FExponent, 0);
					_FExponent[0] = FExponent;
					SBUtils.setLength(_FExponent, 0);
					FExponent = _FExponent[0];
				}
				{
					byte[][] _rsaKey = new byte[1][];
					system.fpc_initialize_array_dynarr(_rsaKey, 0);
					_rsaKey[0] = FPrivateExponent;
					SBUtils.setLength(_rsaKey, 0);
					FPrivateExponent = _rsaKey[0];
				}
				{
					byte[][] _FFirstPrimeFactor = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstPrimeFactor, 0);
					_FFirstPrimeFactor[0] = FFirstPrimeFactor;
					SBUtils.setLength(_FFirstPrimeFactor, 0);
					FFirstPrimeFactor = _FFirstPrimeFactor[0];
				}
				{
					byte[][] _FSecondPrimeFactor = new byte[1][];
					system.fpc_initialize_array_dynarr(_FSecondPrimeFactor, 0);
					_FSecondPrimeFactor[0] = FSecondPrimeFactor;
					SBUtils.setLength(_FSecondPrimeFactor, 0);
					FSecondPrimeFactor = _FSecondPrimeFactor[0];
				}
				{
					byte[][] _FFirstFactorCRTExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstFactorCRTExponent, 0);
					_FFirstFactorCRTExponent[0] = FFirstFactorCRTExponent;
					SBUtils.setLength(_FFirstFactorCRTExponent, 0);
					FFirstFactorCRTExponent = _FFirstFactorCRTExponent[0];
				}
				{
					byte[][] _FSecondFactorCRTExponent = new byte[1][];
					system.fpc_initialize_array_dynarr(_FSecondFactorCRTExponent, 0);
					_FSecondFactorCRTExponent[0] = FSecondFactorCRTExponent;
					SBUtils.setLength(_FSecondFactorCRTExponent, 0);
					FSecondFactorCRTExponent = _FSecondFactorCRTExponent[0];
				}
				{
					byte[][] _FFirstCRTCoefficient = new byte[1][];
					system.fpc_initialize_array_dynarr(_FFirstCRTCoefficient, 0);
					_FFirstCRTCoefficient[0] = FFirstCRTCoefficient;
					SBUtils.setLength(_FFirstCRTCoefficient, 0);
					FFirstCRTCoefficient = _FFirstCRTCoefficient[0];
				}
			}
		}
		FKeyType = value;
	}

	/**
	 * Parses a kty string and applies it through setKeyType, so stale arrays of another type are
	 * emptied.
	 */
	protected final void setKeyTypeValue(String value)
	{
		setKeyType(SBJWCrypto.parseKeyType(value));
	}

	/**
	 * Same search as setECCurveValue, over use ordinals 1 and 2; an empty or unmatched use string
	 * leaves jwuseUnknown, which validate may later replace with the expected use.
	 */
	protected final void setKeyUseValue(String value)
	{
		TSBJWKeyUse use = TSBJWKeyUse.jwuseUnknown;
		FKeyUse = TSBJWKeyUse.jwuseUnknown;
		int i = 0;
		do
		{
			++i;
			use = TSBJWKeyUse.fpcValueOf(i);
			if (SBStrUtils.stringEquals(value, SBJWCrypto.SKeyUseValues[use.fpcOrdinal()], true))
			{
				FKeyUse = use;
				return;
			}
		}
		while (!(i >= 2));
	}

	/**
	 * Replaces the key with the given bytes as an octet key, keeping the array by reference. The
	 * use is stored before validate, so validate compares it with itself and cannot fail on use. A
	 * null or empty array fails the k check.
	 */
	public final void setOctetSequence(byte[] keyValue, TSBJWKeyUse keyUse)
	{
		FKeyUse = keyUse;
		setKeyType(TSBJWKeyType.jwkOctetSequence);
		FKey = keyValue;
		validate(keyUse, TSBJWKeyType.jwkOctetSequence);
	}

	/**
	 * Checks the loaded fields against an expected use and type, where ordinal 0 in either means
	 * any, and derives FPublic, FSecret and FBits. Type errors are raised before use errors. An
	 * unknown FKeyUse adopts the expected use instead of failing, while a known, different use
	 * throws. EC needs a curve and at least X or D. Octet needs a non-empty k. RSA needs n and e,
	 * and a private key with any prime or CRT part needs all five.
	 */
	protected final void validate(TSBJWKeyUse keyUse, TSBJWKeyType keyType)
	{
		if (FKeyType.fpcOrdinal() == 0)
			throw new EElJWCryptoError("Invalid key type");
		if (keyType.fpcOrdinal() != 0 && keyType.fpcOrdinal() != FKeyType.fpcOrdinal())
			throw new EElJWCryptoError(SBStrUtils.format("Expected key with value \"%s\" set to \"%s\"", new Object[]{"kty", SBJWCrypto.SKeyTypeValues[keyType.fpcOrdinal()]}));
		if (FKeyUse == TSBJWKeyUse.jwuseUnknown)
		{
			if (keyUse.fpcOrdinal() != 0)
				FKeyUse = keyUse;
		}
		else if (keyUse.fpcOrdinal() != 0 && keyUse.fpcOrdinal() != FKeyUse.fpcOrdinal())
			throw new EElJWCryptoError(SBStrUtils.format("Expected key with value \"%s\" set to \"%s\"", new Object[]{"use", SBJWCrypto.SKeyUseValues[keyUse.fpcOrdinal()]}));
		switch (FKeyType)
		{
		case jwkEllipticCurve:
			checkNotEmpty("crv", getECCurve().fpcOrdinal() == 0);
			FPublic = FECX != null && FECX.length > 0;
			FSecret = FECD != null && FECD.length > 0;
			if (!FSecret && !FPublic)
				throw new EElJWCryptoError("Incomplete key information");
			// EC size comes from the curve table, not from the coordinate length.
			FBits = SBJWCrypto.ECCurveBits[FECCurve.fpcOrdinal()];
			break;
		case jwkOctetSequence:
			checkNotEmpty("k", ( ((FKey != null) ? FKey.length : 0) == 0));
			FPublic = true;
			FSecret = true;
			// A 32-byte k gives FBits 32 << 3 = 256.
			FBits = ((FKey != null) ? FKey.length : 0) << 3;
			break;
		case jwkRSA:
			checkNotEmpty("n", ( ((FModulus != null) ? FModulus.length : 0) == 0));
			checkNotEmpty("e", ( ((FExponent != null) ? FExponent.length : 0) == 0));
			FPublic = true;
			FSecret = ( ((FPrivateExponent != null) ? FPrivateExponent.length : 0) > 0);
			// any CRT component present requires all of them
			if (FSecret && ( ((FFirstFactorCRTExponent != null) ? FFirstFactorCRTExponent.length : 0) > 0 || ( ((FSecondFactorCRTExponent != null) ? FSecondFactorCRTExponent.length : 0) > 0) || ( ((FFirstCRTCoefficient != null) ? FFirstCRTCoefficient.length : 0) > 0) || ( ((FFirstPrimeFactor != null) ? FFirstPrimeFactor.length : 0) > 0) || ( ((FSecondPrimeFactor != null) ? FSecondPrimeFactor.length : 0) > 0)))
			{
				checkNotEmpty("p", ( ((FFirstPrimeFactor != null) ? FFirstPrimeFactor.length : 0) == 0));
				checkNotEmpty("q", ( ((FSecondPrimeFactor != null) ? FSecondPrimeFactor.length : 0) == 0));
				checkNotEmpty("dp", ( ((FFirstFactorCRTExponent != null) ? FFirstFactorCRTExponent.length : 0) == 0));
				checkNotEmpty("dq", ( ((FSecondFactorCRTExponent != null) ? FSecondFactorCRTExponent.length : 0) == 0));
				checkNotEmpty("qi", ( ((FFirstCRTCoefficient != null) ? FFirstCRTCoefficient.length : 0) == 0));
			}
			// A 256-byte modulus gives 256 << 3 = 2048.
			FBits = ((FModulus != null) ? FModulus.length : 0) << 3;
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the owner used by getCPM and by the key sets built in loadFromJSON, then resets every
	 * field.
	 */
	public TElJWKey(TElJWCryptoBase AOwner)
	{
		FCrypto = AOwner;
		clear();
	}

	/**
	 * Resets the fields through clear() and leaves the owner reference as it is.
	 */
	@Override
	public void Destroy()
	{
		clear();
	}
	
	/**
	 * Leaves all fields at Java defaults, so arrays, enums and FKeyID are null, unlike the owner
	 * constructor, which runs clear(). setKeyType and validate call fpcOrdinal on FKeyType and
	 * expect it to be non-null, which clear() ensures.
	 */
	public TElJWKey()
	{
	}

	/**
	 * Runs once at class load; the helper it calls has an empty body.
	 */
	static
	{
		fpc_init_typed_consts_helper();
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	/**
	 * Returns the last size derived by validate or a loader; 0 after clear().
	 */
	public int getBits()
	{
		int result = this.FBits;
		return result;
	}

	public TSBJWECCurve getECCurve()
	{
		TSBJWECCurve result = TSBJWECCurve.jwecUnknown;
		result = FECCurve;
		return result;
	}

	/**
	 * Returns the stored array itself and not a copy, so writes by the caller change this key; the
	 * other array getters below behave the same way.
	 */
	public byte[] getECD()
	{
		byte[] result = null;
		result = FECD;
		return result;
	}

	public byte[] getECX()
	{
		byte[] result = null;
		result = FECX;
		return result;
	}

	public byte[] getECY()
	{
		byte[] result = null;
		result = FECY;
		return result;
	}

	public byte[] getExponent()
	{
		byte[] result = null;
		result = FExponent;
		return result;
	}

	public byte[] getFirstCRTCoefficient()
	{
		byte[] result = null;
		result = FFirstCRTCoefficient;
		return result;
	}

	public byte[] getFirstFactorCRTExponent()
	{
		byte[] result = null;
		result = FFirstFactorCRTExponent;
		return result;
	}

	public byte[] getFirstPrimeFactor()
	{
		byte[] result = null;
		result = FFirstPrimeFactor;
		return result;
	}

	/**
	 * Reflects the last validate run; loaders that skip validate leave it as clear() set it.
	 */
	public boolean getIsPublic()
	{
		boolean result = false;
		result = FPublic;
		return result;
	}

	public boolean getIsSecret()
	{
		boolean result = false;
		result = FSecret;
		return result;
	}

	public String getKeyID()
	{
		String result = null;
		result = this.FKeyID;
		return result;
	}

	public TSBJWKeyType getKeyType()
	{
		TSBJWKeyType result = TSBJWKeyType.jwkUnknown;
		result = FKeyType;
		return result;
	}

	public TSBJWKeyUse getKeyUse()
	{
		TSBJWKeyUse result = TSBJWKeyUse.jwuseUnknown;
		result = FKeyUse;
		return result;
	}

	public byte[] getKeyValue()
	{
		byte[] result = null;
		result = FKey;
		return result;
	}

	public byte[] getModulus()
	{
		byte[] result = null;
		result = FModulus;
		return result;
	}

	public byte[] getPrivateExponent()
	{
		byte[] result = null;
		result = FPrivateExponent;
		return result;
	}

	public byte[] getSecondFactorCRTExponent()
	{
		byte[] result = null;
		result = FSecondFactorCRTExponent;
		return result;
	}

	public byte[] getSecondPrimeFactor()
	{
		byte[] result = null;
		result = FSecondPrimeFactor;
		return result;
	}

	/**
	 * Stored as given without checks; saveToJSON writes it as kid unless extended values are
	 * skipped.
	 */
	public void setKeyID(String value)
	{
		FKeyID = value;
	}

	/**
	 * Sets the use directly without validate, so no check against alg or type happens here; the
	 * algorithm getters read the new value at call time.
	 */
	public void setKeyUse(TSBJWKeyUse value)
	{
		FKeyUse = value;
	}
}
