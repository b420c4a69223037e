package ObnoRix.Base;

/**
 * Holds the signature and key algorithm OIDs and turns an OID into the integer code used for it.
 * The codes are fixed numbers, not positions in a table, so existing values must never be
 * renumbered.
 */
public final class SBConstants {
	/**
	 * These fields are not final. getSigAlgorithmByOID reads their current contents on every call,
	 * so reassigning one changes all later lookups.
	 */
	public static TByteArrayConst SB_OID_RSAENCRYPTION;

	public static TByteArrayConst SB_OID_RSAPSS;

	public static TByteArrayConst SB_OID_DSA;

	public static TByteArrayConst SB_OID_DSA_SHA224;

	public static TByteArrayConst SB_OID_DSA_SHA256;

	public static TByteArrayConst SB_OID_DSA_SHA3_224_INT;

	public static TByteArrayConst SB_OID_DSA_SHA3_256_INT;

	public static TByteArrayConst SB_OID_DSA_BLAKE2S_224_INT;

	public static TByteArrayConst SB_OID_DSA_BLAKE2S_256_INT;

	public static TByteArrayConst SB_OID_DSA_SHA1_ALT;

	public static TByteArrayConst SB_OID_SHA1_RSAENCRYPTION;

	public static TByteArrayConst SB_OID_SHA1_RSAENCRYPTION2;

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

	public static TByteArrayConst SB_OID_GOST_R3410_2001;

	public static TByteArrayConst SB_OID_GOST_R3410_1994;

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

	// Maps a signature algorithm OID to its numeric code; unknown OIDs give 32767.
	public static final int getSigAlgorithmByOID(byte[] oid) {
		// The fallback 32767 (2^15 - 1) is the largest 16-bit signed value and is kept apart from
		// every real code, which all lie between 0 and 91.
		int value = 32767;
		// The chain is first-match. If two constants ever held the same bytes, the earlier branch
		// would decide the code. An unknown OID is compared against every constant before the
		// fallback is returned.
		if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_RSAENCRYPTION))) {
			// The bare RSA encryption OID maps to 0, separate from the hash-specific RSA codes
			// below.
			value = 0;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_MD2_RSAENCRYPTION))) {
			value = 1;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_MD5_RSAENCRYPTION))) {
			value = 2;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA1_RSAENCRYPTION))
		           || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA1_RSAENCRYPTION2))) {
			// Two different OIDs both give 3, so the code cannot be turned back into a single OID.
			value = 3;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_RSAPSS))) {
			// RSA-PSS gets its own code, 11, rather than one derived from a hash.
			value = 11;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA1_DSA)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_SHA1_ALT))) {
			// Both DSA-with-SHA1 forms give 5. The plain DSA OID gives a different code, 4.
			value = 5;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_SHA224))) {
			// The DSA codes are not contiguous: 34 and 35 here, 60 and 61 for SHA3, and 86 and 87
			// for BLAKE2s.
			value = 34;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_SHA256))) {
			value = 35;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_SHA3_224_INT))) {
			value = 60;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_SHA3_256_INT))) {
			value = 61;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_BLAKE2S_224_INT))) {
			value = 86;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_BLAKE2S_256_INT))) {
			value = 87;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA))) {
			// Only the bare DSA OID reaches 4. Each hashed DSA OID has already matched an earlier
			// branch.
			value = 4;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA224_RSAENCRYPTION))) {
			value = 7;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA256_RSAENCRYPTION))) {
			value = 8;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA384_RSAENCRYPTION))) {
			value = 9;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA512_RSAENCRYPTION))) {
			value = 10;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA3_224_RSAENCRYPTION_INT))) {
			// The SHA3 RSA codes run from 48 to 51 in digest-size order. The BLAKE2 RSA codes
			// continue from 62 to 69.
			value = 48;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA3_256_RSAENCRYPTION_INT))) {
			value = 49;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA3_384_RSAENCRYPTION_INT))) {
			value = 50;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA3_512_RSAENCRYPTION_INT))) {
			value = 51;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_BLAKE2S_128_RSAENCRYPTION_INT))) {
			value = 62;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_BLAKE2S_160_RSAENCRYPTION_INT))) {
			value = 63;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_BLAKE2S_224_RSAENCRYPTION_INT))) {
			value = 64;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_BLAKE2S_256_RSAENCRYPTION_INT))) {
			value = 65;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_BLAKE2B_160_RSAENCRYPTION_INT))) {
			value = 66;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_BLAKE2B_256_RSAENCRYPTION_INT))) {
			value = 67;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_BLAKE2B_384_RSAENCRYPTION_INT))) {
			value = 68;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_BLAKE2B_512_RSAENCRYPTION_INT))) {
			value = 69;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_RSASIGNATURE_RIPEMD160))) {
			value = 13;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA1))) {
			value = 15;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_RECOMMENDED))) {
			value = 16;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA224))) {
			value = 17;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA256))) {
			value = 18;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA384))) {
			value = 19;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA512))) {
			value = 20;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA3_224_INT))) {
			value = 52;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA3_256_INT))) {
			value = 53;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA3_384_INT))) {
			value = 54;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SHA3_512_INT))) {
			value = 55;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2S_128_INT))) {
			value = 70;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2S_160_INT))) {
			value = 71;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2S_224_INT))) {
			value = 72;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2S_256_INT))) {
			value = 73;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2B_160_INT))) {
			value = 74;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2B_256_INT))) {
			value = 75;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2B_384_INT))) {
			value = 76;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_BLAKE2B_512_INT))) {
			value = 77;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_SPECIFIED))) {
			value = 22;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA1))) {
			value = 27;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA224))) {
			value = 28;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA256))) {
			value = 29;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA384))) {
			value = 30;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA512))) {
			value = 31;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA3_224_INT))) {
			value = 56;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA3_256_INT))) {
			value = 57;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA3_384_INT))) {
			value = 58;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_SHA3_512_INT))) {
			value = 59;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT))) {
			value = 78;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT))) {
			value = 79;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT))) {
			value = 80;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT))) {
			value = 81;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT))) {
			value = 82;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT))) {
			value = 83;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT))) {
			value = 84;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT))) {
			value = 85;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_ECDSA_PLAIN_RIPEMD160))) {
			value = 32;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994))) {
			value = 25;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_GOST_R3410_1994))) {
			value = 25;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001))
		           || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_GOST_R3410_2001))) {
			value = 26;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS))) {
			value = 33;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_EDDSA_ED25519))) {
			value = 88;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_EDDSA_ED448))) {
			value = 89;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_EDDSA_ED25519_PH))) {
			value = 90;
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_EDDSA_ED448_PH))) {
			value = 91;
		}
		return value;
	}

}
