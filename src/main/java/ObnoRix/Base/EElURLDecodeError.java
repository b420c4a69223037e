/*
 * EObnoRixError subclass built from a message alone, leaving both codes at 0.
 */
package ObnoRix.Base;

public class EElURLDecodeError extends EObnoRixError
{
  public EElURLDecodeError(String message)
  {
    super(message);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
