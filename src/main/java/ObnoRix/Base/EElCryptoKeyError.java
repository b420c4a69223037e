/*
 * Two constructors forward to EObnoRixError: message alone with code 0, or a code with its
 * message.
 */
package ObnoRix.Base;

public class EElCryptoKeyError extends EObnoRixError
{
  public EElCryptoKeyError(String Message)
  {
    super(Message);
  }

  public EElCryptoKeyError(int Code, String Message)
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
