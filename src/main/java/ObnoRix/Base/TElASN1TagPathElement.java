/*
 * One step of a tag path: a tag ID, where 0xFFFFFFFF stands for any tag, a constrained flag and an
 * inclusive index range, defaulting to any tag, unconstrained, and 0 to Integer.MAX_VALUE. It
 * parses and writes the four comma-separated fields "tag,constrained,min,max" and tests a single
 * tag's ID, constrained flag and index against them.
 */
package ObnoRix.Base;

public class TElASN1TagPathElement extends TSBBaseObject
{
    static 
    {
        fpc_init_typed_consts_helper();
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    protected int FMinIndex = 0;
    protected int FMaxIndex = Integer.MAX_VALUE;
    protected int FTagID = 0xFFFFFFFF;
    protected boolean FTagConstrained = false;

  public void Destroy()
  {
    super.Destroy();
  }

  public final void reset()
  {
    FMinIndex = 0;
    FMaxIndex = Integer.MAX_VALUE;
    FTagID = 0xFFFFFFFF;
    FTagConstrained = false;
  }

  /**
   * Throws EElASN1PathError unless there are exactly four fields, the tag is "*", an integer or a
   * known display name, and the flag is "true" or "false" in any letter case; fields set before a
   * throw keep their new values.
   */
  public final void initFromString(String Path)
  {
    String[] Values = SBStrUtils.stringSplit(Path, ',');

    if ((Values != null ? Values.length : 0) != 4)
    {
      throw new EElASN1PathError(524, "Unsupported path format");
    }

    for (int i = 0; i < (Values != null ? Values.length : 0); i++)
    {
      Values[i] = SBStrUtils.stringTrim(Values[i]);
    }

    if (!Values[0].equals("*"))
    {
      // A numeric tag is tried first, and if that fails the text is looked up as a display name;
      // if both fail, the method throws.
      FTagID = SBStrUtils.strToIntDef(Values[0], 0xFFFFFFFF);

      if (FTagID == 0xFFFFFFFF)
      {
        FTagID = SBASN1Tree.getTagByDisplayName(Values[0]);
      }

      if (FTagID == 0xFFFFFFFF)
      {
        throw new EElASN1PathError(524, "Unsupported path format");
      }
    }
    else
    {
      FTagID = 0xFFFFFFFF;
    }

    if (SBStrUtils.stringEquals(SBStrUtils.stringToLower(Values[1]), "false"))
    {
      FTagConstrained = false;
    }
    else if (SBStrUtils.stringEquals(SBStrUtils.stringToLower(Values[1]), "true"))
    {
      FTagConstrained = true;
    }
    else
    {
      throw new EElASN1PathError(524, "Unsupported path format");
    }

    // Unparsable index bounds fall back to 0 rather than throwing, so an unreadable maximum
    // becomes 0.
    FMinIndex = SBStrUtils.strToIntDef(Values[2], 0);
    FMaxIndex = SBStrUtils.strToIntDef(Values[3], 0);
  }

  public final void assign(TElASN1TagPathElement value)
  {
    reset();

    FMinIndex = value.getMinIndex();
    FMaxIndex = value.getMaxIndex();
    FTagID = value.FTagID;
    FTagConstrained = value.FTagConstrained;
  }

  public final String saveToString()
  {
    String Result = SBASN1Tree.getTagDisplayName(getTagID()) + ",";

    Result = Result + SBUtils.sbBoolToStr(getTagConstrained()) + ",";

    Result = Result + SBStrUtils.intToStr(FMinIndex) + "," + SBStrUtils.intToStr(FMaxIndex);

    return Result;
  }

  public final boolean tagMatches(TElASN1TagInfo TagInfo)
  {
    // The index must lie in FMinIndex..FMaxIndex inclusive, the tag ID must be equal unless this
    // element's ID is the wildcard, and the constrained flags must agree; a range of 0..2 accepts
    // indexes 0, 1 and 2.
    boolean result = (((TagInfo.getIndex() >= FMinIndex) && (TagInfo.getIndex() <= FMaxIndex)) && ((TagInfo.getTagID() == getTagID()) ||  (getTagID() == 0xFFFFFFFF))) && (TagInfo.getConstrained() == getTagConstrained());
    return result;
  }

  public final boolean equals(int TagID, boolean TagConstrained, int MinIndex, int MaxIndex)
  {
    // Compares the raw fields, so a wildcard element only equals a call that passes 0xFFFFFFFF as
    // TagID.
    boolean result = ((FTagID == TagID) && (FTagConstrained == TagConstrained)) && ((FMinIndex == MinIndex) && (FMaxIndex == MaxIndex));
    return result;
  }

    public int getMaxIndex()
    {
        return FMaxIndex;
    }

    public int getMinIndex()
    {
        return FMinIndex;
    }

    public boolean getTagConstrained()
    {
        return FTagConstrained;
    }

    public int getTagID()
    {
        return FTagID;
    }

    public void setMaxIndex(int Value)
    {
        FMaxIndex = Value;
    }

    public void setMinIndex(int Value)
    {
        FMinIndex = Value;
    }
}
