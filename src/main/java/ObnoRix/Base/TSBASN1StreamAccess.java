/*
 * One constant, so only ordinal 0 maps back through fpcValueOf.
 */
package ObnoRix.Base;

public enum TSBASN1StreamAccess
{
  saStoreStream;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBASN1StreamAccess fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
