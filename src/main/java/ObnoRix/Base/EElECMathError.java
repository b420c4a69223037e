/*
 * Provides another exception type under EObnoRixError whose constructors match the parent's
 * overload set one for one. It holds no fields, so two instances differ only in what the parent
 * records from their arguments. A handler meant to cover both this type and EElECError must name
 * both types or catch EObnoRixError.
 */
package ObnoRix.Base;

/**
 * Extends EObnoRixError directly rather than EElECError, so a catch of EElECError does not
 * see it; constructors only forward to the parent.
 */
public class EElECMathError extends EObnoRixError
{
  public EElECMathError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElECMathError(int Code, int Param, String Message)
  {
    super(Code, Param, Message);
  }

  public EElECMathError(int Code, int Param, String Message, String Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElECMathError(int Code, int Param, String Message, int Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElECMathError(int Code, int Param, String Message, int Param1, int Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElECMathError(int Code, int Param, String Message, String Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElECMathError(int Code, int Param, String Message, int Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  /**
   * This form applies only when the cause is statically an Exception; a Throwable cause has no
   * code-bearing overload in this class.
   */
  public EElECMathError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElECMathError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElECMathError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElECMathError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECMathError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECMathError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECMathError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  /**
   * The static type of the first value after Message decides the overload. A String followed by
   * two ints picks this form, while three ints pick the next one.
   */
  public EElECMathError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElECMathError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElECMathError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  /**
   * This form is chosen only for a boolean third argument. new EElECMathError(3, "m", 1) picks the
   * int Param1 form instead, and the int 1 does not convert to a boolean.
   */
  public EElECMathError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  public EElECMathError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElECMathError(String Message)
  {
    super(Message);
  }

  /**
   * The array is forwarded as a single reference. A literal null here is ambiguous with the
   * (String, Throwable) form unless it is cast.
   */
  public EElECMathError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElECMathError(Throwable InnerException)
  {
    super(InnerException);
  }

  public EElECMathError()
  {
    super();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once at class initialisation. The helper has an empty body, so initialisation has no
   * effect beyond the parent's own.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }
}
