/*
 * Error type that passes its message to EObnoRixError; its static initializer calls an empty
 * helper.
 */
package ObnoRix.ZIP;

import ObnoRix.Base.EObnoRixError;

public class EElTarError extends EObnoRixError
{
  public EElTarError(String Message)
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
