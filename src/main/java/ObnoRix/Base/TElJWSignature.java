/*
 * Signs the payload held in the base class's FData as a JWS and checks such input against one key
 * or a key set. Signing runs through sign, which picks the algorithm, builds the protected header
 * and leaves base64url header, payload and signature in FEncodedHeader, FEncodedPayload and
 * FEncodedSignature; the public signTo methods join those parts and then release them. Validation
 * runs from validate through validateString or validateJSON into validateParsed, which reads the
 * same three scratch fields, looks up keys and dispatches through validateCalc to the HMAC, RSA or
 * ECDSA helpers. Validation also writes the decoded headers, algorithm and payload back into the
 * instance, and FResults keeps one outcome per signature for getValidationResults.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;
import java.security.MessageDigest;

public class TElJWSignature extends TElJWCryptoBase
{
    /**
     * When true, isValidationSuccess counts ordinal 2 as a pass and validateParsed accepts an
     * "alg" of "none" instead of throwing; the constructor sets it to false.
     */
    protected boolean FAcceptNotSigned;
    /**
     * Algorithm requested for signing; ordinal 0, the constructor's jwsalUnknown, makes sign fall
     * back to the header "alg" or the key. Validation overwrites it with the parsed algorithm.
     */
    protected TSBJWSignAlgorithm FAlgorithm;
    /**
     * Algorithm of the entry validateParsed handled most recently while collecting per-signature
     * headers; validateJSON reads it after each entry to check that all entries agree.
     */
    protected TSBJWSignAlgorithm FActualAlgorithm;
    /**
     * Per-signature protected headers: while signing they line up with the key set by index, and
     * after multi-signature validation they line up with the "signatures" array.
     */
    protected TElJsonArray FProtectedHeaders;
    /**
     * Per-signature unprotected headers, indexed the same way as FProtectedHeaders.
     */
    protected TElJsonArray FUnprotectedHeaders;
    /**
     * Scratch base64url parts passed between sign or validateParsed and their callers; the signing
     * and validating methods release them once used, so they hold no data between calls.
     */
    protected String FEncodedHeader;
    protected String FEncodedPayload;
    protected String FEncodedSignature;
    /**
     * When true, signing leaves the payload out of the output. validateParsed sets it when the
     * input carries an empty payload.
     */
    protected boolean FDetachedContent;
    /**
     * Outcomes of the last validate call, one per signature; null until a validate call runs.
     */
    protected TSBJWValidationResult[] FResults;

    static
    {
        fpc_init_typed_consts_helper();
    }
    
    /**
     * Ordinal 0 always passes, ordinal 2 passes only when FAcceptNotSigned is set, and every other
     * ordinal fails.
     */
    protected final boolean isValidationSuccess(TSBJWValidationResult AVal) {
        switch (AVal.fpcOrdinal()) {
            case 0:
            {
                return true;
            }
            case 2:
            {
                return FAcceptNotSigned;
            }
            default:
            {
                return false;
            }
        }
    }
    
    /**
     * Returns true as soon as any entry passes the single-value check; a null or empty array gives
     * false. Example: for [failure, ordinal 0] the loop fails at I 0 and returns true at I 1.
     */
    protected final boolean isValidationSuccess(TSBJWValidationResult[] AVals) {
        boolean result = false;
        // This guard is needed because the do-while runs its body before its test; without it an
        // empty array would still be indexed at 0.
        if (((AVals != null) ? AVals.length : 0) > 0) {
            final int vals = ((AVals != null) ? AVals.length : 0);
            int I = 0;
            I = -1;
            do {
                ++I;
                if (isValidationSuccess(AVals[I])) {
                    result = true;
                    return result;
                }
            } while (!(vals == (I + 1)));
        }
        return result;
    }
    
    public final void setProtectedHeaders(TElJsonArray Value) {
        FProtectedHeaders.assign(Value);
    }
    
    /**
     * Backs the public setUnprotectedHeaders. The field keeps the array object made in the
     * constructor, and Value is only passed to its assign.
     */
    protected final void setUnprotectedHeadersHeaders(TElJsonArray Value) {
        FUnprotectedHeaders.assign(Value);
    }
    
    /**
     * Sets one hash value for each of ordinals 7, 8 and 9. Any other ordinal leaves the hash
     * chosen when Alg was constructed. Signing and verifying both call this, so both sides set up
     * Alg the same way.
     */
    protected static void setupECDSA(Class<? extends TElJWSignature> cls, TElECDSAPublicKeyCrypto Alg, TSBJWSignAlgorithm Algorithm) {
        switch (Algorithm.fpcOrdinal()) {
            case 7:
            {
                Alg.setHashAlgorithm(28932);
                break;
            }
            case 8:
            {
                Alg.setHashAlgorithm(28933);
                break;
            }
            case 9:
            {
                Alg.setHashAlgorithm(28934);
                break;
            }
        }
    }
    
    /**
     * Sets up RSA for ordinals 4 to 6 and 10 to 12 in two passes. The first pass picks the hash
     * and gives the same value to 4 and 10, to 5 and 11, and to 6 and 12. The second pass picks
     * the padding. Any other ordinal leaves Alg unchanged.
     */
    protected static void setupRSASSA(Class<? extends TElJWSignature> cls, TElRSAPublicKeyCrypto Alg, TSBJWSignAlgorithm Algorithm) {
        {
            switch (Algorithm.fpcOrdinal()) {
                case 4:
                {
                    Alg.setHashAlgorithm(28932);
                    break;
                }
                case 5:
                {
                    Alg.setHashAlgorithm(28933);
                    break;
                }
                case 6:
                {
                    Alg.setHashAlgorithm(28934);
                    break;
                }
                case 10:
                {
                    Alg.setHashAlgorithm(28932);
                    break;
                }
                case 11:
                {
                    Alg.setHashAlgorithm(28933);
                    break;
                }
                case 12:
                {
                    Alg.setHashAlgorithm(28934);
                    break;
                }
            }
        }
        {
            // Ordinals 4 to 6 use PKCS#1 with the MGF value set to 0. Ordinals 10 to 12 use PSS,
            // each with its own MGF value and a salt of 32, 48 or 64 bytes.
            switch (Algorithm.fpcOrdinal()) {
                case 4:
                case 5:
                case 6:
                {
                    Alg.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPKCS1);
                    Alg.setMGFAlgorithm(0);
                    break;
                }
                case 10:
                {
                    Alg.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPSS);
                    Alg.setMGFAlgorithm(516);
                    Alg.setSaltSize(32);
                    break;
                }
                case 11:
                {
                    Alg.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPSS);
                    Alg.setMGFAlgorithm(517);
                    Alg.setSaltSize(48);
                    break;
                }
                case 12:
                {
                    Alg.setCryptoType(TSBRSAPublicKeyCryptoType.rsapktPSS);
                    Alg.setMGFAlgorithm(518);
                    Alg.setSaltSize(64);
                    break;
                }
            }
        }
    }
    
    /**
     * Picks the algorithm, finishes the headers and fills the three FEncoded fields; callers read
     * those fields and release them afterwards. AUnprotectedHeaders may be null, as in
     * signToCompact.
     */
    protected final void sign(TElJsonObject AProtectedHeaders, TElJsonObject AUnprotectedHeaders, TElJWKey AKey) {
        String Buffer = "";
        final TSBJWSignAlgorithm alg = TSBJWSignAlgorithm.jwsalUnknown;
        // Headers is a new object filled from AProtectedHeaders, so the edits below go into it
        // rather than into FProtectedHeader or a per-key entry; the finally block frees it.
        TElJsonObject Headers = new TElJsonObject();
        try {
            Headers.assign(AProtectedHeaders);
            // Priority order: FAlgorithm, then "alg" from the headers, then the key's own
            // algorithm, then jwsalNone. Example: with FAlgorithm unknown and no "alg" header, an
            // HMAC key decides the algorithm.
            TSBJWSignAlgorithm Algorithm = FAlgorithm;
            if (Algorithm.fpcOrdinal() == 0) {
                Algorithm = SBJWCrypto.parseSignAlgorithm(getStringValueFromHeaders(Headers, AUnprotectedHeaders, null, false, "alg", SBStrUtils.EmptyString));
            }
            if (Algorithm.fpcOrdinal() == 0 && AKey != null) {
                Algorithm = AKey.getSignAlgorithm();
            }
            if (Algorithm.fpcOrdinal() == 0) {
                Algorithm = TSBJWSignAlgorithm.jwsalNone;
            }
            setStringValueInHeaders(Headers, AUnprotectedHeaders, null, "alg", SBJWCrypto.SSignAlgorithmValues[Algorithm.fpcOrdinal()]);
            updateHeadersFromKey(Headers, AUnprotectedHeaders, null, AKey);
            // "alg" is written again after updateHeadersFromKey, so the last value set is the
            // resolved algorithm whatever the key's headers held.
            setStringValueInHeaders(Headers, AUnprotectedHeaders, null, "alg", SBJWCrypto.SSignAlgorithmValues[Algorithm.fpcOrdinal()]);
            // An empty header object encodes as an empty string rather than as an encoded "{}", so
            // the signing input then starts with ".".
            if (Headers.getCount() <= 0) {
                FEncodedHeader = SBStrUtils.EmptyString;
            }
            else {
                FEncodedHeader = SBJWCrypto.base64UrlEncode(Headers.write());
            }
            // The payload is always encoded, even for detached content, because the signature
            // covers it.
            FEncodedPayload = SBJWCrypto.base64UrlEncodeBytes(FData);
            // Signing input is header, a dot, then payload: parts "AAA" and "BBB" give "AAA.BBB".
            // validateParsed rebuilds the same string to verify.
            final String[] BufferRef = new String[1];
            system.fpc_initialize_array_unicodestring(BufferRef, 0);
            BufferRef[0] = FEncodedHeader;
            BufferRef[0] =  (BufferRef[0] + ".");
            BufferRef[0] =  (BufferRef[0] + FEncodedPayload);
            Buffer = BufferRef[0];
            FEncodedSignature = signCalc(Buffer, Algorithm, AKey);
        } finally {
            final String[] ReleaseRef = new String[1];
            system.fpc_initialize_array_unicodestring(ReleaseRef, 0);
            ReleaseRef[0] = Buffer;
            SBUtils.releaseString(ReleaseRef);
            Buffer = ReleaseRef[0];
            final TElJsonObject[] HeadersRef = new TElJsonObject[1];
            HeadersRef[0] = Headers;
            SBUtils.freeAndNil(HeadersRef);
            Headers = HeadersRef[0];
        };
    }
    
    /**
     * Turns the signing input into raw signature bytes with the helper for the algorithm's family
     * and returns them base64url-encoded. Ordinal 13 returns an empty string without using the
     * key. An ordinal that matches no case leaves DigestSrc empty, which also encodes to an empty
     * string.
     */
    protected final String signCalc(String AData, TSBJWSignAlgorithm AAlgorithm, TElJWKey AKey) {
        byte[] DigestSrc = new byte[0];
        String result;
        if (AAlgorithm.fpcOrdinal() == 13) {
            result = SBStrUtils.EmptyString;
        }
        else {
            final byte[] DataBytes = SBUtils.bytesOfString(AData);
            try {
                switch (AAlgorithm.fpcOrdinal()) {
                    case 1:
                    case 2:
                    case 3:
                    {
                        DigestSrc = signCalcHMACSHA(DataBytes, AAlgorithm, AKey);
                        break;
                    }
                    case 4:
                    case 5:
                    case 6:
                    case 10:
                    case 11:
                    case 12:
                    {
                        DigestSrc = signCalcRSASSA(DataBytes, AAlgorithm, AKey);
                        break;
                    }
                    case 7:
                    case 8:
                    case 9:
                    {
                        DigestSrc = signCalcECDSA(DataBytes, AAlgorithm, AKey);
                        break;
                    }
                }
            } finally {
                final byte[][] DataRef = new byte[1][];
                system.fpc_initialize_array_dynarr(DataRef, 0);
                DataRef[0] = DataBytes;
                SBUtils.releaseArray(DataRef);
            };
            // Standard base64 is produced first and then converted to the URL-safe alphabet.
            result = SBEncoding.base64ToBase64Url(SBEncoding.base64EncodeArray(DigestSrc, false));
            final byte[][] DigestRef = new byte[1][];
            system.fpc_initialize_array_dynarr(DigestRef, 0);
            DigestRef[0] = DigestSrc;
            SBUtils.releaseArray(DigestRef);
        }
        return result;
    }
    
    /**
     * Loads AKey into EC key material, sets the hash through setupECDSA and produces a detached
     * signature over AData. The key material and Alg are each freed in their own finally block,
     * also when signing throws.
     */
    protected final byte[] signCalcECDSA(byte[] AData, TSBJWSignAlgorithm AAlgorithm, TElJWKey AKey) {
        byte[] result = new byte[0];
        TElECKeyMaterial Source = new TElECKeyMaterial(getCPM(), null);
        try {
            AKey.saveToKeyMaterial(Source, false);
            TElECDSAPublicKeyCrypto Alg = new TElECDSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA256), null);
            try {
                Alg.setKeyMaterial(Source);
                setupECDSA(this.getClass(), Alg, AAlgorithm);
                final byte[][] ResultRef = new byte[1][];
                system.fpc_initialize_array_dynarr(ResultRef, 0);
                ResultRef[0] = result;
                SBUtils.setLength(ResultRef, 0);
                result = ResultRef[0];
                // the call with an empty buffer reports the required signature size
                final int SigSize = Alg.signDetached(AData, 0, ((AData != null) ? AData.length : 0), result, 0, 0);
                final byte[][] SizeRef = new byte[1][];
                system.fpc_initialize_array_dynarr(SizeRef, 0);
                SizeRef[0] = result;
                SBUtils.setLength(SizeRef, SigSize);
                result = SizeRef[0];
                // The second call writes into a buffer of SigSize bytes. SigLen may be smaller,
                // and the array is cut down to it so no trailing zeros reach the encoder.
                final int SigLen = Alg.signDetached(AData, 0, ((AData != null) ? AData.length : 0), result, 0, SigSize);
                final byte[][] LenRef = new byte[1][];
                system.fpc_initialize_array_dynarr(LenRef, 0);
                LenRef[0] = result;
                SBUtils.setLength(LenRef, SigLen);
                result = LenRef[0];
            } finally {
                final TElECDSAPublicKeyCrypto[] AlgRef = new TElECDSAPublicKeyCrypto[1];
                AlgRef[0] = Alg;
                SBUtils.freeAndNil(AlgRef);
                Alg = AlgRef[0];
            };
        } finally {
            final TElECKeyMaterial[] SourceRef = new TElECKeyMaterial[1];
            SourceRef[0] = Source;
            SBUtils.freeAndNil(SourceRef);
            Source = SourceRef[0];
        };
        return result;
    }
    
    /**
     * Picks one of three HMAC hash values for ordinals 1, 2 and 3; the initial value covers any
     * other ordinal. The raw key bytes come from getKeyValue.
     */
    protected final byte[] signCalcHMACSHA(byte[] AData, TSBJWSignAlgorithm AAlgorithm, TElJWKey AKey) {
        int HashAlgorithm = 29443;
        switch (AAlgorithm.fpcOrdinal()) {
            case 1:
            {
                HashAlgorithm = 29443;
                break;
            }
            case 2:
            {
                HashAlgorithm = 29444;
                break;
            }
            case 3:
            {
                HashAlgorithm = 29445;
                break;
            }
        }
        // AKey is dereferenced here, so a null key ends in an exception rather than in an empty
        // MAC.
        final byte[] Key = AKey.getKeyValue();
        return calcHMACSHA(HashAlgorithm, Key, AData);
    }
    
    /**
     * Uses the same two-pass detached signing as signCalcECDSA, with RSA key material and
     * setupRSASSA choosing between PKCS#1 and PSS.
     */
    protected final byte[] signCalcRSASSA(byte[] AData, TSBJWSignAlgorithm AAlgorithm, TElJWKey AKey) {
        byte[] result = new byte[0];
        TElRSAKeyMaterial Source = new TElRSAKeyMaterial(getCPM(), null);
        try {
            AKey.saveToKeyMaterial(Source, false);
            TElRSAPublicKeyCrypto Alg = new TElRSAPublicKeyCrypto(getCPM(), null);
            try {
                Alg.setKeyMaterial(Source);
                setupRSASSA(this.getClass(), Alg, AAlgorithm);
                final byte[][] ResultRef = new byte[1][];
                system.fpc_initialize_array_dynarr(ResultRef, 0);
                ResultRef[0] = result;
                SBUtils.setLength(ResultRef, 0);
                result = ResultRef[0];
                // the call with an empty buffer reports the required signature size
                final int SigSize = Alg.signDetached(AData, 0, ((AData != null) ? AData.length : 0), result, 0, 0);
                final byte[][] SizeRef = new byte[1][];
                system.fpc_initialize_array_dynarr(SizeRef, 0);
                SizeRef[0] = result;
                SBUtils.setLength(SizeRef, SigSize);
                result = SizeRef[0];
                // The actual length may fall short of the size reported by the first call, so the
                // array is trimmed to SigLen.
                final int SigLen = Alg.signDetached(AData, 0, ((AData != null) ? AData.length : 0), result, 0, SigSize);
                final byte[][] LenRef = new byte[1][];
                system.fpc_initialize_array_dynarr(LenRef, 0);
                LenRef[0] = result;
                SBUtils.setLength(LenRef, SigLen);
                result = LenRef[0];
            } finally {
                final TElRSAPublicKeyCrypto[] AlgRef = new TElRSAPublicKeyCrypto[1];
                AlgRef[0] = Alg;
                SBUtils.freeAndNil(AlgRef);
                Alg = AlgRef[0];
            };
        } finally {
            final TElRSAKeyMaterial[] SourceRef = new TElRSAKeyMaterial[1];
            SourceRef[0] = Source;
            SBUtils.freeAndNil(SourceRef);
            Source = SourceRef[0];
        };
        return result;
    }
    
    /**
     * Signs with FProtectedHeader only and passes null for unprotected headers. Example: parts
     * "AAA", "BBB" and "CCC" give "AAA.BBB.CCC", or "AAA..CCC" when detached, with the payload
     * slot left empty.
     */
    public final String signToCompact(TElJWKey AKey) {
        sign(FProtectedHeader, null, AKey);
        String result;
        if (!FDetachedContent) {
            final String[] CompactRef = new String[1];
            system.fpc_initialize_array_unicodestring(CompactRef, 0);
            CompactRef[0] = FEncodedHeader;
            CompactRef[0] =  (CompactRef[0] + ".");
            CompactRef[0] =  (CompactRef[0] + FEncodedPayload);
            CompactRef[0] =  (CompactRef[0] + ".");
            CompactRef[0] =  (CompactRef[0] + FEncodedSignature);
            result = CompactRef[0];
        }
        else {
            final String[] DetachedRef = new String[1];
            system.fpc_initialize_array_unicodestring(DetachedRef, 0);
            DetachedRef[0] = FEncodedHeader;
            DetachedRef[0] =  (DetachedRef[0] + "..");
            DetachedRef[0] =  (DetachedRef[0] + FEncodedSignature);
            result = DetachedRef[0];
        }
        // The scratch parts are released once the output string is built.
        final String[] HeaderRef = new String[1];
        system.fpc_initialize_array_unicodestring(HeaderRef, 0);
        HeaderRef[0] = FEncodedHeader;
        SBUtils.releaseString(HeaderRef);
        FEncodedHeader = HeaderRef[0];
        final String[] PayloadRef = new String[1];
        system.fpc_initialize_array_unicodestring(PayloadRef, 0);
        PayloadRef[0] = FEncodedPayload;
        SBUtils.releaseString(PayloadRef);
        FEncodedPayload = PayloadRef[0];
        final String[] SignatureRef = new String[1];
        system.fpc_initialize_array_unicodestring(SignatureRef, 0);
        SignatureRef[0] = FEncodedSignature;
        SBUtils.releaseString(SignatureRef);
        FEncodedSignature = SignatureRef[0];
        return result;
    }
    
    /**
     * Builds one JSON object whose "payload", "protected", "header" and "signature" members appear
     * only when they are non-empty and, for the payload, only when the content is not detached. On
     * any exception the result is freed and the exception is thrown again; on success the caller
     * receives the object.
     */
    public final TElJsonObject signToJSON(TElJWKey AKey) {
        TElJsonObject result = new TElJsonObject();
        try {
            // The unprotected header is a local object filled from FUnprotectedHeader and handed
            // to sign, so header edits during signing go into this copy.
            TElJsonObject UnprotectedHeaders = new TElJsonObject();
            try {
                UnprotectedHeaders.assign(FUnprotectedHeader);
                sign(FProtectedHeader, UnprotectedHeaders, AKey);
                if (!FDetachedContent) {
                    result.setStringValue("payload", FEncodedPayload);
                }
                if (!SBStrUtils.stringIsEmpty(FEncodedHeader)) {
                    result.setStringValue("protected", FEncodedHeader);
                }
                if (UnprotectedHeaders.getCount() > 0) {
                    result.setObject("header", UnprotectedHeaders);
                }
                if (!SBStrUtils.stringIsEmpty(FEncodedSignature)) {
                    result.setStringValue("signature", FEncodedSignature);
                }
            } finally {
                final TElJsonObject[] UnprotectedRef = new TElJsonObject[1];
                UnprotectedRef[0] = UnprotectedHeaders;
                SBUtils.freeAndNil(UnprotectedRef);
                UnprotectedHeaders = UnprotectedRef[0];
            };
        } catch (Throwable E) {
            final TElJsonObject[] ResultRef = new TElJsonObject[1];
            ResultRef[0] = result;
            SBUtils.freeAndNil(ResultRef);
            result = ResultRef[0];
            throw E;
        }
        final String[] HeaderRef = new String[1];
        system.fpc_initialize_array_unicodestring(HeaderRef, 0);
        HeaderRef[0] = FEncodedHeader;
        SBUtils.releaseString(HeaderRef);
        FEncodedHeader = HeaderRef[0];
        final String[] PayloadRef = new String[1];
        system.fpc_initialize_array_unicodestring(PayloadRef, 0);
        PayloadRef[0] = FEncodedPayload;
        SBUtils.releaseString(PayloadRef);
        FEncodedPayload = PayloadRef[0];
        final String[] SignatureRef = new String[1];
        system.fpc_initialize_array_unicodestring(SignatureRef, 0);
        SignatureRef[0] = FEncodedSignature;
        SBUtils.releaseString(SignatureRef);
        FEncodedSignature = SignatureRef[0];
        return result;
    }
    
    /**
     * Produces a "signatures" array with one entry per key in the set, all over the same payload.
     * The empty-set check also keeps the do-while below, which runs its body before its test, from
     * running on a count of 0.
     */
    public final TElJsonObject signToJSON(TElJWKeySet AKeySet) {
        if (AKeySet.getCount() == 0) {
            throw new EElJWCryptoError("Cannot perform the operation with empty key set");
        }
        TElJsonObject result = new TElJsonObject();
        try {
            if (!FDetachedContent) {
                // Encoded once for the top-level "payload" member; each sign call encodes the same
                // FData again for its own signing input.
                FEncodedPayload = SBJWCrypto.base64UrlEncodeBytes(FData);
                result.setStringValue("payload", FEncodedPayload);
            }
            TElJsonArray Signatures = new TElJsonArray();
            try {
                final int KeyCount = AKeySet.getCount();
                int I = 0;
                I = -1;
                do {
                    ++I;
                    final TElJsonObject UnprotectedHeaders = new TElJsonObject();
                    try {
                        TElJsonObject Headers = null;
                        // A missing or non-object slot falls back to the single FProtectedHeader.
                        // Example: with three keys and one entry, key 0 uses that entry and keys 1
                        // and 2 use FProtectedHeader.
                        if (FProtectedHeaders.getLength() <= I) {
                            Headers = null;
                        }
                        else {
                            Headers = FProtectedHeaders.getObjectIfExists(I);
                        }
                        if (Headers == null) {
                            Headers = FProtectedHeader;
                        }
                        TElJsonObject SourceUnprotected = null;
                        // Unprotected headers use the same per-index fallback, to
                        // FUnprotectedHeader.
                        if (FUnprotectedHeaders.getLength() <= I) {
                            SourceUnprotected = null;
                        }
                        else {
                            SourceUnprotected = FUnprotectedHeaders.getObjectIfExists(I);
                        }
                        if (SourceUnprotected == null) {
                            SourceUnprotected = FUnprotectedHeader;
                        }
                        UnprotectedHeaders.assign(SourceUnprotected);
                        // The I-th key signs with the I-th headers chosen above.
                        sign(Headers, UnprotectedHeaders, AKeySet.getKey(I));
                        TElJsonObject Signature = new TElJsonObject();
                        try {
                            if (!SBStrUtils.stringIsEmpty(FEncodedHeader)) {
                                Signature.setStringValue("protected", FEncodedHeader);
                            }
                            if (UnprotectedHeaders.getCount() > 0) {
                                Signature.setObject("header", UnprotectedHeaders);
                            }
                            if (!SBStrUtils.stringIsEmpty(FEncodedSignature)) {
                                Signature.setStringValue("signature", FEncodedSignature);
                            }
                            Signatures.append(Signature);
                        } catch (Throwable E) {
                            final TElJsonObject[] SignatureObjRef = new TElJsonObject[1];
                            SignatureObjRef[0] = Signature;
                            SBUtils.freeAndNil(SignatureObjRef);
                            Signature = SignatureObjRef[0];
                            throw E;
                        }
                    } finally {
                        final TElJsonObject[] UnprotectedRef = new TElJsonObject[1];
                        UnprotectedRef[0] = UnprotectedHeaders;
                        SBUtils.freeAndNil(UnprotectedRef);
                    };
                    // Header and signature are released on every pass so each key starts clean;
                    // the shared payload is released once, after the loop.
                    final String[] HeaderRef = new String[1];
                    system.fpc_initialize_array_unicodestring(HeaderRef, 0);
                    HeaderRef[0] = FEncodedHeader;
                    SBUtils.releaseString(HeaderRef);
                    FEncodedHeader = HeaderRef[0];
                    final String[] SignatureRef = new String[1];
                    system.fpc_initialize_array_unicodestring(SignatureRef, 0);
                    SignatureRef[0] = FEncodedSignature;
                    SBUtils.releaseString(SignatureRef);
                    FEncodedSignature = SignatureRef[0];
                } while (!(KeyCount == (I + 1)));
                result.setArray("signatures", Signatures);
            } finally {
                final TElJsonArray[] SignaturesRef = new TElJsonArray[1];
                SignaturesRef[0] = Signatures;
                SBUtils.freeAndNil(SignaturesRef);
                Signatures = SignaturesRef[0];
            };
            final String[] PayloadRef = new String[1];
            system.fpc_initialize_array_unicodestring(PayloadRef, 0);
            PayloadRef[0] = FEncodedPayload;
            SBUtils.releaseString(PayloadRef);
            FEncodedPayload = PayloadRef[0];
        } catch (Throwable E) {
            final TElJsonObject[] ResultRef = new TElJsonObject[1];
            ResultRef[0] = result;
            SBUtils.freeAndNil(ResultRef);
            result = ResultRef[0];
            throw E;
        }
        return result;
    }
    
    /**
     * Renders the object from signToJSON as text and frees it, also when getText throws.
     */
    public final String signToJSONString(TElJWKey AKey) {
        TElJsonObject JSON = signToJSON(AKey);
        try {
            return JSON.getText();
        } finally {
            final TElJsonObject[] JSONRef = new TElJsonObject[1];
            JSONRef[0] = JSON;
            SBUtils.freeAndNil(JSONRef);
            JSON = JSONRef[0];
        }
    }
    
    public final String signToJSONString(TElJWKeySet AKeySet) {
        TElJsonObject JSON = signToJSON(AKeySet);
        try {
            return JSON.getText();
        } finally {
            final TElJsonObject[] JSONRef = new TElJsonObject[1];
            JSONRef[0] = JSON;
            SBUtils.freeAndNil(JSONRef);
            JSON = JSONRef[0];
        }
    }
    
    /**
     * Each validate overload stores the per-signature outcomes in FResults and returns true when
     * at least one of them passes isValidationSuccess.
     */
    public final boolean validate(String AStr, TElJWKey AKey) {
        FResults = validateString(AStr, AKey, null);
        return isValidationSuccess(FResults);
    }
    
    public final boolean validate(String AStr, TElJWKeySet AKeySet) {
        FResults = validateString(AStr, null, AKeySet);
        return isValidationSuccess(FResults);
    }
    
    public final boolean validate(TElJsonObject AJSON, TElJWKey AKey) {
        FResults = validateJSON(AJSON, AKey, null);
        return isValidationSuccess(FResults);
    }
    
    public final boolean validate(TElJsonObject AJSON, TElJWKeySet AKeySet) {
        FResults = validateJSON(AJSON, null, AKeySet);
        return isValidationSuccess(FResults);
    }
    
    /**
     * Dispatches by algorithm family and maps the verification result to a validation result
     * through VerificationResults, indexed by the verification result's ordinal. validateParsed
     * rejects ordinals 0 and 13 before calling, and an ordinal that matches no case leaves VR at
     * pkvrSuccess.
     */
    protected final TSBJWValidationResult validateCalc(String AData, byte[] ASignature, TSBJWSignAlgorithm AAlgorithm, TElJWKey AKey) {
        final TSBJWValidationResult result = TSBJWValidationResult.jwvrSuccess;
        TSBPublicKeyVerificationResult VR = TSBPublicKeyVerificationResult.pkvrSuccess;
        final byte[] DataBytes = SBUtils.bytesOfString(AData);
        try {
            switch (AAlgorithm.fpcOrdinal()) {
                case 1:
                case 2:
                case 3:
                {
                    VR = validateCalcHMACSHA(DataBytes, ASignature, AAlgorithm, AKey);
                    break;
                }
                case 4:
                case 5:
                case 6:
                case 10:
                case 11:
                case 12:
                {
                    VR = validateCalcRSASSA(DataBytes, ASignature, AAlgorithm, AKey);
                    break;
                }
                case 7:
                case 8:
                case 9:
                {
                    VR = validateCalcECDSA(DataBytes, ASignature, AAlgorithm, AKey);
                    break;
                }
            }
        } finally {
            final byte[][] DataRef = new byte[1][];
            system.fpc_initialize_array_dynarr(DataRef, 0);
            DataRef[0] = DataBytes;
            SBUtils.releaseArray(DataRef);
        };
        return SBJWCrypto.VerificationResults[VR.fpcOrdinal()];
    }
    
    /**
     * Loads the key with the flag true, where signing passes false, sets the same hash as signing
     * through setupECDSA and verifies AData against ASignature; a null signature is passed with
     * length 0.
     */
    protected final TSBPublicKeyVerificationResult validateCalcECDSA(byte[] AData, byte[] ASignature, TSBJWSignAlgorithm AAlgorithm, TElJWKey AKey) {
        final TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
        TElECKeyMaterial Source = new TElECKeyMaterial(getCPM(), null);
        try {
            AKey.saveToKeyMaterial(Source, true);
            TElECDSAPublicKeyCrypto Alg = new TElECDSAPublicKeyCrypto(TByteArrayConst.assign(SBConstants.SB_OID_ECDSA_PLAIN_SHA256), getCPM(), null);
            try {
                Alg.setKeyMaterial(Source);
                setupECDSA(this.getClass(), Alg, AAlgorithm);
                return Alg.verifyDetached(AData, 0, ((AData != null) ? AData.length : 0), ASignature, 0, ((ASignature != null) ? ASignature.length : 0));
            } finally {
                final TElECDSAPublicKeyCrypto[] AlgRef = new TElECDSAPublicKeyCrypto[1];
                AlgRef[0] = Alg;
                SBUtils.freeAndNil(AlgRef);
                Alg = AlgRef[0];
            }
        } finally {
            final TElECKeyMaterial[] SourceRef = new TElECKeyMaterial[1];
            SourceRef[0] = Source;
            SBUtils.freeAndNil(SourceRef);
            Source = SourceRef[0];
        }
    }
    
    /**
     * Recomputes the HMAC with the same key and algorithm and compares it with
     * MessageDigest.isEqual, whose running time does not depend on where the arrays first differ.
     * Any mismatch, including a different length, gives pkvrInvalidSignature.
     */
    protected final TSBPublicKeyVerificationResult validateCalcHMACSHA(byte[] AData, byte[] ASignature, TSBJWSignAlgorithm AAlgorithm, TElJWKey AKey) {
        final TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
        if (!MessageDigest.isEqual(ASignature, signCalcHMACSHA(AData, AAlgorithm, AKey))) {
            return TSBPublicKeyVerificationResult.pkvrInvalidSignature;
        }
        return TSBPublicKeyVerificationResult.pkvrSuccess;
    }
    
    /**
     * RSA counterpart of validateCalcECDSA: loads the key with the flag true, sets up PKCS#1 or
     * PSS with setupRSASSA and returns the result of the detached verification.
     */
    protected final TSBPublicKeyVerificationResult validateCalcRSASSA(byte[] AData, byte[] ASignature, TSBJWSignAlgorithm AAlgorithm, TElJWKey AKey) {
        final TSBPublicKeyVerificationResult result = TSBPublicKeyVerificationResult.pkvrSuccess;
        TElRSAKeyMaterial Source = new TElRSAKeyMaterial(getCPM(), null);
        try {
            AKey.saveToKeyMaterial(Source, true);
            TElRSAPublicKeyCrypto Alg = new TElRSAPublicKeyCrypto(getCPM(), null);
            try {
                Alg.setKeyMaterial(Source);
                setupRSASSA(this.getClass(), Alg, AAlgorithm);
                return Alg.verifyDetached(AData, 0, ((AData != null) ? AData.length : 0), ASignature, 0, ((ASignature != null) ? ASignature.length : 0));
            } finally {
                final TElRSAPublicKeyCrypto[] AlgRef = new TElRSAPublicKeyCrypto[1];
                AlgRef[0] = Alg;
                SBUtils.freeAndNil(AlgRef);
                Alg = AlgRef[0];
            }
        } finally {
            final TElRSAKeyMaterial[] SourceRef = new TElRSAKeyMaterial[1];
            SourceRef[0] = Source;
            SBUtils.freeAndNil(SourceRef);
            Source = SourceRef[0];
        }
    }
    
    /**
     * Splits compact input into header, payload and signature and validates it as a single
     * signature, returning a one-element array.
     */
    protected final TSBJWValidationResult[] validateCompact(String AStr, TElJWKey AKey, TElJWKeySet AKeySet) {
        final TSBJWValidationResult[] EmptyResults = new TSBJWValidationResult[0];
        system.fpc_initialize_array_object(EmptyResults, 0, TSBJWValidationResult.jwvrSuccess);
        final TSBJWValidationResult[] SizedResults = new TSBJWValidationResult[1];
        system.fpc_initialize_array_object(SizedResults, 0, TSBJWValidationResult.jwvrSuccess);
        final TSBJWValidationResult[] Results = (TSBJWValidationResult[])system.fpc_setlength_dynarr_generic(EmptyResults, SizedResults, false, true);
        Results[0] = TSBJWValidationResult.jwvrFailure;
        byte[] Sig = null;
        TElStringTokenizer Tokenizer = new TElStringTokenizer();
        try {
            // Empty tokens are kept, so "AAA..CCC" yields an empty payload, which validateParsed
            // treats as detached content; spaces around each part are trimmed.
            Tokenizer.setDelimiters(".");
            Tokenizer.setTrimSpaces(true);
            Tokenizer.setReturnEmptyTokens(true);
            Tokenizer.setSourceString(AStr);
            final String[] HeaderRef = new String[1];
            system.fpc_initialize_array_unicodestring(HeaderRef, 0);
            HeaderRef[0] = FEncodedHeader;
            // Each reference is written back to its field before the check, and input with too few
            // parts throws rather than returning a failure result.
            if (!Tokenizer.getNext(HeaderRef)) {
                FEncodedHeader = HeaderRef[0];
                throw new EElJWCryptoError("Invalid compact encoded signed JSON");
            }
            FEncodedHeader = HeaderRef[0];
            final String[] PayloadRef = new String[1];
            system.fpc_initialize_array_unicodestring(PayloadRef, 0);
            PayloadRef[0] = FEncodedPayload;
            if (!Tokenizer.getNext(PayloadRef)) {
                FEncodedPayload = PayloadRef[0];
                throw new EElJWCryptoError("Invalid compact encoded signed JSON");
            }
            FEncodedPayload = PayloadRef[0];
            final String[] SignatureRef = new String[1];
            system.fpc_initialize_array_unicodestring(SignatureRef, 0);
            SignatureRef[0] = FEncodedSignature;
            // The signature is the remainder of the string after the second part rather than one
            // more token.
            if (!Tokenizer.getRest(SignatureRef)) {
                FEncodedSignature = SignatureRef[0];
                throw new EElJWCryptoError("Invalid compact encoded signed JSON");
            }
            FEncodedSignature = SignatureRef[0];
            // An empty signature part, as in "AAA.BBB.", becomes an empty array rather than being
            // decoded.
            if (!SBStrUtils.stringIsEmpty(FEncodedSignature)) {
                Sig = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(FEncodedSignature));
            }
            else {
                Sig = SBUtils.emptyArray();
            }
            // No unprotected header and no per-signature arrays are passed, so validateParsed
            // replaces the single-signature header fields.
            Results[0] = validateParsed(Sig, null, AKey, AKeySet, null, null);
            final byte[][] SigRef = new byte[1][];
            system.fpc_initialize_array_dynarr(SigRef, 0);
            SigRef[0] = Sig;
            SBUtils.releaseArray(SigRef);
            Sig = SigRef[0];
            final String[] HeaderReleaseRef = new String[1];
            system.fpc_initialize_array_unicodestring(HeaderReleaseRef, 0);
            HeaderReleaseRef[0] = FEncodedHeader;
            SBUtils.releaseString(HeaderReleaseRef);
            FEncodedHeader = HeaderReleaseRef[0];
            final String[] PayloadReleaseRef = new String[1];
            system.fpc_initialize_array_unicodestring(PayloadReleaseRef, 0);
            PayloadReleaseRef[0] = FEncodedPayload;
            SBUtils.releaseString(PayloadReleaseRef);
            FEncodedPayload = PayloadReleaseRef[0];
            final String[] SignatureReleaseRef = new String[1];
            system.fpc_initialize_array_unicodestring(SignatureReleaseRef, 0);
            SignatureReleaseRef[0] = FEncodedSignature;
            SBUtils.releaseString(SignatureReleaseRef);
            FEncodedSignature = SignatureReleaseRef[0];
        } finally {
            final TElStringTokenizer[] TokenizerRef = new TElStringTokenizer[1];
            TokenizerRef[0] = Tokenizer;
            SBUtils.freeAndNil(TokenizerRef);
            Tokenizer = TokenizerRef[0];
        };
        return Results;
    }
    
    /**
     * Handles JSON input. Without a "signatures" member the object itself is validated as the one
     * signature; with it, each entry is validated in turn. The array returned has one result per
     * entry, and at least one element.
     */
    protected final TSBJWValidationResult[] validateJSON(TElJsonObject AJSON, TElJWKey AKey, TElJWKeySet AKeySet) {
        final TSBJWValidationResult[] EmptyResults = new TSBJWValidationResult[0];
        system.fpc_initialize_array_object(EmptyResults, 0, TSBJWValidationResult.jwvrSuccess);
        TSBJWValidationResult[] Results;
        int I = 0;
        final TSBJWSignAlgorithm[] EmptyAlgorithms = new TSBJWSignAlgorithm[0];
        system.fpc_initialize_array_object(EmptyAlgorithms, 0, TSBJWSignAlgorithm.jwsalUnknown);
        TSBJWSignAlgorithm[] Algorithms;
        // A missing "payload" gives an empty string, which validateParsed reads as detached
        // content.
        FEncodedPayload = SBJWCrypto.getJSONValueIfExists(AJSON, "payload", SBStrUtils.EmptyString);
        final TElJsonArray Signatures = AJSON.getArrayIfExists("signatures");
        if (Signatures == null) {
            final TSBJWValidationResult[] SizedResults = new TSBJWValidationResult[1];
            system.fpc_initialize_array_object(SizedResults, 0, TSBJWValidationResult.jwvrSuccess);
            Results = (TSBJWValidationResult[])system.fpc_setlength_dynarr_generic(EmptyResults, SizedResults, false, true);
            Results[0] = validateParsedJSON(AJSON, AKey, AKeySet, null, null);
        }
        else {
            // One entry is validated like a single signature, so the single-header fields are
            // filled rather than the per-signature arrays. Zero entries give a single failure.
            if (Signatures.getLength() <= 1) {
                final TSBJWValidationResult[] SizedResults = new TSBJWValidationResult[1];
                system.fpc_initialize_array_object(SizedResults, 0, TSBJWValidationResult.jwvrSuccess);
                Results = (TSBJWValidationResult[])system.fpc_setlength_dynarr_generic(EmptyResults, SizedResults, false, true);
                Results[0] = (Signatures.getLength() == 0) ? TSBJWValidationResult.jwvrFailure : validateParsedJSON(Signatures.getObject(0), AKey, AKeySet, null, null);
            }
            else {
                final TSBJWValidationResult[] SizedResults = new TSBJWValidationResult[Signatures.getLength()];
                system.fpc_initialize_array_object(SizedResults, 0, TSBJWValidationResult.jwvrSuccess);
                Results = (TSBJWValidationResult[])system.fpc_setlength_dynarr_generic(EmptyResults, SizedResults, false, true);
                final TSBJWSignAlgorithm[] SizedAlgorithms = new TSBJWSignAlgorithm[Signatures.getLength()];
                system.fpc_initialize_array_object(SizedAlgorithms, 0, TSBJWSignAlgorithm.jwsalUnknown);
                Algorithms = (TSBJWSignAlgorithm[])system.fpc_setlength_dynarr_generic(EmptyAlgorithms, SizedAlgorithms, false, true);
                TElJsonArray SignaturesHeaders = new TElJsonArray();
                try {
                    TElJsonArray SignaturesUnprotectedHeaders = new TElJsonArray();
                    try {
                        final int Count = Signatures.getLength();
                        I = -1;
                        do {
                            ++I;
                            // Each entry appends its headers to the local arrays and leaves its
                            // algorithm in FActualAlgorithm, which is stored by index. An
                            // exception from any entry ends the loop and is passed to the caller.
                            Results[I] = validateParsedJSON(Signatures.getObject(I), AKey, AKeySet, SignaturesHeaders, SignaturesUnprotectedHeaders);
                            Algorithms[I] = FActualAlgorithm;
                        } while (Count != (I + 1));
                        // The collected headers replace the instance's headers only when at least
                        // one entry passed; otherwise the header fields keep their earlier values.
                        if (isValidationSuccess(Results)) {
                            final int CheckCount = Signatures.getLength();
                            I = -1;
                            do {
                                ++I;
                                // FActualAlgorithm still holds the last entry's algorithm.
                                // Example: algorithms [A, A, B] give B, which differs from A at I
                                // 0, so the result is jwsalUnknown. [A, A, A] keeps A.
                                if (FActualAlgorithm.fpcOrdinal() != Algorithms[I].fpcOrdinal()) {
                                    FActualAlgorithm = TSBJWSignAlgorithm.jwsalUnknown;
                                    break;
                                }
                            } while (!(CheckCount == (I + 1)));
                            // FAlgorithm becomes the shared algorithm, or jwsalUnknown when
                            // entries differ. The single headers are cleared because the arrays
                            // now describe each entry.
                            FAlgorithm = FActualAlgorithm;
                            FProtectedHeader.clear();
                            FProtectedHeaders.assign(SignaturesHeaders);
                            FUnprotectedHeader.clear();
                            FUnprotectedHeaders.assign(SignaturesUnprotectedHeaders);
                        }
                    } finally {
                        final TElJsonArray[] UnprotectedRef = new TElJsonArray[1];
                        UnprotectedRef[0] = SignaturesUnprotectedHeaders;
                        SBUtils.freeAndNil(UnprotectedRef);
                        SignaturesUnprotectedHeaders = UnprotectedRef[0];
                    };
                } finally {
                    final TElJsonArray[] HeadersRef = new TElJsonArray[1];
                    HeadersRef[0] = SignaturesHeaders;
                    SBUtils.freeAndNil(HeadersRef);
                    SignaturesHeaders = HeadersRef[0];
                };
            }
        }
        final String[] PayloadRef = new String[1];
        system.fpc_initialize_array_unicodestring(PayloadRef, 0);
        PayloadRef[0] = FEncodedPayload;
        SBUtils.releaseString(PayloadRef);
        FEncodedPayload = PayloadRef[0];
        return Results;
    }
    
    /**
     * Decodes the protected header, resolves "alg", verifies the signature with the chosen key or
     * keys and records headers and payload on the instance. AHeaders is the unprotected header and
     * may be null. When both array arguments are given, headers are appended per signature instead
     * of replacing the single fields.
     */
    protected final TSBJWValidationResult validateParsed(byte[] ASignature, TElJsonObject AHeaders, TElJWKey AKey, TElJWKeySet AKeySet, TElJsonArray SignaturesHeaders, TElJsonArray SignaturesUnprotectedHeaders) {
        final TSBJWValidationResult result = TSBJWValidationResult.jwvrSuccess;
        final TSBJWSignAlgorithm DefaultAlgorithm = TSBJWSignAlgorithm.jwsalUnknown;
        TSBJWValidationResult VR = TSBJWValidationResult.jwvrFailure;
        TElJsonObject Headers = null;
        // Any failure while decoding or parsing the header is turned into EElJWCryptoError.
        if (!SBStrUtils.stringIsEmpty(FEncodedHeader)) {
            try {
                Headers = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, SBJWCrypto.base64UrlDecode(FEncodedHeader)), true);
            } catch (Throwable E) {
                Headers = null;
                throw new EElJWCryptoError("Invalid encoded JSON signing/encryption header");
            }
        }
        else {
            // An empty protected part gives an empty object, so "alg" then has to come from
            // AHeaders.
            Headers = new TElJsonObject();
        }
        try {
            final TSBJWSignAlgorithm Algorithm = SBJWCrypto.parseSignAlgorithm(getStringValueFromHeaders(Headers, AHeaders, null, true, "alg", SBStrUtils.EmptyString));
            // Ordinal 0 means "alg" was missing or not recognized, and that throws rather than
            // returning a failure result.
            if (Algorithm.fpcOrdinal() == 0) {
                throw new EElJWCryptoError("Unknown signing algorithm");
            }
            // Input with "alg" "none" never reaches key lookup: it throws unless FAcceptNotSigned
            // is set, and otherwise gives jwvrNotSigned without checking any signature.
            if (Algorithm.fpcOrdinal() == 13) {
                if (!FAcceptNotSigned) {
                    throw new EElJWCryptoError("Signing algorithm \"none\" does not allowed");
                }
                VR = TSBJWValidationResult.jwvrNotSigned;
            }
            else {
                final String KeyIdentifier = getStringValueFromHeaders(Headers, AHeaders, null, false, "kid", SBStrUtils.EmptyString);
                // An empty payload means detached content, so FData is encoded to rebuild the
                // exact signing input the signer used, and FDetachedContent is set to true.
                if (SBStrUtils.stringIsEmpty(FEncodedPayload)) {
                    FDetachedContent = true;
                    FEncodedPayload = SBJWCrypto.base64UrlEncodeBytes(FData);
                }
                TElJWKey TmpKey = AKey;
                int I = 0;
                // try the explicit key first, then every matching key of the set
                do {
                    final TElJWKey Key = getKey(KeyIdentifier, SBJWCrypto.SignAlgKeys[Algorithm.fpcOrdinal()], SBJWCrypto.SignAlgBits[Algorithm.fpcOrdinal()], I, TmpKey, AKeySet);
                    // A null key ends the search. Only a null at I 0 gives jwvrKeyNotFound; a
                    // later null leaves VR at the result of the last key tried.
                    if (Key == null) {
                        if (I == 0) {
                            VR = TSBJWValidationResult.jwvrKeyNotFound;
                        }
                        break;
                    }
                    // Rebuilds the header, dot, payload input in the same way as sign, so both
                    // sides cover identical bytes.
                    final String[] SignedRef = new String[1];
                    system.fpc_initialize_array_unicodestring(SignedRef, 0);
                    SignedRef[0] = FEncodedHeader;
                    SignedRef[0] =  (SignedRef[0] + ".");
                    SignedRef[0] =  (SignedRef[0] + FEncodedPayload);
                    VR = validateCalc(SignedRef[0], ASignature, Algorithm, Key);
                    if (isValidationSuccess(VR)) {
                        break;
                    }
                    if (AKeySet != null) {
                        if (!(TmpKey != null)) {
                            ++I;
                        }
                        else {
                            TmpKey = null;
                        }
                    }
                } while (!(AKeySet == null));
            }
            // With both arrays given, cloned headers are appended, and an empty object stands in
            // for a missing unprotected header so both arrays stay aligned with the signature
            // index. Otherwise the single header fields are replaced and the per-signature arrays
            // cleared.
            if (SignaturesHeaders != null && SignaturesUnprotectedHeaders != null) {
                FActualAlgorithm = Algorithm;
                SignaturesHeaders.append(Headers.clone_2());
                if (AHeaders == null) {
                    SignaturesUnprotectedHeaders.append(new TElJsonObject());
                }
                else {
                    SignaturesUnprotectedHeaders.append(AHeaders.clone_2());
                }
            }
            else {
                FAlgorithm = Algorithm;
                FProtectedHeader.assign(Headers);
                if (AHeaders == null) {
                    FUnprotectedHeader.clear();
                }
                else {
                    FUnprotectedHeader.assign(AHeaders);
                }
                FProtectedHeaders.clear();
                FUnprotectedHeaders.clear();
            }
            // Unless the content is detached, FData is replaced with the decoded payload whatever
            // VR holds.
            if (!FDetachedContent) {
                FData = SBEncoding.base64DecodeArray(SBEncoding.base64UrlToBase64(FEncodedPayload));
            }
        } finally {
            final TElJsonObject[] HeadersRef = new TElJsonObject[1];
            HeadersRef[0] = Headers;
            SBUtils.freeAndNil(HeadersRef);
            Headers = HeadersRef[0];
        };
        return VR;
    }
    
    /**
     * Reads the "protected" and "signature" members of one entry and passes its "header" object,
     * which may be absent and thus null, on to validateParsed. The encoded header is released
     * afterwards.
     */
    protected final TSBJWValidationResult validateParsedJSON(TElJsonObject AJSON, TElJWKey AKey, TElJWKeySet AKeySet, TElJsonArray SignaturesHeaders, TElJsonArray SignaturesUnprotectedHeaders) {
        TSBJWValidationResult result = TSBJWValidationResult.jwvrSuccess;
        FEncodedHeader = SBJWCrypto.getJSONValueIfExists(AJSON, "protected", SBStrUtils.EmptyString);
        byte[] Sig = SBJWCrypto.getJSONByteArrayUrl(AJSON, "signature", false);
        result = validateParsed(Sig, AJSON.getObjectIfExists("header"), AKey, AKeySet, SignaturesHeaders, SignaturesUnprotectedHeaders);
        final byte[][] SigRef = new byte[1][];
        system.fpc_initialize_array_dynarr(SigRef, 0);
        SigRef[0] = Sig;
        SBUtils.releaseArray(SigRef);
        Sig = SigRef[0];
        final String[] HeaderRef = new String[1];
        system.fpc_initialize_array_unicodestring(HeaderRef, 0);
        HeaderRef[0] = FEncodedHeader;
        SBUtils.releaseString(HeaderRef);
        FEncodedHeader = HeaderRef[0];
        return result;
    }
    
    /**
     * Chooses compact or JSON parsing. The parsed JSON object is freed after validateJSON, also
     * when validation throws.
     */
    protected final TSBJWValidationResult[] validateString(String AData, TElJWKey AKey, TElJWKeySet AKeySet) {
        final TSBJWValidationResult[] EmptyResults = new TSBJWValidationResult[0];
        system.fpc_initialize_array_object(EmptyResults, 0, TSBJWValidationResult.jwvrSuccess);
        TSBJWValidationResult[] Results;
        // input without '{' is treated as compact serialization
        if (SBStrUtils.stringIndexOf(AData, (char)123) < 1) {
            Results = validateCompact(AData, AKey, AKeySet);
        }
        else {
            TElJsonObject JSON = SBJWCrypto.getJSONObject(TElJsonEntity.read(TElJsonEntity.class, AData), true);
            try {
                Results = validateJSON(JSON, AKey, AKeySet);
            } finally {
                final TElJsonObject[] JSONRef = new TElJsonObject[1];
                JSONRef[0] = JSON;
                SBUtils.freeAndNil(JSONRef);
                JSON = JSONRef[0];
            };
        }
        return Results;
    }
    
    public static void fpc_init_typed_consts_helper()
    {
    }
    public boolean getAcceptNotSigned()
    {
        return this.FAcceptNotSigned;
    }
    /**
     * After multi-signature validation this is jwsalUnknown when the entries used different
     * algorithms.
     */
    public TSBJWSignAlgorithm getAlgorithm()
    {
        final TSBJWSignAlgorithm Out = TSBJWSignAlgorithm.jwsalUnknown;
        return this.FAlgorithm;
    }
    public boolean getDetachedContent()
    {
        return this.FDetachedContent;
    }
    /**
     * The payload accessors map to the base class data, which signing encodes and validation
     * fills.
     */
    public final byte[] getPayload()
    {
        return getData();
    }
    public final TElJsonObject getPayloadAsJSON()
    {
        return getDataAsJSON();
    }
    public final String getPayloadAsString()
    {
        return getDataAsString();
    }
    /**
     * Returns the live array, so changes to it affect the next signToJSON over a key set.
     */
    public TElJsonArray getProtectedHeaders()
    {
        return this.FProtectedHeaders;
    }
    public TElJsonArray getUnprotectedHeaders()
    {
        return this.FUnprotectedHeaders;
    }
    /**
     * Null until a validate call has run.
     */
    public TSBJWValidationResult[] getValidationResults()
    {
        final TSBJWValidationResult[] EmptyResults = new TSBJWValidationResult[0];
        system.fpc_initialize_array_object(EmptyResults, 0, TSBJWValidationResult.jwvrSuccess);
        return this.FResults;
    }
    public void setAcceptNotSigned(boolean Value)
    {
        this.FAcceptNotSigned = Value;
    }
    public void setAlgorithm(TSBJWSignAlgorithm Value)
    {
        this.FAlgorithm = Value;
    }
    public void setDetachedContent(boolean Value)
    {
        this.FDetachedContent = Value;
    }
    public final void setPayload(byte[] Value)
    {
        setData(Value);
    }
    public final void setPayloadAsJSON(TElJsonObject Value)
    {
        setDataAsJSON(Value);
    }
    public final void setPayloadAsString(String Value)
    {
        setDataAsString(Value);
    }
    public final void setUnprotectedHeaders(TElJsonArray Value)
    {
        setUnprotectedHeadersHeaders(Value);
    }
    
    /**
     * FAlgorithm starts unknown so sign resolves it from headers or the key, and "none" is
     * rejected until setAcceptNotSigned(true) is called. The two header arrays made here are freed
     * in Destroy.
     */
    public TElJWSignature()
    {
        super();
        this.FAlgorithm = TSBJWSignAlgorithm.jwsalUnknown;
        this.FProtectedHeaders = new TElJsonArray();
        this.FUnprotectedHeaders = new TElJsonArray();
        this.FAcceptNotSigned = false;
    }
    /**
     * Frees both per-signature header arrays before the base class is torn down.
     */
    @Override
    public void Destroy()
    {
        final TElJsonArray[] ProtectedRef = new TElJsonArray[1];
        ProtectedRef[0] = this.FProtectedHeaders;
        SBUtils.freeAndNil(ProtectedRef);
        this.FProtectedHeaders = ProtectedRef[0];
        final TElJsonArray[] UnprotectedRef = new TElJsonArray[1];
        UnprotectedRef[0] = this.FUnprotectedHeaders;
        SBUtils.freeAndNil(UnprotectedRef);
        this.FUnprotectedHeaders = UnprotectedRef[0];
        super.Destroy();
    }
}
