package com.firebase.jobdispatcher;

import android.os.Bundle;

/**
 * Stand-in for Firebase JobDispatcher's JobParameters: the tag and extras a running job was
 * scheduled with.
 */
public class JobParameters {

    private final String tag;
    private final Bundle extras;

    JobParameters(String tag, Bundle extras) {
        this.tag = tag;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "JobParameters{tag=" + tag + ", extras=" + extras + "}";
    }
}
