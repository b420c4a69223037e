/*
 * Error for an out-of-range value; it carries only the caller's message.
 */
package ObnoRix.Base;

public class ERangeError extends EObnoRixError
{
  public ERangeError(String Message)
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
