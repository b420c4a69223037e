/*
 * Message-only subclass of EObnoRixError, so its constructor leaves the error code at 0.
 */
package ObnoRix.Base;

public class EElBasicCryptoError extends EObnoRixError
{
  public EElBasicCryptoError(String Message)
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
