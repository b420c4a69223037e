/*
 * Declares an exception type whose whole behaviour lives in EObnoRixError. Each constructor
 * forwards its parameters, in order and unchanged, to the parent constructor of the same shape,
 * and nothing is stored or computed in this class. A throw site selects the overload by argument
 * types, for instance (int, int, String, String, String) when it has a code, a sub-code, a message
 * and two string values.
 */
package ObnoRix.Base;

/**
 * Extends EObnoRixError directly, so it is unrelated to the other EElDC error types except
 * through that base.
 */
public class EElDCProcessingError extends EObnoRixError
{
  /**
   * Passes nothing upward, so the new object holds whatever state the parent's no-argument
   * constructor sets.
   */
  public EElDCProcessingError()
  {
  }

  public EElDCProcessingError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElDCProcessingError(String Msg)
  {
    super(Msg);
  }

  public EElDCProcessingError(String Msg, Throwable t)
  {
    super(Msg, t);
  }

  public EElDCProcessingError(Throwable t)
  {
    super(t);
  }

  /**
   * A call such as new EElDCProcessingError(5, "x") lands here; adding a third String argument
   * moves the call to the (int, String, String) overload instead.
   */
  public EElDCProcessingError(int Code, String SystemMessage)
  {
    super(Code, SystemMessage);
  }

  public EElDCProcessingError(int Code, String Msg, Exception t)
  {
    super(Code, Msg, t);
  }

  public EElDCProcessingError(int code, String SystemMessage, String MessageTemplate)
  {
    super(code, SystemMessage, MessageTemplate);
  }

  public EElDCProcessingError(int code, String SystemMessage, String MessageTemplate, int p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDCProcessingError(int code, String SystemMessage, String MessageTemplate, int p0, int p1)
  {
    super(code, SystemMessage, MessageTemplate, p0, p1);
  }

  public EElDCProcessingError(int code, String SystemMessage, String MessageTemplate, String p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElDCProcessingError(int code, String SystemMessage, int p0)
  {
    super(code, SystemMessage, p0);
  }

  public EElDCProcessingError(int code, String SystemMessage, int p0, int p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDCProcessingError(int code, String SystemMessage, int p0, int p1, int p2)
  {
    super(code, SystemMessage, p0, p1, p2);
  }

  public EElDCProcessingError(int code, String SystemMessage, int p0, int p1, int p2, int p3)
  {
    super(code, SystemMessage, p0, p1, p2, p3);
  }

  /**
   * (int, String, int, String) differs from (int, int, String, String) only in where the ints sit,
   * so the order of the arguments decides which parent constructor runs.
   */
  public EElDCProcessingError(int code, String SystemMessage, int p0, String p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElDCProcessingError(int code, String SystemMessage, boolean include_TSB)
  {
    super(code, SystemMessage, include_TSB);
  }

  public EElDCProcessingError(int code, int subCode, String SystemMessage)
  {
    super(code, subCode, SystemMessage);
  }

  public EElDCProcessingError(int code, int subCode, String SystemMessage, int p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDCProcessingError(int code, int subCode, String SystemMessage, int p0, int p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDCProcessingError(int code, int subCode, String SystemMessage, String p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElDCProcessingError(int code, int subCode, String SystemMessage, String p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElDCProcessingError(int code, int subCode, String SystemMessage, int p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  /**
   * No statements; the static initializer calls it once, and the call has no effect.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
