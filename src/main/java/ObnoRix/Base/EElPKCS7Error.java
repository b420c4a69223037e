/*
 * EObnoRixError subclass whose one constructor stores a code and fills the template with an
 * integer.
 */
package ObnoRix.Base;

public class EElPKCS7Error extends EObnoRixError
{
  public EElPKCS7Error(int Code, String Message, int Param1)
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
