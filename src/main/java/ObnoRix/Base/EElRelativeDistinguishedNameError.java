/*
 * Message-only subclass of EObnoRixError; instances made here carry error code 0.
 */
package ObnoRix.Base;

public class EElRelativeDistinguishedNameError extends EObnoRixError
{
  public EElRelativeDistinguishedNameError(String Message)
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
