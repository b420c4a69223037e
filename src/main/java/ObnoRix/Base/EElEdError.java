/*
 * Lets code throw and catch a distinct exception under EObnoRixError without the parent's other
 * subclasses matching the same catch clause. Nothing is stored beyond what the parent constructor
 * keeps. Overloads are chosen at compile time from argument order and static types, so new
 * EElEdError(4, "m", "a", 2) reaches the (String, int) tail and new EElEdError(4, "m", 2, "a")
 * reaches the (int, String) tail.
 */
package ObnoRix.Base;

/**
 * Direct subclass of EObnoRixError with no extra state; each constructor calls the parent
 * overload taking the same parameters.
 */
public class EElEdError extends EObnoRixError
{
  public EElEdError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElEdError(int Code, int Param, String Message)
  {
    super(Code, Param, Message);
  }

  public EElEdError(int Code, int Param, String Message, String Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElEdError(int Code, int Param, String Message, int Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElEdError(int Code, int Param, String Message, int Param1, int Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElEdError(int Code, int Param, String Message, String Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElEdError(int Code, int Param, String Message, int Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  /**
   * The cause must be statically an Exception; there is no code-bearing overload that takes a
   * Throwable.
   */
  public EElEdError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElEdError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElEdError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElEdError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElEdError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElEdError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElEdError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElEdError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElEdError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElEdError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  /**
   * This form is picked only for a boolean-typed last argument, so an int there selects the int
   * Param1 form instead.
   */
  public EElEdError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  /**
   * This is the code-less cause form. A literal null as the second argument is ambiguous with the
   * (String, Object[]) form unless it is cast.
   */
  public EElEdError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElEdError(String Message)
  {
    super(Message);
  }

  public EElEdError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElEdError(Throwable InnerException)
  {
    super(InnerException);
  }

  public EElEdError()
  {
    super();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once when the class is first initialised. The helper it calls has an empty body, so no
   * static state results.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }
}
