package ObnoRix.Base;

/**
 * <p>Constants contains various constant definitions.</p>
 */
final public class SBConstants {
    /**
     * OID of hash function MD2.<br>
     */
    public static TByteArrayConst SB_OID_MD2;
    /**
     * OID of hash function MD4.<br>
     */
    public static TByteArrayConst SB_OID_MD4;
    /**
     * OID of hash function MD5.<br>
     */
    public static TByteArrayConst SB_OID_MD5;
    /**
     * OID of hash function SHA1.<br>
     */
    public static TByteArrayConst SB_OID_SHA1;
    /**
     * OID of hash function SHA224.<br>
     */
    public static TByteArrayConst SB_OID_SHA224;
    /**
     * OID of hash function SHA256.<br>
     */
    public static TByteArrayConst SB_OID_SHA256;
    /**
     * OID of hash function SHA384.<br>
     */
    public static TByteArrayConst SB_OID_SHA384;
    /**
     * OID of hash function SHA512.<br>
     */
    public static TByteArrayConst SB_OID_SHA512;
    /**
     * OID of hash function SHA3-224.<br>
     */
    public static TByteArrayConst SB_OID_SHA3_224;
    /**
     * OID of hash function SHA3-256.<br>
     */
    public static TByteArrayConst SB_OID_SHA3_256;
    /**
     * OID of hash function SHA3-384.<br>
     */
    public static TByteArrayConst SB_OID_SHA3_384;
    /**
     * OID of hash function SHA3-512.<br>
     */
    public static TByteArrayConst SB_OID_SHA3_512;
    /**
     * OID of hash function SHAKE128.<br>
     */
    public static TByteArrayConst SB_OID_SHAKE_128;
    /**
     * OID of hash function SHAKE256.<br>
     */
    public static TByteArrayConst SB_OID_SHAKE_256;
    /**
     * OID of hash function SHAKE128_LEN.<br>
     */
    public static TByteArrayConst SB_OID_SHAKE_128_LEN;
    /**
     * OID of hash function SHAKE256_LEN.<br>
     */
    public static TByteArrayConst SB_OID_SHAKE_256_LEN;
    /**
     * OID of hash function RIPEMD160.<br>
     */
    public static TByteArrayConst SB_OID_RIPEMD160;
    /**
     * OID of hash function WHIRLPOOL.<br>
     */
    public static TByteArrayConst SB_OID_WHIRLPOOL;
    /**
     * Internal MAC OID.<br>
     */
    public static TByteArrayConst SB_OID_POLY1305_ELDOS;
    /**
     * OID of hash function BLAKE2S_128.<br>
     */
    public static TByteArrayConst SB_OID_BLAKE2S_128;
    /**
     * OID of hash function BLAKE2S_160.<br>
     */
    public static TByteArrayConst SB_OID_BLAKE2S_160;
    /**
     * OID of hash function BLAKE2S_224.<br>
     */
    public static TByteArrayConst SB_OID_BLAKE2S_224;
    /**
     * OID of hash function BLAKE2S_256.<br>
     */
    public static TByteArrayConst SB_OID_BLAKE2S_256;
    /**
     * OID of hash function BLAKE2B_160.<br>
     */
    public static TByteArrayConst SB_OID_BLAKE2B_160;
    /**
     * OID of hash function BLAKE2B_256.<br>
     */
    public static TByteArrayConst SB_OID_BLAKE2B_256;
    /**
     * OID of hash function BLAKE2B_384.<br>
     */
    public static TByteArrayConst SB_OID_BLAKE2B_384;
    /**
     * OID of hash function BLAKE2B_512.<br>
     */
    public static TByteArrayConst SB_OID_BLAKE2B_512;
    /**
     * OID of hash function GOST R 34.11-94.<br>
     */
    public static TByteArrayConst SB_OID_GOST_R3411_1994;

    /////////////////////////////////////////////////////
    // Utility functions
    /**
     * Returns an ID of the hash algorithm with the given OID.
     *
     * @param aOID The OID of the hash algorithm.
     * @return The ID of the hash algorithm on success, or 32767 if the OID is not recognized.
     */
    public static final int getHashAlgorithmByOID(byte[] aOID) {
        // The IDs returned here are the same numbers that getOIDByHashAlgorithm,
        // getCertAlgorithmFromNormalizedAlgorithms and getHMACAlgorithmByHashAlgorithm switch on.
        // Changing one value here without changing the others breaks the mapping between them.
        // Checks run in order and the first matching constant wins, so if two OID constants held
        // the same bytes, only the earlier ID could ever be returned. Matching is by content, so
        // any array with the same bytes matches, not only the constant itself.
        if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHA1))) {
            return 28929;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_MD2))) {
            return 28931;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_MD4))) {
            return 28936;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_MD5))) {
            return 28930;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHA224))) {
            return 28935;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHA256))) {
            return 28932;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHA384))) {
            return 28933;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHA512))) {
            return 28934;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHA3_224))) {
            return 28943;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHA3_256))) {
            return 28946;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHA3_384))) {
            return 28944;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHA3_512))) {
            return 28945;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHAKE_128))) {
            return 28955;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHAKE_256))) {
            return 28956;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHAKE_128_LEN))) {
            return 28957;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_SHAKE_256_LEN))) {
            return 28958;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_128))) {
            return 28947;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_160))) {
            return 28948;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_224))) {
            return 28949;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_BLAKE2S_256))) {
            return 28950;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_160))) {
            return 28951;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_256))) {
            return 28952;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_384))) {
            return 28953;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_BLAKE2B_512))) {
            return 28954;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_RIPEMD160))) {
            return 28937;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_GOST_R3411_1994))) {
            return 28940;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_WHIRLPOOL))) {
            return 28941;
        } else if (SBUtils.compareContent(aOID, TByteArrayConst.assign_2(SB_OID_POLY1305_ELDOS))) {
            return 28942;
        } else {
            // 32767 is also the value getCertAlgorithmFromNormalizedAlgorithms reads as "no hash
            // algorithm". An unrecognized OID passed straight through therefore selects the base
            // algorithm's hashless entry, not the 65535 failure. Check for 32767 before combining.
            return 32767;
        }
    }

    /**
     * Returns an OID for the hash algorithm specified.
     *
     * @param aHashAlgorithm The ID of the hash algorithm.
     * @return The OID suitable for the algorithm specified, or empty array if none found.
     */
    public static final byte[] getOIDByHashAlgorithm(int aHashAlgorithm) {
        byte[] result;
        // The IDs are not contiguous. 28938, 28939 and 32767 have no case and fall to the empty
        // result. Each case returns the OID that getHashAlgorithmByOID maps back to the same ID.
        // For example, 28932 gives SB_OID_SHA256, and that OID gives 28932 again.
        switch (aHashAlgorithm) {
            case 28929:
                result = TByteArrayConst.assign(SB_OID_SHA1);
                break;
            case 28930:
                result = TByteArrayConst.assign(SB_OID_MD5);
                break;
            case 28931:
                result = TByteArrayConst.assign(SB_OID_MD2);
                break;
            case 28932:
                result = TByteArrayConst.assign(SB_OID_SHA256);
                break;
            case 28933:
                result = TByteArrayConst.assign(SB_OID_SHA384);
                break;
            case 28934:
                result = TByteArrayConst.assign(SB_OID_SHA512);
                break;
            case 28935:
                result = TByteArrayConst.assign(SB_OID_SHA224);
                break;
            case 28936:
                result = TByteArrayConst.assign(SB_OID_MD4);
                break;
            case 28937:
                result = TByteArrayConst.assign(SB_OID_RIPEMD160);
                break;
            case 28940:
                result = TByteArrayConst.assign(SB_OID_GOST_R3411_1994);
                break;
            case 28941:
                result = TByteArrayConst.assign(SB_OID_WHIRLPOOL);
                break;
            case 28942:
                result = TByteArrayConst.assign(SB_OID_POLY1305_ELDOS);
                break;
            case 28943:
                result = TByteArrayConst.assign(SB_OID_SHA3_224);
                break;
            case 28944:
                result = TByteArrayConst.assign(SB_OID_SHA3_384);
                break;
            case 28945:
                result = TByteArrayConst.assign(SB_OID_SHA3_512);
                break;
            case 28946:
                result = TByteArrayConst.assign(SB_OID_SHA3_256);
                break;
            // BLAKE2
            case 28947:
                result = TByteArrayConst.assign(SB_OID_BLAKE2S_128);
                break;
            case 28948:
                result = TByteArrayConst.assign(SB_OID_BLAKE2S_160);
                break;
            case 28949:
                result = TByteArrayConst.assign(SB_OID_BLAKE2S_224);
                break;
            case 28950:
                result = TByteArrayConst.assign(SB_OID_BLAKE2S_256);
                break;
            case 28951:
                result = TByteArrayConst.assign(SB_OID_BLAKE2B_160);
                break;
            case 28952:
                result = TByteArrayConst.assign(SB_OID_BLAKE2B_256);
                break;
            case 28953:
                result = TByteArrayConst.assign(SB_OID_BLAKE2B_384);
                break;
            case 28954:
                result = TByteArrayConst.assign(SB_OID_BLAKE2B_512);
                break;
            // SHAKE
            case 28955:
                result = TByteArrayConst.assign(SB_OID_SHAKE_128);
                break;
            case 28956:
                result = TByteArrayConst.assign(SB_OID_SHAKE_256);
                break;
            case 28957:
                result = TByteArrayConst.assign(SB_OID_SHAKE_128_LEN);
                break;
            case 28958:
                result = TByteArrayConst.assign(SB_OID_SHAKE_256_LEN);
                break;
            default: {
                // An unknown ID yields an empty array rather than null, so callers detect failure
                // by a length of zero.
                result = SBUtils.emptyArray();
                break;
            }
        }
        return result;
    }

    private static final void SBCONSTANTS_$$_finalize_implicit() {
    }

    /**
     * Returns the certificate algorithm ID for the given base and hash algorithm IDs,
     * or 65535 if the combination is not supported.
     */
    public static final int getCertAlgorithmFromNormalizedAlgorithms(int aBaseAlgorithm, int aHashAlgorithm) {
        int result;
        // 65535 marks an unsupported pair. This covers an unknown base ID and also a hash ID that
        // is missing from that base's inner table. For example, (29697, 28932) gives 8, while
        // (29697, 28936) gives 65535 because MD4 has no entry there. The SHAKE IDs 28955 to 28958
        // appear in no inner table, so they always give 65535.
        switch (aBaseAlgorithm) {
            case 29697: {
                switch (aHashAlgorithm) {
                    case 28929: // SHA1
                        result = 3;
                        break;
                    case 28930: // MD5
                        result = 2;
                        break;
                    case 28931: // MD2
                        result = 1;
                        break;
                    case 28932: // SHA256
                        result = 8;
                        break;
                    case 28933: // SHA384
                        result = 9;
                        break;
                    case 28934: // SHA512
                        result = 10;
                        break;
                    case 28935: // SHA224
                        result = 7;
                        break;
                    case 28937: // RIPEMD160
                        result = 13;
                        break;
                    case 28941: // WHIRLPOOL
                        result = 33;
                        break;
                    case 28943: // SHA3-224
                        result = 48;
                        break;
                    case 28944: // SHA3-384
                        result = 50;
                        break;
                    case 28945: // SHA3-512
                        result = 51;
                        break;
                    case 28946: // SHA3-256
                        result = 49;
                        break;
                    case 28947: // BLAKE2S_128
                        result = 62;
                        break;
                    case 28948: // BLAKE2S_160
                        result = 63;
                        break;
                    case 28949: // BLAKE2S_224
                        result = 64;
                        break;
                    case 28950: // BLAKE2S_256
                        result = 65;
                        break;
                    case 28951: // BLAKE2B_160
                        result = 66;
                        break;
                    case 28952: // BLAKE2B_256
                        result = 67;
                        break;
                    case 28953: // BLAKE2B_384
                        result = 68;
                        break;
                    case 28954: // BLAKE2B_512
                        result = 69;
                        break;
                    // Pairing a base with 32767, the "not recognized" value from
                    // getHashAlgorithmByOID, gives that base's entry without a hash. For this base
                    // that entry is 0.
                    case 32767: // no hash algorithm
                        result = 0;
                        break;
                    default: {
                        result = 65535;
                        break;
                    }
                }
                break;
            }
            case 29698: {
                switch (aHashAlgorithm) {
                    case 28929: // SHA1
                        result = 5;
                        break;
                    case 28932: // SHA256
                        result = 35;
                        break;
                    case 28935: // SHA224
                        result = 34;
                        break;
                    case 28943: // SHA3-224
                        result = 60;
                        break;
                    case 28946: // SHA3-256
                        result = 61;
                        break;
                    // 28949 and 28950 are the IDs getHashAlgorithmByOID returns for
                    // SB_OID_BLAKE2S_224 and SB_OID_BLAKE2S_256. For this base they are the only
                    // BLAKE2 IDs accepted.
                    case 28949:
                        result = 86;
                        break;
                    case 28950:
                        result = 87;
                        break;
                    case 32767: // no hash algorithm
                        result = 4;
                        break;
                    default: {
                        result = 65535;
                        break;
                    }
                }
                break;
            }
            // Both base IDs share one table, so each hash maps to the same certificate ID for
            // either base. Giving them different results needs a separate copy of these cases.
            case 29701:
            case 29702: {
                switch (aHashAlgorithm) {
                    case 28929: // SHA1
                        result = 15;
                        break;
                    case 28932: // SHA256
                        result = 18;
                        break;
                    case 28933: // SHA384
                        result = 19;
                        break;
                    case 28934: // SHA512
                        result = 20;
                        break;
                    case 28935: // SHA224
                        result = 17;
                        break;
                    case 28937: // RIPEMD160
                        result = 32;
                        break;
                    case 28943: // SHA3-224
                        result = 52;
                        break;
                    case 28944: // SHA3-384
                        result = 54;
                        break;
                    case 28945: // SHA3-512
                        result = 55;
                        break;
                    case 28946: // SHA3-256
                        result = 53;
                        break;
                    case 28947: // BLAKE2S_128
                        result = 70;
                        break;
                    case 28948: // BLAKE2S_160
                        result = 71;
                        break;
                    case 28949: // BLAKE2S_224
                        result = 72;
                        break;
                    case 28950: // BLAKE2S_256
                        result = 73;
                        break;
                    case 28951: // BLAKE2B_160
                        result = 74;
                        break;
                    case 28952: // BLAKE2B_256
                        result = 75;
                        break;
                    case 28953: // BLAKE2B_384
                        result = 76;
                        break;
                    case 28954: // BLAKE2B_512
                        result = 77;
                        break;
                    case 32767: // no hash algorithm
                        result = 21;
                        break;
                    default: {
                        result = 65535;
                        break;
                    }
                }
                break;
            }
            // This base and 29706 accept only 28940 (GOST R 34.11-94) or no hash. Every other hash
            // ID gives 65535.
            case 29700: {
                switch (aHashAlgorithm) {
                    case 28940: // GOST R 34.11-94
                        result = 25;
                        break;
                    case 32767: // no hash algorithm
                        result = 23;
                        break;
                    default: {
                        result = 65535;
                        break;
                    }
                }
                break;
            }
            case 29706: {
                switch (aHashAlgorithm) {
                    case 28940: // GOST R 34.11-94
                        result = 26;
                        break;
                    case 32767: // no hash algorithm
                        result = 24;
                        break;
                    default: {
                        result = 65535;
                        break;
                    }
                }
                break;
            }
            // This base accepts only 32767 and rejects every real hash ID, so the only success
            // result is 6.
            case 29703: {
                switch (aHashAlgorithm) {
                    case 32767: // no hash algorithm
                        result = 6;
                        break;
                    default: {
                        result = 65535;
                        break;
                    }
                }
                break;
            }
            // Like 29703, this base has only a hashless entry, 14. Any real hash ID gives 65535.
            case 29699: {
                switch (aHashAlgorithm) {
                    case 32767: // no hash algorithm
                        result = 14;
                        break;
                    default: {
                        result = 65535;
                        break;
                    }
                }
                break;
            }
            default: {
                result = 65535;
                break;
            }
        }
        return result;
    }

    /**
     * Maps a hash ID to an HMAC algorithm ID. It returns 32767 for hash IDs with no case here,
     * including MD2, MD4, WHIRLPOOL, GOST R 34.11-94, the SHAKE IDs and 32767 itself. That is the
     * same number getHashAlgorithmByOID uses for "not recognized", so one failure test serves both
     * calls.
     */
    public static final int getHMACAlgorithmByHashAlgorithm(int aAlgorithmID) {
        int result;
        switch (aAlgorithmID) {
            case 28929: // SHA1
                result = 29441;
                break;
            case 28935: // SHA224
                result = 29442;
                break;
            case 28932: // SHA256
                result = 29443;
                break;
            case 28933: // SHA384
                result = 29444;
                break;
            case 28934: // SHA512
                result = 29445;
                break;
            case 28930: // MD5
                result = 29446;
                break;
            case 28937: // RIPEMD160
                result = 29447;
                break;
            // 28942 is the ID for SB_OID_POLY1305_ELDOS, which is documented as a MAC OID rather
            // than a hash. Its result 29462 sits outside the 29441 to 29447 and 29463 to 29474
            // runs used by the other entries.
            case 28942: // POLY1305
                result = 29462;
                break;
            case 28943: // SHA3-224
                result = 29463;
                break;
            case 28946: // SHA3-256
                result = 29464;
                break;
            case 28944: // SHA3-384
                result = 29465;
                break;
            case 28945: // SHA3-512
                result = 29466;
                break;
            case 28947: // BLAKE2S_128
                result = 29467;
                break;
            case 28948: // BLAKE2S_160
                result = 29468;
                break;
            case 28949: // BLAKE2S_224
                result = 29469;
                break;
            case 28950: // BLAKE2S_256
                result = 29470;
                break;
            case 28951: // BLAKE2B_160
                result = 29471;
                break;
            case 28952: // BLAKE2B_256
                result = 29472;
                break;
            case 28953: // BLAKE2B_384
                result = 29473;
                break;
            case 28954: // BLAKE2B_512
                result = 29474;
                break;
            default: {
                result = 32767;
                break;
            }
        }
        return result;
    }
}
