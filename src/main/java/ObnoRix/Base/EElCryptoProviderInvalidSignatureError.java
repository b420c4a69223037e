/*
 * Subclass of EElCryptoProviderError that exposes only the message constructor, so its codes stay
 * 0.
 */
package ObnoRix.Base;

public class EElCryptoProviderInvalidSignatureError extends EElCryptoProviderError
{
  public EElCryptoProviderInvalidSignatureError(String Message)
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
