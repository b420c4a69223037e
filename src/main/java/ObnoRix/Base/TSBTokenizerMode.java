/*
 * Three constants convert to and from indexes 0–2, with tNext at 0.
 */
package ObnoRix.Base;

public enum TSBTokenizerMode
{
  tNext,
  tAll,
  tRest;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBTokenizerMode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
