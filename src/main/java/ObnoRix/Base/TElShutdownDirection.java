/*
 * Two shutdown directions; fpcValueOf maps the ordinals 0 and 1 back to these constants.
 */
package ObnoRix.Base;

public enum TElShutdownDirection
{
  sdSend,
  sdSendAndReceive;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TElShutdownDirection fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
