/*
 * EObnoRixError subclass taking only a message, so its codes keep the default 0.
 */
package ObnoRix.Base;

public class EElUserStorageError extends EObnoRixError
{
  public EElUserStorageError(String Message)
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
