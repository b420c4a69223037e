/*
 * Message-only subclass of EObnoRixError; no error code is set, so it stays 0.
 */
package ObnoRix.Base;

public class EElUnicodeError extends EObnoRixError
{
  public EElUnicodeError(String Message)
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
