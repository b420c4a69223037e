/*
 * Subclass of EObnoRixError that only takes a message, so its error code is 0.
 */
package ObnoRix.Base;

public class EElPKCS5InvalidParameterError extends EObnoRixError
{
  public EElPKCS5InvalidParameterError(String Message)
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
