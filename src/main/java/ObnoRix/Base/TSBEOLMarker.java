package ObnoRix.Base;

/**
 * Only the values the library names are declared; each keeps the ordinal its callers test for.
 */
public enum TSBEOLMarker
{
  emCRLF(0),
  emNone(3);

  private final int FValue;

  TSBEOLMarker(int Value)
  {
    FValue = Value;
  }

  public int fpcOrdinal()
  {
    return FValue;
  }

  public static TSBEOLMarker fpcValueOf(int Value)
  {
    for (TSBEOLMarker v : values())
      if (v.FValue == Value)
        return v;
    throw new IllegalArgumentException("Invalid ordinal " + Value);
  }
}
