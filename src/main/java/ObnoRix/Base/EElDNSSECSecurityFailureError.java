/*
 * Builds an error for a host name resolved with an unacceptable security status, turning a
 * one-byte status into a readable name for the message. A static table of eight names is filled
 * when the class is initialized, before any constructor can run. The byte constructor maps the
 * status onto that table, passes a fixed code and message up to EElDNSSECError, then keeps the raw
 * byte for getStatus. Every other constructor forwards to the parent and leaves the status at 0.
 */
package ObnoRix.Base;

public class EElDNSSECSecurityFailureError extends EElDNSSECError
{
  /**
   * Package-private and not final, so code in this package can replace the table; the byte
   * constructor reads whatever array is there at the time it runs.
   */
  static String[] securityStatuses;

  private static String[] InitializeSecurityStatuses()
  {
    String[] Result = new String[8];

    // Slot i holds the name for status i + 1: status 1 is INSECURE, 2 is INDETERMINATE, 4 is BOGUS
    // and 8 is SECURE.
    Result[0] = "INSECURE";
    Result[1] = "INDETERMINATE";
    // Statuses 3, 5, 6 and 7 map to SBStrUtils.EmptyString rather than to a name.
    Result[2] = SBStrUtils.EmptyString;
    Result[3] = "BOGUS";
    Result[4] = SBStrUtils.EmptyString;
    Result[5] = SBStrUtils.EmptyString;
    Result[6] = SBStrUtils.EmptyString;
    Result[7] = "SECURE";

    return Result;
  }

  protected byte FStatus = 0;

  public EElDNSSECSecurityFailureError(byte status)
  {
    // The mask turns the signed byte into 0 to 255 before 1 is subtracted; for example, (byte)4
    // gives 4 - 1 = 3, which is BOGUS. Status 0 gives index -1, and anything above 8, including
    // negative bytes such as -1 (255 after masking), lands past the end. All of these throw
    // ArrayIndexOutOfBoundsException before the parent constructor runs.
    super(0x0000a752, "Host name was resolved with unacceptable security status: %s",
    securityStatuses[((int)status & 0xFF) - 1]);

    // Assigned after super because Java requires the parent call first; the field initializer to 0
    // runs before this line, so the value passed in is the one kept.
    FStatus = status;
  }

  /**
   * Returns the raw byte, not the name; it is 0 for objects built by any constructor other than
   * the byte one.
   */
  public byte getStatus()
  {
    return FStatus;
  }

  public EElDNSSECSecurityFailureError()
  {
  }

  public EElDNSSECSecurityFailureError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElDNSSECSecurityFailureError(String Msg)
  {
    super(Msg);
  }

  public EElDNSSECSecurityFailureError(String Msg, Throwable t)
  {
    super(Msg, t);
  }

  public EElDNSSECSecurityFailureError(Throwable t)
  {
    super(t);
  }

  public EElDNSSECSecurityFailureError(int Code, String SystemMessage)
  {
    super(Code, SystemMessage);
  }

  public EElDNSSECSecurityFailureError(int Code, String Msg, Exception t)
  {
    super(Code, Msg, t);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, String MessageTemplate)
  {
    super(code, SystemMessage, MessageTemplate);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, String MessageTemplate, int p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, String MessageTemplate, int p0, int p1)
  {
    super(code, SystemMessage, MessageTemplate, p0, p1);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, String MessageTemplate, String p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, int p0)
  {
    super(code, SystemMessage, p0);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, int p0, int p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, int p0, int p1, int p2)
  {
    super(code, SystemMessage, p0, p1, p2);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, int p0, int p1, int p2, int p3)
  {
    super(code, SystemMessage, p0, p1, p2, p3);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, int p0, String p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDNSSECSecurityFailureError(int code, String SystemMessage, boolean include_TSB)
  {
    super(code, SystemMessage, include_TSB);
  }

  public EElDNSSECSecurityFailureError(int code, int subCode, String SystemMessage)
  {
    super(code, subCode, SystemMessage);
  }

  public EElDNSSECSecurityFailureError(int code, int subCode, String SystemMessage, int p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDNSSECSecurityFailureError(int code, int subCode, String SystemMessage, int p0, int p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDNSSECSecurityFailureError(int code, int subCode, String SystemMessage, String p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDNSSECSecurityFailureError(int code, int subCode, String SystemMessage, String p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDNSSECSecurityFailureError(int code, int subCode, String SystemMessage, int p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  /**
   * Empty, so the static block's real work is filling securityStatuses just before this call.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    securityStatuses = InitializeSecurityStatuses();

    fpc_init_typed_consts_helper();
  }
}
