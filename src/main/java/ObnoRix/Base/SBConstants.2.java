package ObnoRix.Base;

// Certificate signature algorithm identifiers, MGF1 hash identifiers, and OID string constants.
public final class SBConstants
{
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
  static final String SB_CERT_OID_COMMON_NAME_STR = "";
  static final String SB_CERT_OID_SERIAL_NUMBER_STR = "";
  static final String SB_CERT_OID_COUNTRY_STR = "";
  static final String SB_CERT_OID_LOCALITY_STR = "";
  static final String SB_CERT_OID_NAME_STR = "";
  static final String SB_CERT_OID_DISTINGUISHED_NAME_STR = "";
  static final String SB_CERT_OID_DOMAIN_COMPONENT_STR = "";
  static final String SB_CERT_OID_GIVEN_NAME_STR = "";
  static final String SB_CERT_OID_DESCRIPTION_STR = "";
  static final String SB_CERT_OID_INITIALS_STR = "";
  static final String SB_CERT_OID_ORGANIZATION_STR = "";
  static final String SB_CERT_OID_ORGANIZATION_UNIT_STR = "";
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
  static final String SB_CERT_OID_EMAIL_STR = "";
  static final String SB_CERT_OID_ATTRIBUTE_CERTIFICATE_STR = "";
  static final String SB_CERT_OID_CA_ISSUER_STR = "";
  static final String SB_CERT_OID_CA_OCSP_STR = "";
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
}
