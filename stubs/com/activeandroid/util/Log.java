package com.activeandroid.util;

/**
 * Stand-in for ActiveAndroid's Log: it writes to the Android log.
 */
public final class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
