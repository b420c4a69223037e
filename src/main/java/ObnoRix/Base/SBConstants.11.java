package ObnoRix.Base;

/**
 * Global constants.
 */
public final class SBConstants {

    /**
     * Maps a numeric algorithm id to a human-readable name. The lookup is a linear chain of
     * equality tests, so the order of the branches has no meaning. Each branch returns at once,
     * and any id that matches none of them, negatives included, falls through to the fallback
     * below. The mapping cannot be reversed one to one. "RSA", "DSA", "DH", "EC", "ElGamal", both
     * GOST R 34.10 names and "GOST R 34.11-94" each appear under two ids, so a returned name does
     * not pin down a single id.
     */
    public static final String getAlgorithmNameByAlgorithm(int algorithm) {
        String result;
        // No id in the chain is negative, so this guard changes no result. It only sends negative
        // input straight to the fallback without running the comparisons.
        if (algorithm >= 0) {
            {
                int e = algorithm;
                // The ids fall into blocks. Signature and key schemes use small values from 0 to
                // 91, and the MGF entries are 513 and 514. The other blocks each start one past a
                // multiple of 0x100: symmetric ciphers from 28673 (0x7001), hashes from 28929
                // (0x7101), password-based schemes from 29185 (0x7201), MACs from 29441 (0x7301),
                // public-key types from 29697 (0x7401) and authenticated ciphers from 29953
                // (0x7501). A new id belongs in its block. Values in the gaps, such as 27 to 32 or
                // 28680 and 28681, have no name here and take the fallback.
                if (0 == e) { result = "RSA"; return result; }
                else if (1 == e) { result = "MD2 with RSA encryption"; return result; }
                else if (2 == e) { result = "MD5 with RSA encryption"; return result; }
                else if (3 == e) { result = "SHA-1 with RSA encryption"; return result; }
                else if (4 == e) { result = "DSA"; return result; }
                else if (5 == e) { result = "SHA-1 with DSA"; return result; }
                else if (6 == e) { result = "DH"; return result; }
                else if (7 == e) { result = "SHA-224 with RSA encryption"; return result; }
                else if (8 == e) { result = "SHA-256 with RSA encryption"; return result; }
                else if (9 == e) { result = "SHA-384 with RSA encryption"; return result; }
                else if (10 == e) { result = "SHA-512 with RSA encryption"; return result; }
                else if (11 == e) { result = "RSA-PSS"; return result; }
                else if (12 == e) { result = "RSA-OAEP"; return result; }
                else if (13 == e) { result = "RIPEMD-160 with RSA signature"; return result; }
                else if (14 == e) { result = "ElGamal"; return result; }
                else if (15 == e) { result = "SHA-1 with ECDSA"; return result; }
                else if (16 == e) { result = "Recommended ECDSA"; return result; }
                else if (17 == e) { result = "SHA-224 with ECDSA"; return result; }
                else if (18 == e) { result = "SHA-256 with ECDSA"; return result; }
                else if (19 == e) { result = "SHA-384 with ECDSA"; return result; }
                else if (20 == e) { result = "SHA-512 with ECDSA"; return result; }
                else if (21 == e) { result = "EC"; return result; }
                else if (22 == e) { result = "Specified ECDSA"; return result; }
                else if (23 == e) { result = "GOST R 34.10-94"; return result; }
                else if (24 == e) { result = "GOST R 34.10-01"; return result; }
                else if (25 == e) { result = "GOST R 34.11 with R 34.10-94"; return result; }
                else if (26 == e) { result = "GOST R 34.11 with R 34.10-01"; return result; }
                else if (33 == e) { result = "Whirlpool with RSA encryption"; return result; }
                else if (34 == e) { result = "SHA-224 with DSA"; return result; }
                else if (35 == e) { result = "SHA-256 with DSA"; return result; }
                else if (48 == e) { result = "SHA3-224 with RSA encryption"; return result; }
                else if (49 == e) { result = "SHA3-256 with RSA encryption"; return result; }
                else if (50 == e) { result = "SHA3-384 with RSA encryption"; return result; }
                else if (51 == e) { result = "SHA3-512 with RSA encryption"; return result; }
                else if (52 == e) { result = "SHA3-224 with ECDSA"; return result; }
                else if (53 == e) { result = "SHA3-256 with ECDSA"; return result; }
                else if (54 == e) { result = "SHA3-384 with ECDSA"; return result; }
                else if (55 == e) { result = "SHA3-512 with ECDSA"; return result; }
                else if (60 == e) { result = "SHA3-224 with DSA"; return result; }
                else if (61 == e) { result = "SHA3-256 with DSA"; return result; }
                else if (62 == e) { result = "BLAKE2S-128 with RSA encryption"; return result; }
                else if (63 == e) { result = "BLAKE2S-160 with RSA encryption"; return result; }
                else if (64 == e) { result = "BLAKE2S-224 with RSA encryption"; return result; }
                else if (65 == e) { result = "BLAKE2S-256 with RSA encryption"; return result; }
                else if (66 == e) { result = "BLAKE2B-160 with RSA encryption"; return result; }
                else if (67 == e) { result = "BLAKE2B-256 with RSA encryption"; return result; }
                else if (68 == e) { result = "BLAKE2B-384 with RSA encryption"; return result; }
                else if (69 == e) { result = "BLAKE2B-512 with RSA encryption"; return result; }
                else if (70 == e) { result = "BLAKE2S-128 with ECDSA"; return result; }
                else if (71 == e) { result = "BLAKE2S-160 with ECDSA"; return result; }
                else if (72 == e) { result = "BLAKE2S-224 with ECDSA"; return result; }
                else if (73 == e) { result = "BLAKE2S-256 with ECDSA"; return result; }
                else if (74 == e) { result = "BLAKE2B-160 with ECDSA"; return result; }
                else if (75 == e) { result = "BLAKE2B-256 with ECDSA"; return result; }
                else if (76 == e) { result = "BLAKE2B-384 with ECDSA"; return result; }
                else if (77 == e) { result = "BLAKE2B-512 with ECDSA"; return result; }
                else if (86 == e) { result = "BLAKE2S-224 with DSA"; return result; }
                else if (87 == e) { result = "BLAKE2S-256 with DSA"; return result; }
                else if (88 == e) { result = "Ed25519"; return result; }
                else if (89 == e) { result = "Ed448"; return result; }
                else if (90 == e) { result = "Ed25519ph"; return result; }
                else if (91 == e) { result = "Ed448ph"; return result; }
                else if (513 == e) { result = "MGF-1"; return result; }
                else if (514 == e) { result = "SHA-1 with MGF-1"; return result; }
                else if (28673 == e) { result = "RC4"; return result; }
                else if (28674 == e) { result = "DES"; return result; }
                else if (28675 == e) { result = "Triple DES"; return result; }
                else if (28676 == e) { result = "RC2"; return result; }
                else if (28677 == e) { result = "AES 128"; return result; }
                else if (28678 == e) { result = "AES 192"; return result; }
                else if (28679 == e) { result = "AES 256"; return result; }
                else if (28682 == e) { result = "Identity"; return result; }
                else if (28688 == e) { result = "Blowfish"; return result; }
                else if (28689 == e) { result = "Twofish"; return result; }
                else if (28690 == e) { result = "Camellia"; return result; }
                else if (28691 == e) { result = "CAST-128"; return result; }
                else if (28692 == e) { result = "IDEA"; return result; }
                else if (28693 == e) { result = "Serpent"; return result; }
                else if (28694 == e) { result = "Twofish 128"; return result; }
                else if (28695 == e) { result = "Twofish 192"; return result; }
                else if (28696 == e) { result = "Twofish 256"; return result; }
                else if (28697 == e) { result = "Camellia 128"; return result; }
                else if (28698 == e) { result = "Camellia 192"; return result; }
                else if (28699 == e) { result = "Camellia 256"; return result; }
                else if (28700 == e) { result = "Serpent 128"; return result; }
                else if (28701 == e) { result = "Serpent 192"; return result; }
                else if (28702 == e) { result = "Serpent 256"; return result; }
                else if (28704 == e) { result = "SEED"; return result; }
                else if (28705 == e) { result = "Rabbit"; return result; }
                else if (28706 == e) { result = "Symmetric"; return result; }
                else if (28707 == e) { result = "GOST 28149-89"; return result; }
                else if (28708 == e) { result = "ChaCha20"; return result; }
                else if (28929 == e) { result = "SHA-1"; return result; }
                else if (28930 == e) { result = "MD5"; return result; }
                else if (28931 == e) { result = "MD2"; return result; }
                else if (28932 == e) { result = "SHA-256"; return result; }
                else if (28933 == e) { result = "SHA-384"; return result; }
                else if (28934 == e) { result = "SHA-512"; return result; }
                else if (28935 == e) { result = "SHA-224"; return result; }
                else if (28936 == e) { result = "MD4"; return result; }
                else if (28937 == e) { result = "RIPEMD-160"; return result; }
                else if (28938 == e) { result = "CRC-32"; return result; }
                else if (28939 == e) { result = "SSL 3"; return result; }
                else if (28940 == e) { result = "GOST R 34.11-94"; return result; }
                else if (28941 == e) { result = "Whirlpool"; return result; }
                else if (28942 == e) { result = "Poly1305"; return result; }
                else if (28943 == e) { result = "SHA3-224"; return result; }
                else if (28944 == e) { result = "SHA3-384"; return result; }
                else if (28945 == e) { result = "SHA3-512"; return result; }
                else if (28946 == e) { result = "SHA3-256"; return result; }
                else if (28947 == e) { result = "BLAKE2S-128"; return result; }
                else if (28948 == e) { result = "BLAKE2S-160"; return result; }
                else if (28949 == e) { result = "BLAKE2S-224"; return result; }
                else if (28950 == e) { result = "BLAKE2S-256"; return result; }
                else if (28951 == e) { result = "BLAKE2B-160"; return result; }
                else if (28952 == e) { result = "BLAKE2B-256"; return result; }
                else if (28953 == e) { result = "BLAKE2B-384"; return result; }
                else if (28954 == e) { result = "BLAKE2B-512"; return result; }
                else if (28955 == e) { result = "SHAKE-128"; return result; }
                else if (28956 == e) { result = "SHAKE-256"; return result; }
                else if (28957 == e) { result = "SHAKE-128 (variable-length)"; return result; }
                else if (28958 == e) { result = "SHAKE-256 (variable-length)"; return result; }
                else if (29185 == e) { result = "SHA1-RC4-128"; return result; }
                else if (29186 == e) { result = "SHA1-RC4-40"; return result; }
                else if (29187 == e) { result = "SHA1-3DES"; return result; }
                else if (29188 == e) { result = "SHA1-RC2-128"; return result; }
                else if (29189 == e) { result = "SHA1-RC2-40"; return result; }
                else if (29217 == e) { result = "MD2-DES"; return result; }
                else if (29218 == e) { result = "MD2-RC2"; return result; }
                else if (29219 == e) { result = "MD5-DES"; return result; }
                else if (29220 == e) { result = "MD5-RC2"; return result; }
                else if (29221 == e) { result = "SHA1-DES"; return result; }
                else if (29222 == e) { result = "SHA1-RC2"; return result; }
                else if (29249 == e) { result = "PBES1"; return result; }
                else if (29250 == e) { result = "PBES2"; return result; }
                else if (29265 == e) { result = "PBKDF1"; return result; }
                else if (29266 == e) { result = "PBKDF2"; return result; }
                else if (29281 == e) { result = "PBMAC1"; return result; }
                else if (29441 == e) { result = "HMAC SHA-1"; return result; }
                else if (29442 == e) { result = "HMAC SHA-224"; return result; }
                else if (29443 == e) { result = "HMAC SHA-256"; return result; }
                else if (29444 == e) { result = "HMAC SHA-384"; return result; }
                else if (29445 == e) { result = "HMAC SHA-512"; return result; }
                else if (29446 == e) { result = "HMAC MD5"; return result; }
                else if (29447 == e) { result = "HMAC RIPEMD"; return result; }
                else if (29448 == e) { result = "HMAC"; return result; }
                else if (29456 == e) { result = "UMAC-32"; return result; }
                else if (29457 == e) { result = "UMAC-64"; return result; }
                else if (29458 == e) { result = "UMAC-96"; return result; }
                else if (29459 == e) { result = "UMAC-128"; return result; }
                else if (29460 == e) { result = "GOST 28147-89"; return result; }
                else if (29461 == e) { result = "GOST R 34.11-94"; return result; }
                else if (29463 == e) { result = "HMAC SHA3-224"; return result; }
                else if (29464 == e) { result = "HMAC SHA3-256"; return result; }
                else if (29465 == e) { result = "HMAC SHA3-384"; return result; }
                else if (29466 == e) { result = "HMAC SHA3-512"; return result; }
                else if (29467 == e) { result = "HMAC BLAKE2S-128"; return result; }
                else if (29468 == e) { result = "HMAC BLAKE2S-160"; return result; }
                else if (29469 == e) { result = "HMAC BLAKE2S-224"; return result; }
                else if (29470 == e) { result = "HMAC BLAKE2S-256"; return result; }
                else if (29471 == e) { result = "HMAC BLAKE2B-160"; return result; }
                else if (29472 == e) { result = "HMAC BLAKE2B-256"; return result; }
                else if (29473 == e) { result = "HMAC BLAKE2B-384"; return result; }
                else if (29474 == e) { result = "HMAC BLAKE2B-512"; return result; }
                else if (29697 == e) { result = "RSA"; return result; }
                else if (29698 == e) { result = "DSA"; return result; }
                else if (29699 == e) { result = "ElGamal"; return result; }
                else if (29700 == e) { result = "GOST R 34.10-94"; return result; }
                else if (29701 == e) { result = "EC"; return result; }
                else if (29702 == e) { result = "ECDSA"; return result; }
                else if (29703 == e) { result = "DH"; return result; }
                else if (29704 == e) { result = "SRP"; return result; }
                else if (29705 == e) { result = "ECDH"; return result; }
                else if (29706 == e) { result = "GOST R 34.10-01"; return result; }
                else if (29953 == e) { result = "ChaCha20/Poly1305"; return result; }
                else if (29954 == e) { result = "AES-128 GCM"; return result; }
                else if (29955 == e) { result = "AES-192 GCM"; return result; }
                else if (29956 == e) { result = "AES-256 GCM"; return result; }
                else if (29957 == e) { result = "AES-128 CCM"; return result; }
                else if (29958 == e) { result = "AES-192 CCM"; return result; }
                else if (29959 == e) { result = "AES-256 CCM"; return result; }
            }
        }
        {
            // This is reached only when no branch above returned. The id is boxed into an Object
            // array because that is the form in which SBStrUtils.format is passed its arguments
            // here.
            Object[] tmp0 = (new Object[]{Integer.valueOf(algorithm)});
            // The id itself goes into the text instead of a fixed "Unknown". That way two
            // different unlisted ids give different results.
            String tmp1 = SBStrUtils.format("Unknown (0x%.4H)", tmp0);
            result = tmp1;
        }
        return result;
    }

    /**
     * Resolves an OID to an algorithm id through getAlgorithmByOID, with its second argument
     * false, and then names that id. If the returned id is not listed in
     * getAlgorithmNameByAlgorithm, the naming step gives the "Unknown (...)" text and does not
     * fail.
     */
    public static final String getAlgorithmNameByOID(byte[] oid) {
        String result;
        result = getAlgorithmNameByAlgorithm(getAlgorithmByOID(oid, false));
        return result;
    }

}
