/*
 * Three constants convert to and from indexes 0–2, with cpNone at 0; other indexes throw.
 */
package ObnoRix.Base;

public enum TSBSymmetricCipherPadding
{
  cpNone,
  cpPKCS5,
  cpANSIX923;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSymmetricCipherPadding fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
