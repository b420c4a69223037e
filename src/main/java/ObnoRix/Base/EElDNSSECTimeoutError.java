/*
 * Declares a subclass of EElDNSSECError for a timeout while resolving a host name. Unlike its
 * siblings, its no-argument constructor is not empty: it sends a fixed code and a fixed message to
 * the parent, so a plain new EElDNSSECTimeoutError() already carries both. All other constructors
 * forward their arguments unchanged to the parent constructor with the same signature and do not
 * use those fixed values.
 */
package ObnoRix.Base;

public class EElDNSSECTimeoutError extends EElDNSSECError
{
  public EElDNSSECTimeoutError()
  {
    // An int followed by a String selects the parent's (int, String) constructor; since these
    // values are fixed, callers who want a different message must use another overload.
    super(0x0000a751, "Timeout occured while resolving a host name");
  }

  public EElDNSSECTimeoutError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  /**
   * A call with only a message string skips the fixed code above entirely, and nothing in this
   * class fills it in.
   */
  public EElDNSSECTimeoutError(String Msg)
  {
    super(Msg);
  }

  public EElDNSSECTimeoutError(String Msg, Throwable t)
  {
    super(Msg, t);
  }

  public EElDNSSECTimeoutError(Throwable t)
  {
    super(t);
  }

  public EElDNSSECTimeoutError(int Code, String SystemMessage)
  {
    super(Code, SystemMessage);
  }

  /**
   * Takes only an Exception cause; an Error cause has to go through the (String, Throwable) or
   * (Throwable) overloads, which carry no code.
   */
  public EElDNSSECTimeoutError(int Code, String Msg, Exception t)
  {
    super(Code, Msg, t);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, String MessageTemplate)
  {
    super(code, SystemMessage, MessageTemplate);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, String MessageTemplate, int p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, String MessageTemplate, int p0, int p1)
  {
    super(code, SystemMessage, MessageTemplate, p0, p1);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, String MessageTemplate, String p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, int p0)
  {
    super(code, SystemMessage, p0);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, int p0, int p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, int p0, int p1, int p2)
  {
    super(code, SystemMessage, p0, p1, p2);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, int p0, int p1, int p2, int p3)
  {
    super(code, SystemMessage, p0, p1, p2, p3);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, int p0, String p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDNSSECTimeoutError(int code, String SystemMessage, boolean include_TSB)
  {
    super(code, SystemMessage, include_TSB);
  }

  public EElDNSSECTimeoutError(int code, int subCode, String SystemMessage)
  {
    super(code, subCode, SystemMessage);
  }

  public EElDNSSECTimeoutError(int code, int subCode, String SystemMessage, int p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDNSSECTimeoutError(int code, int subCode, String SystemMessage, int p0, int p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDNSSECTimeoutError(int code, int subCode, String SystemMessage, String p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDNSSECTimeoutError(int code, int subCode, String SystemMessage, String p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDNSSECTimeoutError(int code, int subCode, String SystemMessage, int p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  /**
   * Empty body; the static initializer calls it once, and nothing changes.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
