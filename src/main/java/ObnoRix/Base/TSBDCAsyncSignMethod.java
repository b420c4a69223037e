/*
 * One method at ordinal 0; any other index throws in fpcValueOf.
 */
package ObnoRix.Base;

public enum TSBDCAsyncSignMethod
{
  asmPKCS1;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDCAsyncSignMethod fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
