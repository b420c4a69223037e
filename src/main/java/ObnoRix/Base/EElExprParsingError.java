/*
 * Subclass of EElExprEvalError formatting Message with Param1, Param2 then Position, e.g. "%s near
 * %s at %d".
 */
package ObnoRix.Base;

public class EElExprParsingError extends EElExprEvalError
{
  public EElExprParsingError(String Message, String Param1, String Param2, int Position)
  {
    super(String.format(Message, Param1, Param2, Position));
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
