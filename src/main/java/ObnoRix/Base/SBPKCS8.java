/*
 * Defines the PKCS#8 error codes and message texts, and turns a code into an EElPKCS8Error
 * exception. raisePKCS8Error returns quietly for 0 and otherwise always throws.
 */
package ObnoRix.Base;

public final class SBPKCS8
{
  /**
   * Facility base. The codes 8961 to 8969 are this base plus 1 to 9.
   */
  public static final short ERROR_FACILITY_PKCS8 = 8960;
  public static final int SB_PKCS8_ERROR_OK = 0;
  public static final int SB_PKCS8_ERROR_INVALID_ASN_DATA = 8961;
  public static final int SB_PKCS8_ERROR_INVALID_FORMAT = 8962;
  public static final int SB_PKCS8_ERROR_UNSUPPORTED_ALGORITHM = 8963;
  public static final int SB_PKCS8_ERROR_INVALID_PASSWORD = 8964;
  public static final int SB_PKCS8_ERROR_INVALID_VERSION = 8965;
  public static final int SB_PKCS8_ERROR_INVALID_PARAMETER = 8966;
  public static final int SB_PKCS8_ERROR_UNKNOWN = 8967;
  public static final int SB_PKCS8_ERROR_BUFFER_TOO_SMALL = 8968;
  public static final int SB_PKCS8_ERROR_NO_PRIVATE_KEY = 8969;
  static final String sInvalidASNData = "Invalid ASN.1 sequence";
  static final String sInvalidFormat = "Invalid format";
  static final String sUnsupportedAlgorithm = "Unsupported algorithm";
  static final String sInvalidPassword = "Invalid password";
  static final String sInvalidVersion = "Invalid version";
  static final String sInvalidParameter = "Invalid internal parameters";
  static final String sBufferTooSmall = "Buffer too small";
  static final String sPKCS8Error = "PKCS8 error #%d";
  static final String sUnknown = "Unknown error";

  public static final void raisePKCS8Error(int ErrorCode) {
    // 0 is the success code, so no exception is raised.
    if (ErrorCode == 0) return;
    // Each else-if subtracts one more step from 8961. For example, 8962 gives "Invalid format",
    // 8967 "Unknown error" and 8968 "Buffer too small".
    if (ErrorCode >= 8961)
      if (ErrorCode == 8961) throw new EElPKCS8Error(ErrorCode, "Invalid ASN.1 sequence");
      else if (ErrorCode - 8961 == 1) throw new EElPKCS8Error(ErrorCode, "Invalid format");
      else if (ErrorCode - 8961 - 1 == 1) throw new EElPKCS8Error(ErrorCode, "Unsupported algorithm");
      else if (ErrorCode - 8961 - 1 - 1 == 1) throw new EElPKCS8Error(ErrorCode, "Invalid password");
      else if (ErrorCode - 8961 - 1 - 1 - 1 == 1) throw new EElPKCS8Error(ErrorCode, "Invalid version");
      else if (ErrorCode - 8961 - 1 - 1 - 1 - 1 == 1) throw new EElPKCS8Error(ErrorCode, "Invalid internal parameters");
      else if (ErrorCode - 8961 - 1 - 1 - 1 - 1 - 1 == 1) throw new EElPKCS8Error(ErrorCode, "Unknown error");
      else if (ErrorCode - 8961 - 1 - 1 - 1 - 1 - 1 - 1 == 1) throw new EElPKCS8Error(ErrorCode, "Buffer too small");
    // Codes matched by no branch end here, including 8969 and any nonzero code below 8961. The
    // code itself is passed as the argument for the "%d" message.
    throw new EElPKCS8Error(ErrorCode, "PKCS8 error #%d", new Object[] { Integer.valueOf(ErrorCode) });
  }
}
