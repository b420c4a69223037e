/*
 * Subclass of EElTarError from the ZIP package whose only constructor forwards a message
 * unchanged.
 */
package ObnoRix.Base;

import ObnoRix.ZIP.EElTarError;

public class EElTarErrorLow extends EElTarError
{
  public EElTarErrorLow(String Message)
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
