/*
 * EObnoRixError subclass whose one constructor records an error code and keeps the message exactly
 * as passed.
 */
package ObnoRix.Base;

public class EElBuiltInCryptoKeyContainerFileError extends EObnoRixError
{
  public EElBuiltInCryptoKeyContainerFileError(int Code, String Message)
  {
    super(Code, Message);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
