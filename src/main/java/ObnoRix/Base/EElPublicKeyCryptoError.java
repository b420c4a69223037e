/*
 * EObnoRixError subclass taking a message alone, with code 0, or a code plus message used
 * verbatim.
 */
package ObnoRix.Base;

public class EElPublicKeyCryptoError extends EObnoRixError
{
  public EElPublicKeyCryptoError(String Message)
  {
    super(Message);
  }

  public EElPublicKeyCryptoError(int Code, String Message)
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
