package ObnoRix.Base;

/**
 * All OID fields are public, static and non-final, with no initializer in their declarations. Each
 * stays null until something assigns it, and any later reassignment changes the result of
 * getOIDByAlgorithm for every caller.
 */
public final class SBConstants {
	public static TByteArrayConst SB_OID_RC4;
	public static TByteArrayConst SB_OID_RSAENCRYPTION;
	public static TByteArrayConst SB_OID_DSA;
	public static TByteArrayConst SB_OID_DH;
	public static TByteArrayConst SB_OID_ELGAMAL;
	public static TByteArrayConst SB_OID_DES_EDE3_CBC;
	public static TByteArrayConst SB_OID_RC2_CBC;
	public static TByteArrayConst SB_OID_DES_CBC;
	public static TByteArrayConst SB_OID_RSASIGNATURE_RIPEMD160;
	public static TByteArrayConst SB_OID_AES128_CBC;
	public static TByteArrayConst SB_OID_AES192_CBC;
	public static TByteArrayConst SB_OID_AES256_CBC;
	/**
	 * Cipher codes from 28697 to 28702 map to Camellia and then Serpent, each in the order 128,
	 * 192, 256.
	 */
	public static TByteArrayConst SB_OID_SERPENT128_CBC;
	public static TByteArrayConst SB_OID_SERPENT192_CBC;
	public static TByteArrayConst SB_OID_SERPENT256_CBC;
	public static TByteArrayConst SB_OID_CAST5_CBC;
	public static TByteArrayConst SB_OID_BLOWFISH_CBC;
	public static TByteArrayConst SB_OID_CAMELLIA128_CBC;
	public static TByteArrayConst SB_OID_CAMELLIA192_CBC;
	public static TByteArrayConst SB_OID_CAMELLIA256_CBC;
	public static TByteArrayConst SB_OID_IDENTITY_ELDOS;
	public static TByteArrayConst SB_OID_TWOFISH128_ELDOS;
	public static TByteArrayConst SB_OID_TWOFISH256_ELDOS;
	public static TByteArrayConst SB_OID_TWOFISH192_ELDOS;
	public static TByteArrayConst SB_OID_CHACHA20_ELDOS;
	public static TByteArrayConst SB_OID_SYMMETRIC_ELDOS;
	/**
	 * Codes 513 to 520 map in declaration order: MGF1, then the SHA1, SHA224, SHA256, SHA384,
	 * SHA512, RIPEMD160 and WHIRLPOOL variants.
	 */
	public static TByteArrayConst SB_OID_MGF1;
	public static TByteArrayConst SB_OID_MGF1_SHA1;
	public static TByteArrayConst SB_OID_MGF1_SHA224;
	public static TByteArrayConst SB_OID_MGF1_SHA256;
	public static TByteArrayConst SB_OID_MGF1_SHA384;
	public static TByteArrayConst SB_OID_MGF1_SHA512;
	public static TByteArrayConst SB_OID_MGF1_RIPEMD160;
	public static TByteArrayConst SB_OID_MGF1_WHIRLPOOL;
	/**
	 * Hash codes do not follow the order of these declarations. 28929 is SHA1, 28930 MD5, 28931
	 * MD2, 28932 to 28934 SHA256 to SHA512, 28935 SHA224 and 28936 MD4.
	 */
	public static TByteArrayConst SB_OID_MD2;
	public static TByteArrayConst SB_OID_MD4;
	public static TByteArrayConst SB_OID_MD5;
	public static TByteArrayConst SB_OID_SHA1;
	public static TByteArrayConst SB_OID_SHA224;
	public static TByteArrayConst SB_OID_SHA256;
	public static TByteArrayConst SB_OID_SHA384;
	public static TByteArrayConst SB_OID_SHA512;
	/**
	 * The SHA3 codes are not in digest-size order: 28943 is SHA3_224, 28944 SHA3_384, 28945
	 * SHA3_512 and 28946 SHA3_256.
	 */
	public static TByteArrayConst SB_OID_SHA3_224;
	public static TByteArrayConst SB_OID_SHA3_256;
	public static TByteArrayConst SB_OID_SHA3_384;
	public static TByteArrayConst SB_OID_SHA3_512;
	public static TByteArrayConst SB_OID_SHAKE_128;
	public static TByteArrayConst SB_OID_SHAKE_256;
	/**
	 * The _LEN variants have their own codes, 28957 and 28958, separate from the plain SHAKE codes
	 * 28955 and 28956.
	 */
	public static TByteArrayConst SB_OID_SHAKE_128_LEN;
	public static TByteArrayConst SB_OID_SHAKE_256_LEN;
	public static TByteArrayConst SB_OID_RIPEMD160;
	public static TByteArrayConst SB_OID_SSL3;
	public static TByteArrayConst SB_OID_WHIRLPOOL;
	public static TByteArrayConst SB_OID_POLY1305_ELDOS;
	public static TByteArrayConst SB_OID_BLAKE2S_128;
	public static TByteArrayConst SB_OID_BLAKE2S_160;
	public static TByteArrayConst SB_OID_BLAKE2S_224;
	public static TByteArrayConst SB_OID_BLAKE2S_256;
	public static TByteArrayConst SB_OID_BLAKE2B_160;
	public static TByteArrayConst SB_OID_BLAKE2B_256;
	public static TByteArrayConst SB_OID_BLAKE2B_384;
	public static TByteArrayConst SB_OID_BLAKE2B_512;
	/**
	 * HMACMD5 takes code 29446, after the SHA1 to SHA512 HMAC codes 29441 to 29445.
	 */
	public static TByteArrayConst SB_OID_HMACMD5;
	public static TByteArrayConst SB_OID_HMACSHA1;
	public static TByteArrayConst SB_OID_HMACSHA224;
	public static TByteArrayConst SB_OID_HMACSHA256;
	public static TByteArrayConst SB_OID_HMACSHA384;
	public static TByteArrayConst SB_OID_HMACSHA512;
	/**
	 * The HMAC BLAKE2s codes run from 29467 to 29470 in size order, 128 to 256.
	 */
	public static TByteArrayConst SB_OID_HMACBLAKE2S_128;
	public static TByteArrayConst SB_OID_HMACBLAKE2S_160;
	public static TByteArrayConst SB_OID_HMACBLAKE2S_224;
	public static TByteArrayConst SB_OID_HMACBLAKE2S_256;

	/**
	 * Maps an algorithm code to the OID bytes stored in the matching constant field. Codes are
	 * grouped by value: 0 to 14 for key types, 513 to 520 for MGF1, from 28673 for ciphers, from
	 * 28929 for hashes, from 29441 for MACs, from 29697 for public-key algorithms and from 29953
	 * for AEAD modes.
	 */
	public static final byte[] getOIDByAlgorithm(int algorithm) {
		// This initial value is never returned as is, because every branch below assigns Result
		// again.
		byte[] Result = SBUtils.emptyArray();
		// Negative codes skip the table and go straight to getOIDBySigAlgorithm, just as unmatched
		// nonnegative codes do. Any signature code equal to a value listed below is shadowed by
		// this table and never reaches getOIDBySigAlgorithm.
		if (algorithm >= 0) {
			// Each nonnegative code is compared in turn, and the first match wins. "algorithm - N
			// == 0" behaves exactly like "algorithm == N" here, because algorithm is at least 0
			// and every N is small and positive, so the subtraction cannot overflow. Several
			// public-key OIDs can be reached from two codes: RSA from 0 and 29697, DSA from 4 and
			// 29698, DH from 6 and 29703, and ElGamal from 14 and 29699. Editing one of those
			// fields therefore changes the result for both codes.
			if (algorithm == 0)
				Result = TByteArrayConst.assign(SB_OID_RSAENCRYPTION);
			else if (algorithm - 4 == 0)
				Result = TByteArrayConst.assign(SB_OID_DSA);
			else if (algorithm - 6 == 0)
				Result = TByteArrayConst.assign(SB_OID_DH);
			else if (algorithm - 13 == 0)
				Result = TByteArrayConst.assign(SB_OID_RSASIGNATURE_RIPEMD160);
			else if (algorithm - 14 == 0)
				Result = TByteArrayConst.assign(SB_OID_ELGAMAL);
			else if (algorithm - 513 == 0)
				Result = TByteArrayConst.assign(SB_OID_MGF1);
			else if (algorithm - 514 == 0)
				Result = TByteArrayConst.assign(SB_OID_MGF1_SHA1);
			else if (algorithm - 515 == 0)
				Result = TByteArrayConst.assign(SB_OID_MGF1_SHA224);
			else if (algorithm - 516 == 0)
				Result = TByteArrayConst.assign(SB_OID_MGF1_SHA256);
			else if (algorithm - 517 == 0)
				Result = TByteArrayConst.assign(SB_OID_MGF1_SHA384);
			else if (algorithm - 518 == 0)
				Result = TByteArrayConst.assign(SB_OID_MGF1_SHA512);
			else if (algorithm - 519 == 0)
				Result = TByteArrayConst.assign(SB_OID_MGF1_RIPEMD160);
			else if (algorithm - 520 == 0)
				Result = TByteArrayConst.assign(SB_OID_MGF1_WHIRLPOOL);
			else if (algorithm - 28673 == 0)
				Result = TByteArrayConst.assign(SB_OID_RC4);
			else if (algorithm - 28674 == 0)
				Result = TByteArrayConst.assign(SB_OID_DES_CBC);
			else if (algorithm - 28675 == 0)
				Result = TByteArrayConst.assign(SB_OID_DES_EDE3_CBC);
			else if (algorithm - 28676 == 0)
				Result = TByteArrayConst.assign(SB_OID_RC2_CBC);
			else if (algorithm - 28677 == 0)
				Result = TByteArrayConst.assign(SB_OID_AES128_CBC);
			else if (algorithm - 28678 == 0)
				Result = TByteArrayConst.assign(SB_OID_AES192_CBC);
			else if (algorithm - 28679 == 0)
				Result = TByteArrayConst.assign(SB_OID_AES256_CBC);
			else if (algorithm - 28682 == 0)
				Result = TByteArrayConst.assign(SB_OID_IDENTITY_ELDOS);
			else if (algorithm - 28688 == 0)
				Result = TByteArrayConst.assign(SB_OID_BLOWFISH_CBC);
			else if (algorithm - 28689 == 0)
				Result = TByteArrayConst.assign(SB_OID_TWOFISH128_ELDOS);
			else if (algorithm - 28691 == 0)
				Result = TByteArrayConst.assign(SB_OID_CAST5_CBC);
			else if (algorithm - 28694 == 0)
				Result = TByteArrayConst.assign(SB_OID_TWOFISH128_ELDOS);
			else if (algorithm - 28695 == 0)
				Result = TByteArrayConst.assign(SB_OID_TWOFISH192_ELDOS);
			else if (algorithm - 28696 == 0)
				Result = TByteArrayConst.assign(SB_OID_TWOFISH256_ELDOS);
			else if (algorithm - 28697 == 0)
				Result = TByteArrayConst.assign(SB_OID_CAMELLIA128_CBC);
			else if (algorithm - 28698 == 0)
				Result = TByteArrayConst.assign(SB_OID_CAMELLIA192_CBC);
			else if (algorithm - 28699 == 0)
				Result = TByteArrayConst.assign(SB_OID_CAMELLIA256_CBC);
			else if (algorithm - 28700 == 0)
				Result = TByteArrayConst.assign(SB_OID_SERPENT128_CBC);
			else if (algorithm - 28701 == 0)
				Result = TByteArrayConst.assign(SB_OID_SERPENT192_CBC);
			else if (algorithm - 28702 == 0)
				Result = TByteArrayConst.assign(SB_OID_SERPENT256_CBC);
			else if (algorithm - 28706 == 0)
				Result = TByteArrayConst.assign(SB_OID_SYMMETRIC_ELDOS);
			else if (algorithm - 28707 == 0)
				Result = TByteArrayConst.assign(SB_OID_GOST_28147_1989);
			else if (algorithm - 28708 == 0)
				Result = TByteArrayConst.assign(SB_OID_CHACHA20_ELDOS);
			else if (algorithm - 28929 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHA1);
			else if (algorithm - 28930 == 0)
				Result = TByteArrayConst.assign(SB_OID_MD5);
			else if (algorithm - 28931 == 0)
				Result = TByteArrayConst.assign(SB_OID_MD2);
			else if (algorithm - 28932 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHA256);
			else if (algorithm - 28933 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHA384);
			else if (algorithm - 28934 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHA512);
			else if (algorithm - 28935 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHA224);
			else if (algorithm - 28936 == 0)
				Result = TByteArrayConst.assign(SB_OID_MD4);
			else if (algorithm - 28937 == 0)
				Result = TByteArrayConst.assign(SB_OID_RIPEMD160);
			else if (algorithm - 28939 == 0)
				Result = TByteArrayConst.assign(SB_OID_SSL3);
			else if (algorithm - 28940 == 0)
				Result = TByteArrayConst.assign(SB_OID_GOST_R3411_1994);
			else if (algorithm - 28941 == 0)
				Result = TByteArrayConst.assign(SB_OID_WHIRLPOOL);
			else if (algorithm - 28942 == 0)
				Result = TByteArrayConst.assign(SB_OID_POLY1305_ELDOS);
			else if (algorithm - 28943 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHA3_224);
			else if (algorithm - 28944 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHA3_384);
			else if (algorithm - 28945 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHA3_512);
			else if (algorithm - 28946 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHA3_256);
			else if (algorithm - 28947 == 0)
				Result = TByteArrayConst.assign(SB_OID_BLAKE2S_128);
			else if (algorithm - 28948 == 0)
				Result = TByteArrayConst.assign(SB_OID_BLAKE2S_160);
			else if (algorithm - 28949 == 0)
				Result = TByteArrayConst.assign(SB_OID_BLAKE2S_224);
			else if (algorithm - 28950 == 0)
				Result = TByteArrayConst.assign(SB_OID_BLAKE2S_256);
			else if (algorithm - 28951 == 0)
				Result = TByteArrayConst.assign(SB_OID_BLAKE2B_160);
			else if (algorithm - 28952 == 0)
				Result = TByteArrayConst.assign(SB_OID_BLAKE2B_256);
			else if (algorithm - 28953 == 0)
				Result = TByteArrayConst.assign(SB_OID_BLAKE2B_384);
			else if (algorithm - 28954 == 0)
				Result = TByteArrayConst.assign(SB_OID_BLAKE2B_512);
			else if (algorithm - 28955 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHAKE_128);
			else if (algorithm - 28956 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHAKE_256);
			else if (algorithm - 28957 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHAKE_128_LEN);
			else if (algorithm - 28958 == 0)
				Result = TByteArrayConst.assign(SB_OID_SHAKE_256_LEN);
			else if (algorithm - 29441 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACSHA1);
			else if (algorithm - 29442 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACSHA224);
			else if (algorithm - 29443 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACSHA256);
			else if (algorithm - 29444 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACSHA384);
			else if (algorithm - 29445 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACSHA512);
			else if (algorithm - 29446 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACMD5);
			else if (algorithm - 29456 == 0)
				Result = TByteArrayConst.assign(SB_OID_UMAC32);
			else if (algorithm - 29457 == 0)
				Result = TByteArrayConst.assign(SB_OID_UMAC64);
			else if (algorithm - 29458 == 0)
				Result = TByteArrayConst.assign(SB_OID_UMAC96);
			else if (algorithm - 29459 == 0)
				Result = TByteArrayConst.assign(SB_OID_UMAC128);
			else if (algorithm - 29460 == 0)
				Result = TByteArrayConst.assign(SB_OID_GOST_28147_1989_MAC);
			else if (algorithm - 29463 == 0)
				Result = TByteArrayConst.assign(SB_OID_ELDOS_ALGS_HMAC_SHA3_224);
			else if (algorithm - 29464 == 0)
				Result = TByteArrayConst.assign(SB_OID_ELDOS_ALGS_HMAC_SHA3_256);
			else if (algorithm - 29465 == 0)
				Result = TByteArrayConst.assign(SB_OID_ELDOS_ALGS_HMAC_SHA3_384);
			else if (algorithm - 29466 == 0)
				Result = TByteArrayConst.assign(SB_OID_ELDOS_ALGS_HMAC_SHA3_512);
			else if (algorithm - 29467 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACBLAKE2S_128);
			else if (algorithm - 29468 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACBLAKE2S_160);
			else if (algorithm - 29469 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACBLAKE2S_224);
			else if (algorithm - 29470 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACBLAKE2S_256);
			else if (algorithm - 29471 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACBLAKE2B_160);
			else if (algorithm - 29472 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACBLAKE2B_256);
			else if (algorithm - 29473 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACBLAKE2B_384);
			else if (algorithm - 29474 == 0)
				Result = TByteArrayConst.assign(SB_OID_HMACBLAKE2B_512);
			else if (algorithm - 29697 == 0)
				Result = TByteArrayConst.assign(SB_OID_RSAENCRYPTION);
			else if (algorithm - 29698 == 0)
				Result = TByteArrayConst.assign(SB_OID_DSA);
			else if (algorithm - 29699 == 0)
				Result = TByteArrayConst.assign(SB_OID_ELGAMAL);
			else if (algorithm - 29700 == 0)
				Result = TByteArrayConst.assign(SB_OID_GOST_R3410_1994);
			else if (algorithm - 29701 == 0)
				Result = TByteArrayConst.assign(SB_OID_EC_KEY);
			else if (algorithm - 29702 == 0)
				Result = TByteArrayConst.assign(SB_OID_ECDSA_RECOMMENDED);
			else if (algorithm - 29703 == 0)
				Result = TByteArrayConst.assign(SB_OID_DH);
			else if (algorithm - 29706 == 0)
				Result = TByteArrayConst.assign(SB_OID_GOST_R3410_2001);
			else if (algorithm - 29953 == 0)
				Result = TByteArrayConst.assign(SB_OID_AEAD_CHACHA20_POLY1305);
			else if (algorithm - 29954 == 0)
				Result = TByteArrayConst.assign(SB_OID_AES128_GCM);
			else if (algorithm - 29955 == 0)
				Result = TByteArrayConst.assign(SB_OID_AES192_GCM);
			else if (algorithm - 29956 == 0)
				Result = TByteArrayConst.assign(SB_OID_AES256_GCM);
			else if (algorithm - 29957 == 0)
				Result = TByteArrayConst.assign(SB_OID_AES128_CCM);
			else if (algorithm - 29958 == 0)
				Result = TByteArrayConst.assign(SB_OID_AES192_CCM);
			else if (algorithm - 29959 == 0)
				Result = TByteArrayConst.assign(SB_OID_AES256_CCM);
			else
				Result = getOIDBySigAlgorithm(algorithm);
		} else
			Result = getOIDBySigAlgorithm(algorithm);
		return Result;
	}

}
