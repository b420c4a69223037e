/*
 * Subclass of EElASN1Error; its single constructor passes the code and message through to the
 * parent.
 */
package ObnoRix.Base;

public class EElASN1RestrictionViolationError extends EElASN1Error
{
  public EElASN1RestrictionViolationError(int Code, String Message)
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
