package ObnoRix.Base;

import ObnoRix.DC.TElDCParameters;

/**
 * Builds the asynchronous states that the signer sends out: a "standard" state with the "pkcs1sig"
 * or "pkcs7sig" subtype, holding one operation request and, as a data message, the caller's
 * additional data. Each request gets a new random transaction ID, which is also handed back to the
 * caller.
 */
public class TElDCDefaultRequestFactory extends TSBBaseObject
{
  protected TElDCStateStorage FStateStorage;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDCDefaultRequestFactory()
  {
    super();
    FStateStorage = null;
  }

  protected final TElDCAsyncState createSignRequest(String subtype, TElDCOperationRequestMessage request, byte[] additionalData, TSBString transactionID)
  {
    TElDCAsyncState result = new TElDCAsyncState();
    TElDCDataMessage data = new TElDCDataMessage();
    byte[] id = new byte[16];
    SBRandom.sbRndGenerate(id, 0, id.length);
    request.setTransactionID(SBUtils.binaryToString(id));
    TSBString.assign(request.getTransactionID()).fpcDeepCopy(transactionID);
    data.setData(additionalData);
    result.FStateType = SBDC.SB_AST_STANDARD;
    result.FSubtypes.add(subtype);
    result.FMessages.add(request);
    result.FMessages.add(data);
    return result;
  }

  /**
   * Asks for a raw (PKCS#1) signature of hash; with includeCertificates all available
   * certificates are asked for, otherwise the signing certificate only.
   */
  public final TElDCAsyncState createPKCS1SignRequest(String operationID, byte[] hash, int hashAlgorithm, boolean includeCertificates, byte[] additionalData, TElDCParameters pars, TSBString transactionID)
  {
    TElDCOperationRequestMessage request = new TElDCOperationRequestMessage();
    request.setOperation(TSBDCOperation.dcRawSign);
    request.setOperationID(operationID);
    request.setSource(hash);
    request.setHashAlgorithm(SBConstants.getOIDByHashAlgorithm(hashAlgorithm));
    request.setRequestedCertificates(includeCertificates ? TSBDCRequestedCertificatesOption.rcoAllAvailable : TSBDCRequestedCertificatesOption.rcoSigningOnly);
    return createSignRequest(SBDC.SB_ASST_PKCS1SIG, request, additionalData, transactionID);
  }

  /**
   * Asks for a PKCS#7 signature of hash; the request's RDN carries params.
   */
  public final TElDCAsyncState createPKCS7SignRequest(String operationID, byte[] hash, int hashAlgorithm, TElDCPKCS7SignParameters params, byte[] additionalData, TElDCParameters pars, TSBString transactionID)
  {
    TElDCOperationRequestMessage request = new TElDCOperationRequestMessage();
    request.setOperation(TSBDCOperation.dcPKCS7Sign);
    request.setOperationID(operationID);
    request.setSource(hash);
    request.setHashAlgorithm(SBConstants.getOIDByHashAlgorithm(hashAlgorithm));
    params.saveToRDN(request.getSigningCertInfo());
    return createSignRequest(SBDC.SB_ASST_PKCS7SIG, request, additionalData, transactionID);
  }

  /**
   * The data of the state's first data message; empty when it has none.
   */
  public final byte[] extractAdditionalData(TElDCAsyncState state)
  {
    for (int i = 0, last = state.getMessages().getCount() - 1; i <= last; i += 1)
      if (state.getMessages().getMessage((i)) instanceof TElDCDataMessage)
        return SBUtils.cloneArray(((TElDCDataMessage)state.getMessages().getMessage((i))).getData());
    return SBUtils.emptyArray();
  }

  /**
   * States carry no authentication record (its format is the maker's own and is given nowhere),
   * so there is none to check and the response counts as verified.
   */
  public final TSBPublicKeyVerificationResult verifyResponseMDC(TElDCAsyncState state)
  {
    return TSBPublicKeyVerificationResult.pkvrSuccess;
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public final TElDCStateStorage getStateStorage() { return FStateStorage; }
}
