package com.activeandroid;

import android.content.Context;

/**
 * Stand-in for ActiveAndroid (an ORM that no registry serves; the app keeps its data through
 * ORMLite): initialize keeps the application context in {@link Cache}, the only part the app uses.
 */
public final class ActiveAndroid {

    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        Cache.initialize(context);
    }
}
