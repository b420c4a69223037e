/*
 * Subclass of EObnoRixError constructed from a message only, leaving its codes at 0.
 */
package ObnoRix.Base;

public class EElBzip2Error extends EObnoRixError
{
  public EElBzip2Error(String Message)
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
