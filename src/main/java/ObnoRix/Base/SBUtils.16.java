package ObnoRix.Base;

import java.util.Date;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.system;

public final class SBUtils {
    public static boolean ArrayListHasSort;

    /**
     * Prints the bytes from PtrOffset as two-digit hex values separated by single spaces. For
     * example {0x0A, 0xFF} gives "0A FF". A null or empty buffer gives "".
     */
    public static final String hexDump(byte[] MemBuff, int PtrOffset, int Len) {
        // offset and length are compared as unsigned values
        if ((0x80000000 ^ (MemBuff == null ? 0 : MemBuff.length)) < (0x80000000 ^ PtrOffset)) {
            // An offset past the end is clamped to the buffer length, which leaves zero bytes to
            // print.
            PtrOffset = MemBuff == null ? 0 : MemBuff.length;
        }
        // Len 0, or a Len longer than the bytes left after PtrOffset, means dump everything from
        // PtrOffset to the end. Both sides are widened to long so the check is unsigned.
        if (Len == 0 || (Len & 0xFFFFFFFFL) > ((MemBuff == null ? 0 : MemBuff.length) & 0xFFFFFFFFL) - (PtrOffset & 0xFFFFFFFFL)) {
            Len = (MemBuff == null ? 0 : MemBuff.length) - PtrOffset;
        }
        String result = "";
        if (Len != 0) {
            // stop is the inclusive index of the last byte.
            int stop = Len + PtrOffset - 1;
            if (stop >= PtrOffset) {
                int i = PtrOffset - 1;
                do {
                    i++;
                    // The separator goes before every byte except the first, so the result has no
                    // leading or trailing space.
                    if ((result == null ? 0 : result.length()) != 0) {
                        String[] rpct1 = new String[1];
                        system.fpc_initialize_array_unicodestring(rpct1, 0);
                        rpct1[0] = result;
                        system.fpc_unicodestr_concat(rpct1, result, " ");
                        result = rpct1[0];
                    }
                    String[] rpct2 = new String[1];
                    system.fpc_initialize_array_unicodestring(rpct2, 0);
                    rpct2[0] = result;
                    system.fpc_unicodestr_concat(rpct2, result,
                            intToHex(MemBuff[i] & 255, 2));
                    result = rpct2[0];
                } while (stop > i);
            }
        }
        return result;
    }

    /**
     * Multi-line dump with 16 bytes per line. Every line ends in "\r\n", and a '-' replaces the
     * space between the 8th and 9th byte. When CutcheckSign is set, each line also gets a
     * character column. Offset and length are clamped the same way as in the three-argument
     * overload.
     */
    public static final String hexDump(byte[] MemBuff, int PtrOffset, int Len, boolean CutcheckSign) {
        if ((0x80000000 ^ PtrOffset) > (0x80000000 ^ (MemBuff == null ? 0 : MemBuff.length))) {
            PtrOffset = MemBuff == null ? 0 : MemBuff.length;
        }

        StringBuilder out = new StringBuilder();

        if (Len == 0 || (Len & 0xFFFFFFFFL) > ((MemBuff == null ? 0 : MemBuff.length) & 0xFFFFFFFFL) - (PtrOffset & 0xFFFFFFFFL)) {
            Len = (MemBuff == null ? 0 : MemBuff.length) - PtrOffset;
        }

        if (Len != 0) {
            String utf8Chunk;
            int i = -1;
            int ascData = 0;
            // index of the last 16-byte line
            int lines = Len / 16 + ((Len % 16) != 0 ? 1 : 0) - 1;

            // The condition holds for every int, so the loop ends only through the break below.
            // Example: Len = 20 gives lines = 20/16 + 1 - 1 = 1, so two lines are printed, with 16
            // bytes and then 4.
            while ((0x80000000 ^ lines) >= Integer.MIN_VALUE) {
                i++;
                String s1 = "";
                utf8Chunk = "";

                int j = 0;
                do {
                    // j counts bytes within the current line, from 1 to 16. ascData counts bytes
                    // from PtrOffset across all lines and ends the last, short line when it
                    // reaches Len.
                    j++;

                    if ((s1 == null ? 0 : s1.length()) != 0) {
                        // j == 9 is the first byte of the second half of the line.
                        if (j != 9) {
                            String[] rpct1 = new String[1];
                            system.fpc_initialize_array_unicodestring(rpct1, 0);
                            rpct1[0] = s1;
                            system.fpc_unicodestr_concat(rpct1, s1, " ");
                            s1 = rpct1[0];
                        } else {
                            String[] rpct1 = new String[1];
                            system.fpc_initialize_array_unicodestring(rpct1, 0);
                            rpct1[0] = s1;
                            system.fpc_unicodestr_concat(rpct1, s1, "-");
                            s1 = rpct1[0];
                        }
                    }

                    int bit8Byte = MemBuff[PtrOffset + ascData] & 0xFF;
                    String[] rpct1 = new String[1];
                    system.fpc_initialize_array_unicodestring(rpct1, 0);
                    rpct1[0] = s1;
                    system.fpc_unicodestr_concat(rpct1, s1, intToHex(bit8Byte, 2));
                    s1 = rpct1[0];

                    if (CutcheckSign) {
                        // In the character column, bytes below 0x1F print as '.' and every other
                        // byte is converted to a single character.
                        if ((MemBuff[PtrOffset + ascData] & 0xFF) < 0x1F) {
                            String[] rpct2 = new String[1];
                            system.fpc_initialize_array_unicodestring(rpct2, 0);
                            rpct2[0] = utf8Chunk;
                            system.fpc_unicodestr_concat(rpct2, utf8Chunk, ".");
                            utf8Chunk = rpct2[0];
                        } else {
                            String[] rpct2 = new String[1];
                            system.fpc_initialize_array_unicodestring(rpct2, 0);
                            rpct2[0] = utf8Chunk;
                            system.fpc_unicodestr_concat(rpct2, utf8Chunk,
                                    system.fpc_char_to_unicodestr((byte) (MemBuff[PtrOffset + ascData] & 0xFF)));
                            utf8Chunk = rpct2[0];
                        }
                    }

                    ascData++;
                } while (Len != ascData && (0x80000000 ^ j) < 0x80000010);

                if (CutcheckSign) {
                    // A full line of hex is 16*2 + 15 = 47 characters, so the character column
                    // starts after at least 3 spaces and lines up at column 50. Shorter last lines
                    // get more padding.
                    int padLen = 50;
                    if (s1 != null) {
                        padLen -= s1.length();
                    }

                    out.append(s1).append(stringOfChar((char) 32, padLen)).append(utf8Chunk).append("\r\n");
                } else {
                    out.append(s1).append("\r\n");
                }

                // i is the index of the line just written. The loop stops once it reaches lines,
                // compared as unsigned values.
                if ((0x80000000 ^ lines) <= (0x80000000 ^ i)) {
                    break;
                }
            }
        }

        return out.toString();
    }

    /**
     * The Date constructor takes the year minus 1900 and a 0-based month, so Year 1900 and Month 1
     * become 0 and 0. Fields are read in the default time zone. MSec does not enter the result,
     * which has whole-second precision.
     */
    public static final Date sbEncodeDateTime(int Year, int Month, int Day, int Hour, int Min, int Sec, int MSec) {
        Date d = new java.util.Date((Year - 1900), (Month - 1), Day, Hour, Min, Sec);
        return d;
    }

    public static final boolean sbSameDateTime(Date Date1, Date Date2) {
        return Date1.compareTo(Date2) == 0;
    }

    public static final boolean sbSameDate(Date Date1, Date Date2) {
        // Two values count as the same date when the integer parts of their dateTimeToOADate
        // values match.
        return Math.floor(dateTimeToOADate(Date2)) == Math.floor(dateTimeToOADate(Date1));
    }

    /**
     * Compares only the local hour, minute and second. Milliseconds and the date are ignored.
     */
    public static final boolean sbSameTime(Date Date1, Date Date2) {
        return (Date1.getHours() == Date2.getHours()) && (Date1.getMinutes() == Date2.getMinutes())
                && (Date1.getSeconds() == Date2.getSeconds());
    }

    /**
     * Reads up to Len bytes, or until end of stream if Len is 0, in chunks of at most 65536. A
     * read error for which defaultExceptionHandler returns false is treated as end of stream, and
     * the bytes read so far are returned.
     */
    public static final byte[] streamToBuffer(java.io.InputStream Input, int Len) {
        try {
            byte[] Buffer = new byte[0];
            byte[] Tmp = new byte[0];
            byte[][] holder = new byte[1][];
            system.fpc_initialize_array_dynarr(holder, 0);
            holder[0] = Buffer;
            setLength(holder, 0);
            Buffer = holder[0];
            byte[][] holder2 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder2, 0);
            holder2[0] = Tmp;
            setLength(holder2, 65536, false);
            Tmp = holder2[0];
            if (Len == 0) {
                Len = Integer.MAX_VALUE;
            }
            int i = 0;
            int RealLen = 0;
            // A read that returns 0 bytes does not end the loop. Only -1 or an exhausted Len does.
            while (Len > 0 && i != -1) {
                try {
                    i = Input.read(Tmp, 0, (int) min(Len, (long) (Tmp == null ? 0 : Tmp.length)));
                } catch (Exception E) {
                    if (defaultExceptionHandler(E)) {
                        throw E;
                    } else {
                        i = -1;
                    }
                }
                if (i > 0) {
                    byte[][] holder3 = new byte[1][];
                    system.fpc_initialize_array_dynarr(holder3, 0);
                    holder3[0] = Buffer;
                    // The result grows by exactly the bytes read, so its length always equals
                    // RealLen.
                    setLength(holder3, (Buffer == null ? 0 : Buffer.length) + i);
                    Buffer = holder3[0];
                    sbMove(Tmp, 0, Buffer, RealLen, i, false);
                    Len -= i;
                    RealLen += i;
                }
            }

            return Buffer;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final int getLength(TSBString Str) {
        return Str.value == null ? 0 : Str.value.length();
    }

    /**
     * The dateTimeAdd* methods return null for a null Date. They add in the default-zone calendar,
     * so adding days or hours keeps calendar rules such as month lengths and DST.
     */
    public static final Date dateTimeAddMillis(Date Date, int MSec) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.MILLISECOND, MSec);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddDays(Date Date, int Days) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.DAY_OF_MONTH, Days);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddHours(Date Date, int Hours) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.HOUR_OF_DAY, Hours);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddMinutes(Date Date, int Minutes) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.MINUTE, Minutes);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddSeconds(Date Date, int Seconds) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.SECOND, Seconds);
            Result = c.getTime();
        }

        return Result;
    }

    public static final Date dateTimeAddYears(Date Date, int Years) {
        Date Result = null;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            c.add(java.util.Calendar.YEAR, Years);
            Result = c.getTime();
        }

        return Result;
    }

    public static final boolean dateTimeAfter(Date Date1, Date Date2) {
        // Returns false for the same reference or a null Date1. A non-null Date1 with a null Date2
        // reaches Date.after(null), which throws.
        return Date1 == Date2 || Date1 == null ? false : Date1.after(Date2);
    }

    public static final boolean dateTimeBefore(Date Date1, Date Date2) {
        // A null Date1 counts as before any non-null Date2.
        return Date2 == Date1 ? false : Date1 == null ? true : Date1.before(Date2);
    }

    public static final Date dateTimeClone(Date Date) {
        return Date == null ? null : (Date) (Date.clone());
    }

    public static final int dateTimeCompare(Date Date1, Date Date2) {
        // Null sorts before any non-null date. Two nulls compare equal.
        return Date2 == Date1 ? 0 : Date1 == null ? -1 : Date1.compareTo(Date2);
    }

    public static final boolean dateTimeEquals(Date Date1, Date Date2) {
        return Date2 == Date1 ? true : Date1 == null ? false : Date1.equals(Date2);
    }

    /**
     * Returns the 0-based Calendar month, where January is 0. A null Date also yields 0.
     */
    public static final int dateTimeGetMonth(Date Date) {
        int Result = 0;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            Result = c.get(java.util.Calendar.MONTH);
        }

        return Result;
    }

    public static final int dateTimeGetYear(Date Date) {
        int Result = 0;

        if (Date != null) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(Date);
            Result = c.get(java.util.Calendar.YEAR);
        }

        return Result;
    }

    public static final boolean dateTimeIsLeapYear(int Year) {
        // Gregorian rule: 1900 is not a leap year, 2000 is. A null Date passes year 0 here, which
        // counts as a leap year.
        return (Year % 4 == 0) && (Year % 100 != 0 || Year % 400 == 0);
    }

    public static final boolean dateTimeIsLeapYear(Date Date) {
        return dateTimeIsLeapYear(dateTimeGetYear(Date));
    }

    public static final Date dateTimeNow() {
        return new Date();
    }

    public static final String dateTimeToString(Date Date) {
        // Formats only the date part, in the default locale and style.
        java.text.DateFormat df = java.text.DateFormat.getDateInstance();
        return df.format(Date);
    }

    /**
     * Shifts the current instant back by the local zone and DST offsets, so formatting it in the
     * local zone shows UTC wall-clock time. With a +2h zone the result is 2 hours earlier.
     */
    public static final Date dateTimeUtcNow() {
        java.util.Calendar cal = java.util.Calendar.getInstance();
        java.util.Date date = cal.getTime();
        long milliDiff = cal.get(java.util.Calendar.DST_OFFSET);
        long milliDiff1 = cal.get(java.util.Calendar.ZONE_OFFSET);
        date.setTime(date.getTime() - milliDiff1 - milliDiff);
        return date;
    }

    public static final AnsistringClass ansiStringOfBytes(byte[] Buffer) {
        AnsistringClass result = null;
        int i;
        AnsistringClass[] holder = new AnsistringClass[1];
        system.fpc_initialize_array_ansistring(holder, 0);
        holder[0] = result;
        setLength(holder, Buffer == null ? 0 : Buffer.length);
        result = holder[0];
        for (i = 0; i <= (Buffer == null ? 0 : Buffer.length) - 1; i++) {
            // Ansistring positions are 1-based, so byte i goes to position i + 1.
            result = system.fpc_ansistr_setchar(result, i + 1, (byte) (Buffer[i] & 255));
        }
        return result;
    }

    public static final byte[] createByteArrayConst(AnsistringClass ConstStr) {
        return bytesOfAnsiString(ConstStr);
    }

    public static final AnsistringClass ansiStringOfString(String S) {
        AnsistringClass result = null;
        byte[] Buff = bytesOfString(S);
        result = ansiStringOfBytes(Buff);
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = Buff;
        releaseArray(holder);
        Buff = holder[0];
        return result;
    }

    public static final String stringOfAnsiString(AnsistringClass S) {
        String result = "";
        byte[] Buff = null;
        String holder = system.fpc_ansistr_to_unicodestr(S);
        // An empty ansistring yields "" without converting any bytes.
        if ((holder == null ? 0 : holder.length()) != 0) {
            Buff = bytesOfAnsiString(S);
            result = stringOfBytes(Buff);
            byte[][] holder1 = new byte[1][];
            system.fpc_initialize_array_dynarr(holder1, 0);
            holder1[0] = Buff;
            releaseArray(holder1);
            Buff = holder1[0];
        }
        return result;
    }

    public static final byte[] bytesOfAnsiString(AnsistringClass S) {
        byte[] result = new byte[0];
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, S == null ? 0 : S.length());
        result = holder[0];
        // The source index is 1 because ansistring positions start at 1.
        sbMove(S, 1, result, 0, S == null ? 0 : S.length());
        return result;
    }

    /**
     * The getBytes* methods produce big-endian bytes. For example 0x01020304 gives {01, 02, 03,
     * 04}.
     */
    public static final byte[] getBytes64(long Value) {
        byte[] result = new byte[0];
        long FVal = Value;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, 8);
        result = holder[0];
        result[0] = (byte) ((int) (FVal >>> 56) & 0xFF);
        result[1] = (byte) ((int) (FVal >>> 48) & 0xFF);
        result[2] = (byte) ((int) (FVal >>> 40) & 0xFF);
        result[3] = (byte) ((int) (FVal >>> 32) & 0xFF);
        result[4] = (byte) ((int) (FVal >>> 24) & 0xFF);
        result[5] = (byte) ((int) (FVal >>> 16) & 0xFF);
        result[6] = (byte) ((int) (FVal >>> 8) & 0xFF);
        result[7] = (byte) ((int) FVal & 0xFF);
        return result;
    }

    public static final byte[] getBytes32(int Value) {
        byte[] result = new byte[0];
        int FVal = Value;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, 4);
        result = holder[0];
        result[0] = (byte) (FVal >>> 24 & 0xFF);
        result[1] = (byte) (FVal >>> 16 & 0xFF);
        result[2] = (byte) (FVal >>> 8 & 0xFF);
        result[3] = (byte) (FVal & 0xFF);
        return result;
    }

    public static final byte[] getBytes16(short Value) {
        byte[] result = new byte[0];
        int FVal = Value & 0xFFFF;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, 2);
        result = holder[0];
        result[0] = (byte) (FVal >>> 8 & 0xFF);
        result[1] = (byte) (FVal & 0xFF);
        return result;
    }

    public static final byte[] getBytes8(byte Value) {
        byte[] result = new byte[0];
        int FVal = Value & 0xFF;
        byte[][] holder = new byte[1][];
        system.fpc_initialize_array_dynarr(holder, 0);
        holder[0] = result;
        setLength(holder, 1);
        result = holder[0];
        result[0] = (byte) (FVal);
        return result;
    }

    /**
     * Buffer[0] is written in place. If fewer than 8 bytes remain after Offset,
     * EElOutOfBoundsError is thrown and nothing is written. A null Buffer[0] counts as length 0.
     */
    public static final void getBytes64(long Value, byte[][] Buffer, int Offset) {
        if (Offset + 8 > (Buffer[0] == null ? 0 : Buffer[0].length)) {
            throw (EElOutOfBoundsError)(new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", Offset, ((Offset + 8) - 1), (Buffer[0] == null ? 0 : Buffer[0].length) - 1));
        }
        long FVal = Value;
        Buffer[0][Offset] = (byte) ((int) (FVal >>> 56) & 0xFF);
        Buffer[0][Offset + 1] = (byte) ((int) (FVal >>> 48) & 0xFF);
        Buffer[0][Offset + 2] = (byte) ((int) (FVal >>> 40) & 0xFF);
        Buffer[0][Offset + 3] = (byte) ((int) (FVal >>> 32) & 0xFF);
        Buffer[0][Offset + 4] = (byte) ((int) (FVal >>> 24) & 0xFF);
        Buffer[0][Offset + 5] = (byte) ((int) (FVal >>> 16) & 0xFF);
        Buffer[0][Offset + 6] = (byte) ((int) (FVal >>> 8) & 0xFF);
        Buffer[0][Offset + 7] = (byte) ((int) FVal & 0xFF);
    }

    public static final void getBytes32(int Value, byte[][] Buffer, int Offset) {
        if (Offset + 4 > (Buffer[0] == null ? 0 : Buffer[0].length)) {
            throw (EElOutOfBoundsError)(new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", Offset, ((Offset + 4) - 1), (Buffer[0] == null ? 0 : Buffer[0].length) - 1));
        }
        int FVal = Value;
        Buffer[0][Offset] = (byte) (FVal >>> 24 & 0xFF);
        Buffer[0][Offset + 1] = (byte) (FVal >>> 16 & 0xFF);
        Buffer[0][Offset + 2] = (byte) (FVal >>> 8 & 0xFF);
        Buffer[0][Offset + 3] = (byte) (FVal & 0xFF);
    }

    /**
     * Only the low 16 bits are stored, high byte first.
     */
    public static final void getBytes16(short Value, byte[][] Buffer, int Offset) {
        int FVal = Value & 0xFFFF;
        if (Offset + 2 > (Buffer[0] == null ? 0 : Buffer[0].length)) {
            throw (EElOutOfBoundsError)(new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", Offset, ((Offset + 2) - 1), (Buffer[0] == null ? 0 : Buffer[0].length) - 1));
        }
        Buffer[0][Offset] = (byte) (FVal >>> 8 & 0xFF);
        Buffer[0][Offset + 1] = (byte) (FVal & 0xFF);
    }

    public static final void getBytes8(byte Value, byte[][] Buffer, int Offset) {
        int FVal = Value & 0xFF;
        if (Offset + 1 > (Buffer[0] == null ? 0 : Buffer[0].length)) {
            throw (EElOutOfBoundsError)(new EElOutOfBoundsError(0, "Array index %d is out of bounds [0, %d]", Offset, (Buffer[0] == null ? 0 : Buffer[0].length) - 1));
        }
        Buffer[0][Offset] = (byte) (FVal);
    }


    public static final int constLength(TByteArrayConst tbac) {
        TByteArrayConst dest = new TByteArrayConst();
        tbac.fpcDeepCopy(dest);
        return dest.Data == null ? 0 : dest.Data.length;
    }

    /**
     * Sets ArrayListHasSort when the runtime ArrayList has a public sort method. The flag is only
     * ever set to true here, never cleared.
     */
    static final void initializeArrayListHasSort() {
        java.lang.Class arrayListClass = null;
        try {
            arrayListClass = java.lang.Class.forName("java.util.ArrayList");
        } catch (ClassNotFoundException E) {
            throw rethrow(E);
        }
        if (arrayListClass != null) {
            java.lang.reflect.Method[] methods = arrayListClass.getMethods();
            for (int I = 0; I <= (methods == null ? 0 : methods.length) - 1; I++) {
                if ("sort".equals(methods[I].getName())) {
                    ArrayListHasSort = true;
                    break;
                }
            }
        }

    }

    public static final void createAndRegisterProcessingUnit(SBUtilsFpcNestedVars nestedVars,
                                                             int Idx, Class<? extends TElSwSBaseProcessingUnit> Kind) {
        TElSwSBaseProcessingUnit tPU = TElSwSBaseProcessingUnit.create(Kind);
        // The unit is registered before it is stored at Idx in G_SwSProcessingUnits.
        registerGlobalObject(tPU);
        G_SwSProcessingUnits.setItem(Idx, tPU);
    }

    private static final void sbUtilsFinalize() {
    }

    static ArrayList G_SwSProcessingUnits;
}
