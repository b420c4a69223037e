/*
 * Client error carrying an error code, optionally a supplementary code and a string parameter;
 * each constructor hands its arguments unchanged to EElSSLClientError, and the static block runs
 * an empty helper.
 */
package ObnoRix.SSLClient;

import ObnoRix.SSLCommon.EElSSLClientError;

public class EElSSLCmdClientError extends EElSSLClientError
{
  public EElSSLCmdClientError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElSSLCmdClientError(int Code, int SupplCode, String Message)
  {
    super(Code, SupplCode, Message);
  }

  public EElSSLCmdClientError(int Code, int SupplCode, String Message, String Param1)
  {
    super(Code, SupplCode, Message, Param1);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
