/*
 * EElCryptoProviderError subclass exposing only the message constructor; its error codes stay 0.
 */
package ObnoRix.Base;

public class EElJCECryptoProviderError extends EElCryptoProviderError
{
  public EElJCECryptoProviderError(String Message)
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
