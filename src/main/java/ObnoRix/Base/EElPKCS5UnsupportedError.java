/*
 * EObnoRixError subclass taking a plain message with code 0, or a code plus one string or integer
 * filling the template, e.g. "mode %s" with "x".
 */
package ObnoRix.Base;

public class EElPKCS5UnsupportedError extends EObnoRixError
{
  public EElPKCS5UnsupportedError(String Message)
  {
    super(Message);
  }

  public EElPKCS5UnsupportedError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElPKCS5UnsupportedError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
