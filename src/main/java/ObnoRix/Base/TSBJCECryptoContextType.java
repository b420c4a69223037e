/*
 * Five context types at 0..4; the first four match TSBBuiltInCryptoContextType's ordinals and
 * cctMac adds 4.
 */
package ObnoRix.Base;

public enum TSBJCECryptoContextType
{
  cctUndefined,
  cctSymCrypto,
  cctPKICrypto,
  cctHash,
  cctMac;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBJCECryptoContextType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
