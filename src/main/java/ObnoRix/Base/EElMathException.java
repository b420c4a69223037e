/*
 * Subclass of EObnoRixError created from a message only; its codes keep the default 0.
 */
package ObnoRix.Base;

public class EElMathException extends EObnoRixError
{
  public EElMathException(String Message)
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
