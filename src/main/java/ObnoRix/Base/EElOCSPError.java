/*
 * EObnoRixError subclass taking only a message, which leaves its codes at 0.
 */
package ObnoRix.Base;

public class EElOCSPError extends EObnoRixError
{
  public EElOCSPError(String Message)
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
