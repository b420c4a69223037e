/*
 * EObnoRixError subclass carrying a code with either a verbatim message or a template.
 */
package ObnoRix.Base;

public class EElPKCS8Error extends EObnoRixError
{
  public EElPKCS8Error(int Code, String Message)
  {
    super(Code, Message);
  }

  /**
   * Formats before the parent call, e.g. "%s v%d" with {"key", 2} gives "key v2", then stores
   * Code.
   */
  public EElPKCS8Error(int Code, String Message, Object[] Args)
  {
    super(Code, String.format(Message, Args));
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
