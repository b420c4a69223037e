package ObnoRix.Base;

/**
 * Only the values the library names are declared; each keeps the ordinal its callers test for.
 */
public enum TSBHostRole
{
  hrServer(1);

  private final int FValue;

  TSBHostRole(int Value)
  {
    FValue = Value;
  }

  public int fpcOrdinal()
  {
    return FValue;
  }

  public static TSBHostRole fpcValueOf(int Value)
  {
    for (TSBHostRole v : values())
      if (v.FValue == Value)
        return v;
    throw new IllegalArgumentException("Invalid ordinal " + Value);
  }
}
