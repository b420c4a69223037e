/*
 * Four crypto types at ordinals 0..3, rsapktSSL3 last at 3; larger values make fpcValueOf throw.
 */
package ObnoRix.Base;

public enum TSBBuiltInRSAPublicKeyCryptoType
{
  rsapktPKCS1,
  rsapktOAEP,
  rsapktPSS,
  rsapktSSL3;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInRSAPublicKeyCryptoType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
