/*
 * Two share modes: ssmExclusive at ordinal 0, ssmDenyWrite at 1.
 */
package ObnoRix.Base;

public enum TSBFileShareMode
{
  ssmExclusive,
  ssmDenyWrite;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBFileShareMode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
