/*
 * EElPublicKeyCryptoError subclass that only accepts a message, leaving its codes at 0.
 */
package ObnoRix.Base;

public class EElPublicKeyAsyncCalculatorError extends EElPublicKeyCryptoError
{
  public EElPublicKeyAsyncCalculatorError(String Message)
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
