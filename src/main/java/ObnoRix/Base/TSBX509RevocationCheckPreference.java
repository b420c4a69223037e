/*
 * Two constants convert to and from indexes 0–1, with rcpPreferCRL at 0; other indexes throw.
 */
package ObnoRix.Base;

public enum TSBX509RevocationCheckPreference
{
  rcpPreferCRL,
  rcpCheckBoth;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBX509RevocationCheckPreference fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
