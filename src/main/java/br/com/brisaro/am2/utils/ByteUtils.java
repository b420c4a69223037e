/*
 * Static helpers that convert between bytes, bits, unsigned values and 16-bit values, and that
 * turn raw bytes into printable text.
 */
package br.com.brisaro.am2.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ByteUtils {

    /**
     * For 0x05 the list starts true, false, true, followed by five false values.
     */
    public static List<Boolean> toBitList(byte b) {
        List<Boolean> result = new ArrayList<>();
        for (boolean bit : toBitArray(b)) {
            result.add(bit);
        }
        Collections.reverse(result);    // reversed so that the least significant bit comes first
        return result;
    }

    /**
     * Index 0 holds the most significant bit, so 0x80 gives true first and false for the rest.
     */
    private static boolean[] toBitArray(byte b) {
        boolean[] array = new boolean[8];
        for (int i = 0; i < 8; i++) {
            array[i] = (b >> (8 - 1 - i) & 1) == 1;
        }
        return array;
    }

    /**
     * Drops sign extension: (byte) -1 gives 255.
     */
    public static int toUnsigned(byte b) {
        return b & 0xff;
    }

    private static int[] toUnsignedInts(byte[] bytes) {
        int[] unsignedInts = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) unsignedInts[i] = toUnsigned(bytes[i]);
        return unsignedInts;
    }

    /**
     * Keeps bits 0 to 7; the unsigned step does not change the value once it is cast back to byte,
     * so 0x1234 gives 0x34.
     */
    public static byte lowByte(int datum)
    {
        return (byte)toUnsigned((byte) (datum & 0xFF));
    }

    public static byte highByte(int datum)
    {
        // Masks bits 8 to 15 and divides by 256 to shift them down, so 0x1234 gives 0x12; higher
        // bits are ignored.
        return (byte)toUnsigned((byte) ((datum & 0xFF00) / 256));
    }

    public static byte getBit(int shift, int value) {
        // Funcao getBit(int 8 bits) onde pos = 0 ao 7 (LSB)
        // Extrai o bit (1/0) selecionado em condicoes sinalizadas em base binaria
        return ((byte) ((value >> shift) & 1));
    }

    /**
     * Bytes 0x20 to 0xFE are kept as characters with the same code point, 0xFF becomes a space,
     * and control bytes below 0x20 are dropped.
     */
    public static String bytesToAscii(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        int[] unsignedInts = toUnsignedInts(bytes);

        for (int i = 0; i < unsignedInts.length; i++) {
            if (unsignedInts[i] >= 0x20 && unsignedInts[i] <= 0xfe) { // EscriptableChars
                stringBuilder.append((char) unsignedInts[i]);
            } else if (unsignedInts[i] == 0xff) {
                stringBuilder.append( " ");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Joins two bytes big-endian into 0 to 65535, so high 0x12 and low 0x34 give 0x1234 (4660);
     * the result is never negative.
     */
    public static int toShort(byte high, byte low) {
        return (char) ((high & 0xFF) << 8)
                | (char) (low & 0xFF);
    }
}
