/*
 * Holds a list of asynchronous states plus a byte array of user data, and can either own its
 * states, freeing them on remove, clear and Destroy, or merely reference them. States can be
 * searched by their user data. The collection can be written to a node tree, or to a stream
 * through one, and read back. The tree has a root named ObnoRixAsyncStateCollection with Type and
 * UserData children and a States child holding one ObnoRixAsyncState node per state.
 */
package ObnoRix.Base;

public class TElDCAsyncStateCollection extends TSBBaseObject
{
  static
  {
    fpc_init_typed_consts_helper();
  }

  @Override
  public void Destroy()
  {
    clear();
    Object[]tempvar = new Object[] { FStates };
	SBUtils.freeAndNil(tempvar );
	FStates = (ArrayList) tempvar[0];
    super.Destroy();
  }

  /**
   * When makeCopy is false and the collection owns its objects, the caller's state is freed later
   * by this collection. Returns the new index.
   */
  public final int add(TElDCAsyncState state, boolean makeCopy)
  {	
	TElDCAsyncState copy = (makeCopy) ? state.clone_2() : state;	
    return FStates.add_2(copy);
  }

  public final void remove(int index)
  {
    TElDCAsyncState state = getState(index);
    // The entry is taken out of the list before it is freed, so the list never holds a freed
    // state.
    FStates.removeAt(((index)));
    if (FOwnsObjects) { Object[]tempvar = new Object[] { state };
	SBUtils.freeAndNil(tempvar );
	state = (TElDCAsyncState) tempvar[0]; }
  }

  /**
   * Owned states are freed first, and only then is the list emptied, whether or not the states
   * were owned.
   */
  public final void clear()
  {
    TElDCAsyncState state = null;
    if (FOwnsObjects)
      for (int i = 0, last = FStates.getCount() - 1; i <= last; i += 1)
      {
        state = (TElDCAsyncState)FStates.getItem((i));
        Object[]tempvar = new Object[] { state };
		SBUtils.freeAndNil(tempvar );
		state = (TElDCAsyncState) tempvar[0];
      }
    FStates.clear();
  }

  /**
   * Compares each state's user data by content and returns the first matching index, or -1 if none
   * matches or the list is empty.
   */
  public final int findState(byte[] userData)
  {	int result;
    result = -1;
    for (int i = 0, last = FStates.getCount() - 1; i <= last; i += 1)
      if (SBUtils.compareContent(((TElDCAsyncState)FStates.getItem((i))).getUserData(), userData))
      {
        result = i;
        return result;
      }
    return result;
  }

  public final void saveToNode(TElDCNode node)
  {
    int i = 0;
    TElDCNode allStates = null;
    node.setName("ObnoRixAsyncStateCollection");
    node.addNode("Type", "StateCollection.Generic");
    // UserData is written with binaryToString, and loadFromNode reads it back with
    // base16DecodeString.
    node.addNode("UserData", SBUtils.binaryToString(FUserData));
    i = node.addNode();
    allStates = node.getNode(((i)));
    allStates.setName("States");
    for (int j = 0, last = FStates.getCount() - 1; j <= last; j += 1)
    {
      i = allStates.addNode();
      allStates.getNode(((i))).setName("ObnoRixAsyncState");
      ((TElDCAsyncState)FStates.getItem((j))).saveToNode(allStates.getNode(((i))));
    }
  }

  public final void saveToStream(TElStream stream, TElDCEncoding encoding)
  {
    TElDCNode node = null;
    node = new TElDCNode();
	try
	     {
      node.setName("ObnoRixAsyncStateCollection");
      saveToNode(node);
      node.saveToStream(stream, encoding);
	}
	finally
	   {
	  Object[]tempvar = new Object[] { node };
	  SBUtils.freeAndNil(tempvar );
	  node = (TElDCNode) tempvar[0];
	}
  }

  public final void loadFromNode(TElDCNode node)
  {
    TElDCNode allStates = null;
    TElDCAsyncState astate = null;
    // The root name is compared case-insensitively; the Type child is not checked.
    if (SBUtils.compareStr(SBStrUtils.lowerCase(node.getName()), SBStrUtils.lowerCase("ObnoRixAsyncStateCollection")) != 0)
      throw new EElDCAsyncStateError("Bad asynchronous state format");
    // Loaded states are appended to the ones already present, not put in their place.
    FUserData = SBEncoding.base16DecodeString(node.readString("UserData", "", false));
    for (int i = 0, last = node.getNodeCount() - 1; i <= last; i += 1)
      if (SBUtils.compareStr(SBStrUtils.lowerCase(node.getNode(((i))).getName()), SBStrUtils.lowerCase("States")) == 0)
      {
        allStates = node.getNode(((i)));
        for (int j = 0, last2 = allStates.getNodeCount() - 1; j <= last2; j += 1)
        {
          if (SBUtils.compareStr(SBStrUtils.lowerCase(allStates.getNode(((j))).getName()), SBStrUtils.lowerCase("ObnoRixAsyncState")) == 0)
          {
            astate = new TElDCAsyncState();
            try
            {
              astate.loadFromNode(allStates.getNode(((j))));
              FStates.add_2(astate);
            }
            catch (Exception e)
            {
              // If the default handler returns false, the state that failed to load is freed and
              // skipped, and loading goes on with the next one.
              if (SBUtils.defaultExceptionHandler(e))
                throw e;
              else {
                Object[]tempvar = new Object[] { astate };
				SBUtils.freeAndNil(tempvar );
				astate = (TElDCAsyncState) tempvar[0]; }
            }
          }
        }
        return;
      }
  }

  public final void loadFromStream(TElStream stream, TElDCEncoding encoding)
  {
    TElDCNode node = null;
    node = new TElDCNode();
	try
	     {
      node.loadFromStream(stream, ((0)), encoding);
      loadFromNode(node);
	}
	finally
	   {
	  Object[]tempvar = new Object[] { node };
	  SBUtils.freeAndNil(tempvar );
	  node = (TElDCNode) tempvar[0];
	}
  }

  protected final TElDCAsyncState getState(int index)
  { return (TElDCAsyncState)FStates.getItem((index)); }

  public final int getCount() { return FStates.getCount(); }

  /**
   * Stores a copy of value, while getUserData returns the stored array itself.
   */
  public final void setUserData(byte[] value) { FUserData = SBUtils.cloneArray(value); }

  /**
   * Chooses whether remove, clear and Destroy free the states.
   */
  protected boolean FOwnsObjects ;
  protected ArrayList FStates ;
  protected byte[] FUserData;
  public TElDCAsyncStateCollection(boolean ownsObjects)
  {
    FOwnsObjects = ownsObjects;
    FStates = new ArrayList();
  }

  public TElDCAsyncStateCollection() {}

  public static void fpc_init_typed_consts_helper() {}

  public final TElDCAsyncState getStates(int index) { return getState(index); }


  public byte[] getUserData() { return this.FUserData; }

}
