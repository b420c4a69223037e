/*
 * One option, ksloSmaller at ordinal 0, the only accepted index.
 */
package ObnoRix.Base;

public enum TSBKeySizeLookupOption
{
  ksloSmaller;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBKeySizeLookupOption fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
