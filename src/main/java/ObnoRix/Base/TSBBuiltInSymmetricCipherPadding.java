/*
 * Three paddings, cpNone at 0 and cpANSIX923 at 2; fpcValueOf(3) throws.
 */
package ObnoRix.Base;

public enum TSBBuiltInSymmetricCipherPadding
{
  cpNone,
  cpPKCS5,
  cpANSIX923;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBBuiltInSymmetricCipherPadding fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
