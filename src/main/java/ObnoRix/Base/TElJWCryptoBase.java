/*
 * Holds the shared state and helpers for JSON Web signing and encryption objects: a payload byte
 * buffer, protected and unprotected JSON headers, and comma-separated lists naming which header
 * params go where. Subclasses read header values through the get*ValueFromHeaders methods, which
 * search the per-recipient header, then the protected header, then the unprotected one. The
 * set*ValueInHeaders methods and updateHeadersFromKey try the per-recipient header first, then the
 * unprotected one, then the protected one, and delete the name from the headers later in that
 * order. Keys and key sets are created bound to this object, and getKeyUse picks their intended
 * use from the concrete subclass.
 */
package ObnoRix.Base;

public class TElJWCryptoBase extends TSBBaseObject
{
    /**
     * checkHeaderParams rejects any param name containing one of these characters: tab, newline,
     * carriage return, space, comma, colon, square brackets or braces.
     */
    static String prohibitedChars = "\t\n\r ,:[]{}";
    protected TElCustomCryptoProviderManager FCryptoProviderManager;
    /**
     * Comma-separated names of key JSON members that updateHeadersFromKey copies into headers; the
     * list below is its tokenized form, and setKeyHeaderParams keeps the two in step.
     */
    protected String FKeyHeaderParams;
    protected TElStringList FKeyHeaderParamsList = new TElStringList();
    /**
     * Payload bytes; getDataAsString decodes them as UTF-8 and getDataAsJSON parses them as JSON.
     */
    protected byte[] FData;
    protected TElJsonObject FProtectedHeader;
    protected TElJsonObject FUnprotectedHeader;
    protected String FUnprotectedHeaderParams;
    /**
     * Names in this list are written to the unprotected header even when it does not yet hold
     * them.
     */
    protected TElStringList FUnprotectedHeaderParamsList;
    protected String FPerRecipientHeaderParams;
    /**
     * Names in this list are the only ones the setters route into a per-recipient header.
     */
    protected TElStringList FPerRecipientHeaderParamsList;

    public TElCustomCryptoProviderManager getCryptoProviderManager() { return FCryptoProviderManager; }

    public void setCryptoProviderManager(TElCustomCryptoProviderManager value) { FCryptoProviderManager = value; }

    public String getKeyHeaderParams() { return FKeyHeaderParams; }

    public TElJsonObject getProtectedHeader() { return FProtectedHeader; }

    public final void getToken(TElJWToken token)
    {
    }

    public TElJsonObject getUnprotectedHeader() { return FUnprotectedHeader; }

    public String getUnprotectedHeaderParams() { return FUnprotectedHeaderParams; }

    public TElJWCryptoBase()
    {
        super();
        // Defaults to "kid", so only the key ID is copied into headers until this is changed.
        // FKeyHeaderParamsList is created by its field initializer, which runs before this body,
        // so it can be filled here.
        setKeyHeaderParams("kid");
        FData = SBUtils.emptyArray();
        FProtectedHeader = new TElJsonObject();
        FUnprotectedHeader = new TElJsonObject();
        FUnprotectedHeaderParams = SBStrUtils.EmptyString;
        FUnprotectedHeaderParamsList = new TElStringList();
        FPerRecipientHeaderParams = SBStrUtils.EmptyString;
        FPerRecipientHeaderParamsList = new TElStringList();
    }

    @Override
    public void Destroy()
    {
        // Each field is wrapped in a one-element array so freeAndNil can release it and store null
        // back, and that null is then copied into the field.
        Object[] ref;
        ref = new Object[] { FUnprotectedHeader };
        SBUtils.freeAndNil(ref);
        FUnprotectedHeader = (TElJsonObject) ref[0];
        ref = new Object[] { FPerRecipientHeaderParamsList };
        SBUtils.freeAndNil(ref);
        FPerRecipientHeaderParamsList = (TElStringList) ref[0];
        ref = new Object[] { FUnprotectedHeader };
        SBUtils.freeAndNil(ref);
        FUnprotectedHeader = (TElJsonObject) ref[0];
        ref = new Object[] { FUnprotectedHeaderParamsList };
        SBUtils.freeAndNil(ref);
        FUnprotectedHeaderParamsList = (TElStringList) ref[0];
        ref = new Object[] { FProtectedHeader };
        SBUtils.freeAndNil(ref);
        FProtectedHeader = (TElJsonObject) ref[0];
        ref = new Object[] { FKeyHeaderParamsList };
        SBUtils.freeAndNil(ref);
        FKeyHeaderParamsList = (TElStringList) ref[0];
        super.Destroy();
    }

    /**
     * Computes a keyed hash of data with hashAlgorithm. The hash function is built over HMAC key
     * material holding key, and both use the crypto provider manager. The nested finally blocks
     * free both objects even if hashing throws, with the hash function freed before the key
     * material it was built with.
     */
    public final byte[] calcHMACSHA(int hashAlgorithm, byte[] key, byte[] data)
    {
        byte[] result;
        TElHMACKeyMaterial keyMat;

        keyMat = new TElHMACKeyMaterial(getCPM(), null);
        try {
            keyMat.setKey(key);

            TElHashFunction hashFunction;
            hashFunction = new TElHashFunction(hashAlgorithm, keyMat, getCPM(), null);
            try {
                hashFunction.update(data);
                result = hashFunction.finish();
            }
            finally {
                SBUtils.freeAndNil(new Object[] { hashFunction });
            }

        }

        finally {
            SBUtils.freeAndNil(new Object[] { keyMat });
        }

        return result;
    }

    /**
     * Splits headerParams on commas and throws EElJWCryptoError if any name contains a character
     * from prohibitedChars. Empty tokens have no characters and pass: "kid,,alg" is accepted,
     * while "kid x" fails on the space.
     */
    protected static void checkHeaderParams(Class<? extends TElJWCryptoBase> customcryptobaseClass, String headerParams)
    {
        String it;
        it = "";
        TElStringTokenizer tokenizer;
        tokenizer = new TElStringTokenizer();
        try {
            tokenizer.setSourceString(headerParams);
            tokenizer.setDelimiters(",");
            tokenizer.setReturnEmptyTokens(true);

            while (true) {
                // getNext returns the token through a one-element array and reports whether a
                // token was read; the loop ends when it reports false.
                String[] itRef = new String[] { it };
                boolean hasNext = tokenizer.getNext(itRef);
                it = itRef[0];
                if (!hasNext) {
                    break;
                }
                for (int i = 1, l_to = (it == null ? 0 : it.length()); i <= l_to; i++) {
                    // stringIndexOf is one-based here, so a result of at least 1 means the
                    // character occurs in prohibitedChars.
                    if (SBStrUtils.stringIndexOf(prohibitedChars, it.charAt(i - 1)) >= 1) {
                        throw new EElJWCryptoError("Invalid header params");
                    }

                }

            }

        }

        finally {
            SBUtils.freeAndNil(new Object[] { tokenizer });
        }

    }

    public final TElJWKey createKey()
    {
        return new TElJWKey(this);
    }

    public final TElJWKey createKey(String s) throws Exception
    {
        return createKey(s, "", false);
    }

    public final TElJWKey createKey(String s, boolean generic) throws Exception
    {
        return createKey(s, "", generic);
    }

    /**
     * Loads a key from its string form, tagging it with the use from getKeyUse. If loading throws,
     * the new key is freed before rethrowing, so the caller receives either a loaded key or the
     * exception.
     */
    public final TElJWKey createKey(String s, String passphrase, boolean generic) throws Exception
    {
        TElJWKey result;
        result = new TElJWKey(this);
        try {
            result.loadFromString(s, passphrase, getKeyUse(generic), TSBJWKeyType.jwkUnknown);
        }
        catch (final Throwable __exceptionCaught) {
            SBUtils.freeAndNil(new Object[] { result });
            throw __exceptionCaught;
        }

        return result;
    }

    public final TElJWKey createKeyFromJSON(TElJsonObject jwk)
    {
        return createKeyFromJSON(jwk, false);
    }

    /**
     * Builds a key from a JWK JSON object, with the same use selection and the same freeing on
     * failure as the string overload.
     */
    public final TElJWKey createKeyFromJSON(TElJsonObject jwk, boolean generic)
    {
        TElJWKey result;
        result = new TElJWKey(this);
        try {
            result.loadFromJSON(jwk, getKeyUse(generic), TSBJWKeyType.jwkUnknown);
        }
        catch (final Throwable __exceptionCaught) {
            SBUtils.freeAndNil(new Object[] { result });
            throw __exceptionCaught;
        }

        return result;
    }

    public final TElJWKeySet createKeySet()
    {
        return new TElJWKeySet(this);
    }

    public final TElJWKeySet createKeySet(String s) throws Exception
    {
        return createKeySet(s, "", false);
    }

    public final TElJWKeySet createKeySet(String s, boolean generic) throws Exception
    {
        return createKeySet(s, "", generic);
    }

    /**
     * Loads a whole key set from a string, with the same use selection and the same freeing on
     * failure as createKey.
     */
    public final TElJWKeySet createKeySet(String s, String passphrase, boolean generic) throws Exception
    {
        TElJWKeySet ks;
        ks = new TElJWKeySet(this);
        try {
            ks.loadFromString(s, passphrase, getKeyUse(generic));
        }
        catch (final Throwable __exceptionCaught) {
            SBUtils.freeAndNil(new Object[] { ks });
            throw __exceptionCaught;
        }

        return ks;
    }

    public final TElJWKeySet createKeySetFromJSON(TElJsonObject jwkList)
    {
        return createKeySetFromJSON(jwkList, false);
    }

    public final TElJWKeySet createKeySetFromJSON(TElJsonObject jwkList, boolean generic)
    {
        TElJWKeySet result;
        result = new TElJWKeySet(this);
        try {
            result.loadFromJSON(jwkList, getKeyUse(generic));
        }
        catch (final Throwable __exceptionCaught) {
            SBUtils.freeAndNil(new Object[] { result });
            throw __exceptionCaught;
        }

        return result;
    }

    /**
     * Wraps the raw password bytes as an octet-sequence key, tagged with the subclass's
     * non-generic use; the string overload encodes the password as UTF-8 first.
     */
    public final TElJWKey createPasswordKey(byte[] password)
    {
        TElJWKey result;
        result = new TElJWKey(this);
        result.setOctetSequence(password, getKeyUse(false));
        return result;
    }

    public final TElJWKey createPasswordKey(String password)
    {
        return createPasswordKey(SBStrUtils.strToUTF8(password));
    }

    protected final TElCustomCryptoProviderManager getCPM()
    {
        return FCryptoProviderManager;
    }

    protected final byte[] getData()
    {
        return FData;
    }

    protected final TElJsonObject getDataAsJSON()
    {
        return SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, FData), true);
    }

    protected final String getDataAsString()
    {
        return SBStrUtils.utf8ToStr(FData);
    }

    /**
     * Returns the first value found, searching recipHeader, then header, then unprot, so a name
     * present in both header and unprot yields header's value. header is checked without a null
     * test, so callers must pass it. A missing value throws when mandatory and otherwise yields
     * defVal.
     */
    protected final int getIntValueFromHeaders(TElJsonObject header, TElJsonObject unprot, TElJsonObject recipHeader, boolean mandatory, String paramName, int defVal)
    {
        int result;
        if ((recipHeader != null) && recipHeader.valueExists(paramName)) {
            result = (int) recipHeader.getIntegerValue(paramName);
        }
        else if (header.valueExists(paramName)) {
            result = (int) header.getIntegerValue(paramName);
        }
        else if ((unprot != null) && unprot.valueExists(paramName)) {
            result = (int) unprot.getIntegerValue(paramName);
        }
        else if (mandatory) {
            throw new EElJWCryptoError(SBStrUtils.format("Required value \"%s\" not found in headers",new Object[] { paramName }));
        }
        else {
            result = defVal;
        }

        return result;
    }

    /**
     * With an explicit key, returns it only if it is compatible with the subclass's use, keyType
     * and bits, and otherwise null; keyId and seekIndex then play no part. Without a key, asks
     * keySet for its seekIndex-th match. Returns null when both are null.
     */
    protected final TElJWKey getKey(String keyId, TSBJWKeyType keyType, int bits, int seekIndex, TElJWKey key, TElJWKeySet keySet)
    {
        TElJWKey result;
        result = null;

        if (key == null) {
            if (keySet != null) {
                result = keySet.getBetterKey(keyId, getKeyUse(false), keyType, bits, seekIndex);
            }

        }
        else if (key.isCompatible(getKeyUse(false), keyType, bits)) {
            result = key;
        }

        return result;
    }

    /**
     * A TElJWSignature yields signature use and a TElJWEncryption yields encryption use. Any other
     * class, or any call with generic true, yields jwuseUnknown.
     */
    protected final TSBJWKeyUse getKeyUse(boolean generic)
    {
        TSBJWKeyUse jwuseUnknown = TSBJWKeyUse.jwuseUnknown;
        TSBJWKeyUse result;
        if ((!generic) && this instanceof TElJWSignature) {
            result = TSBJWKeyUse.jwuseSignature;
        }
        else if ((!generic) && this instanceof TElJWEncryption) {
            result = TSBJWKeyUse.jwuseEncryption;
        }
        else {
            result = TSBJWKeyUse.jwuseUnknown;
        }

        return result;
    }

    /**
     * Uses the same search order as getIntValueFromHeaders, but returns null instead of a default
     * when the value is absent and not mandatory.
     */
    protected final TElJsonObject getObjectValueFromHeaders(TElJsonObject header, TElJsonObject unprot, TElJsonObject recipHeader, boolean mandatory, String paramName)
    {
        TElJsonObject result = null;
        if ((recipHeader != null) && recipHeader.valueExists(paramName)) {
            result = recipHeader.getObject(paramName);
        }
        else if (header.valueExists(paramName)) {
            result = header.getObject(paramName);
        }
        else if ((unprot != null) && unprot.valueExists(paramName)) {
            result = unprot.getObject(paramName);
        }
        else if (mandatory) {
            throw new EElJWCryptoError(SBStrUtils.format("Required value \"%s\" not found in headers",new Object[] { paramName }));
        }

        return result;
    }

    /**
     * Sizes a fresh array to length bytes, then fills all of them from SBRandom.
     */
    protected final byte[] getRandom(int length)
    {
        byte[] result;
        result = new byte[]{ };
        byte[][] resultRef = new byte[][] { result };
        SBUtils.setLength(resultRef, length);
        result = resultRef[0];
        SBRandom.sbRndGenerate(result, 0, length);
        return result;
    }

    protected final String getStringValueFromHeaders(TElJsonObject header, TElJsonObject unprot, TElJsonObject recipHeader, boolean mandatory, String paramName, String defVal)
    {
        String result;

        if ((recipHeader != null) && recipHeader.valueExists(paramName)) {
            result = recipHeader.getStringValue(paramName);
        }
        else if (header.valueExists(paramName)) {
            result = header.getStringValue(paramName);
        }
        else if ((unprot != null) && unprot.valueExists(paramName)) {
            result = unprot.getStringValue(paramName);
        }
        else if (mandatory) {
            throw new EElJWCryptoError(SBStrUtils.format("Required value \"%s\" not found in headers",new Object[] { paramName }));
        }
        else {
            result = defVal;
        }

        return result;
    }

    protected final void setData(byte[] value)
    {
        FData = value;
    }

    protected final void setDataAsJSON(TElJsonObject value)
    {
        FData = SBUtils.bytesOfString(value.write());
    }

    protected final void setDataAsString(String value)
    {
        FData = SBStrUtils.strToUTF8(value);
    }

    /**
     * Writes to recipHeader only when paramName is listed in FPerRecipientHeaderParamsList, and
     * removes it from the other two headers. Otherwise it writes to unprot when unprot already
     * holds the name or it is listed in FUnprotectedHeaderParamsList, and removes it from header.
     * Failing both, it writes to header. For example, a listed unprotected name with non-null
     * unprot lands in unprot and is dropped from the protected header.
     */
    protected final void setIntValueInHeaders(TElJsonObject header, TElJsonObject unprot, TElJsonObject recipHeader, String paramName, int value)
    {
        if ((recipHeader != null) && (FPerRecipientHeaderParamsList.indexOf(paramName) >= 0)) {
            recipHeader.setIntegerValue(paramName, value);
            header.deleteValue(paramName);
            if (unprot != null) {
                unprot.deleteValue(paramName);
            }

        }
        else if ((unprot != null) && ((unprot.valueExists(paramName)) || (FUnprotectedHeaderParamsList.indexOf(paramName) >= 0))) {
            unprot.setIntegerValue(paramName, value);
            header.deleteValue(paramName);
        }
        else if (header != null) {
            header.setIntegerValue(paramName, value);
        }

    }

    /**
     * Validates before assigning, so an invalid value throws and leaves both the string and its
     * list unchanged.
     */
    public final void setKeyHeaderParams(String value)
    {
        checkHeaderParams(getClass(), value);
        FKeyHeaderParams = value;
        setParamsList(getClass(), FKeyHeaderParamsList, FKeyHeaderParams);
    }

    /**
     * Routes the object value exactly as setIntValueInHeaders does, with null checks on header
     * before each delete.
     */
    protected final void setObjectValueInHeaders(TElJsonObject header, TElJsonObject unprot, TElJsonObject recipHeader, String paramName, TElJsonObject value)
    {
        if ((recipHeader != null) && (FPerRecipientHeaderParamsList.indexOf(paramName) >= 0)) {
            recipHeader.setObject(paramName, value);
            if (header != null) {
                header.deleteValue(paramName);
            }

            if (unprot != null) {
                unprot.deleteValue(paramName);
            }

        }
        else if ((unprot != null) && ((unprot.valueExists(paramName)) || (FUnprotectedHeaderParamsList.indexOf(paramName) >= 0))) {
            unprot.setObject(paramName, value);
            if (header != null) {
                header.deleteValue(paramName);
            }

        }
        else if (header != null) {
            header.setObject(paramName, value);
        }

    }

    /**
     * Empties paramList, then refills it with the comma-separated names from headerParams.
     */
    protected static void setParamsList(Class<? extends TElJWCryptoBase> customcryptobaseClass, TElStringList paramList, String headerParams)
    {
        TElStringTokenizer tokenizer;
        paramList.clear();
        tokenizer = new TElStringTokenizer();
        try {
            tokenizer.setSourceString(headerParams);
            tokenizer.setDelimiters(",");

            tokenizer.getAll(paramList);
        }

        finally {
            SBUtils.freeAndNil(new Object[] { tokenizer });
        }

    }

    public final void setProtectedHeader(TElJsonObject value)
    {
        // The field keeps its own object, into which value's contents are assigned, so the object
        // freed in Destroy stays the one created in the constructor.
        FProtectedHeader.assign(value);
    }

    /**
     * Routes the string value exactly as setObjectValueInHeaders does.
     */
    protected final void setStringValueInHeaders(TElJsonObject header, TElJsonObject unprot, TElJsonObject recipHeader, String paramName, String value)
    {
        if ((recipHeader != null) && (FPerRecipientHeaderParamsList.indexOf(paramName) >= 0)) {
            recipHeader.setStringValue(paramName, value);
            if (header != null) {
                header.deleteValue(paramName);
            }

            if (unprot != null) {
                unprot.deleteValue(paramName);
            }

        }
        else if ((unprot != null) && ((unprot.valueExists(paramName)) || (FUnprotectedHeaderParamsList.indexOf(paramName) >= 0))) {
            unprot.setStringValue(paramName, value);
            if (header != null) {
                header.deleteValue(paramName);
            }

        }
        else if (header != null) {
            header.setStringValue(paramName, value);
        }

    }

    /**
     * The token's claims become the payload. Its header goes into the protected header when
     * protectBody is set and into the unprotected one otherwise, and the other header is cleared
     * so no stale params remain from an earlier token.
     */
    public final void setToken(TElJWToken token, boolean protectBody)
    {
        setDataAsJSON(token.getClaims());
        if (!protectBody) {
            setUnprotectedHeader(token.getHeader());
            FProtectedHeader.clear();
        }
        else {
            setProtectedHeader(token.getHeader());
            FUnprotectedHeader.clear();
        }

    }

    public final void setUnprotectedHeader(TElJsonObject value)
    {
        FUnprotectedHeader.assign(value);
    }

    public final void setUnprotectedHeaderParams(String value)
    {
        checkHeaderParams(getClass(), value);
        FUnprotectedHeaderParams = value;
        setParamsList(getClass(), FUnprotectedHeaderParamsList, FUnprotectedHeaderParams);
    }

    /**
     * Serializes the key with both flags false and copies each member whose name is in
     * FKeyHeaderParamsList into a header. Routing is the same as in the setters, except that
     * recipHeader is also chosen when it already holds the name. Each value is cloned because
     * pubKey and its entities are freed in the finally block. With the default "kid", the key's ID
     * ends up in the protected header unless the unprotected or per-recipient rules claim it.
     */
    protected final void updateHeadersFromKey(TElJsonObject header, TElJsonObject unprot, TElJsonObject recipHeader, TElJWKey key)
    {
        int i;
        String keyParam;
        TElJsonEntity keyParamVal;
        TElJsonObject pubKey;

        if ((key != null) && (FKeyHeaderParamsList.getCount() > 0)) {
            pubKey = key.saveToJSON(false, false);
            try {
                for (i = 0; i <= (pubKey.getCount() - 1); i++) {
                    keyParam = pubKey.nameAtIndex(i);
                    if (FKeyHeaderParamsList.indexOf(keyParam) >= 0) {
                        keyParamVal = pubKey.valueAtIndex(i).clone_2();
                        if ((recipHeader != null) && ((recipHeader.valueExists(keyParam)) || (FPerRecipientHeaderParamsList.indexOf(keyParam) >= 0))) {
                            recipHeader.setValue(keyParam, keyParamVal);
                            if (unprot != null) {
                                unprot.deleteValue(keyParam);
                            }

                            if (header != null) {
                                header.deleteValue(keyParam);
                            }

                        }
                        else if ((unprot != null) && ((unprot.valueExists(keyParam)) || (FUnprotectedHeaderParamsList.indexOf(keyParam) >= 0))) {
                            unprot.setValue(keyParam, keyParamVal);
                            if (header != null) {
                                header.deleteValue(keyParam);
                            }

                        }
                        else if (header != null) {
                            header.setValue(keyParam, keyParamVal);
                        }

                    }

                }

            }

            finally {
                SBUtils.freeAndNil(new Object[] { pubKey });
            }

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
