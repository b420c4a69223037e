package ObnoRix.Base;

//OID constants

public final class SBConstants{

    /**
     * These OID fields are public, static and not final, so any code can reassign them.
     * getOIDBySigAlgorithm reads each field at call time, so a reassignment changes what later
     * calls return for the matching code.
     */
    public static TByteArrayConst SB_OID_RSAPSS;
    public static TByteArrayConst SB_OID_RSAOAEP;
    public static TByteArrayConst SB_OID_DSA_SHA224;
    public static TByteArrayConst SB_OID_DSA_SHA256;
    public static TByteArrayConst SB_OID_DSA_SHA3_224_INT;
    public static TByteArrayConst SB_OID_DSA_SHA3_256_INT;
    public static TByteArrayConst SB_OID_DSA_BLAKE2S_224_INT;
    public static TByteArrayConst SB_OID_DSA_BLAKE2S_256_INT;
    public static TByteArrayConst SB_OID_SHA1_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA224_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA256_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA384_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA512_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA3_224_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_SHA3_256_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_SHA3_384_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_SHA3_512_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2S_128_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2S_160_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2S_224_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2S_256_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2B_160_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2B_256_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2B_384_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_BLAKE2B_512_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_OID_RSASIGNATURE_RIPEMD160;
    public static TByteArrayConst SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS;
    public static TByteArrayConst SB_OID_MD2_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_MD5_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA1_DSA;
    public static TByteArrayConst SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001;
    public static TByteArrayConst SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994;
    public static TByteArrayConst SB_OID_ECDSA_SHA1;
    public static TByteArrayConst SB_OID_ECDSA_RECOMMENDED;
    public static TByteArrayConst SB_OID_ECDSA_SHA224;
    public static TByteArrayConst SB_OID_ECDSA_SHA256;
    public static TByteArrayConst SB_OID_ECDSA_SHA384;
    public static TByteArrayConst SB_OID_ECDSA_SHA512;
    public static TByteArrayConst SB_OID_ECDSA_SPECIFIED;
    public static TByteArrayConst SB_OID_ECDSA_SHA3_224_INT;
    public static TByteArrayConst SB_OID_ECDSA_SHA3_256_INT;
    public static TByteArrayConst SB_OID_ECDSA_SHA3_384_INT;
    public static TByteArrayConst SB_OID_ECDSA_SHA3_512_INT;
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2S_128_INT;
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2S_160_INT;
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2S_224_INT;
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2S_256_INT;
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2B_160_INT;
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2B_256_INT;
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2B_384_INT;
    public static TByteArrayConst SB_OID_ECDSA_BLAKE2B_512_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA1;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA224;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA256;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA384;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA512;

    // Gets OID of the signature based on the signature algorithm code.
    public static final byte[] getOIDBySigAlgorithm(int siganAlgo) {

        // Each case returns at once, so there is no fall-through between labels and the order of
        // the cases has no effect. Java rejects duplicate case labels at compile time, so a new
        // algorithm needs a code not already listed. A second code for an existing OID needs its
        // own case, as 29703 shows. Negative and very large values are legal input and simply
        // reach the default branch.
        switch (siganAlgo) {
            case 1:
                return TByteArrayConst.assign(SB_OID_MD2_RSAENCRYPTION);

            case 2:
                return TByteArrayConst.assign(SB_OID_MD5_RSAENCRYPTION);

            case 3:
                return TByteArrayConst.assign(SB_OID_SHA1_RSAENCRYPTION);

            case 5:
                return TByteArrayConst.assign(SB_OID_SHA1_DSA);

            case 7:
                return TByteArrayConst.assign(SB_OID_SHA224_RSAENCRYPTION);

            case 8:
                return TByteArrayConst.assign(SB_OID_SHA256_RSAENCRYPTION);

            case 9:
                return TByteArrayConst.assign(SB_OID_SHA384_RSAENCRYPTION);

            case 10:
                return TByteArrayConst.assign(SB_OID_SHA512_RSAENCRYPTION);

            // Codes 11 and 12 map to scheme identifiers rather than to a digest-with-key pair like
            // the neighbouring RSA cases. Parameters such as the hash are not carried by the code
            // alone.
            case 11:
                return TByteArrayConst.assign(SB_OID_RSAPSS);

            case 12:
                return TByteArrayConst.assign(SB_OID_RSAOAEP);

            case 13:
                return TByteArrayConst.assign(SB_OID_RSASIGNATURE_RIPEMD160);

            case 15:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA1);

            case 16:
                return TByteArrayConst.assign(SB_OID_ECDSA_RECOMMENDED);

            case 17:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA224);

            case 18:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA256);

            case 19:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA384);

            case 20:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA512);

            case 23:
                return TByteArrayConst.assign(SB_OID_ECDSA_SPECIFIED);

            case 26:
                return TByteArrayConst.assign(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994);

            case 27:
                return TByteArrayConst.assign(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001);

            case 28:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA1);

            case 29:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA224);

            case 30:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA256);

            case 31:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA384);

            case 32:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA512);

            case 33:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_RIPEMD160);

            case 34:
                return TByteArrayConst.assign(SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS);

            case 35:
                return TByteArrayConst.assign(SB_OID_DSA_SHA224);

            case 36:
                return TByteArrayConst.assign(SB_OID_DSA_SHA256);

            // From 49 onward the codes run in blocks by family. They go RSA, ECDSA, plain ECDSA,
            // then DSA for SHA3, and the same pattern repeats for the BLAKE2 variants. Inside each
            // block the digest size grows with the code, for example 49 to 52 for SHA3-224 up to
            // SHA3-512 with RSA.
            case 49:
                return TByteArrayConst.assign(SB_OID_SHA3_224_RSAENCRYPTION_INT);

            case 50:
                return TByteArrayConst.assign(SB_OID_SHA3_256_RSAENCRYPTION_INT);

            case 51:
                return TByteArrayConst.assign(SB_OID_SHA3_384_RSAENCRYPTION_INT);

            case 52:
                return TByteArrayConst.assign(SB_OID_SHA3_512_RSAENCRYPTION_INT);

            case 53:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA3_224_INT);

             case 54:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA3_256_INT);

             case 55:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA3_384_INT);

             case 56:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA3_512_INT);

            case 57:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA3_224_INT);

             case 58:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA3_256_INT);

             case 59:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA3_384_INT);

             case 60:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA3_512_INT);

            case 61:
                return TByteArrayConst.assign(SB_OID_DSA_SHA3_224_INT);

             case 62:
                return TByteArrayConst.assign(SB_OID_DSA_SHA3_256_INT);

           case 63:
                return TByteArrayConst.assign(SB_OID_BLAKE2S_128_RSAENCRYPTION_INT);

            case 64:
                return TByteArrayConst.assign(SB_OID_BLAKE2S_160_RSAENCRYPTION_INT);

            case 65:
                return TByteArrayConst.assign(SB_OID_BLAKE2S_224_RSAENCRYPTION_INT);

            case 66:
                return TByteArrayConst.assign(SB_OID_BLAKE2S_256_RSAENCRYPTION_INT);

            case 67:
                return TByteArrayConst.assign(SB_OID_BLAKE2B_160_RSAENCRYPTION_INT);

            case 68:
                return TByteArrayConst.assign(SB_OID_BLAKE2B_256_RSAENCRYPTION_INT);

            case 69:
                return TByteArrayConst.assign(SB_OID_BLAKE2B_384_RSAENCRYPTION_INT);

            case 70:
                return TByteArrayConst.assign(SB_OID_BLAKE2B_512_RSAENCRYPTION_INT);

            case 71:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2S_128_INT);

            case 72:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2S_160_INT);

            case 73:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2S_224_INT);

            case 74:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2S_256_INT);

            case 75:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2B_160_INT);

            case 76:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2B_256_INT);

            case 77:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2B_384_INT);

            case 78:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2B_512_INT);

            case 79:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT);

            case 80:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT);

            case 81:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT);

            case 82:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT);

            case 83:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT);

            case 84:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT);

            case 85:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT);

            case 86:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT);

            case 87:
                return TByteArrayConst.assign(SB_OID_DSA_BLAKE2S_224_INT);

              case 88:
                return TByteArrayConst.assign(SB_OID_DSA_BLAKE2S_256_INT);

            case 89:
        	return TByteArrayConst.assign(SB_OID_EDDSA_ED25519);

            case 90:
		return TByteArrayConst.assign(SB_OID_EDDSA_ED448);

            case 91:
		return TByteArrayConst.assign(SB_OID_EDDSA_ED25519_PH);

            case 92:
		return TByteArrayConst.assign(SB_OID_EDDSA_ED448_PH);

            // This code returns the same OID as code 16, so the mapping is many-to-one. A reverse
            // lookup from this OID back to a code cannot tell 16 from 29703. Anything that needs a
            // round trip must pick one of them.
            case 29703:
                return TByteArrayConst.assign(SB_OID_ECDSA_RECOMMENDED);


            // Any code without a case lands here, including the gaps in the numbering such as 4,
            // 6, 14, 21, 22, 24, 25 and 37 to 48. The result comes from SBUtils.emptyArray()
            // rather than an exception, so an unsupported algorithm is not reported here. Callers
            // should check the length of the result before using it as an OID.
            default:
                return SBUtils.emptyArray();
        }
    }

}
