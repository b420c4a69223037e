package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Firebase JobDispatcher's JobService: the app's job code, run by
 * FirebaseJobDispatcher with the job's parameters.
 */
public abstract class JobService extends Service {

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Attaches the service to the app and runs the job. */
    final void start(Context context, JobParameters job) {
        attachBaseContext(context);
        onCreate();
        try {
            onStartJob(job);
        } finally {
            onDestroy();
        }
    }
}
