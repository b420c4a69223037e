package ObnoRix.Base;

/**
 * Each algorithm family owns one 0x100 block of short values: ciphers at 0x7000, digests 0x7100,
 * password-based 0x7200, MACs 0x7300, public-key 0x7400, AEAD 0x7500. The high byte tells the
 * family apart, so offsets must stay below 0x100 or a value collides with the next family.
 */
public final class SBConstants {

	/**
	 * Certificate algorithm IDs are plain ints, listed out of numeric order and with gaps (0x0A
	 * and 0x14 are unused here). Scan the whole block for a clash before adding one.
	 */
	public static final int SB_CERT_ALGORITHM_ID_RSA_ENCRYPTION = 0x0;
	public static final int SB_CERT_ALGORITHM_MD2_RSA_ENCRYPTION = 0x1;
	public static final int SB_CERT_ALGORITHM_MD5_RSA_ENCRYPTION = 0x2;
	public static final int SB_CERT_ALGORITHM_SHA1_RSA_ENCRYPTION = 0x3;
	public static final int SB_CERT_ALGORITHM_ID_DSA = 0x4;
	public static final int SB_CERT_ALGORITHM_ID_DSA_SHA1 = 0x5;
	public static final int SB_CERT_ALGORITHM_DH_PUBLIC = 0x6;
	public static final int SB_CERT_ALGORITHM_SHA1_ECDSA = 0x0F;
	public static final int SB_CERT_ALGORITHM_ID_RSAPSS = 0xB;
	public static final int SB_CERT_ALGORITHM_ID_RSAOAEP = 0xC;
	public static final int SB_CERT_ALGORITHM_RSASIGNATURE_RIPEMD160 = 0xD;
	public static final int SB_CERT_ALGORITHM_ID_ELGAMAL = 0xE;
	public static final int SB_CERT_ALGORITHM_EC = 0x15;
	public static final int SB_CERT_ALGORITHM_SHA256_RSA_ENCRYPTION = 0x8;
	public static final int SB_CERT_ALGORITHM_SHA384_RSA_ENCRYPTION = 0x9;
	public static final int SB_CERT_ALGORITHM_ID_DSA_SHA224 = 0x22;
	public static final int SB_CERT_ALGORITHM_ID_DSA_SHA256 = 0x23;
	public static final int SB_CERT_ALGORITHM_RIPEMD160_ECDSA_PLAIN = 0x20;

	public static final int SB_CERT_ALGORITHM_ID_DSA_SHA3_224 = 0x3C;
	
	public static final int SB_CERT_ALGORITHM_ID_DSA_SHA3_256 = 0x3D;
	public static final int SB_CERT_ALGORITHM_GOST_R3410_1994 = 0x17;
	public static final int SB_CERT_ALGORITHM_GOST_R3410_2001 = 0x18;
	public static final int SB_CERT_ALGORITHM_GOST_R3411_WITH_R3410_1994 = 0x19;
	public static final int SB_CERT_ALGORITHM_GOST_R3411_WITH_R3410_2001 = 0x1A;
	
	public static final int SB_CERT_ALGORITHM_SHA224_RSA_ENCRYPTION = 7;
	public static final int SB_CERT_ALGORITHM_SHA224_ECDSA_PLAIN = 0x1c;
	public static final int SB_CERT_ALGORITHM_SHA224_ECDSA = 0x11;
	public static final int SB_CERT_ALGORITHM_SHA1_ECDSA_PLAIN = 0x1B;
	public static final int SB_CERT_ALGORITHM_SHA256_ECDSA = 0x12;
	public static final int SB_CERT_ALGORITHM_SHA256_ECDSA_PLAIN = 0x1D;
	public static final int SB_CERT_ALGORITHM_SHA384_ECDSA = 0x13;
	public static final int SB_CERT_ALGORITHM_SHA384_ECDSA_PLAIN = 0x1E;
	public static final int SB_CERT_ALGORITHM_SHA3_224_ECDSA = 0x34;
	public static final int SB_CERT_ALGORITHM_SHA3_224_RSA_ENCRYPTION = 0x30;
	public static final int SB_CERT_ALGORITHM_SHA3_224_ECDSA_PLAIN = 0x38;
	public static final int SB_CERT_ALGORITHM_RECOMMENDED_ECDSA = 0x10;
	
	public static final int SB_CERT_ALGORITHM_BLAKE2S_128_ECDSA = 0x46;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_160_ECDSA = 0x47;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_224_ECDSA = 0x48;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_256_ECDSA = 0x49;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_160_ECDSA = 0x4A;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_256_ECDSA = 0x4B;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_384_ECDSA = 0x4C;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_512_ECDSA = 0x4D;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_128_ECDSA_PLAIN = 0x4E;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_160_ECDSA_PLAIN = 0x4F;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_224_ECDSA_PLAIN = 0x50;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_256_ECDSA_PLAIN = 0x51;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_160_ECDSA_PLAIN = 0x52;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_256_ECDSA_PLAIN = 0x53;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_384_ECDSA_PLAIN = 0x54;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_512_ECDSA_PLAIN = 0x55;
	public static final int SB_CERT_ALGORITHM_ID_DSA_BLAKE2S_224 = 0x56;
	public static final int SB_CERT_ALGORITHM_ID_DSA_BLAKE2S_256 = 0x57;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_128_RSA_ENCRYPTION = 0x3E;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_160_RSA_ENCRYPTION = 0x3F;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_224_RSA_ENCRYPTION = 0x40;
	public static final int SB_CERT_ALGORITHM_BLAKE2S_256_RSA_ENCRYPTION = 0x41;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_160_RSA_ENCRYPTION = 0x42;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_256_RSA_ENCRYPTION = 0x43;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_384_RSA_ENCRYPTION = 0x44;
	public static final int SB_CERT_ALGORITHM_BLAKE2B_512_RSA_ENCRYPTION = 0x45;
	public static final int SB_CERT_ALGORITHM_EDDSA_ED25519 = 0x58;
	public static final int SB_CERT_ALGORITHM_EDDSA_ED448 = 0x59;
	public static final int SB_CERT_ALGORITHM_EDDSA_ED25519_PH = 0x5A;
	public static final int SB_CERT_ALGORITHM_EDDSA_ED448_PH  = 0x5B;

	public static final String SAddressNotSet = "Address property is not set";

	static final byte DashByteArray_STR = 0x2D;
	/**
	 * Index n gives the lowercase hex digit for nibble n, so only 0..15 are valid; index 11 gives
	 * 'b'.
	 */
	public static final String LowerAlphabet = "0123456789abcdef";

	/**
	 * ALG_ID layout: the class is shifted left by 13, the type by 9, and the sub-ID sits in the
	 * bits below. 3 << 13 is 0x6000 = 24576, still within a short.
	 */
	public static final short ALG_CLASS_DATA_ENCRYPT = (3 << 13);
	public static final short ALG_TYPE_BLOCK = (3 << 9);
	public static final short ALG_TYPE_STREAM = (4 << 9);
	/**
	 * DES and RC4 share sub-ID 1, so only the type bits (block vs stream) keep CALG_DES and
	 * CALG_RC4 apart.
	 */
	public static final short ALG_SID_DES = 1;
	public static final short ALG_SID_RC4 = 1;
	public static final short ALG_SID_RC2 = 2;
	public static final short ALG_SID_3DES = 3;

	/**
	 * Worked values: CALG_DES is 0x6000 | 0x0600 | 1 = 0x6601, CALG_RC2 is 0x6602, CALG_3DES is
	 * 0x6603, and CALG_RC4 is 0x6000 | 0x0800 | 1 = 0x6801.
	 */
	public static final short CALG_DES = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_BLOCK | ALG_SID_DES);
	public static final short CALG_RC2 = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_BLOCK | ALG_SID_RC2);
	public static final short CALG_RC4 = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_STREAM | ALG_SID_RC4);
	public static final short CALG_3DES = (ALG_CLASS_DATA_ENCRYPT | ALG_TYPE_BLOCK | ALG_SID_3DES);

	public static final String CRLFStr = "\r\n";
	public static final String LFLFStr = "\n\n";
	public static final String CRLFCRLFStr = CRLFStr + CRLFStr;
	static final String CRCRLFCRCRLFByteArray_STR = "\r\r\n\r\r\n";
	/**
	 * Five characters: two CRLF pairs followed by a NUL char.
	 */
	public static final String CRLFCRLFZeroStr = CRLFCRLFStr + "\0";
	public static final String CRLFSPACEStr = CRLFStr + " ";
	static final byte LFByteArray_STR = 0x0A;
	public static final String CRLFTABStr = CRLFStr + "\t";
	/**
	 * Decimal ASCII codes: 61 is '=', 34 is '"', 58 is ':' and 92 is '\'.
	 */
	public static final byte EqualCharStr = 61;
	public static final byte CRByte = 0x0D;
	public static final byte LFByte = 0x0A;
	public static final byte DoubleQuoteByte = 34;
	public static final byte ColonByte = 58;
	public static final byte BackslashByte = 92;
	public static final byte CRStr = 0x0D;
	public static final byte LFStr = 0x0A;

	/**
	 * 86,400,000 fits an int. MinsPerDay below is 1440, too large for a byte, hence a short.
	 */
	public static final int MSecsPerDay = 24 * 60 * 60 * 1000;
	public static final short MSecsPerSec = 1000;
	public static final byte MinsPerHour = 60;
	public static final short MinsPerDay = (MinsPerHour * 24);
	public static final byte HoursPerDay = 24;

	/**
	 * MAC offsets +9..+15 are unused, yet they lie inside the MAC_FIRST..MAC_LAST span because
	 * UMAC starts at +16.
	 */
	public static final short SB_ALGORITHM_MAC_BASE = 0x7300;
	public static final short SB_ALGORITHM_MAC_HMACSHA1 = (SB_ALGORITHM_MAC_BASE + 1);
	public static final short SB_ALGORITHM_MAC_HMACSHA224 = (SB_ALGORITHM_MAC_BASE + 2);
	public static final short SB_ALGORITHM_MAC_HMACSHA256 = (SB_ALGORITHM_MAC_BASE + 3);
	public static final short SB_ALGORITHM_MAC_HMACSHA384 = (SB_ALGORITHM_MAC_BASE + 4);
	public static final short SB_ALGORITHM_MAC_HMACSHA512 = (SB_ALGORITHM_MAC_BASE + 5);
	public static final short SB_ALGORITHM_MAC_HMACMD5 = (SB_ALGORITHM_MAC_BASE + 6);
	public static final short SB_ALGORITHM_MAC_HMACRIPEMD = (SB_ALGORITHM_MAC_BASE + 7);
	public static final short SB_ALGORITHM_HMAC = (SB_ALGORITHM_MAC_BASE + 8);
	public static final short SB_ALGORITHM_UMAC32 = (SB_ALGORITHM_MAC_BASE + 16);
	public static final short SB_ALGORITHM_UMAC64 = (SB_ALGORITHM_MAC_BASE + 17);
	public static final short SB_ALGORITHM_UMAC96 = (SB_ALGORITHM_MAC_BASE + 18);
	public static final short SB_ALGORITHM_UMAC128 = (SB_ALGORITHM_MAC_BASE + 19);
	public static final short SB_ALGORITHM_MAC_GOST_28147_1989 = (SB_ALGORITHM_MAC_BASE + 20);
	public static final short SB_ALGORITHM_HMAC_GOST_R3411_1994 = (SB_ALGORITHM_MAC_BASE + 21);
	public static final short SB_ALGORITHM_MAC_POLY1305 = (SB_ALGORITHM_MAC_BASE + 22);
	public static final short SB_ALGORITHM_MAC_HMACSHA3_224 = (SB_ALGORITHM_MAC_BASE + 23);
	public static final short SB_ALGORITHM_MAC_HMACSHA3_256 = (SB_ALGORITHM_MAC_BASE + 24);
	public static final short SB_ALGORITHM_MAC_HMACSHA3_384 = (SB_ALGORITHM_MAC_BASE + 25);
	public static final short SB_ALGORITHM_MAC_HMACSHA3_512 = (SB_ALGORITHM_MAC_BASE + 26);
	public static final short SB_ALGORITHM_MAC_HMACBLAKE2S_128 = (SB_ALGORITHM_MAC_BASE + 27);
	public static final short SB_ALGORITHM_MAC_HMACBLAKE2S_160 = (SB_ALGORITHM_MAC_BASE + 28);
	public static final short SB_ALGORITHM_MAC_HMACBLAKE2S_224 = (SB_ALGORITHM_MAC_BASE + 29);
	public static final short SB_ALGORITHM_MAC_HMACBLAKE2S_256 = (SB_ALGORITHM_MAC_BASE + 30);
	public static final short SB_ALGORITHM_MAC_HMACBLAKE2B_160 = (SB_ALGORITHM_MAC_BASE + 31);
	public static final short SB_ALGORITHM_MAC_HMACBLAKE2B_256 = (SB_ALGORITHM_MAC_BASE + 32);
	public static final short SB_ALGORITHM_MAC_HMACBLAKE2B_384 = (SB_ALGORITHM_MAC_BASE + 33);
	public static final short SB_ALGORITHM_MAC_HMACBLAKE2B_512 = (SB_ALGORITHM_MAC_BASE + 34);

	/**
	 * Digest offsets run +1..+30 with no gaps, but not in declaration order: CRC32 is +10 and SSL3
	 * is +11.
	 */
	public static final short SB_ALGORITHM_DGST_BASE = 0x7100;
	public static final short SB_ALGORITHM_DGST_SHA1 = SB_ALGORITHM_DGST_BASE + 1;
	public static final short SB_ALGORITHM_DGST_MD5 = SB_ALGORITHM_DGST_BASE + 2;
	public static final short SB_ALGORITHM_DGST_MD2 = SB_ALGORITHM_DGST_BASE + 3;
	public static final short SB_ALGORITHM_DGST_SHA256 = SB_ALGORITHM_DGST_BASE + 4;
	public static final short SB_ALGORITHM_DGST_SHA384 = SB_ALGORITHM_DGST_BASE + 5;
	public static final short SB_ALGORITHM_DGST_SHA512 = SB_ALGORITHM_DGST_BASE + 6;
	public static final short SB_ALGORITHM_DGST_SHA224 = SB_ALGORITHM_DGST_BASE + 7;
	public static final short SB_ALGORITHM_DGST_MD4 = SB_ALGORITHM_DGST_BASE + 8;
	public static final short SB_ALGORITHM_DGST_RIPEMD160 = SB_ALGORITHM_DGST_BASE + 9;
	public static final short SB_ALGORITHM_DGST_SSL3 = SB_ALGORITHM_DGST_BASE + 11;
	public static final short SB_ALGORITHM_DGST_CRC32 = SB_ALGORITHM_DGST_BASE + 10;
	public static final short SB_ALGORITHM_DGST_GOST_R3411_1994 = (SB_ALGORITHM_DGST_BASE + 12);
	public static final short SB_ALGORITHM_DGST_WHIRLPOOL = (SB_ALGORITHM_DGST_BASE + 13);
	public static final short SB_ALGORITHM_DGST_POLY1305 = (SB_ALGORITHM_DGST_BASE + 14);
	public static final short SB_ALGORITHM_DGST_SHA3_224 = (SB_ALGORITHM_DGST_BASE + 15);
	public static final short SB_ALGORITHM_DGST_SHA3_384 = (SB_ALGORITHM_DGST_BASE + 16);
	public static final short SB_ALGORITHM_DGST_SHA3_512 = (SB_ALGORITHM_DGST_BASE + 17);
	public static final short SB_ALGORITHM_DGST_SHA3_256 = (SB_ALGORITHM_DGST_BASE + 18);
	public static final short SB_ALGORITHM_DGST_BLAKE2S_128 = (SB_ALGORITHM_DGST_BASE + 19);
	public static final short SB_ALGORITHM_DGST_BLAKE2S_160 = (SB_ALGORITHM_DGST_BASE + 20);
	public static final short SB_ALGORITHM_DGST_BLAKE2S_224 = (SB_ALGORITHM_DGST_BASE + 21);
	public static final short SB_ALGORITHM_DGST_BLAKE2S_256 = (SB_ALGORITHM_DGST_BASE + 22);
	public static final short SB_ALGORITHM_DGST_BLAKE2B_160 = (SB_ALGORITHM_DGST_BASE + 23);
	public static final short SB_ALGORITHM_DGST_BLAKE2B_256 = (SB_ALGORITHM_DGST_BASE + 24);
	public static final short SB_ALGORITHM_DGST_BLAKE2B_384 = (SB_ALGORITHM_DGST_BASE + 25);
	public static final short SB_ALGORITHM_DGST_BLAKE2B_512 = (SB_ALGORITHM_DGST_BASE + 26);
	public static final short SB_ALGORITHM_DGST_SHAKE_128 = (SB_ALGORITHM_DGST_BASE + 27);
	public static final short SB_ALGORITHM_DGST_SHAKE_256 = (SB_ALGORITHM_DGST_BASE + 28);

	/**
	 * <p>
	 * Variable digest length SHAKE128
	 * </p>
	 */
	public static final short SB_ALGORITHM_DGST_SHAKE_128_LEN = SB_ALGORITHM_DGST_BASE + 29;
	/**
	 * <p>
	 * Variable digest length SHAKE256
	 * </p>
	 */
	public static final short SB_ALGORITHM_DGST_SHAKE_256_LEN = SB_ALGORITHM_DGST_BASE + 30;


	/**
	 * Password-based IDs mix base + n with literal hex from the same block. 0x7221..0x7226 are
	 * base + 0x21..0x26. PBKDF1 at 0x7251 is base + 81, just below PBKDF2 at +82. PBES1 and PBES2
	 * are 0x7241 and 0x7242, and PBMAC1 is 0x7261.
	 */
	public static final short SB_ALGORITHM_PBE_BASE = 0x7200;
	public static final short SB_ALGORITHM_P5_PBES1 = SB_ALGORITHM_PBE_BASE + 65;
	public static final short SB_ALGORITHM_P5_PBES2 = SB_ALGORITHM_PBE_BASE + 66;

	public static final short SB_ALGORITHM_P5_PBKDF1 = 0x7251;
	public static final short SB_ALGORITHM_P5_PBKDF2 = SB_ALGORITHM_PBE_BASE + 82;

	public static final short SB_ALGORITHM_PBE_SHA1_RC4_40 = SB_ALGORITHM_PBE_BASE + 2;

	public static final short SB_ALGORITHM_PBE_SHA1_RC4_128 = SB_ALGORITHM_PBE_BASE + 1;

	public static final short SB_ALGORITHM_PBE_SHA1_RC2_40 = SB_ALGORITHM_PBE_BASE + 5;

	public static final short SB_ALGORITHM_PBE_SHA1_RC2_128 = SB_ALGORITHM_PBE_BASE + 4;

	public static final short SB_ALGORITHM_PBE_SHA1_3DES = SB_ALGORITHM_PBE_BASE + 3;

	public static final short SB_ALGORITHM_AEAD_BASE = 0x7500;
	public static final short SB_ALGORITHM_AEAD_CHACHA20_POLY1305 = SB_ALGORITHM_AEAD_BASE + 1;

	public static final short SB_ALGORITHM_AEAD_AES128_GCM = SB_ALGORITHM_AEAD_BASE + 2;
	public static final short SB_ALGORITHM_AEAD_AES192_GCM = SB_ALGORITHM_AEAD_BASE + 3;
	public static final short SB_ALGORITHM_AEAD_AES256_GCM = SB_ALGORITHM_AEAD_BASE + 4;
	public static final short SB_ALGORITHM_AEAD_AES128_CCM = SB_ALGORITHM_AEAD_BASE + 5;
	public static final short SB_ALGORITHM_AEAD_AES192_CCM = SB_ALGORITHM_AEAD_BASE + 6;
	public static final short SB_ALGORITHM_AEAD_AES256_CCM = SB_ALGORITHM_AEAD_BASE + 7;

	public static final short SB_ALGORITHM_PK_BASE = 0x7400;
	/**
	 * 0x7401 is PK_BASE + 1, the first public-key value.
	 */
	public static final short SB_ALGORITHM_PK_RSA = 0x7401;
	public static final short SB_ALGORITHM_PK_DSA = SB_ALGORITHM_PK_BASE + 2;
	public static final short SB_ALGORITHM_PK_ELGAMAL = SB_ALGORITHM_PK_BASE + 3;
	public static final short SB_ALGORITHM_PK_GOST_R3410_1994 = SB_ALGORITHM_PK_BASE + 4;
	public static final short SB_ALGORITHM_PK_EC = SB_ALGORITHM_PK_BASE + 5;
	public static final short SB_ALGORITHM_PK_ECDSA = SB_ALGORITHM_PK_BASE + 6;
	public static final short SB_ALGORITHM_PK_DH = SB_ALGORITHM_PK_BASE + 7;
	public static final short SB_ALGORITHM_PK_SRP = SB_ALGORITHM_PK_BASE + 8;
	public static final short SB_ALGORITHM_PK_ECDH = SB_ALGORITHM_PK_BASE + 9;
	public static final short SB_ALGORITHM_PK_GOST_R3410_2001 = SB_ALGORITHM_PK_BASE + 10;
	public static final short SB_ALGORITHM_PK_EDDSA = SB_ALGORITHM_PK_BASE + 11;


	/**
	 * These FIRST/LAST pairs bracket each family: digests 0x7101..0x711E, MACs 0x7301..0x7322,
	 * public-key 0x7401..0x740B. A value appended past LAST lies outside the span unless LAST is
	 * moved with it.
	 */
	public static final short SB_ALGORITHM_DGST_FIRST = SB_ALGORITHM_DGST_SHA1;
	public static final short SB_ALGORITHM_DGST_LAST = SB_ALGORITHM_DGST_SHAKE_256_LEN;

	public static final short SB_ALGORITHM_MAC_FIRST = SB_ALGORITHM_MAC_HMACSHA1;
	public static final short SB_ALGORITHM_MAC_LAST = SB_ALGORITHM_MAC_HMACBLAKE2B_512;

	public static final short SB_ALGORITHM_PK_FIRST = SB_ALGORITHM_PK_RSA;
	public static final short SB_ALGORITHM_PK_LAST = SB_ALGORITHM_PK_EDDSA;
	static final  byte CommaByteArray_STR = 0x2C;
	static final byte ColonByteArray_STR = 58;
	public static final short SB_ALGORITHM_P5_PBMAC1 = SB_ALGORITHM_PBE_BASE + 97;
	public static final short SB_ALGORITHM_P5_PBE_MD2_DES = 0x7221;
	public static final short SB_ALGORITHM_P5_PBE_MD2_RC2 = 0x7222;	// MD2 + RC2
	public static final short SB_ALGORITHM_P5_PBE_MD5_DES = 0x7223;
	public static final short SB_ALGORITHM_P5_PBE_MD5_RC2 = 0x7224;
	public static final short SB_ALGORITHM_P5_PBE_SHA1_DES = 0x7225;
	public static final short SB_ALGORITHM_P5_PBE_SHA1_RC2 = 0x7226;
	public static final byte AnsiStrStartOffset = 1, AnsiStrStartInvOffset = 0;
	static final byte EqualCharByteArray_STR = 0x3D;
	/**
	 * PEM armor prefixes. The END marker comes in a CR and an LF variant, one for each line-break
	 * byte that may precede it.
	 */
	static final String CRLFByteArray_STR = "\r\n", CRCRLFByteArray_STR = "\r\r\n", CRLFTABByteArray_STR = "\r\n\t",
			CRLFCRLFByteArray_STR = "\r\n\r\n",LFLFByteArray_STR = "\n\n", CRLFSPACEByteArray_STR = "\r\n ",CREndLineByteArray_STR = "\r-----END ", LFEndLineByteArray_STR = "\n-----END ", BeginLineByteArray_STR = "-----BEGIN ";
	/**
	 * 28677 is 0x7005, which is CNT_BASE + 5. It fills the slot between RC2 (+4) and AES192 (+6).
	 */
	public static final short SB_ALGORITHM_CNT_AES128 = 28677;


	public static final short SB_ALGORITHM_CNT_BASE = 0x7000;
	public static final short SB_ALGORITHM_CNT_DES = (SB_ALGORITHM_CNT_BASE + 0x02);
	public static final short SB_ALGORITHM_CNT_3DES = (SB_ALGORITHM_CNT_BASE + 0x03);

	public static final short SB_ALGORITHM_CNT_RC2 = (SB_ALGORITHM_CNT_BASE + 0x04);
	public static final short SB_ALGORITHM_CNT_RC4 = (SB_ALGORITHM_CNT_BASE + 0x01);

	public static final short SB_ALGORITHM_CNT_AES192 = (SB_ALGORITHM_CNT_BASE + 0x06);
	public static final short SB_ALGORITHM_CNT_AES256 = (SB_ALGORITHM_CNT_BASE + 0x07);
	public static final short SB_ALGORITHM_CNT_IDENTITY = (SB_ALGORITHM_CNT_BASE + 0x0A);
	// Identity
	public static final short SB_ALGORITHM_CNT_FIRST = SB_ALGORITHM_CNT_RC4;
	public static final short SB_ALGORITHM_CNT_BLOWFISH = (SB_ALGORITHM_CNT_BASE + 0x10);
	public static final short SB_ALGORITHM_CNT_TWOFISH = (SB_ALGORITHM_CNT_BASE + 0x11);
	public static final short SB_ALGORITHM_CNT_CAMELLIA = (SB_ALGORITHM_CNT_BASE + 0x12);
	public static final short SB_ALGORITHM_CNT_CAST128 = (SB_ALGORITHM_CNT_BASE + 0x13);
	public static final short SB_ALGORITHM_CNT_IDEA = (SB_ALGORITHM_CNT_BASE + 0x14);
	public static final short SB_ALGORITHM_CNT_SERPENT = (SB_ALGORITHM_CNT_BASE + 0x15);
	public static final short SB_ALGORITHM_CNT_TWOFISH128 = (SB_ALGORITHM_CNT_BASE + 0x16);
	public static final short SB_ALGORITHM_CNT_TWOFISH192 = (SB_ALGORITHM_CNT_BASE + 0x17);
	public static final short SB_ALGORITHM_CNT_TWOFISH256 = (SB_ALGORITHM_CNT_BASE + 0x18);
	public static final short SB_ALGORITHM_CNT_CAMELLIA128 = (SB_ALGORITHM_CNT_BASE + 0x19);
	public static final short SB_ALGORITHM_CNT_CAMELLIA192 = (SB_ALGORITHM_CNT_BASE + 0x1A);
	public static final short SB_ALGORITHM_CNT_CAMELLIA256 = (SB_ALGORITHM_CNT_BASE + 0x1B);
	public static final short SB_ALGORITHM_CNT_SERPENT128 = (SB_ALGORITHM_CNT_BASE + 0x1C);
	public static final short SB_ALGORITHM_CNT_SERPENT192 = (SB_ALGORITHM_CNT_BASE + 0x1D);
	public static final short SB_ALGORITHM_CNT_SERPENT256 = (SB_ALGORITHM_CNT_BASE + 0x1E);
	public static final short SB_ALGORITHM_CNT_SEED = (SB_ALGORITHM_CNT_BASE + 0x20);
	public static final short SB_ALGORITHM_CNT_RABBIT = (SB_ALGORITHM_CNT_BASE + 0x21);
	public static final short SB_ALGORITHM_CNT_SYMMETRIC = (SB_ALGORITHM_CNT_BASE + 0x22);
	public static final short SB_ALGORITHM_CNT_GOST_28147_1989 = (SB_ALGORITHM_CNT_BASE + 0x23);
	public static final short SB_ALGORITHM_CNT_CHACHA20 = (SB_ALGORITHM_CNT_BASE + 0x24);
	/**
	 * Cipher values skip 0x08, 0x09, 0x0B..0x0F and 0x1F. The span from FIRST (RC4, +1) to LAST
	 * (ChaCha20, +0x24) covers those gaps and IDENTITY at +0x0A.
	 */
	public static final short SB_ALGORITHM_CNT_LAST = SB_ALGORITHM_CNT_CHACHA20;
	/**
	 * 0x7FFF equals Short.MAX_VALUE, above every family block. A base + offset initializer that
	 * goes past it no longer compiles, since a short accepts an int constant only when the value
	 * fits.
	 */
	public static final short SB_ALGORITHM_UNKNOWN = 0x7FFF;
	public static final byte HoursInDay = 24;
	public static final byte MinutesInHour = 60;
	/**
	 * Same value as MinsPerDay: 60 * 24 = 1440.
	 */
	public static final short MinutesInDay = 1440;
	static final byte CRByteArray_STR = 13;
	static final String FiveDashesByteArray_STR = "-----";
}
