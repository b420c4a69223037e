/*
 * Three states with coNone at ordinal 0, coEncryption 1, coDecryption 2, by declaration order.
 */
package ObnoRix.Base;

public enum TSBBuiltInSymmetricCryptoOperation
{
  coNone,
  coEncryption,
  coDecryption;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInSymmetricCryptoOperation fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
