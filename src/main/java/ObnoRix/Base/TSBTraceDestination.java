/*
 * Single constant at index 0; fpcValueOf throws for any other index.
 */
package ObnoRix.Base;

public enum TSBTraceDestination
{
  tdDefault;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBTraceDestination fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
