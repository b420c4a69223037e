package ObnoRix.Base;

public enum TSBBuiltInSymmetricCryptoMode
{
  cmDefault,
  cmECB,
  cmCBC,
  cmCTR,
  cmCFB8,
  cmGCM,
  cmCCM,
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
