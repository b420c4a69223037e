/*
 * Client error built from a message alone, a code and message, or a code, message and integer
 * parameter, each passed unchanged to EElSSLClientError.
 */
package ObnoRix.SSLClient;

import ObnoRix.SSLCommon.EElSSLClientError;

public class EElSimpleSSLClientError extends EElSSLClientError
{
  public EElSimpleSSLClientError(String Message)
  {
    super(Message);
  }

  public EElSimpleSSLClientError(int Code, String Message)
  {
    super(Code, Message);
  }

  public EElSimpleSSLClientError(int Code, String Message, int Param1)
  {
    super(Code, Message, Param1);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  static
  {
    fpc_init_typed_consts_helper();
  }
}
