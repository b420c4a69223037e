package ObnoRix.Base;
import java.util.Calendar;
import java.util.Date;
import org.freepascal.rtl.system;

public final class SBUtils
{
  /**
   * Each parameter is a one-element holder. Its slot is passed to releaseArray on its own, and
   * whatever that leaves is written back. Holders are handled in order from p1 to p10, and each
   * must be non-null with at least one element.
   */
  public static final void releaseArrays(byte[][] p1, byte[][] p2, byte[][] p3, byte[][] p4, byte[][] p5, byte[][] p6, byte[][] p7, byte[][] p8, byte[][] p9, byte[][] p10)
  {
    byte[][] arArr;
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p1[0];
    releaseArray(arArr);
    p1[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p2[0];
    releaseArray(arArr);
    p2[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p3[0];
    releaseArray(arArr);
    p3[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p4[0];
    releaseArray(arArr);
    p4[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p5[0];
    releaseArray(arArr);
    p5[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p6[0];
    releaseArray(arArr);
    p6[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p7[0];
    releaseArray(arArr);
    p7[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p8[0];
    releaseArray(arArr);
    p8[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p9[0];
    releaseArray(arArr);
    p9[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p10[0];
    releaseArray(arArr);
    p10[0] = (byte[])arArr[0];
  }

  /**
   * Same as the overload above, passing forced to every call.
   */
  public static final void releaseArrays(byte[][] p1, byte[][] p2, byte[][] p3, byte[][] p4, byte[][] p5, byte[][] p6, byte[][] p7, byte[][] p8, byte[][] p9, byte[][] p10, boolean forced)
  {
    byte[][] arArr;
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p1[0];
    releaseArray(arArr, forced);
    p1[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p2[0];
    releaseArray(arArr, forced);
    p2[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p3[0];
    releaseArray(arArr, forced);
    p3[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p4[0];
    releaseArray(arArr, forced);
    p4[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p5[0];
    releaseArray(arArr, forced);
    p5[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p6[0];
    releaseArray(arArr, forced);
    p6[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p7[0];
    releaseArray(arArr, forced);
    p7[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p8[0];
    releaseArray(arArr, forced);
    p8[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p9[0];
    releaseArray(arArr, forced);
    p9[0] = (byte[])arArr[0];
    arArr = new byte[1][];
    system.fpc_initialize_array_dynarr(arArr, 0);
    arArr[0] = (byte[])p10[0];
    releaseArray(arArr, forced);
    p10[0] = (byte[])arArr[0];
  }

  /**
   * Writes value little-endian into buf[0] at offset, so 0x12345678 becomes 78 56 34 12. buf is a
   * one-slot holder; a null array counts as length 0 and is reported as too small.
   */
  public static final void placeIntToByteArray(byte[][] buf, int offset, int value)
  {
    byte[] bArr = buf[0];
    if (offset + 4 > ((bArr != null) ? bArr.length : 0))
    {
      throw new EObnoRixError("Output buffer too small");
    }
    buf[0][offset] = (byte) (value & 0xFF);
    buf[0][offset + 1] = (byte) ((value & 0xFF00) >>> 8);
    buf[0][offset + 2] = (byte) ((value & 0xFF0000) >>> 16);
    buf[0][offset + 3] = (byte) ((value & 0xFF000000) >>> 24);
  }

  /**
   * Writes two bytes little-endian, so 0x1234 becomes 34 12.
   */
  public static final void placeShortToByteArray(byte[][] buf, int offset, short value)
  {
    int i = value & 0xFFFF;
    byte[] bArr = buf[0];
    if (offset + 2 > ((bArr != null) ? bArr.length : 0))
    {
      throw new EObnoRixError("Output buffer too small");
    }
    buf[0][offset] = (byte) (i & 0xFF);
    buf[0][offset + 1] = (byte) ((i & 0xFF00) >>> 8);
  }

  /**
   * True only when every bit of e is set in s, so e = 0 always gives true.
   */
  public static final boolean elementInSet(int e, TElSet s)
  {
    TElSet t = new TElSet();
    s.fpcDeepCopy(t);
    return ((t.fValue & e) == e) ? true : false;
  }

  public static final void includeElement(TElSet s, int e)
  {
    s.fValue |= e;
  }

  public static final void excludeElement(TElSet s, int e)
  {
    // Clears every bit of e and leaves the other bits as they were.
    s.fValue = ~e & s.fValue;
  }

  /**
   * Throws a plain Exception that carries the offending token.
   */
  static final void raiseInvalidDateTokenError(String token) throws Exception {
    throw new Exception(SBStrUtils.format("Invalid date token (%s)", new Object[] { token }));
  }

  static final void raiseInvalidTimeTokenError(String token) throws Exception {
    throw new Exception(SBStrUtils.format("Invalid time token (%s)", new Object[] { token }));
  }

  @SuppressWarnings("deprecation")
  public static final Date iso8601TimeToDateTime(String iso8601Time) throws Exception
  {
    String timeToken;
    String dateToken = iso8601Time;
    int p = SBStrUtils.stringIndexOf(iso8601Time, 'T');
    if (p >= 1)
    {
      // Substring positions are a 1-based start plus a count, while charAt is 0-based. For
      // "2024-03-15", (1,4) is the year, (6,2) the month and (9,2) the day. With no 'T', the whole
      // input is the date and the time stays at midnight.
      dateToken = SBStrUtils.stringSubstring(iso8601Time, 1, p - 1);
      timeToken = SBStrUtils.stringSubstring(iso8601Time, p + 1);
    }
    else
    {
      timeToken = SBStrUtils.EmptyString;
    }

    if (((dateToken != null) ? dateToken.length() : 0) == 10)
    {
      if ((dateToken.charAt(4) != '-') || (dateToken.charAt(7) != '-'))
      {
        raiseInvalidDateTokenError(dateToken);
      }
    }
    else
    {
      raiseInvalidDateTokenError(dateToken);
    }

    int yyyy = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(dateToken, 1, 4), 0);
    int mm = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(dateToken, 6, 2), 0);
    int dd = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(dateToken, 9, 2), 0);
    if ((yyyy == 0) || (mm < 1) || (mm > 12) || (dd < 1) || (dd > 31))
    {
      raiseInvalidDateTokenError(dateToken);
    }

    int hh = 0, n = 0, ss = 0, ms = 0;
    int tzSign = 1;
    int tzHH = 0, tzMM = 0;

    if (!SBStrUtils.stringIsEmpty(timeToken))
    {
      int timeTokenLength = (timeToken != null) ? timeToken.length() : 0;
      if ((timeTokenLength < 5) || (timeToken.charAt(2) != ':'))
      {
        raiseInvalidTimeTokenError(timeToken);
      }

      // The time must start "hh:mm". Defaults of -1 make non-numeric hours or minutes fail the
      // range check. Hour 24 is accepted, and the Date constructor below rolls it over to 00 of
      // the next day.
      hh = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(timeToken, 1, 2), -1);
      n = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(timeToken, 4, 2), -1);
      if ((hh < 0) || (hh > 24) || (n < 0) || (n > 59))
      {
        raiseInvalidTimeTokenError(timeToken);
      }

      String tzToken = SBStrUtils.EmptyString;
      timeTokenLength = (timeToken != null) ? timeToken.length() : 0;
      if (timeTokenLength > 5)
      {
        if (timeToken.charAt(5) == ':')
        {
          // 60 is allowed for a leap second; Date rolls it into the next minute.
          ss = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(timeToken, 7, 2), -1);
          if ((ss < 0) || (ss > 60))
          {
            raiseInvalidTimeTokenError(timeToken);
          }

          timeTokenLength = (timeToken != null) ? timeToken.length() : 0;
          if (timeTokenLength > 8)
          {
            if (timeToken.charAt(8) == '.')
            {
              // The fraction starts after the '.', and the first 'Z', '+' or '-' ends it. For
              // "10:20:30.250+02:00", ms is 250 and tzToken is "+02:00".
              String msToken = SBStrUtils.stringSubstring(timeToken, 10);
              p = SBStrUtils.stringIndexOf(msToken, 'Z');
              if (p < 1)
              {
                p = SBStrUtils.stringIndexOf(msToken, '+');
                if (p < 1)
                {
                  p = SBStrUtils.stringIndexOf(msToken, '-');
                }
              }

              if (p >= 1)
              {
                ms = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(msToken, 1, p - 1), 0);
                tzToken = SBStrUtils.stringSubstring(msToken, p);
              }
              else
              {
                ms = SBStrUtils.strToIntDef(msToken, 0);
              }
            }
            else
            {
              // With no fraction, whatever follows the seconds, such as "Z" or "+02:00", is the
              // zone.
              tzToken = SBStrUtils.stringSubstring(timeToken, 9);
            }
          }
        }
        else
        {
          // With no seconds, "10:20+01:00" leaves "+01:00" as the zone.
          tzToken = SBStrUtils.stringSubstring(timeToken, 6);
        }
      }

      // An empty zone or "Z" leaves the offset at zero.
      if (!SBStrUtils.stringIsEmpty(tzToken) && (system.fpc_unicodestr_compare_equal(tzToken, "Z") != 0))
      {
        int tzTokenLength = (tzToken != null) ? tzToken.length() : 0;
        if (tzTokenLength < 3)
        {
          raiseInvalidTimeTokenError(timeToken);
        }

        if (tzToken.charAt(0) == '+')
        {
          tzSign = 1;
        }
        else if (tzToken.charAt(0) == '-')
        {
          tzSign = -1;
        }
        else
        {
          raiseInvalidTimeTokenError(timeToken);
        }

        // The hours are the two characters after the sign; non-digits give 0 rather than an error.
        tzHH = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(tzToken, 2, 2), 0);

        tzTokenLength = (tzToken != null) ? tzToken.length() : 0;
        if (tzTokenLength > 3)
        {
          String tzMMToken;
          // Minutes may follow with or without a colon, so "+0530" and "+05:30" both give 30.
          // Anything other than exactly two characters is rejected.
          if (tzToken.charAt(3) != ':')
          {
            tzMMToken = SBStrUtils.stringSubstring(tzToken, 4);
          }
          else
          {
            tzMMToken = SBStrUtils.stringSubstring(tzToken, 5);
          }

          if (((tzMMToken != null) ? tzMMToken.length() : 0) != 2)
          {
            raiseInvalidTimeTokenError(timeToken);
          }
          tzMM = SBStrUtils.strToIntDef(tzMMToken, 0);
        }
      }
    }

    // The deprecated constructor reads these fields in the JVM default time zone and normalises
    // out-of-range values.
    Date res = new Date(yyyy - 1900, mm - 1, dd, hh, n, ss);
    res = addMilliseconds(res, ms);
    if ((tzHH != 0) || (tzMM != 0))
    {
      // The offset is subtracted from the instant built above. "+05:30" gives s = 19,800,000 ms,
      // so the time moves 5.5 hours earlier; a '-' sign moves it later.
      int s = (tzHH * 60 * 60 * 1000) + (tzMM * 60 * 1000);
      res = new Date(res.getTime() - (tzSign * s));
    }

    return res;
  }

  // Formats the value (taken as unsigned) as a decimal of exactly len digits, zero-padded.
  public static final String dateTimeToISO8601TimeIntToStrN(SBUtilsNestedVars _v, int i, int len)
  {
    String res = "";
    for (;len > 0; len -= 1)
    {
      String[] arrStr = new String[1];
      system.fpc_initialize_array_unicodestring(arrStr,0);
      arrStr[0] = res;
      // The value is read as unsigned, and only the lowest len digits are kept. i = 7 with len = 2
      // gives "07"; 12345 with len 4 gives "2345".
      long value = i & 0xFFFFFFFFL;
      system.fpc_unicodestr_concat(arrStr,SBStrUtils.intToStr((int)(value % 10L) & 0xFFFFFFFFL),res);
      res = (String)arrStr[0];
      i = (int)(value / 10L);
    }
    return res;
  }

  @SuppressWarnings("deprecation")
  public static final String dateTimeToISO8601Time(Date dateTime, boolean includeMillis)
  {
    SBUtilsNestedVars _v = new SBUtilsNestedVars();

    // leap seconds are written as 59
    int sec = dateTime.getSeconds() & 0xFFFF;
    if (sec > 59)
    {
      sec = 59;
    }

    String res = "";

    String[] arrStr = new String[1];
    system.fpc_initialize_array_unicodestring(arrStr,0);
    arrStr[0] = res;
    String[] arrStr2 = new String[11];
    system.fpc_initialize_array_unicodestring(arrStr2,0);
    // Fields come from the default time zone through the deprecated getters, as in the parser. So
    // a string parsed from the "...Z" form formats back with the same fields, e.g.
    // "2024-03-05T09:07:03Z".
    arrStr2[0] = dateTimeToISO8601TimeIntToStrN(_v, 1900 + dateTime.getYear(), 4);
    arrStr2[1] = "-";
    arrStr2[2] = dateTimeToISO8601TimeIntToStrN(_v, 1 + dateTime.getMonth(), 2);
    arrStr2[3] = "-";
    arrStr2[4] = dateTimeToISO8601TimeIntToStrN(_v, dateTime.getDate(), 2);
    arrStr2[5] = "T";
    arrStr2[6] = dateTimeToISO8601TimeIntToStrN(_v, dateTime.getHours(), 2);
    arrStr2[7] = ":";
    arrStr2[8] = dateTimeToISO8601TimeIntToStrN(_v, dateTime.getMinutes(), 2);
    arrStr2[9] = ":";
    arrStr2[10] = dateTimeToISO8601TimeIntToStrN(_v, sec, 2);
    system.fpc_unicodestr_concat_multi(arrStr,arrStr2);
    res = (String)arrStr[0];

    String[] arrStr3 = new String[1];
    system.fpc_initialize_array_unicodestring(arrStr3,0);
    arrStr3[0] = res;
    system.fpc_unicodestr_concat(arrStr3,res,"Z");
    res = (String) arrStr3[0];

    return res;
  }

  public static final String dateTimeToRFC3339(Date dateTime, boolean includeMillis)
  {
    // Calendar uses the default time zone. MONTH is 0-based, hence the +1.
    Calendar dtc = Calendar.getInstance();
    dtc.setTime(dateTime);

    String res = SBStrUtils.format("%.4u-%.2u-%.2uT%.2u:%.2u:%.2u",
        new Object[] { dtc.get(Calendar.YEAR), dtc.get(Calendar.MONTH) + 1, dtc.get(Calendar.DAY_OF_MONTH), dtc.get(Calendar.HOUR_OF_DAY), dtc.get(Calendar.MINUTE), dtc.get(Calendar.SECOND) });

    if (!includeMillis)
    {
      String[] arrStr = new String[1];
      system.fpc_initialize_array_unicodestring(arrStr,0);
      arrStr[0] = res;
      system.fpc_unicodestr_concat(arrStr,res,"Z");
      res = (String) arrStr[0];
    }
    else
    {
      String[] arrStr = new String[1];
      system.fpc_initialize_array_unicodestring(arrStr,0);
      arrStr[0] = res;
      String[] arrStr2 = new String[3];
      system.fpc_initialize_array_unicodestring(arrStr2,0);
      arrStr2[0] = res;
      arrStr2[1] = ".";
      // Milliseconds go before the trailing 'Z', as ".mmm".
      arrStr2[2] = SBStrUtils.format("%.3uZ", new Object[] { dtc.get(Calendar.MILLISECOND) });
      system.fpc_unicodestr_concat_multi(arrStr,arrStr2);
      res = (String)arrStr[0];
    }

    return res;
  }

  /**
   * Null or all-zero input gives an empty array; {0,0,5,0} gives {5,0}.
   */
  public static final byte[] trimLeadingZeros(byte[] buf)
  {
    byte[] res = new byte[0];

    int p = 0;
    int len = (buf != null) ? buf.length : 0;
    for (;p < len; p++)
    {
      if ((buf[p] & 0xFF) != 0)
      {
        break;
      }
    }

    byte[][] arrDyn = new byte[1][];
    system.fpc_initialize_array_dynarr(arrDyn,0);
    arrDyn[0] = res;
    setLength(arrDyn, len - p);
    res = (byte[])arrDyn[0];

    sbMove(buf, p, res, 0, (res != null) ? res.length : 0);

    return res;
  }

  // The first byte is always kept, so an all-zero array shrinks to a single byte.
  public static final byte[] trimTrailingZeros(byte[] buf)
  {
    byte[] res = new byte[0];

    // Null input makes p -1, which gives an empty result; {5,0,0} gives {5}.
    int p = (buf != null) ? buf.length : 0;
    p -= 1;
    for (;p > 0; p -= 1)
    {
      if ((buf[p] & 0xFF) != 0)
      {
        break;
      }
    }

    byte[][] arrDyn = new byte[1][];
    system.fpc_initialize_array_dynarr(arrDyn,0);
    arrDyn[0] = res;
    setLength(arrDyn, p + 1);
    res = (byte[])arrDyn[0];

    sbMove(buf, 0, res, 0, (res != null) ? res.length : 0);
    return res;
  }

  public static final byte[] prefixByteArray(byte[] buf, int count, byte padChar)
  {
    byte[] res = new byte[0];

    // Negative counts are treated as 0. The result is count pad bytes followed by buf: buf {1,2}
    // with count 3 gives {pad,pad,pad,1,2}. A null buf gives just the padding.
    if (count < 0)
    {
      count = 0;
    }

    byte[][] arrDyn = new byte[1][];
    system.fpc_initialize_array_dynarr(arrDyn,0);
    arrDyn[0] = res;
    setLength(arrDyn, count + ((buf != null) ? buf.length : 0));
    res = (byte[])arrDyn[0];

    int t_dst = 0;
    if (count > 0)
    {
      t_dst = count - 1;
      if (t_dst >= 0)
      {
        int p_i = 0;
        do
        {
          res[p_i] = padChar;
          t_dst -= 1;
          p_i += 1;
        }
        while (!(t_dst < 0));
      }
    }

    sbMove(buf, 0, res, count, (buf != null) ? buf.length : 0);
    return res;
  }

  public static final byte[] suffixByteArray(byte[] buf, int count, byte padChar)
  {
    byte[] res = new byte[0];

    int t_dst = 0, p_i = 0;
    // Negative counts are treated as 0. The pad bytes come after buf.
    if (count < 0)
    {
      count = 0;
    }

    byte[][] arrDyn = new byte[1][];
    system.fpc_initialize_array_dynarr(arrDyn,0);
    arrDyn[0] = res;
    setLength(arrDyn, count + ((buf != null) ? buf.length : 0));
    res = (byte[])arrDyn[0];

    sbMove(buf, 0, res, 0, (buf != null) ? buf.length : 0);

    t_dst = count - 1;
    if (t_dst >= 0)
    {
      p_i = 0;
      do
      {
        res[((buf != null) ? buf.length : 0) + p_i] = padChar;
        t_dst -= 1;
        p_i += 1;
      }
      while (!(t_dst < 0));
    }

    return res;
  }

  public static final void fillByteArray(byte[] buf, int start, int len, byte fillChar)
  {
    int t_dst = 0;
    // Nothing happens for len <= 0 or for a start past the end. An empty or null buf with start <=
    // 0 throws. Otherwise len is cut to fit: with 10 bytes, start 8 and len 5, only bytes 8 and 9
    // are written.
    if ((len > 0) && ((buf != null) ? buf.length : 0) >= start)
    {
      if (((buf != null) ? buf.length : 0) == 0)
      {
        throw new EObnoRixError("Buffer cannot be empty");
      }
      if (((buf != null) ? buf.length : 0) - start < len)
      {
        len = ((buf != null) ? buf.length : 0) - start;
      }
      t_dst = start + len - 1;
      if (t_dst >= start)
      {
        do
        {
          start += 1;
          buf[start - 1] = fillChar;
        }
        while (!(t_dst < start));
      }
    }
  }

  public static final void fillByteArray(byte[] buf, byte fillChar)
  {
    // A null or empty buf gives len 0, so this never throws.
    fillByteArray(buf, 0, (buf != null) ? buf.length : 0, (byte) (fillChar & 0xFF));
  }

  // Returns true when the second array begins with the bytes of the first one.
  public static final boolean arrayStartsWith(byte[] buf, byte[] start)
  {
    int t_dst = 0;

    boolean res = false;
    t_dst = (start != null) ? start.length : 0;

    // A first array longer than the second can never match.
    if (((buf != null) ? buf.length : 0) <= t_dst)
    {
      // Two empty arrays give false, yet an empty first array against a non-empty second gives
      // true.
      if (((buf != null) ? buf.length : 0) == 0 && ((start != null) ? start.length : 0) == 0)
      {
        return res;
      }

      res = true;
      t_dst = (buf != null) ? buf.length : 0;
      t_dst -= 1;
      if (t_dst >= 0)
      {
        int p = 0;
        do
        {
          if ((buf[p] & 0xFF) != (start[p] & 0xFF))
          {
            res = false;
            break;
          }
          t_dst -= 1;
          p += 1;
        }
        while (!(t_dst < 0));
      }
    }

    return res;
  }

  /**
   * Lexicographic comparison of unsigned byte values, returning -1, 0 or 1, with null counted as
   * empty. When one array is a prefix of the other, the shorter ranks first: {1,2} < {1,2,0}. 0x80
   * ranks above 0x7F.
   */
  public static final int compareArrays(byte[] b1, byte[] b2)
  {
    int res = 0; 
    int t_dst = 0;
    int p = 0;
    t_dst = (int) min((long) ((b1 != null) ? b1.length : 0), (long) ((b2 != null) ? b2.length : 0));

    for (;t_dst > p; p += 1)
    {
      if ((b2[p] & 0xFF) > (b1[p] & 0xFF))
      {
        res = -1;
        break;
      }
      if ((b1[p] & 0xFF) > (b2[p] & 0xFF))
      {
        res = 1;
        break;
      }
    }
    if (res == 0)
    {
      if (((b1 != null) ? b1.length : 0) < ((b2 != null) ? b2.length : 0))
      {
        res = -1;
      }
      else if (((b1 != null) ? b1.length : 0) > ((b2 != null) ? b2.length : 0))
      {
        res = 1;
      }
    }
    return res;
  } 
}
