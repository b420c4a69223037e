/*
 * Implements Unicode normalization (NFD, NFC, NFKD, NFKC) on UTF-16 Java strings, plus filters
 * that strip prohibited code points and bidirectional control characters. Decomposition data comes
 * from two-level page tables in SBChSUnicodeDecomposition, read by getProperty. Composition pairs
 * come from SBChSUnicodeComposition, whose entries are space-separated hex code point lists that
 * unicodeValue and hexToInt turn into text. Each normalize method runs decompositionString first,
 * which expands every code point and then orders marks by combining class; the C and KC forms then
 * pass the result through compositionString. getCharCode and getCharValue convert between a code
 * point and its one- or two-unit UTF-16 form, the scanning loops use 1-based positions with the
 * SBStrUtils substring, insert and remove helpers, and the static initializer fills the shared
 * tables that checkProhibit and checkBidi read.
 */
package ObnoRix.Base;

import org.freepascal.rtl.system;

public final class SBChSUnicode
{
  static final String SInvalidChar = "Invalid code sequence";

  /**
   * Message carried by the EElCharsetError that convertChar throws for any byte outside 0-9, A-F
   * and a-f.
   */
  static final String SNonHexChars = "String contains non-hexadecimal characters";

  /**
   * Hangul bounds are stored as 16-bit shorts, so values above 32767 wrap negative and must be
   * read with & 0xFFFF: -21504 gives 44032, the syllable base the methods below write as a
   * literal, and -10332 gives 55204, which is 44032 + 11172.
   */
  public static final short HANGUL_SBASE = -21504;

  public static final short HANGUL_LBASE = 4352;

  public static final short HANGUL_VBASE = 4449;

  public static final short HANGUL_TBASE = 4519;

  public static final byte HANGUL_LCOUNT = 19;

  public static final byte HANGUL_VCOUNT = 21;

  public static final byte HANGUL_TCOUNT = 28;

  /**
   * 21 vowels times 28 trailing slots (one of them meaning no trailing consonant) give 588
   * syllables per leading consonant; 19 leading consonants times 588 give the 11172 of
   * HANGUL_SCOUNT.
   */
  public static final short HANGUL_NCOUNT = 588;

  public static final short HANGUL_SCOUNT = 11172;

  public static final short HANGUL_S_END = -10332;

  public static final short HANGUL_L_START = 4352;

  public static final short HANGUL_L_END = 4442;

  public static final short HANGUL_V_START = 4448;

  public static final short HANGUL_V_END = 4515;

  public static final short HANGUL_T_START = 4520;

  public static final short HANGUL_T_END = 4602;

  public static final short HANGUL_L_FILLER = 4447;

  public static final short HANGUL_S_START = -21504;

  /**
   * Entry counts for the range tables: the static initializer allocates each Begin/End array with
   * this many slots, and checkProhibit's loops visit exactly that many entries.
   */
  public static final byte SurrogateCodesCount = 1;

  public static final short UnassignedCodesCount = 396;

  public static final byte DeprecatedCodesCount = 4;

  public static final byte PrivateCodesCount = 3;

  public static final byte NonCharacterCodesCount = 18;

  public static final byte BidiControlCount = 12;

  public static String[] CompatFormat;
  /**
   * Inclusive code point ranges, where Begin[i]..End[i] is one range; checkProhibit compares them
   * as unsigned 32-bit values.
   */
  public static int[] UnassignedCodesBegin;
  public static int[] UnassignedCodesEnd;
  public static int[] DeprecatedCodesBegin;
  public static int[] DeprecatedCodesEnd;
  public static int[] PrivateCodesBegin;
  public static int[] PrivateCodesEnd;
  public static int[] NonCharacterCodesBegin;
  public static int[] NonCharacterCodesEnd;
  /**
   * The twelve bidirectional formatting characters that checkBidi deletes.
   */
  public static char[] BidiControl;
  public static int SurrogateCodesBegin;
  public static int SurrogateCodesEnd;

  /**
   * Lowercases the char in element 0 in place; Character.toLowerCase(char) maps only within the
   * BMP, so a surrogate unit comes back unchanged.
   */
  public static final void wideLowerCase(char[] param_ch)
  {
    param_ch[0] = Character.toLowerCase(param_ch[0]);
  }

  public static final String wideLowerCase(String param_s)
  {
    return SBStrUtils.lowerCase(param_s);
  }

  /**
   * Maps one ASCII hex digit to its value 0-15: '0'..'9' minus 48, 'A'..'F' minus 55 (so 'C', 67,
   * gives 12) and 'a'..'f' minus 87 (so 'c', 99, also gives 12). Any other byte throws
   * EElCharsetError.
   */
  public static final byte convertChar(HexNestedVars nestedVars, byte param_ch)
  {
    // The mask treats the signed byte as an unsigned 0-255 value before the switch.
    int c = param_ch & 0xFF & 0xFF;

    switch(c) {
      case 48:
      case 49:
      case 50:
      case 51:
      case 52:
      case 53:
      case 54:
      case 55:
      case 56:
      case 57:
        c -= 48;
        c = c & 0xFF;
        break;

      case 65:
      case 66:
      case 67:
      case 68:
      case 69:
      case 70:
        c -= 55;
        c = c & 0xFF;
        break;

      case 97:
      case 98:
      case 99:
      case 100:
      case 101:
      case 102:
        c -= 87;
        c = c & 0xFF;
        break;

      default:
        throw new EElCharsetError(145409, SNonHexChars);
    }
    return ((byte)(c & 0xFF));
  }

  // Parses the hex digits at 1-based positions startIndex..endIndex and appends the code point as UTF-16
  static final void hexToInt(String param_s, int startIndex, int endIndex, char[][] result, int[] resultIdx)
  {
    HexNestedVars nestedVars = new HexNestedVars();
    int utf16 = 0;

    // Digits are accumulated most significant first, as utf16 = utf16 * 16 + digit; an empty range
    // (endIndex < startIndex) leaves 0, and one U+0000 unit is still written.
    int first = startIndex;
    int last = endIndex;
    if (last >= first) {
      int i = first - 1;
      do {
        i++;
        // charAt(i - 1) converts the 1-based position, and the char is narrowed to its low 8 bits
        // before convertChar checks it.
        utf16 = (utf16 << 4) + (convertChar(nestedVars, (byte)(param_s.charAt((int)(i - 1)) & 0xFF)) & 0xFF);
      }while (last > i);
    }

    // Values at or above 65536 need a surrogate pair. For 1F600 the offset is 0xF600, which gives
    // high 0xD800 | 0x3D = 0xD83D and low 0xDC00 | 0x200 = 0xDE00, so two slots are written and
    // resultIdx advances by 2. The caller must size result so that both slots exist.
    if (utf16 >= 65536) {
      int local1;
      local1 = utf16 - 65536;
      result[0][resultIdx[0]] = (char)((local1 >>> 10 & 0xFFFF | 0xD800) & 0xFFFF);
      resultIdx[0] += 1;
      result[0][resultIdx[0]] = (char)((local1 & 0x3FF & 0xFFFF | 0xDC00) & 0xFFFF);
      resultIdx[0] += 1; } else {
      result[0][resultIdx[0]] = ((char)utf16);
      resultIdx[0] += 1;
    }
  }

  // Converts a space-separated list of hex code points into a string
  static final String unicodeValue(String param_s) {
    // Null or empty input returns the empty string made from this zero-length array.
    char[] result = new char[0];

    if (!SBStrUtils.stringIsEmpty(param_s)) {
      char[][] dynArrCh = new char[1][]; system.fpc_initialize_array_dynarr(dynArrCh, 0);
      dynArrCh[0] = result;
      // Capacity is length / 4 * 2 chars; for example, "0041 030A" (9 chars) gets 4 slots for its
      // 2 output units.
      SBUtils.setLength(dynArrCh, (param_s == null ? 0 : param_s.length()) >>> 2 << 1);
      result = dynArrCh[0];
      // Here utf16 holds the number of UTF-16 units written so far, and hexToInt advances it
      // through the one-element array.
      int utf16 = 0;
      // index marks the 1-based start of the current token; a token ends at a space or at the last
      // character.
      int index = 1; for (int i = 1;((param_s == null) ? 0 : param_s.length()) >= i; i++) {
        if ((param_s.charAt(i - 1) == ' ') || ((param_s == null ? 0 : param_s.length()) == i)) {
          // At the final character i is bumped so that last = i - 1 still includes that character.
          // For "0041 030A", i = 5 flushes 1..4, then i = 9 becomes 10 and flushes 6..9.
          if ((param_s == null ? 0 : param_s.length()) == i) i++;
          int last = i - 1;
          try {
            char[][] dynArrCh1 = new char[1][]; system.fpc_initialize_array_dynarr(dynArrCh1, 0);
            dynArrCh1[0] = result;
            int[] utf16i = { utf16 };
            hexToInt(param_s, index, last, dynArrCh1, utf16i);
            result = dynArrCh1[0];
            utf16 = utf16i[0];
          }
          catch (Exception localException) {
            // If defaultExceptionHandler returns false, the call yields the literal string "-1";
            // if it returns true, the exception propagates.
            if (!SBUtils.defaultExceptionHandler(localException)) return "-1";
            throw localException;
          }
          index = i + 1;
        }}

      // Copies only the filled prefix, dropping the capacity left unused by the length estimate.
      StringBuilder sb = new StringBuilder(utf16);
      int k = utf16 - 1; if (k >= 0)
      {
        int j = -1;
        do
        {
          j++;
          sb.append(result[j]);
        }while (k > j);
      }
      result = sb.toString().toCharArray();
    }
    return new String(result);
  }

  /**
   * Finds the composed form of a two-code-point string by scanning composition entries 0 through
   * 1024 in order, parsing each CompositionD hex list with unicodeValue and testing it for
   * equality (result 0) against param_s. On the first match it returns the parsed CompositionC
   * entry, unless CompositionE flags that entry, in which case it returns "". It also returns ""
   * when nothing matches, and compositionString treats "" as no composition.
   */
  static final String getComposition(String param_s) {
    String str = "";
    int i = -1;
    do {
      i++;
      if (system.fpc_unicodestr_compare_equal(unicodeValue(SBChSUnicodeComposition.CompositionD[i]), param_s) == 0) {
        if (!SBChSUnicodeComposition.CompositionE[i])
          str = unicodeValue(SBChSUnicodeComposition.CompositionC[i]);
        return str; }
    }
    while (i < 1024);
    return str;
  }

  // Looks up the decomposition data; only planes 0 to 2 have tables
  static final TDecompositionProperty getProperty(int code) {
    // Whenever a plane or page has no table, the fields get the defaults set below.
    TDecompositionProperty result = new TDecompositionProperty();
    short[] arrCombClass;
    short[] arrDecompType;
    short[] arrIsComp;
    String[] arrDecompValue;
    // The low 16 bits give the position inside a plane: the high byte picks a 256-entry page and
    // the low byte picks the entry.
    int utf16 = code & 0xFFFF;

    // XOR with the sign bit makes a signed compare act as an unsigned one. -2147418112,
    // -2147352576 and -2147287040 are 65536, 131072 and 196608 with that bit flipped, so the
    // branches choose plane 0, 1, 2 or none. A negative code, such as the -1 from getCharCode,
    // lands in the no-table branch.
    long code32 = code ^ 0x80000000;
    if (code32 >= -2147418112) {
      if (code32 >= -2147352576) {
        if (code32 >= -2147287040) {
          arrCombClass = null;
          arrDecompType = null;
          arrIsComp = null;
          arrDecompValue = null;
        }
        else {
          // Subtracting 131072 rebases a plane-2 code; for example, 0x2F800 gives utf16 0xF800,
          // which is page 0xF8, entry 0x00.
          utf16 = code - 131072 & 0xFFFF;
          arrCombClass = SBChSUnicodeDecomposition.DecompositionC2[(utf16 >>> 8)];
          arrDecompType = SBChSUnicodeDecomposition.DecompositionT2[(utf16 >>> 8)];
          arrDecompValue = SBChSUnicodeDecomposition.DecompositionV2[(utf16 >>> 8)];
          arrIsComp = SBChSUnicodeDecomposition.DecompositionI2[(utf16 >>> 8)];
        }
      }
      else {
        utf16 = code - 65536 & 0xFFFF;
        arrCombClass = SBChSUnicodeDecomposition.DecompositionC1[(utf16 >>> 8)];
        arrDecompType = SBChSUnicodeDecomposition.DecompositionT1[(utf16 >>> 8)];
        arrDecompValue = SBChSUnicodeDecomposition.DecompositionV1[(utf16 >>> 8)];
        arrIsComp = SBChSUnicodeDecomposition.DecompositionI1[(utf16 >>> 8)];
      }
    }
    else {
      arrCombClass = SBChSUnicodeDecomposition.DecompositionC[(utf16 >>> 8)];
      arrDecompType = SBChSUnicodeDecomposition.DecompositionT[(utf16 >>> 8)];
      arrDecompValue = SBChSUnicodeDecomposition.DecompositionV[(utf16 >>> 8)];
      arrIsComp = SBChSUnicodeDecomposition.DecompositionI[(utf16 >>> 8)];
    }

    // A missing page gives class 0, an empty value and is_comp 0; decomp_type becomes 0 when a
    // value exists and -1 when none does, so -1 means no decomposition.
    if (arrCombClass == null)
      result.combining_class = 0;
    else {
      result.combining_class = arrCombClass[(utf16 & 0xFF & 0xFFFF)];
    }
    if (arrDecompValue == null)
      result.decomp_value = "";
    else {
      result.decomp_value = arrDecompValue[(utf16 & 0xFF & 0xFFFF)];
    }
    if (arrDecompType == null) {
      if (!SBStrUtils.stringIsEmpty(result.decomp_value))
        result.decomp_type = 0;
      else {
        result.decomp_type = -1;
      }
    }
    else result.decomp_type = arrDecompType[(utf16 & 0xFF & 0xFFFF)];

    if (arrIsComp == null)
      result.is_comp = 0;
    else {
      result.is_comp = arrIsComp[(utf16 & 0xFF & 0xFFFF)];
    }
    return result;
  }

  /**
   * Returns one code point's decomposition as text. Hangul syllables are split arithmetically.
   * Other code points use their table entry when its type is 0, or, when compat is set, any
   * positive type; otherwise the code point comes back unchanged through getCharValue. The result
   * may still decompose further, and decompositionString reprocesses it.
   */
  static final String decompositionChar(int code, boolean compat) {
    TDecompositionProperty property = new TDecompositionProperty();
    // l is the offset from the first syllable, 44032, and 11172 syllables follow it.
    int l = code - 44032;
    String result;
    if ((l >= 0) && (l < 11172)) {
      // Hangul syllable: split algorithmically into L, V and optional T jamo
      int LIndex = 4352 + l / 588;
      // For 44033 (l = 1): L = 4352 + 1 / 588 = 4352, V = 4449 + 1 / 28 = 4449 and T = 4519 + 1 =
      // 4520, giving three jamo. For l = 0, T = 4519, which means no trailing consonant and is
      // skipped below.
      int VIndex = 4449 + l % 588 / 28;
      int TIndex = 4519 + l % 28;
      result = system.fpc_uchar_to_unicodestr((char)LIndex);
      String[] arrStr1 = new String[1]; system.fpc_initialize_array_unicodestring(arrStr1, 0);
      arrStr1[0] = result;
      system.fpc_unicodestr_concat(arrStr1, result, system.fpc_uchar_to_unicodestr((char)VIndex));
      result = arrStr1[0];
      if (TIndex != 4519) {
        String[] arrStr2 = new String[1]; system.fpc_initialize_array_unicodestring(arrStr2, 0);
        arrStr2[0] = result;
        system.fpc_unicodestr_concat(arrStr2, result, system.fpc_uchar_to_unicodestr((char)TIndex));
        result = arrStr2[0];
      }
    }
    else {
      // The returned property is copied into the local record.
      getProperty(code).fpcDeepCopy(property);
      // decomp_value is a space-separated hex list, which unicodeValue converts to text.
      if ((property.decomp_type == 0) || (compat && (property.decomp_type > 0)))
        result = unicodeValue(property.decomp_value);
      else {
        result = getCharValue(code);
      }
    }
    return result;
  }

  /**
   * Fully decomposes param_s, then puts combining marks in order. The first loop replaces each
   * code point with decompositionChar's result without advancing, so inserted text is examined
   * again until every code point decomposes to itself. Throws EObnoRixError when a position starts
   * with an unpaired low surrogate.
   */
  static final String decompositionString(String param_s, boolean compat) {
    int codeNext = 0;
    TDecompositionProperty prop = new TDecompositionProperty();
    TDecompositionProperty propNext = new TDecompositionProperty();

    int index = 1;
    while ((param_s == null ? 0 : param_s.length()) >= index) {
      // Takes up to two units so that getCharCode can see a surrogate pair; index is 1-based.
      int code = getCharCode(SBStrUtils.stringSubstring(param_s, index, 2));

      if (code == -1) {
        throw new EObnoRixError("Invalid code sequence");
      }

      String decomposition = decompositionChar(code, compat);

      // Comparing the first code point tells whether decompositionChar returned the input itself
      // or a different mapping.
      if (getCharCode(decomposition) != code) {
        // Removes the one or two units of the original, then inserts the decomposition at the same
        // position, leaving index in place.
        if (code >= 65536) {
          param_s = SBStrUtils.stringRemove(param_s, index, 2);
        } else {
          param_s = SBStrUtils.stringRemove(param_s, index, 1);
        }
        param_s = SBStrUtils.stringInsert(param_s, index, decomposition);

      }
      else
      {
        index++;
        if (code >= 65536)
          index++;
      }
    }
    // Canonical ordering: swap adjacent marks whose combining classes are out of order
    index = 1;
    while ((param_s == null ? 0 : param_s.length()) >= index) {
      int code = getCharCode(SBStrUtils.stringSubstring(param_s, index, 2));

      // Stepping back one unit can land on the low half of a pair, which getCharCode reports as
      // -1; one more step reaches the high half.
      if (code == -1) {
        index--;
        code = getCharCode(SBStrUtils.stringSubstring(param_s, index, 2));
      }

      // The next code point starts 2 units later after a supplementary code and 1 unit later
      // otherwise; reaching the end means ordering is complete, so the string is returned here.
      if (code >= 65536) {
        if (index + 2 > ((param_s == null) ? 0 : param_s.length()))
          return param_s;
        codeNext = getCharCode(SBStrUtils.stringSubstring(param_s, index + 2, 2));
      }
      else {
        if (index + 1 > ((param_s == null) ? 0 : param_s.length())) {
          return param_s;
        }
        codeNext = getCharCode(SBStrUtils.stringSubstring(param_s, index + 1, 2));
      }

      getProperty(code).fpcDeepCopy(prop);
      getProperty(codeNext).fpcDeepCopy(propNext);

      // Only a next code point with a nonzero class can move, so a class-0 starter never moves
      // back past a mark. For example, with a base followed by marks of class 230 and 220, the 220
      // mark is moved ahead of the 230 mark.
      if ((propNext.combining_class < prop.combining_class) && (propNext.combining_class > 0))
      {
        // buf1 receives the one or two units of the next code point; they are removed and
        // reinserted at index, in front of the current one.
        String buf1;
        if (code >= 65536) {
          if (codeNext >= 65536) {
            buf1 = system.fpc_uchar_to_unicodestr(param_s.charAt(index + 2 - 1));
            String[] arrStr1 = new String[1]; system.fpc_initialize_array_unicodestring(arrStr1, 0);
            arrStr1[0] = buf1;
            system.fpc_unicodestr_concat(arrStr1, buf1, system.fpc_uchar_to_unicodestr(param_s.charAt(index + 3 - 1)));
            buf1 = arrStr1[0];
            param_s = SBStrUtils.stringRemove(param_s, index + 2, 2);
          } else {
            buf1 = system.fpc_uchar_to_unicodestr(param_s.charAt(index + 2 - 1));
            param_s = SBStrUtils.stringRemove(param_s, index + 2, 1);
          }
        }
        else if (codeNext >= 65536) {
          buf1 = system.fpc_uchar_to_unicodestr(param_s.charAt(index + 1 - 1));
          String[] arrStr2 = new String[1]; system.fpc_initialize_array_unicodestring(arrStr2, 0);
          arrStr2[0] = buf1;
          system.fpc_unicodestr_concat(arrStr2, buf1, system.fpc_uchar_to_unicodestr(param_s.charAt(index + 2 - 1)));
          buf1 = arrStr2[0];
          param_s = SBStrUtils.stringRemove(param_s, index + 1, 2);
        } else {
          buf1 = system.fpc_uchar_to_unicodestr(param_s.charAt(index + 1 - 1));
          param_s = SBStrUtils.stringRemove(param_s, index + 1, 1);
        }
        param_s = SBStrUtils.stringInsert(param_s, index, buf1);
        // After a swap the pair before index is checked again, as in a bubble sort; at the start
        // of the string there is no earlier pair, so the scan moves past the current code point.
        if (index > 1) {
          index--;
        } else {
          index++;
          if (code >= 65536)
            index++;
        }
      }
      else {
        index++;
        if (code >= 65536)
          index++;
      }
    }
    return param_s;
  }

  /**
   * Recomposes a decomposed string into result, appending code points and merging each into the
   * last starter when allowed. LastStarter holds the last class-0 code point appended, or the
   * latest composite, and cpStartPos holds its 1-based position in result. combLastClass holds the
   * highest class of a mark appended since that starter, and is -1 right after it. Hangul
   * syllables compose arithmetically; other pairs go through getComposition.
   */
  static final String compositionString(String param_s)
  {
    String result = "";
    TDecompositionProperty property = new TDecompositionProperty();
    TDecompositionProperty propertyPrev = new TDecompositionProperty();
    short combLastClass = -1;
    int LastStarter = -1;
    int cpStartPos = -1;

    int index = 1;
    while ((param_s == null ? 0 : param_s.length()) >= index) {
      int codeC = getCharCode(SBStrUtils.stringSubstring(param_s, index, 2));
      // propertyPrev holds the properties of the current code point, codeC.
      getProperty(codeC).fpcDeepCopy(propertyPrev);

      boolean canCompose = true;
      // A code point may join the starter only if a starter exists and its class exceeds every
      // mark seen since that starter. Right after a starter combLastClass is -1, so even a class-0
      // code point such as a Hangul vowel can join.
      if (LastStarter != -1) {
        if (propertyPrev.combining_class > combLastClass)
          canCompose = true;
        else
          canCompose = false;
      }
      else {
        canCompose = false;
      }

      if (canCompose) {
        canCompose = false;
        int l = LastStarter - 4352;

        // Hangul L + V
        if ((l >= 0) && (l < 19)) {
          // For example, LastStarter 4352 (l = 0) and vowel 4449 (v = 0) give 44032 + (0 * 21 + 0)
          // * 28 = 44032.
          int v = codeC - 4449;

          if ((v >= 0) && (v < 21))
          {
            LastStarter = 44032 + (l * 21 + v) * 28;
            // Removing at position length drops the final unit of result before the syllable is
            // appended in its place.
            result = SBStrUtils.stringRemove(result, ((result == null) ? 0 : result.length()), 1);
            String[] arrStr1 = new String[1]; system.fpc_initialize_array_unicodestring(arrStr1, 0);
            arrStr1[0] = result;
            system.fpc_unicodestr_concat(arrStr1, result, system.fpc_uchar_to_unicodestr((char)LastStarter));
            result = arrStr1[0];

            // Jamo are single units, so one step moves past the consumed vowel.
            index++;
            canCompose = true;
          }
        }
        // Hangul LV + T
        if (!canCompose)
        {
          l = LastStarter - 44032;

          // l % 28 == 0 means the syllable has no trailing consonant yet; adding t = codeC - 4519
          // supplies one, for example 44032 + (4520 - 4519) = 44033.
          if ((l >= 0) && (l < 11172) && (l % 28 == 0))
          {
            int t = codeC - 4519;

            if ((t >= 0) && (t < 28))
            {
              LastStarter += t;
              result = SBStrUtils.stringRemove(result, ((result == null) ? 0 : result.length()), 1);
              String[] arrStr2 = new String[1]; system.fpc_initialize_array_unicodestring(arrStr2, 0);
              arrStr2[0] = result;
              system.fpc_unicodestr_concat(arrStr2, result, system.fpc_uchar_to_unicodestr((char)LastStarter));
              result = arrStr2[0];

              index++;
              canCompose = true;
            }
          }
        }
        if (!canCompose)
        {
          // In the general case, a starter with class 0 and is_comp 1 is looked up together with
          // codeC as a two-code-point string.
          getProperty(LastStarter).fpcDeepCopy(property);

          if ((property.combining_class == 0) && (property.is_comp == 1)) {
            String[] arrStr3 = new String[1]; system.fpc_initialize_array_unicodestring(arrStr3, 0);
            arrStr3[0] = "";
            system.fpc_unicodestr_concat(arrStr3, getCharValue(LastStarter), getCharValue(codeC));
            String compositedValue = getComposition(arrStr3[0]);
            if ((compositedValue == null ? 0 : compositedValue.length()) != 0) {
              // The composite replaces the starter's one or two units at cpStartPos. codeC itself
              // is never appended, so advancing index drops it.
              if (LastStarter >= 65536) {
                result = SBStrUtils.stringRemove(result, cpStartPos, 2);
              } else {
                result = SBStrUtils.stringRemove(result, cpStartPos, 1);
              }
              result = SBStrUtils.stringInsert(result, cpStartPos, compositedValue);
              canCompose = true;
              // Later marks now try to compose with the composite.
              LastStarter = getCharCode(compositedValue);

              index++;
              if (codeC >= 65536) index++;
            }
          }
        }
      }

      // Code points that did not compose are appended unchanged.
      if (!canCompose) {
        String[] arrStr4 = new String[1]; system.fpc_initialize_array_unicodestring(arrStr4, 0);
        arrStr4[0] = result;
        system.fpc_unicodestr_concat(arrStr4, result, getCharValue(codeC));
        result = arrStr4[0];

        // A class-0 code point becomes the new starter and resets combLastClass. cpStartPos is its
        // first 1-based unit, which is length - 1 for a surrogate pair because both units were
        // just appended.
        if (propertyPrev.combining_class == 0) {
          combLastClass = -1;
          if (codeC >= 65536)
            cpStartPos = ((result == null) ? 0 : result.length()) - 1;
          else
            cpStartPos = (result == null ? 0 : result.length());
          LastStarter = codeC;
        }
        else if (propertyPrev.combining_class > combLastClass) {
          combLastClass = propertyPrev.combining_class;
        }

        index++;
        if (codeC >= 65536)
          index++;
      }
    }
    return result;
  }

  /**
   * Canonical decomposition only; compat false limits decompositionChar to type-0 mappings.
   */
  public static final String normalize_NFD(String param_s)
  {
    String result = decompositionString(param_s, false);
    return result;
  }

  /**
   * Canonical decomposition followed by composition.
   */
  public static final String normalize_NFC(String param_s)
  {
    String decomposed = decompositionString(param_s, false);

    String composed = compositionString(decomposed);

    String result = composed;
    return result;
  }

  /**
   * compat true also applies mappings with positive decomposition types.
   */
  public static final String normalize_NFKD(String param_s)
  {
    String result = decompositionString(param_s, true);
    return result;
  }

  /**
   * Compatibility decomposition followed by the same composition step as NFC.
   */
  public static final String normalize_NFKC(String param_s)
  {
    String decomposed = decompositionString(param_s, true);

    String composed = compositionString(decomposed);

    String result = composed;
    return result;
  }

  /**
   * Returns the code point at the start of param_s, reading a surrogate pair when present. Returns
   * -1 for null or empty input, for a leading low surrogate, and for a high surrogate followed by
   * a unit that is not a low surrogate.
   */
  public static final int getCharCode(String param_s)
  {
    int result = -1;

    if ((param_s == null ? 0 : param_s.length()) != 0) {
      char byte1 = param_s.charAt(0);
      if ((byte1 >= 55296) && (byte1 <= 57343))
      {
        if (byte1 >= 56320) {
          result = -1;
          return result;
        }

        // For example, with 0xD83D 0xDE00: (0x3D << 10) | 0x200 = 0xF600, and adding 65536 gives
        // 0x1F600.
        int H = (byte1 & 0x3FF) << 10;
        try
        {
          char byte2 = param_s.charAt(1);
          if ((byte2 >= 56320) && (byte2 <= 57343)) {
            int low = byte2 & 0x3FF;
            result = H | low;
            result += 65536;
          }
          return result;
        }
        catch (Exception localException) {
          // When a high surrogate is the last char, charAt(1) throws. If defaultExceptionHandler
          // returns true the exception propagates; otherwise execution falls through and returns
          // the high surrogate's own value.
          if (SBUtils.defaultExceptionHandler(localException)) throw localException;
        }
      }
      result = byte1;
    }
    return result;
  }

  /**
   * Inverse of getCharCode: values at or above 65536 (compared unsigned via the sign-bit XOR)
   * become a high/low surrogate pair, and smaller ones a single char. For example, 0x1F600 gives
   * 0xD83D 0xDE00, and 0x41 gives "A".
   */
  public static final String getCharValue(int UCS4CH)
  {
    String[] arrStr3;
    String result;
    if ((UCS4CH ^ 0x80000000) >= -2147418112) {
      int l1 = UCS4CH - 65536;
      String buf1 = system.fpc_uchar_to_unicodestr((char)(l1 >>> 10 & 0xFFFF | 0xD800));
      arrStr3 = new String[1]; system.fpc_initialize_array_unicodestring(arrStr3, 0);
      arrStr3[0] = buf1;
      system.fpc_unicodestr_concat(arrStr3, buf1, system.fpc_uchar_to_unicodestr((char)(l1 & 0x3FF & 0xFFFF | 0xDC00)));
      buf1 = arrStr3[0];
      result = buf1;
    } else {
      result = system.fpc_uchar_to_unicodestr((char)UCS4CH);
    }
    return result;
  }

  // Removes unassigned, deprecated, private-use, non-character and surrogate code points and U+FFFD
  public static final String checkProhibit(String param_s)
  {
    boolean findOut = false;

    int index = 1;
    while (((param_s == null) ? 0 : param_s.length()) >= index) {
      // The code point at index is tested against the range tables in order, then against the
      // surrogate range and U+FFFD, stopping at the first hit.
      int codeP = getCharCode(SBStrUtils.stringSubstring(param_s, index, 2));
      findOut = false;

      int i = -1;
      do
      {
        i++;
        // Ranges are inclusive and compared unsigned. On a hit the code point's units are removed,
        // two when it is at or above 65536 and one otherwise, and the search stops.
        if (((codeP ^ 0x80000000) >= (UnassignedCodesBegin[i] ^ 0x80000000)) && ((codeP ^ 0x80000000) <= (UnassignedCodesEnd[i] ^ 0x80000000)))
        {
          if ((codeP ^ 0x80000000) >= -2147418112) {
              param_s = SBStrUtils.stringRemove(param_s, index, 2);
          } else {
              param_s = SBStrUtils.stringRemove(param_s, index, 1);
          }
          findOut = true;
        }
        if (findOut) break;
      }
      while (i < 395);

      if (!findOut) {
        i = -1;
        do
        {
          i++;
          if (((codeP ^ 0x80000000) >= (DeprecatedCodesBegin[i] ^ 0x80000000)) && ((codeP ^ 0x80000000) <= (DeprecatedCodesEnd[i] ^ 0x80000000)))
          {
            if ((codeP ^ 0x80000000) >= -2147418112) {
              param_s = SBStrUtils.stringRemove(param_s, index, 2);
            } else {
              param_s = SBStrUtils.stringRemove(param_s, index, 1);
            }
            findOut = true;
          }
          if (findOut) break;
        }
        while (i < 3);
      }

      if (!findOut) {
        i = -1;
        do
        {
          i++;
          if (((codeP ^ 0x80000000) >= (PrivateCodesBegin[i] ^ 0x80000000)) && ((codeP ^ 0x80000000) <= (PrivateCodesEnd[i] ^ 0x80000000)))
          {
            if ((codeP ^ 0x80000000) >= -2147418112) {
              param_s = SBStrUtils.stringRemove(param_s, index, 2);
            } else {
              param_s = SBStrUtils.stringRemove(param_s, index, 1);
            }
            findOut = true;
          }
          if (findOut) break;
        }
        while (i < 2);
      }

      if (!findOut) {
        i = -1;
        do
        {
          i++;
          if (((codeP ^ 0x80000000) >= (NonCharacterCodesBegin[i] ^ 0x80000000)) && ((codeP ^ 0x80000000) <= (NonCharacterCodesEnd[i] ^ 0x80000000)))
          {
            if ((codeP ^ 0x80000000) >= -2147418112) {
              param_s = SBStrUtils.stringRemove(param_s, index, 2);
            } else {
              param_s = SBStrUtils.stringRemove(param_s, index, 1);
            }
            findOut = true;
          }
          if (findOut) break;
        }
        while (i < 17);
      }

      if (!findOut) {
        if (((codeP ^ 0x80000000) >= (SurrogateCodesBegin ^ 0x80000000)) && ((codeP ^ 0x80000000) <= (SurrogateCodesEnd ^ 0x80000000)))
        {
          if ((codeP ^ 0x80000000) >= -2147418112) {
            param_s = SBStrUtils.stringRemove(param_s, index, 2);
          } else {
            param_s = SBStrUtils.stringRemove(param_s, index, 1);
          }
          findOut = true;
        }
      }

      if (!findOut) {
        // U+FFFD (65533) is a single BMP unit, so one unit is removed.
        if (codeP == 65533) {
          param_s = SBStrUtils.stringRemove(param_s, index, 1);
          findOut = true;
        }

      }

      // index advances only when nothing was removed; after a removal the following code point has
      // shifted into index and is checked next.
      if (!findOut) {
        index++;
        if ((codeP ^ 0x80000000) >= -2147418112)
          index++;
      }
    }
    return param_s;
  }

  /**
   * Deletes every occurrence of the twelve BidiControl characters by comparing single UTF-16
   * units, which suffices because all twelve are BMP characters. After a removal index is
   * decremented, so the loop's increment re-examines the char that shifted into the same position.
   */
  public static final String checkBidi(String param_s)
  {
    int index = 1;
    while (((param_s == null) ? 0 : param_s.length()) >= index) {
      int bidiIdx = -1;
      boolean textRemoved = false;
      do {
        bidiIdx++;
        if (param_s.charAt(index - 1) == BidiControl[bidiIdx]) {
          textRemoved = true;
          param_s = SBStrUtils.stringRemove(param_s, index, 1);
          index--;
        }
        if (textRemoved) break;
      }while (bidiIdx < 11);
      index++;
    }
    return param_s;
  }

  private static final void SBCHSUNICODE_$$_finalize_implicit()
  {
  }

  /**
   * Allocates the tables at the sizes given by the count constants and fills them once, when the
   * class is loaded.
   */
  static
  {
    String[] arrStr = new String[16]; system.fpc_initialize_array_unicodestring(arrStr, 0);
    CompatFormat = arrStr;
    UnassignedCodesBegin = new int[396];
    UnassignedCodesEnd = new int[396];
    DeprecatedCodesBegin = new int[4];
    DeprecatedCodesEnd = new int[4];
    PrivateCodesBegin = new int[3];
    PrivateCodesEnd = new int[3];
    NonCharacterCodesBegin = new int[18];
    NonCharacterCodesEnd = new int[18];
    BidiControl = new char[12];
    // One description per compatibility formatting tag, indexed 0 to 15.
    CompatFormat[0] = "A font variant (e.g. a blackletter form).";
    CompatFormat[1] = "A no-break version of a space or hyphen.";
    CompatFormat[2] = "An initial presentation form (Arabic).";
    CompatFormat[3] = "A medial presentation form (Arabic).";
    CompatFormat[4] = "A final presentation form (Arabic).";
    CompatFormat[5] = "An isolated presentation form (Arabic).";
    CompatFormat[6] = "An encircled form.";
    CompatFormat[7] = "A superscript form.";
    CompatFormat[8] = "A subscript form.";
    CompatFormat[9] = "A vertical layout presentation form.";
    CompatFormat[10] = "A wide (or zenkaku) compatibility character.";
    CompatFormat[11] = "A narrow (or hankaku) compatibility character.";
    CompatFormat[12] = "A small variant form (CNS compatibility).";
    CompatFormat[13] = "A CJK squared font variant.";
    CompatFormat[14] = "A vulgar fraction form.";
    CompatFormat[15] = "Otherwise unspecified compatibility character.";

    // Each range table is filled through the runtime's cardinal-array helper with exactly its
    // declared number of entries.
    system.fpc_tcon_cardinal_array_from_string("", UnassignedCodesBegin, 0, 396);

    system.fpc_tcon_cardinal_array_from_string("", UnassignedCodesEnd, 0, 396);

    system.fpc_tcon_cardinal_array_from_string("", DeprecatedCodesBegin, 0, 4);
    system.fpc_tcon_cardinal_array_from_string("", DeprecatedCodesEnd, 0, 4);
    system.fpc_tcon_cardinal_array_from_string("", PrivateCodesBegin, 0, 3);
    system.fpc_tcon_cardinal_array_from_string("", PrivateCodesEnd, 0, 3);
    system.fpc_tcon_cardinal_array_from_string("", NonCharacterCodesBegin, 0, 18);
    system.fpc_tcon_cardinal_array_from_string("", NonCharacterCodesEnd, 0, 18);
    // The whole UTF-16 surrogate block, 0xD800 to 0xDFFF, as a single range.
    SurrogateCodesBegin = 55296;
    SurrogateCodesEnd = 57343;
    // The left-to-right and right-to-left marks, the Arabic letter mark, the embedding and
    // override controls U+202A to U+202E, and the isolate controls U+2066 to U+2069.
    BidiControl[0] = '\u200E';
    BidiControl[1] = '\u200F';
    BidiControl[2] = '\u061C';
    BidiControl[3] = '\u202A';
    BidiControl[4] = '\u202B';
    BidiControl[5] = '\u202C';
    BidiControl[6] = '\u202D';
    BidiControl[7] = '\u202E';
    BidiControl[8] = '\u2066';
    BidiControl[9] = '\u2067';
    BidiControl[10] = '\u2068';
    BidiControl[11] = '\u2069';
  }
}
