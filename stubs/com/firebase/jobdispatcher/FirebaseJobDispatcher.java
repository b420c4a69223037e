package com.firebase.jobdispatcher;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Firebase JobDispatcher's FirebaseJobDispatcher (it schedules through Google Play
 * services, which no machine here has): a scheduled job runs its JobService on the main thread,
 * with the job's tag and extras, as soon as the main looper is free.
 */
public class FirebaseJobDispatcher {

    private final GooglePlayDriver driver;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
        this.driver = driver;
    }

    public Job.Builder newJobBuilder() {
        return new Job.Builder();
    }

    public void schedule(final Job job) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    job.service.newInstance().start(driver.context, new JobParameters(job.tag, job.extras));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create " + job.service.getName(), e);
                }
            }
        });
    }
}
