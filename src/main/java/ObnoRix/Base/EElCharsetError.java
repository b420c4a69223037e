/*
 * EObnoRixError subclass whose single constructor stores a code and an unformatted message.
 */
package ObnoRix.Base;

public class EElCharsetError extends EObnoRixError
{
  public EElCharsetError(int Code, String Message)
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
