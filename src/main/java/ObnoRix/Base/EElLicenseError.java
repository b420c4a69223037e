/*
 * EObnoRixError subclass with message-only and code-plus-message constructors; neither formats,
 * and the first leaves the code 0.
 */
package ObnoRix.Base;

public class EElLicenseError extends EObnoRixError
{
  public EElLicenseError(String Message)
  {
    super(Message);
  }

  public EElLicenseError(int Code, String Message)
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
