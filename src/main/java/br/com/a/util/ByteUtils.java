package br.com.a.util;

import java.io.Serializable;

public class ByteUtils implements Serializable {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String toHex(byte[] data) {
        char[] r = new char[data.length * 2];

        for (int i = 0; i < data.length; i++) {
            // Masking to 0..255 keeps negative bytes usable as table indexes. For example, -1
            // becomes 255, which prints "FF".
            int v = data[i] & 0xFF;

            r[i * 2] = HEX_DIGITS[v >>> 4];
            r[i * 2 + 1] = HEX_DIGITS[v & 0xf];
        }
        return new String(r);
    }

    /**
     * Packs a boolean array into bytes, padding it with false up to a multiple
     * of 8. The value of bits[0] goes into the most significant bit.
     * 
     * @param bits the boolean array.
     * @return packed value.
     */
    public static byte[] packBits(boolean[] bits) {
        // For example, 10 bits give remainder = 2 and numBytes = 2, so six false bits pad the end.
        int remainder = bits.length % 8;
        int numBytes = bits.length / 8;

        boolean[] paddedBits = null;

        if (remainder == 0) {
            paddedBits = new boolean[bits.length];

        } else {
            numBytes++;
            paddedBits = new boolean[numBytes * 8];
        }

        int lastItem = bits.length - 1;

        for (int i = 0; i < paddedBits.length; i++) {
            if (i > lastItem) {
                paddedBits[i] = false;

            } else {
                paddedBits[i] = bits[i];
            }
        }
        int currentByte = 0;
        byte[] packed = new byte[paddedBits.length / 8];

        // currentByte collects one byte at a time. For example, {true, false, true} pads to
        // 10100000, giving 0xA0.
        for (int i = 0; i < paddedBits.length; i++) {
            currentByte = currentByte << 1;

            if (paddedBits[i]) {
                currentByte = currentByte | 1;
            }

            if (i % 8 == 7) {
                packed[i / 8] = (byte) currentByte;
                currentByte = 0;
            }
        }
        return packed;
    }

    /**
     * Converts an integer to its big-endian representation.
     * 
     * @param i the integer to be converted.
     * @param numBytes number of bytes to represent the integer.
     * @return big-endian representation.
     */
    static byte[] intToBytes(int i, int numBytes) {
        byte[] b = new byte[numBytes];

        // Fills from the last byte backwards with the low 8 bits each round. For example, 0x1234
        // with numBytes 3 gives 00 12 34.
        for (int k = numBytes - 1; k >= 0; k--) {
            b[k] = (byte) i;
            i = i >> 8;
        }
        return b;
    }

    /**
     * Converts a byte array to a string, replacing 0xFF bytes with spaces and
     * trimming the surrounding whitespace.
     * 
     * @param b bytes
     * @return string representation of bytes.
     */
    public static String toTrimmedAscii(byte[] b) {
        byte[] a = new byte[b.length];

        for (int i = 0; i < b.length; i++) {
            if (b[i] == (byte) 0xFF)
                a[i] = 0x20;
            else
                a[i] = b[i];

        }
        // Decodes with the platform default charset. trim also strips control characters below a
        // space.
        return new String(a).trim();
    }
}
