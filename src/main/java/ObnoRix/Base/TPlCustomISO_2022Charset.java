/*
 * Encodes and decodes text by switching among several sub-charsets, each bound to one of up to 16
 * groups, using designation, locking-shift and single-shift byte strings that subclasses supply
 * through the overridable getters. On output, convertFromUCS picks a charset that can take the
 * code and writes the designation and shift bytes it needs. It records the choice in FGroups,
 * FActive, FActiveGroup and FActiveIndex. On input, convertToUCS and convertBufferToUCS first try
 * to match those byte strings, updating the same state, and otherwise hand the bytes to
 * FNextActive. initGroups runs at each line start so charsets without a designation sequence are
 * preselected, and writeLineEnd shifts back to group 0.
 */
package ObnoRix.Base;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;

public class TPlCustomISO_2022Charset extends TPlMixedCharset {
  public static void fpc_init_typed_consts_helper() {}

  private static final class CreateNoArgsProc extends FpcBaseProcVarType {
    public CreateNoArgsProc() {}

    public CreateNoArgsProc(Object object, String name, Class<?>[] argTypes) {
      super(object, name, argTypes);
    }

    public CreateNoArgsProc(TMethod proc) {
      super(proc);
    }

    public final TPlCustomISO_2022Charset invoke() {
      return (TPlCustomISO_2022Charset) invokeObjectFunc(new Object[] {});
    }
  }

  private static final class CreateIntProc extends FpcBaseProcVarType {
    public CreateIntProc() {}

    public CreateIntProc(Object object, String name, Class<?>[] argTypes) {
      super(object, name, argTypes);
    }

    public CreateIntProc(TMethod proc) {
      super(proc);
    }

    public final TPlCustomISO_2022Charset invoke(int sourceSize) {
      return (TPlCustomISO_2022Charset) invokeObjectFunc(new Object[] {sourceSize});
    }
  }

  private static final class CreateBoolProc extends FpcBaseProcVarType {
    public CreateBoolProc() {}

    public CreateBoolProc(Object object, String name, Class<?>[] argTypes) {
      super(object, name, argTypes);
    }

    public CreateBoolProc(TMethod proc) {
      super(proc);
    }

    public final TPlCustomISO_2022Charset invoke(boolean allowDestCharLoss) {
      return (TPlCustomISO_2022Charset) invokeObjectFunc(new Object[] {allowDestCharLoss});
    }
  }

  /**
   * Maps each group number to the charset currently designated into it, with null meaning none;
   * getCharsetGroup results index it directly, so a group number of 16 or more would throw.
   */
  protected TPlCharset[] FGroups = new TPlCharset[16];

  protected int FGroupsCount;

  /**
   * Group whose shift is in effect; it is -1 while a fresh designation still needs its shift
   * written, and 0 after writeLineEnd.
   */
  protected int FActiveGroup;

  /**
   * Index into FCharsets of the active charset; the no-argument constructor starts it at -1.
   */
  protected int FActiveIndex;

  /**
   * Charset used for output and locked in for input; writeLineEnd sets it to null so the next
   * convertFromUCS searches the charsets again.
   */
  protected TPlCharset FActive;

  /**
   * Charset that decodes the next character; it differs from FActive only right after a single
   * shift.
   */
  protected TPlCharset FNextActive;

  static {
    fpc_init_typed_consts_helper();
  }

  /**
   * Zero here; the no-argument constructor stores the override's value in FGroupsCount, which
   * bounds the slot clearing in initGroups and the shift-string search in both decoders.
   */
  protected int getGroupsCount() {
    return 0;
  }

  /**
   * An empty result marks a charset that needs no escape, which initGroups preselects for its
   * group.
   */
  protected byte[] getCharsetDesignationString(int charsetIndex) {
    return SBUtils.emptyArray();
  }

  /**
   * Calls abstractError here, so every path that designates or decodes a charset relies on a
   * subclass mapping each charset index to its group.
   */
  protected int getCharsetGroup(int charsetIndex) {
    SBChSConvBase.abstractError(getClass().getName(), "GetCharsetGroup");
    return -1;
  }

  protected byte[] getGroupShiftString(int groupIndex) {
    SBChSConvBase.abstractError(getClass().getName(), "GetGroupShiftString");
    return SBUtils.emptyArray();
  }

  /**
   * Empty means the group has no single shift, so convertFromUCS must lock the group in through
   * getGroupShiftString instead.
   */
  protected byte[] getGroupSingleShiftString(int groupIndex) {
    return SBUtils.emptyArray();
  }

  /**
   * Clears the first FGroupsCount slots, then walks the charsets in index order so the
   * lowest-indexed charset with an empty designation claims each group; if charsets 1 and 3 both
   * sit in group 2 without designations, slot 2 gets charset 1.
   */
  protected final void initGroups() {
    int i;
    i = 0;
    int lastGroup = FGroupsCount - 1;
    if (lastGroup >= i) {
      do {
        FGroups[i] = null;
        i++;
      } while (i <= lastGroup);
    }

    // charsets that need no designation sequence are preselected for their groups
    i = 0;
    int lastCharset = FCount - 1;
    if (lastCharset >= i) {
      do {
        byte[] designation = getCharsetDesignationString(i);
        if (((designation != null) ? designation.length : 0) == 0) {
          if (FGroups[getCharsetGroup(i)] == null) {
            FGroups[getCharsetGroup(i)] = FCharsets[i];
          }
        }

        i++;
      } while (i <= lastCharset);
    }
  }

  @Override
  public void reset() {
    // Makes charset 0 active for both output and input; FActiveGroup, FActiveIndex and FGroups
    // keep their values.
    super.reset();
    FActive = FCharsets[0];
    FNextActive = FActive;
  }

  @Override
  public int writeLineBegin() {
    // Reinitialising the groups drops designations made on the previous line, so the first use of
    // such a charset writes its designation again.
    initGroups();
    return super.writeLineBegin();
  }

  @Override
  public int writeLineEnd() {
    byte[] str;
    str = SBUtils.emptyArray();
    // Only when a group other than 0 is shifted in; clearing FActive afterwards makes the next
    // convertFromUCS search the charsets from index 0.
    if (FActiveGroup != 0) {
      str = getGroupShiftString(0);
      writeString(SBUtils.ansiStringOfBytes(str));
      FActiveGroup = 0;
      FActiveIndex = 0;
      FActive = null;
    }

    int result;
    result = super.writeLineEnd();
    SBUtils.releaseArray(new byte[][] {str});
    return result;
  }

  public TPlCustomISO_2022Charset() {
    FGroupsCount = getGroupsCount();
    initGroups();
    FActiveGroup = 0;
    FActiveIndex = -1;
    FActive = FCharsets[0];
    FNextActive = FActive;
  }

  public TPlCustomISO_2022Charset(boolean allowDestCharLoss) {
    // Passes the flag to the parent only; the group fields keep their Java defaults, so FActive is
    // null.
    super(allowDestCharLoss);
  }

  public TPlCustomISO_2022Charset(int sourceSize) {
    super(sourceSize);
  }

  protected static boolean allowSerializationData(
      Class cl) {
    return TPlMixedCharset.allowSerializationData(cl);
  }

  protected static boolean allowSerializationData__fpcvirtualclassmethod__(
      Class cl) {
    return TPlMixedCharset.allowSerializationData__fpcvirtualclassmethod__(cl);
  }

  public static TPlCustomISO_2022Charset create(
      Class cl) {
    // Builds a procedure variable from cl, the method name create__fpcvirtualclassmethod__ and the
    // parameter types, copies it into p, then returns what invoking p yields.
    CreateNoArgsProc p = new CreateNoArgsProc();
    ((CreateNoArgsProc)
            new CreateNoArgsProc(cl, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class}))
        .fpcDeepCopy(p);
    return p.invoke();
  }

  public static TPlCustomISO_2022Charset create(
      Class cl, int sourceSize) {
    // Same pattern as the no-argument create, with sourceSize passed to invoke.
    CreateIntProc p = new CreateIntProc();
    ((CreateIntProc)
            new CreateIntProc(
                cl, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, int.class}))
        .fpcDeepCopy(p);
    return p.invoke(sourceSize);
  }

  public static TPlCustomISO_2022Charset create(
      Class cl,
      boolean allowDestCharLoss) {
    // Same pattern as the no-argument create, with allowDestCharLoss passed to invoke.
    CreateBoolProc p = new CreateBoolProc();
    ((CreateBoolProc)
            new CreateBoolProc(
                cl, "create__fpcvirtualclassmethod__", new Class<?>[] {Class.class, boolean.class}))
        .fpcDeepCopy(p);
    return p.invoke(allowDestCharLoss);
  }

  public static TPlCustomISO_2022Charset create__fpcvirtualclassmethod__(
      Class cl) {
    // Each create__fpcvirtualclassmethod__ overload builds this class with the matching
    // constructor, ignoring cl.
    return new TPlCustomISO_2022Charset();
  }

  public static TPlCustomISO_2022Charset create__fpcvirtualclassmethod__(
      Class cl, int sourceSize) {
    return new TPlCustomISO_2022Charset(sourceSize);
  }

  public static TPlCustomISO_2022Charset create__fpcvirtualclassmethod__(
      Class cl,
      boolean allowDestCharLoss) {
    return new TPlCustomISO_2022Charset(allowDestCharLoss);
  }

  @Override
  public int convertFromUCS(int sourceSize) {
    int result;
    byte[] str;
    str = SBUtils.emptyArray();
    byte[] str2;
    str2 = SBUtils.emptyArray();

    int groupNum;
    int charsetIndex;
    groupNum = FActiveGroup;
    charsetIndex = FActiveIndex;
    int c2;
    c2 = 0;
    TPlCharset charset;
    charset = FActive;
    // Staying on the active charset when it can take the code writes no escape bytes, and groupNum
    // and charsetIndex keep the active values.
    if (charset != null ? charset.canConvert(sourceSize) : false) {
      charset = FActive;
    } else {
      charset = null;
      // Otherwise the lowest-indexed charset that can convert the code is taken; if none can,
      // charset stays null and the result is -1.
      int cur = 0;
      int charsetCount = FCount;
      if (charsetCount > cur) {
        while (!(FCharsets[cur].canConvert(sourceSize))) {
          cur++;
          if (charsetCount == cur) {
            break;
          }
        }

        if (charsetCount > cur) {
          charsetIndex = cur;
          groupNum = getCharsetGroup(charsetIndex);
          charset = FCharsets[charsetIndex];
        }
      }
    }

    if (charset != null) {
      TPlCharset prevActive = FActive;
      int prevGroup = FActiveGroup;
      int prevIndex = FActiveIndex;
      // A charset not yet designated into its group gets its designation string written first, and
      // that length counts toward the result.
      if (FGroups[groupNum] != charset) {
        str = getCharsetDesignationString(charsetIndex);
        writeString(SBUtils.ansiStringOfBytes(str));
        FActive = charset;
        byte[] shiftStr = getGroupShiftString(groupNum);
        // A group with neither a locking nor a single shift is active as soon as it is designated;
        // otherwise FActiveGroup becomes -1 so the next block always writes a shift.
        if (((shiftStr != null) ? shiftStr.length : 0) == 0) {
          byte[] singleShiftStr = getGroupSingleShiftString(groupNum);
          if (((singleShiftStr != null) ? singleShiftStr.length : 0) == 0) {
            FActiveGroup = groupNum;
          } else {
            FActiveGroup = -1;
          }
        } else {
          FActiveGroup = -1;
        }

        FActiveIndex = charsetIndex;
        FGroups[groupNum] = charset;
        c2 += (str != null) ? str.length : 0;
      }

      if (FActiveGroup != groupNum) {
        str2 = getGroupSingleShiftString(groupNum);
        str = getGroupShiftString(groupNum);
        if (((str != null) ? str.length : 0) == 0) {
          // A single shift covers this character only, so the previous charset, group and index
          // are restored while FGroups keeps the designation; the next character from the same
          // charset then needs only the single shift again.
          if (((str2 != null) ? str2.length : 0) > 0) {
            writeString(SBUtils.ansiStringOfBytes(str2));
            c2 += (str2 != null) ? str2.length : 0;
            FActive = prevActive;
            FActiveGroup = prevGroup;
            FActiveIndex = prevIndex;
          } else {
            writeString(SBUtils.ansiStringOfBytes(str));
            FActive = charset;
            FActiveGroup = groupNum;
            FActiveIndex = charsetIndex;
            FGroups[groupNum] = charset;
            c2 += (str != null) ? str.length : 0;
          }
        } else {
          // A locking shift stays in effect, so the charset becomes active for the characters that
          // follow.
          writeString(SBUtils.ansiStringOfBytes(str));
          FActive = charset;
          FActiveGroup = groupNum;
          FActiveIndex = charsetIndex;
          FGroups[groupNum] = charset;
          c2 += (str != null) ? str.length : 0;
        }
      }

      // The result sums the escape bytes and the inner charset's result: a 3-byte designation, a
      // 1-byte locking shift and an inner result of 2 give 6.
      c2 += charset.convertFromUCS(sourceSize);
      result = c2;
    } else {
      result = -1;
    }

    SBUtils.releaseArrays(new byte[][] {str}, new byte[][] {str2});
    return result;
  }

  @Override
  public int convertToUCS(TElStream encoded, int[] ucs) {
    int result;
    byte[] str;
    str = SBUtils.emptyArray();
    ucs[0] = 0;
    // 65533 is the Unicode replacement character, returned unless an escape match or the inner
    // charset sets another value.
    ucs[0] = 65533;

    result = 0;
    // Designations are tried first, in charset order, and the first match wins: it designates and
    // locks in that charset, returns the sequence length and sets ucs to 65535 to mark a consumed
    // escape.
    for (int index = 0; index < FCount; index++) {
      str = getCharsetDesignationString(index);
      if (getBuffer().checkString(encoded, SBUtils.ansiStringOfBytes(str), 0)) {
        FGroups[getCharsetGroup(index)] = FCharsets[index];
        FActive = FCharsets[index];
        FNextActive = FActive;
        ucs[0] = 65535;
        result = (str != null) ? str.length : 0;
        break;
      }
    }

    if (result == 0) {
      // Within each group the locking shift is tried before the single shift; a single shift
      // changes only FNextActive, so it governs just the next decoded character.
      for (int group = 0; group < FGroupsCount; group++) {
        str = getGroupShiftString(group);
        if (getBuffer().checkString(encoded, SBUtils.ansiStringOfBytes(str), 0)) {
          ucs[0] = 65535;
          FActive = FGroups[group];
          FNextActive = FActive;
          result = (str != null) ? str.length : 0;
          break;
        }

        str = getGroupSingleShiftString(group);
        if (getBuffer().checkString(encoded, SBUtils.ansiStringOfBytes(str), 0)) {
          ucs[0] = 65535;
          FNextActive = FGroups[group];
          result = (str != null) ? str.length : 0;
          break;
        }
      }
    }

    // no escape sequence found: the current charset decodes the character
    if (result == 0) {
      int[] ucsRef = new int[1];
      result = FNextActive.convertToUCS(encoded, ucsRef);
      ucs[0] = ucsRef[0];
      // Falling back to FActive after one character is what limits a single shift to exactly one
      // character.
      if (FActive != FNextActive) {
        FNextActive = FActive;
      }
    }

    SBUtils.releaseArray(new byte[][] {str});
    return result;
  }

  /**
   * Compares searchFor byte by byte with Buffer from Offset and is true only when every byte
   * matches; null or empty searchFor gives false. Buffer must hold Offset plus searchFor's length
   * bytes. With Offset 0 over bytes 1B 28 42, searchFor 1B 28 matches because i reaches 2, its
   * length.
   */
  public static final boolean checkBufferString(BufferScanState scanState, byte[] searchFor) {
    int i;
    boolean result;
    result = false;
    if (((searchFor != null) ? searchFor.length : 0) > 0) {
      i = 0;
      if (((searchFor != null) ? searchFor.length : 0) - 1 >= i) {
        do {
          if (((int) scanState.Buffer[scanState.Offset + i] & 0xff & 0xff)
              != ((int) searchFor[i] & 0xff & 0xff)) {
            break;
          }
          i++;
        } while (((searchFor != null) ? searchFor.length : 0) - 1 >= i);
      }

      result = (((searchFor != null) ? searchFor.length : 0) == i);
    }

    return result;
  }

  @Override
  public int convertBufferToUCS(
      byte[] srcBuffer, int srcOffset, int maxLen, boolean removeBytes, int[] ucs) {
    int result;
    // scanState is never advanced, so every candidate is compared at srcOffset.
    BufferScanState scanState = new BufferScanState();
    scanState.Offset = srcOffset;
    scanState.Buffer = srcBuffer;
    byte[] str;
    str = SBUtils.emptyArray();
    ucs[0] = 0;
    ucs[0] = 65533;

    result = 0;
    for (int index = 0; index < FCount; index++) {
      str = getCharsetDesignationString(index);
      // A candidate longer than maxLen is skipped, so a sequence only matches when enough bytes
      // are available; as in convertToUCS, the first matching designation wins.
      if (((str != null) ? str.length : 0) <= maxLen && checkBufferString(scanState, str)) {
        FGroups[getCharsetGroup(index)] = FCharsets[index];
        FActive = FCharsets[index];
        FNextActive = FActive;
        ucs[0] = 65535;
        result = (str != null) ? str.length : 0;
        break;
      }
    }

    if (result == 0) {
      for (int group = 0; group < FGroupsCount; group++) {
        str = getGroupShiftString(group);
        // Same length guard; within each group the locking shift is tried before the single shift.
        if (((str != null) ? str.length : 0) <= maxLen && checkBufferString(scanState, str)) {
          ucs[0] = 65535;
          FActive = FGroups[group];
          FNextActive = FActive;
          result = (str != null) ? str.length : 0;
          break;
        }

        str = getGroupSingleShiftString(group);
        if (((str != null) ? str.length : 0) <= maxLen && checkBufferString(scanState, str)) {
          ucs[0] = 65535;
          FNextActive = FGroups[group];
          result = (str != null) ? str.length : 0;
          break;
        }
      }
    }

    // no escape sequence found: the current charset decodes the character
    if (result == 0) {
      int[] ucsRef = new int[1];
      // removeBytes reaches only the inner decoder; a matched escape returns its length without
      // it.
      result =
          FNextActive.convertBufferToUCS(
              scanState.Buffer, scanState.Offset, maxLen, removeBytes, ucsRef);
      ucs[0] = ucsRef[0];
      // Restoring FNextActive ends a single shift after one character, as in convertToUCS.
      if (FActive != FNextActive) {
        FNextActive = FActive;
      }
    }

    SBUtils.releaseArray(new byte[][] {str});
    return result;
  }
}
