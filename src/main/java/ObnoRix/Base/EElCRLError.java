/*
 * EObnoRixError subclass with message-only and code-plus-message constructors, both forwarded
 * unchanged; the first leaves the code 0.
 */
package ObnoRix.Base;

public class EElCRLError extends EObnoRixError
{
  public EElCRLError(String Message)
  {
    super(Message);
  }

  public EElCRLError(int Code, String Message)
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
