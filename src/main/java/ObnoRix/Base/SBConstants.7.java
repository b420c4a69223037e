package ObnoRix.Base;

/*
 * Lookups that map object identifier bytes to password-based encryption and public-key
 * algorithm codes, and the reverse lookups that map those codes back to identifier bytes.
 */
public final class SBConstants
{
    /**
     * These fields are not final, and every lookup below reads their current values on each call.
     */
    public static TByteArrayConst SB_OID_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_EA_RSA;
    public static TByteArrayConst SB_OID_RSAPSS;
    public static TByteArrayConst SB_OID_RSAOAEP;
    public static TByteArrayConst SB_OID_DSA;
    public static TByteArrayConst SB_OID_DSA_ALT;
    public static TByteArrayConst SB_OID_DH;
    public static TByteArrayConst SB_OID_ELGAMAL;
    public static TByteArrayConst SB_OID_RSASIGNATURE_RIPEMD160_ISO9796;
    public static TByteArrayConst SB_OID_PBE_MD2_DES;
    public static TByteArrayConst SB_OID_PBE_MD2_RC2;
    public static TByteArrayConst SB_OID_PBE_MD5_DES;
    public static TByteArrayConst SB_OID_PBE_MD5_RC2;
    public static TByteArrayConst SB_OID_PBE_SHA1_DES;
    public static TByteArrayConst SB_OID_PBE_SHA1_RC2;
    public static TByteArrayConst SB_OID_PBES2;
    public static TByteArrayConst SB_OID_PBKDF2;
    public static TByteArrayConst SB_OID_PBE_SHA1_RC4_128;
    public static TByteArrayConst SB_OID_PBE_SHA1_RC4_40;
    public static TByteArrayConst SB_OID_PBE_SHA1_3DES;
    public static TByteArrayConst SB_OID_PBE_SHA1_RC2_128;
    public static TByteArrayConst SB_OID_PBE_SHA1_RC2_40;
    public static TByteArrayConst SB_OID_GOST_R3410_2001;
    public static TByteArrayConst SB_OID_GOST_R3410_1994;
    public static TByteArrayConst SB_OID_EC_KEY;

    /**
     * Maps PBE identifier bytes to a numeric code, or to 32767 when nothing matches. The codes
     * must stay in step with getOIDByPBEAlgorithm, which maps them back.
     */
    public static final int getPBEAlgorithmByOID(byte[] oid)
    {
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_3DES)))
            return 29187;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC4_128)))
            return 29185;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC4_40)))
            return 29186;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC2_128)))
            return 29188;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC2_40)))
            return 29189;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_MD2_DES)))
            return 29217;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_MD2_RC2)))
            return 29218;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_MD5_DES)))
            return 29219;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_MD5_RC2)))
            return 29220;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_DES)))
            return 29221;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBE_SHA1_RC2)))
            return 29222;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBES2)))
            return 29250;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_PBKDF2)))
            return 29266;
        else
            return 32767;
    }

    public static final byte[] getOIDByPBEAlgorithm(int id)
    {
        int algorithm = id;
        // Codes below 29185 skip straight to the empty array. Each step subtracts the gap to the
        // next code, so the running value hits zero exactly at that code: 29185 to 29189, then
        // 29217 to 29222, then 29250 and 29266.
        if (algorithm >= 29185)
        {
            algorithm -= 29185;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_SHA1_RC4_128);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_SHA1_RC4_40);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_SHA1_3DES);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_SHA1_RC2_128);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_SHA1_RC2_40);

            // Skips the gap between the two runs: 29189 + 28 = 29217.
            algorithm -= 28;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_MD2_DES);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_MD2_RC2);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_MD5_DES);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_MD5_RC2);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_SHA1_DES);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBE_SHA1_RC2);

            // 29222 + 28 = 29250.
            algorithm -= 28;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBES2);

            // 29250 + 16 = 29266.
            algorithm -= 16;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_PBKDF2);
        }

        // Codes with no match, 32767 among them, give an empty array, not null.
        return SBUtils.emptyArray();
    }

    /**
     * Several identifiers share one code. All three RSA forms give 0 and both DSA forms give 4.
     * The reverse lookup returns only RSAENCRYPTION and DSA for these codes, so converting bytes
     * to a code and back can change the bytes. Unmatched input gives 32767.
     */
    public static final int getPKAlgorithmByOID(byte[] oid)
    {
        if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_RSAENCRYPTION)) ||
            SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_EA_RSA)) ||
            SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_RSASIGNATURE_RIPEMD160_ISO9796)))
            return 0;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA)) ||
                SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_ALT)))
            return 4;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DH)))
            return 6;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ELGAMAL)))
            return 14;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_RSAPSS)))
            return 11;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_RSAOAEP)))
            return 12;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_EC_KEY)))
            return 21;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_GOST_R3410_1994)))
            return 23;
        else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_GOST_R3410_2001)))
            return 24;
        else
            return 32767;
    }

    public static final byte[] getOIDByPKAlgorithm(int id)
    {
        int algorithm = id;
        // Negative codes give the empty array. The first run of codes is 0, 4, 6, 11, 12, 14, 21,
        // 23 and 24, each reached by subtracting the gap from the one before.
        if (algorithm >= 0)
        {
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_RSAENCRYPTION);

            algorithm -= 4;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_DSA);

            algorithm -= 2;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_DH);

            algorithm -= 5;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_RSAPSS);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_RSAOAEP);

            algorithm -= 2;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_ELGAMAL);

            algorithm -= 7;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_EC_KEY);

            algorithm -= 2;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_GOST_R3410_1994);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_GOST_R3410_2001);

            // A second range of codes maps onto the same identifiers
            algorithm -= 29673;
            // This range starts at 24 + 29673 = 29697 for RSA, then 29698 DSA, 29699 ElGamal,
            // 29701 EC key, 29703 DH and 29705 EC key again. getPKAlgorithmByOID never returns
            // these codes.
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_RSAENCRYPTION);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_DSA);

            algorithm--;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_ELGAMAL);

            algorithm -= 2;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_EC_KEY);

            algorithm -= 2;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_DH);

            algorithm -= 2;
            if (algorithm == 0)
                return TByteArrayConst.assign(SB_OID_EC_KEY);
        }

        // Codes that fall between or beyond the listed values, 32767 among them, give an empty
        // array.
        return SBUtils.emptyArray();
    }
}
