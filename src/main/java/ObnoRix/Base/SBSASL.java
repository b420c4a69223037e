/*
 * Holds the SASL mechanism names, error codes, DIGEST-MD5 directive names and message templates,
 * and builds a client object for a mechanism name. The single-name factory maps a name to one of
 * five client classes. The array factory tries names in order and returns the first client it can
 * build.
 */
package ObnoRix.Base;

public final class SBSASL {

	public static final String SB_SASL_MECHANISM_PLAIN = "PLAIN";
	public static final String SB_SASL_MECHANISM_LOGIN = "LOGIN";
	public static final String SB_SASL_MECHANISM_CRAM_MD5 = "CRAM-MD5";
	public static final String SB_SASL_MECHANISM_DIGEST_MD5 = "DIGEST-MD5";
	public static final String SB_SASL_MECHANISM_GSSAPI = "GSSAPI";
	public static final String SB_SASL_MECHANISM_NTLM = "NTLM";
    public static final String SB_SASL_MECHANISM_EXTERNAL = "EXTERNAL";
	public static final String SB_SASL_MECHANISM_ANONYMOUS = "ANONYMOUS";
    public static final String SB_SASL_MECHANISM_XOAUTH2 = "XOAUTH2";

	/**
	 * The error codes follow this base; XOAUTH2's authentication-failure code is -17833 and its
	 * unknown-response code is -17834.
	 */
	public static final short SB_SASL_ERROR_BASE = (short)-17840;

	public static final short SB_SASL_CRAM_ERROR_EMPTY_CHALLENGE = (short)-17839;
	public static final short SB_SASL_CRAM_ERROR_INVALID_CHALLENGE = (short)-17838;

	public static final short SB_SASL_DIGEST_ERROR_INVALID_CHALLENGE = (short)-17837;
	public static final short SB_SASL_DIGEST_ERROR_INVALID_REALM = (short)-17836;
	public static final short SB_SASL_DIGEST_ERROR_PARAMETER_NOT_SPECIFIED = (short)-17835;

    public static final short SB_SASL_XOAUTH2_ERROR_AUTHENTICATION_FAILED = (short)-17833;
    public static final short SB_SASL_XOAUTH2_ERROR_UNKNOWN_RESPONSE = (short)-17834;

	/**
	 * Directive names and fixed values used in DIGEST-MD5 challenge and response exchanges.
	 */
	static final String SB_SASL_DIGEST_MD5_ALGORITHM = "algorithm";
	static final String SB_SASL_DIGEST_MD5_ALGORITHM_MD5_SESS = "md5-sess";
	static final String SB_SASL_DIGEST_MD5_AUTH_PARAM = "auth-param";
	static final String SB_SASL_DIGEST_MD5_AUTHZID = "authzid";
	static final String SB_SASL_DIGEST_MD5_CHARSET = "charset";
	static final String SB_SASL_DIGEST_MD5_CHARSET_UTF8 = "utf-8";
	static final String SB_SASL_DIGEST_MD5_CIPHER = "cipher";
	static final String SB_SASL_DIGEST_MD5_CIPHER_RC4 = "rc4";
	static final String SB_SASL_DIGEST_MD5_CIPHER_RC4_40 = "rc4-40";
	static final String SB_SASL_DIGEST_MD5_CIPHER_RC4_56 = "rc4-56";
	static final String SB_SASL_DIGEST_MD5_CIPHER_DES = "des";
	static final String SB_SASL_DIGEST_MD5_CIPHER_3DES = "3des";
	static final String SB_SASL_DIGEST_MD5_CNONCE = "cnonce";
	static final String SB_SASL_DIGEST_MD5_DIGEST_URI = "digest-uri";
	static final String SB_SASL_DIGEST_MD5_HOST = "host";
	static final String SB_SASL_DIGEST_MD5_MAXBUF = "maxbuf";
	static final String SB_SASL_DIGEST_MD5_NC = "nc";
	static final String SB_SASL_DIGEST_MD5_NONCE = "nonce";
	static final String SB_SASL_DIGEST_MD5_PASSWORD = "password";
	static final String SB_SASL_DIGEST_MD5_QOP = "qop";
	static final String SB_SASL_DIGEST_MD5_REALM = "realm";
	static final String SB_SASL_DIGEST_MD5_RESPONSE = "response";
	static final String SB_SASL_DIGEST_MD5_RESPONSE_AUTH = "rspauth";
	static final String SB_SASL_DIGEST_MD5_SERV_NAME = "serv-name";
	static final String SB_SASL_DIGEST_MD5_SERV_TYPE = "serv-type";
	static final String SB_SASL_DIGEST_MD5_STALE = "stale";
	static final String SB_SASL_DIGEST_MD5_USERNAME = "username";
	static final String SB_SASL_DIGEST_MD5_QOP_AUTH = "auth";
	static final String SB_SASL_DIGEST_MD5_QOP_AUTH_INT = "auth-int";
	static final String SB_SASL_DIGEST_MD5_QOP_AUTH_CONF = "auth-conf";

	/**
	 * Message templates; those with %s or %d expect one argument to be substituted.
	 */
	static final String SDuplicateName = "Duplicate name: %s";
	static final String SEmptyValueName = "Value name cannot be empty";
	static final String SEmptyChallenge = "Server challenge cannot be empty";
	static final String SInvalidChallenge = "Server challenge is invalid";
	static final String SRepeatedQuotation = "Repeated quotations not allowed";
	static final String SDigestMD5InvalidServerParameter = "Invalid server parameter: %s";
	static final String SDigestMD5NoRequiredParameter = "Required parameter not specified: %s";
	static final String SDigestMD5RealmError = "Server not contain user specified realm";
    static final String SXOAuth2AuthenticationFailed = "Authentication failed with status %d";
    static final String SXOAuth2UnknownResponse = "Failed to parse server response";
    
    /**
     * Builds a client only for PLAIN, LOGIN, CRAM-MD5, DIGEST-MD5 or XOAUTH2; an empty name or any
     * other name, including GSSAPI, NTLM, EXTERNAL and ANONYMOUS, returns null.
     */
    public static final TElSASLClient createSASLClient(String Mechanism)
    {
        TElSASLClient result;

		if (!SBStrUtils.stringIsEmpty(Mechanism))
        {
            if (SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_PLAIN, true))
                result = new TElSASLPlainClient();
            else
            if (SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_LOGIN, true))
                result = new TElSASLLoginClient();
            else
            if (SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_CRAM_MD5, true))
                result = new TElSASLCRAMMD5Client();
            else
            if (SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_DIGEST_MD5, true))
                result = new TElSASLDigestMD5Client();
            else
            if (SBStrUtils.stringEquals(Mechanism, SB_SASL_MECHANISM_XOAUTH2, true))
                result = new TElSASLXOAuth2Client();
            else
            	result = null;
        }
        else
        	result = null;

        return result;
    }

    /**
     * Walks the names in array order and returns the first client built, so {"GSSAPI", "PLAIN",
     * "LOGIN"} yields a PLAIN client; a null array makes mechCount -1, skips the loop and returns
     * null, as does an array with no supported name.
     */
    public static final TElSASLClient createSASLClient(String[] Mechanisms)
    {
    	int mechCount, i;
    	TElSASLClient result, curEl;

        result = null;
        if (Mechanisms != null)
        	mechCount = Mechanisms.length - 1;
        else
        	mechCount = -1;

        for (i = 0; i <= mechCount; i++)
        {
        	curEl = createSASLClient(Mechanisms[i]);
        	if (curEl != null)
        	{
        		result = curEl;
        		break;
        	}
        }

        return result;
    }
}
