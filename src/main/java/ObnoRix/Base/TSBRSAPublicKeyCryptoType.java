/*
 * Three constants convert to and from indexes 0–2; fpcValueOf throws for any other index.
 */
package ObnoRix.Base;

public enum TSBRSAPublicKeyCryptoType
{
  rsapktPKCS1,
  rsapktOAEP,
  rsapktPSS;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBRSAPublicKeyCryptoType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
