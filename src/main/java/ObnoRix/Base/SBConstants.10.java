package ObnoRix.Base;

/**
 * Holds algorithm OIDs as TByteArrayConst values and maps them to numeric algorithm codes. The
 * class is final, so it cannot be subclassed, and every member shown is static.
 */
public final class SBConstants {
    /**
     * The OID fields are public, static and not final, and their declarations carry no
     * initializer. Each is therefore null until some code assigns it, and any code may reassign it
     * later. getAlgorithmByOID reads the current value on every call, so a reassignment changes
     * lookups at once.
     */
    public static TByteArrayConst SB_OID_RC4;
    public static TByteArrayConst SB_OID_RSAENCRYPTION;
    /**
     * Maps to 11; it is tested only after all RSA, DSA and ECDSA signature OIDs.
     */
    public static TByteArrayConst SB_OID_RSAPSS;
    /**
     * DSA key maps to 4 and DSA with SHA1 to 5, but SHA224 and SHA256 map to 34 and 35, so DSA
     * codes are not contiguous.
     */
    public static TByteArrayConst SB_OID_DSA;
    public static TByteArrayConst SB_OID_DSA_SHA1;
    public static TByteArrayConst SB_OID_DSA_SHA224;
    public static TByteArrayConst SB_OID_DSA_SHA256;
    /**
     * These map to 60 and 61, inside the run 48..87 that holds the SHA3 and BLAKE2 signature
     * codes: RSA SHA3 48..51, ECDSA SHA3 52..55, plain ECDSA SHA3 56..59, then DSA SHA3 60..61.
     */
    public static TByteArrayConst SB_OID_DSA_SHA3_224_INT;
    public static TByteArrayConst SB_OID_DSA_SHA3_256_INT;
    /**
     * These map to 86 and 87, the end of that run, after RSA BLAKE2 62..69, ECDSA BLAKE2 70..77
     * and plain ECDSA BLAKE2 78..85.
     */
    public static TByteArrayConst SB_OID_DSA_BLAKE2S_224_INT;
    public static TByteArrayConst SB_OID_DSA_BLAKE2S_256_INT;
    /**
     * DH key maps to 6 and ElGamal key to 14.
     */
    public static TByteArrayConst SB_OID_DH;
    public static TByteArrayConst SB_OID_ELGAMAL;
    /**
     * Code order differs from declaration order here: DES_CBC is 28674, DES_EDE3_CBC 28675 and
     * RC2_CBC 28676.
     */
    public static TByteArrayConst SB_OID_DES_EDE3_CBC;
    public static TByteArrayConst SB_OID_RC2_CBC;
    public static TByteArrayConst SB_OID_DES_CBC;
    /**
     * Both SHA1-with-RSA OIDs map to 3, so a caller given code 3 cannot tell which one was parsed.
     */
    public static TByteArrayConst SB_OID_SHA1_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA1_RSAENCRYPTION2;
    /**
     * SHA224 through SHA512 with RSA map to 7..10 in order; 4..6 are already taken by the DSA key,
     * DSA with SHA1 and the DH key.
     */
    public static TByteArrayConst SB_OID_SHA224_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA256_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA384_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA512_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA3_224_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_SHA3_256_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_SHA3_384_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_SHA3_512_RSAENCRYPTION_INT;
    /**
     * BLAKE2 with RSA codes run 62..65 for BLAKE2S 128/160/224/256 and 66..69 for BLAKE2B
     * 160/256/384/512.
     */
    public static TByteArrayConst SB_OID_BLAKE2S_128_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2S_160_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2S_224_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2S_256_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2B_160_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2B_256_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2B_384_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2B_512_RSAENCRYPTION_INT;
    /**
     * Shares code 13 with SB_OID_RSASIGNATURE_RIPEMD160_ISO9796.
     */
    public static TByteArrayConst SB_OID_RSASIGNATURE_RIPEMD160;
    /**
     * AES CBC codes are 28677..28679 by key size; the AES GCM and CCM OIDs map into a separate
     * band, 29954..29959.
     */
    public static TByteArrayConst SB_OID_AES128_CBC;
    public static TByteArrayConst SB_OID_AES192_CBC;
    public static TByteArrayConst SB_OID_AES256_CBC;
    /**
     * Serpent CBC is 28700..28702 and Camellia CBC is 28697..28699, so Camellia sorts below
     * Serpent by code even though it is declared after it.
     */
    public static TByteArrayConst SB_OID_SERPENT128_CBC;
    public static TByteArrayConst SB_OID_SERPENT192_CBC;
    public static TByteArrayConst SB_OID_SERPENT256_CBC;
    /**
     * CAST5 maps to 28691 and Blowfish to 28688.
     */
    public static TByteArrayConst SB_OID_CAST5_CBC;
    public static TByteArrayConst SB_OID_BLOWFISH_CBC;
    public static TByteArrayConst SB_OID_CAMELLIA128_CBC;
    public static TByteArrayConst SB_OID_CAMELLIA192_CBC;
    public static TByteArrayConst SB_OID_CAMELLIA256_CBC;
    /**
     * SEED maps to 28704 and RABBIT to 28705. CHACHA20_ELDOS maps to 28708, which is distinct from
     * the ChaCha20-Poly1305 code 29953.
     */
    public static TByteArrayConst SB_OID_SEED;
    public static TByteArrayConst SB_OID_RABBIT;
    /**
     * Maps to 28682.
     */
    public static TByteArrayConst SB_OID_IDENTITY_ELDOS;
    /**
     * Declared as 128, 256, 192, but the codes follow key size: 128 is 28694, 192 is 28695 and 256
     * is 28696.
     */
    public static TByteArrayConst SB_OID_TWOFISH128_ELDOS;
    public static TByteArrayConst SB_OID_TWOFISH256_ELDOS;
    public static TByteArrayConst SB_OID_TWOFISH192_ELDOS;
    public static TByteArrayConst SB_OID_CHACHA20_ELDOS;
    /**
     * Maps to 28706.
     */
    public static TByteArrayConst SB_OID_SYMMETRIC_ELDOS;
    /**
     * Maps to 13 like SB_OID_RSASIGNATURE_RIPEMD160, so the ISO9796 variant cannot be told apart
     * by code.
     */
    public static TByteArrayConst SB_OID_RSASIGNATURE_RIPEMD160_ISO9796;
    /**
     * Whirlpool with RSA maps to 33, while the Whirlpool digest alone is 28941.
     */
    public static TByteArrayConst SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS;
    /**
     * MGF1 codes sit far below the other bands: MGF1 itself is 513 and the SHA1..SHA512 variants
     * are 514..518, with RIPEMD160 and Whirlpool taking 519 and 520.
     */
    public static TByteArrayConst SB_OID_MGF1;
    public static TByteArrayConst SB_OID_MGF1_SHA1;
    public static TByteArrayConst SB_OID_MGF1_SHA224;
    public static TByteArrayConst SB_OID_MGF1_SHA256;
    public static TByteArrayConst SB_OID_MGF1_SHA384;
    public static TByteArrayConst SB_OID_MGF1_SHA512;

    // Maps an algorithm OID to its numeric algorithm code; 32767 when the OID is unknown.
    public static final int getAlgorithmByOID(byte[] OID, boolean newOIDs) {
        // result has no initializer because every branch of the else-if chain assigns it and the
        // last else sets 32767, so it is always set before the newOIDs check. The chain tests one
        // OID per branch, in order, and stops at the first match; an unknown OID is compared
        // against every entry before falling through, and if two constants ever held the same
        // bytes only the earlier branch could be reached. Several distinct OIDs share a code, so a
        // code cannot be mapped back to one OID: both SHA1-with-RSA constants give 3, plain and
        // ISO9796 RIPEMD160-with-RSA give 13, both HMAC SHA1 constants give 29441, and GOST R
        // 34.10-2001 and GOST R 34.11-94 with GOST R 34.10-2001 both give 24.
        int result;
        // PK
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_RSAENCRYPTION)))
            result = 0;
        else // pkcs-1: RSA Key
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MD5_RSAENCRYPTION)))
            result = 2;
        else // pkcs-1: MD5 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA1_RSAENCRYPTION)))
            result = 3;
        else // pkcs-1: SHA1 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA1_RSAENCRYPTION2)))
            result = 3;
        else // pkcs-1: SHA1 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA224_RSAENCRYPTION)))
            result = 7;
        else // pkcs-1: SHA224 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA256_RSAENCRYPTION)))
            result = 8;
        else // pkcs-1: SHA256 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA384_RSAENCRYPTION)))
            result = 9;
        else // pkcs-1: SHA384 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA512_RSAENCRYPTION)))
            result = 10;
        else // pkcs-1: SHA512 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA3_224_RSAENCRYPTION_INT)))
            result = 48;
        else // SHA3-224 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA3_256_RSAENCRYPTION_INT)))
            result = 49;
        else // SHA3-256 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA3_384_RSAENCRYPTION_INT)))
            result = 50;
        else // SHA3-384 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA3_512_RSAENCRYPTION_INT)))
            result = 51;
        else // SHA3-512 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_128_RSAENCRYPTION_INT)))
            result = 62;
        else // BLAKE2S-128 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_160_RSAENCRYPTION_INT)))
            result = 63;
        else // BLAKE2S-160 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_224_RSAENCRYPTION_INT)))
            result = 64;
        else // BLAKE2S-224 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_256_RSAENCRYPTION_INT)))
            result = 65;
        else // BLAKE2S-256 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_160_RSAENCRYPTION_INT)))
            result = 66;
        else // BLAKE2B-160 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_256_RSAENCRYPTION_INT)))
            result = 67;
        else // BLAKE2B-256 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_384_RSAENCRYPTION_INT)))
            result = 68;
        else // BLAKE2B-384 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_512_RSAENCRYPTION_INT)))
            result = 69;
        else // BLAKE2B-512 with RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_RSASIGNATURE_RIPEMD160)))
            result = 13;
        else // RIPEMD160WithRSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_RSASIGNATURE_RIPEMD160_ISO9796)))
            result = 13;
        else // RIPEMD160WithRSA with ISO9796
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DSA)))
            result = 4;
        else // DSA key
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DSA_SHA1)))
            result = 5;
        else // DSA with SHA1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DSA_SHA224)))
            result = 34;
        else // DSA with SHA224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DSA_SHA256)))
            result = 35;
        else // DSA with SHA256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DSA_SHA3_224_INT)))
            result = 60;
        else // DSA wiht SHA3_224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DSA_SHA3_256_INT)))
            result = 61;
        else // DSA wiht SHA3_256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DSA_BLAKE2S_224_INT)))
            result = 86;
        else // DSA wiht BLAKE2S-224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DSA_BLAKE2S_256_INT)))
            result = 87;
        else // DSA wiht BLAKE2S-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA1)))
            result = 15;
        else // ECDSA with SHA1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_RECOMMENDED)))
            result = 16;
        else // ECDSA, recommended
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA224)))
            result = 17;
        else // ECDSA with SHA224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA256)))
            result = 18;
        else // ECDSA with SHA256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA384)))
            result = 19;
        else // ECDSA with SHA384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA512)))
            result = 20;
        else // ECDSA with SHA512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA3_224_INT)))
            result = 52;
        else // ECDSA with SHA3-224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA3_256_INT)))
            result = 53;
        else // ECDSA with SHA3-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA3_384_INT)))
            result = 54;
        else // ECDSA with SHA3-384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA3_512_INT)))
            result = 55;
        else // ECDSA with SHA3-512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2S_128_INT)))
            result = 70;
        else // ECDSA with BLAKE2S128
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2S_160_INT)))
            result = 71;
        else // ECDSA with BLAKE2S160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2S_224_INT)))
            result = 72;
        else // ECDSA with BLAKE2S224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2S_256_INT)))
            result = 73;
        else // ECDSA with BLAKE2S256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2B_160_INT)))
            result = 74;
        else // ECDSA with BLAKE2B160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2B_256_INT)))
            result = 75;
        else // ECDSA with BLAKE2B256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2B_384_INT)))
            result = 76;
        else // ECDSA with BLAKE2B384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2B_512_INT)))
            result = 77;
        else // ECDSA with BLAKE2B512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA1)))
            result = 27;
        else // ECDSA with SHA1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA224)))
            result = 28;
        else // ECDSA with SHA224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA256)))
            result = 29;
        else // ECDSA with SHA256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA384)))
            result = 30;
        else // ECDSA with SHA384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA512)))
            result = 31;
        else // ECDSA with SHA512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA3_224_INT)))
            result = 56;
        else // ECDSA with SHA3-224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA3_256_INT)))
            result = 57;
        else // ECDSA with SHA3-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA3_384_INT)))
            result = 58;
        else // ECDSA with SHA3-384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA3_512_INT)))
            result = 59;
        else // ECDSA with SHA3-512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT)))
            result = 78;
        else // ECDSA with BLAKE2S128
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT)))
            result = 79;
        else // ECDSA with BLAKE2S160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT)))
            result = 80;
        else // ECDSA with BLAKE2S224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT)))
            result = 81;
        else // ECDSA with BLAKE2S256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT)))
            result = 82;
        else // ECDSA with BLAKE2B160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT)))
            result = 83;
        else // ECDSA with BLAKE2B256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT)))
            result = 84;
        else // ECDSA with BLAKE2B384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT)))
            result = 85;
        else // ECDSA with BLAKE2B512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_RIPEMD160)))
            result = 32;
        else // ECDSA with RIPEMD160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_EC_KEY)))
            result = 29701;
        else // EC key
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_RSAPSS)))
            result = 11;
        else // RSAPSS Key
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DH)))
            result = 6;
        else // DH Key
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ELGAMAL)))
            result = 14;
        else // Elgamal Key
        // MGF
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MGF1)))
            result = 513;
        else // MGF1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MGF1_SHA1)))
            result = 514;
        else // MGF1 SHA1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MGF1_SHA224)))
            result = 515;
        else // MGF1 SHA224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MGF1_SHA256)))
            result = 516;
        else // MGF1 SHA256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MGF1_SHA384)))
            result = 517;
        else // MGF1 SHA384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MGF1_SHA512)))
            result = 518;
        else // MGF1 SHA512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MGF1_RIPEMD160)))
            result = 519;
        else // MGF1 RIPEMD160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MGF1_WHIRLPOOL)))
            result = 520;
        else // MGF1 WHIRLPOOL
        // SC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_RC4)))
            result = 28673;
        else // RC4
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DES_EDE3_CBC)))
            result = 28675;
        else // 3DES_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_RC2_CBC)))
            result = 28676;
        else // RC2_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_DES_CBC)))
            result = 28674;
        else // DES_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AES128_CBC)))
            result = 28677;
        else // AES128_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AES192_CBC)))
            result = 28678;
        else // AES192_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AES256_CBC)))
            result = 28679;
        else // AES256_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SERPENT128_CBC)))
            result = 28700;
        else // SERPENT128_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SERPENT192_CBC)))
            result = 28701;
        else // SERPENT192_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SERPENT256_CBC)))
            result = 28702;
        else // SERPENT256_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_CAMELLIA128_CBC)))
            result = 28697;
        else // CAMELLIA128_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_CAMELLIA192_CBC)))
            result = 28698;
        else // CAMELLIA192_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_CAMELLIA256_CBC)))
            result = 28699;
        else // CAMELLIA256_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_CAST5_CBC)))
            result = 28691;
        else // SB_OID_CAST5_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLOWFISH_CBC)))
            result = 28688;
        else // SB_OID_BLOWFISH_CBC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_RABBIT)))
            result = 28705;
        else // RABBIT
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SEED)))
            result = 28704;
        else // SEED
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_CHACHA20_ELDOS)))
            result = 28708;
        else // CHACHA20
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_IDENTITY_ELDOS)))
            result = 28682;
        else // IDENTITY
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_TWOFISH128_ELDOS)))
            result = 28694;
        else // TWOFISH128
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_TWOFISH256_ELDOS)))
            result = 28696;
        else // TWOFISH256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_TWOFISH192_ELDOS)))
            result = 28695;
        else // TWOFISH192
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SYMMETRIC_ELDOS)))
            result = 28706;
        else // SYMMETRIC
        // DGST
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA1)))
            result = 28929;
        else // SHA1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MD2)))
            result = 28931;
        else // MD2
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MD4)))
            result = 28936;
        else // MD4
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_MD5)))
            result = 28930;
        else // MD5
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA224)))
            result = 28935;
        else // SHA224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA256)))
            result = 28932;
        else // SHA256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA384)))
            result = 28933;
        else // SHA384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA512)))
            result = 28934;
        else // SHA512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA3_224)))
            result = 28943;
        else // SHA3-224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA3_256)))
            result = 28946;
        else // SHA3-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA3_384)))
            result = 28944;
        else // SHA3-384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHA3_512)))
            result = 28945;
        else // SHA3-512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHAKE_128)))
            result = 28955;
        else // SHAKE-128
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHAKE_256)))
            result = 28956;
        else // SHAKE-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHAKE_128_LEN)))
            result = 28957;
        else // SHAKE-128-LEN
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SHAKE_256_LEN)))
            result = 28958;
        else // SHAKE-256-LEN
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_128)))
            result = 28947;
        else // BLAKE2S-128
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_160)))
            result = 28948;
        else // BLAKE2S-160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_224)))
            result = 28949;
        else // BLAKE2S-224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_256)))
            result = 28950;
        else // BLAKE2S-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_160)))
            result = 28951;
        else // BLAKE2B-160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_256)))
            result = 28952;
        else // BLAKE2B-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_384)))
            result = 28953;
        else // BLAKE2B-384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_512)))
            result = 28954;
        else // BLAKE2B-512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_RIPEMD160)))
            result = 28937;
        else // RIPEMD160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_POLY1305_ELDOS)))
            result = 28942;
        else // POLY1305
        // HMAC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACMD5)))
            result = 29446;
        else // HMAC MD5
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACSHA1)))
            result = 29441;
        else // HMAC SHA1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACSHA1_PKCS)))
            result = 29441;
        else // HMAC SHA1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACSHA224)))
            result = 29442;
        else // HMAC SHA224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACSHA256)))
            result = 29443;
        else // HMAC SHA256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACSHA384)))
            result = 29444;
        else // HMAC SHA384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACSHA512)))
            result = 29445;
        else // HMAC SHA512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ELDOS_ALGS_HMAC_SHA3_224)))
            result = 29463;
        else // HMAC SHA3-224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ELDOS_ALGS_HMAC_SHA3_256)))
            result = 29464;
        else // HMAC SHA3-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ELDOS_ALGS_HMAC_SHA3_384)))
            result = 29465;
        else // HMAC SHA3-384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_ELDOS_ALGS_HMAC_SHA3_512)))
            result = 29466;
        else // HMAC SHA3-512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACBLAKE2S_128)))
            result = 29467;
        else // BLAKE2S-128
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACBLAKE2S_160)))
            result = 29468;
        else // BLAKE2S-160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACBLAKE2S_224)))
            result = 29469;
        else // BLAKE2S-224
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACBLAKE2S_256)))
            result = 29470;
        else // BLAKE2S-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACBLAKE2B_160)))
            result = 29471;
        else // BLAKE2B-160
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACBLAKE2B_256)))
            result = 29472;
        else // BLAKE2B-256
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACBLAKE2B_384)))
            result = 29473;
        else // BLAKE2B-384
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_HMACBLAKE2B_512)))
            result = 29474;
        else // BLAKE2B-512
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_SSL3)))
            result = 28939;
        else // SSLMAC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_UMAC32)))
            result = 29456;
        else // UMAC32
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_UMAC64)))
            result = 29457;
        else // UMAC64
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_UMAC96)))
            result = 29458;
        else // UMAC96
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_UMAC128)))
            result = 29459;
        else // UMAC128
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_GOST_28147_1989)))
            result = 28707;
        else // GOST 28147
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_GOST_28147_1989_MAC)))
            result = 29460;
        else // GOST 28147 MAC
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_GOST_R3411_1994)))
            result = 28940;
        else // GOST R 34.11-94
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_GOST_R3410_1994)))
            result = 23;
        else // GOST R 34.10-94
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_GOST_R3410_2001)))
            result = 24;
        else // GOST R 34.10-2001
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994)))
            result = 25;
        else // GOST R 34.11-94 with GOST R 34.10-94
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001)))
            result = 24;
        else // GOST R 34.11-94 with GOST R 34.10-2001
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_WHIRLPOOL)))
            result = 28941;
        else // WHIRLPOOL
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS)))
            result = 33;
        else // WHIRLPOOL WITH RSA
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AEAD_CHACHA20_POLY1305)))
            result = 29953;
        else // CHACHA20-POLY1305
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AES128_GCM)))
            result = 29954;
        else // AES128 GCM
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AES192_GCM)))
            result = 29955;
        else // AES192 GCM
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AES256_GCM)))
            result = 29956;
        else // AES256 GCM
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AES128_CCM)))
            result = 29957;
        else // AES128 CCM
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AES192_CCM)))
            result = 29958;
        else // AES192 CCM
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_AES256_CCM)))
            result = 29959;
        else // AES256 CCM
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_MD2_DES)))
            result = 29217;
        else // pkcs-5 MD2_DES
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_MD2_RC2)))
            result = 29218;
        else // pkcs-5 MD2_RC2
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_MD5_DES)))
            result = 29219;
        else // pkcs-5 MD5_DES
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_MD5_RC2)))
            result = 29220;
        else // pkcs-5 MD5_RC2
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_DES)))
            result = 29221;
        else // pkcs-5 SHA1_DES
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC2)))
            result = 29222;
        else // pkcs-5 SHA1_RC2
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBES2)))
            result = 29250;
        else // pkcs-5 PBES2
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBKDF2)))
            result = 29266;
        else // pkcs-5 PBKDF2
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBMAC1)))
            result = 29281;
        else // pkcs-5 PBMAC1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC4_128)))
            result = 29185;
        else // pkcs-12 SHA1_RC4_128
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC4_40)))
            result = 29186;
        else // pkcs-12 SHA1_RC4_40
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_3DES)))
            result = 29187;
        else // pkcs-12 3DES_SHA1
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC2_128)))
            result = 29188;
        else // pkcs-12 SHA1_RC2_128
        if (SBUtils.compareContent(OID, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC2_40)))
            result = 29189;
        else // pkcs-12 SHA1_RC2_40
            result = 32767; // unknown OID
        // Normalization runs after the whole chain, so it sees every outcome, the unknown 32767
        // included. With newOIDs false, the raw code from the chain is returned unchanged.
        if (newOIDs)
            result = normalizeAlgorithmConstant(result);

        return result;
    }
}
