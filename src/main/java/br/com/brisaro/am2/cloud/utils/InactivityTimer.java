/*
 * Detects that the app stayed in the background for more than two seconds. Registered as activity
 * lifecycle callbacks, it starts a one-shot timer whenever an activity pauses and cancels it when
 * one resumes. If the timer fired before the next resume, that resume calls onExpired on the
 * listener before resetting the state.
 */
package br.com.brisaro.am2.cloud.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class InactivityTimer implements Application.ActivityLifecycleCallbacks {

    public interface InactivityListener{
        void onExpired();
    }

    private InactivityListener listener;
    private Timer timer;
    private TimerTask task;
    private final long delayMillis = 2000;
    // Set once the app has stayed paused longer than delayMillis
    public boolean expired = false;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Switching activities pauses one and resumes the next within the delay, so such a switch does
     * not count. Paused at 0 s and resumed at 1.5 s: no call. Resumed at 3 s: onExpired runs, then
     * the state is reset.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (expired) {
            if(listener != null) listener.onExpired();
        }
        stopTimer();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        startTimer();
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public void setListener(InactivityListener listener){
        this.listener = listener;
    }

    public void startTimer(){
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
               // Runs on the Timer's own background thread, not the main thread.
               expired = true;
            }
        };

        timer.schedule(task,delayMillis);
    }

    public void stopTimer(){
        if (task != null) task.cancel();
        if(timer != null) timer.cancel();
        expired = false;
    }
}
