/*
 * Enum with one close reason, plus index conversion through fpcOrdinal and fpcValueOf.
 */
package ObnoRix.SSLCommon;

public enum TSBCloseReason
{
  crClose;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBCloseReason fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
