/*
 * Two statuses, LZMA_STATUS_NOT_SPECIFIED 0 and LZMA_STATUS_FINISHED_WITH_MARK 1, by declaration
 * order.
 */
package ObnoRix.Base;

public enum TSBLzmaStatus
{
  LZMA_STATUS_NOT_SPECIFIED,
  LZMA_STATUS_FINISHED_WITH_MARK;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBLzmaStatus fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
