/*
 * Message-only subclass of EObnoRixError; the error code stays 0.
 */
package ObnoRix.Base;

public class EElOIDError extends EObnoRixError
{
  public EElOIDError(String Message)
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
