package ObnoRix.Base;

/**
 * Only the values the library names are declared; each keeps the ordinal its callers test for.
 */
public enum TSBOAuth2GrantType
{
  oauthResourceOwnerPassword(2);

  private final int FValue;

  TSBOAuth2GrantType(int Value)
  {
    FValue = Value;
  }

  public int fpcOrdinal()
  {
    return FValue;
  }

  public static TSBOAuth2GrantType fpcValueOf(int Value)
  {
    for (TSBOAuth2GrantType v : values())
      if (v.FValue == Value)
        return v;
    throw new IllegalArgumentException("Invalid ordinal " + Value);
  }
}
