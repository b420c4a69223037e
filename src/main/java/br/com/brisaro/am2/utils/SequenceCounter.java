/*
 * Returns a process-wide counter modulo 255 as a byte, so values run from 0 to 254 and then wrap.
 */
package br.com.brisaro.am2.utils;

public class SequenceCounter {
    private static int counter = 0;

    public static byte nextSequenceByte() {
        byte current = (byte) (counter % 255);
        counter++;
        return current;
    }
}
