/*
 * One format at ordinal 0; fpcValueOf accepts no other value.
 */
package ObnoRix.Base;

public enum TSBDHKeyFormat
{
  dhRaw;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBDHKeyFormat fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
