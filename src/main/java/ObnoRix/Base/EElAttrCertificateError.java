/*
 * EObnoRixError subclass whose constructor stores the given code and uses the message verbatim.
 */
package ObnoRix.Base;

public class EElAttrCertificateError extends EObnoRixError
{
  public EElAttrCertificateError(int Code, String Message)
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
