package ObnoRix.Base;

public enum TSBJWEncAlgorithm
{
  jwealA128CBC_HS256;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWEncAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
