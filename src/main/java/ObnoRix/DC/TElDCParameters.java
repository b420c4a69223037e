package ObnoRix.DC;

import ObnoRix.Base.TSBBaseObject;
import ObnoRix.Base.TSBDCAsyncSignMethod;

/**
 * Parameters of a distributed-signing request; the signer reads the sign method from them, which
 * then takes precedence over its own.
 */
public class TElDCParameters extends TSBBaseObject
{
  protected TSBDCAsyncSignMethod FAsyncSignMethod;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDCParameters()
  {
    super();
    FAsyncSignMethod = TSBDCAsyncSignMethod.asmPKCS1;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public TSBDCAsyncSignMethod getAsyncSignMethod()
  {
    return FAsyncSignMethod;
  }
}
