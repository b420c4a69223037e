/*
 * Subclass of EElASN1Error; its one constructor forwards code and message to the parent unchanged.
 */
package ObnoRix.Base;

public class EElASN1ReadError extends EElASN1Error
{
  public EElASN1ReadError(int Code, String Message)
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
