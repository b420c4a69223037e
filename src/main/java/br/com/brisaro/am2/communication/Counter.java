package br.com.brisaro.am2.communication;

import android.util.Log;

/**
 * Takes the 16-bit arm/disarm counter that each status frame carries and logs it when it
 * changes.
 */
final class Counter {

    private static int last = -1;

    static void record(int value) {
        if (value != last) {
            Log.d("Counter", "arm/disarm counter: " + value);
            last = value;
        }
    }
}
