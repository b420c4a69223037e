/*
 * With no constants, values() is empty and fpcValueOf throws for every argument.
 */
package ObnoRix.Base;

public enum TSBASN1DisplayFormat
{
;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBASN1DisplayFormat fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
