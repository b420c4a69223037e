/*
 * Declares an exception type whose constructors only forward their arguments to the EObnoRixError
 * constructor with the same parameter types. It adds no fields, and its only method is an empty
 * static helper. The overload chosen depends only on the compile-time types of the arguments, so
 * int and String parameters in different positions select different parent constructors, for
 * example (int, String, int) versus (int, int, String).
 */
package ObnoRix.Base;

/**
 * Extends EObnoRixError directly, not any other EElDC error type. A handler for a sibling
 * such as EElDCEncodingError will therefore not catch this one.
 */
public class EElDCAsyncStateError extends EObnoRixError
{
  public EElDCAsyncStateError()
  {
  }

  public EElDCAsyncStateError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElDCAsyncStateError(String Msg)
  {
    super(Msg);
  }

  /**
   * With a null second argument, this and the (String, Object[]) overload both apply, and the call
   * does not compile without a cast.
   */
  public EElDCAsyncStateError(String Msg, Throwable t)
  {
    super(Msg, t);
  }

  public EElDCAsyncStateError(Throwable t)
  {
    super(t);
  }

  public EElDCAsyncStateError(int Code, String SystemMessage)
  {
    super(Code, SystemMessage);
  }

  public EElDCAsyncStateError(int Code, String Msg, Exception t)
  {
    super(Code, Msg, t);
  }

  /**
   * (int, String, String) and (int, int, String) are told apart by the type of the second
   * argument, so passing a String where subCode would go selects this overload instead.
   */
  public EElDCAsyncStateError(int code, String SystemMessage, String MessageTemplate)
  {
    super(code, SystemMessage, MessageTemplate);
  }

  public EElDCAsyncStateError(int code, String SystemMessage, String MessageTemplate, int p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDCAsyncStateError(int code, String SystemMessage, String MessageTemplate, int p0, int p1)
  {
    super(code, SystemMessage, MessageTemplate, p0, p1);
  }

  public EElDCAsyncStateError(int code, String SystemMessage, String MessageTemplate, String p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDCAsyncStateError(int code, String SystemMessage, int p0)
  {
    super(code, SystemMessage, p0);
  }

  public EElDCAsyncStateError(int code, String SystemMessage, int p0, int p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDCAsyncStateError(int code, String SystemMessage, int p0, int p1, int p2)
  {
    super(code, SystemMessage, p0, p1, p2);
  }

  public EElDCAsyncStateError(int code, String SystemMessage, int p0, int p1, int p2, int p3)
  {
    super(code, SystemMessage, p0, p1, p2, p3);
  }

  public EElDCAsyncStateError(int code, String SystemMessage, int p0, String p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  /**
   * The boolean goes straight to the parent unchanged; its effect is decided there.
   */
  public EElDCAsyncStateError(int code, String SystemMessage, boolean include_TSB)
  {
    super(code, SystemMessage, include_TSB);
  }

  public EElDCAsyncStateError(int code, int subCode, String SystemMessage)
  {
    super(code, subCode, SystemMessage);
  }

  public EElDCAsyncStateError(int code, int subCode, String SystemMessage, int p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDCAsyncStateError(int code, int subCode, String SystemMessage, int p0, int p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDCAsyncStateError(int code, int subCode, String SystemMessage, String p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDCAsyncStateError(int code, int subCode, String SystemMessage, String p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDCAsyncStateError(int code, int subCode, String SystemMessage, int p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  /**
   * The static initializer below calls it once when the class is initialized, and its empty body
   * leaves nothing changed.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
