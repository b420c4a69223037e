/*
 * Four context types, ordinals 0..3 with cctUndefined at 0, mapped back by array index.
 */
package ObnoRix.Base;

public enum TSBBuiltInCryptoContextType
{
  cctUndefined,
  cctSymCrypto,
  cctPKICrypto,
  cctHash;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInCryptoContextType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
