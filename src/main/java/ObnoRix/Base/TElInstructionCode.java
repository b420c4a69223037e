/*
 * Three instruction codes whose declaration position doubles as their integer value.
 */
package ObnoRix.Base;

public enum TElInstructionCode
{
  icNone,
  icCallIssuer,
  icReject;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TElInstructionCode fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
