/*
 * Subclass of EElPublicKeyCryptoError built from a message alone; its codes stay 0.
 */
package ObnoRix.Base;

public class EElPublicKeyCryptoAsyncError extends EElPublicKeyCryptoError
{
  public EElPublicKeyCryptoAsyncError(String Message)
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
