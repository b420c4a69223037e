package ObnoRix.Base;

public final class SBConstants {

	
	
	

	static final String SB_OID_ACCESS_METHOD_CAISSUER_STR = "";

	
	static final String SB_OID_ACCESS_METHOD_OCSP_STR = "";

	
	static final String SB_OID_AEAD_CHACHA20_POLY1305_STR = "";

	
	static final String SB_OID_AES128_CBC_STR = "";

	
	static final String SB_OID_AES128_CCM_STR = "";

	
	static final String SB_OID_AES128_GCM_STR = "";

	
	static final String SB_OID_AES192_CBC_STR = "";

	
	static final String SB_OID_AES192_CCM_STR = "";

	
	static final String SB_OID_AES192_GCM_STR = "";

	
	static final String SB_OID_AES256_CBC_STR = "";

	
	static final String SB_OID_AES256_CCM_STR = "";

	
	static final String SB_OID_AES256_GCM_STR = "";

	
	static final String SB_OID_ARCHIVETIMESTAMP2_STR = "";

	
	static final String SB_OID_ARCHIVETIMESTAMP3_STR = "";

	
	static final String SB_OID_ARCHIVETIMESTAMP_STR = "";

	
	static final String SB_OID_ATSHASHINDEXV2_STR = "";

	
	static final String SB_OID_ATSHASHINDEX_STR = "";

	
	static final String SB_OID_BLAKE2B_160_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2B_160_STR = "";

	
	static final String SB_OID_BLAKE2B_256_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2B_256_STR = "";

	
	static final String SB_OID_BLAKE2B_384_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2B_384_STR = "";

	
	static final String SB_OID_BLAKE2B_512_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2B_512_STR = "";

	
	static final String SB_OID_BLAKE2S_128_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_OID_BLAKE2S_128_STR = "";

	
	static final String SB_CERT_OID_SHA3_384_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_CERT_OID_SHA3_512_RSAENCRYPTION_INT_STR = "";

	
	static final String SB_CERT_OID_SHA512_RSAENCRYPTION_STR = "";

	
	static final String SB_CERT_OID_STATE_OR_PROVINCE_STR = "";

	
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

}
