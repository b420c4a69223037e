/*
 * Fragment version of the same connection and polling base: holds an ORMLite helper got through
 * the host activity, listens to CommandControl while started and polls status every 5000 ms
 * through its handler. Status updates run refreshContent unless updateLocked is set, then start
 * any deferred intent and reschedule the poll. The screen receiver and the CommandControl context
 * use getActivity(), so these steps rely on the fragment being attached.
 */
package br.com.brisaro.am2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;

import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.ScreenStateReceiver;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;

import java.sql.SQLException;

public abstract class BaseFragment extends Fragment implements ActivityCallbacks {

	private static Logger logger = LoggerFactory.getLogger(BaseFragment.class);

	/**
	 * Set in onCreate and cleared by releaseHelper in onDestroy.
	 */
	private volatile DatabaseHelper databaseHelper;
	private volatile boolean helperCreated = false;
	/**
	 * While true, onStatusUpdated skips refreshContent, but it still launches the deferred intent and
	 * reschedules the poll.
	 */
	public boolean updateLocked = false;

	private volatile boolean destroyed = false;
	/**
	 * Bound to the looper of the thread that creates the fragment; refreshes and polls run there.
	 */
	protected Handler handler = new Handler();
	private boolean hasPendingIntent = false;
	private Intent pendingIntent;

	protected boolean started = false;
	/**
	 * Kept as one instance so cancelRefresh can remove it; it does not reschedule itself.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			CommandControl.getInstance().requestStatus();
		}
	};

	private BroadcastReceiver screenReceiver;

	private IntentFilter screenFilter;

	/**
	 * Only builds the filter and receiver; they are registered on the host activity in onStart.
	 */
	private void registerScreenReceiver() {
		screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new ScreenStateReceiver();
	}

	/**
	 * Each helper taken from OpenHelperManager must be matched by one releaseHelper call.
	 */
	protected DatabaseHelper createHelper(Context c) {
		DatabaseHelper dbHelper = OpenHelperManager.getHelper(c, DatabaseHelper.class);
		logger.trace("{}: got new helper {} from OpenHelperManager", this, dbHelper);
		return dbHelper;
	}

	protected void releaseHelper(DatabaseHelper helper) {
		OpenHelperManager.releaseHelper();
		logger.trace("{}: helper {} was released, set to null", this, helper);
		databaseHelper = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (databaseHelper == null) {
			// The helper is got with the host activity as context, so it needs the fragment
			// attached at onCreate.
			databaseHelper = createHelper(getActivity());
			helperCreated = true;
		}
		super.onCreate(savedInstanceState);

		registerScreenReceiver();

	}

	@Override
	public void onDestroy() {
		// Releases the counted reference and clears the field before the destroyed flag is set.
		releaseHelper(databaseHelper);
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		this.started = true;
		// Clearing the flag drops any intent deferred before the last stop.
		this.hasPendingIntent = false;
		CommandControl.getInstance().addListener(this);
		if (CommandControl.getInstance().isConnected()) {
			scheduleRefresh();
		}

		// Registered on the host activity; onStop must unregister on the same activity to balance
		// it.
		getActivity().registerReceiver(screenReceiver, screenFilter);
	}

	@Override
	public void onStop() {
		super.onStop();

		CommandControl.getInstance().removeListener(this);
		this.started = false;
		cancelRefresh();
		getActivity().unregisterReceiver(screenReceiver);

	}

	@Override
	public void onResume() {
		super.onResume();
		// CommandControl is given the host activity, not the fragment.
		CommandControl.getInstance().attachContext(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAlarmStationConnected() {
		// Cancel then schedule keeps one pending poll; unlike the activity base, no toast is
		// shown.
		cancelRefresh();
		scheduleRefresh();
	}

	@Override
	public void onAlarmStationDisconnected() {
		Log.d("BaseFragment", "onAlarmStationDisconnected");
		if (started) {
			cancelRefresh();
		}
	}

	@Override
	public void onStatusUpdated() {
		if (started) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// updateLocked is read when the posted runnable runs, not when the update
					// arrives.
					Log.d("BaseFragment", "UPDATE Locked ? " + updateLocked);
					if (!updateLocked) {
						try {
							refreshContent();
						} catch (SQLException sqle) {
							Log.e("GeneralError", sqle.getMessage(), sqle);
						}
					}

				}
			});

			// A set flag with a null intent starts nothing but still clears the flag and calls the
			// hook with null.
			if (hasPendingIntent) {
				if (this.pendingIntent != null)
					startActivity(pendingIntent);

				this.hasPendingIntent = false;
				onPendingIntentStarted(this.pendingIntent);

			}
			// Schedules the next status request 5000 ms after this update.
			cancelRefresh();
			scheduleRefresh();
		}
	}

	/**
	 * Default stops polling while the deferred intent waits for the next status update.
	 */
	protected void beforeDeferIntent(Intent pendingIntent) {
		cancelRefresh();
	}

	/**
	 * Stores the intent and asks for fresh status; the intent starts on the next onStatusUpdated
	 * while started, or is dropped if onStart runs first.
	 */
	protected void deferIntent(Intent intent) {
		Log.d("showWaitingMessage", "startActivityWithStatus() called with: " + "intent = [" + intent + "]");
		beforeDeferIntent(intent);
		this.pendingIntent = intent;
		this.hasPendingIntent = true;
		CommandControl.getInstance().refreshStatus();
	}

	private void scheduleRefresh() {
		handler.postDelayed(refreshRunnable, 5000);
	}

	private void cancelRefresh() {
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onPendingIntentStarted(Intent pendingIntent) {
	}

	protected abstract void refreshContent() throws SQLException;

	@Override
	public void onCancelAction() {
	}

}
