/*
 * Declares an exception type that adds nothing to EObnoRixError. Every constructor is a one-line
 * pass-through to the parent constructor of identical signature, and the class keeps no fields.
 * Constructors are not inherited in Java, so only the signatures listed here can be used to build
 * this type, even if the parent offers more.
 */
package ObnoRix.Base;

/**
 * Sibling of the other EElDC errors under EObnoRixError; none of them is a subtype of
 * another, so each needs its own catch or a catch on the base.
 */
public class EElDCMessageError extends EObnoRixError
{
  public EElDCMessageError()
  {
  }

  /**
   * Args is forwarded as a single array reference. Paired with the (String, Throwable) overload, a
   * literal null second argument is ambiguous and needs a cast to Object[] or Throwable.
   */
  public EElDCMessageError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElDCMessageError(String Msg)
  {
    super(Msg);
  }

  public EElDCMessageError(String Msg, Throwable t)
  {
    super(Msg, t);
  }

  public EElDCMessageError(Throwable t)
  {
    super(t);
  }

  public EElDCMessageError(int Code, String SystemMessage)
  {
    super(Code, SystemMessage);
  }

  /**
   * Accepts only an Exception cause; an Error has to go through the (String, Throwable) or
   * (Throwable) overloads, which take no code.
   */
  public EElDCMessageError(int Code, String Msg, Exception t)
  {
    super(Code, Msg, t);
  }

  public EElDCMessageError(int code, String SystemMessage, String MessageTemplate)
  {
    super(code, SystemMessage, MessageTemplate);
  }

  public EElDCMessageError(int code, String SystemMessage, String MessageTemplate, int p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDCMessageError(int code, String SystemMessage, String MessageTemplate, int p0, int p1)
  {
    super(code, SystemMessage, MessageTemplate, p0, p1);
  }

  public EElDCMessageError(int code, String SystemMessage, String MessageTemplate, String p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDCMessageError(int code, String SystemMessage, int p0)
  {
    super(code, SystemMessage, p0);
  }

  public EElDCMessageError(int code, String SystemMessage, int p0, int p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDCMessageError(int code, String SystemMessage, int p0, int p1, int p2)
  {
    super(code, SystemMessage, p0, p1, p2);
  }

  public EElDCMessageError(int code, String SystemMessage, int p0, int p1, int p2, int p3)
  {
    super(code, SystemMessage, p0, p1, p2, p3);
  }

  public EElDCMessageError(int code, String SystemMessage, int p0, String p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDCMessageError(int code, String SystemMessage, boolean include_TSB)
  {
    super(code, SystemMessage, include_TSB);
  }

  /**
   * code and subCode are both int, so swapping them still compiles and sends each value to the
   * other parameter.
   */
  public EElDCMessageError(int code, int subCode, String SystemMessage)
  {
    super(code, subCode, SystemMessage);
  }

  public EElDCMessageError(int code, int subCode, String SystemMessage, int p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDCMessageError(int code, int subCode, String SystemMessage, int p0, int p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDCMessageError(int code, int subCode, String SystemMessage, String p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDCMessageError(int code, int subCode, String SystemMessage, String p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDCMessageError(int code, int subCode, String SystemMessage, int p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  /**
   * Empty; calling it is the only work the static block does when the class is initialized.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
