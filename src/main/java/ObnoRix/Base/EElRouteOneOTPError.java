/*
 * EObnoRixError subclass taking only a message, so both codes stay at 0.
 */
package ObnoRix.Base;

public class EElRouteOneOTPError extends EObnoRixError
{
  public EElRouteOneOTPError(String Message)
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
