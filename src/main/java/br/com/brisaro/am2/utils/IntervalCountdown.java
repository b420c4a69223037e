package br.com.brisaro.am2.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 *
 * Como CountDownTimer do android, mas tick disparado a cada intervalo
 * ao inves de ser disparado a cada tick como o CountDownTimer
 *
 */

public abstract class IntervalCountdown {

    /**
     * Millis remaining when the countdown was last paused.
     */
    private long mRemainingMillis;

    private boolean mCancelled = false;

    private boolean mPaused = false;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long mCountdownInterval;

    /**
     * millisInFuture is the total run time and countDownInterval the spacing between onTick calls,
     * both in milliseconds.
     */
    public IntervalCountdown(long millisInFuture, long countDownInterval) {
        this.mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        mHandler.removeMessages(MSG);
        mCancelled = true;
    }

    /**
     * Start the countdown.
     */
    public synchronized final IntervalCountdown start() {
        // A zero or negative duration calls onFinish at once and posts no message, so onTick never
        // runs.
        if (mMillisInFuture <= 0) {
            onFinish();
            return this;
        }
        // The end time is taken from elapsedRealtime, so changes to the wall clock do not move it.
        stopTimeMillis = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        mCancelled = false;
        mPaused    = false;
        return this;
    }
	
	/**
     * "Pause" countdow, use "resume" to continue from the point last paused
	 * @return Milliseconds remaining to reach onFinished from the point pause was called
     */
	 public long pause(){
		 // While paused, a pending message is handled without rescheduling, so the tick chain
		 // stops until resume posts a new one.
		 mRemainingMillis = stopTimeMillis - SystemClock.elapsedRealtime();
		 mPaused = true;
		 return mRemainingMillis;
	 }
	 
	public long resume(){
		// The end time is rebuilt from the remaining millis, so time spent paused is not counted.
		stopTimeMillis = SystemClock.elapsedRealtime() + mRemainingMillis;
		mHandler.removeMessages(MSG);
        mPaused = false;
        mHandler.sendMessage(mHandler.obtainMessage(MSG));		
		
		return mRemainingMillis;
	}
	 
    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    private static final int MSG = 1;


    // handles counting down
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

			// Locks the same monitor as start, so a restart cannot change stopTimeMillis in the
			// middle of this calculation.
			synchronized (IntervalCountdown.this) {
                if(!mPaused){
					final long millisLeft = stopTimeMillis - SystemClock.elapsedRealtime();

					// Posting nothing here ends the message chain.
					if (millisLeft <= 0) {
						onFinish();
					} else if (millisLeft < mCountdownInterval) {
						// no tick, just delay until done
						sendMessageDelayed(obtainMessage(MSG), millisLeft);
					} else {
						long lastTickStart = SystemClock.elapsedRealtime();
						onTick(millisLeft);
						
						// take into account user's onTick taking time to
                        // execute
						long delay = lastTickStart + mCountdownInterval
							- SystemClock.elapsedRealtime();
						
						// special case: user's onTick took more than interval to
						// complete, skip to next interval
						while (delay < 0) {
							// Example: interval 1000 and onTick taking 2500 gives -1500, then
							// -500, then 500 ms until the next tick.
							delay += mCountdownInterval;
						}

						// A cancel made inside onTick is caught here, because removeMessages only
						// removes messages already queued.
						if (!mCancelled) {
							sendMessageDelayed(obtainMessage(MSG), delay);
						}
					}
                }
            }
        }
    }; 

    /**
     * Total duration of the countdown in millis.
     */
    private final long mMillisInFuture;

    /**
     * elapsedRealtime value at which the countdown ends.
     */
    private long stopTimeMillis;
}
