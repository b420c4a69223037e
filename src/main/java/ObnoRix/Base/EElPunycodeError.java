/*
 * EObnoRixError subclass that records a code with a message passed through unformatted.
 */
package ObnoRix.Base;

public class EElPunycodeError extends EObnoRixError
{
  public EElPunycodeError(int Code, String Message)
  {
    super(Code, Message);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
