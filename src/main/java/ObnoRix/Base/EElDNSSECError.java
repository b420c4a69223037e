/*
 * Serves as the shared parent of EElDNSSECSecurityFailureError and EElDNSSECTimeoutError, so a
 * single catch of this type covers both. Every constructor forwards its arguments unchanged to the
 * EObnoRixError constructor with the same parameter list, and the class keeps no state. The two
 * subclasses build their messages through the (int, String, String) and (int, String) overloads
 * declared here.
 */
package ObnoRix.Base;

public class EElDNSSECError extends EObnoRixError
{
  public EElDNSSECError()
  {
  }

  public EElDNSSECError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElDNSSECError(String Msg)
  {
    super(Msg);
  }

  public EElDNSSECError(String Msg, Throwable t)
  {
    super(Msg, t);
  }

  public EElDNSSECError(Throwable t)
  {
    super(t);
  }

  /**
   * EElDNSSECTimeoutError's no-argument constructor comes through here, with its fixed code and
   * message.
   */
  public EElDNSSECError(int Code, String SystemMessage)
  {
    super(Code, SystemMessage);
  }

  public EElDNSSECError(int Code, String Msg, Exception t)
  {
    super(Code, Msg, t);
  }

  /**
   * EElDNSSECSecurityFailureError's byte constructor reaches this overload, passing a fixed code,
   * its message sentence and the status name it looked up.
   */
  public EElDNSSECError(int code, String SystemMessage, String MessageTemplate)
  {
    super(code, SystemMessage, MessageTemplate);
  }

  public EElDNSSECError(int code, String SystemMessage, String MessageTemplate, int p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDNSSECError(int code, String SystemMessage, String MessageTemplate, int p0, int p1)
  {
    super(code, SystemMessage, MessageTemplate, p0, p1);
  }

  public EElDNSSECError(int code, String SystemMessage, String MessageTemplate, String p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDNSSECError(int code, String SystemMessage, int p0)
  {
    super(code, SystemMessage, p0);
  }

  public EElDNSSECError(int code, String SystemMessage, int p0, int p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDNSSECError(int code, String SystemMessage, int p0, int p1, int p2)
  {
    super(code, SystemMessage, p0, p1, p2);
  }

  public EElDNSSECError(int code, String SystemMessage, int p0, int p1, int p2, int p3)
  {
    super(code, SystemMessage, p0, p1, p2, p3);
  }

  public EElDNSSECError(int code, String SystemMessage, int p0, String p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDNSSECError(int code, String SystemMessage, boolean include_TSB)
  {
    super(code, SystemMessage, include_TSB);
  }

  public EElDNSSECError(int code, int subCode, String SystemMessage)
  {
    super(code, subCode, SystemMessage);
  }

  public EElDNSSECError(int code, int subCode, String SystemMessage, int p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDNSSECError(int code, int subCode, String SystemMessage, int p0, int p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDNSSECError(int code, int subCode, String SystemMessage, String p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDNSSECError(int code, int subCode, String SystemMessage, String p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDNSSECError(int code, int subCode, String SystemMessage, int p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  /**
   * Empty; the static block runs it once on class initialization, with no effect.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
