package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;

/** Utils of SBX509Ext for X.509 certificate extensions routines */
public final class SBX509Ext
{
    /** Authority Information Access extension*/
    public final static int ceAuthorityInformationAccess = 0x00002000;
    /** Authority Key Identifier extension*/
    public final static int ceAuthorityKeyIdentifier = 0x00000001;
    /** Basic Constraints extension*/
    public final static int ceBasicConstraints = 0x00000100;
    /** CRL Distribution Points extension*/
    public final static int ceCRLDistributionPoints = 0x00001000;
    /** Certificate Policies extension*/
    public final static int ceCertificatePolicies = 0x00000010;
    /** Extended Key Usage extension*/
    public final static int ceExtendedKeyUsage = 0x00000800;
    /** Issuer Alternative Name extension*/
    public final static int ceIssuerAlternativeName = 0x00000080;
    /** Key Usage extension*/
    public final static int ceKeyUsage = 0x00000004;
    /** Name Constraints extension*/
    public final static int ceNameConstraints = 0x00000200;
    /** Netscape Base URL extension*/
    public final static int ceNetscapeBaseURL = 0x00008000;
    /** Netscape CA Policy URL extension*/
    public final static int ceNetscapeCAPolicyURL = 0x00080000;
    /** Netscape CA Revoke URL extension*/
    public final static int ceNetscapeCARevokeURL = 0x00020000;
    /** Netscape Certificate Type extension*/
    public final static int ceNetscapeCertType = 0x00004000;
    /** Netscape Comment extension*/
    public final static int ceNetscapeComment = 0x00200000;
    /** Netscape Renewal URL extension*/
    public final static int ceNetscapeRenewalURL = 0x00040000;
    /** Netscape Revocation URL extension*/
    public final static int ceNetscapeRevokeURL = 0x00010000;
    /** Netscape Server Name extension*/
    public final static int ceNetscapeServerName = 0x00100000;
    /** OCSP No Check extension*/
    public final static int ceOCSPNoCheck = 0x01000000;
    /** Certificate Policy Constraints extension*/
    public final static int cePolicyConstraints = 0x00000400;
    /** Certificate Policy Mappings extension*/
    public final static int cePolicyMappings = 0x00000020;
    /** Private Key Usage Period extension*/
    public final static int cePrivateKeyUsagePeriod = 0x00000008;
    /** Subject Alternative Name extension*/
    public final static int ceSubjectAlternativeName = 0x00000040;
    /** Subject Common Name attribute*/
    public final static int ceCommonName = 0x00400000;
    /** Subject Directory Attributes extension*/
    public final static int ceSubjectDirectoryAttributes = 0x00800000;
    /** Subject Key Identifier extension*/
    public final static int ceSubjectKeyIdentifier = 0x00000002;
    final static String PEM_CERTIFICATEX509_BEGIN_LINE_STR = "-----BEGIN X509 CERTIFICATE-----";
    final static String PEM_CERTIFICATEX509_END_LINE_STR = "-----END X509 CERTIFICATE-----";
    final static String PEM_CERTIFICATE_BEGIN_LINE_STR = "-----BEGIN CERTIFICATE-----";
    final static String PEM_CERTIFICATE_END_LINE_STR = "-----END CERTIFICATE-----";
    final static String PEM_DH_PRIVATE_KEY_BEGIN_LINE_STR = "";
    final static String PEM_DH_PRIVATE_KEY_END_LINE_STR = "";
    final static String PEM_DSA_PRIVATE_KEY_BEGIN_LINE_STR = "";
    final static String PEM_DSA_PRIVATE_KEY_END_LINE_STR = "";
    final static String PEM_EC_PRIVATE_KEY_BEGIN_LINE_STR = "";
    final static String PEM_EC_PRIVATE_KEY_END_LINE_STR = "";
    final static String PEM_PRIVATE_KEY_BEGIN_LINE_STR = "";
    final static String PEM_PRIVATE_KEY_END_LINE_STR = "";
    final static String PEM_RSA_PRIVATE_KEY_BEGIN_LINE_STR = "";
    final static String PEM_RSA_PRIVATE_KEY_END_LINE_STR = "";
    final static String SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS_STR = "\u002b\u0006\u0001\u0005\u0005\u0007\u0001\u0001";
    final static String SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER_STR = "\u0055\u001d\u0023";
    final static String SB_CERT_OID_BASIC_CONSTRAINTS_STR = "\u0055\u001d\u0013";
    final static String SB_CERT_OID_CERTIFICATE_POLICIES_STR = "\u0055\u001d\u0020";
    final static String SB_CERT_OID_CRL_DISTRIBUTION_POINTS_STR = "\u0055\u001d\u001f";
    final static String SB_CERT_OID_EXTENDED_KEY_USAGE_STR = "\u0055\u001d\u0025";
    final static String SB_CERT_OID_ISSUER_ALTERNATIVE_NAME_STR = "\u0055\u001d\u0012";
    final static String SB_CERT_OID_KEY_USAGE_STR = "\u0055\u001d\u000f";
    final static String SB_CERT_OID_NAME_CONSTRAINTS_STR = "\u0055\u001d\u001e";
    final static String SB_CERT_OID_NETSCAPE_BASE_URL_STR = "\u0060\u0086\u0048\u0001\u0086\u00f8\u0042\u0001\u0002";
    final static String SB_CERT_OID_NETSCAPE_CA_POLICY_STR = "\u0060\u0086\u0048\u0001\u0086\u00f8\u0042\u0001\u0008";
    final static String SB_CERT_OID_NETSCAPE_CA_REVOKE_URL_STR = "\u0060\u0086\u0048\u0001\u0086\u00f8\u0042\u0001\u0004";
    final static String SB_CERT_OID_NETSCAPE_CERT_TYPE_STR = "\u0060\u0086\u0048\u0001\u0086\u00f8\u0042\u0001\u0001";
    final static String SB_CERT_OID_NETSCAPE_COMMENT_STR = "\u0060\u0086\u0048\u0001\u0086\u00f8\u0042\u0001\r";
    final static String SB_CERT_OID_NETSCAPE_RENEWAL_URL_STR = "\u0060\u0086\u0048\u0001\u0086\u00f8\u0042\u0001\u0007";
    final static String SB_CERT_OID_NETSCAPE_REVOKE_URL_STR = "\u0060\u0086\u0048\u0001\u0086\u00f8\u0042\u0001\u0003";
    final static String SB_CERT_OID_NETSCAPE_SERVER_NAME_STR = "\u0060\u0086\u0048\u0001\u0086\u00f8\u0042\u0001\u000c";
    final static String SB_CERT_OID_OCSP_NO_CHECK_STR = "\u002b\u0006\u0001\u0005\u0005\u0007\u0030\u0001\u0005";
    final static String SB_CERT_OID_POLICY_CONSTRAINTS_STR = "\u0055\u001d\u0024";
    final static String SB_CERT_OID_POLICY_MAPPINGS_STR = "\u0055\u001d\u0021";
    final static String SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD_STR = "\u0055\u001d\u0010";
    final static String SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME_STR = "\u0055\u001d\u0011";
    final static String SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES_STR = "\u0055\u001d\u0009";
    final static String SB_CERT_OID_SUBJECT_KEY_IDENTIFIER_STR = "\u0055\u001d\u000e";
    // Resource strings
    final static String SInvalidCertificateExtension = "";
    final static String SNonCriticalExtensionMarkedAsCritical = "";
    static public TByteArrayConst PEM_CERTIFICATE_BEGIN_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_CERTIFICATE_END_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_CERTIFICATEX509_BEGIN_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_CERTIFICATEX509_END_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_RSA_PRIVATE_KEY_BEGIN_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_RSA_PRIVATE_KEY_END_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_DSA_PRIVATE_KEY_BEGIN_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_DSA_PRIVATE_KEY_END_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_DH_PRIVATE_KEY_BEGIN_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_DH_PRIVATE_KEY_END_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_EC_PRIVATE_KEY_BEGIN_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_EC_PRIVATE_KEY_END_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_PRIVATE_KEY_BEGIN_LINE = new TByteArrayConst();
    static public TByteArrayConst PEM_PRIVATE_KEY_END_LINE = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_NETSCAPE_CERT_TYPE = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_NETSCAPE_BASE_URL = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_NETSCAPE_REVOKE_URL = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_NETSCAPE_CA_REVOKE_URL = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_NETSCAPE_RENEWAL_URL = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_NETSCAPE_CA_POLICY = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_NETSCAPE_SERVER_NAME = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_NETSCAPE_COMMENT = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_OCSP_NO_CHECK = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_SUBJECT_KEY_IDENTIFIER = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_KEY_USAGE = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_ISSUER_ALTERNATIVE_NAME = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_BASIC_CONSTRAINTS = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_NAME_CONSTRAINTS = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_CRL_DISTRIBUTION_POINTS = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_CERTIFICATE_POLICIES = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_POLICY_MAPPINGS = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_POLICY_CONSTRAINTS = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_EXTENDED_KEY_USAGE = new TByteArrayConst();
    static public TByteArrayConst SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS = new TByteArrayConst();
    public final static short dppName = 1;
    public final static short dppCRLIssuer = 2;
    public final static short dppReasonFlags = 4;
    public final static short kuCRLSign = 0x40;
    public final static short kuDataEncipherment = 0x08;
    public final static short kuDecipherOnly = 0x100;
    public final static short kuDigitalSignature = 0x01;
    public final static short kuEncipherOnly = 0x80;
    public final static short kuKeyAgreement = 0x10;
    public final static short kuKeyCertSign = 0x20;
    public final static short kuKeyEncipherment = 0x04;
    public final static short kuNonRepudiation = 0x02;
    public final static short nsObjectSign = 0x08;
    public final static short nsObjectSignCA = 0x40;
    public final static short nsSMIME = 0x04;
    public final static short nsSMIMECA = 0x20;
    public final static short nsSSLCA = 0x10;
    public final static short nsSSLClient = 0x01;
    public final static short nsSSLServer = 0x02;
    public final static short rfAACompromise = 0x400;
    public final static short rfAffiliationChanged = 8;
    public final static short rfAllReasons = (short)0x77E;
    public final static short rfCACompromise = 4;
    public final static short rfCertificateHold = (short)0x40;
    public final static short rfCessationOfOperation = (short)0x20;
    public final static short rfKeyCompromise = 2;
    public final static short rfObsolete1 = (short)0x80;
    public final static short rfPrivilegeWithdrawn = 0x200;
    public final static short rfRemoveFromCRL = 0x100;
    public final static short rfSuperseded = 0x10;
    public final static short rfUnspecified = 1;


    /**
     * Converts an IPv4 or IPv6 address in four- or sixteen-byte form into its
     * textual representation.
    */
    public static final String octetsToIPAddress(byte[] Octets) {
        String result = SBStrUtils.EmptyString;
        int i;
        StringBuilder Text;
        if (((Octets != null) ? Octets.length : 0) == 4) {
            Text = new StringBuilder(15);
            i = -1;
            do {
                i++;
                if (i > 0)
                    Text.append('.');
                Text = Text.append(Integer.valueOf(Octets[i] & 0xFF).toString());
            } while (!(i >= 3));
            result = Text.toString();
        }
        else {
            if (((Octets != null) ? Octets.length : 0) == 16) {
                Text = new StringBuilder();
                i = -1;
                do {
                    i++;
                    if ((i > 0) && ((i & 1) == 0))
                        Text.append(':');
                    if ((Octets[i] & 0xFF) < 16)
                        Text.append('0');
                    Text = Text.append(Integer.toHexString(Octets[i] & 0xFF).toUpperCase());
                } while (!(i >= 15));
                result = SBStrUtils.stringToUpper(Text.toString());
            }
        }
        return result;
    }

    /**
     * Converts a single element of IPv4-address written in decimal (0-255 range).
    */
    final static boolean tryStrToIPv4Elem(String s, byte[] elem) {
        boolean result = true;
        int[] Value = new int[1];
        elem[0] = 0;
        result = SBStrUtils.tryStrToInt(s, Value);
        if (result)
            result = (Value[0] >= 0) && (Value[0] <= 255);
        if (result)
            elem[0] = (byte)(Value[0] & 0xFF);
        return result;
    }

    /**
     * Converts a single element of IPv6-address written in hexadecimal (0000 - FFFF range
     * allowed).
     */
    final static boolean tryStrToIPv6Elem(String s, int[] elem) {
        boolean result = true;
        int Value = -1;
        elem[0] = 0;

        try {
            Value = Integer.parseInt(s, 16);
        } catch (Exception e) {
            if (SBUtils.defaultExceptionHandler(e))
                throw e;
            result = false;
        }

        if (result)
            result = Value >= 0 && Value <= 0xFFFF;
        if (result)
            elem[0] = Value;
        return result;
    }

    /**
     * Converts a textual IPv4 or IPv6 representation in a byte array form. The byte array is either
     * 4 bytes long (IPv4 address) or 16 bytes long (IPv6 address).
    */
    public static final byte[] ipAddressToOctets(String s) {
          byte[] result = SBUtils.emptyArray();
          int i, j, LastIndex, LeftOffs, RightOffs, TextLen;
          boolean NullChained;
          String[] Chunks;
          byte[] Elem = new byte[1];
          int[] ChunkValue = new int[1];

          if (SBStrUtils.stringIndexOf(s, ':') >= 1) {
              Chunks = SBStrUtils.stringSplit(s, ':', false);
              TextLen = ((Chunks != null) ? Chunks.length : 0);
              if ((TextLen >= 3) && (TextLen <= 8)) {
                  byte[][] fArrayRref0 = new byte[1][];
                  fArrayRref0[0] = new byte[0];
                  SBUtils.setLength(fArrayRref0, 16);
                  result = fArrayRref0[0];
                  NullChained = false;
                  i = 0;
                  LeftOffs = 0;
                  RightOffs = 15;

                  while ((!NullChained) && (i < TextLen)) {
                      NullChained = SBStrUtils.stringIsEmpty(Chunks[i]);
                      if (!NullChained) {
                          if (tryStrToIPv6Elem(Chunks[i], ChunkValue)) {
                              result[LeftOffs++] = (byte)((ChunkValue[0] >>> 8) & 0xFF);
                              result[LeftOffs++] = (byte)(ChunkValue[0] & 0xFF);
                          }
                          else {
                              byte[][] fArrayRref1 = new byte[1][];
                              fArrayRref1[0] = result;
                              SBUtils.releaseArray(fArrayRref1);
                              result = SBUtils.emptyArray();
                              break;
                          }
                          i++;
                      }
                  }

                  // Groups after "::" are filled in from the right end
                  if (NullChained) {
                      LastIndex = TextLen - 1;
                      j = LastIndex;
                      while ((i < j) && (!SBStrUtils.stringIsEmpty(Chunks[j]) || ((j != 1) && (j != LastIndex)))) {
                          if (tryStrToIPv6Elem(Chunks[j], ChunkValue)) {
                              result[RightOffs--] = (byte)(ChunkValue[0] & 0xFF);
                              result[RightOffs--] = (byte)((ChunkValue[0] >>> 8) & 0xFF);
                          }
                          else {
                              byte[][] fArrayRref2 = new byte[1][];
                              fArrayRref2[0] = result;
                              SBUtils.releaseArray(fArrayRref2);
                              result = SBUtils.emptyArray();
                              break;
                          }
                          j--;
                      }
                  }
              }
          }
          else {
              Chunks = SBStrUtils.stringSplit(s, '.', true);
              TextLen = ((Chunks != null) ? Chunks.length : 0);
              if (TextLen == 4) {
                  byte[][] fArrayRref3 = new byte[1][];
                  fArrayRref3[0] = new byte[0];
                  SBUtils.setLength(fArrayRref3, 4);
                  result = fArrayRref3[0];
                  if (tryStrToIPv4Elem(Chunks[0], Elem)) {
                      result[0] = (byte)(Elem[0] & 0xFF);
                      if (tryStrToIPv4Elem(Chunks[1], Elem)) {
                          result[1] = (byte)(Elem[0] & 0xFF);
                          if (tryStrToIPv4Elem(Chunks[2], Elem)) {
                              result[2] = (byte)(Elem[0] & 0xFF);
                              if (tryStrToIPv4Elem(Chunks[3], Elem))
                                  result[3] = (byte)(Elem[0] & 0xFF);
                              else {
                                  byte[][] fArrayRref4 = new byte[1][];
                                  fArrayRref4[0] = result;
                                  SBUtils.releaseArray(fArrayRref4);
                                  result = SBUtils.emptyArray();
                              }
                          }
                          else {
                              byte[][] fArrayRref5 = new byte[1][];
                              fArrayRref5[0] = result;
                              SBUtils.releaseArray(fArrayRref5);
                              result = SBUtils.emptyArray();
                          }
                      }
                      else {
                          byte[][] fArrayRref6 = new byte[1][];
                          fArrayRref6[0] = result;
                          SBUtils.releaseArray(fArrayRref6);
                          result = SBUtils.emptyArray();
                      }
                  }
                  else {
                      byte[][] fArrayRref7 = new byte[1][];
                      fArrayRref7[0] = result;
                      SBUtils.releaseArray(fArrayRref7);
                      result = SBUtils.emptyArray();
                  }
              }
          }
          return result;
      }

    private static final void finalizeImplicit() {
    }

      static {
          byte[] staticTmpByteArr0;
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_NETSCAPE_CERT_TYPE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_NETSCAPE_CERT_TYPE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_NETSCAPE_BASE_URL_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_NETSCAPE_BASE_URL);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_NETSCAPE_REVOKE_URL_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_NETSCAPE_REVOKE_URL);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_NETSCAPE_CA_REVOKE_URL_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_NETSCAPE_CA_REVOKE_URL);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_NETSCAPE_RENEWAL_URL_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_NETSCAPE_RENEWAL_URL);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_NETSCAPE_CA_POLICY_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_NETSCAPE_CA_POLICY);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_NETSCAPE_SERVER_NAME_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_NETSCAPE_SERVER_NAME);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_NETSCAPE_COMMENT_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_NETSCAPE_COMMENT);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_OCSP_NO_CHECK_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_OCSP_NO_CHECK);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_SUBJECT_DIRECTORY_ATTRIBUTES);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_SUBJECT_KEY_IDENTIFIER_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_SUBJECT_KEY_IDENTIFIER);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_KEY_USAGE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_KEY_USAGE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_PRIVATE_KEY_USAGE_PERIOD);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_SUBJECT_ALTERNATIVE_NAME);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_ISSUER_ALTERNATIVE_NAME_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_ISSUER_ALTERNATIVE_NAME);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_BASIC_CONSTRAINTS_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_BASIC_CONSTRAINTS);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_NAME_CONSTRAINTS_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_NAME_CONSTRAINTS);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_CRL_DISTRIBUTION_POINTS_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_CRL_DISTRIBUTION_POINTS);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_CERTIFICATE_POLICIES_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_CERTIFICATE_POLICIES);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_POLICY_MAPPINGS_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_POLICY_MAPPINGS);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_AUTHORITY_KEY_IDENTIFIER);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_POLICY_CONSTRAINTS_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_POLICY_CONSTRAINTS);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_EXTENDED_KEY_USAGE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_EXTENDED_KEY_USAGE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(SB_CERT_OID_AUTHORITY_INFORMATION_ACCESS);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_CERTIFICATE_BEGIN_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_CERTIFICATE_BEGIN_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_CERTIFICATE_END_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_CERTIFICATE_END_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_CERTIFICATEX509_BEGIN_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_CERTIFICATEX509_BEGIN_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_CERTIFICATEX509_END_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_CERTIFICATEX509_END_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_RSA_PRIVATE_KEY_BEGIN_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_RSA_PRIVATE_KEY_BEGIN_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_RSA_PRIVATE_KEY_END_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_RSA_PRIVATE_KEY_END_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_DSA_PRIVATE_KEY_BEGIN_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_DSA_PRIVATE_KEY_BEGIN_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_DSA_PRIVATE_KEY_END_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_DSA_PRIVATE_KEY_END_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_DH_PRIVATE_KEY_BEGIN_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_DH_PRIVATE_KEY_BEGIN_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_DH_PRIVATE_KEY_END_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_DH_PRIVATE_KEY_END_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_EC_PRIVATE_KEY_BEGIN_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_EC_PRIVATE_KEY_BEGIN_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_EC_PRIVATE_KEY_END_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_EC_PRIVATE_KEY_END_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_PRIVATE_KEY_BEGIN_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_PRIVATE_KEY_BEGIN_LINE);
          staticTmpByteArr0 = SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes(PEM_PRIVATE_KEY_END_LINE_STR, (short)0));
          TByteArrayConst.assign(staticTmpByteArr0).fpcDeepCopy(PEM_PRIVATE_KEY_END_LINE);
      }

  }


 /* END OF SBX509Ext.java */
