package ObnoRix.Base;

import java.util.Date;
import org.freepascal.rtl.system;

// Part of the SBUtils class: RFC 822 date-time parsing and formatting, and the UTC time and
// generalized time conversion helpers.
// Members used here and declared elsewhere in the class:
//   public static final Date emptyDateTime()
//   public static final double dateTimeToOADate(Date date)
//   static final boolean strHasOnlyDigitsAndZ(String s)
//   static final int convertWideStringMonthToInt(String s)
//   static final boolean parseTimeZone(String s, TimeSpan[] spans)
//   public static final TimeSpan getUTCOffsetDateTime()
//   public static final TimeSpan getUTCOffsetDateTime(Date date)
//   public static final Date systemDateTimeToLocalDateTime(Date date)
//   public static final Date utcNow()
//   public static final void setLength(Object[][] os, int i)
//   public static final void setLength(TLInt[][] tlis, int i)
//   public static final void setLength(TByteArrayConst[][] tbacs, int i)
//   public static final void setLength(Date[][] dates, int i)
//   public static final void setLength(TObject[][] objects, int i)
//   public static final void setLength(byte[][] bs, int i)
//   public static final void setLength(byte[][] bs, int i, boolean z)
//   public static final void setLength(short[][] ss, int i)
//   public static final void releaseString(AnsistringClass[] acs)
//   public static final void releaseString(AnsistringClass[] acs, boolean z)
//   public static final void releaseString(String[] ss)
//   public static final void releaseString(String[] ss, boolean z)
//   public static final void releaseString(TSBString string)
public final class SBUtils
{
    // Day of week names
    static String[] DayOfWeekStr;
    
    // Month names
    static String[] MonthStr;

    
//-------------------------------------------------------------------

    // Converts an RFC 822 time string to a datetime.
    public static final Date rfc822TimeToDateTime(String aTime)
    {
        Date result = emptyDateTime();
        aTime = SBStrUtils.stringTrim(aTime);
        // Empty or blank input returns emptyDateTime() without parsing.
        if ((((aTime == null) ? 0 : aTime.length()) == 0))
            return result;
    
        try
        {
            // Fields are read in order: day, month name, year, hour, minute, an optional second
            // and a zone. With "08:12 " (a space after the minutes) parsing goes straight to the
            // zone, and seconds stay 0.
            DateTimeParserState state = DateTimeParserState.psDayOfWeek;
            int day = 0;
            int month = 0;
            int year = 0;
            int hours = 0;
            int minutes = 0;
            int seconds = 0;
            char prevChar = 0;
            String buf = "";
            TimeSpan tz = TimeSpan.zero(TimeSpan.class);
            boolean error = false;
            int i = 1;
            parseLoop:
            while (i <= ((aTime == null) ? 0 : aTime.length()))
            {
                char ch = aTime.charAt(i - 1);
                switch (state)
                {
                    case psDayOfWeek : 
                            // Everything before the first digit is skipped, such as a weekday name
                            // and comma.
                            if ((((system.fpc_uchar_to_char(ch) & 0xff) >= '0') && ((system.fpc_uchar_to_char(ch) & 0xff) <= '9')))
                            {
                                state = DateTimeParserState.psDay;
                                // continue with the next state
                                i--;
                            }
                            break;
                    case psDay : 
                    case psYear : 
                            if (((ch == ' ') || (ch == '\t')))
                                prevChar = ch;
                            else
                                if ((prevChar == 0))
                                    buf = buf + ch;
                                else
                                {
                                    if (state == DateTimeParserState.psYear)
                                    {
                                        state = DateTimeParserState.psHour;
                                        // The & 0xffff turns a negative number into a large one,
                                        // so "-5" becomes 65531 and fails the range check.
                                        year = SBStrUtils.strToIntDef(buf, 0) & 0xffff;
                                        if (((year < 1901) || (year > 10000)))
                                        {
                                            error = true;
                                            year = 0;
                                        }
                                    }
                                    else
                                    {
                                        state = DateTimeParserState.psMonth;
                                        day = SBStrUtils.strToIntDef(buf, 0) & 0xffff;
                                        if (((day < 1) || (day > 31)))
                                        {
                                            day = 1;
                                            error = true;
                                        }
                                    }
                                    // A field is stored only when the first character of the next
                                    // field arrives after at least one separator. The i-- below
                                    // makes that character be read again in the new state. So the
                                    // last field before the end of input is never stored here;
                                    // only the zone is handled after the loop.
                                    buf = "";
                                    prevChar = 0;
                                    // continue with the next state
                                    i--;
                                }
                            break;
                    case psMonth : 
                            if (!(((system.fpc_uchar_to_char(ch) & 0xff) >= '0') && ((system.fpc_uchar_to_char(ch) & 0xff) <= '9')))
                                buf = buf + ch;
                            else
                            {
                                state = DateTimeParserState.psYear;
                                String trimmed = SBStrUtils.stringTrim(buf);
                                // The month text is everything between the day and the first digit
                                // of the year, trimmed. An unknown name gives 0, which sets error
                                // and defaults to January.
                                month = convertWideStringMonthToInt(trimmed) & 0xffff;
                                String[] aux_trimmed = new String[1];
                                aux_trimmed[0] = trimmed;
                                releaseString(aux_trimmed);
                                buf = aux_trimmed[0];
                                if ((month == 0))
                                {
                                    error = true;
                                    month = 1;
                                }
                                // continue with the next state
                                i--;
                            }
                            break;
                    case psHour : 
                    case psMinute : 
                    case psSecond : 
                            if (((ch == ' ') || (ch == '\t')) || (ch == ':'))
                                prevChar = ch;
                            else
                            {
                                if ((prevChar == 0))
                                    buf = buf + ch;
                                else
                                {
                                    switch (state)
                                    {
                                        case psHour : 
                                                state = DateTimeParserState.psMinute;
                                                // A non-numeric hour falls back to 24, which is
                                                // above 23 and so sets error. Minutes fall back to
                                                // 60 for the same reason. Seconds fall back to 0 and
                                                // pass.
                                                hours = SBStrUtils.strToIntDef(buf, 24) & 0xffff;
                                                if ((hours > 23))
                                                {
                                                    error = true;
                                                    hours = 0;
                                                }
                                                break;
                                        case psMinute : 
                                                // seconds follow only after a colon
                                                state = (prevChar != ':') ? DateTimeParserState.psZone : DateTimeParserState.psSecond;
                                                minutes = SBStrUtils.strToIntDef(buf, 60) & 0xffff;
                                                if ((minutes > 59))
                                                {
                                                    error = true;
                                                    minutes = 0;
                                                }
                                                break;
                                        default:
                                                state = DateTimeParserState.psZone;
                                                seconds = SBStrUtils.strToIntDef(buf, 0) & 0xffff;
                                                if ((seconds > 59))
                                                {
                                                    seconds = 0;
                                                    error = true;
                                                }
                                                break;
                                    };
                                    String[] aux_buf = new String[1];
                                    aux_buf[0] = buf;
                                    setLength(aux_buf, 0);
                                    buf = aux_buf[0];
                                    // continue with the next state
                                    i--;
                                }
                                // Runs after both branches, so the separator is cleared once a
                                // character of the next field is seen.
                                prevChar = 0;
                            }
                            break;
                    case psZone : 
                            // the rest up to the next whitespace is read as a time zone
                            if (((ch != ' ') && (ch != '\t')))
                                buf = buf + ch;
                            else
                                if (!SBStrUtils.stringIsEmpty(buf))
                                    break parseLoop;
                            break;
                    default:
                    };
                i++;
            }                                                                       
            TimeSpan[] aux_tz = new TimeSpan[1];
            aux_tz[0] = tz;
            // After the loop buf holds the text of the last state reached. It is the zone text
            // only when psZone was reached.
            parseTimeZone(buf, aux_tz);
            tz = aux_tz[0];
    
            // A date is built when parsing reached the zone state with no error, or otherwise
            // whenever year is non-zero. Year stays non-zero only if a value in 1901..10000 was
            // read, and bad day, month or time fields have already been reset to 1 or 0.
            if (!((state != DateTimeParserState.psZone) || error) || (year != 0))
            {
                Date temp = new Date(year - 1900, month - 1, day, hours, minutes, seconds);
                // Adds the parsed zone span and the local UTC offset at that instant. temp comes
                // from the deprecated Date constructor, which reads its fields as local time.
                result = getUTCOffsetDateTime(temp).addTo(tz.addTo(temp));
            }
        }
        finally
        {
            // Releases the trimmed copy held in aTime, both on return and when an exception leaves
            // the try block.
            String[] aux_str = new String[1];
            aux_str[0] = aTime;
            releaseString(aux_str);
        }
        return result;
    }

    // Converts universal time to RFC 822 format.
    public static final String universalDateTimeToRFC822DateTimeString(Date uniTime)
    {
        Date  dt = null;
        short[] yearW = new short[1];
        short[] monthW = new short[1];
        short[] dayW = new short[1];
        short[] hoursW = new short[1];
        short[] minutesW = new short[1];
        short[] secondsW = new short[1];
        short[] mSecW = new short[1];
        int year = 0;
        int month = 0;
        int day = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        int weekday = 0;
        String strWeekday = "";
        String strDay = "";
        String strMonth = "";
        String strYear = "";
        String strHours = "";
        String strMinutes = "";
        String strSeconds = "";
        // A zero OLE date value counts as empty and is replaced by the current UTC time.
        dt = ((dateTimeToOADate(uniTime) != 0.0)) ? (uniTime) : (utcNow());
        SBStrUtils.decodeDateTime(dt, yearW, monthW, dayW, hoursW, minutesW, secondsW, mSecW);
        year = (int)((int)(yearW[0] & 0xffff) & 0xffff);
        month = (int)((int)(monthW[0] & 0xffff) & 0xffff);
        day = (int)((int)(dayW[0] & 0xffff) & 0xffff);
        hours = (int)((int)(hoursW[0] & 0xffff) & 0xffff);
        minutes = (int)((int)(minutesW[0] & 0xffff) & 0xffff);
        seconds = (int)((int)(secondsW[0] & 0xffff) & 0xffff);
        short millisecond = mSecW[0];
        // getDay() gives 0 for Sunday up to 6 for Saturday, so DayOfWeekStr must start with
        // Sunday. MonthStr is indexed from 0 for January.
        weekday = (int)((int)(dt.getDay() & 0xffff));
        strWeekday = DayOfWeekStr[weekday];
        strDay = SBStrUtils.intToStr(day);
        strMonth = MonthStr[month - 1];
        // Year is padded to four digits but day is not: day 5 and year 994 give "5" and "0994".
        // The offset is always "+0000" because the input is taken as UTC.
        strYear = SBStrUtils.intToStrPadLeft(year, 4, '0');
        strHours = SBStrUtils.intToStrPadLeft(hours, 2, '0');
        strMinutes = SBStrUtils.intToStrPadLeft(minutes, 2, '0');
        strSeconds = SBStrUtils.intToStrPadLeft(seconds, 2, '0');
        return strWeekday + ", " + strDay + " " + strMonth + " " + strYear + " " + strHours + ":" + strMinutes + ":" + strSeconds + " +0000";
    }

    // Obtains system timezone shift in string format.
    static final String getTimeZoneSuffix(Date aDateTime)
    {
        TimeSpan utcOffset = getUTCOffsetDateTime(aDateTime);
        // A zero offset counts as positive. An offset of 5 h 30 min gives "+0530".
        String sign = (utcOffset.getTicks() >= 0) ? ("+") : ("-");
        return sign + SBStrUtils.intToStrPadLeft(utcOffset.getHours(), 2, '0') + SBStrUtils.intToStrPadLeft(utcOffset.getMinutes(), 2, '0');
    }

    // Converts a date string in UTC time, generalized time or RFC 822 format to a datetime value.
    public static final boolean dateStrToDate(String aTime, Date[] outDate)
    {
        boolean result = false;
        // Formats are tried in this order: UTC time with a 4-digit year, UTC time with a 2-digit
        // year, generalized time, then RFC 822. The first with a non-zero OLE date value wins, so
        // earlier formats take precedence on input that fits several.
        outDate[0] = utcTimeToDateTime(aTime, true);
        result = ((dateTimeToOADate(outDate[0]) != 0.0));
    
        if (!result)
        {
            outDate[0] = utcTimeToDateTime(aTime, false);
            result = ((dateTimeToOADate(outDate[0]) != 0.0));
        }
        
        if (!result)
        {
            outDate[0] = generalizedTimeToDateTime(aTime);
            result = ((dateTimeToOADate(outDate[0]) != 0.0));
        }
        
        if (!result)
        {
            Date[] aux_out_1 = new Date[1];
            aux_out_1[0] = outDate[0];
            result = parseRFC822TimeString(aTime, aux_out_1);
            outDate[0] = aux_out_1[0];
        }
        
        return result;
    }

    // Converts a date from string format in rfc822 pattern to datetime type.
    public static final boolean parseRFC822TimeString(String aTime, Date[] outDate)
    {
        boolean result = false;
        outDate[0] = rfc822TimeToDateTime(aTime);
        result = ((dateTimeToOADate(outDate[0]) != 0.0));
        return result;
    }

    // Converts an rfc822 pattern string to universal datetime type.
    public static final boolean rfc822TimeStringToUniversalTime(String aTime, Date[] dateTime)
    {
        boolean result = false;
        Date[] aux_out_1 = new Date[1];
        aux_out_1[0] = dateTime[0];
        result = parseRFC822TimeString(aTime, aux_out_1);
        dateTime[0] = aux_out_1[0];
        if (result)
        {
            // correct timezone
            TimeSpan aux_29 = getUTCOffsetDateTime(dateTime[0]);
            // Shifts the parsed value back by the local UTC offset at that instant to give
            // universal time.
            dateTime[0] = aux_29.substractFrom(dateTime[0]);
        }
        return result;
    }

    // Converts datetime in the machine's timezone to rfc822 standard string format.
    public static final String localDateTimeToRFC822DateTimeString(Date localTime)
    {
        Date dt = null;
        short[] yearW = new short[1];
        short[] monthW = new short[1];
        short[] dayW = new short[1];
        short[] hoursW = new short[1];
        short[] minutesW = new short[1];
        short[] secondsW = new short[1];
        short[] mSecW = new short[1];
        int year = 0;
        int month = 0;
        int day = 0;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        int weekday = 0;
        String strWeekday = "";
        String strDay = "";
        String strMonth = "";
        String strYear = "";
        String strHours = "";
        String strMinutes = "";
        String strSeconds = "";
        // Zero means empty here too, and the current local time is used instead.
        dt = ((dateTimeToOADate(localTime) != 0.0)) ? (localTime) : (new Date());
        SBStrUtils.decodeDateTime(dt, yearW, monthW, dayW, hoursW, minutesW, secondsW, mSecW);
        year = (int)((int)(yearW[0] & 0xffff) & 0xffff);
        month = (int)((int)(monthW[0] & 0xffff) & 0xffff);
        day = (int)((int)(dayW[0] & 0xffff) & 0xffff);
        hours = (int)((int)(hoursW[0] & 0xffff) & 0xffff);
        minutes = (int)((int)(minutesW[0] & 0xffff) & 0xffff);
        seconds = (int)((int)(secondsW[0] & 0xffff) & 0xffff);
        short millisecond = mSecW[0];
        weekday = (int)((int)(dt.getDay() & 0xffff));
        strWeekday = DayOfWeekStr[weekday];
        strDay = SBStrUtils.intToStr(day);
        strMonth = MonthStr[month - 1];
        strYear = SBStrUtils.intToStrPadLeft(year, 4, '0');
        strHours = SBStrUtils.intToStrPadLeft(hours, 2, '0');
        strMinutes = SBStrUtils.intToStrPadLeft(minutes, 2, '0');
        strSeconds = SBStrUtils.intToStrPadLeft(seconds, 2, '0');
        return strWeekday + "," + " " + strDay + " " + strMonth + " " + strYear + " " + strHours + ":" + strMinutes + ":" + strSeconds + " " + getTimeZoneSuffix(dt);
    }

    // Converts datetime in the system's timezone to rfc822 standard string format.
    public static final String systemDateTimeToRFC822DateTimeString(Date systemTime)
    {
        Date localTime = null;
        // Zero input means now. Otherwise the system time is first mapped to local time so that
        // the zone suffix matches it.
        localTime = ((dateTimeToOADate(systemTime) != 0.0)) ? (systemDateTimeToLocalDateTime(systemTime)) : (new Date());
        return localDateTimeToRFC822DateTimeString(localTime);
    }

    // Converts utc date to native datetime type.
    public static final Date utcTimeToDate(String utcTime, boolean longFormat)
    {
        Date result = null;
        int year = 0;
        int month = 0;
        int day = 0;
        if (strHasOnlyDigitsAndZ(utcTime))
        {
            // The long format has a 4-digit year, so every later field sits two characters further
            // on. Positions are 1-based.
            int idx = (!longFormat) ? (0) : (2);
            // At least idx + 6 characters are needed to reach the day. Shorter input gives new
            // Date(0).
            if (((idx + 6) > ((utcTime == null) ? 0 : utcTime.length())))
                result = new Date(0);
            else
            {
                if (!longFormat)
                {
                    year = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, 1, (int)0, true) & 0xffff);
                    // Two-digit years below 50 map to 20xx and the rest to 19xx: "49" gives 2049
                    // and "50" gives 1950.
                    if ((year < 50))
                        year = (int)(year + 2000);
                    else
                        year = (int)(year + 1900);
                }
                else
                    year = (int)(SBStrUtils.sbDecStr4ToIntDef(utcTime, 1, (int)0, true) & 0xffff);
                month = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 3, (int)1, true) & 0xffff);
                day = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 5, (int)1, true) & 0xffff);
        
                result = new Date(year - 1900, month - 1, day);
            }
        }
        else
            result = new Date(0);
        return result;
    }

    // Converts utc time to native datetime type.
    public static final Date utcTimeToTime(String utcTime, boolean longFormat)
    {
        Date result = null;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        if (strHasOnlyDigitsAndZ(utcTime))
        {
            int idx = (!longFormat) ? (0) : (2);
            // Each time field is read only if the string reaches it. Absent fields stay 0, so
            // "YYMMDDhhmm" gives seconds 0.
            if (((idx + 8) > ((utcTime == null) ? 0 : utcTime.length())))
                hours = 0;
            else
                hours = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 7, (int)0, true) & 0xffff);
            if (((idx + 10) > ((utcTime == null) ? 0 : utcTime.length())))
                minutes = 0;
            else
                minutes = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 9, (int)0, true) & 0xffff);
            if (((idx + 12) > ((utcTime == null) ? 0 : utcTime.length())))
                seconds = 0;
            else
                seconds = (int)(SBStrUtils.sbDecStr2ToIntDef(utcTime, idx + 11, (int)0, true) & 0xffff);
    
            // Only the time fields of this value are used by utcTimeToDateTime; the date part is a
            // placeholder.
            result = new Date(1, 1, 1, hours, minutes, seconds);
        }
        else
            result = new Date(0);
        return result;
    }

    // Converts utc time to native datetime type.
    public static final Date utcTimeToDateTime(String utcTime, boolean longFormat)
    {
        Date aDate = utcTimeToDate(utcTime, longFormat);
        Date aTime = utcTimeToTime(utcTime, longFormat);
        // Date parts come from aDate and time parts from aTime.
        return new Date(aDate.getYear(), aDate.getMonth(), aDate.getDate(), aTime.getHours(), aTime.getMinutes(), aTime.getSeconds());
    }

    // Converts generalized to native date time type.
    public static final Date generalizedTimeToDate(String generalTime)
    {
        Date result = null;
        int year = 0;
        int month = 0;
        int day = 0;
        if (((generalTime == null) ? 0 : generalTime.length()) == 0)
            result = new Date(0);
        else
        {
            year = 0;
            // Generalized time is YYYYMMDDhhmmss with 1-based positions. Missing month and day
            // default to 1, so a 4-character input yields the first day of that year.
            if (((generalTime == null) ? 0 : generalTime.length()) >= 4)
                year = (int)(SBStrUtils.sbDecStr4ToIntDef(generalTime, 1, (int)0, true) & 0xffff);
    
            month = 1;
            if (((generalTime == null) ? 0 : generalTime.length()) >= 6)
                month = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 5, (int)1, true) & 0xffff);
    
            day = 1;
            if (((generalTime == null) ? 0 : generalTime.length()) >= 8)
                day = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 7, (int)1, true) & 0xffff);
    
            // A year of 0 or less, a month outside 1..12 or a day outside 1..31 gives new Date(0).
            if (((year <= 0) || (month <= 0) || ((month >= 13) || ((day <= 0) || (day >= 32)))))
                result = new Date(0);
            else
                result = new Date(year - 1900, month - 1, day);
        }
        return result;
    }

    // Converts generalized time to native datetime type.
    public static final Date generalizedTimeToTime(String generalTime)
    {
        Date result = null;
        int hours = 0;
        int minutes = 0;
        int seconds = 0;
        if (((generalTime == null) ? 0 : generalTime.length()) == 0)
            result = new Date(0);
        else
        {
            hours = 0;
            // Hours are at 9, minutes at 11 and seconds at 13. Each is read only when the string
            // is long enough, otherwise it is 0.
            if (((generalTime == null) ? 0 : generalTime.length()) >= 10)
                hours = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 9, (int)0, true) & 0xffff);
    
            minutes = 0;
            if (((generalTime == null) ? 0 : generalTime.length()) >= 12)
                minutes = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 11, (int)0, true) & 0xffff);
    
            seconds = 0;
            if (((generalTime == null) ? 0 : generalTime.length()) >= 14)
                seconds = (int)(SBStrUtils.sbDecStr2ToIntDef(generalTime, 13, (int)0, true) & 0xffff);
    
            if ((((generalTime == null) ? 0 : generalTime.length()) >= 18))
                if ((generalTime.charAt(14) == '.'))
                    SBStrUtils.sbDecStr3ToIntDef(generalTime, 16, (int)0, true);
    
            // Only the time fields are used by generalizedTimeToDateTime; the date part is a
            // placeholder.
            result = new Date(1, 1, 1, hours, minutes, seconds);
        }
        return result;
    }

    // Converts generalized time to native datetime type.
    public static final Date generalizedTimeToDateTime(String generalTime)
    {
        Date aDate = generalizedTimeToDate(generalTime);
        Date aTime = generalizedTimeToTime(generalTime);
        return new Date(aDate.getYear(), aDate.getMonth(), aDate.getDate(), aTime.getHours(), aTime.getMinutes(), aTime.getSeconds());
    }
}
