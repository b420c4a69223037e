/*
 * Subclass of EObnoRixError with one message constructor; the error codes remain 0.
 */
package ObnoRix.Base;

public class EElJsonError extends EObnoRixError
{
  public EElJsonError(String Message)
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
