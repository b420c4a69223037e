/*
 * Message-only EObnoRixError subclass; its error code and supplementary code remain 0.
 */
package ObnoRix.Base;

public class EElStringListError extends EObnoRixError
{
  public EElStringListError(String Message)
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
