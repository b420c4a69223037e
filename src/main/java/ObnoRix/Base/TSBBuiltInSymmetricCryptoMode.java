package ObnoRix.Base;

public enum TSBBuiltInSymmetricCryptoMode
{
  cmDefault,
  cmECB,
  cmCBC,
  cmCTR,
  cmCFB8,
  // The built-in cipher's own order (its processing set-up and finalization: CCM at 5, GCM at 6),
  // unlike the high-level TSBSymmetricCryptoMode
  cmCCM,
  cmGCM,
  cmAEADChaCha20Poly1305;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInSymmetricCryptoMode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
