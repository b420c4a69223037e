/*
 * Single constant wahIgnore at index 0; fpcValueOf throws for any other index.
 */
package ObnoRix.Base;

public enum TSBWeakAlgorithmHandlingMode
{
  wahIgnore;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBWeakAlgorithmHandlingMode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
