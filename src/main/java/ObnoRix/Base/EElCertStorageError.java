/*
 * Subclass of EObnoRixError that matches each constructor of its parent one for one and forwards
 * every argument list unchanged, so a caller can give an error code, an optional supplementary
 * code, a format template with up to four parameters, or a wrapped cause. All formatting and code
 * storage happen in EObnoRixError; this class adds no state of its own.
 */
package ObnoRix.Base;

public class EElCertStorageError extends EObnoRixError
{
  /**
   * Leaves the message null and both codes at 0.
   */
  public EElCertStorageError()
  {
    super();
  }

  public EElCertStorageError(String Message)
  {
    super(Message);
  }

  public EElCertStorageError(Throwable InnerException)
  {
    super(InnerException);
  }

  /**
   * Args fill the template by position; for example "%s of %d" with {"cert", 3} gives "cert of 3".
   */
  public EElCertStorageError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElCertStorageError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElCertStorageError(int Code, String Message)
  {
    super(Code, Message);
  }

  /**
   * Wraps InnerException as the cause while keeping Code; the supplementary code stays 0.
   */
  public EElCertStorageError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElCertStorageError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  /**
   * The boolean is rendered by the template, so "flag=%b" with true yields "flag=true".
   */
  public EElCertStorageError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  public EElCertStorageError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  /**
   * Stores both codes and uses Message verbatim, with no formatting step.
   */
  public EElCertStorageError(int Code, int SupplCode, String Message)
  {
    super(Code, SupplCode, Message);
  }

  public EElCertStorageError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElCertStorageError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElCertStorageError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElCertStorageError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElCertStorageError(int Code, int SupplCode, String Message, String Param1)
  {
    super(Code, SupplCode, Message, Param1);
  }

  public EElCertStorageError(int Code, int SupplCode, String Message, int Param1)
  {
    super(Code, SupplCode, Message, Param1);
  }

  public EElCertStorageError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElCertStorageError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElCertStorageError(int Code, int SupplCode, String Message, String Param1, String Param2)
  {
    super(Code, SupplCode, Message, Param1, Param2);
  }

  public EElCertStorageError(int Code, int SupplCode, String Message, int Param1, String Param2)
  {
    super(Code, SupplCode, Message, Param1, Param2);
  }

  public EElCertStorageError(int Code, int SupplCode, String Message, int Param1, int Param2)
  {
    super(Code, SupplCode, Message, Param1, Param2);
  }

  /**
   * Four integers fill the template in order, e.g. "%d-%d-%d-%d" with 1, 2, 3, 4 gives "1-2-3-4",
   * under Code.
   */
  public EElCertStorageError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
