package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBDC
{
  public static final int ERROR_FACILITY_DC = 131072;

  static final String OP_STR_PKCS7SIGN = "Sign.PKCS7";

  static final String OP_STR_RAWSIGN = "Sign.Raw";

  static final String OP_STR_UNKNOWN = "Unknown";

  static final String RC_STR_ALL = "All";

  static final String RC_STR_CHAIN = "Chain";

  static final String RC_STR_NONE = "None";

  static final String RC_STR_SIGNING_ONLY = "Signing";

  static final String RC_STR_UNKNOWN = "Unknown";

  public static final String SB_ASST_PKCS1SIG = "pkcs1sig";

  public static final String SB_ASST_PKCS7SIG = "pkcs7sig";

  public static final String SB_AST_STANDARD = "standard";

  public static final int SB_DC_ERROR_BAD_ASYNC_DATA = 131074;

  public static final int SB_DC_ERROR_BAD_ASYNC_STATE = 131073;

  public static final int SB_DC_ERROR_DC_MODULE_UNAVAILABLE = 131076;

  public static final int SB_DC_ERROR_REMOTE_ERROR = 131075;

  public static final int SB_DC_ERROR_REQUEST_UNAUTHENTICATED = 131077;

  static final String SBadBooleanValue = "Bad boolean value";

  static final String SBadObjectType = "Bad object type";

  static final String SBadStateFormat = "Bad asynchronous state format";

  static final String SDocumentElementExpected = "Document element expected";

  static final String SEncodingObjectNotFound = "Encoding object not found";

  static final String SInvalidFormat = "Invalid format";

  static final String SRequiredNodeNotFound = "Required node not found";

  static final String SUnsupportedMessageType = "Unsupported message type";

  public static byte[] SB_DC_REQUESTED_CERTIFICATES_OPTION_TO_CODE =
    new byte[4];

  public static TSBDCRequestedCertificatesOption[]
    SB_DC_REQUESTED_CERTIFICATES_OPTION_FROM_CODE =
      new TSBDCRequestedCertificatesOption[4];

  public static String SB_DC_SIGTYPE_PKCS1 = "pkcs1";

  public static String SB_DC_SIGPARAM_HASHALG = "HashAlg";

  public static String SB_DC_SIGPARAM_SIGNING_CERTIFICATE =
    "SigningCertificate";

  public static String SB_DC_SIGPARAM_OTHER_CERTIFICATE =
    "OtherCertificate";

  static long G_TickCounter = 0;

  static int tickCounterMaxCount = 24;

  static final void tickCounter()
  {
    G_TickCounter++;
  }

  static final String booleanToStr(boolean value)
  {
    return SBConstants.BooleanStrings[(value ? 1 : 0)];
  }

  static final boolean strToBoolean(String str)
  {
    String lowered;

    lowered = SBStrUtils.lowerCase(str);

    if (system.fpc_unicodestr_compare_equal(lowered, "true") == 0)
      return true;
    else if (!(system.fpc_unicodestr_compare_equal(lowered, "false") != 0))
      return false;
    else
      throw new EElDCMessageError(SBadBooleanValue);
  }

  static final String operationTypeToStr(TSBDCOperation operation)
  {
    int ordinal;

    ordinal = operation.fpcOrdinal();
    switch ((ordinal - 1 < 0) ? 0x80000000 :
      ordinal - 1) {
      case 0x00000000 :
        return OP_STR_RAWSIGN;

      case 0x00000001 :
        return OP_STR_PKCS7SIGN;

      case 0x80000000 :
        return OP_STR_UNKNOWN;

      case 0x80000001 :
        return OP_STR_UNKNOWN;

      default :
        return OP_STR_UNKNOWN;
    }
  }

  static final TSBDCOperation strToOperationType(String s)
  {
    TSBDCOperation result;

    result = TSBDCOperation.dcUnknown;
    if (SBUtils.compareStr(SBStrUtils.lowerCase(s), SBStrUtils.lowerCase(OP_STR_RAWSIGN)) != 0)
    if (SBUtils.compareStr(SBStrUtils.lowerCase(s), SBStrUtils.lowerCase(OP_STR_PKCS7SIGN)) != 0)
      return result;
    else
      return TSBDCOperation.dcPKCS7Sign;
    else
      return TSBDCOperation.dcRawSign;
  }

  static final String requestedCertificatesToStr(TSBDCRequestedCertificatesOption option)
  {
    int ordinal;

    ordinal = option.fpcOrdinal();
    switch ((ordinal < 0) ? 0x80000000 :
      ordinal) {
      case 0x00000000 :
        return RC_STR_NONE;

      case 0x00000001 :
        return RC_STR_SIGNING_ONLY;

      case 0x00000002 :
        return RC_STR_CHAIN;

      case 0x00000003 :
        return RC_STR_ALL;

      case 0x80000000 :
        return RC_STR_UNKNOWN;

      case 0x80000001 :
        return RC_STR_UNKNOWN;

      default :
        return RC_STR_UNKNOWN;
    }
  }

  static final TSBDCRequestedCertificatesOption strToRequestedCertificates(String s)
  {
    TSBDCRequestedCertificatesOption result;

    result = TSBDCRequestedCertificatesOption.rcoNone;
    if (SBUtils.compareStr(SBStrUtils.lowerCase(s), SBStrUtils.lowerCase(RC_STR_NONE)) != 0)
    if (SBUtils.compareStr(SBStrUtils.lowerCase(s), SBStrUtils.lowerCase(RC_STR_SIGNING_ONLY)) != 0)
    if (SBUtils.compareStr(SBStrUtils.lowerCase(s), SBStrUtils.lowerCase(RC_STR_CHAIN)) != 0)
    if (SBUtils.compareStr(SBStrUtils.lowerCase(s), SBStrUtils.lowerCase(RC_STR_ALL)) != 0)
      return result;
    else
      return TSBDCRequestedCertificatesOption.rcoAllAvailable;
    else
      return TSBDCRequestedCertificatesOption.rcoChain;
    else
      return TSBDCRequestedCertificatesOption.rcoSigningOnly;
    else
      return TSBDCRequestedCertificatesOption.rcoNone;
  }

  public static final boolean dcStrToBool(String s, boolean defaultValue)
  {
    if (SBStrUtils.stringEquals(s, "true"))
      return true;
    else if (SBStrUtils.stringEquals(s, "false"))
      return false;
    else
      return defaultValue;
  }

  public static final byte[] dcBoolToByteArray(boolean value)
  {
    return SBStrUtils.strToUTF8(dcBoolToStr(value));
  }

  public static final boolean dcByteArrayToBool(byte[] bytes, boolean defaultValue)
  {
    return SBDC.dcStrToBool(SBStrUtils.utf8ToStr(bytes), defaultValue);
  }

  private static final void SBDC_$$_finalize_implicit()
  {
    return;
  }

  static
  {
    SB_DC_REQUESTED_CERTIFICATES_OPTION_FROM_CODE[(0)] =
      TSBDCRequestedCertificatesOption.rcoNone;
    SB_DC_REQUESTED_CERTIFICATES_OPTION_FROM_CODE[(1)] =
      TSBDCRequestedCertificatesOption.rcoSigningOnly;
    SB_DC_REQUESTED_CERTIFICATES_OPTION_FROM_CODE[(2)] =
      TSBDCRequestedCertificatesOption.rcoChain;
    SB_DC_REQUESTED_CERTIFICATES_OPTION_FROM_CODE[(3)] =
      TSBDCRequestedCertificatesOption.rcoAllAvailable;

    // fills the four option codes of the byte table
    system.fpc_tcon_byte_array_from_string("\u0001\u0203", SBDC.SB_DC_REQUESTED_CERTIFICATES_OPTION_TO_CODE, 0, 4);
  }

  public static final String dcBoolToStr(boolean value)
  {
    if (!value)
      return "false";
    else
      return "true";
  }
}
