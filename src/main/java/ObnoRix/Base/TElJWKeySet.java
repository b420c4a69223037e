/*
 * Keeps a list of JSON Web keys and owns them: each key is stored as the object of a string-list
 * entry named by its key ID, and clear, deleteKey and Destroy free the keys. Keys load from a JSON
 * object holding the array named by SBJWCrypto.SKeys, or from a single key object with "kty". They
 * also load from a key string, or from a password-protected five-part compact serialization that
 * is decrypted first. getBetterKey is the shared lookup: addKey uses it to reject duplicates, and
 * the crypto object uses it to choose a key.
 */
package ObnoRix.Base;

import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

public class TElJWKeySet extends TObject
{
    /**
     * Passed to every key created while loading, and the source of the provider manager used for
     * decryption; it may be null, which loadFromString allows for.
     */
    TElJWCryptoBase FCrypto;
    /**
     * Entry names are key IDs and entry objects are the keys.
     */
    TElStringList FKeys;

    public TElJWKeySet(TElJWCryptoBase crypto)
    {
        super();
        FCrypto = crypto;
        FKeys = new TElStringList();
    }

    @Override
    public void Destroy()
    {
        clear();
        Object[] ref = { FKeys };
        SBUtils.freeAndNil(ref);
        FKeys = (TElStringList) ref[0];
        super.Destroy();
    }

    public final void addKey(TElJWKey key)
    {
        TElJWKey bestKey;
        // Queries with use jwuseUnknown, the key's own ID, type and bit count. Because
        // getBetterKey treats an empty ID as matching any ID, a key without an ID is rejected
        // whenever a compatible key of the same type is already present.
        bestKey = getBetterKey(key.getKeyID(), TSBJWKeyUse.jwuseUnknown, key.getKeyType(), key.getBits(), 0);
        if (bestKey != null) {
            throw new EElJWCryptoError("Key set cannot contains few keys with same ID and type");
        }

        // On success the set takes ownership of key; if the check throws, the caller still owns
        // it.
        FKeys.addObject(key.getKeyID(), key);
    }

    public final void clear()
    {
        int i;

        for (i = 0; i <= (FKeys.getCount() - 1); i++) {
            // Each key is freed and its slot set to null before the list is emptied, so the list
            // never holds a reference to a freed key.
            SBUtils.freeAndNil(new Object[] { getKey(i) });
            FKeys.setObject(i, null);
        }

        FKeys.clear();
    }

    public final void deleteKey(int idx)
    {
        // Frees the key at idx, then removes its entry; later keys shift down by one index.
        SBUtils.freeAndNil(new Object[] { getKey(idx) });
        FKeys.setObject(idx, null);
        FKeys.remove(idx);
    }

    // Returns the seekIndex-th compatible key, or null if there are not enough matches.
    public final TElJWKey getBetterKey(String keyID, TSBJWKeyUse keyUse, TSBJWKeyType keyType, int minimalBits, int seekIndex)
    {
        TElJWKey result;
        int[] indices = new int[0];
        int i;
        int resCnt;

        result = null;

        int[][] indicesRef = new int[][] { indices };
        // The candidate index array is sized to the key count, the largest possible number of
        // matches.
        SBUtils.setLength(indicesRef, getCount());
        indices = indicesRef[0];
        resCnt = 0;
        for (i = 0; i <= (getCount() - 1); i++) {
            if (getKey(i).isCompatible(keyUse, keyType, minimalBits)) {
                // An empty keyID matches every key ID, so only use, type and bits filter. For
                // example, with three compatible keys, seekIndex 1 returns the second and
                // seekIndex 3 returns null.
                if (SBStrUtils.stringIsEmpty(keyID) || system.fpc_unicodestr_compare_equal(keyID, getKey(i).getKeyID()) == 0) {
                    indices[resCnt] = i;
                    resCnt++;
                }

            }

        }

        if (resCnt <= seekIndex) {
            result = null;
        }
        else {
            result = getKey(indices[seekIndex]);
        }

        indicesRef = new int[][] { indices };
        SBUtils.releaseArray(indicesRef);
        indices = indicesRef[0];
        return result;
    }

    public final int getCount()
    {
        int result;
        result = FKeys.getCount();
        return result;
    }

    public final TElJWKey getKey(int index)
    {
        TElJWKey result;
        result = ((TElJWKey)(FKeys.getObject(index)));
        return result;
    }

    /**
     * With no keys array, the JSON must itself be a key with "kty" and is loaded as one key.
     * Otherwise each array item becomes a key in order. A failing key is freed and the exception
     * propagates, while keys added before it remain in the set.
     */
    public final void loadFromJSON(TElJsonObject json, TSBJWKeyUse keyUse)
    {
        TElJsonArray jwks;
        int i;
        TElJWKey key;
        jwks = json.getArrayIfExists(SBJWCrypto.SKeys);
        if (jwks == null) {
            if (!(json.valueExists("kty"))) {
                throw new EElJWCryptoError(SBStrUtils.format("Required array \"%s\" not found in JSON",new Object[] { SBJWCrypto.SKeys }));
            }

            key = new TElJWKey(FCrypto);
            try {
                key.loadFromJSON(json, keyUse, TSBJWKeyType.jwkUnknown);
                addKey(key);
            }
            catch (final Throwable __exceptionCaught) {
                SBUtils.freeAndNil(new Object[] { key });
                throw __exceptionCaught;
            }
            return;
        }

        for (i = 0; i <= (jwks.getLength() - 1); i++) {
            key = new TElJWKey(FCrypto);
            try {
                key.loadFromJSON(SBJWCrypto.getJSONObject(jwks.getItem(i), false), keyUse, TSBJWKeyType.jwkUnknown);
                addKey(key);
            }
            catch (final Throwable __exceptionCaught) {
                SBUtils.freeAndNil(new Object[] { key });
                throw __exceptionCaught;
            }
        }

    }

    public final void loadFromString(String keyStr, String password, TSBJWKeyUse keyUse) throws Exception
    {
        TElJWKey key;
        TElJsonObject json;

        // Any '{' in the string, found at a one-based position of at least 1, marks it as JSON,
        // which is parsed, loaded and freed.
        if (SBStrUtils.stringIndexOf(keyStr, '{') >= 1) {
            json = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, keyStr), true);
            try {
                loadFromJSON(json, keyUse);
            }

            finally {
                SBUtils.freeAndNil(new Object[] { json });
            }

        }
        else if (SBJWCrypto.isCompactSerialized(keyStr) != 5 || SBStrUtils.stringIsEmpty(password)) {
            key = new TElJWKey(FCrypto);
            try {
                key.loadFromString(keyStr, password, keyUse, TSBJWKeyType.jwkUnknown);
                addKey(key);
            }
            catch (final Throwable __exceptionCaught) {
                SBUtils.freeAndNil(new Object[] { key });
                throw __exceptionCaught;
            }
        }
        else {
            // A five-part compact serialization with a password is decrypted, and the JSON inside
            // is loaded as above; a null result means it could not be decrypted with this password.
            json = SBJWCrypto.jwDecrypt(keyStr, password, FCrypto == null ? null : FCrypto.getCPM());
            if (json == null) {
                throw new Exception("Invalid key information");
            }
            try {
                loadFromJSON(json, keyUse);
            }

            finally {
                SBUtils.freeAndNil(new Object[] { json });
            }

        }

    }

    /**
     * Writes every key into the SKeys array of a new object that the caller owns. includePrivate
     * and saveSecr are passed to each key, and on failure the partly built objects are freed
     * before rethrowing.
     */
    public final TElJsonObject saveToJSON(boolean includePrivate, boolean saveSecr)
    {
        TElJsonObject result;
        int i;
        TElJsonArray jwks;
        result = new TElJsonObject();
        try {
            jwks = new TElJsonArray();
            try {
                for (i = 0; i <= (FKeys.getCount() - 1); i++) {
                    jwks.append(getKey(i).saveToJSON(includePrivate, saveSecr));
                }

                result.setArray(SBJWCrypto.SKeys, jwks);
            }
            catch (final Throwable __exceptionCaught) {
                SBUtils.freeAndNil(new Object[] { jwks });
                throw __exceptionCaught;
            }

        }
        catch (final Throwable __exceptionCaught) {
            SBUtils.freeAndNil(new Object[] { result });
            throw __exceptionCaught;
        }

        return result;
    }

    public TElJWKeySet()
    {
        super();
    }

public static void fpc_init_typed_consts_helper()
{
}

static
{
fpc_init_typed_consts_helper();
}
}
