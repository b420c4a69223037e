/*
 * Three states, mapped to and from ordinals 0..2 by declaration order.
 */
package ObnoRix.Base;

public enum TPlUTF7State
{
  usDirect,
  usBase64,
  usShift;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TPlUTF7State fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
