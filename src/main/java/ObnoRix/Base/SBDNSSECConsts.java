/*
 * Numeric codes and message texts for the DNS and DNSSEC code: resolver results, error codes,
 * signature-verification codes, DNSSEC algorithm and digest identifiers, and format strings for
 * error messages. The codes are negative shorts near -22784, grouped into bands that FIRST, LAST
 * or BASE aliases mark. Code elsewhere compares them as unsigned 16-bit values by masking with
 * 0xFFFF. Success in both the result and verification sets is 0, held as a byte.
 */
package ObnoRix.Base;

public final class SBDNSSECConsts
{
	/**
	 * 0 reads the same signed or unsigned, so success needs no masking.
	 */
	public static final byte SB_DNS_RESULT_SUCCESS                         = 0;
	/**
	 * -22784 is the lowest code in the file, also used as SB_DNS_CODE_BASE. As unsigned 16-bit it
	 * is 42752.
	 */
	public static final short SB_DNS_RESULT_NAME_NOT_FOUND                 = -22784;
	/**
	 * FIRST and LAST bracket the four lookup results, -22784 through -22781, so one range check
	 * covers them all.
	 */
	public static final short SB_DNS_RESULT_FIRST                          = SB_DNS_RESULT_NAME_NOT_FOUND;
	public static final short SB_DNS_RESULT_INFO_NOT_FOUND                 = -22783;
	public static final short SB_DNS_RESULT_SERVER_FAILURE                 = -22782;
	public static final short SB_DNS_RESULT_TIMEOUT                        = -22781;
	public static final short SB_DNS_RESULT_LAST                           = SB_DNS_RESULT_TIMEOUT;
	
	/**
	 * Buffer and message-format errors run from -22736 to -22728. SB_DNS_ERROR_BASE is an alias
	 * for the lowest of them, -22736.
	 */
	public static final short SB_DNS_OUT_OF_BUFFER                         = -22736;
	
	public static final short SB_DNS_INVALID_INDEX                         = -22728;
	public static final short SB_DNS_INVALID_IPv4_DATA_SIZE                = -22730;
	public static final short SB_DNS_INVALID_IPv6_DATA_SIZE                = -22729;
	public static final short SB_DNS_INVALID_MESSAGE_SIZE                  = -22735;
	public static final short SB_DNS_INVALID_OPERATION_CODE                = -22733;
	public static final short SB_DNS_INVALID_RESOURCE_TYPE                 = -22734;
	public static final short SB_DNS_INVALID_RESPONSE_CODE                 = -22732;
	public static final short SB_DNS_UNKNOWN_QUESTION_CLASS                = -22731;
	public static final short SB_DNS_ERROR_BASE                            = SB_DNS_OUT_OF_BUFFER;
	
	/**
	 * This group and the record-size group after it fill -22727 through -22719 with no gaps.
	 */
	public static final short SB_DNS_INVALID_IPv4_ADDRESS                  = -22720;
	public static final short SB_DNS_INVALID_IPv6_ADDRESS                  = -22719;
	public static final short SB_DNS_NO_RESOURCE_DATA                      = -22721;
	
	public static final short SB_DNS_INVALID_SIGNATURE_DATA_SIZE           = -22725;
	public static final short SB_DNS_INVALID_PUBLIC_KEY_DATA_SIZE          = -22726;
	public static final short SB_DNS_INVALID_WKS_DATA_SIZE                 = -22727;
	public static final short SB_DNS_INVALID_DELEGATION_SIGNER_DATA_SIZE   = -22724;
	public static final short SB_DNS_INVALID_SERVICE_LOCATION_FORMAT       = -22723;
	public static final short SB_DNS_SIGNATURE_NOT_FOUND                   = -22722;
	
	/**
	 * Operation-level failures sit at -22704 to -22702, above all the other bands.
	 */
	public static final short SB_DNS_ERROR_TIMEOUT                         = -22703;
	public static final short SB_DNS_ERROR_UNASSIGNED_HANDLER              = -22704;
	public static final short SB_DNS_ERROR_SECURITY_FAILURE                = -22702;
	
	/**
	 * Alias for the lowest code, -22784, usable as the start of the whole range.
	 */
	public static final short SB_DNS_CODE_BASE                             = SB_DNS_RESULT_NAME_NOT_FOUND;
	
	/* DNS Signer Verification Result Codes */
	
	public static final short SB_DNS_VERIFY_FIRST                          = -22768;
	
	/**
	 * Verification codes fill -22768 through -22754 with no gaps. SB_DNS_VERIFY_FIRST is -22768,
	 * the same value as NO_SIGNATURE, and LAST is BOGUS.
	 */
	public static final short SB_DNS_VERIFY_INVALID_SIGNATURE              = -22760;
	public static final short SB_DNS_VERIFY_NO_KEY                         = -22762;
	public static final short SB_DNS_VERIFY_NOT_CHECKED                    = -22758;
	public static final short SB_DNS_VERIFY_FAILED                         = -22759;
	public static final short SB_DNS_VERIFY_SIGNATURE_EXPIRED              = -22765;
	public static final short SB_DNS_VERIFY_SIGNATURE_NOT_YET_VALID        = -22764;
	public static final short SB_DNS_VERIFY_UNKNOWN_ALGORITHM              = -22763;
	public static final short SB_DNS_VERIFY_TIMEOUT                        = -22757;
	public static final short SB_DNS_VERIFY_NO_SIGNATURE                   = SB_DNS_VERIFY_FIRST;
	/**
	 * INSECURE, INDETERMINATE and BOGUS (-22756, -22755, -22754) are the codes statusToVCode and
	 * vCodeToStatus pair with security statuses. As unsigned values they are 42780, 42781 and
	 * 42782.
	 */
	public static final short SB_DNS_VERIFY_INSECURE                       = -22756;
	/**
	 * SUCCESS is the byte 0, distinct from every negative code, and it pairs with the secure
	 * status.
	 */
	public static final byte SB_DNS_VERIFY_SUCCESS                         = 0;
	public static final short SB_DNS_VERIFY_INVALID_KEY                    = -22761;
	public static final short SB_DNS_VERIFY_INDETERMINATE                  = -22755;
	public static final short SB_DNS_VERIFY_INVALID_SIGNER                 = -22766;
	public static final short SB_DNS_VERIFY_NO_SIGNED_RECORDS              = -22767;
	public static final short SB_DNS_VERIFY_BOGUS                          = -22754;
	public static final short SB_DNS_VERIFY_LAST                           = SB_DNS_VERIFY_BOGUS;
	
	/* Algorithm IDs */
	
	public static final byte SB_DNS_ALGORITHM_RSAMD5                        = 1;
	/**
	 * Algorithm numbers as carried in DNSSEC key and signature records. Gaps such as 4, 9 and 11
	 * have no constant.
	 */
	public static final byte SB_DNS_ALGORITHM_DH                            = 2;
	public static final byte SB_DNS_ALGORITHM_DSASHA1                       = 3;
	public static final byte SB_DNS_ALGORITHM_RSASHA1                       = 5;
	public static final byte SB_DNS_ALGORITHM_DSA_NSEC3_SHA1                = 6;
	public static final byte SB_DNS_ALGORITHM_RSASHA1_NSEC3_SHA1            = 7;
	public static final byte SB_DNS_ALGORITHM_RSASHA256                     = 8;
	public static final byte SB_DNS_ALGORITHM_RSASHA512                     = 10;
	public static final byte SB_DNS_ALGORITHM_ECC_GOST                      = 12;
	public static final byte SB_DNS_ALGORITHM_ECDSAP256SHA256               = 13;
	public static final byte SB_DNS_ALGORITHM_ECDSAP384SHA384               = 14;
	public static final byte SB_DNS_ALGORITHM_ED25519                       = 15;
	public static final byte SB_DNS_ALGORITHM_ED448                         = 16;
	/**
	 * INDIRECT, PRIVATEDNS and PRIVATEOID are 252, 253 and 254 as unsigned bytes. Java bytes are
	 * signed, so they appear as -4, -3 and -2 and match only after & 0xFF.
	 */
	public static final byte SB_DNS_ALGORITHM_INDIRECT                      = -4;
	public static final byte SB_DNS_ALGORITHM_PRIVATEDNS                    = -3;
	public static final byte SB_DNS_ALGORITHM_PRIVATEOID                    = -2;
	
	/* Digest algorithm IDs */
	public static final byte SB_DNS_DIGEST_SHA1                             = 1;
	/**
	 * Digest type numbers used by delegation signer records: 1 for SHA-1 and 2 for SHA-256.
	 */
	public static final byte SB_DNS_DIGEST_SHA256                           = 2;
	
	/* Error messages */
	public static final String SDNSErrorOutOfBuffer                          = "Out of buffer. Offset: %d. Buffer size: %d";
	/**
	 * Texts with %d or %s placeholders are format patterns and need matching arguments.
	 * SDNSErrorOutOfBuffer takes two, the offset and then the buffer size.
	 */
	public static final String SDNSErrorNoResourceData                       = "No resource data to store into the stream";
	public static final String SDNSErrorNoServers                            = "DNS server(s) not specified";
	public static final String SDNSErrorTimeout                              = "Timeout occured while resolving a host name";
	public static final String SDNSErrorSocketError                          = "Socket error %d";
	public static final String SDNSErrorInvalidIPv4Address                   = "Invalid IPv4 address: %s";
	public static final String SDNSErrorInvalidIPv6Address                   = "Invalid IPv6 address or unsupported format: %s";
	public static final String SDNSErrorInvalidResourceType                  = "Invalid resource type";
	public static final String SDNSErrorInvalidResponseCode                  = "Invalid response code";
	public static final String SDNSErrorInvalidOperationCode                 = "Invalid operation code";
	public static final String SDNSErrorInvalidMessageSize                   = "Invalid DNS message size: %d (expected at least 12 bytes)";
	public static final String SDNSErrorInvalidIPv4DataSize                  = "Invalid IPv4 (A) record data size: %d (expected 4 bytes)";
	public static final String SDNSErrorInvalidIPv6DataSize                  = "Invalid IPv6 (AAAA) record data size: %d (expected 16 bytes)";
	/**
	 * Same text as the message statusToVCode builds, where it is filled with the masked status
	 * value.
	 */
	public static final String SDNSErrorInvalidSecurityStatus                = "Invalid security status: %s";
	public static final String SDNSErrorVerifyFailure                        = "Internal error while verifying signatures";
	/**
	 * Same text as the message vCodeToStatus builds for a rejected code.
	 */
	public static final String SDNSErrorInvalidVerificationCode              = "Invalid verification code: %d";
	public static final String SDNSErrorSocketTimeout                        = "Socket timed out";
	public static final String SDNSErrorSignatureNotFound                    = "The signature not found in the message";
	public static final String SDNSErrorInvalidIndex                         = "Invalid index value: %d";
	public static final String SDNSErrorInvalidSignatureDataSize             = "Invalid Signature (RRSIG) record data size: %d (expected at least 19 bytes)";
	public static final String SDNSErrorInvalidPublicKeyDataSize             = "Invalid Public Key (DNSKEY) record data size: %d (expected at least 4 bytes)";
	public static final String SDNSErrorInvalidWKSDataSize                   = "Invalid Well-Known-Service (WKS) record data size: %d (expected at least 5 bytes)";
	public static final String SDNSErrorInvalidDelegationSignerDataSize      = "Invalid Delegation Signer (DS) record data size: %d (expected at least 4 bytes)";
	public static final String SDNSErrorInvalidServiceLocationFormat         = "Invalid Service Location name format: %s (expected _SERVICE._PROTOCOL.DOMAIN.NAME)";
	public static final String SDNSErrorUnassignedHandler                    = "DNS key validation handler is not assigned. Please handle the OnDNSKeyValidate event and implement proper key validation code there.";
	/**
	 * In java.util.Formatter syntax, %1$04x reuses the first argument, so a single class value is
	 * shown in decimal and as four hex digits.
	 */
	public static final String SDNSErrorUnknownQuestionClass                 = "Unknown question class: %d (0x%1$04x)";
	public static final String SDNSErrorSecurityFailure                      = "Host name was resolved with unacceptable security status: %s";
}
