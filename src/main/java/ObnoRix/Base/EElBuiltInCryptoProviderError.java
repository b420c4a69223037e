/*
 * Subclass of EElCryptoProviderError exposing four of its constructors, each forwarding its
 * arguments to the parent unchanged.
 */
package ObnoRix.Base;

public class EElBuiltInCryptoProviderError extends EElCryptoProviderError
{
  public EElBuiltInCryptoProviderError(String Message)
  {
    super(Message);
  }

  public EElBuiltInCryptoProviderError(int Code, String Message)
  {
    super(Code, Message);
  }

  /**
   * Message is a template filled by the root class, e.g. Code 2, "no %s", "AES" gives message "no
   * AES".
   */
  public EElBuiltInCryptoProviderError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  public EElBuiltInCryptoProviderError(int Code, String Message, int Param1)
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
