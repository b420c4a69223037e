/*
 * Message-only subclass of EObnoRixError, so instances made here report error code 0.
 */
package ObnoRix.Base;

public class EElMSKeyBlobError extends EObnoRixError
{
  public EElMSKeyBlobError(String Message)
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
