/*
 * Two modes, kcamDefault at ordinal 0 and kcamTransactional at 1.
 */
package ObnoRix.Base;

public enum TSBKeyContainerAccessMode
{
  kcamDefault,
  kcamTransactional;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBKeyContainerAccessMode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
