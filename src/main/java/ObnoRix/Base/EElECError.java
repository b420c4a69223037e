/*
 * Supplies a catchable exception type one level below EObnoRixError that keeps no fields. Its
 * constructors let every argument shape the parent accepts also be used when throwing this type,
 * and subclasses such as EElECPointCompressionError chain through them. Binding happens at compile
 * time. For example, (int, String, int, String) binds Code, Message, an int Param1 and a String
 * Param2, while (int, int, String, int, String) reaches the overload that has a separate Param
 * before Message.
 */
package ObnoRix.Base;

/**
 * Parent of EElECPointCompressionError; adds no state, and every constructor forwards unchanged to
 * EObnoRixError, so catching this type also catches that subclass.
 */
public class EElECError extends EObnoRixError
{
  public EElECError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElECError(int Code, int Param, String Message)
  {
    super(Code, Param, Message);
  }

  public EElECError(int Code, int Param, String Message, String Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElECError(int Code, int Param, String Message, int Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElECError(int Code, int Param, String Message, int Param1, int Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  /**
   * Adding or removing the int before Message switches between this overload and the (int, String,
   * String, String) one. A misplaced argument therefore picks a different parent constructor
   * rather than failing to compile.
   */
  public EElECError(int Code, int Param, String Message, String Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElECError(int Code, int Param, String Message, int Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  /**
   * The cause must be statically an Exception for this code-bearing form to apply.
   */
  public EElECError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElECError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElECError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElECError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElECError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElECError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElECError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  public EElECError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  /**
   * When there is a Throwable cause and no code, this form and the single-Throwable form are the
   * options, and the message comes first here.
   */
  public EElECError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElECError(String Message)
  {
    super(Message);
  }

  /**
   * Args is passed on as one array reference. A bare null second argument is ambiguous with the
   * (String, Throwable) form and needs a cast.
   */
  public EElECError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElECError(Throwable InnerException)
  {
    super(InnerException);
  }

  public EElECError()
  {
    super();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once on first initialisation and calls a helper whose body is empty, so no static state
   * is set.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }
}
