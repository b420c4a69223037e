/*
 * EObnoRixError subclass taking only a message, so its error code stays 0.
 */
package ObnoRix.Base;

public class EElAlgorithmIdentifierError extends EObnoRixError
{
  public EElAlgorithmIdentifierError(String Message)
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
