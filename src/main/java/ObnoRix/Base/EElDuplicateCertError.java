/*
 * Defines an exception type beneath EElCertStorageError with no fields of its own. Each of its
 * twenty-three constructors calls the parent constructor that has the same parameter list, passing
 * the arguments in the same order, so EElCertStorageError alone decides how the code, message and
 * parameters are kept. Because this is a subclass, a catch of EElCertStorageError also receives
 * it, while a catch of this type handles this case apart from its siblings.
 */
package ObnoRix.Base;

public class EElDuplicateCertError extends EElCertStorageError
{
  public EElDuplicateCertError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElDuplicateCertError(int Code, int Param, String Message)
  {
    super(Code, Param, Message);
  }

  public EElDuplicateCertError(int Code, int Param, String Message, String Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElDuplicateCertError(int Code, int Param, String Message, int Param1)
  {
    super(Code, Param, Message, Param1);
  }

  public EElDuplicateCertError(int Code, int Param, String Message, int Param1, int Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElDuplicateCertError(int Code, int Param, String Message, String Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  public EElDuplicateCertError(int Code, int Param, String Message, int Param1, String Param2)
  {
    super(Code, Param, Message, Param1, Param2);
  }

  /**
   * Overload choice is positional and based on static types. new EElDuplicateCertError(9, "m",
   * cause) compiles only when cause is statically an Exception. A cause typed only as Throwable
   * must use the (String, Throwable) or (Throwable) form, and those take no code.
   */
  public EElDuplicateCertError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElDuplicateCertError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElDuplicateCertError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public EElDuplicateCertError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElDuplicateCertError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElDuplicateCertError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElDuplicateCertError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElDuplicateCertError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElDuplicateCertError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  /**
   * This is the widest integer form, with four ints after Message forwarded in order. Swapping
   * Param2 and Param3 at a call site still compiles and silently changes what the parent receives.
   */
  public EElDuplicateCertError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  public EElDuplicateCertError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  public EElDuplicateCertError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  /**
   * This is the message-only form; code and parameters are whatever the parent chain sets when
   * none are given.
   */
  public EElDuplicateCertError(String Message)
  {
    super(Message);
  }

  public EElDuplicateCertError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElDuplicateCertError(Throwable InnerException)
  {
    super(InnerException);
  }

  public EElDuplicateCertError()
  {
    super();
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  /**
   * Runs once at class initialisation, which also initialises EElCertStorageError first. The
   * helper called here has an empty body.
   */
  static 
  {
    fpc_init_typed_consts_helper();
  }
}
