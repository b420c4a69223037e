/*
 * Declares an exception type under EElCryptoProviderError that adds no state or behaviour of its
 * own. Each constructor hands its arguments unchanged to the superclass constructor with the same
 * parameter list, so the parent handles message building, codes and causes. Java picks an overload
 * at compile time from the static types of the arguments, and a bare null argument can make that
 * choice ambiguous. A static initializer calls an empty helper once, when the class is first
 * initialized.
 */
package ObnoRix.Base;

public class EElCryptoProviderManagerError extends EElCryptoProviderError
{
  /**
   * Calls the parent's no-argument constructor implicitly; nothing is passed, so whatever state
   * that constructor sets is all this object gets.
   */
  public EElCryptoProviderManagerError()
  {
  }

  public EElCryptoProviderManagerError(String Message, Object[] Args)
  {
    super(Message, Args);
  }

  /**
   * A bare null, as in new EElCryptoProviderManagerError(null), matches both this and the
   * Throwable overload and does not compile; a cast to String or Throwable picks one.
   */
  public EElCryptoProviderManagerError(String Msg)
  {
    super(Msg);
  }

  public EElCryptoProviderManagerError(String Msg, Throwable t)
  {
    super(Msg, t);
  }

  public EElCryptoProviderManagerError(Throwable t)
  {
    super(t);
  }

  public EElCryptoProviderManagerError(int Code, String SystemMessage)
  {
    super(Code, SystemMessage);
  }

  /**
   * Takes Exception, not Throwable, so an Error cause cannot go through this overload. A literal
   * null third argument also matches the (int, String, String) overload, so that call needs a
   * cast.
   */
  public EElCryptoProviderManagerError(int Code, String Msg, Exception t)
  {
    super(Code, Msg, t);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, String MessageTemplate)
  {
    super(code, SystemMessage, MessageTemplate);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, String MessageTemplate, int p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, String MessageTemplate, int p0, int p1)
  {
    super(code, SystemMessage, MessageTemplate, p0, p1);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, String MessageTemplate, String p0)
  {
    super(code, SystemMessage, MessageTemplate, p0);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, int p0)
  {
    super(code, SystemMessage, p0);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, int p0, int p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, int p0, int p1, int p2)
  {
    super(code, SystemMessage, p0, p1, p2);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, int p0, int p1, int p2, int p3)
  {
    super(code, SystemMessage, p0, p1, p2, p3);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, int p0, String p1)
  {
    super(code, SystemMessage, p0, p1);
  }

  public EElCryptoProviderManagerError(int code, String SystemMessage, boolean include_TSB)
  {
    super(code, SystemMessage, include_TSB);
  }

  public EElCryptoProviderManagerError(int code, int subCode, String SystemMessage)
  {
    super(code, subCode, SystemMessage);
  }

  public EElCryptoProviderManagerError(int code, int subCode, String SystemMessage, int p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElCryptoProviderManagerError(int code, int subCode, String SystemMessage, int p0, int p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElCryptoProviderManagerError(int code, int subCode, String SystemMessage, String p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  public EElCryptoProviderManagerError(int code, int subCode, String SystemMessage, String p0)
  {
    super(code, subCode, SystemMessage, p0);
  }

  public EElCryptoProviderManagerError(int code, int subCode, String SystemMessage, int p0, String p1)
  {
    super(code, subCode, SystemMessage, p0, p1);
  }

  /**
   * Has an empty body, so the call from the static initializer changes no state.
   */
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
