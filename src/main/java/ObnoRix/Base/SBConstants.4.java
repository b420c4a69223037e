package ObnoRix.Base;

public final class SBConstants
{
	


static final String SB_OID_RC2_CBC_STR =
"";

static final String SB_OID_RC4_STR =
"";

static final byte SB_OID_RABBIT_STR =
0;

static final String SB_OID_PBE_SHA1_RC4_128_STR =
"";

static final String SB_OID_PBE_SHA1_RC4_40_STR =
"";

static final String SB_OID_PBE_SHA1_3DES_STR =
"";

static final String SB_OID_PBE_SHA1_RC2_128_STR =
"";

static final String SB_OID_PBE_SHA1_RC2_40_STR =
"";

static final String SB_OID_PBE_SHA1_RC2_STR =
"";

static final String SB_OID_PBE_SHA1_DES_STR =
"";

static final String SB_OID_PBE_MD5_RC2_STR =
"";

static final String SB_OID_PBE_MD5_DES_STR =
"";

static final String SB_OID_PBE_MD2_RC2_STR =
"";

static final String SB_OID_PBE_MD2_DES_STR =
"";

static final String SB_OID_RSAENCRYPTION_STR =
"";

static final String SB_OID_RSAOAEP_STR =
"";

static final String SB_OID_RSAPSS_STR =
"";

static final String SB_OID_OAEP_SRC_SPECIFIED_STR =
"";

static final String SB_OID_MGF1_STR =
"";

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
"";

static final String SB_OID_PBKDF2_STR =
"";

static final String SB_OID_PBES2_STR =
"";

static final String SB_OID_POLY1305_ELDOS_STR =
"";

static final String SB_OID_HMACSHA512_STR =
"";

static final String SB_OID_HMACSHA384_STR =
"";

static final String SB_OID_HMACSHA256_STR =
"";

static final String SB_OID_HMACSHA224_STR =
"";

static final String SB_OID_HMACSHA1_PKCS_STR =
"";

static final String SB_OID_HMACSHA1_STR =
"";

static final String SB_OID_HMACMD5_STR =
"";

static final String SB_OID_RSA_HMACSHA1_STR =
"";

static final String SB_OID_PBMAC1_STR =
"";

static final String SB_OID_SERPENT128_CBC_STR =
"";

static final String SB_OID_SERPENT192_CBC_STR =
"";

static final String SB_OID_PWRI_KEK_STR =
"";

static final String SB_OID_SEED_STR =
"";

static final String SB_OID_EC_SECP160K1_STR =
"";

static final String SB_OID_EC_SECP160R1_STR =
"";

static final String SB_OID_EC_SECP160R2_STR =
"";

static final String SB_OID_EC_SECP192K1_STR =
"";

static final String SB_OID_EC_SECP192R1_STR =
"";

static final String SB_OID_EC_SECP224K1_STR =
"";

static final String SB_OID_EC_SECP224R1_STR =
"";

static final String SB_OID_EC_SECP256K1_STR =
"";

static final String SB_OID_EC_SECP256R1_STR =
"";

static final String SB_OID_EC_SECP384R1_STR =
"";

static final String SB_OID_EC_SECP521R1_STR =
"";

static final String SB_OID_EC_SECT113R1_STR =
"";

static final String SB_OID_EC_SECT113R2_STR =
"";

static final String SB_OID_EC_SECT131R1_STR =
"";

static final String SB_OID_EC_SECT131R2_STR =
"";

static final String SB_OID_EC_SECT163K1_STR =
"";

static final String SB_OID_EC_SECT163R1_STR =
"";

static final String SB_OID_EC_SECT163R2_STR =
"";

static final String SB_OID_EC_SECT193R1_STR =
"";

static final String SB_OID_EC_SECT193R2_STR =
"";

static final String SB_OID_EC_SECT233K1_STR =
"";

static final String SB_OID_EC_SECT233R1_STR =
"";

static final String SB_OID_EC_SECT239K1_STR =
"";

static final String SB_OID_EC_SECT283K1_STR =
"";

static final String SB_OID_EC_SECT283R1_STR =
"";

static final String SB_OID_EC_SECT409K1_STR =
"";

static final String SB_OID_EC_SECT409R1_STR =
"";

static final String SB_OID_EC_SECT571K1_STR =
"";

static final String SB_OID_EC_SECT571R1_STR =
"";

static final String SB_OID_FLD_TYPE_FP_STR =
"";

static final String SB_OID_FLD_TYPE_F2M_STR =
"";

static final String SB_OID_FLD_BASIS_P_STR =
"";

static final String SB_OID_FLD_BASIS_N_STR =
"";

static final String SB_OID_FLD_BASIS_T_STR =
"";

static final String SB_OID_FLD_CUSTOM_STR =
"";

static final String SB_OID_EDDSA_ED448_STR =
"";

static final String SB_OID_EDDSA_ED448_PH_STR =
"";

static final String SB_OID_EDDSA_ED25519_STR =
"";

static final String SB_OID_EDDSA_ED25519_PH_STR =
"";

static final String SB_OID_EDDSA_PUBLIC_KEY_STR =
"";

static final String SB_OID_EDDSA_SIGNATURE_STR =
"";

static final String SB_OID_MD2_STR =
"";

static final String SB_OID_MD4_STR =
"";

static final String SB_OID_MD2_RSAENCRYPTION_STR =
"";

static final String SB_OID_MD4_RSAENCRYPTION_STR =
"";

static final String SB_OID_MD5_RSAENCRYPTION_STR =
"";

static final String SB_OID_MD5_STR =
"";

static final String SB_OID_EMAIL_PROT_STR =
"";

static final String SB_OID_OCSP_SIGNING_STR =
"";

static final String SB_OID_PKCS7_DATA_STR =
"";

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
"";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_A_STR =
"";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_B_STR =
"";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_C_STR =
"";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_D_STR =
"";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_XCHA_STR =
"";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_XCHB_STR =
"";

static final String SB_OID_GOST_R3410_1994_PARAM_CP_XCHC_STR =
"";

static final String SB_OID_GOST_R3410_2001_STR =
"";

static final String SB_OID_GOST_R3410_1994_STR =
"";

static final String SB_OID_GOST_R3410_1994_DH_STR =
"";

static final String SB_OID_GOST_R3411_1994_STR =
"";

static final String SB_OID_GOST_R3411_1994_PARAM_CP_TEST_STR =
"";

static final String SB_OID_GOST_R3411_1994_PARAM_CP_STR =
"";

static final String SB_OID_GOST_R3411_1994_HMAC_STR =
"";

static final String SB_OID_GOST_R3411_1994_WITH_GOST_R3410_1994_STR =
"";

static final String SB_OID_GOST_R3411_1994_WITH_GOST_R3410_2001_STR =
"";

static final String SB_OID_GOST_28147_1989_STR =
"";

static final String SB_OID_GOST_28147_1989_MAC_STR =
"";

static final String SB_OID_GOST_28147_1989_PARAM_CP_TEST_STR =
"";

static final String SB_OID_GOST_28147_1989_PARAM_CP_A_STR =
"";

static final String SB_OID_GOST_28147_1989_PARAM_CP_B_STR =
"";

static final String SB_OID_GOST_28147_1989_PARAM_CP_C_STR =
"";

static final String SB_OID_GOST_28147_1989_PARAM_CP_D_STR =
"";

static final String SB_OID_GOST_28147_1989_PARAM_CP_RIC_1_STR =
"";

static final String SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_10_STR =
"";

static final String SB_OID_GOST_28147_1989_PARAM_CP_OSCAR_11_STR =
"";
	
}
