/*
 * Subclass of EObnoRixError with four constructors: message only, code with verbatim message, or
 * code with a template filled by one string or integer, e.g. "key of %d bytes" with 16 gives "key
 * of 16 bytes".
 */
package ObnoRix.Base;

public class EElSymmetricCryptoError extends EObnoRixError
{
  public EElSymmetricCryptoError(String Message)
  {
    super(Message);
  }

  public EElSymmetricCryptoError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElSymmetricCryptoError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElSymmetricCryptoError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
