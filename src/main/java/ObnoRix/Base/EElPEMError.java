/*
 * Subclass of EObnoRixError storing a code and a message that is not formatted.
 */
package ObnoRix.Base;

public class EElPEMError extends EObnoRixError
{
  public EElPEMError(int Code, String Message)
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
