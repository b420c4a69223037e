/*
 * Three constants convert to and from indexes 0–2, with soFromBeginning at 0.
 */
package ObnoRix.Base;

public enum TSBSeekOrigin
{
  soFromBeginning,
  soFromCurrent,
  soFromEnd;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBSeekOrigin fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
