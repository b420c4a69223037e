package ObnoRix.Base;

/**
 * Answer to a TElDCOperationRequestMessage, which it holds as its original message: the operation,
 * its result (the signature) and the certificates sent with it (keys RDN). The maker's own node
 * format of this message is given nowhere, so it has no type id and writes no nodes of its own.
 */
public class TElDCOperationResponseMessage extends TElDCBaseMessage
{
  protected TSBDCOperation FOperation;
  protected byte[] FOperationResult;
  protected TElRelativeDistinguishedName FKeysRDN;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDCOperationResponseMessage()
  {
    super();
    FOperation = TSBDCOperation.dcUnknown;
    FOperationResult = SBUtils.emptyArray();
    FKeysRDN = new TElRelativeDistinguishedName();
  }

  @Override
  public void Destroy()
  {
    Object[] keys = new Object[]{FKeysRDN};
    SBUtils.freeAndNil(keys);
    FKeysRDN = (TElRelativeDistinguishedName) keys[0];
    super.Destroy();
  }

  public void assign(TElDCBaseMessage message)
  {
    if (!(message instanceof TElDCOperationResponseMessage))
      throw new EElDCMessageError(SBDC.SBadObjectType);
    super.assign(message);
    TElDCOperationResponseMessage msg = (TElDCOperationResponseMessage) message;
    FOperation = msg.FOperation;
    FOperationResult = SBUtils.cloneArray(msg.FOperationResult);
    FKeysRDN.assign(msg.FKeysRDN);
  }

  public TElDCBaseMessage clone_2()
  {
    TElDCBaseMessage result = new TElDCOperationResponseMessage();
    result.assign(this);
    return result;
  }

  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCOperationResponseMessage> cls)
  {
    return "";
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public TSBDCOperation getOperation() { return FOperation; }

  public byte[] getOperationResult() { return FOperationResult; }

  public TElRelativeDistinguishedName getKeysRDN() { return FKeysRDN; }
}
