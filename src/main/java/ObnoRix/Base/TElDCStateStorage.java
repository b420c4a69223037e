package ObnoRix.Base;

/**
 * Keeps the pre-signed data of asynchronous signings between their start and completion, under
 * the transaction ID of the request. The library holds no storage of its own: a derived class
 * does the work.
 */
public abstract class TElDCStateStorage extends TSBBaseObject
{
  static
  {
    fpc_init_typed_consts_helper();
  }

  public abstract TElStream createStreamForPreSignedData();

  public abstract void closePreSignedStream(TElStream stream, String transactionID);

  public abstract void discardPreSignedStream(TElStream stream);

  public abstract TElStream openPreSignedStream(String transactionID);

  public abstract void deletePreSignedStream(String transactionID);

  public static void fpc_init_typed_consts_helper()
  {
  }
}
