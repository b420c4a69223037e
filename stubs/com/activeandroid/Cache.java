package com.activeandroid;

import android.content.Context;

/**
 * Stand-in for ActiveAndroid's Cache: it holds the application context that
 * ActiveAndroid.initialize was given.
 */
public final class Cache {

    private static Context context;

    private Cache() {
    }

    static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static synchronized Context getContext() {
        return context;
    }
}
