package ObnoRix.Base;
import java.util.Date;

import org.freepascal.rtl.AnsistringClass;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Each method takes its array or string in slot 0 of a one-element array and writes the resulting
 * reference back into that slot, so the caller's variable sees any replacement.
 */
public final class SBUtils {
    

    /**
     * When true, a released array is swapped for a new empty array; when false, the caller's slot
     * keeps pointing at the array it had.
     */
    public static boolean NullizeArraysOnRelease;
    public static Class ByteArrClass;
    public static TElMemoryManager MemoryManager;

    /**
     * This overload never passes the array to MemoryManager; it only applies
     * NullizeArraysOnRelease.
     */
    public static final void releaseArray(byte[][] b, int b1) {
    	if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new byte[0];
            }
        }

    }


    /**
     * Any change of length, and any null or empty input, yields an array from MemoryManager; the
     * first min(old, new) bytes are copied. Example: old length 10, new 4 copies bytes 0..3; old
     * 3, new 8 copies 3 bytes and the other 5 positions are not written here.
     */
    public static final void setLength(byte[][] arr, int newLen, boolean saveContent) {
        int len = (arr[0] == null) ? 0 : arr[0].length;

        // a non-empty array of the requested length is kept as it is
        if ((newLen != len) || (len == 0)) {
            Object newArr = MemoryManager.acquireArray(ByteArrClass, newLen);
            // Both inputs are ints, so the minimum fits back into an int.
            int minLen = (int) min((long) len, (long) newLen);

            if ((arr[0] != null) && (minLen > 0)) {
                System.arraycopy(arr[0], 0, newArr, 0, minLen);
            }

            arr[0] = (byte[]) newArr;
        }
    }

    /**
     * Same behaviour as the three-argument overload.
     */
    public static final void setLength(byte[][] arr, int newLen) {
        int len = (arr[0] == null) ? 0 : arr[0].length;

        // a non-empty array of the requested length is kept as it is
        if ((newLen != len) || (len == 0)) {
            Object newArr = MemoryManager.acquireArray(ByteArrClass, newLen);
            int minLen = (int) min((long) len, (long) newLen);

            if ((arr[0] != null) && (minLen > 0)) {
                System.arraycopy(arr[0], 0, newArr, 0, minLen);
            }

            arr[0] = (byte[]) newArr;
        }
    }

    // summary: <p>This function returns the given array to the memory manager
    // and, when NullizeArraysOnRelease is set, replaces it with an empty one.</p>
    // returns: Nothing.
    public static final void releaseArray(byte[][] b) {
        // A null or zero-length array is left as is and never passed to MemoryManager.
        if ((b[0] != null) && (b[0].length != 0)) {
            MemoryManager.releaseArray(b[0]);
            if (NullizeArraysOnRelease) {
                b[0] = new byte[0];
            }
        }
    }


    // summary: <p>This function returns the given array to the memory manager
    // and, when NullizeArraysOnRelease is set, replaces it with an empty one.</p>
    //  -
    // parameter: Array: An array that needs to be released.
    // Parameter clean: A boolean telling to clean up the data of array <em>Array</em> or <b>false</b> otherwise.
    // Note: When this parameter is <b>true</b>, the array will be cleaned up as if it were being filled with zeroes.
    // returns: Nothing.
    public static final void releaseArray(byte[][] b, boolean clean) {
        // Null or empty arrays are ignored: nothing is cleared or released and the slot is left
        // unchanged.
        if ((b[0] != null) && (b[0].length != 0)) {
            // Clearing runs before MemoryManager.releaseArray, while this call still holds the
            // array.
            if (clean) {
                fillChar(b[0], b[0].length, (byte) 0, 0);
            }

            MemoryManager.releaseArray(b[0]);
            if (NullizeArraysOnRelease) {
                b[0] = new byte[0];
            }
        }
    }


    // summary: <p>This function sets the array length to specified value.</p>
    // Parameter Array: An array to modify the length of.
    // len: The value to set array length to.
    public static final void setLength(short[][] b, int len) {
        short[] tmp0 = b[0];
        b[0] = (short[]) system.fpc_setlength_dynarr_generic(tmp0, new short[len], false, true);
    }

    /**
     * The short, int, long, char and boolean overloads never involve MemoryManager; their flag
     * variants overwrite every element, last to first, before the optional swap.
     */
    public static final void releaseArray(short[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new short[0];
            }
        }
    }

    public static final void releaseArray(short[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = (short) 0;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new short[0];
            }
        }
    }


    public static final void releaseArray(int[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new int[0];
            }
        }
    }

    public static final void releaseArray(int[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = (int) 0;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new int[0];
            }
        }
    }

    public static final void releaseArray(int[][] b, int b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new int[0];
            }
        }
    }

    public static final void releaseArray(int[][] b, boolean b1, int b2) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = (int) 0;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new int[0];
            }
        }
    }


    public static final void releaseArray(long[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new long[0];
            }
        }
    }

    public static final void releaseArray(long[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = (long) 0;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new long[0];
            }
        }
    }


    public static final void releaseArray(byte[][][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            setLength(b, 0);
            if (NullizeArraysOnRelease) {
                b[0] = new byte[0][];
            }
        }
    }

    public static final void releaseArray(char[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new char[0];
            }
        }
    }

    public static final void releaseArray(char[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    // Wiping writes the fixed value 65 to every element rather than zero.
                    b[0][i] = (char) 65;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new char[0];
            }
        }
    }


    public static final void releaseArray(boolean[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                b[0] = new boolean[0];
            }
        }
    }

    public static final void releaseArray(boolean[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                for (int i = b[0].length - 1; i >= 0; i--) {
                    b[0][i] = false;
                }
            }
            if (NullizeArraysOnRelease) {
                b[0] = new boolean[0];
            }
        }
    }

    public static final void releaseArray(String[][] b) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (NullizeArraysOnRelease) {
                String[] tmp = new String[0];
                system.fpc_initialize_array_unicodestring(tmp, 0);
                b[0] = tmp;
            }
        }
    }

    public static final void releaseArray(String[][] b, boolean b1) {
        if ((b[0] != null) && (b[0].length != 0)) {
            if (b1) {
                int high_ = b[0].length - 1;
                // Each element goes through releaseString and ends up as "".
                for (int i = 0; i <= high_; i++) {
                    String[] tmp = new String[1];
                    system.fpc_initialize_array_unicodestring(tmp, 0);
                    tmp[0] = b[0][i];
                    releaseString(tmp, b1);
                    b[0][i] = tmp[0];
                }
            }
            // After wiping, the array is shrunk to length zero with setLength, and may then be
            // swapped again for a fresh empty array.
            String[][] tmp = new String[1][];
            system.fpc_initialize_array_dynarr(tmp, 0);
            tmp[0] = b[0];
            setLength(tmp, 0);
            b[0] = tmp[0];
            if (NullizeArraysOnRelease) {
                String[] empty = new String[0];
                system.fpc_initialize_array_unicodestring(empty, 0);
                b[0] = empty;
            }
        }
    }

    /**
     * Each slot is released on its own through releaseArray(byte[][]), b1 first, then b2.
     */
    public static final void releaseArrays(byte[][] b1, byte[][] b2) {
        byte[][] tmp = new byte[1][];
        system.fpc_initialize_array_dynarr(tmp, 0);
        tmp[0] = b1[0];
        releaseArray(tmp);
        b1[0] = tmp[0];
        byte[][] tmp1 = new byte[1][];
        system.fpc_initialize_array_dynarr(tmp1, 0);
        tmp1[0] = b2[0];
        releaseArray(tmp1);
        b2[0] = tmp1[0];
    }


    public static final void releaseString(TSBString s) {
        String[] tmp = new String[1];
        system.fpc_initialize_array_unicodestring(tmp, 0);
        tmp[0] = s.value;
        releaseString(tmp);
        s.value = tmp[0];
    }

    /**
     * Java String contents cannot be overwritten in place, so releasing only drops the reference
     * by storing "".
     */
    public static final void releaseString(String[] s) {
        s[0] = "";
    }

    /**
     * The flag has no effect; the result is the same "" as the one-argument overload.
     */
    public static final void releaseString(String[] s, boolean b1) {
        String[] tmp = new String[1];
        system.fpc_initialize_array_unicodestring(tmp, 0);
        tmp[0] = s[0];
        releaseString(tmp);
        s[0] = tmp[0];

    }


    public static final void releaseString(AnsistringClass[] s) {
        s[0] = null;
    }

    /**
     * Characters are addressed from 1 to the length, as the loop passes them to
     * fpc_ansistr_setchar; each is overwritten before the length is set to zero. A null string
     * gives a count of zero and goes straight to setLength.
     */
    public static final void releaseString(AnsistringClass[] s, boolean b1) {
        if (b1) {
            int str_len;
            if (s[0] == null) str_len = 0;
            else str_len = s[0].length();
            for (int i = 1; i <= str_len; i++) {
                s[0] = system.fpc_ansistr_setchar(s[0], i, (byte) 65);
            }
        }
        AnsistringClass[] tmp = new AnsistringClass[1];
        system.fpc_initialize_array_ansistring(tmp, 0);
        tmp[0] = s[0];
        setLength(tmp, 0);
        s[0] = tmp[0];

    }



    /**
     * Result is c1, c2, then c3; a null c3 counts as empty. Example: (1, 2, {7,8,9}) gives
     * {1,2,7,8,9}, length 5.
     */
    public static final byte[] sbConcatArrays(byte c1, byte c2, byte[] c3) {
        // Masking to 0..255 and casting back to byte keeps the same bit pattern.
        int a1 = (int)(c1 & 0xFF & 0xFF);
        int a2 = (int)(c2 & 0xFF & 0xFF);
        int len;
        byte[] b0 = new byte[0];
        if (c3 != null) {
            len = c3.length;
        } else {
            len = 0;
        }
        
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len + 2);
        b0 = b00[0];
        
        b0[0] = (byte) a1;
        b0[1] = (byte) a2;
        if (len > 0) {
            sbMove(c3, 0, b0, 2, len);
        }
        return b0;
    }



    /**
     * c1 goes at offset 0, c2 at offset 1, c3 at offset len+1. Example: c2 of length 3 and c3 of
     * length 2 give length 6, with c3 starting at index 4.
     */
    public static final byte[] sbConcatArrays(byte c1, byte[] c2, byte[] c3) {
        int a1 = (int)(c1 & 0xFF & 0xFF);
        int len;
        int len1;
        byte[] b0 = new byte[0];
        if (c2 != null) {
            len = c2.length;
        } else {
            len = 0;
        }
        if (c3 != null) {
            len1 = c3.length;
        } else {
            len1 = 0;
        }
        
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len+len1+1);
        b0 = b00[0];
        
        b0[0] = (byte) a1;
        if (len > 0) {
            sbMove(c2, 0, b0, 1, len);
        }
        if (len1 > 0) {
            sbMove(c3, 0, b0, len+1, len1);
        }
        return b0;
    }



    /**
     * c1 is followed by the two bytes at len and len+1; a null c1 gives a two-byte result.
     */
    public static final byte[] sbConcatArrays(byte[] c1, byte c2, byte c3) {
        int a1 = (int)(c2 & 0xFF & 0xFF);
        int a2 = (int)(c3 & 0xFF & 0xFF);
        int len;
        byte[] b0 = new byte[0];
        if (c1 != null) {
            len = c1.length;
        } else {
            len = 0;
        }
        
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len + 2);
        b0 = b00[0];
        
        if (len > 0) {
            sbMove(c1, 0, b0, 0, len);
        }
        b0[len] = (byte) a1;
        b0[len + 1] = (byte) a2;
        return b0;
    }


    /**
     * A null c1 gives a one-byte result holding only c2.
     */
    public static final byte[] sbConcatArrays(byte[] c1, byte c2) {
        int a1 = (int)(c2 & 0xFF & 0xFF);
        int len;
        byte[] b0 = new byte[0];
        if (c1 != null) {
            len = c1.length;
        } else {
            len = 0;
        }
        
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len + 1);
        b0 = b00[0];
        
        if (len > 0) {
            sbMove(c1, 0, b0, 0, len);
        }
        b0[len] = (byte) a1;
        return b0;
    }
    
    /**
     * c1 is placed first; a null c2 gives a one-byte result.
     */
    public static final byte[] sbConcatArrays(byte c1, byte[] c2) {
        byte[] b0 = new byte[0];
        int a1 = (int)(c1 & 0xFF & 0xFF);
        int len;
        if (c2 != null) {
            len = c2.length;
        } else {
            len = 0;
        }
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;
        setLength(b00, len + 1);
        b0 = b00[0];
        b0[0] = (byte) a1;
        if (len > 0) {
            sbMove(c2, 0, b0, 1, len);
        }
        return b0;
    }



    // summary: <p>This function concatenates several buffers into one byte array.</p>
    // parameter: Arrays: Arrays to concatenate.
    // returns: Resulting array.
    public static final byte[] sbConcatMultipleArrays(byte[][] a) {
        byte[] b0 = new byte[0];
        byte[][] b00 = new byte[1][];
        system.fpc_initialize_array_dynarr(b00, 0);
        b00[0] = b0;

        int len = 0;
        int cur = 0;

        int high_ = ( a != null ? ( a.length ) : 0) - 1;
        if (high_ >= cur) {
            // The loop runs only when high_ >= 0 and visits indexes 0..high_.
            do {
                len += ( a[cur] != null ? ( a[cur].length ) : 0);
                cur++;
            }
            while (high_ > (cur - 1));
        }

        setLength(b00, len);
        b0 = b00[0];

        int offset = 0;
        cur = 0;
        high_ = ( a != null ? ( a.length ) : 0) - 1;
        if (high_ >= cur) {
            do {
                int len1 = ( a[cur] != null ? ( a[cur].length ) : 0);
                sbMove(a[cur], 0, b0, offset, len1);
                offset += len1;
                cur++;
            }
            while (high_ > (cur - 1));
        }
        return b0;
    }


    /**
     * Free is called only when the slot holds a TObject; other values are just dropped. The slot
     * is null afterwards in every case, including when it was already null.
     */
    public static final void freeAndNil(Object[] obj) {
        if (obj[0] instanceof org.freepascal.rtl.TObject) {
            ((org.freepascal.rtl.TObject) obj[0]).Free();
        }
        obj[0] = null;
    }

    /**
     * Formats 16 random bytes as "{", a group of 8 hex digits, three groups of 4, then six 2-digit
     * pieces with no separator between them, and "}".
     */
    public static final String generateGUID() {
        String result;
        int a;
        int a2;
        int a3;
        int a4;
        int a5;
        int a6;
        int a7;
        int a8;
        int a9;
        int a10;

        byte[] ba = new byte[0];
        byte[][] bb = new byte[1][];
        system.fpc_initialize_array_dynarr(bb, 0);
        bb[0] = ba;
        setLength(bb, 16);
        ba = bb[0];
        SBRandom.sbRndGenerate(ba, 0, 16);

        // Bytes 0..3 form a big-endian int with byte 0 as the top 8 bits; the order of the OR
        // terms does not matter. The value is negative when byte 0 has its top bit set.
        a = (int)(((ba[1] & 0xFF & 0xFF) << 16) | ((ba[0] & 0xFF & 0xFF) << 24) | ((ba[2] & 0xFF & 0xFF) << 8) | (ba[3] & 0xFF & 0xFF));
        // The 0xFFFF mask keeps each of these groups to 16 bits built from two bytes, the first as
        // the high byte.
        a2 = (((ba[4] & 0xFF & 0xFF) << 8) | (ba[5] & 0xFF & 0xFF)) & 0xFFFF;
        a3 = (((ba[6] & 0xFF & 0xFF) << 8) | (ba[7] & 0xFF & 0xFF)) & 0xFFFF;
        a4 = (((ba[8] & 0xFF & 0xFF) << 8) | (ba[9] & 0xFF & 0xFF)) & 0xFFFF;
        a5 = (int)(ba[10] & 0xFF & 0xFF);
        a6 = (int)(ba[11] & 0xFF & 0xFF);
        a7 = (int)(ba[12] & 0xFF & 0xFF);
        a8 = (int)(ba[13] & 0xFF & 0xFF);
        a9 = (int)(ba[14] & 0xFF & 0xFF);
        a10 = (int)(ba[15] & 0xFF & 0xFF);

        String[] sb = new String[1];
        system.fpc_initialize_array_unicodestring(sb,0);
        sb[0] = "";
        
        String[] sb0 = new String[16];
        system.fpc_initialize_array_unicodestring(sb0,0);
        sb0[0] = "{";
        sb0[1] = intToHex(a, 8);
        sb0[2] = "-";
        sb0[3] = intToHex(a2, 4);
        sb0[4] = "-";
        sb0[5] = intToHex(a3, 4);
        sb0[6] = "-";
        sb0[7] = intToHex(a4, 4);
        sb0[8] = "-";
        sb0[9] = intToHex(a5, 2);
        sb0[10] = intToHex(a6, 2);
        sb0[11] = intToHex(a7, 2);
        sb0[12] = intToHex(a8, 2);
        sb0[13] = intToHex(a9, 2);
        sb0[14] = intToHex(a10, 2);
        sb0[15] = "}";
        
        system.fpc_unicodestr_concat_multi(sb, sb0);
        
        result = sb[0];

        return result;
    }

    public static final void setLength(Object[][] o, int a) {
        Object[] o1 = new Object[a];
        o[0] = (Object[])system.fpc_setlength_dynarr_generic(o[0], o1, false, true);
    }

    public static final void setLength(TLInt[][] a, int a1) {
        TLInt[] iA = new TLInt[a1];
        a[0] = (TLInt[])system.fpc_setlength_dynarr_generic(a[0], iA, false, true);
    }

    /**
     * New slots are filled from a TByteArrayConst prototype before the resize call.
     */
    public static final void setLength(TByteArrayConst[][] a, int a1) {
        TByteArrayConst[] o1 = a[0];
        
        TByteArrayConst[] a_ = new TByteArrayConst[a1];
        system.fpc_initialize_array_record(a_,0,new TByteArrayConst());
        a[0] = (TByteArrayConst[])system.fpc_setlength_dynarr_jrecord(o1, a_, false);
    }

    public static final void setLength(Date[][] a, int a1) {
        Date[] da = new Date[a1];
        a[0] = (Date[])system.fpc_setlength_dynarr_generic(a[0], da, false, true);
    }

    public static final void setLength(TObject[][] a, int a1) {
        TObject[] oa = new TObject[a1];
        a[0] = (TObject[])system.fpc_setlength_dynarr_generic(a[0], oa, false, true);
    }

    public static final void setLength(byte[][][] o, int a) {
        byte[][] o1 = new byte[a][];
        system.fpc_initialize_array_dynarr(o1,0);
        o[0] = (byte[][])system.fpc_setlength_dynarr_generic(o[0], o1, false, true);
    }

    public static final void setLength(boolean[][] a, int a1) {
        boolean[] ba = new boolean[a1];
        a[0] = (boolean[])system.fpc_setlength_dynarr_generic(a[0], ba, false, true);
    }

    public static final void setLength(int[][] a, int a1) {
        int[] ia = new int[a1];
        a[0] = (int[])system.fpc_setlength_dynarr_generic( a[0], ia, false, true);
    }

    public static final void setLength(int[][] a, int a1, boolean a2) {
        int[] ia = new int[a1];
        a[0] = (int[])system.fpc_setlength_dynarr_generic( a[0], ia, false, true);
    }

    public static final void setLength(String[][] a, int a1) {
        String[] sa = new String[a1];
        system.fpc_initialize_array_unicodestring(sa,0);
        a[0] = (String[])system.fpc_setlength_dynarr_generic( a[0], sa, false, true);
    }

    public static final void setLength(short[][] a, int a1, boolean a2) {
        short[] sa = new short[a1];
        a[0] = (short[])system.fpc_setlength_dynarr_generic( a[0], sa, false, true);
    }

    public static final void setLength(long[][] c, int a1) {
        long[] a = new long[a1];
        c[0] = (long[])system.fpc_setlength_dynarr_generic(c[0], a, false, true);
    }

    public static final void setLength(char[][] a, int a1) {
        char[] ca = new char[a1];
        a[0] = (char[])system.fpc_setlength_dynarr_generic(a[0], ca, false, true);
    }

    /**
     * The string is resized through a one-slot copy and the result is written back into s[0].
     */
    public static final void setLength(String[] s, int a1) {
        String[] tmp = new String[1];
        system.fpc_initialize_array_unicodestring(tmp, 0);
        tmp[0] = s[0];
        system.fpc_unicodestr_setlength(tmp, a1);
        s[0] = tmp[0];
    }

    public static final void setLength(AnsistringClass[] s, int a1) {
        AnsistringClass[] tmp = new AnsistringClass[1];
        system.fpc_initialize_array_ansistring(tmp, 0);
        tmp[0] = s[0];
        system.fpc_ansistr_setlength(tmp, a1, (short)0);
        s[0] = tmp[0];
    }


}
