package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;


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

    // Certificate signature algorithm identifiers, MGF1 hash identifiers, and OID string constants.
  /**Signature algorithm: undefined/untracked */
  public static final int SB_CERT_ALGORITHM_UNKNOWN = 0xFFFF;
  /**Signature algorithm: RSA signature algorithm based on SHA512 hashing */
  public static final int SB_CERT_ALGORITHM_SHA512_RSA_ENCRYPTION = 10;
  /**Signature algorithm: ECDSA with hash algorithm specified separately */
  public static final int SB_CERT_ALGORITHM_SPECIFIED_ECDSA = 22;
  /**Signature algorithm: ECDSA signature algorithm based on SHA3-384 hashing */
  public static final int SB_CERT_ALGORITHM_SHA3_384_ECDSA = 54;
  /**Signature algorithm: ECDSA signature algorithm based on SHA512 hashing */
  public static final int SB_CERT_ALGORITHM_SHA512_ECDSA = 20;
  /**Signature algorithm: ECDSA signature algorithm with plain signature blob based on SHA3-256 hashing */
  public static final int SB_CERT_ALGORITHM_SHA3_256_ECDSA_PLAIN = 57;
  /**Signature algorithm: ECDSA signature algorithm with plain signature blob based on SHA3-384 hashing */
  public static final int SB_CERT_ALGORITHM_SHA3_384_ECDSA_PLAIN = 58;
  /**Signature algorithm: ECDSA signature algorithm with plain signature blob based on SHA3-512 hashing */
  public static final int SB_CERT_ALGORITHM_SHA3_512_ECDSA_PLAIN = 59;
  /**Signature algorithm: ECDSA signature algorithm with plain signature blob based on SHA-512 hashing */
  public static final int SB_CERT_ALGORITHM_SHA512_ECDSA_PLAIN = 31;
  /**Signature algorithm: RSA signature algorithm based on Whirlpool hashing */
  public static final int SB_CERT_ALGORITHM_WHIRLPOOL_RSA_ENCRYPTION = 33;
  /**Signature algorithm: RSA signature algorithm based on SHA3-256 hashing */
  public static final int SB_CERT_ALGORITHM_SHA3_256_RSA_ENCRYPTION = 49;
  /**Signature algorithm: RSA signature algorithm based on SHA3-384 hashing */
  public static final int SB_CERT_ALGORITHM_SHA3_384_RSA_ENCRYPTION = 50;
  /**Signature algorithm: RSA signature algorithm based on SHA3-512 hashing */
  public static final int SB_CERT_ALGORITHM_SHA3_512_RSA_ENCRYPTION = 51;
  /**Signature algorithm: ECDSA signature algorithm based on SHA3-256 hashing */
  public static final int SB_CERT_ALGORITHM_SHA3_256_ECDSA = 53;
  /**Signature algorithm: ECDSA signature algorithm based on SHA3-512 hashing */
  public static final int SB_CERT_ALGORITHM_SHA3_512_ECDSA = 55;
  /**MGF1 mask generation function */
  public static final int SB_CERT_MGF1 = 513;
  /**MGF1 using SHA1 */
  public static final int SB_CERT_MGF1_SHA1 = 514;
  /**MGF1 using SHA224 */
  public static final int SB_CERT_MGF1_SHA224 = 515;
  /**MGF1 using SHA256 */
  public static final int SB_CERT_MGF1_SHA256 = 516;
  /**MGF1 using SHA384 */
  public static final int SB_CERT_MGF1_SHA384 = 517;
  /**MGF1 using SHA512 */
  public static final int SB_CERT_MGF1_SHA512 = 518;
  /**MGF1 using RIPEMD160 */
  public static final int SB_CERT_MGF1_RIPEMD160 = 519;
  /**MGF1 using Whirlpool */
  public static final int SB_CERT_MGF1_WHIRLPOOL = 520;

  // OID string constants
  static final String SB_CERT_OID_OBJECT_CLASS_STR = "";
  static final String SB_CERT_OID_ALIASED_ENTRY_NAME_STR = "";
  static final String SB_CERT_OID_KNOWLEDGE_INFORMATION_STR = "";
  static final String SB_CERT_OID_COMMON_NAME_STR = "\u0055\u0004\u0003";
  static final String SB_CERT_OID_SERIAL_NUMBER_STR = "";
  static final String SB_CERT_OID_COUNTRY_STR = "\u0055\u0004\u0006";
  static final String SB_CERT_OID_LOCALITY_STR = "\u0055\u0004\u0007";
  static final String SB_CERT_OID_NAME_STR = "";
  static final String SB_CERT_OID_DISTINGUISHED_NAME_STR = "";
  static final String SB_CERT_OID_DOMAIN_COMPONENT_STR = "";
  static final String SB_CERT_OID_GIVEN_NAME_STR = "";
  static final String SB_CERT_OID_DESCRIPTION_STR = "";
  static final String SB_CERT_OID_INITIALS_STR = "";
  static final String SB_CERT_OID_ORGANIZATION_STR = "\u0055\u0004\n";
  static final String SB_CERT_OID_ORGANIZATION_UNIT_STR = "\u0055\u0004\u000b";
  static final String SB_CERT_OID_SEARCH_GUIDE_STR = "";
  static final String SB_CERT_OID_BUSINESS_CATEGORY_STR = "";
  static final String SB_CERT_OID_POSTAL_ADDRESS_STR = "";
  static final String SB_CERT_OID_POSTAL_CODE_STR = "";
  static final String SB_CERT_OID_POST_OFFICE_BOX_STR = "";
  static final String SB_CERT_OID_PHYSICAL_DELIVERY_OFFICE_NAME_STR = "";
  static final String SB_CERT_OID_FACIMILE_PHONE_NUMBER_STR = "";
  static final String SB_CERT_OID_INTERNATIONAL_ISDN_NUMBER_STR = "";
  static final String SB_CERT_OID_REGISTERED_ADDRESS_STR = "";
  static final String SB_CERT_OID_DESTINATION_INDICATOR_STR = "";
  static final String SB_CERT_OID_PREFERRED_DELIVERY_METHOD_STR = "";
  static final String SB_CERT_OID_MEMBER_STR = "";
  static final String SB_CERT_OID_OWNER_STR = "";
  static final String SB_CERT_OID_ROLE_OCCUPENT_STR = "";
  static final String SB_CERT_OID_SEE_ALSO_STR = "";
  static final String SB_CERT_OID_CA_CERTIFICATE_STR = "";
  static final String SB_CERT_OID_AUTHORITY_REVOCATION_LIST_STR = "";
  static final String SB_CERT_OID_CERTIFICATE_REVOCATION_LIST_STR = "";
  static final String SB_CERT_OID_DELTA_REVOCATION_LIST_STR = "";
  static final String SB_CERT_OID_CERTIFICATE_PAIR_STR = "";
  static final String SB_CERT_OID_PRESENTATION_ADDRESS_STR = "";
  static final String SB_CERT_OID_PROTOCOL_INFORMATION_STR = "";
  static final String SB_CERT_OID_ENHANCED_SEARCH_GUIDE_STR = "";
  static final String SB_CERT_OID_GENERATION_QUALIFIER_STR = "";
  static final String SB_CERT_OID_HOUSE_IDENTIFIER_STR = "";
  static final String SB_CERT_OID_DN_QUALIFIER_STR = "";
  static final String SB_CERT_OID_PSEUDONYM_STR = "";
  static final String SB_CERT_OID_PERMANENT_IDENTIFIER_STR = "";
  static final String SB_CERT_OID_EMAIL_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0001";
  static final String SB_CERT_OID_ATTRIBUTE_CERTIFICATE_STR = "";
  static final String SB_CERT_OID_CA_ISSUER_STR = "\u002b\u0006\u0001\u0005\u0005\u0007\u0030\u0002";
  static final String SB_CERT_OID_CA_OCSP_STR = "\u002b\u0006\u0001\u0005\u0005\u0007\u0030\u0001";
  static final String SB_CERT_OID_RSAENCRYPTION_STR = "";
  static final String SB_CERT_OID_MD2_RSAENCRYPTION_STR = "";
  static final String SB_CERT_OID_MD5_RSAENCRYPTION_STR = "";
  static final String SB_CERT_OID_SHA1_RSAENCRYPTION_STR = "";
  static final String SB_CERT_OID_RSAOAEP_STR = "";
  static final String SB_CERT_OID_RSAPSS_STR = "";
  static final String SB_CERT_OID_SHA1_DSA_STR = "";
  static final String SB_CERT_OID_DSA_SHA1_STR = "";
  static final String SB_CERT_OID_ECDSA_SHA3_224_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_SHA3_256_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_SHA3_384_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_SHA3_512_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_BLAKE2S_128_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_BLAKE2S_160_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_BLAKE2S_224_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_BLAKE2S_256_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_BLAKE2B_160_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_BLAKE2B_256_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_BLAKE2B_384_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_BLAKE2B_512_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_SHA3_224_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_SHA3_256_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_SHA3_384_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_SHA3_512_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_128_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_160_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_224_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_256_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_160_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_256_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_384_INT_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_512_INT_STR = "";
  static final String SB_CERT_OID_DSA_BLAKE2S_224_INT_STR = "";
  static final String SB_CERT_OID_DSA_BLAKE2S_256_INT_STR = "";
  static final String SB_CERT_OID_DSA_SHA3_224_INT_STR = "";
  static final String SB_CERT_OID_DSA_SHA3_256_INT_STR = "";
  static final String SB_CERT_OID_DH_STR = "";
  static final String SB_CERT_OID_ECDSA_SPECIFIED_STR = "";
  static final String SB_CERT_OID_ECDSA_SHA1_STR = "";
  static final String SB_CERT_OID_ECDSA_SHA224_STR = "";
  static final String SB_CERT_OID_ECDSA_SHA256_STR = "";
  static final String SB_CERT_OID_ECDSA_SHA384_STR = "";
  static final String SB_CERT_OID_ECDSA_SHA512_STR = "";
  static final String SB_CERT_OID_EDDSA_ED25519_STR = "";
  static final String SB_CERT_OID_EDDSA_ED448_STR = "";
  static final String SB_CERT_OID_EDDSA_ED25519_PH_STR = "";
  static final String SB_CERT_OID_EDDSA_ED448_PH_STR = "";
  static final String SB_CERT_OID_ECDH_X25519_STR = "";
  static final String SB_CERT_OID_ECDH_X448_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_SHA1_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_SHA224_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_SHA256_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_SHA384_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_SHA512_STR = "";
  static final String SB_CERT_OID_ECDSA_PLAIN_RIPEMD160_STR = "";
  static final String SB_CERT_OID_GOST_R3410_1994_STR = "";
  static final String SB_CERT_OID_GOST_R3410_2001_STR = "";
  static final String SB_CERT_OID_GOST_R3411_WITH_GOST3410_1994_STR = "";
  static final String SB_CERT_OID_GOST_R3411_WITH_GOST3410_2001_STR = "";
  static final String SB_CERT_OID_SHA224_RSAENCRYPTION_STR = "";
  static final String SB_CERT_OID_SHA256_RSAENCRYPTION_STR = "";
  static final String SB_CERT_OID_SHA384_RSAENCRYPTION_STR = "";
  static final String SB_CERT_OID_SHA3_224_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_SHA3_256_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_BLAKE2S_128_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_BLAKE2S_160_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_BLAKE2S_224_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_BLAKE2S_256_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_BLAKE2B_160_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_BLAKE2B_256_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_BLAKE2B_384_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_BLAKE2B_512_RSAENCRYPTION_INT_STR = "";
  static final String SB_CERT_OID_DSA_SHA224_STR = "";
  static final String SB_CERT_OID_DSA_SHA256_STR = "";
  static final String SB_CERT_OID_DSA_STR = "";
  static final String SB_CERT_OID_ECDSA_RECOMMENDED_STR = "";
  static final String SB_CERT_OID_MD5_STR = "";
  static final String SB_CERT_OID_SHA1_RSA_STR = "";
  static final String SB_CERT_OID_SHA1_STR = "";
  static final String SB_CERT_OID_MD2_STR = "";

	
	
	

	static final String SB_OID_ACCESS_METHOD_CAISSUER_STR = "";

	
	static final String SB_OID_ACCESS_METHOD_OCSP_STR = "";

	
	static final String SB_OID_AEAD_CHACHA20_POLY1305_STR = "";

	
	static final String SB_OID_AES128_CBC_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u0002";

	
	static final String SB_OID_AES128_CCM_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u0007";

	
	static final String SB_OID_AES128_GCM_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u0006";

	
	static final String SB_OID_AES192_CBC_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u0016";

	
	static final String SB_OID_AES192_CCM_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u001b";

	
	static final String SB_OID_AES192_GCM_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u001a";

	
	static final String SB_OID_AES256_CBC_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u002a";

	
	static final String SB_OID_AES256_CCM_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u002f";

	
	static final String SB_OID_AES256_GCM_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u002e";

	
	static final String SB_OID_ARCHIVETIMESTAMP2_STR = "";

	
	static final String SB_OID_ARCHIVETIMESTAMP3_STR = "";

	
	static final String SB_OID_ARCHIVETIMESTAMP_STR = "";

	
	static final String SB_OID_ATSHASHINDEXV2_STR = "";

	
	static final String SB_OID_ATSHASHINDEX_STR = "";

	
	static final String SB_OID_BLAKE2B_160_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2B_160_STR = "\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0001\u0005";

	
	static final String SB_OID_BLAKE2B_256_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2B_256_STR = "\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0001\u0008";

	
	static final String SB_OID_BLAKE2B_384_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2B_384_STR = "\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0001\u000c";

	
	static final String SB_OID_BLAKE2B_512_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2B_512_STR = "\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0001\u0010";

	
	static final String SB_OID_BLAKE2S_128_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2S_128_STR = "\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0002\u0004";

	
	static final String SB_CERT_OID_SHA3_384_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_CERT_OID_SHA3_512_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_CERT_OID_SHA512_RSAENCRYPTION_STR = "";

	
	static final String SB_CERT_OID_STATE_OR_PROVINCE_STR = "\u0055\u0004\u0008";

	
	static final String SB_CERT_OID_STREET_ADDRESS_STR = "";

	
	static final String SB_CERT_OID_SUPPORTED_ALGORITHMS_STR = "";

	
	static final String SB_CERT_OID_SUPPORTED_APPLICATION_CONTEXT_STR = "";

	
	static final String SB_CERT_OID_SURNAME_STR = "";

	
	static final String SB_CERT_OID_TELEPHONE_NUMBER_STR = "";

	
	static final String SB_CERT_OID_TELEX_NUMBER_STR = "";

	
	static final String SB_CERT_OID_TELEX_TERMINAL_ID_STR = "";

	
	static final String SB_CERT_OID_TITLE_STR = "";

	
	static final String SB_CERT_OID_UNIQUE_IDENTIFIER_STR = "";

	
	static final String SB_CERT_OID_UNIQUE_MEMBER_STR = "";

	
	static final String SB_CERT_OID_USER_CERTIFICATE_STR = "";

	
	static final String SB_CERT_OID_USER_ID_STR = "";

	
	static final String SB_CERT_OID_USER_PASSWORD_STR = "";

	
	static final String SB_CERT_OID_X12_ADDRESS_STR = "";

	
	static final String SB_CMC_OID_ADD_EXTENSIONS_STR = "";

	
	static final String SB_CMC_OID_AUTH_DATA_STR = "";

	
	static final String SB_CMC_OID_BATCH_REQUESTS_STR = "";

	
	static final String SB_CMC_OID_BATCH_RESPONSES_STR = "";

	
	static final String SB_CMC_OID_CONFIRM_CERT_ACCEPTANCE_STR = "";

	
	static final String SB_CMC_OID_CONTROL_PROCESSED_STR = "";

	
	static final String SB_CMC_OID_DATA_RETURN_STR = "";

	
	static final String SB_CMC_OID_DECRYPTED_POP_STR = "";

	
	static final String SB_CMC_OID_ENCRYPTED_POP_STR = "";

	
	static final String SB_CMC_OID_GET_CERT_STR = "";

	
	static final String SB_CMC_OID_GET_CRL_STR = "";

	
	static final String SB_CMC_OID_IDENTIFICATION_STR = "";

	
	static final String SB_CMC_OID_IDENTITY_PROOF_STR = "";

	
	static final String SB_CMC_OID_IDENTITY_PROOF_V2_STR = "";

	
	static final String SB_CMC_OID_LRA_POP_WITNESS_STR = "";

	
	static final String SB_CMC_OID_MOD_CERT_TEMPLATE_STR = "";

	
	static final String SB_CMC_OID_PKI_DATA_STR = "";

	
	static final String SB_CMC_OID_PKI_RESPONSE_STR = "";

	
	static final String SB_CMC_OID_POP_LINK_RANDOM_STR = "";

	
	static final String SB_CMC_OID_POP_LINK_WITNESS_STR = "";

	
	static final String SB_CMC_OID_POP_LINK_WITNESS_V2_STR = "";

	
	static final String SB_CMC_OID_PUBLISH_CERT_STR = "";

	
	static final String SB_CMC_OID_QUERY_PENDING_STR = "";

	
	static final String SB_CMC_OID_RECIPIENT_NONCE_STR = "";

	
	static final String SB_CMC_OID_REG_INFO_STR = "";

	
	static final String SB_CMC_OID_RESPONSE_INFO_STR = "";

	
	static final String SB_CMC_OID_REVOKE_REQUEST_STR = "";

	
	static final String SB_CMC_OID_SENDER_NONCE_STR = "";

	
	static final String SB_CMC_OID_STATUS_INFO_STR = "";

	
	static final String SB_CMC_OID_STATUS_INFO_V2_STR = "";

	
	static final String SB_CMC_OID_TRANSACTION_ID_STR = "";

	
	static final String SB_CMC_OID_TRUSTED_ANCHORS_STR = "";

	
	public static final short SB_EC_BASE = 0x6200;

	
	public static final short SB_EC_BRAINPOOLP160R1 = 0x6241;

	
	public static final short SB_EC_BRAINPOOLP160T1 = 0x6242;

	
	public static final short SB_EC_BRAINPOOLP192R1 = 0x6243;

	
	public static final short SB_EC_BRAINPOOLP192T1 = 0x6244;

	
	public static final short SB_EC_BRAINPOOLP224R1 = 0x6245;

	
	public static final short SB_EC_BRAINPOOLP224T1 = 0x6246;

	
	public static final short SB_EC_BRAINPOOLP256R1 = 0x6247;

	
	public static final short SB_EC_BRAINPOOLP256T1 = 0x6248;

	
	public static final short SB_EC_BRAINPOOLP320R1 = 0x6249;

	
	public static final short SB_EC_BRAINPOOLP320T1 = 0x624A;

	
	public static final short SB_EC_BRAINPOOLP384R1 = 0x624B;

	
	public static final short SB_EC_BRAINPOOLP384T1 = 0x624C;

	
	public static final short SB_EC_BRAINPOOLP512R1 = 0x624D;

	
	public static final short SB_EC_BRAINPOOLP512T1 = 0x624E;

	
	public static final short SB_EC_C2ONB191V4 = 0x622E;

	
	public static final short SB_EC_C2ONB191V5 = 0x622F;

	
	public static final short SB_EC_C2ONB239V4 = 0x6234;

	
	public static final short SB_EC_C2ONB239V5 = 0x6235;

	
	public static final short SB_EC_C2PNB163V1 = 0x6227;

	
	public static final short SB_EC_C2PNB163V2 = 0x6228;

	
	public static final short SB_EC_C2PNB163V3 = 0x6229;

	
	public static final short SB_EC_C2PNB176W1 = 0x622A;

	
	public static final short SB_EC_C2PNB208W1 = 0x6230;

	
	public static final short SB_EC_C2PNB272W1 = 0x6236;

	
	public static final short SB_EC_C2PNB304W1 = 0x6237;

	
	public static final short SB_EC_C2PNB368W1 = 0x6239;

	
	public static final short SB_EC_C2TNB191V1 = 0x622B;

	
	public static final short SB_EC_C2TNB191V2 = 0x622C;

	
	public static final short SB_EC_C2TNB191V3 = 0x622D;

	
	public static final short SB_EC_C2TNB239V1 = 0x6231;

	
	public static final short SB_EC_C2TNB239V2 = 0x6232;

	
	public static final short SB_EC_C2TNB239V3 = 0x6233;

	
	public static final short SB_EC_C2TNB359V1 = 0x6238;

	
	public static final short SB_EC_C2TNB431R1 = 0x623A;

	
	public static final short SB_EC_CURVE25519 = 0x624F;

	
	public static final short SB_EC_CURVE448 = 0x6250;

	
	public static final short SB_EC_CUSTOM = 0x6200;

	
	public static final short SB_EC_FIRST = 0x6200;

	
	public static final short SB_EC_FLD_BASE = 0x6100;

	
	public static final short SB_EC_FLD_CUSTOM = (SB_EC_FLD_BASE + 0x00);

	
	public static final short SB_EC_FLD_FIRST = SB_EC_FLD_CUSTOM;

	
	public static final short SB_EC_FLD_LAST = (SB_EC_FLD_BASE + 0x0A);

	
	public static final short SB_EC_FLD_NIST_B163 = (SB_EC_FLD_BASE + 0x06);

	
	public static final short SB_EC_FLD_NIST_B233 = (SB_EC_FLD_BASE + 0x07);

	
	public static final short SB_EC_FLD_NIST_B283 = (SB_EC_FLD_BASE + 0x08);

	
	public static final short SB_EC_FLD_NIST_B409 = (SB_EC_FLD_BASE + 0x09);

	
	public static final short SB_EC_FLD_NIST_B571 = (SB_EC_FLD_BASE + 0x0A);

	
	public static final short SB_EC_FLD_NIST_P192S = (SB_EC_FLD_BASE + 0x01);

	
	public static final short SB_EC_FLD_NIST_P224S = (SB_EC_FLD_BASE + 0x02);

	
	public static final short SB_EC_FLD_NIST_P256S = (SB_EC_FLD_BASE + 0x03);

	
	public static final short SB_EC_FLD_NIST_P384 = (SB_EC_FLD_BASE + 0x04);

	
	public static final short SB_EC_FLD_NIST_P521 = (SB_EC_FLD_BASE + 0x05);

	
	public static final short SB_EC_FLD_TYPE_BASE = 0x6000;

	
	public static final short SB_EC_FLD_TYPE_F2MN = (SB_EC_FLD_TYPE_BASE + 0x03);

	
	public static final short SB_EC_FLD_TYPE_F2MP = (SB_EC_FLD_TYPE_BASE + 0x02);

	
	public static final short SB_EC_FLD_TYPE_FP = (SB_EC_FLD_TYPE_BASE + 0x01);

	
	public static final short SB_EC_FLD_TYPE_UNKNOWN = (SB_EC_FLD_TYPE_BASE + 0x00);

	
	public static final short SB_EC_GOST_CP_A = 0x623C;

	
	public static final short SB_EC_GOST_CP_B = 0x623D;

	
	public static final short SB_EC_GOST_CP_C = 0x623E;

	
	public static final short SB_EC_GOST_CP_TEST = 0x623B;

	
	public static final short SB_EC_GOST_CP_XCHA = 0x623F;

	
	public static final short SB_EC_GOST_CP_XCHB = 0x6240;

	
	public static final short SB_EC_LAST = 0x6250;

	
	public static final short SB_EC_NIST_B163 = 0x6216;

	
	public static final short SB_EC_NIST_B233 = 0x621A;

	
	public static final short SB_EC_NIST_B283 = 0x621D;

	
	public static final short SB_EC_NIST_B409 = 0x621F;

	
	public static final short SB_EC_NIST_B571 = 0x6221;

	
	public static final short SB_EC_NIST_K163 = 0x6214;

	
	public static final short SB_EC_NIST_K233 = 0x6219;

	
	public static final short SB_EC_NIST_K283 = 0x621C;

	
	public static final short SB_EC_NIST_K409 = 0x621E;

	
	public static final short SB_EC_NIST_K571 = 0x6220;

	
	public static final short SB_EC_NIST_P192 = 0x6209;

	
	public static final short SB_EC_NIST_P224 = 0x620B;

	
	public static final short SB_EC_NIST_P256 = 0x620D;

	
	public static final short SB_EC_NIST_P384 = 0x620E;

	
	public static final short SB_EC_NIST_P521 = 0x620F;

	
	public static final short SB_EC_PRIME192V1 = 0x6209;

	
	public static final short SB_EC_PRIME192V2 = 0x6222;

	
	public static final short SB_EC_PRIME192V3 = 0x6223;

	
	public static final short SB_EC_PRIME239V1 = 0x6224;

	
	public static final short SB_EC_PRIME239V2 = 0x6225;

	
	public static final short SB_EC_PRIME239V3 = 0x6226;

	
	public static final short SB_EC_PRIME256V1 = 0x620D;

	
	public static final short SB_EC_SECP112R1 = 0x6201;

	
	public static final short SB_EC_SECP112R2 = 0x6202;

	
	public static final short SB_EC_SECP128R1 = 0x6203;

	
	public static final short SB_EC_SECP128R2 = 0x6204;

	
	public static final short SB_EC_SECP160K1 = 0x6205;

	
	public static final short SB_EC_SECP160R1 = 0x6206;

	
	public static final short SB_EC_SECP160R2 = 0x6207;

	
	public static final short SB_EC_SECP192K1 = 0x6208;

	
	public static final short SB_EC_SECP192R1 = 0x6209;

	
	public static final short SB_EC_SECP224K1 = 0x620A;

	
	public static final short SB_EC_SECP224R1 = 0x620B;

	
	public static final short SB_EC_SECP256K1 = 0x620C;

	
	public static final short SB_EC_SECP256R1 = 0x620D;

	
	public static final short SB_EC_SECP384R1 = 0x620E;

	
	public static final short SB_EC_SECP521R1 = 0x620F;

	
	public static final short SB_EC_SECT113R1 = 0x6210;

	
	public static final short SB_EC_SECT113R2 = 0x6211;

	
	public static final short SB_EC_SECT131R1 = 0x6212;

	
	public static final short SB_EC_SECT131R2 = 0x6213;

	
	public static final short SB_EC_SECT163K1 = 0x6214;

	
	public static final short SB_EC_SECT163R1 = 0x6215;

	
	public static final short SB_EC_SECT163R2 = 0x6216;

	
	public static final short SB_EC_SECT193R1 = 0x6217;

	
	public static final short SB_EC_SECT193R2 = 0x6218;

	
	public static final short SB_EC_SECT233K1 = 0x6219;

	
	public static final short SB_EC_SECT233R1 = 0x621A;

	
	public static final short SB_EC_SECT239K1 = 0x621B;

	
	public static final short SB_EC_SECT283K1 = 0x621C;

	
	public static final short SB_EC_SECT283R1 = 0x621D;

	
	public static final short SB_EC_SECT409K1 = 0x621E;

	
	public static final short SB_EC_SECT409R1 = 0x621F;

	
	public static final short SB_EC_SECT571K1 = 0x6220;

	
	public static final short SB_EC_SECT571R1 = 0x6221;

	
	public static final short SB_GOST_28147_1989_PARAM_CP_A = 0x6303;

	
	public static final short SB_GOST_28147_1989_PARAM_CP_B = 0x6304;

	
	public static final short SB_GOST_28147_1989_PARAM_CP_C = 0x6305;

	
	public static final short SB_GOST_28147_1989_PARAM_CP_D = 0x6306;

	
	public static final short SB_GOST_28147_1989_PARAM_CP_OSCAR_10 = 0x6308;

	
	public static final short SB_GOST_28147_1989_PARAM_CP_OSCAR_11 = 0x6307;

	
	public static final short SB_GOST_28147_1989_PARAM_CP_RIC_1 = 0x6309;

	
	public static final short SB_GOST_28147_1989_PARAM_CP_TEST = 0x6302;

	
	public static final short SB_GOST_PARAM_BASE = 0x6300;

	
	public static final short SB_GOST_PARAM_CUSTOM = (SB_GOST_PARAM_BASE + 0x01);

	
	public static final short SB_GOST_PARAM_NONE = SB_GOST_PARAM_BASE;

	
	public static final short SB_GOST_R3410_1994_PARAM_CP_A = 0x630D;

	
	public static final short SB_GOST_R3410_1994_PARAM_CP_B = 0x630E;

	
	public static final short SB_GOST_R3410_1994_PARAM_CP_C = 0x630F;

	
	public static final short SB_GOST_R3410_1994_PARAM_CP_D = 0x6310;

	
	public static final short SB_GOST_R3410_1994_PARAM_CP_TEST = 0x630C;

	
	public static final short SB_GOST_R3410_1994_PARAM_CP_XCHA = 0x6311;

	
	public static final short SB_GOST_R3410_1994_PARAM_CP_XCHB = 0x6312;

	
	public static final short SB_GOST_R3410_1994_PARAM_CP_XCHC = 0x6313;

	
	public static final short SB_GOST_R3411_1994_PARAM_CP = 0x630B;

	
	public static final short SB_GOST_R3411_1994_PARAM_CP_TEST = 0x630A;

	
	public static final byte SB_ECDSA_WRAP_MOD_N = 0x01;

	
	public static final byte SB_ECDSA_WRAP_SHIFT = 0x00;
	


static final String SB_OID_RC2_CBC_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0003\u0002";

static final String SB_OID_RC4_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0003\u0004";

static final byte SB_OID_RABBIT_STR =
0;

static final String SB_OID_PBE_SHA1_RC4_128_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0001";

static final String SB_OID_PBE_SHA1_RC4_40_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0002";

static final String SB_OID_PBE_SHA1_3DES_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0003";

static final String SB_OID_PBE_SHA1_RC2_128_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0005";

static final String SB_OID_PBE_SHA1_RC2_40_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0006";

static final String SB_OID_PBE_SHA1_RC2_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u000b";

static final String SB_OID_PBE_SHA1_DES_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\n";

static final String SB_OID_PBE_MD5_RC2_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0006";

static final String SB_OID_PBE_MD5_DES_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0003";

static final String SB_OID_PBE_MD2_RC2_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0004";

static final String SB_OID_PBE_MD2_DES_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0001";

static final String SB_OID_RSAENCRYPTION_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0001";

static final String SB_OID_RSAOAEP_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0007";

static final String SB_OID_RSAPSS_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\n";

static final String SB_OID_OAEP_SRC_SPECIFIED_STR =
"";

static final String SB_OID_MGF1_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0008";

static final String SB_OID_MGF1_SHA1_STR =
"";

static final String SB_OID_MGF1_SHA224_STR =
"";

static final String SB_OID_MGF1_SHA256_STR =
"";

static final String SB_OID_MGF1_SHA384_STR =
"";

static final String SB_OID_MGF1_SHA512_STR =
"";

static final String SB_OID_MGF1_RIPEMD160_STR =
"";

static final String SB_OID_MGF1_WHIRLPOOL_STR =
"";

static final String SB_OID_ELGAMAL_STR =
"";

static final String SB_OID_ESCTIMESTAMP_STR =
"";

static final String SB_OID_REVOCATION_REFS_STR =
"";

static final String SB_OID_REVOCATION_VALUES_STR =
"";

static final String SB_OID_QT_CPS_STR =
"";

static final String SB_OID_QT_UNOTICE_STR =
"";

static final String SB_OID_PKCS15_STR =
"";

static final String SB_OID_RSASIGNATURE_RIPEMD160_STR =
"";

static final String SB_OID_RSASIGNATURE_RIPEMD160_ISO9796_STR =
"";

static final String SB_OID_IDENTITY_STR =
"";

static final String SB_OID_MESSAGE_DIGEST_STR =
"";

static final String SB_OID_RIPEMD160_STR =
"\u002b\u0024\u0003\u0002\u0001";

static final String SB_OID_PBKDF2_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u000c";

static final String SB_OID_PBES2_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\r";

static final String SB_OID_POLY1305_ELDOS_STR =
"";

static final String SB_OID_HMACSHA512_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0002\u000b";

static final String SB_OID_HMACSHA384_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0002\n";

static final String SB_OID_HMACSHA256_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0009";

static final String SB_OID_HMACSHA224_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0008";

static final String SB_OID_HMACSHA1_PKCS_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0007";

static final String SB_OID_HMACSHA1_STR =
"\u002b\u0006\u0001\u0005\u0005\u0008\u0001\u0002";

static final String SB_OID_HMACMD5_STR =
"\u002b\u0006\u0001\u0005\u0005\u0008\u0001\u0001";

static final String SB_OID_RSA_HMACSHA1_STR =
"";

static final String SB_OID_PBMAC1_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u000e";

static final String SB_OID_SERPENT128_CBC_STR =
"";

static final String SB_OID_SERPENT192_CBC_STR =
"";

static final String SB_OID_PWRI_KEK_STR =
"";

static final String SB_OID_SEED_STR =
"";

static final String SB_OID_EC_SECP160K1_STR =
"\u002b\u0081\u0004\u0000\u0009";

static final String SB_OID_EC_SECP160R1_STR =
"\u002b\u0081\u0004\u0000\u0008";

static final String SB_OID_EC_SECP160R2_STR =
"\u002b\u0081\u0004\u0000\u001e";

static final String SB_OID_EC_SECP192K1_STR =
"\u002b\u0081\u0004\u0000\u001f";

static final String SB_OID_EC_SECP192R1_STR =
"\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0001";

static final String SB_OID_EC_SECP224K1_STR =
"\u002b\u0081\u0004\u0000\u0020";

static final String SB_OID_EC_SECP224R1_STR =
"\u002b\u0081\u0004\u0000\u0021";

static final String SB_OID_EC_SECP256K1_STR =
"\u002b\u0081\u0004\u0000\n";

static final String SB_OID_EC_SECP256R1_STR =
"\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0007";

static final String SB_OID_EC_SECP384R1_STR =
"\u002b\u0081\u0004\u0000\"";

static final String SB_OID_EC_SECP521R1_STR =
"\u002b\u0081\u0004\u0000\u0023";

static final String SB_OID_EC_SECT113R1_STR =
"\u002b\u0081\u0004\u0000\u0004";

static final String SB_OID_EC_SECT113R2_STR =
"\u002b\u0081\u0004\u0000\u0005";

static final String SB_OID_EC_SECT131R1_STR =
"\u002b\u0081\u0004\u0000\u0016";

static final String SB_OID_EC_SECT131R2_STR =
"\u002b\u0081\u0004\u0000\u0017";

static final String SB_OID_EC_SECT163K1_STR =
"\u002b\u0081\u0004\u0000\u0001";

static final String SB_OID_EC_SECT163R1_STR =
"\u002b\u0081\u0004\u0000\u0002";

static final String SB_OID_EC_SECT163R2_STR =
"\u002b\u0081\u0004\u0000\u000f";

static final String SB_OID_EC_SECT193R1_STR =
"\u002b\u0081\u0004\u0000\u0018";

static final String SB_OID_EC_SECT193R2_STR =
"\u002b\u0081\u0004\u0000\u0019";

static final String SB_OID_EC_SECT233K1_STR =
"\u002b\u0081\u0004\u0000\u001a";

static final String SB_OID_EC_SECT233R1_STR =
"\u002b\u0081\u0004\u0000\u001b";

static final String SB_OID_EC_SECT239K1_STR =
"\u002b\u0081\u0004\u0000\u0003";

static final String SB_OID_EC_SECT283K1_STR =
"\u002b\u0081\u0004\u0000\u0010";

static final String SB_OID_EC_SECT283R1_STR =
"\u002b\u0081\u0004\u0000\u0011";

static final String SB_OID_EC_SECT409K1_STR =
"\u002b\u0081\u0004\u0000\u0024";

static final String SB_OID_EC_SECT409R1_STR =
"\u002b\u0081\u0004\u0000\u0025";

static final String SB_OID_EC_SECT571K1_STR =
"\u002b\u0081\u0004\u0000\u0026";

static final String SB_OID_EC_SECT571R1_STR =
"\u002b\u0081\u0004\u0000\u0027";

static final String SB_OID_FLD_TYPE_FP_STR =
"\u002a\u0086\u0048\u00ce\u003d\u0001\u0001";

static final String SB_OID_FLD_TYPE_F2M_STR =
"\u002a\u0086\u0048\u00ce\u003d\u0001\u0002";

static final String SB_OID_FLD_BASIS_P_STR =
"\u002a\u0086\u0048\u00ce\u003d\u0001\u0002\u0003\u0003";

static final String SB_OID_FLD_BASIS_N_STR =
"\u002a\u0086\u0048\u00ce\u003d\u0001\u0002\u0003\u0001";

static final String SB_OID_FLD_BASIS_T_STR =
"\u002a\u0086\u0048\u00ce\u003d\u0001\u0002\u0003\u0002";

static final String SB_OID_FLD_CUSTOM_STR =
"";

static final String SB_OID_EDDSA_ED448_STR =
"\u002b\u0065\u0071";

static final String SB_OID_EDDSA_ED448_PH_STR =
"";

static final String SB_OID_EDDSA_ED25519_STR =
"\u002b\u0065\u0070";

static final String SB_OID_EDDSA_ED25519_PH_STR =
"";

static final String SB_OID_EDDSA_PUBLIC_KEY_STR =
"";

static final String SB_OID_EDDSA_SIGNATURE_STR =
"";

static final String SB_OID_MD2_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0002";

static final String SB_OID_MD4_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0004";

static final String SB_OID_MD2_RSAENCRYPTION_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0002";

static final String SB_OID_MD4_RSAENCRYPTION_STR =
"";

static final String SB_OID_MD5_RSAENCRYPTION_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0004";

static final String SB_OID_MD5_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0005";

static final String SB_OID_EMAIL_PROT_STR =
"";

static final String SB_OID_OCSP_SIGNING_STR =
"";

static final String SB_OID_PKCS7_DATA_STR =
"\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0001";

static final String SB_OID_MIME_TYPE_STR =
"";

static final String SB_OID_IDENTITY_ELDOS_STR =
"";

static final String SB_OID_ELDOS_PKI_STR =
"";

static final String SB_OID_ELDOS_DATASTORAGE_STR =
"";

static final String SB_OID_ELDOS_ALGS_STR =
"";

static final String SB_OID_ELDOSCORP_BASE_STR =
"";

static final String SB_OID_ELDOS_ALGS_DGST_STR =
"";

static final String SB_OID_ELDOS_ALGS_HMAC_SHA3_STR =
"";

static final String SB_OID_ELDOS_ALGS_HMAC_STR =
"";

static final String SB_OID_ELDOS_ALGS_SKEY_AEAD_STR =
"";

static final String SB_OID_ELDOS_ALGS_SKEY_STR =
"";

static final String SB_OID_ELDOS_ALGS_PKEY_STR =
"";

static final String SB_OID_ELDOS_ALGS_COMPR_STR =
"";

static final String SB_OID_ELDOS_ALGS_NULL_STR =
"";

static final String SB_OID_ELDOS_ALGS_HMAC_SHA3_224_STR =
"";

static final String SB_OID_ELDOS_ALGS_HMAC_SHA3_256_STR =
"";

static final String SB_OID_ELDOS_ALGS_HMAC_SHA3_384_STR =
"";

static final String SB_OID_ELDOS_ALGS_HMAC_SHA3_512_STR =
"";

static final String SB_OID_HMACBLAKE2B_160_STR =
"";

static final String SB_OID_HMACBLAKE2B_256_STR =
"";

static final String SB_OID_HMACBLAKE2B_384_STR =
"";

static final String SB_OID_HMACBLAKE2B_512_STR =
"";

static final String SB_OID_HMACBLAKE2S_128_STR =
"";

static final String SB_OID_HMACBLAKE2S_160_STR =
"";

static final String SB_OID_HMACBLAKE2S_224_STR =
"";

static final String SB_OID_HMACBLAKE2S_256_STR =
"";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_TEST_STR =
"\u002a\u0085\u0003\u0002\u0002\u0020\u0000";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_A_STR =
"\u002a\u0085\u0003\u0002\u0002\u0020\u0002";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_B_STR =
"\u002a\u0085\u0003\u0002\u0002\u0020\u0003";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_C_STR =
"\u002a\u0085\u0003\u0002\u0002\u0020\u0004";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_D_STR =
"\u002a\u0085\u0003\u0002\u0002\u0020\u0005";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_XCHA_STR =
"\u002a\u0085\u0003\u0002\u0002\u0021\u0001";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_XCHB_STR =
"\u002a\u0085\u0003\u0002\u0002\u0021\u0002";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_XCHC_STR =
"\u002a\u0085\u0003\u0002\u0002\u0021\u0003";

static final String SB_OID_GOST_R3410_2001_STR =
"\u002a\u0085\u0003\u0002\u0002\u0013";

static final String SB_OID_GOST_R3410_1994_STR =
"\u002a\u0085\u0003\u0002\u0002\u0014";

static final String SB_OID_GOST_R3410_1994_DH_STR =
"\u002a\u0085\u0003\u0002\u0002\u0063";

static final String SB_OID_GOST_R3411_1994_STR =
"\u002a\u0085\u0003\u0002\u0002\u0009";

static final String SB_OID_GOST_R3411_1994_PARAM_CP_TEST_STR =
"\u002a\u0085\u0003\u0002\u0002\u001e\u0000";

static final String SB_OID_GOST_R3411_1994_PARAM_CP_STR =
"\u002a\u0085\u0003\u0002\u0002\u001e\u0001";

static final String SB_OID_GOST_R3411_1994_HMAC_STR =
"\u002a\u0085\u0003\u0002\u0002\n";

static final String SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994_STR =
"\u002a\u0085\u0003\u0002\u0002\u0004";

static final String SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001_STR =
"\u002a\u0085\u0003\u0002\u0002\u0003";

static final String SB_OID_GOST_28147_1989_STR =
"\u002a\u0085\u0003\u0002\u0002\u0015";

static final String SB_OID_GOST_28147_1989_MAC_STR =
"\u002a\u0085\u0003\u0002\u0002\u0016";

static final String SB_OID_GOST_28147_1989_PARAM_CP_TEST_STR =
"\u002a\u0085\u0003\u0002\u0002\u001f\u0000";

static final String SB_OID_GOST_28147_1989_PARAM_CP_A_STR =
"\u002a\u0085\u0003\u0002\u0002\u001f\u0001";

static final String SB_OID_GOST_28147_1989_PARAM_CP_B_STR =
"\u002a\u0085\u0003\u0002\u0002\u001f\u0002";

static final String SB_OID_GOST_28147_1989_PARAM_CP_C_STR =
"\u002a\u0085\u0003\u0002\u0002\u001f\u0003";

static final String SB_OID_GOST_28147_1989_PARAM_CP_D_STR =
"\u002a\u0085\u0003\u0002\u0002\u001f\u0004";

static final String SB_OID_GOST_28147_1989_PARAM_CP_RIC_1_STR =
"\u002a\u0085\u0003\u0002\u0002\u001f\u0007";

static final String SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_10_STR =
"\u002a\u0085\u0003\u0002\u0002\u001f\u0006";

static final String SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_11_STR =
"\u002a\u0085\u0003\u0002\u0002\u001f\u0005";

    /*
     * Constants and shared tables of ObnoRix: object identifier strings, error messages,
     * time and character values, and the OID byte-array constants.
     */
    public static final String SInvalidParameter
        = 		"";
    public static final String SInvalidContext
        = 		"";
    public static final String SInternalError
        = 		"";
    public static final String SUnsupportedOperation
        = 		"";
    public static final String SNotImplemented
        = 		"";
    public static final String SInvalidAlgorithm
        = 		"";
    public static final String SInvalidDataSequence
        = 		"";
    public static final String SUnexpectedMessage
        = 		"";
    public static final String SUnexpectedEndOfData
        = 		"";
    public static final String SInvalidKeyMaterial
        = 		"";
    public static final String SInvalidTypeCast
        = 		"";
    public static final String SInvalidRequest
        = 		"";
    public static final String SInterruptedByUser
        = 		"";

    // Low-level connectivity error messages
    public static final String SConnectionClosedByUser
        = 		"";
    public static final String SConnectionError
        = 		"";
    public static final String SConnectionFailed
        = 		"";
    public static final String SConnectionLost
        = 		"";
    public static final String SConnectionNotPresent
        = 		"";
    public static final String SConnectionTimeout
        = 		"";
    public static final String SConnectionAlreadyEstablished
        = 		"";
    public static final String SBadParameters
        = 		"";
    public static final String TwoDashesStr = "";
    public static final byte SysStringStartInvOffset = 1;
    public static final byte StringStartOffset = 1;
    public static final byte StringStartInvOffset = 0;
    public static final byte SysStringStartOffset = 0;

    public static final String UpperAlphabet = "0123456789ABCDEF";
    public static final byte SpaceByte = 32;
    public static final byte TabByte = 9;

    public static char[] EncArr = new char[64];
    public static char[] HexChars = new char[16];

    public static String[] BooleanStrings;

    public static final byte cSBPathSeparator = '\\';

    public static final byte SecondsInMinute = 60;
    public static final short SecondsInHour = 60 * SecondsInMinute;
    public static final int SecondsInDay = 24 * SecondsInHour;

    public static final byte SpaceStr = SpaceByte;
    public static final byte SecsPerMin = 60;
    public static final int SecsPerDay = 24 * SecondsInHour;
    static final String TwoDashesByteArray_STR = "--";
    static final byte SpaceByteArray_STR = 32;
    static final byte SlashByteArray_STR = 47;
    static final String UTF8BOMByteArray_STR = "\u00ef\u00bb\u00bf";
    /**
     * The OID fields are public, static and not final, and their declarations carry no
     * initializer. Each is therefore null until some code assigns it, and any code may reassign it
     * later. getAlgorithmByOID reads the current value on every call, so a reassignment changes
     * lookups at once.
     */

    // Object identifiers
    public static TByteArrayConst SB_OID_RC4;
    /**
	 * These fields are not final. getSigAlgorithmByOID reads their current contents on every call,
	 * so reassigning one changes all later lookups.
	 */
    /**
     * These fields are not final, and every lookup below reads their current values on each call.
     */
    public static TByteArrayConst SB_OID_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_EA_RSA;
    /**
     * Maps to 11; it is tested only after all RSA, DSA and ECDSA signature OIDs.
     */
    /**
     * These OID fields are public, static and not final, so any code can reassign them.
     * getOIDBySigAlgorithm reads each field at call time, so a reassignment changes what later
     * calls return for the matching code.
     */
    public static TByteArrayConst SB_OID_RSAPSS;
    public static TByteArrayConst SB_OID_RSAOAEP;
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
    public static TByteArrayConst SB_OID_DSA_ALT;
    public static TByteArrayConst SB_OID_DSA_SHA1_ALT;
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
    public static TByteArrayConst SB_OID_PKCS7_DATA;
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
    public static TByteArrayConst SB_OID_TSTINFO;
    /**
     * AES CBC codes are 28677..28679 by key size; the AES GCM and CCM OIDs map into a separate
     * band, 29954..29959.
     */
    public static TByteArrayConst SB_OID_AES128_CBC;
    public static TByteArrayConst SB_OID_AES192_CBC;
    public static TByteArrayConst SB_OID_AES256_CBC;
    /**
	 * Cipher codes from 28697 to 28702 map to Camellia and then Serpent, each in the order 128,
	 * 192, 256.
	 */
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
    public static TByteArrayConst SB_OID_IDENTITY;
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
	 * Codes 513 to 520 map in declaration order: MGF1, then the SHA1, SHA224, SHA256, SHA384,
	 * SHA512, RIPEMD160 and WHIRLPOOL variants.
	 */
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
    public static TByteArrayConst SB_OID_MGF1_RIPEMD160;
    public static TByteArrayConst SB_OID_MGF1_WHIRLPOOL;
    public static TByteArrayConst SB_OID_OAEP_SRC_SPECIFIED;

    public static TByteArrayConst SB_OID_PBE_MD2_DES;
    public static TByteArrayConst SB_OID_PBE_MD2_RC2;
    public static TByteArrayConst SB_OID_PBE_MD5_DES;
    public static TByteArrayConst SB_OID_PBE_MD5_RC2;
    public static TByteArrayConst SB_OID_PBE_SHA1_DES;
    public static TByteArrayConst SB_OID_PBE_SHA1_RC2;
    public static TByteArrayConst SB_OID_PBES2;
    public static TByteArrayConst SB_OID_PBKDF2;
    public static TByteArrayConst SB_OID_PBMAC1;

    public static TByteArrayConst SB_OID_PBE_SHA1_RC4_128;
    public static TByteArrayConst SB_OID_PBE_SHA1_RC4_40;
    public static TByteArrayConst SB_OID_PBE_SHA1_3DES;
    public static TByteArrayConst SB_OID_PBE_SHA1_RC2_128;
    public static TByteArrayConst SB_OID_PBE_SHA1_RC2_40;

    public static TByteArrayConst SB_OID_MD2_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_MD4_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_MD5_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_SHA1_RSA;
    public static TByteArrayConst SB_OID_SHA1_DSA;

    public static TByteArrayConst SB_OID_PKCS15;

    public static TByteArrayConst SB_OID_PWRI_KEK;

    public static TByteArrayConst SB_OID_DATA;
    /**
     * OID of hash function MD2.<br>
     */
    /**
	 * Hash codes do not follow the order of these declarations. 28929 is SHA1, 28930 MD5, 28931
	 * MD2, 28932 to 28934 SHA256 to SHA512, 28935 SHA224 and 28936 MD4.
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
    static final String SB_OID_TWOFISH128_ELDOS_STR = "";
    static final String SB_OID_TWOFISH256_ELDOS_STR = "";
    static final String SB_OID_TWOFISH192_ELDOS_STR = "";
    static final String SB_OID_SYMMETRIC_ELDOS_STR = "";
    static final String SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS_STR = "";
    static final String SB_OID_SHA224_RSAENCRYPTION_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u000e";
    static final String SB_OID_SHA224_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0004";
    static final String SB_OID_SHAKE_128_LEN_STR = "";
    static final String SB_OID_SHAKE_128_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u000b";
    static final String SB_OID_SHAKE_256_LEN_STR = "";
    static final String SB_OID_SHAKE_256_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u000c";
    static final String SB_OID_SHA1_DSA_STR = "";
    static final String SB_OID_SHA3_224_RSAENCRYPTION_INT_STR = "";
    static final String SB_OID_SHA3_256_RSAENCRYPTION_INT_STR = "";
    static final String SB_OID_SHA3_384_RSAENCRYPTION_INT_STR = "";
    static final String SB_OID_SHA3_512_RSAENCRYPTION_INT_STR = "";
    static final String SB_OID_SHA256_RSAENCRYPTION_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u000b";
    static final String SB_OID_SHA3_224_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0007";
    static final String SB_OID_SHA3_256_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0008";
    static final String SB_OID_SHA3_384_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0009";
    static final String SB_OID_SHA3_512_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\n";
    static final String SB_OID_TSTINFO_STR = "";
    static final String SB_OID_SERPENT256_CBC_STR = "";
    static final String SB_OID_WHIRLPOOL_STR = "\u0028\u00cf\u0006\u0003\u0000\u0037";
    static final String SB_OID_SHA256_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0001";
    static final String SB_OID_SHA384_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0002";
    static final String SB_OID_SHA512_STR = "\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0003";
    static final String SB_OID_SHA1_STR = "\u002b\u000e\u0003\u0002\u001a";
    static final String SB_OID_TIME_STAMPING_STR = "";
    static final String SB_OID_SIGNING_TIME_STR = "";
    static final String SB_OID_SIGNER_ATTRIBUTESV2_STR = "";
    static final String SB_OID_SIGNER_ATTRIBUTES_STR = "";
    static final String SB_OID_SIGNER_LOCATION_STR = "";
    static final String SB_OID_SIGNATURE_POLICY_STORE_STR = "";
    static final String SB_OID_SIGNATURE_POLICY_STR = "";
    static final String SB_OID_UNSTRUCTURED_NAME_STR = "";
    static final String SB_OID_SMIME_CAPABILITIES_STR = "";
    static final String SB_OID_SHA1_RSAENCRYPTION2_STR = "";
    static final String SB_OID_SHA1_RSAENCRYPTION_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0005";
    static final String SB_OID_SHA1_RSA_STR = "";
    static final String SB_OID_SHA384_RSAENCRYPTION_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u000c";
    static final String SB_OID_SHA512_RSAENCRYPTION_STR = "\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\r";
    static final String SB_OID_SERVER_AUTH_STR = "";
    static final String SB_OID_TIMESTAMP_TOKEN_STR = "";
    static final String SB_OID_SPC_TIMESTAMP_REQUEST_STR = "";
    static final String SB_OID_SPC_INDIRECT_DATA_STR = "";
    static final String SB_OID_SPC_STATEMENT_TYPE_STR = "";
    static final String SB_OID_SPC_STATEMENT_TYPE_OBJID_STR = "";
    static final String SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE_STR = "";
    static final String SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE_STR = "";
    static final String SB_OID_SPC_SP_AGENCY_INFO_STR = "";
    static final String SB_OID_SPC_RFC3161_TIMESTAMP_STR = "";
    static final String SB_OID_SPC_CERT_EXTENSIONS_STR = "";
    static final String SB_OID_SPC_MINIMAL_CRITERIA_STR = "";
    static final String SB_OID_SPC_FINANCIAL_CRITERIA_STR = "";
    static final String SB_OID_SPC_LINK_STR = "";
    static final String SB_OID_SPC_SP_OPUS_INFO_STR = "";
    static final String SB_OID_SPC_RAW_FILE_DATA_STR = "";
    static final String SB_OID_SPC_STRUCTURED_STORAGE_DATA_STR = "";
    static final String SB_OID_SPC_JAVA_CLASS_DATA_STR = "";
    static final String SB_OID_SPC_NESTED_SIGNATURE_STR = "";
    static final String SB_OID_SPC_SIPINFO_STR = "";
    static final String SB_OID_SPC_HASH_INFO_STR = "";
    static final String SB_OID_SPC_PE_IMAGE_DATA_STR = "";
    static final String SB_OID_SPC_CAB_DATA_STR = "";
    static final String SB_OID_SIGNING_CERTIFICATEV2_STR = "";
    static final String SB_OID_SIGNING_CERTIFICATE_STR = "";
    static final String SB_OID_SSL3_STR = "";
    static final String SB_OID_UMAC128_STR = "";
    static final String SB_OID_UMAC32_STR = "";
    static final String SB_OID_UMAC64_STR = "";
    static final String SB_OID_UMAC96_STR = "";
    public static TByteArrayConst SB_OID_GOST_R3410_2001;
    public static TByteArrayConst SB_OID_GOST_R3410_1994;
    public static TByteArrayConst SB_OID_EC_KEY;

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
    /**
     * OID of hash function SHA3-224.<br>
     */
	/**
	 * The SHA3 codes are not in digest-size order: 28943 is SHA3_224, 28944 SHA3_384, 28945
	 * SHA3_512 and 28946 SHA3_256.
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
	/**
	 * The _LEN variants have their own codes, 28957 and 28958, separate from the plain SHAKE codes
	 * 28955 and 28956.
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
	public static TByteArrayConst SB_OID_SSL3;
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
     * OID of hash function GOST R 34.11-94.<br>
     */
    public static TByteArrayConst SB_OID_GOST_R3411_1994;

    // Assigned in the static block below and used by other units.
    public static TByteArrayConst SB_OID_HMACSHA1_PKCS;
    public static TByteArrayConst SB_OID_RSA_HMACSHA1;
    public static TByteArrayConst SB_OID_HMACBLAKE2B_160;
    public static TByteArrayConst SB_OID_HMACBLAKE2B_256;
    public static TByteArrayConst SB_OID_HMACBLAKE2B_384;
    public static TByteArrayConst SB_OID_HMACBLAKE2B_512;
    public static TByteArrayConst SB_OID_UMAC32;
    public static TByteArrayConst SB_OID_UMAC64;
    public static TByteArrayConst SB_OID_UMAC96;
    public static TByteArrayConst SB_OID_UMAC128;
    public static TByteArrayConst SB_OID_CONTENT_TYPE;
    public static TByteArrayConst SB_OID_MESSAGE_DIGEST;
    public static TByteArrayConst SB_OID_SIGNING_TIME;
    public static TByteArrayConst SB_OID_COUNTER_SIGNATURE;
    public static TByteArrayConst SB_OID_SMIME_CAPABILITIES;
    public static TByteArrayConst SB_OID_TIMESTAMP_TOKEN;
    public static TByteArrayConst SB_OID_SIGNING_CERTIFICATE;
    public static TByteArrayConst SB_OID_SIGNING_CERTIFICATEV2;
    public static TByteArrayConst SB_OID_CONTENT_HINTS;
    public static TByteArrayConst SB_OID_MIME_TYPE;
    public static TByteArrayConst SB_OID_CONTENT_IDENTIFIER;
    public static TByteArrayConst SB_OID_CONTENT_REFERENCE;
    public static TByteArrayConst SB_OID_SIGNATURE_POLICY;
    public static TByteArrayConst SB_OID_COMMITMENT_TYPE;
    public static TByteArrayConst SB_OID_SIGNER_LOCATION;
    public static TByteArrayConst SB_OID_SIGNER_ATTRIBUTES;
    public static TByteArrayConst SB_OID_SIGNER_ATTRIBUTESV2;
    public static TByteArrayConst SB_OID_CONTENT_TIMESTAMP;
    public static TByteArrayConst SB_OID_CERTIFICATE_REFS;
    public static TByteArrayConst SB_OID_REVOCATION_REFS;
    public static TByteArrayConst SB_OID_CERTIFICATE_VALUES;
    public static TByteArrayConst SB_OID_REVOCATION_VALUES;
    public static TByteArrayConst SB_OID_ESCTIMESTAMP;
    public static TByteArrayConst SB_OID_CERTCRLTIMESTAMP;
    public static TByteArrayConst SB_OID_ARCHIVETIMESTAMP;
    public static TByteArrayConst SB_OID_ARCHIVETIMESTAMP2;
    public static TByteArrayConst SB_OID_ARCHIVETIMESTAMP3;
    public static TByteArrayConst SB_OID_ATSHASHINDEX;
    public static TByteArrayConst SB_OID_SIGNATURE_POLICY_STORE;
    public static TByteArrayConst SB_OID_ATSHASHINDEXV2;
    public static TByteArrayConst SB_OID_SPC_INDIRECT_DATA;
    public static TByteArrayConst SB_OID_SPC_SP_AGENCY_INFO;
    public static TByteArrayConst SB_OID_SPC_STATEMENT_TYPE_OBJID;
    public static TByteArrayConst SB_OID_SPC_STATEMENT_TYPE;
    public static TByteArrayConst SB_OID_SPC_SP_OPUS_INFO;
    public static TByteArrayConst SB_OID_SPC_PE_IMAGE_DATA;
    public static TByteArrayConst SB_OID_SPC_MINIMAL_CRITERIA;
    public static TByteArrayConst SB_OID_SPC_FINANCIAL_CRITERIA;
    public static TByteArrayConst SB_OID_SPC_LINK;
    public static TByteArrayConst SB_OID_SPC_HASH_INFO;
    public static TByteArrayConst SB_OID_SPC_SIPINFO;
    public static TByteArrayConst SB_OID_SPC_CERT_EXTENSIONS;
    public static TByteArrayConst SB_OID_SPC_RAW_FILE_DATA;
    public static TByteArrayConst SB_OID_SPC_STRUCTURED_STORAGE_DATA;
    public static TByteArrayConst SB_OID_SPC_JAVA_CLASS_DATA;
    public static TByteArrayConst SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE;
    public static TByteArrayConst SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE;
    public static TByteArrayConst SB_OID_SPC_CAB_DATA;
    public static TByteArrayConst SB_OID_SPC_NESTED_SIGNATURE;
    public static TByteArrayConst SB_OID_SPC_TIMESTAMP_REQUEST;
    public static TByteArrayConst SB_OID_SPC_RFC3161_TIMESTAMP;
    public static TByteArrayConst SB_OID_QT_CPS;
    public static TByteArrayConst SB_OID_QT_UNOTICE;
    public static TByteArrayConst SB_OID_SERVER_AUTH;
    public static TByteArrayConst SB_OID_CLIENT_AUTH;
    public static TByteArrayConst SB_OID_CODE_SIGNING;
    public static TByteArrayConst SB_OID_EMAIL_PROT;
    public static TByteArrayConst SB_OID_TIME_STAMPING;
    public static TByteArrayConst SB_OID_OCSP_SIGNING;
    public static TByteArrayConst SB_OID_SMART_CARD_LOGON;
    public static TByteArrayConst SB_OID_KEY_PURPOSE_CLIENT_AUTH;
    public static TByteArrayConst SB_OID_KEY_PURPOSE_KDC;
    public static TByteArrayConst SB_OID_ACCESS_METHOD_OCSP;
    public static TByteArrayConst SB_OID_ACCESS_METHOD_CAISSUER;
    public static TByteArrayConst SB_OID_UNSTRUCTURED_NAME;
    public static TByteArrayConst SB_OID_CERT_EXTENSIONS;
    public static TByteArrayConst SB_OID_CERT_EXTENSIONS_MS;
    public static TByteArrayConst SB_OID_GOST_28147_1989;
    public static TByteArrayConst SB_OID_GOST_28147_1989_MAC;
    public static TByteArrayConst SB_OID_GOST_R3410_1994_DH;
    public static TByteArrayConst SB_OID_GOST_R3411_1994_HMAC;
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_TEST;
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_A;
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_B;
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_C;
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_D;
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_11;
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_10;
    public static TByteArrayConst SB_OID_GOST_28147_1989_PARAM_CP_RIC_1;
    public static TByteArrayConst SB_OID_GOST_R3411_1994_PARAM_CP_TEST;
    public static TByteArrayConst SB_OID_GOST_R3411_1994_PARAM_CP;
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_TEST;
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_A;
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_B;
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_C;
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_D;
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_XCHA;
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_XCHB;
    public static TByteArrayConst SB_OID_GOST_R3410_1994_PARAM_CP_XCHC;
    public static TByteArrayConst SB_OID_FLD_CUSTOM;
    public static TByteArrayConst SB_OID_FLD_TYPE_FP;
    public static TByteArrayConst SB_OID_FLD_TYPE_F2M;
    public static TByteArrayConst SB_OID_FLD_BASIS_N;
    public static TByteArrayConst SB_OID_FLD_BASIS_T;
    public static TByteArrayConst SB_OID_FLD_BASIS_P;
    public static TByteArrayConst SB_OID_ECDH;
    public static TByteArrayConst SB_OID_ECMQV;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_RIPEMD160;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA3_224_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA3_256_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA3_384_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_SHA3_512_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT;
    public static TByteArrayConst SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT;
    public static TByteArrayConst SB_OID_EC_CUSTOM;
    public static TByteArrayConst SB_OID_EC_C2PNB163V1;
    public static TByteArrayConst SB_OID_EC_C2PNB163V2;
    public static TByteArrayConst SB_OID_EC_C2PNB163V3;
    public static TByteArrayConst SB_OID_EC_C2PNB176W1;
    public static TByteArrayConst SB_OID_EC_C2TNB191V1;
    public static TByteArrayConst SB_OID_EC_C2TNB191V2;
    public static TByteArrayConst SB_OID_EC_C2TNB191V3;
    public static TByteArrayConst SB_OID_EC_C2ONB191V4;
    public static TByteArrayConst SB_OID_EC_C2ONB191V5;
    public static TByteArrayConst SB_OID_EC_C2PNB208W1;
    public static TByteArrayConst SB_OID_EC_C2TNB239V1;
    public static TByteArrayConst SB_OID_EC_C2TNB239V2;
    public static TByteArrayConst SB_OID_EC_C2TNB239V3;
    public static TByteArrayConst SB_OID_EC_C2ONB239V4;
    public static TByteArrayConst SB_OID_EC_C2ONB239V5;
    public static TByteArrayConst SB_OID_EC_C2PNB272W1;
    public static TByteArrayConst SB_OID_EC_C2PNB304W1;
    public static TByteArrayConst SB_OID_EC_C2TNB359V1;
    public static TByteArrayConst SB_OID_EC_C2PNB368W1;
    public static TByteArrayConst SB_OID_EC_C2TNB431R1;
    public static TByteArrayConst SB_OID_EC_PRIME192V1;
    public static TByteArrayConst SB_OID_EC_PRIME192V2;
    public static TByteArrayConst SB_OID_EC_PRIME192V3;
    public static TByteArrayConst SB_OID_EC_PRIME239V1;
    public static TByteArrayConst SB_OID_EC_PRIME239V2;
    public static TByteArrayConst SB_OID_EC_PRIME239V3;
    public static TByteArrayConst SB_OID_EC_PRIME256V1;
    public static TByteArrayConst SB_OID_EC_SECP112R1;
    public static TByteArrayConst SB_OID_EC_SECP112R2;
    public static TByteArrayConst SB_OID_EC_SECP128R1;
    public static TByteArrayConst SB_OID_EC_SECP128R2;
    public static TByteArrayConst SB_OID_EC_SECP160K1;
    public static TByteArrayConst SB_OID_EC_SECP160R1;
    public static TByteArrayConst SB_OID_EC_SECP160R2;
    public static TByteArrayConst SB_OID_EC_SECP192K1;
    public static TByteArrayConst SB_OID_EC_SECP192R1;
    public static TByteArrayConst SB_OID_EC_SECP224K1;
    public static TByteArrayConst SB_OID_EC_SECP224R1;
    public static TByteArrayConst SB_OID_EC_SECP256K1;
    public static TByteArrayConst SB_OID_EC_SECP256R1;
    public static TByteArrayConst SB_OID_EC_SECP384R1;
    public static TByteArrayConst SB_OID_EC_SECP521R1;
    public static TByteArrayConst SB_OID_EC_SECT113R1;
    public static TByteArrayConst SB_OID_EC_SECT113R2;
    public static TByteArrayConst SB_OID_EC_SECT131R1;
    public static TByteArrayConst SB_OID_EC_SECT131R2;
    public static TByteArrayConst SB_OID_EC_SECT163K1;
    public static TByteArrayConst SB_OID_EC_SECT163R1;
    public static TByteArrayConst SB_OID_EC_SECT163R2;
    public static TByteArrayConst SB_OID_EC_SECT193R1;
    public static TByteArrayConst SB_OID_EC_SECT193R2;
    public static TByteArrayConst SB_OID_EC_SECT233K1;
    public static TByteArrayConst SB_OID_EC_SECT233R1;
    public static TByteArrayConst SB_OID_EC_SECT239K1;
    public static TByteArrayConst SB_OID_EC_SECT283K1;
    public static TByteArrayConst SB_OID_EC_SECT283R1;
    public static TByteArrayConst SB_OID_EC_SECT409K1;
    public static TByteArrayConst SB_OID_EC_SECT409R1;
    public static TByteArrayConst SB_OID_EC_SECT571K1;
    public static TByteArrayConst SB_OID_EC_SECT571R1;
    public static TByteArrayConst SB_OID_EC_GOST_CP_TEST;
    public static TByteArrayConst SB_OID_EC_GOST_CP_A;
    public static TByteArrayConst SB_OID_EC_GOST_CP_B;
    public static TByteArrayConst SB_OID_EC_GOST_CP_C;
    public static TByteArrayConst SB_OID_EC_GOST_CP_XCHA;
    public static TByteArrayConst SB_OID_EC_GOST_CP_XCHB;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP160R1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP160T1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP192R1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP192T1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP224R1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP224T1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP256R1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP256T1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP320R1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP320T1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP384R1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP384T1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP512R1;
    public static TByteArrayConst SB_OID_EC_BRAINPOOLP512T1;
    public static TByteArrayConst SB_OID_EC_CURVE25519_OLD;
    public static TByteArrayConst SB_OID_EC_CURVE25519;
    public static TByteArrayConst SB_OID_EC_CURVE448;
    public static TByteArrayConst SB_OID_EC_CURVE25519_PH;
    public static TByteArrayConst SB_OID_EC_CURVE448_PH;
    public static TByteArrayConst SB_OID_EDDSA_PUBLIC_KEY;
    public static TByteArrayConst SB_OID_EDDSA_SIGNATURE;
    public static TByteArrayConst SB_OID_ECDH_X25519;
    public static TByteArrayConst SB_OID_ECDH_X448;
    public static TByteArrayConst SB_OID_EDDSA_ED25519;
    public static TByteArrayConst SB_OID_EDDSA_ED448;
    public static TByteArrayConst SB_OID_EDDSA_ED25519_PH;
    public static TByteArrayConst SB_OID_EDDSA_ED448_PH;
    public static TByteArrayConst SB_OID_ELDOSCORP_BASE;
    public static TByteArrayConst SB_OID_ELDOS_PKI;
    public static TByteArrayConst SB_OID_ELDOS_ALGS;
    public static TByteArrayConst SB_OID_ELDOS_DATASTORAGE;
    public static TByteArrayConst SB_OID_ELDOS_KEYSTORAGE;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_NULL;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_PKEY;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_SKEY;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_SKEY_AEAD;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_DGST;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_HMAC;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_COMPR;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_HMAC_SHA3;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_HMAC_SHA3_224;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_HMAC_SHA3_256;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_HMAC_SHA3_384;
    public static TByteArrayConst SB_OID_ELDOS_ALGS_HMAC_SHA3_512;
    public static TByteArrayConst SB_CERT_OID_COMMON_NAME;
    public static TByteArrayConst SB_CERT_OID_SURNAME;
    public static TByteArrayConst SB_CERT_OID_COUNTRY;
    public static TByteArrayConst SB_CERT_OID_LOCALITY;
    public static TByteArrayConst SB_CERT_OID_STATE_OR_PROVINCE;
    public static TByteArrayConst SB_CERT_OID_ORGANIZATION;
    public static TByteArrayConst SB_CERT_OID_ORGANIZATION_UNIT;
    public static TByteArrayConst SB_CERT_OID_TITLE;
    public static TByteArrayConst SB_CERT_OID_NAME;
    public static TByteArrayConst SB_CERT_OID_GIVEN_NAME;
    public static TByteArrayConst SB_CERT_OID_INITIALS;
    public static TByteArrayConst SB_CERT_OID_GENERATION_QUALIFIER;
    public static TByteArrayConst SB_CERT_OID_DN_QUALIFIER;
    public static TByteArrayConst SB_CERT_OID_EMAIL;
    public static TByteArrayConst SB_CERT_OID_STREET_ADDRESS;
    public static TByteArrayConst SB_CERT_OID_POSTAL_ADDRESS;
    public static TByteArrayConst SB_CERT_OID_POSTAL_CODE;
    public static TByteArrayConst SB_CERT_OID_POST_OFFICE_BOX;
    public static TByteArrayConst SB_CERT_OID_PHYSICAL_DELIVERY_OFFICE_NAME;
    public static TByteArrayConst SB_CERT_OID_TELEPHONE_NUMBER;
    public static TByteArrayConst SB_CERT_OID_TELEX_NUMBER;
    public static TByteArrayConst SB_CERT_OID_TELEX_TERMINAL_ID;
    public static TByteArrayConst SB_CERT_OID_FACIMILE_PHONE_NUMBER;
    public static TByteArrayConst SB_CERT_OID_X12_ADDRESS;
    public static TByteArrayConst SB_CERT_OID_INTERNATIONAL_ISDN_NUMBER;
    public static TByteArrayConst SB_CERT_OID_REGISTERED_ADDRESS;
    public static TByteArrayConst SB_CERT_OID_DESTINATION_INDICATOR;
    public static TByteArrayConst SB_CERT_OID_PREFERRED_DELIVERY_METHOD;
    public static TByteArrayConst SB_CERT_OID_PRESENTATION_ADDRESS;
    public static TByteArrayConst SB_CERT_OID_SUPPORTED_APPLICATION_CONTEXT;
    public static TByteArrayConst SB_CERT_OID_MEMBER;
    public static TByteArrayConst SB_CERT_OID_OWNER;
    public static TByteArrayConst SB_CERT_OID_ROLE_OCCUPENT;
    public static TByteArrayConst SB_CERT_OID_SEE_ALSO;
    public static TByteArrayConst SB_CERT_OID_USER_PASSWORD;
    public static TByteArrayConst SB_CERT_OID_USER_CERTIFICATE;
    public static TByteArrayConst SB_CERT_OID_CA_CERTIFICATE;
    public static TByteArrayConst SB_CERT_OID_AUTHORITY_REVOCATION_LIST;
    public static TByteArrayConst SB_CERT_OID_CERTIFICATE_REVOCATION_LIST;
    public static TByteArrayConst SB_CERT_OID_CERTIFICATE_PAIR;
    public static TByteArrayConst SB_CERT_OID_UNIQUE_IDENTIFIER;
    public static TByteArrayConst SB_CERT_OID_ENHANCED_SEARCH_GUIDE;
    public static TByteArrayConst SB_CERT_OID_OBJECT_CLASS;
    public static TByteArrayConst SB_CERT_OID_ALIASED_ENTRY_NAME;
    public static TByteArrayConst SB_CERT_OID_KNOWLEDGE_INFORMATION;
    public static TByteArrayConst SB_CERT_OID_SERIAL_NUMBER;
    public static TByteArrayConst SB_CERT_OID_DESCRIPTION;
    public static TByteArrayConst SB_CERT_OID_SEARCH_GUIDE;
    public static TByteArrayConst SB_CERT_OID_BUSINESS_CATEGORY;
    public static TByteArrayConst SB_CERT_OID_PROTOCOL_INFORMATION;
    public static TByteArrayConst SB_CERT_OID_DISTINGUISHED_NAME;
    public static TByteArrayConst SB_CERT_OID_UNIQUE_MEMBER;
    public static TByteArrayConst SB_CERT_OID_HOUSE_IDENTIFIER;
    public static TByteArrayConst SB_CERT_OID_SUPPORTED_ALGORITHMS;
    public static TByteArrayConst SB_CERT_OID_DELTA_REVOCATION_LIST;
    public static TByteArrayConst SB_CERT_OID_ATTRIBUTE_CERTIFICATE;
    public static TByteArrayConst SB_CERT_OID_PSEUDONYM;
    public static TByteArrayConst SB_CERT_OID_PERMANENT_IDENTIFIER;
    public static TByteArrayConst SB_CERT_OID_USER_ID;
    public static TByteArrayConst SB_CERT_OID_DOMAIN_COMPONENT;
    public static TByteArrayConst SB_CERT_OID_CA_OCSP;
    public static TByteArrayConst SB_CERT_OID_CA_ISSUER;
    public static TByteArrayConst SB_CERT_OID_RSAENCRYPTION;
    public static TByteArrayConst SB_CERT_OID_RSAOAEP;
    public static TByteArrayConst SB_CERT_OID_RSAPSS;
    public static TByteArrayConst SB_CERT_OID_DSA;
    public static TByteArrayConst SB_CERT_OID_DH;
    public static TByteArrayConst SB_CERT_OID_DSA_SHA1;
    public static TByteArrayConst SB_CERT_OID_DSA_SHA224;
    public static TByteArrayConst SB_CERT_OID_DSA_SHA256;
    public static TByteArrayConst SB_CERT_OID_DSA_SHA3_224_INT;
    public static TByteArrayConst SB_CERT_OID_DSA_SHA3_256_INT;
    public static TByteArrayConst SB_CERT_OID_DSA_BLAKE2S_224_INT;
    public static TByteArrayConst SB_CERT_OID_DSA_BLAKE2S_256_INT;
    public static TByteArrayConst SB_CERT_OID_MD2_RSAENCRYPTION;
    public static TByteArrayConst SB_CERT_OID_MD5_RSAENCRYPTION;
    public static TByteArrayConst SB_CERT_OID_SHA1_RSAENCRYPTION;
    public static TByteArrayConst SB_CERT_OID_SHA224_RSAENCRYPTION;
    public static TByteArrayConst SB_CERT_OID_SHA256_RSAENCRYPTION;
    public static TByteArrayConst SB_CERT_OID_SHA384_RSAENCRYPTION;
    public static TByteArrayConst SB_CERT_OID_SHA512_RSAENCRYPTION;
    public static TByteArrayConst SB_CERT_OID_SHA3_224_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_SHA3_256_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_SHA3_384_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_SHA3_512_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_BLAKE2S_128_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_BLAKE2S_160_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_BLAKE2S_224_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_BLAKE2S_256_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_BLAKE2B_160_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_BLAKE2B_256_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_BLAKE2B_384_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_BLAKE2B_512_RSAENCRYPTION_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SHA1;
    public static TByteArrayConst SB_CERT_OID_ECDSA_RECOMMENDED;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SHA224;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SHA256;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SHA384;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SHA512;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SPECIFIED;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SHA3_224_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SHA3_256_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SHA3_384_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_SHA3_512_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_BLAKE2S_128_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_BLAKE2S_160_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_BLAKE2S_224_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_BLAKE2S_256_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_BLAKE2B_160_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_BLAKE2B_256_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_BLAKE2B_384_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_BLAKE2B_512_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_SHA1;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_SHA224;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_SHA256;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_SHA384;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_SHA512;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_RIPEMD160;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_SHA3_224_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_SHA3_256_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_SHA3_384_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_SHA3_512_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_128_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_160_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_224_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_256_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_160_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_256_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_384_INT;
    public static TByteArrayConst SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_512_INT;
    public static TByteArrayConst SB_CERT_OID_ECDH_X25519;
    public static TByteArrayConst SB_CERT_OID_ECDH_X448;
    public static TByteArrayConst SB_CERT_OID_EDDSA_ED25519;
    public static TByteArrayConst SB_CERT_OID_EDDSA_ED448;
    public static TByteArrayConst SB_CERT_OID_EDDSA_ED25519_PH;
    public static TByteArrayConst SB_CERT_OID_EDDSA_ED448_PH;
    public static TByteArrayConst SB_CERT_OID_GOST_R3410_1994;
    public static TByteArrayConst SB_CERT_OID_GOST_R3410_2001;
    public static TByteArrayConst SB_CERT_OID_GOST_R3411_WITH_GOST3410_1994;
    public static TByteArrayConst SB_CERT_OID_GOST_R3411_WITH_GOST3410_2001;
    public static TByteArrayConst SB_CERT_OID_SHA1_RSA;
    public static TByteArrayConst SB_CERT_OID_SHA1_DSA;
    public static TByteArrayConst SB_CERT_OID_SHA1;
    public static TByteArrayConst SB_CERT_OID_MD2;
    public static TByteArrayConst SB_CERT_OID_MD5;
    public static TByteArrayConst SB_CMC_OID_PKI_DATA;
    public static TByteArrayConst SB_CMC_OID_PKI_RESPONSE;
    public static TByteArrayConst SB_CMC_OID_STATUS_INFO;
    public static TByteArrayConst SB_CMC_OID_IDENTIFICATION;
    public static TByteArrayConst SB_CMC_OID_IDENTITY_PROOF;
    public static TByteArrayConst SB_CMC_OID_DATA_RETURN;
    public static TByteArrayConst SB_CMC_OID_TRANSACTION_ID;
    public static TByteArrayConst SB_CMC_OID_SENDER_NONCE;
    public static TByteArrayConst SB_CMC_OID_RECIPIENT_NONCE;
    public static TByteArrayConst SB_CMC_OID_ADD_EXTENSIONS;
    public static TByteArrayConst SB_CMC_OID_ENCRYPTED_POP;
    public static TByteArrayConst SB_CMC_OID_DECRYPTED_POP;
    public static TByteArrayConst SB_CMC_OID_LRA_POP_WITNESS;
    public static TByteArrayConst SB_CMC_OID_GET_CERT;
    public static TByteArrayConst SB_CMC_OID_GET_CRL;
    public static TByteArrayConst SB_CMC_OID_REVOKE_REQUEST;
    public static TByteArrayConst SB_CMC_OID_REG_INFO;
    public static TByteArrayConst SB_CMC_OID_RESPONSE_INFO;
    public static TByteArrayConst SB_CMC_OID_QUERY_PENDING;
    public static TByteArrayConst SB_CMC_OID_POP_LINK_RANDOM;
    public static TByteArrayConst SB_CMC_OID_POP_LINK_WITNESS;
    public static TByteArrayConst SB_CMC_OID_POP_LINK_WITNESS_V2;
    public static TByteArrayConst SB_CMC_OID_CONFIRM_CERT_ACCEPTANCE;
    public static TByteArrayConst SB_CMC_OID_STATUS_INFO_V2;
    public static TByteArrayConst SB_CMC_OID_TRUSTED_ANCHORS;
    public static TByteArrayConst SB_CMC_OID_AUTH_DATA;
    public static TByteArrayConst SB_CMC_OID_BATCH_REQUESTS;
    public static TByteArrayConst SB_CMC_OID_BATCH_RESPONSES;
    public static TByteArrayConst SB_CMC_OID_PUBLISH_CERT;
    public static TByteArrayConst SB_CMC_OID_MOD_CERT_TEMPLATE;
    public static TByteArrayConst SB_CMC_OID_CONTROL_PROCESSED;
    public static TByteArrayConst SB_CMC_OID_IDENTITY_PROOF_V2;
    public static TByteArrayConst SB_OID_AEAD_CHACHA20_POLY1305;
    public static TByteArrayConst SB_OID_AES128_GCM;
    public static TByteArrayConst SB_OID_AES192_GCM;
    public static TByteArrayConst SB_OID_AES256_GCM;
    public static TByteArrayConst SB_OID_AES128_CCM;
    public static TByteArrayConst SB_OID_AES192_CCM;
    public static TByteArrayConst SB_OID_AES256_CCM;
    public static TByteArrayConst SpaceByteArray;
    public static TByteArrayConst CommaByteArray;
    public static TByteArrayConst SlashByteArray;
    public static TByteArrayConst ColonByteArray;
    public static TByteArrayConst EqualCharByteArray;
    public static TByteArrayConst DashByteArray;
    public static TByteArrayConst LFByteArray;
    public static TByteArrayConst CRByteArray;
    public static TByteArrayConst LFLFByteArray;
    public static TByteArrayConst CRLFByteArray;
    public static TByteArrayConst CRLFCRLFByteArray;
    public static TByteArrayConst CRCRLFByteArray;
    public static TByteArrayConst CRLFTABByteArray;
    public static TByteArrayConst CRLFSPACEByteArray;
    public static TByteArrayConst CRCRLFCRCRLFByteArray;
    public static TByteArrayConst TwoDashesByteArray;
    public static TByteArrayConst FiveDashesByteArray;
    public static TByteArrayConst BeginLineByteArray;
    public static TByteArrayConst LFEndLineByteArray;
    public static TByteArrayConst CREndLineByteArray;
    public static TByteArrayConst UTF8BOMByteArray;
    public static int[] offsetsFromUTF8;
    public static byte[] firstByteMark;
    public static long MaxInt64;
    public static long TicksPerSec;
    public static long TicksPerMS;
    public static long TicksPerDay;
    public static long TicksPerHour;
    public static long TicksPerMinute;

  static {
    java.lang.String[] LLret_string = new java.lang.String[2];
    system.fpc_initialize_array_unicodestring(LLret_string, 0);
    BooleanStrings = LLret_string;
    SB_OID_RC4 = new TByteArrayConst();
    SB_OID_RSAENCRYPTION = new TByteArrayConst();
    SB_OID_EA_RSA = new TByteArrayConst();
    SB_OID_RSAPSS = new TByteArrayConst();
    SB_OID_RSAOAEP = new TByteArrayConst();
    SB_OID_DSA = new TByteArrayConst();
    SB_OID_DSA_SHA1 = new TByteArrayConst();
    SB_OID_DSA_SHA224 = new TByteArrayConst();
    SB_OID_DSA_SHA256 = new TByteArrayConst();
    SB_OID_DSA_SHA3_224_INT = new TByteArrayConst();
    SB_OID_DSA_SHA3_256_INT = new TByteArrayConst();
    SB_OID_DSA_BLAKE2S_224_INT = new TByteArrayConst();
    SB_OID_DSA_BLAKE2S_256_INT = new TByteArrayConst();
    SB_OID_DSA_ALT = new TByteArrayConst();
    SB_OID_DSA_SHA1_ALT = new TByteArrayConst();
    SB_OID_DH = new TByteArrayConst();
    SB_OID_ELGAMAL = new TByteArrayConst();
    SB_OID_DES_EDE3_CBC = new TByteArrayConst();
    SB_OID_PKCS7_DATA = new TByteArrayConst();
    SB_OID_RC2_CBC = new TByteArrayConst();
    SB_OID_DES_CBC = new TByteArrayConst();
    SB_OID_SHA1_RSAENCRYPTION = new TByteArrayConst();
    SB_OID_SHA1_RSAENCRYPTION2 = new TByteArrayConst();
    SB_OID_SHA224_RSAENCRYPTION = new TByteArrayConst();
    SB_OID_SHA256_RSAENCRYPTION = new TByteArrayConst();
    SB_OID_SHA384_RSAENCRYPTION = new TByteArrayConst();
    SB_OID_SHA512_RSAENCRYPTION = new TByteArrayConst();
    SB_OID_SHA3_224_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_SHA3_256_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_SHA3_384_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_SHA3_512_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_BLAKE2S_128_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_BLAKE2S_160_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_BLAKE2S_224_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_BLAKE2S_256_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_BLAKE2B_160_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_BLAKE2B_256_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_BLAKE2B_384_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_BLAKE2B_512_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_OID_RSASIGNATURE_RIPEMD160 = new TByteArrayConst();
    SB_OID_TSTINFO = new TByteArrayConst();
    SB_OID_AES128_CBC = new TByteArrayConst();
    SB_OID_AES192_CBC = new TByteArrayConst();
    SB_OID_AES256_CBC = new TByteArrayConst();
    SB_OID_SERPENT128_CBC = new TByteArrayConst();
    SB_OID_SERPENT192_CBC = new TByteArrayConst();
    SB_OID_SERPENT256_CBC = new TByteArrayConst();
    SB_OID_CAST5_CBC = new TByteArrayConst();
    SB_OID_BLOWFISH_CBC = new TByteArrayConst();
    SB_OID_CAMELLIA128_CBC = new TByteArrayConst();
    SB_OID_CAMELLIA192_CBC = new TByteArrayConst();
    SB_OID_CAMELLIA256_CBC = new TByteArrayConst();
    SB_OID_SEED = new TByteArrayConst();
    SB_OID_RABBIT = new TByteArrayConst();
    SB_OID_IDENTITY = new TByteArrayConst();
    SB_OID_IDENTITY_ELDOS = new TByteArrayConst();
    SB_OID_TWOFISH128_ELDOS = new TByteArrayConst();
    SB_OID_TWOFISH256_ELDOS = new TByteArrayConst();
    SB_OID_TWOFISH192_ELDOS = new TByteArrayConst();
    SB_OID_CHACHA20_ELDOS = new TByteArrayConst();
    SB_OID_SYMMETRIC_ELDOS = new TByteArrayConst();
    SB_OID_RSASIGNATURE_RIPEMD160_ISO9796 = new TByteArrayConst();
    SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS = new TByteArrayConst();
    SB_OID_MGF1 = new TByteArrayConst();
    SB_OID_MGF1_SHA1 = new TByteArrayConst();
    SB_OID_MGF1_SHA224 = new TByteArrayConst();
    SB_OID_MGF1_SHA256 = new TByteArrayConst();
    SB_OID_MGF1_SHA384 = new TByteArrayConst();
    SB_OID_MGF1_SHA512 = new TByteArrayConst();
    SB_OID_MGF1_RIPEMD160 = new TByteArrayConst();
    SB_OID_MGF1_WHIRLPOOL = new TByteArrayConst();
    SB_OID_OAEP_SRC_SPECIFIED = new TByteArrayConst();
    SB_OID_PBE_MD2_DES = new TByteArrayConst();
    SB_OID_PBE_MD2_RC2 = new TByteArrayConst();
    SB_OID_PBE_MD5_DES = new TByteArrayConst();
    SB_OID_PBE_MD5_RC2 = new TByteArrayConst();
    SB_OID_PBE_SHA1_DES = new TByteArrayConst();
    SB_OID_PBE_SHA1_RC2 = new TByteArrayConst();
    SB_OID_PBES2 = new TByteArrayConst();
    SB_OID_PBKDF2 = new TByteArrayConst();
    SB_OID_PBMAC1 = new TByteArrayConst();
    SB_OID_PBE_SHA1_RC4_128 = new TByteArrayConst();
    SB_OID_PBE_SHA1_RC4_40 = new TByteArrayConst();
    SB_OID_PBE_SHA1_3DES = new TByteArrayConst();
    SB_OID_PBE_SHA1_RC2_128 = new TByteArrayConst();
    SB_OID_PBE_SHA1_RC2_40 = new TByteArrayConst();
    SB_OID_MD2_RSAENCRYPTION = new TByteArrayConst();
    SB_OID_MD4_RSAENCRYPTION = new TByteArrayConst();
    SB_OID_MD5_RSAENCRYPTION = new TByteArrayConst();
    SB_OID_SHA1_RSA = new TByteArrayConst();
    SB_OID_SHA1_DSA = new TByteArrayConst();
    SB_OID_PKCS15 = new TByteArrayConst();
    SB_OID_PWRI_KEK = new TByteArrayConst();
    SB_OID_DATA = new TByteArrayConst();
    SB_OID_MD2 = new TByteArrayConst();
    SB_OID_MD4 = new TByteArrayConst();
    SB_OID_MD5 = new TByteArrayConst();
    SB_OID_SHA1 = new TByteArrayConst();
    SB_OID_SHA224 = new TByteArrayConst();
    SB_OID_SHA256 = new TByteArrayConst();
    SB_OID_SHA384 = new TByteArrayConst();
    SB_OID_SHA512 = new TByteArrayConst();
    SB_OID_SHA3_224 = new TByteArrayConst();
    SB_OID_SHA3_256 = new TByteArrayConst();
    SB_OID_SHA3_384 = new TByteArrayConst();
    SB_OID_SHA3_512 = new TByteArrayConst();
    SB_OID_SHAKE_128 = new TByteArrayConst();
    SB_OID_SHAKE_256 = new TByteArrayConst();
    SB_OID_SHAKE_128_LEN = new TByteArrayConst();
    SB_OID_SHAKE_256_LEN = new TByteArrayConst();
    SB_OID_RIPEMD160 = new TByteArrayConst();
    SB_OID_SSL3 = new TByteArrayConst();
    SB_OID_WHIRLPOOL = new TByteArrayConst();
    SB_OID_POLY1305_ELDOS = new TByteArrayConst();
    SB_OID_BLAKE2S_128 = new TByteArrayConst();
    SB_OID_BLAKE2S_160 = new TByteArrayConst();
    SB_OID_BLAKE2S_224 = new TByteArrayConst();
    SB_OID_BLAKE2S_256 = new TByteArrayConst();
    SB_OID_BLAKE2B_160 = new TByteArrayConst();
    SB_OID_BLAKE2B_256 = new TByteArrayConst();
    SB_OID_BLAKE2B_384 = new TByteArrayConst();
    SB_OID_BLAKE2B_512 = new TByteArrayConst();
    SB_OID_HMACMD5 = new TByteArrayConst();
    SB_OID_HMACSHA1 = new TByteArrayConst();
    SB_OID_HMACSHA1_PKCS = new TByteArrayConst();
    SB_OID_HMACSHA224 = new TByteArrayConst();
    SB_OID_HMACSHA256 = new TByteArrayConst();
    SB_OID_HMACSHA384 = new TByteArrayConst();
    SB_OID_HMACSHA512 = new TByteArrayConst();
    SB_OID_RSA_HMACSHA1 = new TByteArrayConst();
    SB_OID_HMACBLAKE2S_128 = new TByteArrayConst();
    SB_OID_HMACBLAKE2S_160 = new TByteArrayConst();
    SB_OID_HMACBLAKE2S_224 = new TByteArrayConst();
    SB_OID_HMACBLAKE2S_256 = new TByteArrayConst();
    SB_OID_HMACBLAKE2B_160 = new TByteArrayConst();
    SB_OID_HMACBLAKE2B_256 = new TByteArrayConst();
    SB_OID_HMACBLAKE2B_384 = new TByteArrayConst();
    SB_OID_HMACBLAKE2B_512 = new TByteArrayConst();
    SB_OID_UMAC32 = new TByteArrayConst();
    SB_OID_UMAC64 = new TByteArrayConst();
    SB_OID_UMAC96 = new TByteArrayConst();
    SB_OID_UMAC128 = new TByteArrayConst();
    SB_OID_CONTENT_TYPE = new TByteArrayConst();
    SB_OID_MESSAGE_DIGEST = new TByteArrayConst();
    SB_OID_SIGNING_TIME = new TByteArrayConst();
    SB_OID_COUNTER_SIGNATURE = new TByteArrayConst();
    SB_OID_SMIME_CAPABILITIES = new TByteArrayConst();
    SB_OID_TIMESTAMP_TOKEN = new TByteArrayConst();
    SB_OID_SIGNING_CERTIFICATE = new TByteArrayConst();
    SB_OID_SIGNING_CERTIFICATEV2 = new TByteArrayConst();
    SB_OID_CONTENT_HINTS = new TByteArrayConst();
    SB_OID_MIME_TYPE = new TByteArrayConst();
    SB_OID_CONTENT_IDENTIFIER = new TByteArrayConst();
    SB_OID_CONTENT_REFERENCE = new TByteArrayConst();
    SB_OID_SIGNATURE_POLICY = new TByteArrayConst();
    SB_OID_COMMITMENT_TYPE = new TByteArrayConst();
    SB_OID_SIGNER_LOCATION = new TByteArrayConst();
    SB_OID_SIGNER_ATTRIBUTES = new TByteArrayConst();
    SB_OID_SIGNER_ATTRIBUTESV2 = new TByteArrayConst();
    SB_OID_CONTENT_TIMESTAMP = new TByteArrayConst();
    SB_OID_CERTIFICATE_REFS = new TByteArrayConst();
    SB_OID_REVOCATION_REFS = new TByteArrayConst();
    SB_OID_CERTIFICATE_VALUES = new TByteArrayConst();
    SB_OID_REVOCATION_VALUES = new TByteArrayConst();
    SB_OID_ESCTIMESTAMP = new TByteArrayConst();
    SB_OID_CERTCRLTIMESTAMP = new TByteArrayConst();
    SB_OID_ARCHIVETIMESTAMP = new TByteArrayConst();
    SB_OID_ARCHIVETIMESTAMP2 = new TByteArrayConst();
    SB_OID_ARCHIVETIMESTAMP3 = new TByteArrayConst();
    SB_OID_ATSHASHINDEX = new TByteArrayConst();
    SB_OID_SIGNATURE_POLICY_STORE = new TByteArrayConst();
    SB_OID_ATSHASHINDEXV2 = new TByteArrayConst();
    SB_OID_SPC_INDIRECT_DATA = new TByteArrayConst();
    SB_OID_SPC_SP_AGENCY_INFO = new TByteArrayConst();
    SB_OID_SPC_STATEMENT_TYPE_OBJID = new TByteArrayConst();
    SB_OID_SPC_STATEMENT_TYPE = new TByteArrayConst();
    SB_OID_SPC_SP_OPUS_INFO = new TByteArrayConst();
    SB_OID_SPC_PE_IMAGE_DATA = new TByteArrayConst();
    SB_OID_SPC_MINIMAL_CRITERIA = new TByteArrayConst();
    SB_OID_SPC_FINANCIAL_CRITERIA = new TByteArrayConst();
    SB_OID_SPC_LINK = new TByteArrayConst();
    SB_OID_SPC_HASH_INFO = new TByteArrayConst();
    SB_OID_SPC_SIPINFO = new TByteArrayConst();
    SB_OID_SPC_CERT_EXTENSIONS = new TByteArrayConst();
    SB_OID_SPC_RAW_FILE_DATA = new TByteArrayConst();
    SB_OID_SPC_STRUCTURED_STORAGE_DATA = new TByteArrayConst();
    SB_OID_SPC_JAVA_CLASS_DATA = new TByteArrayConst();
    SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE = new TByteArrayConst();
    SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE = new TByteArrayConst();
    SB_OID_SPC_CAB_DATA = new TByteArrayConst();
    SB_OID_SPC_NESTED_SIGNATURE = new TByteArrayConst();
    SB_OID_SPC_TIMESTAMP_REQUEST = new TByteArrayConst();
    SB_OID_SPC_RFC3161_TIMESTAMP = new TByteArrayConst();
    SB_OID_QT_CPS = new TByteArrayConst();
    SB_OID_QT_UNOTICE = new TByteArrayConst();
    SB_OID_SERVER_AUTH = new TByteArrayConst();
    SB_OID_CLIENT_AUTH = new TByteArrayConst();
    SB_OID_CODE_SIGNING = new TByteArrayConst();
    SB_OID_EMAIL_PROT = new TByteArrayConst();
    SB_OID_TIME_STAMPING = new TByteArrayConst();
    SB_OID_OCSP_SIGNING = new TByteArrayConst();
    SB_OID_SMART_CARD_LOGON = new TByteArrayConst();
    SB_OID_KEY_PURPOSE_CLIENT_AUTH = new TByteArrayConst();
    SB_OID_KEY_PURPOSE_KDC = new TByteArrayConst();
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u0082\u0037\u0014\u0002\u0002", (short)(0)))).fpcDeepCopy(SB_OID_SMART_CARD_LOGON);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0005\u0002\u0003\u0004", (short)(0)))).fpcDeepCopy(SB_OID_KEY_PURPOSE_CLIENT_AUTH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0005\u0002\u0003\u0005", (short)(0)))).fpcDeepCopy(SB_OID_KEY_PURPOSE_KDC);
    SB_OID_ACCESS_METHOD_OCSP = new TByteArrayConst();
    SB_OID_ACCESS_METHOD_CAISSUER = new TByteArrayConst();
    SB_OID_UNSTRUCTURED_NAME = new TByteArrayConst();
    SB_OID_CERT_EXTENSIONS = new TByteArrayConst();
    SB_OID_CERT_EXTENSIONS_MS = new TByteArrayConst();
    SB_OID_GOST_28147_1989 = new TByteArrayConst();
    SB_OID_GOST_28147_1989_MAC = new TByteArrayConst();
    SB_OID_GOST_R3410_2001 = new TByteArrayConst();
    SB_OID_GOST_R3410_1994 = new TByteArrayConst();
    SB_OID_GOST_R3410_1994_DH = new TByteArrayConst();
    SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001 = new TByteArrayConst();
    SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994 = new TByteArrayConst();
    SB_OID_GOST_R3411_1994 = new TByteArrayConst();
    SB_OID_GOST_R3411_1994_HMAC = new TByteArrayConst();
    SB_OID_GOST_28147_1989_PARAM_CP_TEST = new TByteArrayConst();
    SB_OID_GOST_28147_1989_PARAM_CP_A = new TByteArrayConst();
    SB_OID_GOST_28147_1989_PARAM_CP_B = new TByteArrayConst();
    SB_OID_GOST_28147_1989_PARAM_CP_C = new TByteArrayConst();
    SB_OID_GOST_28147_1989_PARAM_CP_D = new TByteArrayConst();
    SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_11 = new TByteArrayConst();
    SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_10 = new TByteArrayConst();
    SB_OID_GOST_28147_1989_PARAM_CP_RIC_1 = new TByteArrayConst();
    SB_OID_GOST_R3411_1994_PARAM_CP_TEST = new TByteArrayConst();
    SB_OID_GOST_R3411_1994_PARAM_CP = new TByteArrayConst();
    SB_OID_GOST_R3410_1994_PARAM_CP_TEST = new TByteArrayConst();
    SB_OID_GOST_R3410_1994_PARAM_CP_A = new TByteArrayConst();
    SB_OID_GOST_R3410_1994_PARAM_CP_B = new TByteArrayConst();
    SB_OID_GOST_R3410_1994_PARAM_CP_C = new TByteArrayConst();
    SB_OID_GOST_R3410_1994_PARAM_CP_D = new TByteArrayConst();
    SB_OID_GOST_R3410_1994_PARAM_CP_XCHA = new TByteArrayConst();
    SB_OID_GOST_R3410_1994_PARAM_CP_XCHB = new TByteArrayConst();
    SB_OID_GOST_R3410_1994_PARAM_CP_XCHC = new TByteArrayConst();
    SB_OID_FLD_CUSTOM = new TByteArrayConst();
    SB_OID_FLD_TYPE_FP = new TByteArrayConst();
    SB_OID_FLD_TYPE_F2M = new TByteArrayConst();
    SB_OID_FLD_BASIS_N = new TByteArrayConst();
    SB_OID_FLD_BASIS_T = new TByteArrayConst();
    SB_OID_FLD_BASIS_P = new TByteArrayConst();
    SB_OID_EC_KEY = new TByteArrayConst();
    SB_OID_ECDH = new TByteArrayConst();
    SB_OID_ECMQV = new TByteArrayConst();
    SB_OID_ECDSA_SHA1 = new TByteArrayConst();
    SB_OID_ECDSA_RECOMMENDED = new TByteArrayConst();
    SB_OID_ECDSA_SHA224 = new TByteArrayConst();
    SB_OID_ECDSA_SHA256 = new TByteArrayConst();
    SB_OID_ECDSA_SHA384 = new TByteArrayConst();
    SB_OID_ECDSA_SHA512 = new TByteArrayConst();
    SB_OID_ECDSA_SPECIFIED = new TByteArrayConst();
    SB_OID_ECDSA_SHA3_224_INT = new TByteArrayConst();
    SB_OID_ECDSA_SHA3_256_INT = new TByteArrayConst();
    SB_OID_ECDSA_SHA3_384_INT = new TByteArrayConst();
    SB_OID_ECDSA_SHA3_512_INT = new TByteArrayConst();
    SB_OID_ECDSA_BLAKE2S_128_INT = new TByteArrayConst();
    SB_OID_ECDSA_BLAKE2S_160_INT = new TByteArrayConst();
    SB_OID_ECDSA_BLAKE2S_224_INT = new TByteArrayConst();
    SB_OID_ECDSA_BLAKE2S_256_INT = new TByteArrayConst();
    SB_OID_ECDSA_BLAKE2B_160_INT = new TByteArrayConst();
    SB_OID_ECDSA_BLAKE2B_256_INT = new TByteArrayConst();
    SB_OID_ECDSA_BLAKE2B_384_INT = new TByteArrayConst();
    SB_OID_ECDSA_BLAKE2B_512_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_SHA1 = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_SHA224 = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_SHA256 = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_SHA384 = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_SHA512 = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_RIPEMD160 = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_SHA3_224_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_SHA3_256_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_SHA3_384_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_SHA3_512_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT = new TByteArrayConst();
    SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT = new TByteArrayConst();
    SB_OID_EC_CUSTOM = new TByteArrayConst();
    SB_OID_EC_C2PNB163V1 = new TByteArrayConst();
    SB_OID_EC_C2PNB163V2 = new TByteArrayConst();
    SB_OID_EC_C2PNB163V3 = new TByteArrayConst();
    SB_OID_EC_C2PNB176W1 = new TByteArrayConst();
    SB_OID_EC_C2TNB191V1 = new TByteArrayConst();
    SB_OID_EC_C2TNB191V2 = new TByteArrayConst();
    SB_OID_EC_C2TNB191V3 = new TByteArrayConst();
    SB_OID_EC_C2ONB191V4 = new TByteArrayConst();
    SB_OID_EC_C2ONB191V5 = new TByteArrayConst();
    SB_OID_EC_C2PNB208W1 = new TByteArrayConst();
    SB_OID_EC_C2TNB239V1 = new TByteArrayConst();
    SB_OID_EC_C2TNB239V2 = new TByteArrayConst();
    SB_OID_EC_C2TNB239V3 = new TByteArrayConst();
    SB_OID_EC_C2ONB239V4 = new TByteArrayConst();
    SB_OID_EC_C2ONB239V5 = new TByteArrayConst();
    SB_OID_EC_C2PNB272W1 = new TByteArrayConst();
    SB_OID_EC_C2PNB304W1 = new TByteArrayConst();
    SB_OID_EC_C2TNB359V1 = new TByteArrayConst();
    SB_OID_EC_C2PNB368W1 = new TByteArrayConst();
    SB_OID_EC_C2TNB431R1 = new TByteArrayConst();
    SB_OID_EC_PRIME192V1 = new TByteArrayConst();
    SB_OID_EC_PRIME192V2 = new TByteArrayConst();
    SB_OID_EC_PRIME192V3 = new TByteArrayConst();
    SB_OID_EC_PRIME239V1 = new TByteArrayConst();
    SB_OID_EC_PRIME239V2 = new TByteArrayConst();
    SB_OID_EC_PRIME239V3 = new TByteArrayConst();
    SB_OID_EC_PRIME256V1 = new TByteArrayConst();
    SB_OID_EC_SECP112R1 = new TByteArrayConst();
    SB_OID_EC_SECP112R2 = new TByteArrayConst();
    SB_OID_EC_SECP128R1 = new TByteArrayConst();
    SB_OID_EC_SECP128R2 = new TByteArrayConst();
    SB_OID_EC_SECP160K1 = new TByteArrayConst();
    SB_OID_EC_SECP160R1 = new TByteArrayConst();
    SB_OID_EC_SECP160R2 = new TByteArrayConst();
    SB_OID_EC_SECP192K1 = new TByteArrayConst();
    SB_OID_EC_SECP192R1 = new TByteArrayConst();
    SB_OID_EC_SECP224K1 = new TByteArrayConst();
    SB_OID_EC_SECP224R1 = new TByteArrayConst();
    SB_OID_EC_SECP256K1 = new TByteArrayConst();
    SB_OID_EC_SECP256R1 = new TByteArrayConst();
    SB_OID_EC_SECP384R1 = new TByteArrayConst();
    SB_OID_EC_SECP521R1 = new TByteArrayConst();
    SB_OID_EC_SECT113R1 = new TByteArrayConst();
    SB_OID_EC_SECT113R2 = new TByteArrayConst();
    SB_OID_EC_SECT131R1 = new TByteArrayConst();
    SB_OID_EC_SECT131R2 = new TByteArrayConst();
    SB_OID_EC_SECT163K1 = new TByteArrayConst();
    SB_OID_EC_SECT163R1 = new TByteArrayConst();
    SB_OID_EC_SECT163R2 = new TByteArrayConst();
    SB_OID_EC_SECT193R1 = new TByteArrayConst();
    SB_OID_EC_SECT193R2 = new TByteArrayConst();
    SB_OID_EC_SECT233K1 = new TByteArrayConst();
    SB_OID_EC_SECT233R1 = new TByteArrayConst();
    SB_OID_EC_SECT239K1 = new TByteArrayConst();
    SB_OID_EC_SECT283K1 = new TByteArrayConst();
    SB_OID_EC_SECT283R1 = new TByteArrayConst();
    SB_OID_EC_SECT409K1 = new TByteArrayConst();
    SB_OID_EC_SECT409R1 = new TByteArrayConst();
    SB_OID_EC_SECT571K1 = new TByteArrayConst();
    SB_OID_EC_SECT571R1 = new TByteArrayConst();
    SB_OID_EC_GOST_CP_TEST = new TByteArrayConst();
    SB_OID_EC_GOST_CP_A = new TByteArrayConst();
    SB_OID_EC_GOST_CP_B = new TByteArrayConst();
    SB_OID_EC_GOST_CP_C = new TByteArrayConst();
    SB_OID_EC_GOST_CP_XCHA = new TByteArrayConst();
    SB_OID_EC_GOST_CP_XCHB = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP160R1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP160T1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP192R1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP192T1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP224R1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP224T1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP256R1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP256T1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP320R1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP320T1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP384R1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP384T1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP512R1 = new TByteArrayConst();
    SB_OID_EC_BRAINPOOLP512T1 = new TByteArrayConst();
    SB_OID_EC_CURVE25519_OLD = new TByteArrayConst();
    SB_OID_EC_CURVE25519 = new TByteArrayConst();
    SB_OID_EC_CURVE448 = new TByteArrayConst();
    SB_OID_EC_CURVE25519_PH = new TByteArrayConst();
    SB_OID_EC_CURVE448_PH = new TByteArrayConst();
    SB_OID_EDDSA_PUBLIC_KEY = new TByteArrayConst();
    SB_OID_EDDSA_SIGNATURE = new TByteArrayConst();
    SB_OID_ECDH_X25519 = new TByteArrayConst();
    SB_OID_ECDH_X448 = new TByteArrayConst();
    SB_OID_EDDSA_ED25519 = new TByteArrayConst();
    SB_OID_EDDSA_ED448 = new TByteArrayConst();
    SB_OID_EDDSA_ED25519_PH = new TByteArrayConst();
    SB_OID_EDDSA_ED448_PH = new TByteArrayConst();
    SB_OID_ELDOSCORP_BASE = new TByteArrayConst();
    SB_OID_ELDOS_PKI = new TByteArrayConst();
    SB_OID_ELDOS_ALGS = new TByteArrayConst();
    SB_OID_ELDOS_DATASTORAGE = new TByteArrayConst();
    SB_OID_ELDOS_KEYSTORAGE = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_NULL = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_PKEY = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_SKEY = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_SKEY_AEAD = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_DGST = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_HMAC = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_COMPR = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_HMAC_SHA3 = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_HMAC_SHA3_224 = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_HMAC_SHA3_256 = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_HMAC_SHA3_384 = new TByteArrayConst();
    SB_OID_ELDOS_ALGS_HMAC_SHA3_512 = new TByteArrayConst();
    SB_CERT_OID_COMMON_NAME = new TByteArrayConst();
    SB_CERT_OID_SURNAME = new TByteArrayConst();
    SB_CERT_OID_COUNTRY = new TByteArrayConst();
    SB_CERT_OID_LOCALITY = new TByteArrayConst();
    SB_CERT_OID_STATE_OR_PROVINCE = new TByteArrayConst();
    SB_CERT_OID_ORGANIZATION = new TByteArrayConst();
    SB_CERT_OID_ORGANIZATION_UNIT = new TByteArrayConst();
    SB_CERT_OID_TITLE = new TByteArrayConst();
    SB_CERT_OID_NAME = new TByteArrayConst();
    SB_CERT_OID_GIVEN_NAME = new TByteArrayConst();
    SB_CERT_OID_INITIALS = new TByteArrayConst();
    SB_CERT_OID_GENERATION_QUALIFIER = new TByteArrayConst();
    SB_CERT_OID_DN_QUALIFIER = new TByteArrayConst();
    SB_CERT_OID_EMAIL = new TByteArrayConst();
    SB_CERT_OID_STREET_ADDRESS = new TByteArrayConst();
    SB_CERT_OID_POSTAL_ADDRESS = new TByteArrayConst();
    SB_CERT_OID_POSTAL_CODE = new TByteArrayConst();
    SB_CERT_OID_POST_OFFICE_BOX = new TByteArrayConst();
    SB_CERT_OID_PHYSICAL_DELIVERY_OFFICE_NAME = new TByteArrayConst();
    SB_CERT_OID_TELEPHONE_NUMBER = new TByteArrayConst();
    SB_CERT_OID_TELEX_NUMBER = new TByteArrayConst();
    SB_CERT_OID_TELEX_TERMINAL_ID = new TByteArrayConst();
    SB_CERT_OID_FACIMILE_PHONE_NUMBER = new TByteArrayConst();
    SB_CERT_OID_X12_ADDRESS = new TByteArrayConst();
    SB_CERT_OID_INTERNATIONAL_ISDN_NUMBER = new TByteArrayConst();
    SB_CERT_OID_REGISTERED_ADDRESS = new TByteArrayConst();
    SB_CERT_OID_DESTINATION_INDICATOR = new TByteArrayConst();
    SB_CERT_OID_PREFERRED_DELIVERY_METHOD = new TByteArrayConst();
    SB_CERT_OID_PRESENTATION_ADDRESS = new TByteArrayConst();
    SB_CERT_OID_SUPPORTED_APPLICATION_CONTEXT = new TByteArrayConst();
    SB_CERT_OID_MEMBER = new TByteArrayConst();
    SB_CERT_OID_OWNER = new TByteArrayConst();
    SB_CERT_OID_ROLE_OCCUPENT = new TByteArrayConst();
    SB_CERT_OID_SEE_ALSO = new TByteArrayConst();
    SB_CERT_OID_USER_PASSWORD = new TByteArrayConst();
    SB_CERT_OID_USER_CERTIFICATE = new TByteArrayConst();
    SB_CERT_OID_CA_CERTIFICATE = new TByteArrayConst();
    SB_CERT_OID_AUTHORITY_REVOCATION_LIST = new TByteArrayConst();
    SB_CERT_OID_CERTIFICATE_REVOCATION_LIST = new TByteArrayConst();
    SB_CERT_OID_CERTIFICATE_PAIR = new TByteArrayConst();
    SB_CERT_OID_UNIQUE_IDENTIFIER = new TByteArrayConst();
    SB_CERT_OID_ENHANCED_SEARCH_GUIDE = new TByteArrayConst();
    SB_CERT_OID_OBJECT_CLASS = new TByteArrayConst();
    SB_CERT_OID_ALIASED_ENTRY_NAME = new TByteArrayConst();
    SB_CERT_OID_KNOWLEDGE_INFORMATION = new TByteArrayConst();
    SB_CERT_OID_SERIAL_NUMBER = new TByteArrayConst();
    SB_CERT_OID_DESCRIPTION = new TByteArrayConst();
    SB_CERT_OID_SEARCH_GUIDE = new TByteArrayConst();
    SB_CERT_OID_BUSINESS_CATEGORY = new TByteArrayConst();
    SB_CERT_OID_PROTOCOL_INFORMATION = new TByteArrayConst();
    SB_CERT_OID_DISTINGUISHED_NAME = new TByteArrayConst();
    SB_CERT_OID_UNIQUE_MEMBER = new TByteArrayConst();
    SB_CERT_OID_HOUSE_IDENTIFIER = new TByteArrayConst();
    SB_CERT_OID_SUPPORTED_ALGORITHMS = new TByteArrayConst();
    SB_CERT_OID_DELTA_REVOCATION_LIST = new TByteArrayConst();
    SB_CERT_OID_ATTRIBUTE_CERTIFICATE = new TByteArrayConst();
    SB_CERT_OID_PSEUDONYM = new TByteArrayConst();
    SB_CERT_OID_PERMANENT_IDENTIFIER = new TByteArrayConst();
    SB_CERT_OID_USER_ID = new TByteArrayConst();
    SB_CERT_OID_DOMAIN_COMPONENT = new TByteArrayConst();
    SB_CERT_OID_CA_OCSP = new TByteArrayConst();
    SB_CERT_OID_CA_ISSUER = new TByteArrayConst();
    SB_CERT_OID_RSAENCRYPTION = new TByteArrayConst();
    SB_CERT_OID_RSAOAEP = new TByteArrayConst();
    SB_CERT_OID_RSAPSS = new TByteArrayConst();
    SB_CERT_OID_DSA = new TByteArrayConst();
    SB_CERT_OID_DH = new TByteArrayConst();
    SB_CERT_OID_DSA_SHA1 = new TByteArrayConst();
    SB_CERT_OID_DSA_SHA224 = new TByteArrayConst();
    SB_CERT_OID_DSA_SHA256 = new TByteArrayConst();
    SB_CERT_OID_DSA_SHA3_224_INT = new TByteArrayConst();
    SB_CERT_OID_DSA_SHA3_256_INT = new TByteArrayConst();
    SB_CERT_OID_DSA_BLAKE2S_224_INT = new TByteArrayConst();
    SB_CERT_OID_DSA_BLAKE2S_256_INT = new TByteArrayConst();
    SB_CERT_OID_MD2_RSAENCRYPTION = new TByteArrayConst();
    SB_CERT_OID_MD5_RSAENCRYPTION = new TByteArrayConst();
    SB_CERT_OID_SHA1_RSAENCRYPTION = new TByteArrayConst();
    SB_CERT_OID_SHA224_RSAENCRYPTION = new TByteArrayConst();
    SB_CERT_OID_SHA256_RSAENCRYPTION = new TByteArrayConst();
    SB_CERT_OID_SHA384_RSAENCRYPTION = new TByteArrayConst();
    SB_CERT_OID_SHA512_RSAENCRYPTION = new TByteArrayConst();
    SB_CERT_OID_SHA3_224_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_SHA3_256_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_SHA3_384_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_SHA3_512_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_BLAKE2S_128_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_BLAKE2S_160_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_BLAKE2S_224_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_BLAKE2S_256_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_BLAKE2B_160_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_BLAKE2B_256_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_BLAKE2B_384_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_BLAKE2B_512_RSAENCRYPTION_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SHA1 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_RECOMMENDED = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SHA224 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SHA256 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SHA384 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SHA512 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SPECIFIED = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SHA3_224_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SHA3_256_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SHA3_384_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_SHA3_512_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_BLAKE2S_128_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_BLAKE2S_160_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_BLAKE2S_224_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_BLAKE2S_256_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_BLAKE2B_160_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_BLAKE2B_256_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_BLAKE2B_384_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_BLAKE2B_512_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_SHA1 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_SHA224 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_SHA256 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_SHA384 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_SHA512 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_RIPEMD160 = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_SHA3_224_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_SHA3_256_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_SHA3_384_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_SHA3_512_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_128_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_160_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_224_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_256_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_160_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_256_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_384_INT = new TByteArrayConst();
    SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_512_INT = new TByteArrayConst();
    SB_CERT_OID_ECDH_X25519 = new TByteArrayConst();
    SB_CERT_OID_ECDH_X448 = new TByteArrayConst();
    SB_CERT_OID_EDDSA_ED25519 = new TByteArrayConst();
    SB_CERT_OID_EDDSA_ED448 = new TByteArrayConst();
    SB_CERT_OID_EDDSA_ED25519_PH = new TByteArrayConst();
    SB_CERT_OID_EDDSA_ED448_PH = new TByteArrayConst();
    SB_CERT_OID_GOST_R3410_1994 = new TByteArrayConst();
    SB_CERT_OID_GOST_R3410_2001 = new TByteArrayConst();
    SB_CERT_OID_GOST_R3411_WITH_GOST3410_1994 = new TByteArrayConst();
    SB_CERT_OID_GOST_R3411_WITH_GOST3410_2001 = new TByteArrayConst();
    SB_CERT_OID_SHA1_RSA = new TByteArrayConst();
    SB_CERT_OID_SHA1_DSA = new TByteArrayConst();
    SB_CERT_OID_SHA1 = new TByteArrayConst();
    SB_CERT_OID_MD2 = new TByteArrayConst();
    SB_CERT_OID_MD5 = new TByteArrayConst();
    SB_CMC_OID_PKI_DATA = new TByteArrayConst();
    SB_CMC_OID_PKI_RESPONSE = new TByteArrayConst();
    SB_CMC_OID_STATUS_INFO = new TByteArrayConst();
    SB_CMC_OID_IDENTIFICATION = new TByteArrayConst();
    SB_CMC_OID_IDENTITY_PROOF = new TByteArrayConst();
    SB_CMC_OID_DATA_RETURN = new TByteArrayConst();
    SB_CMC_OID_TRANSACTION_ID = new TByteArrayConst();
    SB_CMC_OID_SENDER_NONCE = new TByteArrayConst();
    SB_CMC_OID_RECIPIENT_NONCE = new TByteArrayConst();
    SB_CMC_OID_ADD_EXTENSIONS = new TByteArrayConst();
    SB_CMC_OID_ENCRYPTED_POP = new TByteArrayConst();
    SB_CMC_OID_DECRYPTED_POP = new TByteArrayConst();
    SB_CMC_OID_LRA_POP_WITNESS = new TByteArrayConst();
    SB_CMC_OID_GET_CERT = new TByteArrayConst();
    SB_CMC_OID_GET_CRL = new TByteArrayConst();
    SB_CMC_OID_REVOKE_REQUEST = new TByteArrayConst();
    SB_CMC_OID_REG_INFO = new TByteArrayConst();
    SB_CMC_OID_RESPONSE_INFO = new TByteArrayConst();
    SB_CMC_OID_QUERY_PENDING = new TByteArrayConst();
    SB_CMC_OID_POP_LINK_RANDOM = new TByteArrayConst();
    SB_CMC_OID_POP_LINK_WITNESS = new TByteArrayConst();
    SB_CMC_OID_POP_LINK_WITNESS_V2 = new TByteArrayConst();
    SB_CMC_OID_CONFIRM_CERT_ACCEPTANCE = new TByteArrayConst();
    SB_CMC_OID_STATUS_INFO_V2 = new TByteArrayConst();
    SB_CMC_OID_TRUSTED_ANCHORS = new TByteArrayConst();
    SB_CMC_OID_AUTH_DATA = new TByteArrayConst();
    SB_CMC_OID_BATCH_REQUESTS = new TByteArrayConst();
    SB_CMC_OID_BATCH_RESPONSES = new TByteArrayConst();
    SB_CMC_OID_PUBLISH_CERT = new TByteArrayConst();
    SB_CMC_OID_MOD_CERT_TEMPLATE = new TByteArrayConst();
    SB_CMC_OID_CONTROL_PROCESSED = new TByteArrayConst();
    SB_CMC_OID_IDENTITY_PROOF_V2 = new TByteArrayConst();
    SB_OID_AEAD_CHACHA20_POLY1305 = new TByteArrayConst();
    SB_OID_AES128_GCM = new TByteArrayConst();
    SB_OID_AES192_GCM = new TByteArrayConst();
    SB_OID_AES256_GCM = new TByteArrayConst();
    SB_OID_AES128_CCM = new TByteArrayConst();
    SB_OID_AES192_CCM = new TByteArrayConst();
    SB_OID_AES256_CCM = new TByteArrayConst();
    SpaceByteArray = new TByteArrayConst();
    CommaByteArray = new TByteArrayConst();
    SlashByteArray = new TByteArrayConst();
    ColonByteArray = new TByteArrayConst();
    EqualCharByteArray = new TByteArrayConst();
    DashByteArray = new TByteArrayConst();
    LFByteArray = new TByteArrayConst();
    CRByteArray = new TByteArrayConst();
    LFLFByteArray = new TByteArrayConst();
    CRLFByteArray = new TByteArrayConst();
    CRLFCRLFByteArray = new TByteArrayConst();
    CRCRLFByteArray = new TByteArrayConst();
    CRLFTABByteArray = new TByteArrayConst();
    CRLFSPACEByteArray = new TByteArrayConst();
    CRCRLFCRCRLFByteArray = new TByteArrayConst();
    TwoDashesByteArray = new TByteArrayConst();
    FiveDashesByteArray = new TByteArrayConst();
    BeginLineByteArray = new TByteArrayConst();
    LFEndLineByteArray = new TByteArrayConst();
    CREndLineByteArray = new TByteArrayConst();
    UTF8BOMByteArray = new TByteArrayConst();
    offsetsFromUTF8 = new int[6];
    firstByteMark = new byte[7];
    // Base64 alphabet
    EncArr[0] = (char)(65	/*'A'*/);
    EncArr[1] = (char)(66	/*'B'*/);
    EncArr[2] = (char)(67	/*'C'*/);
    EncArr[3] = (char)(68	/*'D'*/);
    EncArr[4] = (char)(69	/*'E'*/);
    EncArr[5] = (char)(70	/*'F'*/);
    EncArr[6] = (char)(71	/*'G'*/);
    EncArr[7] = (char)(72	/*'H'*/);
    EncArr[8] = (char)(73	/*'I'*/);
    EncArr[9] = (char)(74	/*'J'*/);
    EncArr[10] = (char)(75	/*'K'*/);
    EncArr[11] = (char)(76	/*'L'*/);
    EncArr[12] = (char)(77	/*'M'*/);
    EncArr[13] = (char)(78	/*'N'*/);
    EncArr[14] = (char)(79	/*'O'*/);
    EncArr[15] = (char)(80	/*'P'*/);
    EncArr[16] = (char)(81	/*'Q'*/);
    EncArr[17] = (char)(82	/*'R'*/);
    EncArr[18] = (char)(83	/*'S'*/);
    EncArr[19] = (char)(84	/*'T'*/);
    EncArr[20] = (char)(85	/*'U'*/);
    EncArr[21] = (char)(86	/*'V'*/);
    EncArr[22] = (char)(87	/*'W'*/);
    EncArr[23] = (char)(88	/*'X'*/);
    EncArr[24] = (char)(89	/*'Y'*/);
    EncArr[25] = (char)(90	/*'Z'*/);
    EncArr[26] = (char)(97	/*'a'*/);
    EncArr[27] = (char)(98	/*'b'*/);
    EncArr[28] = (char)(99	/*'c'*/);
    EncArr[29] = (char)(100	/*'d'*/);
    EncArr[30] = (char)(101	/*'e'*/);
    EncArr[31] = (char)(102	/*'f'*/);
    EncArr[32] = (char)(103	/*'g'*/);
    EncArr[33] = (char)(104	/*'h'*/);
    EncArr[34] = (char)(105	/*'i'*/);
    EncArr[35] = (char)(106	/*'j'*/);
    EncArr[36] = (char)(107	/*'k'*/);
    EncArr[37] = (char)(108	/*'l'*/);
    EncArr[38] = (char)(109	/*'m'*/);
    EncArr[39] = (char)(110	/*'n'*/);
    EncArr[40] = (char)(111	/*'o'*/);
    EncArr[41] = (char)(112	/*'p'*/);
    EncArr[42] = (char)(113	/*'q'*/);
    EncArr[43] = (char)(114	/*'r'*/);
    EncArr[44] = (char)(115	/*'s'*/);
    EncArr[45] = (char)(116	/*'t'*/);
    EncArr[46] = (char)(117	/*'u'*/);
    EncArr[47] = (char)(118	/*'v'*/);
    EncArr[48] = (char)(119	/*'w'*/);
    EncArr[49] = (char)(120	/*'x'*/);
    EncArr[50] = (char)(121	/*'y'*/);
    EncArr[51] = (char)(122	/*'z'*/);
    EncArr[52] = (char)(48	/*'0'*/);
    EncArr[53] = (char)(49	/*'1'*/);
    EncArr[54] = (char)(50	/*'2'*/);
    EncArr[55] = (char)(51	/*'3'*/);
    EncArr[56] = (char)(52	/*'4'*/);
    EncArr[57] = (char)(53	/*'5'*/);
    EncArr[58] = (char)(54	/*'6'*/);
    EncArr[59] = (char)(55	/*'7'*/);
    EncArr[60] = (char)(56	/*'8'*/);
    EncArr[61] = (char)(57	/*'9'*/);
    EncArr[62] = (char)(43	/*'+'*/);
    EncArr[63] = (char)(47	/*'/'*/);
    // Upper-case hexadecimal digits
    HexChars[0] = (char)(48	/*'0'*/);
    HexChars[1] = (char)(49	/*'1'*/);
    HexChars[2] = (char)(50	/*'2'*/);
    HexChars[3] = (char)(51	/*'3'*/);
    HexChars[4] = (char)(52	/*'4'*/);
    HexChars[5] = (char)(53	/*'5'*/);
    HexChars[6] = (char)(54	/*'6'*/);
    HexChars[7] = (char)(55	/*'7'*/);
    HexChars[8] = (char)(56	/*'8'*/);
    HexChars[9] = (char)(57	/*'9'*/);
    HexChars[10] = (char)(65	/*'A'*/);
    HexChars[11] = (char)(66	/*'B'*/);
    HexChars[12] = (char)(67	/*'C'*/);
    HexChars[13] = (char)(68	/*'D'*/);
    HexChars[14] = (char)(69	/*'E'*/);
    HexChars[15] = (char)(70	/*'F'*/);
    BooleanStrings[0] = "";
    BooleanStrings[1] = "";
    MaxInt64 = Long.MAX_VALUE;
    TicksPerSec = 10000000L;
    TicksPerMS = 10000L;
    TicksPerDay = TicksPerSec*(long)(86400);
    TicksPerHour = TicksPerSec*(long)(3600);
    TicksPerMinute = TicksPerSec*(long)(60);
    system.fpc_tcon_cardinal_array_from_string("", offsetsFromUTF8, 0, 6);
    system.fpc_tcon_byte_array_from_string("", firstByteMark, 0, 7);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(String.valueOf((char)SpaceByteArray_STR), (short)(0)))).fpcDeepCopy(SpaceByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(String.valueOf((char)CommaByteArray_STR), (short)(0)))).fpcDeepCopy(CommaByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(String.valueOf((char)SlashByteArray_STR), (short)(0)))).fpcDeepCopy(SlashByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(String.valueOf((char)ColonByteArray_STR), (short)(0)))).fpcDeepCopy(ColonByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(String.valueOf((char)EqualCharByteArray_STR), (short)(0)))).fpcDeepCopy(EqualCharByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(String.valueOf((char)DashByteArray_STR), (short)(0)))).fpcDeepCopy(DashByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(String.valueOf((char)LFByteArray_STR), (short)(0)))).fpcDeepCopy(LFByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(String.valueOf((char)CRByteArray_STR), (short)(0)))).fpcDeepCopy(CRByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(LFLFByteArray_STR, (short)(0)))).fpcDeepCopy(LFLFByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(CRLFByteArray_STR, (short)(0)))).fpcDeepCopy(CRLFByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(CRLFCRLFByteArray_STR, (short)(0)))).fpcDeepCopy(CRLFCRLFByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(CRCRLFByteArray_STR, (short)(0)))).fpcDeepCopy(CRCRLFByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(CRLFTABByteArray_STR, (short)(0)))).fpcDeepCopy(CRLFTABByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(CRLFSPACEByteArray_STR, (short)(0)))).fpcDeepCopy(CRLFSPACEByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(CRCRLFCRCRLFByteArray_STR, (short)(0)))).fpcDeepCopy(CRCRLFCRCRLFByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(TwoDashesByteArray_STR, (short)(0)))).fpcDeepCopy(TwoDashesByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(FiveDashesByteArray_STR, (short)(0)))).fpcDeepCopy(FiveDashesByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(BeginLineByteArray_STR, (short)(0)))).fpcDeepCopy(BeginLineByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(LFEndLineByteArray_STR, (short)(0)))).fpcDeepCopy(LFEndLineByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(CREndLineByteArray_STR, (short)(0)))).fpcDeepCopy(CREndLineByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(UTF8BOMByteArray_STR, (short)(0)))).fpcDeepCopy(UTF8BOMByteArray);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0003\u0004", (short)(0)))).fpcDeepCopy(SB_OID_RC4);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0001", (short)(0)))).fpcDeepCopy(SB_OID_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EA_RSA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\n", (short)(0)))).fpcDeepCopy(SB_OID_RSAPSS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0007", (short)(0)))).fpcDeepCopy(SB_OID_RSAOAEP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u0038\u0004\u0001", (short)(0)))).fpcDeepCopy(SB_OID_DSA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u0038\u0004\u0003", (short)(0)))).fpcDeepCopy(SB_OID_DSA_SHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0003\u0001", (short)(0)))).fpcDeepCopy(SB_OID_DSA_SHA224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0003\u0002", (short)(0)))).fpcDeepCopy(SB_OID_DSA_SHA256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_DSA_SHA3_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_DSA_SHA3_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_DSA_BLAKE2S_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_DSA_BLAKE2S_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_DSA_ALT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_DSA_SHA1_ALT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_DH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELGAMAL);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0003\u0007", (short)(0)))).fpcDeepCopy(SB_OID_DES_EDE3_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0007\u0001", (short)(0)))).fpcDeepCopy(SB_OID_PKCS7_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0003\u0002", (short)(0)))).fpcDeepCopy(SB_OID_RC2_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u000e\u0003\u0002\u0007", (short)(0)))).fpcDeepCopy(SB_OID_DES_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0005", (short)(0)))).fpcDeepCopy(SB_OID_SHA1_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SHA1_RSAENCRYPTION2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u000e", (short)(0)))).fpcDeepCopy(SB_OID_SHA224_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u000b", (short)(0)))).fpcDeepCopy(SB_OID_SHA256_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u000c", (short)(0)))).fpcDeepCopy(SB_OID_SHA384_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\r", (short)(0)))).fpcDeepCopy(SB_OID_SHA512_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SHA3_224_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SHA3_256_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SHA3_384_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SHA3_512_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2S_128_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2S_160_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2S_224_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2S_256_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2B_160_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2B_256_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2B_384_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2B_512_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_RSASIGNATURE_RIPEMD160);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_TSTINFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u0002", (short)(0)))).fpcDeepCopy(SB_OID_AES128_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u0016", (short)(0)))).fpcDeepCopy(SB_OID_AES192_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u002a", (short)(0)))).fpcDeepCopy(SB_OID_AES256_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SERPENT128_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SERPENT192_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SERPENT256_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CAST5_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_BLOWFISH_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CAMELLIA128_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CAMELLIA192_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CAMELLIA256_CBC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SEED);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_RABBIT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CHACHA20_ELDOS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_IDENTITY);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_IDENTITY_ELDOS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_TWOFISH128_ELDOS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_TWOFISH256_ELDOS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_TWOFISH192_ELDOS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SYMMETRIC_ELDOS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_RSASIGNATURE_RIPEMD160_ISO9796);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0008", (short)(0)))).fpcDeepCopy(SB_OID_MGF1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_MGF1_SHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_MGF1_SHA224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_MGF1_SHA256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_MGF1_SHA384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_MGF1_SHA512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_MGF1_RIPEMD160);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_MGF1_WHIRLPOOL);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_OAEP_SRC_SPECIFIED);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0001", (short)(0)))).fpcDeepCopy(SB_OID_PBE_MD2_DES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0004", (short)(0)))).fpcDeepCopy(SB_OID_PBE_MD2_RC2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0003", (short)(0)))).fpcDeepCopy(SB_OID_PBE_MD5_DES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u0006", (short)(0)))).fpcDeepCopy(SB_OID_PBE_MD5_RC2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\n", (short)(0)))).fpcDeepCopy(SB_OID_PBE_SHA1_DES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u000b", (short)(0)))).fpcDeepCopy(SB_OID_PBE_SHA1_RC2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\r", (short)(0)))).fpcDeepCopy(SB_OID_PBES2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u000c", (short)(0)))).fpcDeepCopy(SB_OID_PBKDF2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0005\u000e", (short)(0)))).fpcDeepCopy(SB_OID_PBMAC1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0001", (short)(0)))).fpcDeepCopy(SB_OID_PBE_SHA1_RC4_128);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0002", (short)(0)))).fpcDeepCopy(SB_OID_PBE_SHA1_RC4_40);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0003", (short)(0)))).fpcDeepCopy(SB_OID_PBE_SHA1_3DES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0005", (short)(0)))).fpcDeepCopy(SB_OID_PBE_SHA1_RC2_128);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u000c\u0001\u0006", (short)(0)))).fpcDeepCopy(SB_OID_PBE_SHA1_RC2_40);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0002", (short)(0)))).fpcDeepCopy(SB_OID_MD2_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0001\u0004", (short)(0)))).fpcDeepCopy(SB_OID_MD5_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SHA1_RSA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SHA1_DSA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_PKCS15);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_PWRI_KEK);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0002", (short)(0)))).fpcDeepCopy(SB_OID_MD2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0004", (short)(0)))).fpcDeepCopy(SB_OID_MD4);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0005", (short)(0)))).fpcDeepCopy(SB_OID_MD5);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u000e\u0003\u0002\u001a", (short)(0)))).fpcDeepCopy(SB_OID_SHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0004", (short)(0)))).fpcDeepCopy(SB_OID_SHA224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0001", (short)(0)))).fpcDeepCopy(SB_OID_SHA256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0002", (short)(0)))).fpcDeepCopy(SB_OID_SHA384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0003", (short)(0)))).fpcDeepCopy(SB_OID_SHA512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0007", (short)(0)))).fpcDeepCopy(SB_OID_SHA3_224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0008", (short)(0)))).fpcDeepCopy(SB_OID_SHA3_256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u0009", (short)(0)))).fpcDeepCopy(SB_OID_SHA3_384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\n", (short)(0)))).fpcDeepCopy(SB_OID_SHA3_512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u000b", (short)(0)))).fpcDeepCopy(SB_OID_SHAKE_128);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0002\u000c", (short)(0)))).fpcDeepCopy(SB_OID_SHAKE_256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SHAKE_128_LEN);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SHAKE_256_LEN);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0002\u0001", (short)(0)))).fpcDeepCopy(SB_OID_RIPEMD160);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SSL3);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0028\u00cf\u0006\u0003\u0000\u0037", (short)(0)))).fpcDeepCopy(SB_OID_WHIRLPOOL);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_POLY1305_ELDOS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0002\u0004", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2S_128);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0002\u0005", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2S_160);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0002\u0007", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2S_224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0002\u0008", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2S_256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0001\u0005", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2B_160);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0001\u0008", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2B_256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0001\u000c", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2B_384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0004\u0001\u008d\u003a\u000c\u0002\u0001\u0010", (short)(0)))).fpcDeepCopy(SB_OID_BLAKE2B_512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0005\u0005\u0008\u0001\u0001", (short)(0)))).fpcDeepCopy(SB_OID_HMACMD5);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0005\u0005\u0008\u0001\u0002", (short)(0)))).fpcDeepCopy(SB_OID_HMACSHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0007", (short)(0)))).fpcDeepCopy(SB_OID_HMACSHA1_PKCS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0008", (short)(0)))).fpcDeepCopy(SB_OID_HMACSHA224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0002\u0009", (short)(0)))).fpcDeepCopy(SB_OID_HMACSHA256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0002\n", (short)(0)))).fpcDeepCopy(SB_OID_HMACSHA384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0002\u000b", (short)(0)))).fpcDeepCopy(SB_OID_HMACSHA512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_RSA_HMACSHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_HMACBLAKE2S_128);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_HMACBLAKE2S_160);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_HMACBLAKE2S_224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_HMACBLAKE2S_256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_HMACBLAKE2B_160);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_HMACBLAKE2B_256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_HMACBLAKE2B_384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_HMACBLAKE2B_512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_UMAC32);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_UMAC64);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_UMAC96);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_UMAC128);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CONTENT_TYPE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_MESSAGE_DIGEST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SIGNING_TIME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_COUNTER_SIGNATURE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SMIME_CAPABILITIES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_TIMESTAMP_TOKEN);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SIGNING_CERTIFICATE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SIGNING_CERTIFICATEV2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CONTENT_HINTS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_MIME_TYPE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CONTENT_IDENTIFIER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CONTENT_REFERENCE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SIGNATURE_POLICY);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_COMMITMENT_TYPE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SIGNER_LOCATION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SIGNER_ATTRIBUTES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SIGNER_ATTRIBUTESV2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CONTENT_TIMESTAMP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CERTIFICATE_REFS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_REVOCATION_REFS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CERTIFICATE_VALUES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_REVOCATION_VALUES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ESCTIMESTAMP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CERTCRLTIMESTAMP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ARCHIVETIMESTAMP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ARCHIVETIMESTAMP2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ARCHIVETIMESTAMP3);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ATSHASHINDEX);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SIGNATURE_POLICY_STORE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ATSHASHINDEXV2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_INDIRECT_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_SP_AGENCY_INFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_STATEMENT_TYPE_OBJID);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_STATEMENT_TYPE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_SP_OPUS_INFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_PE_IMAGE_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_MINIMAL_CRITERIA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_FINANCIAL_CRITERIA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_LINK);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_HASH_INFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_SIPINFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_CERT_EXTENSIONS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_RAW_FILE_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_STRUCTURED_STORAGE_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_JAVA_CLASS_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_INDIVIDUAL_SP_KEY_PURPOSE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_COMMERCIAL_SP_KEY_PURPOSE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_CAB_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_NESTED_SIGNATURE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_TIMESTAMP_REQUEST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SPC_RFC3161_TIMESTAMP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_QT_CPS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_QT_UNOTICE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_SERVER_AUTH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CLIENT_AUTH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CODE_SIGNING);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EMAIL_PROT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_TIME_STAMPING);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_OCSP_SIGNING);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ACCESS_METHOD_OCSP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ACCESS_METHOD_CAISSUER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_UNSTRUCTURED_NAME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CERT_EXTENSIONS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_CERT_EXTENSIONS_MS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0015", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0016", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989_MAC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0013", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_2001);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0014", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0063", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994_DH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0003", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0004", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0009", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3411_1994);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\n", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3411_1994_HMAC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001f\u0000", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989_PARAM_CP_TEST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001f\u0001", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989_PARAM_CP_A);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001f\u0002", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989_PARAM_CP_B);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001f\u0003", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989_PARAM_CP_C);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001f\u0004", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989_PARAM_CP_D);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001f\u0005", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_11);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001f\u0006", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_10);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001f\u0007", (short)(0)))).fpcDeepCopy(SB_OID_GOST_28147_1989_PARAM_CP_RIC_1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001e\u0000", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3411_1994_PARAM_CP_TEST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u001e\u0001", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3411_1994_PARAM_CP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0020\u0000", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994_PARAM_CP_TEST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0020\u0002", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994_PARAM_CP_A);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0020\u0003", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994_PARAM_CP_B);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0020\u0004", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994_PARAM_CP_C);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0020\u0005", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994_PARAM_CP_D);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0021\u0001", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994_PARAM_CP_XCHA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0021\u0002", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994_PARAM_CP_XCHB);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0021\u0003", (short)(0)))).fpcDeepCopy(SB_OID_GOST_R3410_1994_PARAM_CP_XCHC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_FLD_CUSTOM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0001\u0001", (short)(0)))).fpcDeepCopy(SB_OID_FLD_TYPE_FP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0001\u0002", (short)(0)))).fpcDeepCopy(SB_OID_FLD_TYPE_F2M);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0001\u0002\u0003\u0001", (short)(0)))).fpcDeepCopy(SB_OID_FLD_BASIS_N);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0001\u0002\u0003\u0002", (short)(0)))).fpcDeepCopy(SB_OID_FLD_BASIS_T);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0001\u0002\u0003\u0003", (short)(0)))).fpcDeepCopy(SB_OID_FLD_BASIS_P);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0002\u0001", (short)(0)))).fpcDeepCopy(SB_OID_EC_KEY);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0001\u000c", (short)(0)))).fpcDeepCopy(SB_OID_ECDH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0001\r", (short)(0)))).fpcDeepCopy(SB_OID_ECMQV);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0004\u0001", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0004\u0002", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_RECOMMENDED);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0004\u0003\u0001", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SHA224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0004\u0003\u0002", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SHA256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0004\u0003\u0003", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SHA384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0004\u0003\u0004", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SHA512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0004\u0003", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SPECIFIED);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SHA3_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SHA3_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SHA3_384_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_SHA3_512_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_BLAKE2S_128_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_BLAKE2S_160_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_BLAKE2S_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_BLAKE2S_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_BLAKE2B_160_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_BLAKE2B_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_BLAKE2B_384_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_BLAKE2B_512_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0004\u0000\u007f\u0000\u0007\u0001\u0001\u0004\u0001\u0001", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_SHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0004\u0000\u007f\u0000\u0007\u0001\u0001\u0004\u0001\u0002", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_SHA224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0004\u0000\u007f\u0000\u0007\u0001\u0001\u0004\u0001\u0003", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_SHA256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0004\u0000\u007f\u0000\u0007\u0001\u0001\u0004\u0001\u0004", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_SHA384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0004\u0000\u007f\u0000\u0007\u0001\u0001\u0004\u0001\u0005", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_SHA512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0004\u0000\u007f\u0000\u0007\u0001\u0001\u0004\u0001\u0006", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_RIPEMD160);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_SHA3_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_SHA3_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_SHA3_384_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_SHA3_512_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EC_CUSTOM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0001", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2PNB163V1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0002", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2PNB163V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0003", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2PNB163V3);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0004", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2PNB176W1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0005", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2TNB191V1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0006", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2TNB191V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0007", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2TNB191V3);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0008", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2ONB191V4);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0009", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2ONB191V5);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\n", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2PNB208W1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u000b", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2TNB239V1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u000c", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2TNB239V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\r", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2TNB239V3);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u000e", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2ONB239V4);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u000f", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2ONB239V5);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0010", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2PNB272W1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0011", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2PNB304W1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0012", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2TNB359V1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0013", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2PNB368W1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0000\u0014", (short)(0)))).fpcDeepCopy(SB_OID_EC_C2TNB431R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0001", (short)(0)))).fpcDeepCopy(SB_OID_EC_PRIME192V1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0002", (short)(0)))).fpcDeepCopy(SB_OID_EC_PRIME192V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0003", (short)(0)))).fpcDeepCopy(SB_OID_EC_PRIME192V3);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0004", (short)(0)))).fpcDeepCopy(SB_OID_EC_PRIME239V1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0005", (short)(0)))).fpcDeepCopy(SB_OID_EC_PRIME239V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0006", (short)(0)))).fpcDeepCopy(SB_OID_EC_PRIME239V3);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0007", (short)(0)))).fpcDeepCopy(SB_OID_EC_PRIME256V1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0006", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP112R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0007", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP112R2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u001c", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP128R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u001d", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP128R2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0009", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP160K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0008", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP160R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u001e", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP160R2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u001f", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP192K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0001", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP192R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0020", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP224K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0021", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP224R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\n", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP256K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u00ce\u003d\u0003\u0001\u0007", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP256R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\"", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP384R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0023", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECP521R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0004", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT113R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0005", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT113R2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0016", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT131R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0017", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT131R2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0001", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT163K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0002", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT163R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u000f", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT163R2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0018", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT193R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0019", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT193R2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u001a", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT233K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u001b", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT233R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0003", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT239K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0010", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT283K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0011", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT283R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0024", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT409K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0025", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT409R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0026", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT571K1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0081\u0004\u0000\u0027", (short)(0)))).fpcDeepCopy(SB_OID_EC_SECT571R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0023\u0000", (short)(0)))).fpcDeepCopy(SB_OID_EC_GOST_CP_TEST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0023\u0001", (short)(0)))).fpcDeepCopy(SB_OID_EC_GOST_CP_A);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0023\u0002", (short)(0)))).fpcDeepCopy(SB_OID_EC_GOST_CP_B);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0023\u0003", (short)(0)))).fpcDeepCopy(SB_OID_EC_GOST_CP_C);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0024\u0000", (short)(0)))).fpcDeepCopy(SB_OID_EC_GOST_CP_XCHA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0085\u0003\u0002\u0002\u0024\u0001", (short)(0)))).fpcDeepCopy(SB_OID_EC_GOST_CP_XCHB);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u0001", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP160R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u0002", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP160T1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u0003", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP192R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u0004", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP192T1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u0005", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP224R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u0006", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP224T1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u0007", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP256R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u0008", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP256T1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u0009", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP320R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\n", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP320T1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u000b", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP384R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u000c", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP384T1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\r", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP512R1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0024\u0003\u0003\u0002\u0008\u0001\u0001\u000e", (short)(0)))).fpcDeepCopy(SB_OID_EC_BRAINPOOLP512T1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EC_CURVE25519_OLD);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EC_CURVE25519);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EC_CURVE448);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EC_CURVE25519_PH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EC_CURVE448_PH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EDDSA_PUBLIC_KEY);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EDDSA_SIGNATURE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0065\u006e", (short)(0)))).fpcDeepCopy(SB_OID_ECDH_X25519);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0065\u006f", (short)(0)))).fpcDeepCopy(SB_OID_ECDH_X448);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0065\u0070", (short)(0)))).fpcDeepCopy(SB_OID_EDDSA_ED25519);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0065\u0071", (short)(0)))).fpcDeepCopy(SB_OID_EDDSA_ED448);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EDDSA_ED25519_PH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_EDDSA_ED448_PH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOSCORP_BASE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_PKI);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_DATASTORAGE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_NULL);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_PKEY);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_SKEY);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_SKEY_AEAD);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_DGST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_HMAC);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_COMPR);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_HMAC_SHA3);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_HMAC_SHA3_224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_HMAC_SHA3_256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_HMAC_SHA3_384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_ELDOS_ALGS_HMAC_SHA3_512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0055\u0004\u0003", (short)(0)))).fpcDeepCopy(SB_CERT_OID_COMMON_NAME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SURNAME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0055\u0004\u0006", (short)(0)))).fpcDeepCopy(SB_CERT_OID_COUNTRY);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0055\u0004\u0007", (short)(0)))).fpcDeepCopy(SB_CERT_OID_LOCALITY);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0055\u0004\u0008", (short)(0)))).fpcDeepCopy(SB_CERT_OID_STATE_OR_PROVINCE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0055\u0004\n", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ORGANIZATION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0055\u0004\u000b", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ORGANIZATION_UNIT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_TITLE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_NAME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_GIVEN_NAME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_INITIALS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_GENERATION_QUALIFIER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DN_QUALIFIER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002a\u0086\u0048\u0086\u00f7\r\u0001\u0009\u0001", (short)(0)))).fpcDeepCopy(SB_CERT_OID_EMAIL);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_STREET_ADDRESS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_POSTAL_ADDRESS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_POSTAL_CODE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_POST_OFFICE_BOX);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_PHYSICAL_DELIVERY_OFFICE_NAME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_TELEPHONE_NUMBER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_TELEX_NUMBER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_TELEX_TERMINAL_ID);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_FACIMILE_PHONE_NUMBER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_X12_ADDRESS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_INTERNATIONAL_ISDN_NUMBER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_REGISTERED_ADDRESS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DESTINATION_INDICATOR);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_PREFERRED_DELIVERY_METHOD);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_PRESENTATION_ADDRESS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SUPPORTED_APPLICATION_CONTEXT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_MEMBER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_OWNER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ROLE_OCCUPENT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SEE_ALSO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_USER_PASSWORD);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_USER_CERTIFICATE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_CA_CERTIFICATE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_AUTHORITY_REVOCATION_LIST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_CERTIFICATE_REVOCATION_LIST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_CERTIFICATE_PAIR);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_UNIQUE_IDENTIFIER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ENHANCED_SEARCH_GUIDE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_OBJECT_CLASS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ALIASED_ENTRY_NAME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_KNOWLEDGE_INFORMATION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SERIAL_NUMBER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DESCRIPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SEARCH_GUIDE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_BUSINESS_CATEGORY);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_PROTOCOL_INFORMATION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DISTINGUISHED_NAME);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_UNIQUE_MEMBER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_HOUSE_IDENTIFIER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SUPPORTED_ALGORITHMS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DELTA_REVOCATION_LIST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ATTRIBUTE_CERTIFICATE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_PSEUDONYM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_PERMANENT_IDENTIFIER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_USER_ID);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DOMAIN_COMPONENT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0005\u0005\u0007\u0030\u0001", (short)(0)))).fpcDeepCopy(SB_CERT_OID_CA_OCSP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u002b\u0006\u0001\u0005\u0005\u0007\u0030\u0002", (short)(0)))).fpcDeepCopy(SB_CERT_OID_CA_ISSUER);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_RSAOAEP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_RSAPSS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DSA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DSA_SHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DSA_SHA224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DSA_SHA256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DSA_SHA3_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DSA_SHA3_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DSA_BLAKE2S_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_DSA_BLAKE2S_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_MD2_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_MD5_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA1_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA224_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA256_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA384_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA512_RSAENCRYPTION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA3_224_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA3_256_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA3_384_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA3_512_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_BLAKE2S_128_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_BLAKE2S_160_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_BLAKE2S_224_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_BLAKE2S_256_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_BLAKE2B_160_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_BLAKE2B_256_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_BLAKE2B_384_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_BLAKE2B_512_RSAENCRYPTION_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_RECOMMENDED);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SHA224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SHA256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SHA384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SHA512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SPECIFIED);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SHA3_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SHA3_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SHA3_384_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_SHA3_512_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_BLAKE2S_128_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_BLAKE2S_160_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_BLAKE2S_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_BLAKE2S_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_BLAKE2B_160_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_BLAKE2B_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_BLAKE2B_384_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_BLAKE2B_512_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_SHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_SHA224);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_SHA256);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_SHA384);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_SHA512);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_RIPEMD160);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_SHA3_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_SHA3_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_SHA3_384_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_SHA3_512_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_128_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_160_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_224_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_BLAKE2S_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_160_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_256_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_384_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDSA_PLAIN_BLAKE2B_512_INT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDH_X25519);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_ECDH_X448);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_EDDSA_ED25519);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_EDDSA_ED448);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_EDDSA_ED25519_PH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_EDDSA_ED448_PH);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_GOST_R3410_1994);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_GOST_R3410_2001);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_GOST_R3411_WITH_GOST3410_1994);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_GOST_R3411_WITH_GOST3410_2001);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA1_RSA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA1_DSA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_SHA1);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_MD2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CERT_OID_MD5);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_PKI_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_PKI_RESPONSE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_STATUS_INFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_IDENTIFICATION);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_IDENTITY_PROOF);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_DATA_RETURN);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_TRANSACTION_ID);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_SENDER_NONCE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_RECIPIENT_NONCE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_ADD_EXTENSIONS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_ENCRYPTED_POP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_DECRYPTED_POP);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_LRA_POP_WITNESS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_GET_CERT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_GET_CRL);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_REVOKE_REQUEST);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_REG_INFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_RESPONSE_INFO);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_QUERY_PENDING);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_POP_LINK_RANDOM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_POP_LINK_WITNESS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_POP_LINK_WITNESS_V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_CONFIRM_CERT_ACCEPTANCE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_STATUS_INFO_V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_TRUSTED_ANCHORS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_AUTH_DATA);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_BATCH_REQUESTS);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_BATCH_RESPONSES);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_PUBLISH_CERT);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_MOD_CERT_TEMPLATE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_CONTROL_PROCESSED);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_CMC_OID_IDENTITY_PROOF_V2);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("", (short)(0)))).fpcDeepCopy(SB_OID_AEAD_CHACHA20_POLY1305);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u0006", (short)(0)))).fpcDeepCopy(SB_OID_AES128_GCM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u001a", (short)(0)))).fpcDeepCopy(SB_OID_AES192_GCM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u002e", (short)(0)))).fpcDeepCopy(SB_OID_AES256_GCM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u0007", (short)(0)))).fpcDeepCopy(SB_OID_AES128_CCM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u001b", (short)(0)))).fpcDeepCopy(SB_OID_AES192_CCM);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("\u0060\u0086\u0048\u0001\u0065\u0003\u0004\u0001\u002f", (short)(0)))).fpcDeepCopy(SB_OID_AES256_CCM);
  }

    /*
     * Lookups that map object identifier bytes to password-based encryption and public-key
     * algorithm codes, and the reverse lookups that map those codes back to identifier bytes.
     */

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

    /*
     * Holds the signature and key algorithm OIDs and turns an OID into the integer code used for it.
     * The codes are fixed numbers, not positions in a table, so existing values must never be
     * renumbered.
     */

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
		} else if (SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_SHA1)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_SHA1_DSA)) || SBUtils.compareContent(oid, TByteArrayConst.assign_2(SB_OID_DSA_SHA1_ALT))) {
			// Every DSA-with-SHA1 form gives 5. The plain DSA OID gives a different code, 4.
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

    //OID constants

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

            case 22:
                return TByteArrayConst.assign(SB_OID_ECDSA_SPECIFIED);

            case 25:
                return TByteArrayConst.assign(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994);

            case 26:
                return TByteArrayConst.assign(SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001);

            case 27:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA1);

            case 28:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA224);

            case 29:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA256);

            case 30:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA384);

            case 31:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA512);

            case 32:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_RIPEMD160);

            case 33:
                return TByteArrayConst.assign(SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS);

            case 34:
                return TByteArrayConst.assign(SB_OID_DSA_SHA224);

            case 35:
                return TByteArrayConst.assign(SB_OID_DSA_SHA256);

            // From 48 onward the codes run in blocks by family. They go RSA, ECDSA, plain ECDSA,
            // then DSA for SHA3, and the same pattern repeats for the BLAKE2 variants. Inside each
            // block the digest size grows with the code, for example 48 to 51 for SHA3-224 up to
            // SHA3-512 with RSA.
            case 48:
                return TByteArrayConst.assign(SB_OID_SHA3_224_RSAENCRYPTION_INT);

            case 49:
                return TByteArrayConst.assign(SB_OID_SHA3_256_RSAENCRYPTION_INT);

            case 50:
                return TByteArrayConst.assign(SB_OID_SHA3_384_RSAENCRYPTION_INT);

            case 51:
                return TByteArrayConst.assign(SB_OID_SHA3_512_RSAENCRYPTION_INT);

            case 52:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA3_224_INT);

             case 53:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA3_256_INT);

             case 54:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA3_384_INT);

             case 55:
                return TByteArrayConst.assign(SB_OID_ECDSA_SHA3_512_INT);

            case 56:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA3_224_INT);

             case 57:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA3_256_INT);

             case 58:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA3_384_INT);

             case 59:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_SHA3_512_INT);

            case 60:
                return TByteArrayConst.assign(SB_OID_DSA_SHA3_224_INT);

             case 61:
                return TByteArrayConst.assign(SB_OID_DSA_SHA3_256_INT);

           case 62:
                return TByteArrayConst.assign(SB_OID_BLAKE2S_128_RSAENCRYPTION_INT);

            case 63:
                return TByteArrayConst.assign(SB_OID_BLAKE2S_160_RSAENCRYPTION_INT);

            case 64:
                return TByteArrayConst.assign(SB_OID_BLAKE2S_224_RSAENCRYPTION_INT);

            case 65:
                return TByteArrayConst.assign(SB_OID_BLAKE2S_256_RSAENCRYPTION_INT);

            case 66:
                return TByteArrayConst.assign(SB_OID_BLAKE2B_160_RSAENCRYPTION_INT);

            case 67:
                return TByteArrayConst.assign(SB_OID_BLAKE2B_256_RSAENCRYPTION_INT);

            case 68:
                return TByteArrayConst.assign(SB_OID_BLAKE2B_384_RSAENCRYPTION_INT);

            case 69:
                return TByteArrayConst.assign(SB_OID_BLAKE2B_512_RSAENCRYPTION_INT);

            case 70:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2S_128_INT);

            case 71:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2S_160_INT);

            case 72:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2S_224_INT);

            case 73:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2S_256_INT);

            case 74:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2B_160_INT);

            case 75:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2B_256_INT);

            case 76:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2B_384_INT);

            case 77:
                return TByteArrayConst.assign(SB_OID_ECDSA_BLAKE2B_512_INT);

            case 78:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2S_128_INT);

            case 79:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2S_160_INT);

            case 80:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2S_224_INT);

            case 81:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2S_256_INT);

            case 82:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2B_160_INT);

            case 83:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2B_256_INT);

            case 84:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2B_384_INT);

            case 85:
                return TByteArrayConst.assign(SB_OID_ECDSA_PLAIN_BLAKE2B_512_INT);

            case 86:
                return TByteArrayConst.assign(SB_OID_DSA_BLAKE2S_224_INT);

              case 87:
                return TByteArrayConst.assign(SB_OID_DSA_BLAKE2S_256_INT);

            case 88:
        	return TByteArrayConst.assign(SB_OID_EDDSA_ED25519);

            case 89:
		return TByteArrayConst.assign(SB_OID_EDDSA_ED448);

            case 90:
		return TByteArrayConst.assign(SB_OID_EDDSA_ED25519_PH);

            case 91:
		return TByteArrayConst.assign(SB_OID_EDDSA_ED448_PH);

            // This code returns the same OID as code 16, so the mapping is many-to-one. A reverse
            // lookup from this OID back to a code cannot tell 16 from 29703. Anything that needs a
            // round trip must pick one of them.
            case 29703:
                return TByteArrayConst.assign(SB_OID_ECDSA_RECOMMENDED);


            // Any code without a case lands here, including the gaps in the numbering such as 4,
            // 6, 14, 21, 23, 24 and 36 to 47. The result comes from SBUtils.emptyArray()
            // rather than an exception, so an unsupported algorithm is not reported here. Callers
            // should check the length of the result before using it as an OID.
            default:
                return SBUtils.emptyArray();
        }
    }

    /*
     * Holds algorithm OIDs as TByteArrayConst values and maps them to numeric algorithm codes. The
     * class is final, so it cannot be subclassed, and every member shown is static.
     */

    // Maps an algorithm OID to its numeric algorithm code; 32767 when the OID is unknown.
    public static final int getAlgorithmByOID(byte[] OID, boolean newOIDs) {
        // result has no initializer because every branch of the else-if chain assigns it and the
        // last else sets 32767, so it is always set before the newOIDs check. The chain tests one
        // OID per branch, in order, and stops at the first match; an unknown OID is compared
        // against every entry before falling through, and if two constants ever held the same
        // bytes only the earlier branch could be reached. Several distinct OIDs share a code, so a
        // code cannot be mapped back to one OID: both SHA1-with-RSA constants give 3, plain and
        // ISO9796 RIPEMD160-with-RSA give 13, and both HMAC SHA1 constants give 29441.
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
            result = 26;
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

    /*
     * Global constants.
     */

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
                else if (28707 == e) { result = "GOST 28147-89"; return result; }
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

    /*
     * All OID fields are public, static and non-final, with no initializer in their declarations. Each
     * stays null until something assigns it, and any later reassignment changes the result of
     * getOIDByAlgorithm for every caller.
     */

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

    /*
     * <p>Constants contains various constant definitions.</p>
     */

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

    // Static helpers that map between algorithm identifiers, such as HMAC, hash, signature, key and
    // MGF1 algorithm codes. The helpers are self-contained and use none of the class's other members.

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

