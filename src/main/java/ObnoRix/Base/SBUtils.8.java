package ObnoRix.Base;
import org.freepascal.rtl.system;

public final class SBUtils {
  /**
   * convertWideStringMonthToInt reads entries 0 to 11, with index 0 for month 1, and compares them
   * with upper-cased input, so they must be upper case.
   */
  static String[] MonthStrUpper;

  /**
   * Swaps each byte pair of a[0] in place. A trailing odd byte is left unchanged, and a null or
   * empty array leaves lim at -1, so nothing happens.
   */
  public static final void swapBigEndianWords(byte[][] a) {
    int i;
    byte w;
    int lim = ((a[0] != null ? a[0].length : 0) >>> 1) - 1;
    for (i = 0; i <= lim; i++) {
      w = a[0][i * 2];
      a[0][i * 2] = a[0][i * 2 + 1];
      a[0][i * 2 + 1] = w;
    }
  }

  /**
   * Reverses each 4-byte group of a[0] in place. One to three trailing bytes beyond the last full
   * group are left unchanged.
   */
  public static final void swapBigEndianDWords(byte[][] a) {
    int i, k;
    byte w;
    int lim = ((a[0] != null ? a[0].length : 0) >>> 2) - 1;
    for (i = 0; i <= lim; i++) {
      k = i * 4;
      w = a[0][k];
      a[0][k] = a[0][k + 3];
      a[0][k + 3] = w;
      w = a[0][k + 1];
      a[0][k + 1] = a[0][k + 2];
      a[0][k + 2] = w;
    }
  }

  /**
   * Works on a copy, so source keeps its byte order. The result has the same length as source, or
   * 0 for null.
   */
  public static final byte[] jSwapBigEndianDWords(final byte[] source) {
    byte[] result_;
    byte[][] a;
    result_ = new byte[source != null ? source.length : 0];
    sbMove(source, 0, result_, 0, source != null ? source.length : 0);

    a = new byte[][] { result_ };
    swapBigEndianDWords(a);
    result_ = a[0];
    return result_;
  }

  public static final boolean binaryToDigest(final byte[] data, TMessageDigest128 digest) {
    return byteArrayToDigest128(data, 0, digest);
  }

  public static final boolean binaryToDigest(final byte[] data, TMessageDigest160 digest) {
    return byteArrayToDigest160(data, 0, digest);
  }

  public static final byte[] digestToBinary128(final TMessageDigest128 digest) {
    return digestToByteArray128(digest);
  }

  public static final byte[] digestToBinary160(final TMessageDigest160 digest) {
    return digestToByteArray160(digest);
  }

  /**
   * Writes the fields in declaration order as little-endian 32-bit words, 4 bytes each, for a
   * 16-byte result.
   */
  public static final byte[] digestToByteArray128(final TMessageDigest128 digest) {
    byte[] result_;
    byte[] a;
    a = (byte[]) new byte[16];
    result_ = a;
    getByteArrayFromDWordLE(digest.A, result_, 0);
    getByteArrayFromDWordLE(digest.B, result_, 4);
    getByteArrayFromDWordLE(digest.C, result_, 8);
    getByteArrayFromDWordLE(digest.D, result_, 12);
    return result_;
  }

  public static final byte[] digestToByteArray160(final TMessageDigest160 digest) {
    byte[] result_;
    byte[] a;
    a = (byte[]) new byte[20];
    result_ = a;
    getByteArrayFromDWordLE(digest.A, result_, 0);
    getByteArrayFromDWordLE(digest.B, result_, 4);
    getByteArrayFromDWordLE(digest.C, result_, 8);
    getByteArrayFromDWordLE(digest.D, result_, 12);
    getByteArrayFromDWordLE(digest.E, result_, 16);
    return result_;
  }

  /**
   * Seven 32-bit words give 28 bytes. There is no D2 field in this layout.
   */
  public static final byte[] digestToByteArray224(final TMessageDigest224 digest) {
    byte[] result_;
    byte[] a;
    a = (byte[]) new byte[28];
    result_ = a;
    getByteArrayFromDWordLE(digest.A1, result_, 0);
    getByteArrayFromDWordLE(digest.B1, result_, 4);
    getByteArrayFromDWordLE(digest.C1, result_, 8);
    getByteArrayFromDWordLE(digest.D1, result_, 12);
    getByteArrayFromDWordLE(digest.A2, result_, 16);
    getByteArrayFromDWordLE(digest.B2, result_, 20);
    getByteArrayFromDWordLE(digest.C2, result_, 24);
    return result_;
  }

  public static final byte[] digestToByteArray256(final TMessageDigest256 digest) {
    byte[] result_;
    byte[] a;
    a = (byte[]) new byte[32];
    result_ = a;
    getByteArrayFromDWordLE(digest.A1, result_, 0);
    getByteArrayFromDWordLE(digest.B1, result_, 4);
    getByteArrayFromDWordLE(digest.C1, result_, 8);
    getByteArrayFromDWordLE(digest.D1, result_, 12);
    getByteArrayFromDWordLE(digest.A2, result_, 16);
    getByteArrayFromDWordLE(digest.B2, result_, 20);
    getByteArrayFromDWordLE(digest.C2, result_, 24);
    getByteArrayFromDWordLE(digest.D2, result_, 28);
    return result_;
  }

  public static final byte[] digestToByteArray320(final TMessageDigest320 digest) {
    byte[] result_;
    byte[] a;
    a = (byte[]) new byte[40];
    result_ = a;
    getByteArrayFromDWordLE(digest.A1, result_, 0);
    getByteArrayFromDWordLE(digest.B1, result_, 4);
    getByteArrayFromDWordLE(digest.C1, result_, 8);
    getByteArrayFromDWordLE(digest.D1, result_, 12);
    getByteArrayFromDWordLE(digest.E1, result_, 16);
    getByteArrayFromDWordLE(digest.A2, result_, 20);
    getByteArrayFromDWordLE(digest.B2, result_, 24);
    getByteArrayFromDWordLE(digest.C2, result_, 28);
    getByteArrayFromDWordLE(digest.D2, result_, 32);
    getByteArrayFromDWordLE(digest.E2, result_, 36);
    return result_;
  }

  /**
   * Six 64-bit fields, each stored little-endian, give 48 bytes.
   */
  public static final byte[] digestToByteArray384(final TMessageDigest384 digest) {
    byte[] result_;
    byte[] a;
    a = (byte[]) new byte[48];
    result_ = a;
    getByteArrayFromInt64LE(digest.A, result_, 0);
    getByteArrayFromInt64LE(digest.B, result_, 8);
    getByteArrayFromInt64LE(digest.C, result_, 16);
    getByteArrayFromInt64LE(digest.D, result_, 24);
    getByteArrayFromInt64LE(digest.E, result_, 32);
    getByteArrayFromInt64LE(digest.F, result_, 40);
    return result_;
  }

  public static final byte[] digestToByteArray512(final TMessageDigest512 digest) {
    byte[] result_;
    byte[] a;
    a = (byte[]) new byte[64];
    result_ = a;
    getByteArrayFromInt64LE(digest.A1, result_, 0);
    getByteArrayFromInt64LE(digest.B1, result_, 8);
    getByteArrayFromInt64LE(digest.C1, result_, 16);
    getByteArrayFromInt64LE(digest.D1, result_, 24);
    getByteArrayFromInt64LE(digest.A2, result_, 32);
    getByteArrayFromInt64LE(digest.B2, result_, 40);
    getByteArrayFromInt64LE(digest.C2, result_, 48);
    getByteArrayFromInt64LE(digest.D2, result_, 56);
    return result_;
  }

  /**
   * Returns false and leaves digest unchanged when the length check fails. On success it reads
   * four little-endian words starting at offset.
   */
  public static final boolean byteArrayToDigest128(final byte[] a, int offset, TMessageDigest128 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) + offset >= 16;
    if (result_) {
      digest.A = getDWordLEFromByteArray(a, offset);
      digest.B = getDWordLEFromByteArray(a, offset + 4);
      digest.C = getDWordLEFromByteArray(a, offset + 8);
      digest.D = getDWordLEFromByteArray(a, offset + 12);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest160(final byte[] a, int offset, TMessageDigest160 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) + offset >= 20;
    if (result_) {
      digest.A = getDWordLEFromByteArray(a, offset);
      digest.B = getDWordLEFromByteArray(a, offset + 4);
      digest.C = getDWordLEFromByteArray(a, offset + 8);
      digest.D = getDWordLEFromByteArray(a, offset + 12);
      digest.E = getDWordLEFromByteArray(a, offset + 16);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest224(final byte[] a, int offset, TMessageDigest224 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) + offset >= 28;
    if (result_) {
      digest.A1 = getDWordLEFromByteArray(a, offset);
      digest.B1 = getDWordLEFromByteArray(a, offset + 4);
      digest.C1 = getDWordLEFromByteArray(a, offset + 8);
      digest.D1 = getDWordLEFromByteArray(a, offset + 12);
      digest.A2 = getDWordLEFromByteArray(a, offset + 16);
      digest.B2 = getDWordLEFromByteArray(a, offset + 20);
      digest.C2 = getDWordLEFromByteArray(a, offset + 24);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest256(final byte[] a, int offset, TMessageDigest256 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) + offset >= 32;
    if (result_) {
      digest.A1 = getDWordLEFromByteArray(a, offset);
      digest.B1 = getDWordLEFromByteArray(a, offset + 4);
      digest.C1 = getDWordLEFromByteArray(a, offset + 8);
      digest.D1 = getDWordLEFromByteArray(a, offset + 12);
      digest.A2 = getDWordLEFromByteArray(a, offset + 16);
      digest.B2 = getDWordLEFromByteArray(a, offset + 20);
      digest.C2 = getDWordLEFromByteArray(a, offset + 24);
      digest.D2 = getDWordLEFromByteArray(a, offset + 28);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest320(final byte[] a, int offset, TMessageDigest320 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) + offset >= 40;
    if (result_) {
      digest.A1 = getDWordLEFromByteArray(a, offset);
      digest.B1 = getDWordLEFromByteArray(a, offset + 4);
      digest.C1 = getDWordLEFromByteArray(a, offset + 8);
      digest.D1 = getDWordLEFromByteArray(a, offset + 12);
      digest.E1 = getDWordLEFromByteArray(a, offset + 16);
      digest.A2 = getDWordLEFromByteArray(a, offset + 20);
      digest.B2 = getDWordLEFromByteArray(a, offset + 24);
      digest.C2 = getDWordLEFromByteArray(a, offset + 28);
      digest.D2 = getDWordLEFromByteArray(a, offset + 32);
      digest.E2 = getDWordLEFromByteArray(a, offset + 36);
    }
    return result_;
  }

  /**
   * Fields are read as 64-bit little-endian values at steps of 8 bytes, unlike the 32-bit layouts
   * above.
   */
  public static final boolean byteArrayToDigest384(final byte[] a, int offset, TMessageDigest384 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) + offset >= 48;
    if (result_) {
      digest.A = getInt64LEFromByteArray(a, offset);
      digest.B = getInt64LEFromByteArray(a, offset + 8);
      digest.C = getInt64LEFromByteArray(a, offset + 16);
      digest.D = getInt64LEFromByteArray(a, offset + 24);
      digest.E = getInt64LEFromByteArray(a, offset + 32);
      digest.F = getInt64LEFromByteArray(a, offset + 40);
    }
    return result_;
  }

  public static final boolean byteArrayToDigest512(final byte[] a, int offset, TMessageDigest512 digest) {
    boolean result_;
    result_ = (a != null ? a.length : 0) + offset >= 64;
    if (result_) {
      digest.A1 = getInt64LEFromByteArray(a, offset);
      digest.B1 = getInt64LEFromByteArray(a, offset + 8);
      digest.C1 = getInt64LEFromByteArray(a, offset + 16);
      digest.D1 = getInt64LEFromByteArray(a, offset + 24);
      digest.A2 = getInt64LEFromByteArray(a, offset + 32);
      digest.B2 = getInt64LEFromByteArray(a, offset + 40);
      digest.C2 = getInt64LEFromByteArray(a, offset + 48);
      digest.D2 = getInt64LEFromByteArray(a, offset + 56);
    }
    return result_;
  }

  /**
   * Returns false for an empty string. Otherwise 'Z' may appear any number of times at any
   * position among the digits.
   */
  static final boolean strHasOnlyDigitsAndZ(final String s) {
    boolean result;
    result = false;
    if (!SBStrUtils.stringIsEmpty(s)) {
      result = true;
      int lim = (s == null ? 0 : s.length()) - 1;
      if (lim >= 0) {
        int i = 0;
        for (; i <= lim; i++) {
          int digit = (system.fpc_uchar_to_char(s.charAt(i)) & 0xFF) - '0';
          if ((digit < 0 || digit > 9)
              && s.charAt(i) != 'Z') {
            return false;
          }
        }
      }
    }
    return result;
  }

  /**
   * Returns the month number 1 to 12 of the first matching name, or 0 when nothing matches.
   */
  static final int convertWideStringMonthToInt(final String s) {
    int result_;
    result_ = 0;
    {
      int index = 1;
      for (; index <= 12; index++) 
      {
        if (system.fpc_unicodestr_compare_equal(SBStrUtils.upperCase(s), MonthStrUpper[index - 1]) == 0) {
          result_ = index;
          return result_;
        }
      }
    }
    return result_;
  }

  static final boolean parseTimeZone(final String s, TimeSpan[] t) {
    boolean result;
    int hours, minutes;

    // t[0] is reset to zero before any check, so every false return leaves a zero span behind.
    t[0] = TimeSpan.zero(TimeSpan.class);

    result = false;
    if ((s == null ? 0 : s.length()) == 0) {
      return result;
    }
    if (s.charAt(0) == '+' || s.charAt(0) == '-') {
      // The numeric form must be exactly five characters, a sign followed by two hour digits and
      // two minute digits, as in "+0200".
      if ((s == null ? 0 : s.length()) != 5) {
        result = false;
        return result;
      }
      // The default of -100 makes unparsable hours fail the range check below instead of raising
      // an error.
      hours = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(s, 1, 3), -100);
      if (hours < -12 || hours > 14) {
        result = false;
        return result;
      }
      // ABS_value
      int absHours = hours >= 0 ? hours & 0xFFFF : -hours & 0xFFFF;
      // Minutes are the characters from index 4 to the end, and fall back to -100 when unparsable
      // so the range check rejects them.
      minutes = SBStrUtils.strToIntDef(SBStrUtils.stringSubstring(s, 4), -100);
      if (minutes < 0 || minutes > 59) {
        result = false;
        return result;
      }
      t[0] = new TimeSpan(absHours, minutes, 0);
      // A positive hour value gives a negative span, so t holds the correction from local time to
      // UTC rather than the zone offset itself. "EST" gives hours -5 and t of plus 5 hours.
      if ((hours > 0)) {
        t[0] = t[0].negate();
      }
    } else {
      // Well-known timezones
      String timeZoneStr = SBStrUtils.upperCase(s);
      if (system.fpc_unicodestr_compare_equal(timeZoneStr, "UT") == 0
          || system.fpc_unicodestr_compare_equal(timeZoneStr, "GMT") == 0) {
        hours = 0;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "EST") == 0) {
        hours = -5;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "EDT") == 0) {
        hours = -4;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "CST") == 0) {
        hours = -6;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "CDT") == 0) {
        hours = -5;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "MST") == 0) {
        hours = -7;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "MDT") == 0) {
        hours = -6;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "PST") == 0) {
        hours = -8;
      } else if (system.fpc_unicodestr_compare_equal(timeZoneStr, "PDT") == 0) {
        hours = -7;
      } else if ((timeZoneStr == null ? 0 : timeZoneStr.length()) != 1) {
        result = false;
        return result;
      } else if (timeZoneStr.charAt(0) < 'A') {
        result = false;
        return result;
      } else if (timeZoneStr.charAt(0) <= 'I') {
        // Military zones A..I
        hours = -(timeZoneStr.charAt(0) - 'A' + 1);
      } else if (timeZoneStr.charAt(0) == 'J') {
        result = false;
        return result;
      } else if (timeZoneStr.charAt(0) <= 'M') {
        // Military zones K..M
        hours = -(timeZoneStr.charAt(0) - 'A');
      } else if (timeZoneStr.charAt(0) <= 'Y') {
        // Military zones N..Y
        hours = -(timeZoneStr.charAt(0) - 'M');
      } else if (timeZoneStr.charAt(0) == 'Z') {
        hours = 0;
      } else {
        result = false;
        return result;
      }
      if (hours < -12 || hours > 13) {
        result = false;
        t[0] = TimeSpan.zero(TimeSpan.class);
        return result;
      }
      t[0] = new TimeSpan(Math.abs(hours) & 0xFFFF, 0, 0);
      if ((hours > 0)) {
        t[0] = t[0].negate();
      }
    }
    result = true;
    return result;
  }
}
