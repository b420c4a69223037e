package ObnoRix.Base;

/**
 * Error answer to a DC request: an error code and its text. The maker's own node format of this
 * message is given nowhere, so it has no type id and writes no nodes of its own.
 */
public class TElDCErrorMessage extends TElDCBaseMessage
{
  protected int FCode;
  protected String FErrorMessage;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDCErrorMessage()
  {
    super();
    FCode = 0;
    FErrorMessage = "";
  }

  public void assign(TElDCBaseMessage message)
  {
    if (!(message instanceof TElDCErrorMessage))
      throw new EElDCMessageError(SBDC.SBadObjectType);
    super.assign(message);
    FCode = ((TElDCErrorMessage) message).FCode;
    FErrorMessage = ((TElDCErrorMessage) message).FErrorMessage;
  }

  public TElDCBaseMessage clone_2()
  {
    TElDCBaseMessage result = new TElDCErrorMessage();
    result.assign(this);
    return result;
  }

  protected static String getMessageTypeID__fpcvirtualclassmethod__(Class<? extends TElDCErrorMessage> cls)
  {
    return "";
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public int getCode() { return FCode; }

  public String getErrorMessage() { return FErrorMessage; }
}
