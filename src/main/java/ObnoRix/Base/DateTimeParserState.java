/*
 * Eight ordered states; fpcValueOf maps positions 0 to 7 back, throwing
 * ArrayIndexOutOfBoundsException otherwise.
 */
package ObnoRix.Base;

public enum DateTimeParserState
{
  psDayOfWeek,
  psDay,
  psYear,
  psHour,
  psMonth,
  psMinute,
  psZone,
  psSecond;

  public int fpcOrdinal()
  {
    return ordinal();
  }

  public static DateTimeParserState fpcValueOf(int Value)
  {
    return values()[Value];
  }
}
