/*
 * Runs the job that ActiveMobileMessagingService schedules for each data message. It re-sends the
 * message payload as a local MESSAGE_RECEIVED_ACTION broadcast and finishes at once.
 */
package br.com.brisaro.am2.firebase;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

/**
 * Job Service - onStartJob: forwards the job extras as a local message received broadcast.
 *            - onStopJob: the job is not rescheduled.
 */
public class MyJobService extends JobService {

    private static final String TAG = MyJobService.class.getSimpleName();

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG + "FIREBASE", "onStartJob() called with: jobParameters = [" + jobParameters + "]");
        Log.d(TAG + "FIREBASE", " Performing long running task in scheduled job");

        Intent intent = new Intent("MESSAGE_RECEIVED_ACTION");
        // Without extras the broadcast is still sent, just with no payload attached.
        if (jobParameters != null && jobParameters.getExtras() != null) {
            intent.putExtras(jobParameters.getExtras());
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);


        // Returning false tells the dispatcher that all work finished in this call, so nothing is
        // left running for onStopJob to stop.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
