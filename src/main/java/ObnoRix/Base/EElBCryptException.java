/*
 * EObnoRixError subclass built from a message alone; both error codes remain 0.
 */
package ObnoRix.Base;

public class EElBCryptException extends EObnoRixError
{
  public EElBCryptException(String Message)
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
