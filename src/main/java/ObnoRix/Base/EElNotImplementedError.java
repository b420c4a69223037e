/*
 * EObnoRixError subclass taking only a message; its error code stays at 0.
 */
package ObnoRix.Base;

public class EElNotImplementedError extends EObnoRixError
{
  public EElNotImplementedError(String Message)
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
