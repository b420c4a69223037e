/*
 * Keeps DC messages in an ArrayList in the order they were added, and owns them. Destroy frees
 * each message and then empties the list.
 */
package ObnoRix.Base;

/**
 * The messages of a TElDCAsyncState, in the order they were added; the list owns them.
 */
public class TElDCMessageList extends TSBBaseObject
{
  protected ArrayList FMessages;

  static
  {
    fpc_init_typed_consts_helper();
  }

  public TElDCMessageList()
  {
    super();
    FMessages = new ArrayList();
  }

  @Override
  public void Destroy()
  {
    for (int i = 0, last = FMessages.getCount() - 1; i <= last; i += 1)
    {
      // Only the temporary array is set to nil; the list slots keep the freed messages until the
      // clear below removes them.
      Object[]tempvar = new Object[] { FMessages.getItem((i)) };
      SBUtils.freeAndNil(tempvar );
    }
    FMessages.clear();
    super.Destroy();
  }

  protected final int add(TElDCBaseMessage message)
  {
    return FMessages.add_2(message);
  }

  public static void fpc_init_typed_consts_helper()
  {
  }

  public final int getCount() { return FMessages.getCount(); }

  public final TElDCBaseMessage getMessage(int index) { return (TElDCBaseMessage)FMessages.getItem((index)); }
}
