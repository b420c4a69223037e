/*
 * Three actions, 0..2 by declaration order; an inserted constant renumbers those after it.
 */
package ObnoRix.Base;

public enum TSBASN1TagPathAction
{
  tpaContinue,
  tpaTerminate,
  tpaSkip;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBASN1TagPathAction fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
