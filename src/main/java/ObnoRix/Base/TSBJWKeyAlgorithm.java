package ObnoRix.Base;

public enum TSBJWKeyAlgorithm
{
  jwkalUnknown,
  jwkalECDH_ES_A128KW,
  jwkalECDH_ES_A192KW,
  jwkalECDH_ES_A256KW,
  jwkalA128KW,
  jwkalA192KW,
  jwkalA256KW,
  jwkalRSA_OAEP;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJWKeyAlgorithm fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
