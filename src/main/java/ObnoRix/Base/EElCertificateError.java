/*
 * EObnoRixError subclass with a message-only constructor, leaving the code 0, and a
 * code-plus-message one; neither formats.
 */
package ObnoRix.Base;

public class EElCertificateError extends EObnoRixError
{
  public EElCertificateError(String Message)
  {
    super(Message);
  }

  public EElCertificateError(int Code, String Message)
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
