/*
 * Holds shared OCSP constants: error codes, response status values, responder ID kinds,
 * certificate status values, and four OID byte constants filled in by the static block. It also
 * has a helper that drops a leading zero byte from an integer's content bytes, and a pair of
 * functions that convert between revocation reason numbers and single-bit flags.
 */
package ObnoRix.Base;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBOCSPCommon
{
  /**
   * Each code equals ERROR_FACILITY_OCSP plus ERROR_OCSP_PROTOCOL_ERROR_FLAG plus 1 to 10, for
   * example 77824 + 2048 + 1 = 79873.
   */
  public static final int SB_OCSP_ERROR_NO_CERTIFICATES = 79873;
  public static final int SB_OCSP_ERROR_NO_ISSUER_CERTIFICATES = 79874;
  public static final int SB_OCSP_ERROR_WRONG_DATA = 79875;
  public static final int SB_OCSP_ERROR_NO_EVENT_HANDLER = 79876;
  public static final int SB_OCSP_ERROR_NO_PARAMETERS = 79877;
  public static final int SB_OCSP_ERROR_NO_REPLY = 79878;
  public static final int SB_OCSP_ERROR_WRONG_SIGNATURE = 79879;
  public static final int SB_OCSP_ERROR_UNSUPPORTED_ALGORITHM = 79880;
  public static final int SB_OCSP_ERROR_INVALID_RESPONSE = 79881;
  public static final int SB_OCSP_ERROR_WRONG_HTTP_REPLY = 79882;
  static final String SB_OCSP_OID_BASIC_RESPONSE_STR = "";
  static final String SB_OCSP_OID_OCSP_RESPONSE_STR = "";
  static final String SB_OCSP_OID_NONCE_STR = "";
  static final String SB_OID_OCSP_RESPONSE_STR = "";
  /**
   * Public OID byte constants set by the static block; SBOCSPClient.writeNonce reads
   * SB_OCSP_OID_NONCE.
   */
  public static TByteArrayConst SB_OCSP_OID_BASIC_RESPONSE = new TByteArrayConst();
  public static TByteArrayConst SB_OCSP_OID_OCSP_RESPONSE = new TByteArrayConst();
  public static TByteArrayConst SB_OCSP_OID_NONCE = new TByteArrayConst();
  public static TByteArrayConst SB_OID_OCSP_RESPONSE = new TByteArrayConst();
  public static final short oseSuccessful = ((short)0);
  public static final short oseMalformedRequest = ((short)1);
  public static final short oseInternalError = ((short)2);
  public static final short oseTryLater = ((short)3);
  public static final short oseUnused1 = ((short)4);
  public static final short oseSigRequired = ((short)5);
  public static final short oseUnauthorized = ((short)6);
  public static final int ERROR_FACILITY_OCSP = 77824;
  public static final short ERROR_OCSP_PROTOCOL_ERROR_FLAG = ((short)2048);
  public static final short ritName = ((short)0);
  public static final short ritKeyHash = ((short)1);
  public static final short csGood = ((short)0);
  public static final short csRevoked = ((short)1);
  public static final short csUnknown = ((short)2);
  
  static
  {
    // Each value is deep-copied into the existing field object, so that object is filled in place
    // rather than replaced.
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(SB_OCSP_OID_BASIC_RESPONSE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(SB_OCSP_OID_OCSP_RESPONSE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(SB_OCSP_OID_NONCE);
    TByteArrayConst.assign(SBUtils.createByteArrayConst(AnsistringClass.CreateFromLiteralStringBytes("",(short)0))).fpcDeepCopy(SB_OID_OCSP_RESPONSE);
  }
  
  /**
   * Returns buffer without its first byte when that byte is 0, and otherwise a copy of buffer.
   * Examples: {0x00, 0x80} gives {0x80}, {0x01, 0x02} comes back unchanged, and {0x00} gives an
   * empty array. Only one leading zero is removed, and an empty or null buffer goes to cloneArray.
   */
  public static final byte[] readAsnInteger(byte[] buffer)
  {
    byte[] result = new byte[0];
    byte[][] _temp_result = new byte[1][];
    system.fpc_initialize_array_dynarr(_temp_result, 0);
    _temp_result[0] = result;
    if (((buffer != null ? buffer.length : 0) <= 0) || (((buffer[0 ] & 255) & 255) != 0))
      _temp_result[0] = SBUtils.cloneArray(buffer);
    else
    {
      SBUtils.setLength(_temp_result, (buffer != null ? buffer.length : 0) - 1);
      result = _temp_result[0];
      // With a one-byte buffer, the result is empty and nothing is moved.
      if ((((buffer != null ? buffer.length : 0) > 1) ))
        SBUtils.sbMove(buffer, (int)1, result, (int)(0), result != null ? result.length : 0);
    }
    return _temp_result[0];
  }
  
  private static final void SBOCSPCOMMON_$$_finalize_implicit()
  {
  }
  
  /**
   * Maps reason number r to the flag 1 << r for 1 to 6 and 8 to 10, so 3 gives 8. An input of 0, 7
   * or anything else gives 1.
   */
  public static final int enumToReasonFlag(int r)
  {
    switch (r)
    {
      case 1:
        return 2;
      case 2:
        return 4;
      case 3:
        return 8;
      case 4:
        return 16;
      case 5:
        return 32;
      case 6:
        return 64;
      case 8:
        return 256;
      case 9:
        return 512;
      case 10:
        return 1024;
    }
    return 1;
  }
  
  /**
   * Inverts enumToReasonFlag for single-bit inputs, so 1 << n gives n, except that 128 gives 0.
   * Any other input, including combined bits such as 6, gives 0.
   */
  public static final int reasonFlagToEnum(int r)
  {
    switch (r)
    {
      case 1:
        return 0;
      case 2:
        return 1;
      case 4:
        return 2;
      case 8:
        return 3;
      case 16:
        return 4;
      case 32:
        return 5;
      case 64:
        return 6;
      case 128:
        return 0;
      case 256:
        return 8;
      case 512:
        return 9;
      case 1024:
        return 10;
    }
    return 0;
  }
}
