package ObnoRix.Base;

public enum TSBJWSignAlgorithm
{
  jwsalUnknown,
  jwsalNone,
  jwsalES256,
  jwsalES384,
  jwsalES512,
  jwsalHS256,
  jwsalHS384,
  jwsalHS512,
  jwsalRS256;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWSignAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
