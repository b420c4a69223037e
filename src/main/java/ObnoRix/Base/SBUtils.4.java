package ObnoRix.Base;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Static helpers for byte arrays, big-endian integer packing and digest hex strings. A null array
 * counts as length 0 throughout. One-element arrays such as dst and pos0 serve as in/out
 * parameters, and the caller reads element 0 back.
 */
public final class SBUtils {

    public static final byte[] cloneArray(byte[] source) {
        byte[][] tempArray0;
        byte[] result0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        // A null source is treated as empty and gives a new zero-length array.
        int length0 = ((source != null) ? source.length : 0);
        if (length0 != 0) {
            int length1 = ((source != null) ? source.length : 0);
            setLength(tempArray0, length1);
            result0 = tempArray0[0];
            length0 = ((source != null) ? source.length : 0);
            if (length0 > 0) {
                sbMove(source, 0, result0, 0, ((source != null) ? source.length : 0));
            }
        } else {
            setLength(tempArray0, 0);
            result0 = tempArray0[0];
        }
        return result0;
    }

    public static final byte[] cloneArray(byte[] source, int offset0, int count0) {
        byte[][] tempArray0;
        byte[] result0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        // A zero count returns an empty array before the offset is checked, so any offset is
        // accepted in that case.
        if (count0 != 0) {
            // offset0 equal to the length is allowed and yields an empty copy.
            if ((offset0 < 0) || (((source != null) ? source.length : 0) < offset0)) {
                throw new EElOutOfBoundsError(0, "Range start %d is out of array bounds [0, %d]", offset0, ((source != null) ? source.length : 0) - 1);
            }
            // The count is clamped to what remains. With length 10, offset 7 and count 5, 3 bytes
            // are copied.
            if (((source != null) ? source.length : 0) - offset0 < count0) {
                count0 = ((source != null) ? source.length : 0) - offset0;
            }
            setLength(tempArray0, count0);
            result0 = tempArray0[0];
            if (count0 > 0) {
                sbMove(source, offset0, result0, 0, count0);
            }
        } else {
            setLength(tempArray0, 0);
            result0 = tempArray0[0];
        }
        return result0;
    }

    public static final byte[] cloneArray(TByteArrayConst source) {
        byte[][] tempArray0;
        byte[] result0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        // source itself must not be null. Only a null Data is treated as empty.
        int length0 = ((source.Data != null) ? source.Data.length : 0);
        if (length0 != 0) {
            int length1 = ((source.Data != null) ? source.Data.length : 0);
            setLength(tempArray0, length1);
            result0 = tempArray0[0];
            length0 = ((source.Data != null) ? source.Data.length : 0);
            if (length0 > 0) {
                sbMove(source.Data, 0, result0, 0, ((source.Data != null) ? source.Data.length : 0));
            }
        } else {
            setLength(tempArray0, 0);
            result0 = tempArray0[0];
        }
        return result0;
    }

    public static final int[] cloneArray(int[] source) {
        int[][] tempArray0;
        int[] result0;
        tempArray0 = new int[1][];
        tempArray0[0] = new int[0];
        // Element-by-element copy. A null source gives an empty array.
        setLength(tempArray0, ((source != null) ? source.length : 0));
        result0 = tempArray0[0];
        for (int index = 0, last = ((result0 != null) ? result0.length : 0) - 1; index <= last; index++) {
            result0[index] = source[index];
        }
        return result0;
    }

    public static final int[] cloneArray(int[] source, boolean fullCopy0) {
        int[][] tempArray0;
        int[] result0;
        tempArray0 = new int[1][];
        tempArray0[0] = new int[0];
        int template0 = 0;
        setLength(tempArray0, ((source != null) ? source.length : 0), false);
        result0 = tempArray0[0];
        for (int index = 0, last = ((result0 != null) ? result0.length : 0) - 1; index <= last; index++) {
            template0 = source[index];
            result0[index] = template0;
        }
        return result0;
    }

    public static final String[] cloneArray(String[] source) {
        String[][] tempArray0;
        String[] result0;
        tempArray0 = new String[1][];
        tempArray0[0] = new String[0];
        // Only references are copied, so the String objects are shared with source.
        setLength(tempArray0, ((source != null) ? source.length : 0));
        result0 = tempArray0[0];
        for (int index = 0, last = ((result0 != null) ? result0.length : 0) - 1; index <= last; index++) {
            result0[index] = source[index];
        }
        return result0;
    }

    public static final boolean arrayEndsWith(byte[] buf0, byte[] subbuf0) {
        boolean result0;
        result0 = false;
        int bufLen0 = ((buf0 != null) ? buf0.length : 0);
        int subBufLen0 = ((subbuf0 != null) ? subbuf0.length : 0);
        if (bufLen0 >= subBufLen0) {
            // An empty or null suffix matches any buffer, including an empty one.
            if (subBufLen0 <= 0) {
                result0 = true;
            } else {
                // Compares the last subBufLen0 bytes. Buffer 01 02 03 and suffix 02 03 are
                // compared from offset 1.
                result0 = compareMem(buf0, bufLen0 - subBufLen0, subbuf0, 0, subBufLen0);
            }
        }
        return result0;
    }

    public static final void swapUInt16(short value0, byte[][] dst) {
        int value1;
        byte[][] tempArray0;
        // The mask makes a negative short count as its unsigned 16-bit value.
        value1 = value0 & 0xffff;
        // A dst[0] of any length other than 2 is resized to 2 through setLength. The caller must
        // read dst[0] again afterwards rather than keep the old reference.
        if (((dst[0] != null) ? dst[0].length : 0) != 2) {
            tempArray0 = new byte[1][];
            tempArray0[0] = dst[0];
            setLength(tempArray0, 2);
            dst[0] = tempArray0[0];
        }
        // Written big-endian, so 0x1234 becomes 12 34.
        dst[0][0] = (byte)((value1 >>> 8) & 0xff);
        dst[0][1] = (byte)(value1 & 0xff);
    }

    public static final void swapUInt16(short value0, byte[][] dst, int[] pos0) {
        int value1;
        value1 = value0 & 0xffff;
        // Unlike the two-argument form, this one never resizes. dst[0] must already hold two bytes
        // from pos0[0], and pos0[0] advances by 2 so calls can be chained.
        if ((pos0[0] < 0) || (pos0[0] + 2 > ((dst[0] != null) ? dst[0].length : 0))) {
            throw new EObnoRixError("Array index is out of bounds");
        }
        dst[0][pos0[0]] = (byte)((value1 >>> 8) & 0xff);
        dst[0][pos0[0] + 1] = (byte)(value1 & 0xff);
        pos0[0] = pos0[0] + 2;
    }

    public static final short swapUInt16(byte[] buffer, int offset0) {
        short result0;
        result0 = 0;
        // unsigned comparison of the range end against the length
        if (Integer.compareUnsigned(offset0 + 2, ((buffer != null) ? buffer.length : 0)) > 0) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", offset0, offset0 + 1, ((buffer != null) ? buffer.length : 0));
        }
        // Big-endian read, so bytes 12 34 give 0x1234. Values from 0x8000 up come back negative in
        // the short.
        result0 = (short)((((buffer[offset0] & 0xff) << 8) | (buffer[offset0 + 1] & 0xff)) & 0xffff);
        return result0;
    }

    public static final void swapUInt32(int value0, byte[][] dst) {
        byte[][] tempArray0;
        int value1;
        value1 = value0;
        // Same resizing rule as the 16-bit form, with a 4-byte target.
        if (((dst[0] != null) ? dst[0].length : 0) != 4) {
            tempArray0 = new byte[1][];
            tempArray0[0] = dst[0];
            setLength(tempArray0, 4);
            dst[0] = tempArray0[0];
        }
        // Big-endian, so 0x01020304 is written as 01 02 03 04.
        dst[0][0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (int)((int)(((byte)24))))))) & (0xff));
        dst[0][1] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (int)((int)(((byte)16))))))) & (0xff));
        dst[0][2] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (byte)8)))) & (0xff));
        dst[0][3] = (byte)(((int)(value1)) & (0xff));
    }

    public static final void swapUInt32(int value0, byte[][] dst, int[] pos0) {
        int value1;
        value1 = value0;
        // Needs four bytes from pos0[0]. pos0[0] advances by 4 after the write.
        if ((pos0[0] < 0) || (pos0[0] + 4 > ((dst[0] != null) ? dst[0].length : 0))) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", pos0[0], pos0[0] + 3, ((dst[0] != null) ? dst[0].length : 0) - 1);
        }
        dst[0][pos0[0]] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (int)((int)(((byte)24))))))) & (0xff));
        dst[0][(pos0[0]) + 1 + 0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (int)((int)(((byte)16))))))) & (0xff));
        dst[0][(pos0[0]) + 2 + 0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value1 >>> (byte)8)))) & (0xff));
        dst[0][(pos0[0]) + 3 + 0] = (byte)(((int)(value1)) & (0xff));
        pos0[0] = pos0[0] + 4;
    }

    public static final int swapUInt32(byte[] buffer, int offset0) {
        int result0;
        result0 = 0;
        // unsigned comparison of the range end against the length
        if (Integer.compareUnsigned(offset0 + 4, ((buffer != null) ? buffer.length : 0)) > 0) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", offset0, offset0 + 3, ((buffer != null) ? buffer.length : 0));
        }
        // Big-endian read of four bytes, so bytes 01 02 03 04 give 0x01020304.
        result0 = ((buffer[offset0] & 0xff) << 24) | ((buffer[offset0 + 1] & 0xff) << 16) | ((buffer[offset0 + 2] & 0xff) << 8) | (buffer[offset0 + 3] & 0xff);
        return result0;
    }

    public static final long swapInt64(long value) {
        long result0;
        result0 = 0L;
        // The low 32 bits, passed through swapUInt32, become the high half, and the high 32 bits
        // become the low half. toUnsignedLong keeps the low half from sign-extending over the high
        // one.
        result0 = java.lang.Integer.toUnsignedLong((int)((swapUInt32((int)(((value & 0xFFFFFFFF))))))) << (int)((int)(((byte)32)))| java.lang.Integer.toUnsignedLong((int)((swapUInt32((int)((value >>> (int)((int)(((byte)32))))))))) & 0xFFFFFFFF;
        return result0;
    }

    public static final long swapInt64(byte[] bytes0, int offset0) {
        long result0;
        result0 = 0L;
        // Reads eight bytes from offset0 as one big-endian value, with the first four bytes as the
        // high half. Bytes 01 02 03 04 05 06 07 08 yield 0x0102030405060708. Each swapUInt32 call
        // checks its own bounds, so fewer than eight remaining bytes throws.
        result0 = java.lang.Integer.toUnsignedLong((int)((swapUInt32(bytes0, offset0)))) << (int)((int)(((byte)32)))| java.lang.Integer.toUnsignedLong((int)((swapUInt32(bytes0, (offset0) + 4)))) & 0xFFFFFFFF;
        return result0;
    }

    public static final byte[] swapSomeInt(int value0) {
        byte[] result0;
        byte[][] tempArray0;
        result0 = new byte[0];
        // Picks the fewest big-endian bytes that hold the value. 0x012345 gives 01 23 45, 256
        // gives 01 00, and 0 gives 00. Negative values pass no comparison and come out as one byte
        // holding the low 8 bits.
        if (value0 > 16777215) {
            tempArray0 = new byte[1][];
            tempArray0[0] = new byte[0];
            setLength(tempArray0, 4);
            result0 = tempArray0[0];
            result0[0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (int)((int)(((byte)24))))))) & (0xff));
            result0[1] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (int)((int)(((byte)16))))))) & (0xff));
            result0[2] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (byte)8)))) & (0xff));
            result0[3] = (byte)(((int)(value0)) & (0xff));
        } else if (value0 > 65535) {
            tempArray0 = new byte[1][];
            tempArray0[0] = new byte[0];
            setLength(tempArray0, 3);
            result0 = tempArray0[0];
            result0[0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (int)((int)(((byte)16))))))) & (0xff));
            result0[1] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (byte)8)))) & (0xff));
            result0[2] = (byte)(((int)(value0)) & (0xff));
        } else if (value0 > 255) {
            tempArray0 = new byte[1][];
            tempArray0[0] = new byte[0];
            setLength(tempArray0, 2);
            result0 = tempArray0[0];
            result0[0] = (byte)(((int)(java.lang.Byte.toUnsignedInt((byte)(value0 >>> (byte)8)))) & (0xff));
            result0[1] = (byte)(((int)(value0)) & (0xff));
        } else {
            tempArray0 = new byte[1][];
            tempArray0[0] = new byte[0];
            setLength(tempArray0, 1);
            result0 = tempArray0[0];
            result0[0] = (byte)(((int)(value0)) & (0xff));
        }
        return result0;
    }

    public static final byte[] rotateInteger(byte[] data0) {
        byte[] result0;
        byte[][] tempArray0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        int length0 = ((data0 != null) ? data0.length : 0);
        setLength(tempArray0, length0);
        result0 = tempArray0[0];
        // Reverses the byte order, so 01 02 03 becomes 03 02 01. A null input gives an empty
        // array.
        for (int index = 0; index <= length0 - 1; index++) {
            result0[index] = (byte)(((int)(data0[(length0 - index - 1) + 0])) & (0xff));
        }
        return result0;
    }

    public static final byte[] trimZeros(byte[] data0) {
        byte[] result0;
        byte[] arr0;
        arr0 = data0;
        int readOffset0 = 0;
        // Only leading zero bytes are skipped. Zeros inside or at the end stay.
        while ((readOffset0 < ((arr0 != null) ? arr0.length : 0)) && ((arr0[readOffset0] & 0xFF) == 0)) {
            readOffset0 = readOffset0 + 1;
        }
        // An all-zero or null input leaves a count of 0, which cloneArray turns into an empty
        // array.
        result0 = cloneArray(arr0, readOffset0, ((arr0 != null) ? arr0.length : 0) - readOffset0);
        return result0;
    }

    public static final byte[] zeroArray(int size0) {
        byte[] result0;
        byte[][] tempArray0;
        tempArray0 = new byte[1][];
        tempArray0[0] = new byte[0];
        setLength(tempArray0, size0);
        result0 = tempArray0[0];
        fillChar(result0, size0, (byte)0, 0);
        return result0;
    }

    public static final byte[] subArray(byte[] buffer, int offset0, int size0) {
        byte[] result0;
        byte[][] tempArray0;
        result0 = new byte[0];
        // Only a negative offset throws. An offset past the end makes the clamped size negative,
        // and an empty array is returned.
        if (offset0 < 0) {
            throw new EElOutOfBoundsError(0, "Range [%d, %d] is out of array bounds [0, %d]", offset0, size0 + offset0 - 1, ((buffer != null) ? buffer.length : 0) - 1);
        }
        // The size is clamped to what remains. With length 10, offset 8 and size 5, 2 bytes are
        // copied.
        size0 = (int)(min((long)size0, (long)(((buffer != null) ? buffer.length : 0) - offset0)));
        if (size0 <= 0) {
            tempArray0 = new byte[1][];
            tempArray0[0] = result0;
            setLength(tempArray0, 0);
            result0 = tempArray0[0];
        } else {
            tempArray0 = new byte[1][];
            tempArray0[0] = result0;
            setLength(tempArray0, size0);
            result0 = tempArray0[0];
            sbMove(buffer, offset0, result0, 0, size0);
        }
        return result0;
    }

    public static final void swapObjectReferences(TObject[] p1, TObject[] p2) {
        TObject tmp0;
        // Each argument is a one-element array acting as a variable reference, and the swap
        // exchanges their single slots.
        tmp0 = p1[0];
        p1[0] = p2[0];
        p2[0] = tmp0;
    }

    public static final boolean strToDigest128(String str, TMessageDigest128 dgst) {
        boolean result0;
        int i0;
        String[] s0;
        String part0;
        int tmp0;
        int tmp1;
        result0 = false;
        // Any length other than exactly 32, null included, is refused before dgst is touched.
        if (((str == null) ? 0 : str.length()) != 32) {
            return result0;
        }
        i0 = 0;
        while (true) {
            // stringSubstring takes a 1-based start. Word i covers characters 8*i+1 to 8*i+8, so
            // word 0 starts at 1 and word 3 at 25.
            part0 = SBStrUtils.stringSubstring(str, (i0 << 3) + 1, 8);
            try {
                s0 = new String[1];
                s0[0] = "";
                system.fpc_unicodestr_concat(s0, "$", part0);
                // Each eight-character group gets a "$" prefix before strToInt, and the parsed
                // number goes through swapInt32 before it is stored.
                tmp0 = swapInt32(SBStrUtils.strToInt(s0[0]));
                switch ((int)i0) {
                    case 0: {
                        dgst.A = tmp0;
                    } break;
                    case 1: {
                        dgst.B = tmp0;
                    } break;
                    case 2: {
                        dgst.C = tmp0;
                    } break;
                    case 3: {
                        dgst.D = tmp0;
                    } break;
                    default: break;
                }
            } catch (java.lang.Exception e) {
                if (defaultExceptionHandler(e)) {
                    throw e;
                }
                // Fields assigned in earlier passes stay in dgst, so a false result can leave it
                // partly overwritten.
                return false;
            }
            // The old index is tested after the increment, so the loop runs exactly four passes,
            // for indices 0 to 3.
            tmp1 = i0;
            i0 = i0 + 1;
            if (tmp1 >= 3) {
                break;
            }
        }
        result0 = true;
        return result0;
    }

    public static final boolean strToDigest160(String str, TMessageDigest160 dgst) {
        boolean result0;
        int i0;
        String[] s0;
        String part0;
        int tmp0;
        int tmp1;
        result0 = false;
        // Same rule at 40 characters, for five eight-character words A to E.
        if (((str == null) ? 0 : str.length()) != 40) {
            return result0;
        }
        i0 = 0;
        while (true) {
            part0 = SBStrUtils.stringSubstring(str, (i0 << 3) + 1, 8);
            try {
                s0 = new String[1];
                s0[0] = "";
                system.fpc_unicodestr_concat(s0, "$", part0);
                tmp0 = swapInt32(SBStrUtils.strToInt(s0[0]));
                switch ((int)i0) {
                    case 0: {
                        dgst.A = tmp0;
                    } break;
                    case 1: {
                        dgst.B = tmp0;
                    } break;
                    case 2: {
                        dgst.C = tmp0;
                    } break;
                    case 3: {
                        dgst.D = tmp0;
                    } break;
                    case 4: {
                        dgst.E = tmp0;
                    } break;
                    default: break;
                }
            } catch (java.lang.Exception e) {
                if (defaultExceptionHandler(e)) {
                    throw e;
                }
                return false;
            }
            // Five passes, for indices 0 to 4.
            tmp1 = i0;
            i0 = i0 + 1;
            if (tmp1 >= 4) {
                break;
            }
        }
        result0 = true;
        return result0;
    }

    public static final String digestToStr128(TMessageDigest128 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray128(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // The length is twice the 16 digest bytes, and every position is overwritten in the loop.
        setLength(tempArray0, 32);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 15; i0++) {
            // Each byte fills two 1-based positions, 2i+1 and 2i+2, high nibble first. 0xA7
            // becomes "a7" or "A7".
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr160(TMessageDigest160 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray160(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 20 bytes give 40 hex characters.
        setLength(tempArray0, 40);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 19; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr224(TMessageDigest224 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray224(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 28 bytes give 56 hex characters.
        setLength(tempArray0, 56);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 27; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr256(TMessageDigest256 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray256(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 32 bytes give 64 hex characters.
        setLength(tempArray0, 64);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 31; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr320(TMessageDigest320 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray320(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 40 bytes give 80 hex characters.
        setLength(tempArray0, 80);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 39; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

    public static final String digestToStr384(TMessageDigest384 dgst, boolean useLowerCaseHex) {
        String result0;
        byte[] bytes;
        String tab0;
        String[] tempArray0;
        int i0;
        bytes = digestToByteArray384(dgst);
        if (!(useLowerCaseHex)) {
            tab0 = "0123456789ABCDEF";
        } else {
            tab0 = "0123456789abcdef";
        }
        tempArray0 = new String[1];
        tempArray0[0] = "";
        // 48 bytes give 96 hex characters.
        setLength(tempArray0, 96);
        result0 = tempArray0[0];
        for (i0 = 0; i0 <= 47; i0++) {
            result0 = system.fpc_unicodestr_setchar(result0, 1 + (i0 << 1), tab0.charAt(java.lang.Byte.toUnsignedInt((byte)(((((int)(bytes[i0])) & (0xff)) & (0xff)) >>> (byte)4)) + 1 - 1));
            result0 = system.fpc_unicodestr_setchar(result0, 2 + (i0 << 1), tab0.charAt(((short)(java.lang.Integer.valueOf((((((int)(bytes[i0])) & (0xff)) & (0xff)) & (0x0f)) & (0xffff)).shortValue())) + 1 - 1));
        }
        return result0;
    }

}
