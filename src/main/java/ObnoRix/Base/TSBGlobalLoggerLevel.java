/*
 * One level, glmNone at ordinal 0; fpcValueOf accepts only 0.
 */
package ObnoRix.Base;

public enum TSBGlobalLoggerLevel
{
  glmNone;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static TSBGlobalLoggerLevel fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
