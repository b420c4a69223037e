/*
 * Defines a subclass of EElExprEvalError whose constructors mostly forward unchanged, plus two
 * message-only shortcuts that fix the code at 135170. Several forwards do not reach EObnoRixError
 * unchanged, because EElExprEvalError's (int, String, String) and (int, String, String, String)
 * constructors insert 0 as Param before the message. For example, new EElExprCalcError(3, "m",
 * "x") ends as EObnoRixError(3, 0, "m", "x").
 */
package ObnoRix.Base;

public class EElExprCalcError extends EElExprEvalError
{
  public EElExprCalcError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElExprCalcError(int Code, int Param, String Message)
  {
    super(Code, Param, Message);
  }

  public EElExprCalcError(int Code, int Param, String Message, String Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElExprCalcError(int Code, int Param, String Message, int Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElExprCalcError(int Code, int Param, String Message, int Param1, int Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElExprCalcError(int Code, int Param, String Message, String Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElExprCalcError(int Code, int Param, String Message, int Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElExprCalcError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  /**
   * This binds to EElExprEvalError's FuncName overload, so the chain above receives Code, Param 0,
   * Message and Param1, not a three-argument call.
   */
  public EElExprCalcError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElExprCalcError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElExprCalcError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  /**
   * This binds to EElExprEvalError's FuncName/FuncClass overload, so 0 is inserted as Param before
   * Message on the way to EObnoRixError.
   */
  public EElExprCalcError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElExprCalcError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElExprCalcError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElExprCalcError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElExprCalcError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElExprCalcError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  public EElExprCalcError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  public EElExprCalcError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElExprCalcError(String Message)
  {
    super(Message);
  }

  /**
   * A literal null as the second argument does not compile, because the (String, Throwable),
   * (String, Object[]) and (String, String) forms all accept it and none is more specific.
   */
  public EElExprCalcError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElExprCalcError(Throwable InnerException)
  {
    super(InnerException);
  }

  public EElExprCalcError()
  {
    super();
  }

  /**
   * Trace: new EElExprCalcError("m", "a", "b") calls EElExprEvalError(135170, "m", "a", "b"),
   * which calls EObnoRixError(135170, 0, "m", "a", "b").
   */
  public EElExprCalcError(String Message, String MessageArg, String MessageArg2)
  {
    super(135170, Message, MessageArg, MessageArg2);
  }

  /**
   * Trace: ("m", "a") becomes EElExprEvalError(135170, "m", "a") and then EObnoRixError(135170, 0,
   * "m", "a"). To pass a different code, use the (int, String, String) form.
   */
  public EElExprCalcError(String Message, String MessageArg)
  {
    super(135170, Message, MessageArg);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once at class initialisation, after EElExprEvalError has been initialised. The helper's
   * body is empty.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }
}
