/*
 * Message-only EObnoRixError subclass; no error code is recorded.
 */
package ObnoRix.Base;

public class EElJKSError extends EObnoRixError
{
  public EElJKSError(String Message)
  {
    super(Message);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
