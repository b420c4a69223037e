package ObnoRix.Base;

import org.freepascal.rtl.system;

/**
 * Shared unit of the JOSE classes (TElJWKey, TElJWKeySet, TElJWSignature, TElJWEncryption): JSON
 * member helpers, base64url (RFC 4648 section 5) and the RFC 7518 / RFC 7517 name tables indexed
 * by the ordinals of the TSBJW* enums.
 */
public final class SBJWCrypto
{
	private SBJWCrypto()
	{
	}

	public static final String SKeys = "keys";

	/** "alg" values of TSBJWKeyAlgorithm (RFC 7518 section 4.1). */
	public static final String[] SKeyAlgorithmValues = {"", "dir", "RSA1_5", "RSA-OAEP", "RSA-OAEP-256", "A128KW", "A192KW", "A256KW",
		"ECDH-ES", "ECDH-ES+A128KW", "ECDH-ES+A192KW", "ECDH-ES+A256KW", "A128GCMKW", "A192GCMKW", "A256GCMKW",
		"PBES2-HS256+A128KW", "PBES2-HS384+A192KW", "PBES2-HS512+A256KW"};

	/** Key type each key algorithm needs. */
	public static final TSBJWKeyType[] KeyAlgKeys = {TSBJWKeyType.jwkUnknown, TSBJWKeyType.jwkOctetSequence,
		TSBJWKeyType.jwkRSA, TSBJWKeyType.jwkRSA, TSBJWKeyType.jwkRSA,
		TSBJWKeyType.jwkOctetSequence, TSBJWKeyType.jwkOctetSequence, TSBJWKeyType.jwkOctetSequence,
		TSBJWKeyType.jwkEllipticCurve, TSBJWKeyType.jwkEllipticCurve, TSBJWKeyType.jwkEllipticCurve, TSBJWKeyType.jwkEllipticCurve,
		TSBJWKeyType.jwkOctetSequence, TSBJWKeyType.jwkOctetSequence, TSBJWKeyType.jwkOctetSequence,
		TSBJWKeyType.jwkOctetSequence, TSBJWKeyType.jwkOctetSequence, TSBJWKeyType.jwkOctetSequence};

	/** Key size each key algorithm needs; 0 where it is any size or follows from the message. */
	public static final int[] KeyAlgBits = {0, 0, 0, 0, 0, 128, 192, 256, 0, 0, 0, 0, 128, 192, 256, 0, 0, 0};

	/** "enc" values of TSBJWEncAlgorithm (RFC 7518 section 5.1). */
	public static final String[] SEncAlgorithmValues = {"A128CBC-HS256", "A192CBC-HS384", "A256CBC-HS512", "A128GCM", "A192GCM", "A256GCM"};

	/** Content encryption key size: MAC key and AES key together for the CBC-HMAC algorithms. */
	public static final int[] EncAlgBits = {256, 384, 512, 128, 192, 256};

	public static final int[] EncAlgID = {SBConstants.SB_ALGORITHM_CNT_AES128, SBConstants.SB_ALGORITHM_CNT_AES192, SBConstants.SB_ALGORITHM_CNT_AES256,
		SBConstants.SB_ALGORITHM_CNT_AES128, SBConstants.SB_ALGORITHM_CNT_AES192, SBConstants.SB_ALGORITHM_CNT_AES256};

	/** HMAC of the CBC-HMAC algorithms (HMAC-SHA256/384/512); none for GCM. */
	public static final int[] EncHashAlgID = {29443, 29444, 29445, 0, 0, 0};

	public static final int[] EncIVSize = {16, 16, 16, 12, 12, 12};

	/** "zip" values of TSBJWCompression (RFC 7516 section 4.1.3). */
	public static final String[] SCompressionValues = {"", "DEF"};

	/** "alg" values of TSBJWSignAlgorithm (RFC 7518 section 3.1). */
	public static final String[] SSignAlgorithmValues = {"", "HS256", "HS384", "HS512", "RS256", "RS384", "RS512",
		"ES256", "ES384", "ES512", "PS256", "PS384", "PS512", "none"};

	public static final TSBJWKeyType[] SignAlgKeys = {TSBJWKeyType.jwkUnknown,
		TSBJWKeyType.jwkOctetSequence, TSBJWKeyType.jwkOctetSequence, TSBJWKeyType.jwkOctetSequence,
		TSBJWKeyType.jwkRSA, TSBJWKeyType.jwkRSA, TSBJWKeyType.jwkRSA,
		TSBJWKeyType.jwkEllipticCurve, TSBJWKeyType.jwkEllipticCurve, TSBJWKeyType.jwkEllipticCurve,
		TSBJWKeyType.jwkRSA, TSBJWKeyType.jwkRSA, TSBJWKeyType.jwkRSA, TSBJWKeyType.jwkUnknown};

	/** Curve size of the ECDSA algorithms; 0 where any key size serves. */
	public static final int[] SignAlgBits = {0, 0, 0, 0, 0, 0, 0, 256, 384, 521, 0, 0, 0, 0};

	/** "kty" values of TSBJWKeyType (RFC 7518 section 6.1). */
	public static final String[] SKeyTypeValues = {"", "EC", "RSA", "oct"};

	/** "use" values of TSBJWKeyUse (RFC 7517 section 4.2). */
	public static final String[] SKeyUseValues = {"", "sig", "enc"};

	/** "crv" values of TSBJWECCurve (RFC 7518 section 6.2.1.1). */
	public static final String[] SECCurveValues = {"", "P-256", "P-384", "P-521"};

	public static final int[] ECCurveBits = {0, 256, 384, 521};

	/** TSBPublicKeyVerificationResult to TSBJWValidationResult. */
	public static final TSBJWValidationResult[] VerificationResults = {TSBJWValidationResult.jwvrSuccess,
		TSBJWValidationResult.jwvrFailure, TSBJWValidationResult.jwvrKeyNotFound, TSBJWValidationResult.jwvrFailure};

	public static final String base64UrlEncodeBytes(byte[] data)
	{
		return SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(data, false));
	}

	public static final String base64UrlEncode(String s)
	{
		return base64UrlEncodeBytes(SBStrUtils.strToUTF8(s));
	}

	public static final byte[] base64UrlDecodeBytes(String s)
	{
		return SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(s));
	}

	public static final String base64UrlDecode(String s)
	{
		return SBStrUtils.utf8ToStr(base64UrlDecodeBytes(s));
	}

	/** The entity as an object; anything else raises when raiseError is set and gives null otherwise. */
	public static final TElJsonObject getJSONObject(TElJsonEntity entity, boolean raiseError)
	{
		if (entity instanceof TElJsonObject)
			return (TElJsonObject)entity;
		if (raiseError)
			throw new EElJWCryptoError("JSON object expected");
		return null;
	}

	/** A mandatory string member: raises when it is absent or not a string. */
	public static final String getJSONValue(TElJsonObject json, String name)
	{
		TElJsonEntity value = json.getValueIfExists(name);
		if (!(value instanceof TElJsonValue) || !((TElJsonValue)value).getIsString())
			throw new EElJWCryptoError(SBStrUtils.format("Required value \"%s\" not found in JSON", new Object[] {name}));
		return ((TElJsonValue)value).getAsString();
	}

	public static final String getJSONValueIfExists(TElJsonObject json, String name, String defaultValue)
	{
		return json.getStringValue(name, defaultValue);
	}

	/** A base64url member as bytes; an absent one is empty, or raises when required. */
	public static final byte[] getJSONByteArrayUrl(TElJsonObject json, String name, boolean required)
	{
		String value;
		if (required)
			value = getJSONValue(json, name);
		else
			value = getJSONValueIfExists(json, name, "");
		if (SBStrUtils.stringIsEmpty(value))
			return SBUtils.emptyArray();
		return base64UrlDecodeBytes(value);
	}

	/** A base64urlUInt member (RFC 7518 section 2): a big-endian unsigned integer. */
	public static final byte[] getJSONByteArrayUrlInt(TElJsonObject json, String name, boolean required)
	{
		return getJSONByteArrayUrl(json, name, required);
	}

	/** Empty values are left out. */
	public static final void saveStringToJSON(TElJsonObject json, String name, String value)
	{
		if (!SBStrUtils.stringIsEmpty(value))
			json.setStringValue(name, value);
	}

	public static final void saveByteArrayUrlToJSON(TElJsonObject json, String name, byte[] value)
	{
		if ((value == null ? 0 : value.length) > 0)
			json.setStringValue(name, base64UrlEncodeBytes(value));
	}

	/** Written with the fewest octets the value needs: leading zero bytes are dropped. */
	public static final void saveByteArrayUrlIntToJSON(TElJsonObject json, String name, byte[] value)
	{
		int len = (value == null ? 0 : value.length);
		int i = 0;
		while (i < len - 1 && value[i] == 0)
			i++;
		if (len > 0)
			json.setStringValue(name, base64UrlEncodeBytes(SBUtils.cloneArray(value, i, len - i)));
	}

	/**
	 * The number of dot-separated parts of a compact serialization (3 for JWS, 5 for JWE), or 0
	 * when the text is a JSON serialization or holds characters outside base64url.
	 */
	public static final int isCompactSerialized(String s)
	{
		int len = (s == null ? 0 : s.length());
		if (len == 0)
			return 0;
		int parts = 1;
		for (int i = 0; i < len; i++)
		{
			char c = s.charAt(i);
			if (c == '.')
				parts++;
			else if (!(c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '-' || c == '_'))
				return 0;
		}
		return parts;
	}

	public static final TSBJWKeyAlgorithm parseKeyAlgorithm(String s)
	{
		for (int i = 1; i < SKeyAlgorithmValues.length; i++)
			if (SBStrUtils.stringEquals(s, SKeyAlgorithmValues[i]))
				return TSBJWKeyAlgorithm.fpcValueOf(i);
		return TSBJWKeyAlgorithm.jwkalUnknown;
	}

	public static final TSBJWSignAlgorithm parseSignAlgorithm(String s)
	{
		for (int i = 1; i < SSignAlgorithmValues.length; i++)
			if (SBStrUtils.stringEquals(s, SSignAlgorithmValues[i]))
				return TSBJWSignAlgorithm.fpcValueOf(i);
		return TSBJWSignAlgorithm.jwsalUnknown;
	}

	public static final TSBJWEncAlgorithm parseEncAlgorithm(String s)
	{
		for (int i = 0; i < SEncAlgorithmValues.length; i++)
			if (SBStrUtils.stringEquals(s, SEncAlgorithmValues[i]))
				return TSBJWEncAlgorithm.fpcValueOf(i);
		throw new EElJWCryptoError(SBStrUtils.format("Unknown encryption algorithm \"%s\"", new Object[] {s}));
	}

	/** An absent "zip" is no compression. */
	public static final TSBJWCompression parseCompression(String s)
	{
		for (int i = 0; i < SCompressionValues.length; i++)
			if (SBStrUtils.stringEquals(s, SCompressionValues[i]))
				return TSBJWCompression.fpcValueOf(i);
		throw new EElJWCryptoError(SBStrUtils.format("Unknown compression algorithm \"%s\"", new Object[] {s}));
	}

	public static final TSBJWKeyType parseKeyType(String s)
	{
		for (int i = 1; i < SKeyTypeValues.length; i++)
			if (SBStrUtils.stringEquals(s, SKeyTypeValues[i]))
				return TSBJWKeyType.fpcValueOf(i);
		return TSBJWKeyType.jwkUnknown;
	}

	/**
	 * Encrypts text with a password as a compact JWE (PBES2-HS256+A128KW, A128CBC-HS256), as RFC
	 * 7517 appendix C protects a key.
	 */
	public static final String jwEncrypt(String text, String password, TElCustomCryptoProviderManager cpm)
	{
		TElJWEncryption enc = new TElJWEncryption();
		try
		{
			enc.setCryptoProviderManager(cpm);
			enc.setKeyAlgorithm(TSBJWKeyAlgorithm.jwkalPBES2_HS256_A128KW);
			enc.setEncAlgorithm(TSBJWEncAlgorithm.jwealA128CBC_HS256);
			enc.setPlaintextAsString(text);
			return enc.encryptToCompact(password);
		}
		finally
		{
			Object[] encRef = {enc};
			SBUtils.freeAndNil(encRef);
		}
	}

	/** Decrypts a password-protected compact JWE into its JSON object; null when it does not decrypt. */
	public static final TElJsonObject jwDecrypt(String s, String password, TElCustomCryptoProviderManager cpm)
	{
		TElJWEncryption enc = new TElJWEncryption();
		try
		{
			enc.setCryptoProviderManager(cpm);
			TElJWKey key = enc.createPasswordKey(password);
			try
			{
				if (!enc.tryDecrypt(s, key))
					return null;
				return getJSONObject(TElJsonEntity.read(TElJsonEntity.class, enc.getPlaintext()), false);
			}
			finally
			{
				Object[] keyRef = {key};
				SBUtils.freeAndNil(keyRef);
			}
		}
		catch (Exception e)
		{
			throw new EElJWCryptoError(e.getMessage());
		}
		finally
		{
			Object[] encRef = {enc};
			SBUtils.freeAndNil(encRef);
		}
	}

	public static void fpc_init_typed_consts_helper()
	{
	}

	static
	{
		fpc_init_typed_consts_helper();
	}
}
