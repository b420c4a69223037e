package ObnoRix.Base;

// Static helpers that map between algorithm identifiers, such as HMAC, hash, signature, key and
// MGF1 algorithm codes. The helpers are self-contained and use none of the class's other members.
public final class SBConstants {

    /**
     * Maps signature and key codes onto a few grouped constants, and 65535 onto 32767. Every
     * grouped result lies in the 29696 family, so isPublicKeyAlgorithm holds for it. For example,
     * 29697 is 0x7401, and masking gives 0x7400.
     */
    public static final int normalizeAlgorithmConstant(int Algorithm) {
        switch (Algorithm) {
            case 0:
            case 2:
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 33:
            case 48:
            case 49:
            case 50:
            case 51:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
                return 29697;
            case 4:
            case 5:
            case 34:
            case 35:
            case 60:
            case 61:
            case 86:
            case 87:
                return 29698;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 52:
            case 53:
            case 54:
            case 55:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
                return 29701;
            case 6:
                return 29703;
            case 14:
                return 29699;
            case 23:
            case 25:
                return 29700;
            case 24:
            case 26:
                return 29706;
            // This is the only input mapped into 32767, the value the other lookups return for an
            // unknown input.
            case 65535:
                return 32767;
        }

        // Any other value is already a normalized constant.
        return Algorithm;
    }

    /**
     * Paired with hashAlgorithmByMGF1. For the seven listed hashes a round trip returns the
     * original hash, for example 28935 -> 515 -> 28935.
     */
    public static final int mgf1AlgorithmByHash(int hashAlgorithm) {
        switch (hashAlgorithm) {
            case 28929:
                return 514;
            case 28932:
                return 516;
            case 28933:
                return 517;
            case 28934:
                return 518;
            case 28935:
                return 515;
            case 28937:
                return 519;
            case 28941:
                return 520;
            default:
                // Any unlisted hash, including 32767, gets 513, and 513 maps back to 28929. So an
                // unknown hash comes back from a round trip as 28929, not as itself.
                return 513;
        }
    }

    public static final int hashAlgorithmByMGF1(int mgf1Algorithm) {
        switch (mgf1Algorithm) {
            case 515:
                return 28935;
            case 516:
                return 28932;
            case 517:
                return 28933;
            case 518:
                return 28934;
            case 519:
                return 28937;
            case 520:
                return 28941;
            default:
                // Both 513 and 514 land here, since 514 is what 28929 maps to.
                return 28929;
        }
    }

    /**
     * Several signature codes share one hash. Unlisted codes such as 11, 16 and 22 fall through to
     * 32767.
     */
    public static final int getHashAlgorithmBySigAlgorithm(int sigAlgorithm) {
        switch (sigAlgorithm) {
            case 1:
                return 28931;
            case 2:
                return 28930;
            case 3:
            case 5:
            case 15:
            case 27:
                return 28929;
            case 7:
            case 17:
            case 28:
            case 34:
                return 28935;
            case 8:
            case 18:
            case 29:
            case 35:
                return 28932;
            case 9:
            case 19:
            case 30:
                return 28933;
            case 10:
            case 20:
            case 31:
                return 28934;
            case 13:
            case 32:
                return 28937;
            case 25:
            case 26:
                return 28940;
            case 33:
                return 28941;
            case 48:
            case 52:
            case 56:
            case 60:
                return 28943;
            case 49:
            case 53:
            case 57:
            case 61:
                return 28946;
            case 50:
            case 54:
            case 58:
                return 28944;
            case 51:
            case 55:
            case 59:
                return 28945;
            case 62:
            case 70:
            case 78:
                return 28947;
            case 63:
            case 71:
            case 79:
                return 28948;
            case 64:
            case 72:
            case 80:
            case 86:
                return 28949;
            case 65:
            case 73:
            case 81:
            case 87:
                return 28950;
            case 66:
            case 74:
            case 82:
                return 28951;
            case 67:
            case 75:
            case 83:
                return 28952;
            case 68:
            case 76:
            case 84:
                return 28953;
            case 69:
            case 77:
            case 85:
                return 28954;
        }

        // 32767 masks to 0x7F00, which is in none of the families checked by the is* predicates
        // below.
        return 32767;
    }

    /**
     * Returns only one default signature code per key code. Code 11 maps to itself.
     */
    public static final int getSigAlgorithmByKeyAlgorithm(int keyAlgorithm) {
        switch (keyAlgorithm) {
            case 0:
                return 3;
            case 4:
                return 5;
            case 11:
                return 11;
            case 21:
                return 15;
            case 23:
                return 25;
            case 24:
                return 26;
        }

        return 32767;
    }

    /**
     * Every result here is a code that getKeyAlgorithmBySigAlgorithm maps to 21 and
     * getHashAlgorithmBySigAlgorithm maps back to this hash. For example, 28934 -> 20 -> 28934.
     */
    public static final int getSigAlgorithmByHashAlgorithm(int keyAlgorithm, int hashAlgorithm) {
        // Only key algorithm 21 has hash-specific signature algorithms.
        if (keyAlgorithm == 21) {
            switch (hashAlgorithm) {
                case 28929:
                    return 15;
                case 28932:
                    return 18;
                case 28933:
                    return 19;
                case 28934:
                    return 20;
                case 28935:
                    return 17;
                case 28943:
                    return 52;
                case 28944:
                    return 54;
                case 28945:
                    return 55;
                case 28946:
                    return 53;
                case 28947:
                    return 70;
                case 28948:
                    return 71;
                case 28949:
                    return 72;
                case 28950:
                    return 73;
                case 28951:
                    return 74;
                case 28952:
                    return 75;
                case 28953:
                    return 76;
                case 28954:
                    return 77;
            }
        }

        // This covers any other key code, and any hash that has no entry for key 21.
        return 32767;
    }

    /**
     * Code 11 maps to key 11, matching getSigAlgorithmByKeyAlgorithm. Codes that have no key
     * group, such as 27 to 32, return 32767.
     */
    public static final int getKeyAlgorithmBySigAlgorithm(int sigAlgorithm) {
        switch (sigAlgorithm) {
            case 1:
            case 2:
            case 3:
            case 7:
            case 8:
            case 9:
            case 10:
            case 13:
            case 33:
            case 48:
            case 49:
            case 50:
            case 51:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
            case 67:
            case 68:
            case 69:
                return 0;
            case 5:
            case 34:
            case 35:
            case 60:
            case 61:
            case 86:
            case 87:
                return 4;
            case 11:
                return 11;
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 22:
            case 52:
            case 53:
            case 54:
            case 55:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
                return 21;
            case 25:
                return 23;
            case 26:
                return 24;
        }

        return 32767;
    }

    /**
     * Each HMAC code maps to exactly one hash code. Unknown codes give 32767 rather than a default
     * hash.
     */
    public static final int getHashAlgorithmByHMACAlgorithm(int hmacAlgorithm) {
        switch (hmacAlgorithm) {
            case 29441:
                return 28929;
            case 29442:
                return 28935;
            case 29443:
                return 28932;
            case 29444:
                return 28933;
            case 29445:
                return 28934;
            case 29446:
                return 28930;
            case 29447:
                return 28937;
            case 29462:
                return 28942;
            case 29463:
                return 28943;
            case 29464:
                return 28946;
            case 29465:
                return 28944;
            case 29466:
                return 28945;
            case 29467:
                return 28947;
            case 29468:
                return 28948;
            case 29469:
                return 28949;
            case 29470:
                return 28950;
            case 29471:
                return 28951;
            case 29472:
                return 28952;
            case 29473:
                return 28953;
            case 29474:
                return 28954;
            default:
                return 32767;
        }
    }

    /**
     * The mask clears the low byte and the sign bit, so the family is read from the bits in
     * between. For example, 28929 is 0x7101, which masks to 0x7100 = 28928, so it is a hash code,
     * not a symmetric one.
     */
    public static final boolean isSymmetricKeyAlgorithm(int algorithm) {
        return (algorithm & 0x7fffff00) == 28672;
    }

    public static final boolean isPublicKeyAlgorithm(int algorithm) {
        return (algorithm & 0x7fffff00) == 29696;
    }

    public static final boolean isHashAlgorithm(int algorithm) {
        return (algorithm & 0x7fffff00) == 28928;
    }

    public static final boolean isAEADAlgorithm(int algorithm) {
        return (algorithm & 0x7fffff00) == 29952;
    }

    /**
     * The HMAC codes are in this family, for example 29441 = 0x7301 -> 0x7300. The MGF1 codes (513
     * to 520) fall in none of these families.
     */
    public static final boolean isMACAlgorithm(int algorithm) {
        return (algorithm & 0x7fffff00) == 29440;
    }
}
