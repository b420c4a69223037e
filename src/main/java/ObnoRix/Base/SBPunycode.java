/*
 * Converts between Unicode text and its Punycode form, and between full domain names and their
 * ASCII-compatible "xn--" form. toASCII and toUnicode split a domain on dots and send each label
 * through punycodeEncode or punycodeDecode. Those two methods move text into fixed 256-slot char
 * buffers and call punycodeEncodeInternal or punycodeDecodeInternal, which return the used length
 * through a one-element int array. Both internal routines grow a shared bias value with adapt and
 * rely on the digit helpers, so the encode and decode loops must stay exact mirrors of each other.
 * Failures raise EElPunycodeError carrying one of the codes below.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBPunycode
{
  public static final byte INITIAL_N = -128;
  public static final byte INITIAL_BIAS = 72;
  public static final short DAMP = 700;
  public static final byte BASE = 36;
  public static final byte TMIN = 1;
  public static final byte TMAX = 26;
  public static final byte SKEW = 38;
  public static final byte DELIMITER = 45;
  public static final short MAXPUNYLEN = 256;
  /**
   * Overflow checks compare against this limit by division (for example (MAXUINTGR - delta) / (b +
   * 1)), so the overflowing product is never computed.
   */
  public static final int MAXUINTGR = 2147483647;
  public static final String SOverflow = "Arithmetic overflow";
  /**
   * The codes 1, 2 and 3 are the first constructor argument of every EElPunycodeError thrown in
   * this class.
   */
  public static final byte SB_PUNYCODE_OVERFLOW = 3;
  public static final String SBadInput = "Invalid input";
  public static final byte SB_PUNYCODE_BAD_INPUT = 1;
  public static final String SBigOutput = "Input or output is too large, recompile sources with larger limits";
  public static final byte SB_PUNYCODE_BIG_OUTPUT = 2;

  static final int boolToInt(boolean b)
  {
    return b ? 1 : 0;
  }

  static final boolean basic(int c)
  {
    return c < 128;
  }

  static final boolean delim(int c) {
    return c == 45;
  }

  static final boolean flagged(int c)
  {
    return c - 65 < 26;
  }

  /**
   * Maps a digit character to its value: 'A'-'Z' and 'a'-'z' give 0..25 and '0'-'9' give 26..35.
   * Any other character gives 36, which callers reject as bad input.
   */
  static final int decodeDigit(int c)
  {
    int r1;
    // XOR with 0x80000000 turns a signed comparison into an unsigned one, so this tests 0 <= c -
    // 48 < 10 in one comparison; the later tests check for < 26 the same way.
    if ((c - 48 ^ 0x80000000) < -2147483638) {
      r1 = c - 22;
    }
    else {
      int r2 = c - 65;
      if ((r2 ^ 0x80000000) < -2147483622)
        r1 = r2;
      else {
        int r3 = c - 97;
        if ((r3 ^ 0x80000000) < -2147483622) {
          r1 = r3;
        }
        else
          r1 = 36;
      }
    }
    return r1;
  }

  /**
   * Inverse of decodeDigit: d = 0 gives 'a' (0 + 22 + 75), and d = 26 gives '0' (26 + 22). A true
   * flag subtracts 32 to produce the uppercase letter.
   */
  static final char encodeDigit(int d, boolean flag)
  {
    return (char)(d + 22 + 75 * boolToInt(d < 26) - (boolToInt(flag) << 5));
  }

  static final char encodeBasic(int bcp, boolean flag)
  {
    bcp -= boolToInt(bcp - 97 < 26) << 5;
    return (char)(bcp + (boolToInt((!flag) && bcp - 65 < 26) << 5));
  }

  /**
   * Recomputes the bias after each encoded delta. Worked example: adapt(1000, 2, false) halves to
   * 500, adds 500 / 2 to get 750, divides by 35 once to get 21 with k = 36, and returns 36 + 756 /
   * 59 = 48.
   */
  static final int adapt(int delta, int numpoints, boolean firsttime)
  {
    int r1;
    if (!firsttime)
    {
      r1 = delta >>> 1;
    }
    else
    {
      r1 = delta / 700;
    }
    int r2 = r1 + r1 / numpoints;
    int r3 = 0;
    // 455 is (36 - 1) * 26 / 2. Each pass scales delta down by 35 and adds one base step of 36 to
    // the result.
    while (r2 > 455)
    {
      r2 /= 35;
      r3 += 36;
    }
    return r3 + 36 * r2 / (38 + r2);
  }

  /**
   * Encodes inputLength chars of input into result[0], whose capacity comes in through
   * resultLength[0]; on return resultLength[0] holds the number of chars written. Basic chars come
   * first, then a '-' if there were any, then one variable-length delta for each remaining code
   * point, handled in ascending order of code point.
   */
  static final void punycodeEncodeInternal(String input, int inputLength, boolean[] flags, char[][] result, int[] resultLength)
  {
    int rLen = resultLength[0];
    int j = 0;
    int i;
    // copy the basic code points first
    if (inputLength >= 1)
    {
      i = 0;
      do
      {
        if (basic(input.charAt(i)))
        {
          // At least two free slots are required, so the delimiter that may follow always fits.
          if (rLen - j < 2)
            throw new EElPunycodeError(2, "Input or output is too large, recompile sources with larger limits");
          // If flags is null or empty, the char is copied unchanged; otherwise flags[i + 1]
          // selects its case.
          if ((flags != null ? flags.length : 0) <= 0)
          {
            result[0][j] = input.charAt(i);
          }
          else {
            result[0][j] = encodeBasic(input.charAt(i), flags[i + 1]);
          }

          j++;
        }
        i++;
      }
      while (inputLength > i);
    }

    // h is the write position, and b counts the code points handled so far, starting with the j
    // basic ones.
    int h = j;
    if (h > 0)
    {
      result[0][(h++)] = '-';
    }

    int b = j;
    int n = 128; int delta = 0; int bias = 72;
    while (inputLength > b) {
      int m = MAXUINTGR;
      if (inputLength >= 1)
      {
        i = 0;
        do
        {
          if ((input.charAt(i) >= n) && (input.charAt(i) < m)) {
            m = input.charAt(i);
          }
          i++;
        }
        while (inputLength > i);
      }

      // Guards delta + (m - n) * (b + 1) against exceeding MAXUINTGR before adding it.
      if (m - n > (MAXUINTGR - delta) / (b + 1)) {
        throw new EElPunycodeError(3, "Arithmetic overflow");
      }
      delta += (m - n) * (b + 1);
      if (inputLength >= 1)
      {
        i = 0;
        do {
          if (input.charAt(i) < m)
          {
            delta++;
            if (delta == 0) {
              throw new EElPunycodeError(3, "Arithmetic overflow");
            }
          }
          // Each occurrence of the current code point m emits the delta accumulated since the
          // previous insertion. Example: a lone code point 133 with no basic chars gives delta
          // (133 - 128) * 1 = 5, emitted as "fa".
          if (input.charAt(i) == m)
          {
            int q = delta;
            int k = 36;
            // emit delta as a variable-length integer
            while (true)
            {
              if (rLen <= h)
                throw new EElPunycodeError(2, "Input or output is too large, recompile sources with larger limits");
              int t;
              // t is k - bias clamped to the range 1..26, and it is computed the same way in the
              // decoder. A digit below t ends the number.
              if (bias < k)
              {
                if (bias + 26 > k)
                  t = k - bias;
                else {
                  t = 26;
                }
              }
              else {
                t = 1;
              }

              // Trace for q = 5 with bias 72: t = 1, so the digit 1 + 4 % 35 = 5 ('f') is emitted
              // and q becomes 4 / 35 = 0. Then t = 1 > 0 ends the loop, and the final digit 0
              // ('a') is emitted.
              if (t > q) break;
              result[0][(h++)] = encodeDigit(t + (q - t) % (36 - t), false);
              q = (q - t) / (36 - t);
              k += 36;
            }

            if ((flags != null ? flags.length : 0) <= 0)
            {
              result[0][(h++)] = encodeDigit(q, false);
            }
            else {
              result[0][(h++)] = encodeDigit(q, flags[i + 1]);
            }

            // The first delta after the basic chars (j == b) is damped by 700 instead of halved.
            bias = adapt(delta, b + 1, j == b);
            delta = 0;
            b++;
          }
          i++;
        }
        while (inputLength > i);
      }
      delta++;
      n = m + 1;
    }

    resultLength[0] = h;
  }

  /**
   * Reverses punycodeEncodeInternal. It copies the basic chars that come before the last '-' into
   * result[0], then reads variable-length integers. Each integer gives both a new code point and
   * the position where it is inserted. resultLength[0] carries the capacity in and the decoded
   * length out.
   */
  static final void punycodeDecodeInternal(char[] input, int inputLength, boolean[] flags, char[][] result, int[] resultLength)
  {
    char[] buf = new char[0];
    boolean[] fbuf = new boolean[0];
    char[][] b1 = new char[1][];
    boolean[][] b2 = new boolean[1][];
    int rLen = resultLength[0];
    int firstinbasic = 0;
    // the last delimiter separates the basic code points from the encoded part
    if (inputLength >= 1)
    {
      int b = 0;
      do
      {
        // The scan keeps the last '-', because basic text may itself contain dashes.
        if (delim(input[b])) firstinbasic = b;
        b++;
      }
      while (inputLength > b);
    }

    if (rLen < firstinbasic) {
      throw new EElPunycodeError(2, "Input or output is too large, recompile sources with larger limits");
    }
    int j = 0;
    if (firstinbasic > 0)
    {
      int b = 0;
      do
      {
        if ((flags != null ? flags.length : 0) > 0) {
          flags[j] = flagged(input[b]);
        }

        // Every char before the delimiter must be below 128, or the call fails with code 1.
        if (!basic(input[b])) throw new EElPunycodeError(1, "Invalid input");
        result[0][j] = input[b];
        j++;
        b++;
      }
      while (firstinbasic > b);
    }

    int i;
    if (firstinbasic > 0) {
      i = firstinbasic + 1;
    }
    else {
      i = 0;
    }

    // ins is a running index into the output that grows across digits. After each decoded number
    // it is split into a code point step (the quotient) and an insertion position (the remainder).
    int n = 128; int bias = 72; int ins = 0;

    while (inputLength > i)
    {
      int oldi = ins;
      int w = 1;
      int k = 36;
      // read one variable-length integer
      while (true)
      {
        if (inputLength <= i) throw new EElPunycodeError(1, "Invalid input");
        int digit = decodeDigit(input[(i++)]);
        if (digit >= 36) throw new EElPunycodeError(1, "Invalid input");
        // Rejects the digit if ins + digit * w would exceed MAXUINTGR.
        if ((MAXUINTGR - ins) / w < digit)
        {
          throw new EElPunycodeError(3, "Arithmetic overflow");
        }
        ins += digit * w;
        int t;
        if (bias < k)
        {
          if (bias + 26 > k)
            t = k - bias;
          else {
            t = 26;
          }
        }
        else {
          t = 1;
        }
        // Matches the encoder's stopping rule. Decoding "fa" reads 'f' (5, then w becomes 35),
        // then 'a' (0 < t = 1), leaving ins = 5.
        if (t > digit)
        {
          break;
        }
        if (MAXUINTGR / (36 - t) < w) {
          throw new EElPunycodeError(3, "Arithmetic overflow");
        }
        w *= 36 - t;
        k += 36;
      }

      // Continuing the "fa" example: n becomes 128 + 5 / 1 = 133 and ins becomes 5 % 1 = 0, so
      // code point 133 is inserted at position 0.
      bias = adapt(ins - oldi, j + 1, oldi == 0);
      if (MAXUINTGR - n < ins / (j + 1))
      {
        throw new EElPunycodeError(3, "Arithmetic overflow");
      }
      n += ins / (j + 1);
      ins = ins % (j + 1);
      if (rLen <= j) throw new EElPunycodeError(2, "Input or output is too large, recompile sources with larger limits");

      if ((flags != null ? flags.length : 0) > 0)
      {
        // Flags are shifted right from position ins in step with the text, and the new slot takes
        // its case from the last digit read.
        int ii = j - ins;
        b2[0] = fbuf;
        SBUtils.setLength(b2, ii);
        fbuf = b2[0];
        SBUtils.sbMove(flags, ins, fbuf, 0, ii);
        SBUtils.sbMove(fbuf, 0, flags, ins + 1, ii);
        flags[ins] = flagged(input[(i - 1)]);
      }

      // Shifts the chars from ins to j one slot right through a temporary copy, which opens the
      // gap for the new code point.
      int ii = j - ins;
      try {
        b1[0] = buf;
        SBUtils.setLength(b1, ii);
        buf = b1[0];
        SBUtils.sbMove(result[0], ins, buf, 0, ii);
        SBUtils.sbMove(buf, 0, result[0], ins + 1, ii);
      } finally {
        b1[0] = buf;
        SBUtils.releaseArray(b1);
        buf = b1[0];
      }
      result[0][ins] = (char) n;
      // The next insertion is counted from after the char just placed.
      ins++;
      j++;
    }

    resultLength[0] = j;
  }

  /**
   * Returns "" for null input or for input longer than 255 chars. Otherwise it returns the
   * Punycode text without any "xn--" prefix.
   */
  public static final String punycodeEncode(String source)
  {
    char[] r = new char[0];
    boolean[] f = new boolean[0];
    String b = "";
    int o;
    if (source == null) o = 0; else o = source.length();
    char[][] rr = new char[1][];
    boolean[][] ff = new boolean[1][];
    ff[0] = f;
    SBUtils.setLength(ff, 0);
    f = ff[0];
    // only lengths from 1 to 255 are encoded
    if (((o - 1 ^ 0x80000000) < -2147483393)) {
      try {
        rr[0] = r;
        SBUtils.setLength(rr, 256);
        r = rr[0];
        int[] ol = new int[1];
        ol[0] = 256;
        punycodeEncodeInternal(source, o, f, rr, ol);
        r = rr[0];
        // o becomes the last index to copy. The loop pre-increments from -1, so it appends r[0]
        // through r[o].
        o = ol[0] - 1;
        if (o >= 0)
        {
          int i = -1;
          do {
            b = b + system.fpc_uchar_to_unicodestr(r[(++i)]);
          }
          while (o > i);
        }
      }
      finally {
        rr[0] = r;
        SBUtils.releaseArray(rr);
      }
    }
    return b;
  }

  /**
   * Decodes a bare Punycode string (with no "xn--" prefix) into at most 256 chars.
   * EElPunycodeError from the internal decoder propagates to the caller after the buffers are
   * released.
   */
  public static final String punycodeDecode(String aText) {
    char[] inbuf = new char[0];
    char[] outbuf = new char[0];
    boolean[] flagbuf = new boolean[0];
    String result = "";
    int l;
    if (aText == null) l = 0; else l = aText.length();
    boolean[][] f = new boolean[1][];
    f[0] = flagbuf;
    SBUtils.setLength(f, 0);
    flagbuf = f[0];
    char[][] b = new char[1][];
    char[][] b1 = new char[1][];
    try {
      b[0] = inbuf;
      SBUtils.setLength(b, l);
      inbuf = b[0];
      if (l >= 1)
      {
        int i = 0;
        do
        {
          inbuf[i] = aText.charAt(i);
          i++;
        }
        while (l > i);
      }
      b1[0] = outbuf;
      SBUtils.setLength(b1, 256);
      outbuf = b1[0];
      int[] ol = new int[1];
      ol[0] = 256;
      punycodeDecodeInternal(inbuf, l, flagbuf, b1, ol);
      outbuf = b1[0];
      l = ol[0] - 1;
      if (l >= 0)
      {
        int i = -1;
        do {
          result = result + system.fpc_uchar_to_unicodestr(outbuf[(++i)]);
        }
        while (l > i);
      }
    }
    finally {
      b[0] = inbuf;
      SBUtils.releaseArray(b);
      b1[0] = outbuf;
      SBUtils.releaseArray(b1);
    }
    return result;
  }

  /**
   * Returns true when every char is '-', ':', '_', an ASCII letter or a digit, and also for a null
   * or empty string. toASCII leaves such labels unencoded.
   */
  static final boolean isAnsiStr(String aStr)
  {
    int l;
    if (aStr == null) { l = 0; } else l = aStr.length();

    if (l >= 1)
    {
      int i = 0;
      do
      {
        // unsigned range checks: not a lowercase letter, not an uppercase letter, not a digit
        if ((aStr.charAt(i) != '-') && (aStr.charAt(i) != ':') && (aStr.charAt(i) != '_') && ((aStr.charAt(i) - 97 ^ 0x80000000) >= -2147483622) && ((aStr.charAt(i) - 65 ^ 0x80000000) >= -2147483622) && ((aStr.charAt(i) - 48 ^ 0x80000000) >= -2147483638))
        {
          return false;
        }
        i++;
      }
      while ((l ^ 0x80000000) > (i ^ 0x80000000));
    }

    return true;
  }

  /**
   * Requires more than four chars that start with "xn--", so the bare "xn--" is not treated as
   * encoded.
   */
  static final boolean isEncoded(String aStr)
  {
    int l;
    if (aStr == null) l = 0; else l = aStr.length();

    return (((l ^ 0x80000000) > -2147483644)) && (aStr.charAt(0) == 'x') && (aStr.charAt(1) == 'n') && (aStr.charAt(2) == '-') && (aStr.charAt(3) == '-');
  }

  /**
   * Any Throwable from strToInt counts as "not an integer".
   */
  static final boolean checkIfInt(String aStr) {
    try {
      SBStrUtils.strToInt(aStr);
      return true; } catch (Throwable e) {
    }
    return false;
  }

  static final boolean isIPv4Address(String aHost)
  {
    String[] a = SBStrUtils.wideStringSplit(aHost, '.');
    if ((a != null ? a.length : 0) == 4)
    {
      int i = 0;
      do
      {
        if (!checkIfInt(a[i]))
        {
          return false;
        }
        i++;
      }
      while (i < 4);
      return true;
    }

    return false;
  }

  /**
   * Lowercases first, so "AF" passes. An empty string passes.
   */
  static final boolean isHexStr(String aStr) {
    aStr = SBStrUtils.stringToLower(aStr);
    int l;
    if (aStr == null) { l = 0; } else l = aStr.length();

    if (l >= 1)
    {
      int i = 0;
      do
      {
        if ((aStr.charAt(i) != 'a') && (aStr.charAt(i) != 'b') && (aStr.charAt(i) != 'c') && (aStr.charAt(i) != 'd') && (aStr.charAt(i) != 'e') && (aStr.charAt(i) != 'f') && (aStr.charAt(i) != '0') && (aStr.charAt(i) != '1') && (aStr.charAt(i) != '2') && (aStr.charAt(i) != '3') && (aStr.charAt(i) != '4') && (aStr.charAt(i) != '5') && (aStr.charAt(i) != '6') && (aStr.charAt(i) != '7') && (aStr.charAt(i) != '8') && (aStr.charAt(i) != '9'))
        {
          return false;
        }

        i++;
      }
      while ((l ^ 0x80000000) > (i ^ 0x80000000));
    }

    return true;
  }

  /**
   * Accepts an optional "/n" suffix, where n must parse as an integer, and a "%" zone suffix.
   * After that, every non-empty colon-separated group must be hex. A host with no colons is judged
   * by isHexStr alone.
   */
  static final boolean isIPv6Address(String aHost) {
    String h;
    String[] a = SBStrUtils.wideStringSplit(aHost, '/');
    if ((a != null ? a.length : 0) != 2) h = aHost;
    else {
      if (!checkIfInt(a[1])) return false;
      h = a[0];
    }

    // This split is done on the original aHost. When it yields two parts, the text before '%'
    // replaces the host chosen by the '/' step.
    a = SBStrUtils.wideStringSplit(aHost, '%');
    if ((a != null ? a.length : 0) == 2) h = a[0];

    a = SBStrUtils.wideStringSplit(h, ':');
    int l = (a != null ? a.length : 0) - 1;
    if (l >= 0)
    {
      int i = 0;
      do
      {
        if (((a[i] == null ? 0 : a[i].length()) > 0) && (!isHexStr(a[i]))) return false;
        i++;
      }
      while (l >= i);
    }

    return true;
  }

  static final boolean isIPAddress(String aHost)
  {
    return (isIPv4Address(aHost)) || (isIPv6Address(aHost));
  }

  /**
   * IP addresses are returned unchanged. Any other domain is rebuilt label by label with dots
   * between them. For example, a label that isAnsiStr rejects becomes "xn--" plus its Punycode,
   * while "abc" stays as it is.
   */
  public static final String toASCII(String aDomain)
  {
    String[] a = new String[0];
    String b = "";
    if (!isIPAddress(aDomain))
    {
      try {
        a = SBStrUtils.wideStringSplit(aDomain, '.');
        int l = (a != null ? a.length : 0) - 1;
        if (l >= 0)
        {
          int i = 0;
          do
          {
            if (!isAnsiStr(a[i])) a[i] = "xn--" + punycodeEncode(a[i]);
            i++;
          }
          while (l >= i);
        }

        l = (a != null ? a.length : 0) - 1;
        if (l >= 0)
        {
          int i = 0;
          do
          {
            b = b + a[i];
            if ((a != null ? a.length : 0) - 1 > i) b = b + ".";
            i++;
          }
          while (l >= i);
        }

        aDomain = b;
      } finally {
        String[][] aa = new String[1][];
        aa[0] = a;
        SBUtils.releaseArray(aa);
      }
    }

    return aDomain;
  }

  /**
   * Splits on dots and decodes each label that isEncoded accepts, after stringRemove with position
   * 1 and count 4. It then rejoins the labels with dots. Labels without the prefix are kept as
   * they are.
   */
  public static final String toUnicode(String aDomain) {
    String[] a = new String[0];
    String b = "";
    try {
      a = SBStrUtils.stringSplit(aDomain, '.');
      int l = (a != null ? a.length : 0) - 1;
      if (l >= 0)
      {
        int i = 0;
        do {
          if (isEncoded(a[i]))
          {
            a[i] = SBStrUtils.stringRemove(a[i], 1, 4);
            a[i] = punycodeDecode(a[i]);
          }
          i++;
        }
        while (l >= i);
      }

      l = (a != null ? a.length : 0) - 1;
      if (l >= 0)
      {
        int i = 0;
        do
        {
          b = b + a[i];
          if ((a != null ? a.length : 0) - 1 > i) b = b + ".";
          i++;
        }
        while (l >= i);
      }
    } finally {
      String[][] aa = new String[1][];
      aa[0] = a;
      SBUtils.releaseArray(aa);
    }

    return b;
  }
}
