/*
 * Two line states; fpcValueOf maps ordinal 0 or 1 back to its constant, and any other value throws
 * ArrayIndexOutOfBoundsException.
 */
package ObnoRix.Base;

public enum TPlConverterLineState
{
  lsStarted,
  lsFinished;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TPlConverterLineState fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
