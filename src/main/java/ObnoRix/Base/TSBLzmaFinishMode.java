/*
 * Two modes, LZMA_FINISH_ANY at ordinal 0 and LZMA_FINISH_END at 1.
 */
package ObnoRix.Base;

public enum TSBLzmaFinishMode
{
  LZMA_FINISH_ANY,
  LZMA_FINISH_END;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBLzmaFinishMode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
