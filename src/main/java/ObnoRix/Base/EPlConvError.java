/*
 * Error for a failed charset conversion, naming its direction.
 */
package ObnoRix.Base;

public class EPlConvError extends EObnoRixError
{
  public EPlConvError(boolean ToDestination, IPlCharset Charset, String Message)
  {
    // Message "X" becomes "X (to NAME)" or "X (from NAME)".
    super(Message + " (" + (ToDestination ? "to " : "from ") + Charset.getName() + ")");
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
