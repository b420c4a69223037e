/*
 * Eight constants convert to and from indexes 0–7, so fpcValueOf(3) returns cmCTR; 8 or a negative
 * index throws.
 */
package ObnoRix.Base;

public enum TSBSymmetricCryptoMode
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

  public static TSBSymmetricCryptoMode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
