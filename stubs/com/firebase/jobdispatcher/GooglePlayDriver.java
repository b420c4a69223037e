package com.firebase.jobdispatcher;

import android.content.Context;

/**
 * Stand-in for Firebase JobDispatcher's GooglePlayDriver (it schedules through Google Play services,
 * which no machine here has): it runs jobs in this app's own process, on the main thread.
 */
public class GooglePlayDriver {

    final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }
}
