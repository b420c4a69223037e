/*
 * Four source kinds; ordinals 0..3 follow declaration order, and fpcValueOf indexes values().
 */
package ObnoRix.Base;

public enum TSBASN1DataSourceType
{
  dstBuffer,
  dstStream,
  dstVirtual,
  dstReference;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBASN1DataSourceType fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
