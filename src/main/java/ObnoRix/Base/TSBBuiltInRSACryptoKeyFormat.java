/*
 * Three formats at ordinals 0..2; fpcValueOf(1) returns rsaOAEP, fpcValueOf(3) throws.
 */
package ObnoRix.Base;

public enum TSBBuiltInRSACryptoKeyFormat
{
  rsaPKCS1,
  rsaOAEP,
  rsaPSS;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInRSACryptoKeyFormat fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
