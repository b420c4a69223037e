/*
 * No constants are declared, so fpcValueOf throws for every index.
 */
package ObnoRix.Base;

public enum TSBSzSeek
{
;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSzSeek fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
