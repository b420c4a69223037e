/*
 * Provides one more exception type directly under EObnoRixError. Throwing code chooses among
 * twenty-three constructors in three groups: forms starting with an int code and then the message,
 * forms with an int code and an int Param before the message, and code-less forms that take a
 * message, a cause or nothing. Because every constructor forwards as is, the parent defines every
 * behaviour of an instance.
 */
package ObnoRix.Base;

/**
 * Carries no own state; each constructor forwards its arguments as-is to the EObnoRixError
 * overload with the same parameter list.
 */
public class EElEncryptionError extends EObnoRixError
{
  public EElEncryptionError(int Code, String Message)
  {
    super(Code, Message);
  }

  /**
   * The second int, Param, comes before Message. It is separate from the Param1 to Param4 values
   * that follow Message in the other forms.
   */
  public EElEncryptionError(int Code, int Param, String Message)
  {
    super(Code, Param, Message);
  }

  public EElEncryptionError(int Code, int Param, String Message, String Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElEncryptionError(int Code, int Param, String Message, int Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElEncryptionError(int Code, int Param, String Message, int Param1, int Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElEncryptionError(int Code, int Param, String Message, String Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElEncryptionError(int Code, int Param, String Message, int Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  /**
   * The cause must be statically an Exception. A cause typed only as Throwable has to use the
   * code-less (String, Throwable) or (Throwable) forms.
   */
  public EElEncryptionError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElEncryptionError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElEncryptionError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElEncryptionError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElEncryptionError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElEncryptionError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElEncryptionError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElEncryptionError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElEncryptionError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  /**
   * The four ints after Message are forwarded in order, so their position alone tells the parent
   * which is which.
   */
  public EElEncryptionError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  public EElEncryptionError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  public EElEncryptionError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElEncryptionError(String Message)
  {
    super(Message);
  }

  /**
   * Args is handed on as one array reference. A literal null as the second argument does not
   * compile, because the (String, Throwable) form also accepts it.
   */
  public EElEncryptionError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElEncryptionError(Throwable InnerException)
  {
    super(InnerException);
  }

  /**
   * With no arguments, the message, code and cause are left to the parent's own defaults.
   */
  public EElEncryptionError()
  {
    super();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once on class initialisation and calls a helper whose body is empty.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }
}
