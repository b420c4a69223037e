/*
 * Subclass of EObnoRixError whose twenty-three constructors correspond one for one to the parent's
 * and hand their arguments over unchanged; EElBuiltInCryptoProviderError,
 * EElCryptoProviderInvalidSignatureError and EElJCECryptoProviderError extend it. Messages are
 * formatted and codes stored only in EObnoRixError, so this class keeps no state and catching it
 * covers those subclasses too.
 */
package ObnoRix.Base;

public class EElCryptoProviderError extends EObnoRixError
{
  /**
   * Message stays null; getErrorCode and getSupplErrorCode both return 0.
   */
  public EElCryptoProviderError()
  {
    super();
  }

  public EElCryptoProviderError(String Message)
  {
    super(Message);
  }

  public EElCryptoProviderError(Throwable InnerException)
  {
    super(InnerException);
  }

  /**
   * The template consumes Args in order: "slot %d of %s" with {1, "store"} gives "slot 1 of
   * store".
   */
  public EElCryptoProviderError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  public EElCryptoProviderError(String Message, Throwable InnerException)
  {
    super(Message, InnerException);
  }

  public EElCryptoProviderError(int Code, String Message)
  {
    super(Code, Message);
  }

  /**
   * Keeps Code and records InnerException as the cause; the supplementary code is left at 0.
   */
  public EElCryptoProviderError(int Code, String Message, Exception InnerException)
  {
    super(Code, Message, InnerException);
  }

  public EElCryptoProviderError(int Code, String Message, String Param1)
  {
    super(Code, Message, Param1);
  }

  /**
   * The template renders the flag, so "enabled: %b" with false gives "enabled: false".
   */
  public EElCryptoProviderError(int Code, String Message, boolean Param1)
  {
    super(Code, Message, Param1);
  }

  public EElCryptoProviderError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  /**
   * Sets both codes directly; the message is passed on verbatim without formatting.
   */
  public EElCryptoProviderError(int Code, int SupplCode, String Message)
  {
    super(Code, SupplCode, Message);
  }

  public EElCryptoProviderError(int Code, String Message, String Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElCryptoProviderError(int Code, String Message, String Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElCryptoProviderError(int Code, String Message, int Param1, String Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  public EElCryptoProviderError(int Code, String Message, int Param1, int Param2)
  {
    super(Code, Message, Param1, Param2);
  }

  /**
   * Formats before storing, e.g. (3, 8, "alg %s", "RSA") yields "alg RSA" with codes 3 and 8.
   */
  public EElCryptoProviderError(int Code, int SupplCode, String Message, String Param1)
  {
    super(Code, SupplCode, Message, Param1);
  }

  public EElCryptoProviderError(int Code, int SupplCode, String Message, int Param1)
  {
    super(Code, SupplCode, Message, Param1);
  }

  public EElCryptoProviderError(int Code, String Message, String Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElCryptoProviderError(int Code, String Message, int Param1, int Param2, int Param3)
  {
    super(Code, Message, Param1, Param2, Param3);
  }

  public EElCryptoProviderError(int Code, int SupplCode, String Message, String Param1, String Param2)
  {
    super(Code, SupplCode, Message, Param1, Param2);
  }

  public EElCryptoProviderError(int Code, int SupplCode, String Message, int Param1, String Param2)
  {
    super(Code, SupplCode, Message, Param1, Param2);
  }

  public EElCryptoProviderError(int Code, int SupplCode, String Message, int Param1, int Param2)
  {
    super(Code, SupplCode, Message, Param1, Param2);
  }

  public EElCryptoProviderError(int Code, String Message, int Param1, int Param2, int Param3, int Param4)
  {
    super(Code, Message, Param1, Param2, Param3, Param4);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
