/*
 * Eight operations numbered 0..7, ccoUndefined 0 and ccoHash 7; fpcValueOf(8) or a negative value
 * throws ArrayIndexOutOfBoundsException.
 */
package ObnoRix.Base;

public enum TSBBuiltInCryptoContextOperation
{
  ccoUndefined,
  ccoEncrypt,
  ccoDecrypt,
  ccoSign,
  ccoVerify,
  ccoSignDetached,
  ccoVerifyDetached,
  ccoHash;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInCryptoContextOperation fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
