/*
 * Seven operations at 0..6; ccoHash is 5 here but 7 in TSBBuiltInCryptoContextOperation.
 */
package ObnoRix.Base;

public enum TSBJCECryptoContextOperation
{
  ccoUndefined,
  ccoEncrypt,
  ccoDecrypt,
  ccoSignDetached,
  ccoVerifyDetached,
  ccoHash,
  ccoMac;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJCECryptoContextOperation fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
