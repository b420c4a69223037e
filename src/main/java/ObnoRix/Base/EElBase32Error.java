/*
 * EObnoRixError subclass pairing a code with a message, which is used without formatting.
 */
package ObnoRix.Base;

public class EElBase32Error extends EObnoRixError
{
  public EElBase32Error(int Code, String Message)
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
