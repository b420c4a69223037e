/*
 * Holds an ordered list of tag path elements and matches it against a tag and its chain of
 * parents. A path is parsed from or saved to text whose elements are joined by colons, and each
 * element parses its own part through TElASN1TagPathElement. Matching first requires the element
 * count to equal the tag's depth, then checks the last element against the tag itself and each
 * earlier element against the next parent up. The list owns its elements: clear, removeElement and
 * Destroy free them.
 */
package ObnoRix.Base;

public class TElASN1TagPath extends TSBBaseObject
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    protected TSBASN1TagPathHandler FHandler = new TSBASN1TagPathHandler();
    protected ArrayList FElements = new ArrayList();
    protected boolean FOwned = false;

  public TElASN1TagPath()
  {
    new TSBASN1TagPathHandler().fpcDeepCopy(FHandler);
  }

  public void Destroy()
  {
    reset();
    java.lang.Object[] __Objs = {FElements};
    SBUtils.freeAndNil(__Objs);
    FElements = (ArrayList)(__Objs[0]);
    super.Destroy();
  }

  /**
   * Appends to any elements already present rather than replacing them, and a null split result
   * gives no iterations.
   */
  public final void initFromString(String Path)
  {
    String[] Values = SBStrUtils.stringSplit(Path, ':');

    for (int Counter = 0; Counter < (Values != null ? Values.length : 0); Counter++)
    {
      TElASN1TagPathElement Element = new TElASN1TagPathElement();
      try
      {
        Element.initFromString(Values[Counter]);
        FElements.add_2(Element);
      }
      catch (java.lang.Throwable ex)
      {
        // elements that cannot be parsed are skipped
        java.lang.Object[] __Objs = {Element};
        SBUtils.freeAndNil(__Objs);
        Element = (TElASN1TagPathElement)(__Objs[0]);
      }
    }
  }

  public final void reset()
  {
    clear();
  }

  /**
   * Replaces the contents with new copies of each element of value, so the two paths share no
   * element objects; value must not be null.
   */
  public final void assign(TElASN1TagPath value)
  {
    reset();

    for (int Counter = 0; Counter < value.FElements.getCount(); Counter++)
    {
      TElASN1TagPathElement Element = new TElASN1TagPathElement();
      Element.assign(value.getElements(Counter));
      FElements.add_2(Element);
    }
  }

  public final int addElement()
  {
    TElASN1TagPathElement Element = new TElASN1TagPathElement();
    int AddElement_result = FElements.add_2(Element);

    return AddElement_result;
  }

  /**
   * Adds a default element, then overwrites all four of its fields and returns the index that
   * addElement reported.
   */
  public final int addElement(int TagID, boolean TagConstrained, int MinIndex,
                              int MaxIndex)
  {
    int result = addElement();
    getElements(result).setMinIndex(MinIndex);
    getElements(result).setMaxIndex(MaxIndex);
    getElements(result).FTagID = TagID;
    getElements(result).FTagConstrained = TagConstrained;
    return result;
  }

  public final void removeElement(int Index)
  {
    // The element is freed before its slot is removed, so Index must be valid when this runs.
    getElements(Index).Free();
    FElements.removeAt(Index);
  }

  public final void clear()
  {
    // Frees every element first, then empties the list, leaving a count of zero.
    for (int Counter = 0; Counter < FElements.getCount(); Counter++)
    {
      getElements(Counter).Free();
    }
    FElements.clear();
  }

  protected final TElASN1TagPathElement getElement(int Index)
  {
    TElASN1TagPathElement GetElements_result = (TElASN1TagPathElement)(FElements.getItem(Index));
    return GetElements_result;
  }

  public final int getElementCount()
  {
    int GetElementCount_result = FElements.getCount();
    return GetElementCount_result;
  }

  public final boolean tagMatches(TElASN1TagInfo TagInfo)
  {
    boolean result = false;
    // A path only matches a tag at exactly the same depth: a three-element path needs a tag of
    // depth three.
    if (getElementCount() != (int) TagInfo.getDepth())
    {
      return result;
    }

    TElASN1TagInfo TI = TagInfo;

    // Walks from the last element upward: element Count-1 tests the tag itself, Count-2 its
    // parent, and so on, returning false at the first mismatch.
    for (int Counter = getElementCount() - 1; Counter >= 0; Counter--)
    {
      if (!getElements(Counter).tagMatches(TI))
      {
        return result;
      }
      TI = TI.getParent();
    }
    result = true;
    return result;
  }

  public final String saveToString()
  {
    String result = "";
    if (getElementCount() == 0)
    {
      return result;
    }

    // Joins elements with ':' and leaves no trailing separator, so elements A and B give "A:B" and
    // an empty path gives "".
    for (int Counter = 0; Counter < getElementCount() - 1; Counter++)
    {
      result = result + getElements(Counter).saveToString() + ":";
    }
    result = result + getElements(getElementCount() - 1).saveToString();

    return result;
  }

  public final TElASN1TagPathElement getElements(int Index)
  {
    return getElement(Index);
  }
}
