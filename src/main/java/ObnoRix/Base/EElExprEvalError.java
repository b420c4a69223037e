/*
 * Sits under EObnoRixError as the parent of EElExprCalcError and forwards most constructors
 * unchanged. It replaces the plain (int, String, String) and (int, String, String, String) shapes
 * with FuncName forms that call the parent's Param-taking overloads with Param fixed at 0. So any
 * caller or subclass that passes an int code, a message and one or two strings reaches
 * EObnoRixError with a zero Param inserted before the message.
 */
package ObnoRix.Base;

public class EElExprEvalError extends EObnoRixError
{
  public EElExprEvalError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElExprEvalError(int Code, int Param, String Message)
  {
    super(Code, Param, Message);
  }

  public EElExprEvalError(int Code, int Param, String Message, String Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElExprEvalError(int Code, int Param, String Message, int Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElExprEvalError(int Code, int Param, String Message, int Param1, int Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElExprEvalError(int Code, int Param, String Message, String Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElExprEvalError(int Code, int Param, String Message, int Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  /**
   * The cause must be statically an Exception. A call with a String third argument goes to the
   * FuncName form below instead.
   */
  public EElExprEvalError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElExprEvalError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElExprEvalError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElExprEvalError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElExprEvalError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElExprEvalError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElExprEvalError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElExprEvalError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  /**
   * This form is chosen only for a boolean third argument; an int picks the int Param1 form.
   */
  public EElExprEvalError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  public EElExprEvalError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElExprEvalError(String Message)
  {
    super(Message);
  }

  /**
   * Args is forwarded as one array reference. A bare null second argument is ambiguous with the
   * (String, Throwable) form and needs a cast.
   */
  public EElExprEvalError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElExprEvalError(Throwable InnerException)
  {
    super(InnerException);
  }

  public EElExprEvalError()
  {
    super();
  }

  /**
   * Example: new EElExprEvalError(21, "m", "f") becomes EObnoRixError(21, 0, "m", "f"). A caller
   * wanting a non-zero Param must use the (int, int, String, String) form and supply it.
   */
  public EElExprEvalError(int ErrorCode, String Message, String FuncName)
  {
    super(ErrorCode, 0, Message, FuncName);
  }

  /**
   * Example: (21, "m", "f", "c") becomes EObnoRixError(21, 0, "m", "f", "c"). This form also
   * serves every four-argument int-then-strings call from EElExprCalcError.
   */
  public EElExprEvalError(int ErrorCode, String Message, String FuncName, String FuncClass)
  {
    super(ErrorCode, 0, Message, FuncName, FuncClass);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once when the class is first initialised. The helper's body is empty, so no static state
   * is set.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }
}
