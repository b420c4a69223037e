/*
 * Exception that SBSimpleSSL.reportConnectionLoss throws with the transport's error code and
 * supplementary code 0, ending the current operation.
 */
package ObnoRix.SSLClient;

import ObnoRix.SSLCommon.EElSSLClientError;

public class EElSSLClientConnectionLostError extends EElSSLClientError
{
  public EElSSLClientConnectionLostError(int Code, int SupplCode, String Message)
  {
    super(Code, SupplCode, Message);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
