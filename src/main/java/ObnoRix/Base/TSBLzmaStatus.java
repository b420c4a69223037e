package ObnoRix.Base;

public enum TSBLzmaStatus
{
  LZMA_STATUS_NOT_SPECIFIED;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBLzmaStatus fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
