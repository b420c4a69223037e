package ObnoRix.Base;

/*
 * Constants and shared tables of ObnoRix: object identifier strings, error messages,
 * time and character values, and the OID byte-array constants.
 */
public final class SBConstants {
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
    static final String TwoDashesByteArray_STR = "";
    static final byte SpaceByteArray_STR = 32;
    static final byte SlashByteArray_STR = 47;
    static final String UTF8BOMByteArray_STR = "";

    // Object identifiers
    public static TByteArrayConst SB_OID_RC4;
    public static TByteArrayConst SB_OID_RSAENCRYPTION;
    public static TByteArrayConst SB_OID_EA_RSA;
    public static TByteArrayConst SB_OID_RSAPSS;
    public static TByteArrayConst SB_OID_RSAOAEP;
    public static TByteArrayConst SB_OID_DSA;
    public static TByteArrayConst SB_OID_DSA_SHA1;
    public static TByteArrayConst SB_OID_DSA_SHA224;
    public static TByteArrayConst SB_OID_DSA_SHA256;
    public static TByteArrayConst SB_OID_DSA_SHA3_224_INT;
    public static TByteArrayConst SB_OID_DSA_SHA3_256_INT;
    public static TByteArrayConst SB_OID_DSA_BLAKE2S_224_INT;
    public static TByteArrayConst SB_OID_DSA_BLAKE2S_256_INT;
    public static TByteArrayConst SB_OID_DSA_ALT;
    public static TByteArrayConst SB_OID_DSA_SHA1_ALT;
    public static TByteArrayConst SB_OID_DH;
    public static TByteArrayConst SB_OID_ELGAMAL;
    public static TByteArrayConst SB_OID_DES_EDE3_CBC;
    public static TByteArrayConst SB_OID_PKCS7_DATA;
    public static TByteArrayConst SB_OID_RC2_CBC;
    public static TByteArrayConst SB_OID_DES_CBC;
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
    public static TByteArrayConst SB_OID_TSTINFO;
    public static TByteArrayConst SB_OID_AES128_CBC;
    public static TByteArrayConst SB_OID_AES192_CBC;
    public static TByteArrayConst SB_OID_AES256_CBC;
    public static TByteArrayConst SB_OID_SERPENT128_CBC;
    public static TByteArrayConst SB_OID_SERPENT192_CBC;
    public static TByteArrayConst SB_OID_SERPENT256_CBC;
    public static TByteArrayConst SB_OID_CAST5_CBC;
    public static TByteArrayConst SB_OID_BLOWFISH_CBC;
    public static TByteArrayConst SB_OID_CAMELLIA128_CBC;
    public static TByteArrayConst SB_OID_CAMELLIA192_CBC;
    public static TByteArrayConst SB_OID_CAMELLIA256_CBC;
    public static TByteArrayConst SB_OID_SEED;
    public static TByteArrayConst SB_OID_RABBIT;
    public static TByteArrayConst SB_OID_IDENTITY;
    public static TByteArrayConst SB_OID_IDENTITY_ELDOS;
    public static TByteArrayConst SB_OID_TWOFISH128_ELDOS;
    public static TByteArrayConst SB_OID_TWOFISH256_ELDOS;
    public static TByteArrayConst SB_OID_TWOFISH192_ELDOS;
    public static TByteArrayConst SB_OID_CHACHA20_ELDOS;
    public static TByteArrayConst SB_OID_SYMMETRIC_ELDOS;
    public static TByteArrayConst SB_OID_RSASIGNATURE_RIPEMD160_ISO9796;
    public static TByteArrayConst SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS;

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
    public static TByteArrayConst SB_OID_MD2;
    public static TByteArrayConst SB_OID_MD4;
    public static TByteArrayConst SB_OID_MD5;
    public static TByteArrayConst SB_OID_SHA1;
    public static TByteArrayConst SB_OID_SHA224;
    public static TByteArrayConst SB_OID_SHA256;
    public static TByteArrayConst SB_OID_SHA384;
    public static TByteArrayConst SB_OID_SHA512;
    static final String SB_OID_TWOFISH128_ELDOS_STR = "";
    static final String SB_OID_TWOFISH256_ELDOS_STR = "";
    static final String SB_OID_TWOFISH192_ELDOS_STR = "";
    static final String SB_OID_SYMMETRIC_ELDOS_STR = "";
    static final String SB_OID_WHIRLPOOL_RSAENCRYPTION_ELDOS_STR = "";
    static final String SB_OID_SHA224_RSAENCRYPTION_STR = "";
    static final String SB_OID_SHA224_STR = "";
    static final String SB_OID_SHAKE_128_LEN_STR = "";
    static final String SB_OID_SHAKE_128_STR = "";
    static final String SB_OID_SHAKE_256_LEN_STR = "";
    static final String SB_OID_SHAKE_256_STR = "";
    static final String SB_OID_SHA1_DSA_STR = "";
    static final String SB_OID_SHA3_224_RSAENCRYPTION_INT_STR = "";
    static final String SB_OID_SHA3_256_RSAENCRYPTION_INT_STR = "";
    static final String SB_OID_SHA3_384_RSAENCRYPTION_INT_STR = "";
    static final String SB_OID_SHA3_512_RSAENCRYPTION_INT_STR = "";
    static final String SB_OID_SHA256_RSAENCRYPTION_STR = "";
    static final String SB_OID_SHA3_224_STR = "";
    static final String SB_OID_SHA3_256_STR = "";
    static final String SB_OID_SHA3_384_STR = "";
    static final String SB_OID_SHA3_512_STR = "";
    static final String SB_OID_TSTINFO_STR = "";
    static final String SB_OID_SERPENT256_CBC_STR = "";
    static final String SB_OID_WHIRLPOOL_STR = "";
    static final String SB_OID_SHA256_STR = "";
    static final String SB_OID_SHA384_STR = "";
    static final String SB_OID_SHA512_STR = "";
    static final String SB_OID_SHA1_STR = "";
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
    static final String SB_OID_SHA1_RSAENCRYPTION_STR = "";
    static final String SB_OID_SHA1_RSA_STR = "";
    static final String SB_OID_SHA384_RSAENCRYPTION_STR = "";
    static final String SB_OID_SHA512_RSAENCRYPTION_STR = "";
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

}
