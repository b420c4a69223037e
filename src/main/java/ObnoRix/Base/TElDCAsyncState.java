package ObnoRix.Base;

/**
 * State of an asynchronous (distributed) signing: its type and subtypes, which tell how it is
 * completed, the caller's user data and the messages exchanged. It saves into a node as the
 * collection saves itself: "Type", one "Subtype" per subtype, "UserData" and a "Messages" node
 * with one "Message" node per message.
 */
public class TElDCAsyncState extends TSBBaseObject
{
  protected String FStateType;
  protected ArrayList FSubtypes;
  protected byte[] FUserData;
  protected TElDCMessageList FMessages;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDCAsyncState()
  {
    super();
    FStateType = "";
    FSubtypes = new ArrayList();
    FUserData = SBUtils.emptyArray();
    FMessages = new TElDCMessageList();
  }

  @Override
  public void Destroy()
  {
    Object[]tempvar = new Object[] { FMessages };
    SBUtils.freeAndNil(tempvar );
    FMessages = (TElDCMessageList) tempvar[0];
    super.Destroy();
  }

  /**
   * Case is ignored, as for the state type.
   */
  public final boolean subtypePresent(String subtype)
  {
    for (int i = 0, last = FSubtypes.getCount() - 1; i <= last; i += 1)
      if (SBUtils.compareStr(SBStrUtils.lowerCase(FSubtypes.getStringByIndex((i))), SBStrUtils.lowerCase(subtype)) == 0)
        return true;
    return false;
  }

  /**
   * Copies the type, subtypes and user data, and a clone of each message.
   */
  public final TElDCAsyncState clone_2()
  {
    TElDCAsyncState result = new TElDCAsyncState();
    result.FStateType = FStateType;
    for (int i = 0, last = FSubtypes.getCount() - 1; i <= last; i += 1)
      result.FSubtypes.add(FSubtypes.getStringByIndex((i)));
    result.FUserData = SBUtils.cloneArray(FUserData);
    for (int i = 0, last = FMessages.getCount() - 1; i <= last; i += 1)
      result.FMessages.add(FMessages.getMessage((i)).clone_2());
    return result;
  }

  public final void saveToNode(TElDCNode node)
  {
    int i = 0;
    TElDCNode allMessages = null;
    node.addNode("Type", FStateType);
    for (int j = 0, last = FSubtypes.getCount() - 1; j <= last; j += 1)
      node.addNode("Subtype", FSubtypes.getStringByIndex((j)));
    node.addNode("UserData", SBUtils.binaryToString(FUserData));
    i = node.addNode();
    allMessages = node.getNode(((i)));
    allMessages.setName("Messages");
    for (int j = 0, last = FMessages.getCount() - 1; j <= last; j += 1)
    {
      i = allMessages.addNode();
      allMessages.getNode(((i))).setName("Message");
      FMessages.getMessage((j)).saveToNode(allMessages.getNode(((i))));
    }
  }

  /**
   * Reads what saveToNode wrote; a message whose type id is none of the known ones throws
   * EElDCMessageError.
   */
  public final void loadFromNode(TElDCNode node)
  {
    TElDCNode allMessages = null;
    TElDCBaseMessage msg = null;
    String typeID;
    FStateType = node.readString("Type", "", true);
    for (int i = 0, last = node.getNodeCount() - 1; i <= last; i += 1)
      if (SBUtils.compareStr(SBStrUtils.lowerCase(node.getNode(((i))).getName()), SBStrUtils.lowerCase("Subtype")) == 0)
        FSubtypes.add(node.getNode(((i))).getValue());
    FUserData = SBEncoding.base16DecodeString(node.readString("UserData", "", false));
    for (int i = 0, last = node.getNodeCount() - 1; i <= last; i += 1)
      if (SBUtils.compareStr(SBStrUtils.lowerCase(node.getNode(((i))).getName()), SBStrUtils.lowerCase("Messages")) == 0)
      {
        allMessages = node.getNode(((i)));
        for (int j = 0, last2 = allMessages.getNodeCount() - 1; j <= last2; j += 1)
        {
          typeID = allMessages.getNode(((j))).readString("Type", "", true);
          if (SBUtils.compareStr(typeID, TElDCDataMessage.getMessageTypeID(TElDCDataMessage.class)) == 0)
            msg = new TElDCDataMessage();
          else
            if (SBUtils.compareStr(typeID, TElDCOperationRequestMessage.getMessageTypeID(TElDCOperationRequestMessage.class)) == 0)
              msg = new TElDCOperationRequestMessage();
            else
              throw new EElDCMessageError(SBDC.SUnsupportedMessageType);
          msg.loadFromNode(allMessages.getNode(((j))));
          FMessages.add(msg);
        }
        return;
      }
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public final TElDCMessageList getMessages() { return FMessages; }

  public final String getStateType() { return FStateType; }

  public final byte[] getUserData() { return FUserData; }
}
