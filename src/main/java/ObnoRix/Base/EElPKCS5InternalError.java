/*
 * EObnoRixError subclass constructed from a message alone; both codes remain 0.
 */
package ObnoRix.Base;

public class EElPKCS5InternalError extends EObnoRixError
{
  public EElPKCS5InternalError(String Message)
  {
    super(Message);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
