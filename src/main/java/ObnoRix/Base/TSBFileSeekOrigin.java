package ObnoRix.Base;

/**
 * Only the values the library names are declared; each keeps the ordinal its callers test for.
 */
public enum TSBFileSeekOrigin
{
  sfsoEnd(2);

  private final int FValue;

  TSBFileSeekOrigin(int Value)
  {
    FValue = Value;
  }

  public int fpcOrdinal()
  {
    return FValue;
  }

  public static TSBFileSeekOrigin fpcValueOf(int Value)
  {
    for (TSBFileSeekOrigin v : values())
      if (v.FValue == Value)
        return v;
    throw new IllegalArgumentException("Invalid ordinal " + Value);
  }
}
