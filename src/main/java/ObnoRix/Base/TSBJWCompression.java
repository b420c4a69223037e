package ObnoRix.Base;

public enum TSBJWCompression
{
  jwcNone;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWCompression fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
