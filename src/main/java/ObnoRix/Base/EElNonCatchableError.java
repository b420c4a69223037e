/*
 * Only the implicit no-argument constructor exists, so the message stays null.
 */
package ObnoRix.Base;

public class EElNonCatchableError extends EObnoRixError
{
  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
