/*
 * Provides an exception type that carries no state of its own. Each constructor passes its
 * arguments through to the EObnoRixError constructor with the matching signature, and the parent
 * does all storage and formatting. Callers pick a variant by the static types they pass: a code as
 * int, an optional int subCode, a message string, and up to four int or two String values.
 */
package ObnoRix.Base;

/**
 * Direct subclass of EObnoRixError that shares no other type with the EElDC errors, so it
 * can be caught apart from them.
 */
public class EElDCEncodingError extends EObnoRixError
{
  /**
   * The implicit super() call runs the parent's no-argument constructor, so no code or message is
   * set by this class.
   */
  public EElDCEncodingError()
  {
  }

  public EElDCEncodingError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElDCEncodingError(String Msg)
  {
    super(Msg);
  }

  public EElDCEncodingError(String Msg, Throwable t)
  {
    super(Msg, t);
  }

  public EElDCEncodingError(Throwable t)
  {
    super(t);
  }

  public EElDCEncodingError(int Code, String SystemMessage)
  {
    super(Code, SystemMessage);
  }

  /**
   * Only Exception causes fit here; an Error must use a Throwable overload, and none of those
   * takes a code.
   */
  public EElDCEncodingError(int Code, String Msg, Exception t)
  {
    super(Code, Msg, t);
  }

  public EElDCEncodingError(int code, String SystemMessage, String MessageTemplate)
  {
    super(code, SystemMessage, MessageTemplate);
  }

  public EElDCEncodingError(int code, String SystemMessage, String MessageTemplate, int p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDCEncodingError(int code, String SystemMessage, String MessageTemplate, int p0, int p1)
  {
    super(code, SystemMessage, MessageTemplate, p0, p1);
  }

  public EElDCEncodingError(int code, String SystemMessage, String MessageTemplate, String p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDCEncodingError(int code, String SystemMessage, int p0)
  {
    super(code, SystemMessage, p0);
  }

  public EElDCEncodingError(int code, String SystemMessage, int p0, int p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  /**
   * The int arguments are handed over by position as p0, p1 and p2, so reordering them at a call
   * site changes what the parent receives.
   */
  public EElDCEncodingError(int code, String SystemMessage, int p0, int p1, int p2)
  {
    super(code, SystemMessage, p0, p1, p2);
  }

  public EElDCEncodingError(int code, String SystemMessage, int p0, int p1, int p2, int p3)
  {
    super(code, SystemMessage, p0, p1, p2, p3);
  }

  public EElDCEncodingError(int code, String SystemMessage, int p0, String p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDCEncodingError(int code, String SystemMessage, boolean include_TSB)
  {
    super(code, SystemMessage, include_TSB);
  }

  public EElDCEncodingError(int code, int subCode, String SystemMessage)
  {
    super(code, subCode, SystemMessage);
  }

  public EElDCEncodingError(int code, int subCode, String SystemMessage, int p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDCEncodingError(int code, int subCode, String SystemMessage, int p0, int p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDCEncodingError(int code, int subCode, String SystemMessage, String p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDCEncodingError(int code, int subCode, String SystemMessage, String p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDCEncodingError(int code, int subCode, String SystemMessage, int p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  /**
   * Holds no statements, so the class's static initialization does nothing beyond calling it.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
