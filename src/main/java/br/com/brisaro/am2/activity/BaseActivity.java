/*
 * Base class for activities that hold an ORMLite database helper for their whole life and follow a
 * shared alarm-station connection through the CommandControl singleton. onCreate gets the helper,
 * builds the screen receiver and sets the foreground listener, so getHelper works only between
 * onCreate and onDestroy. While started (onStart to onStop) the activity is a CommandControl
 * listener, has the screen receiver registered and polls status every 5000 ms through the handler.
 * Each status update runs the subclass refreshContent, starts any intent held by deferIntent and
 * schedules the next poll.
 */
package br.com.brisaro.am2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.utils.InactivityTimer;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.dialog.PasswordCancelListener;
import br.com.brisaro.am2.dialog.StationPasswordDialog;
import br.com.brisaro.am2.presenter.ConnectionPresenter;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.ScreenStateReceiver;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.logger.Logger;
import com.j256.ormlite.logger.LoggerFactory;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

public abstract class BaseActivity extends AppCompatActivity implements ActivityCallbacks {

	/**
	 * Shared by all instances; used only for trace output when the helper is got and released.
	 */
	private static Logger logger = LoggerFactory.getLogger(BaseActivity.class);

	/**
	 * Set in onCreate and set back to null by releaseHelper; getHelper throws whenever it is null.
	 */
	private volatile DatabaseHelper databaseHelper;
	/**
	 * These two flags only decide which message getHelper throws when the helper is null.
	 */
	private volatile boolean helperCreated = false;
	private volatile boolean destroyed = false;

	/**
	 * Set to true by the inactivity listener from registerForegroundListener.
	 */
	protected boolean inForeground = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * posted refreshes and polls run there.
	 */
	protected Handler handler = new Handler();
	/**
	 * Deferred-intent state: set by deferIntent, consumed by the next onStatusUpdated, cleared by
	 * onStart.
	 */
	private boolean hasPendingIntent = false;
	private Intent pendingIntent;

	/**
	 * True from onStart to onStop; the station callbacks ignore status or skip cancelling while it
	 * is false.
	 */
	protected boolean started = false;
	/**
	 * A single instance is kept so cancelRefresh can remove it. It does not repost itself: polling
	 * continues only because onStatusUpdated and onAlarmStationConnected schedule it again.
	 */
	private Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			CommandControl.getInstance().requestStatus();
		}
	};

	/**
	 * Built in onCreate, registered in onStart and unregistered in onStop, so each start pairs
	 * with one stop.
	 */
	private BroadcastReceiver screenReceiver;

	private IntentFilter screenFilter;

	protected void registerForegroundListener() {
		// Sets the listener on every onCreate. onExpired only sets inForeground to true; nothing in
		// this class sets it back to false.
		JCAMApplication.getCloudActivityTracker().setListener(
				newForegroundListener(new WeakReference<BaseActivity>(this)));
	}

	/**
	 * The listener holds the activity only weakly; once the activity has been collected, onExpired
	 * only logs.
	 */
	private static InactivityTimer.InactivityListener newForegroundListener(final WeakReference<BaseActivity> ref) {
		return new InactivityTimer.InactivityListener() {
			@Override
			public void onExpired() {
				BaseActivity activity = ref.get();
				if (activity != null) {
					activity.inForeground = true;
				}
				Log.d("BaseActivity", "appComesForegroundFromBackground() called");
			}
		};
	}

	/**
	 * The dialog cannot be dismissed by back or outside touch, so the cancel listener is the only
	 * way out without a password. Any exception while building or showing it is printed and
	 * swallowed.
	 */
	public void showConnectPasswordDialog() {
		Log.d("BaseActivity", "showConnectPasswordDialog() called");
		try {
			StationPasswordDialog dialog = StationPasswordDialog.newInstance(ConnectionPresenter.getInstance());
			dialog.setCancelListener(new PasswordCancelListener() {
				@Override
				public void onCancelled() {
					// Start the places list as a fresh task, clearing the back stack
					Intent intent = new Intent(BaseActivity.this, MyPlacesActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			});
			dialog.setCancelable(false);
			if (!dialog.isVisible()) {
				dialog.displayDialog(getSupportFragmentManager());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only builds the filter and receiver; registration happens in onStart.
	 */
	private void registerScreenReceiver() {
		screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenReceiver = new ScreenStateReceiver();
	}

	/**
	 * Returns the helper between onCreate and onDestroy. Otherwise the flags pick the message:
	 * before onCreate helperCreated is false; after onDestroy destroyed is true.
	 */
	public DatabaseHelper getHelper() {
		if (databaseHelper == null) {
			if (!helperCreated) {
				throw new IllegalStateException("A call has not been made to onCreate() yet so the helper is null");
			} else if (destroyed) {
				throw new IllegalStateException(
						"A call to onDestroy has already been made and the helper cannot be used after that point");
			} else {
				throw new IllegalStateException("Helper is null for some unknown reason");
			}
		} else {
			return databaseHelper;
		}
	}

	/**
	 * OpenHelperManager hands out a shared, counted helper, so each call here must be matched by
	 * one releaseHelper call.
	 */
	protected DatabaseHelper createHelper(Context c) {
		DatabaseHelper dbHelper = OpenHelperManager.getHelper(c, DatabaseHelper.class);
		logger.trace("{}: got new helper {} from OpenHelperManager", this, dbHelper);
		return dbHelper;
	}

	/**
	 * The argument is used only in the log; the shared helper is released through
	 * OpenHelperManager and the field is cleared.
	 */
	protected void releaseHelper(DatabaseHelper helper) {
		OpenHelperManager.releaseHelper();
		logger.trace("{}: helper {} was released, set to null", this, helper);
		databaseHelper = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The null check keeps a repeated onCreate on the same instance from taking a second
		// helper reference.
		if (databaseHelper == null) {
			databaseHelper = createHelper(this);
			helperCreated = true;
		}
		super.onCreate(savedInstanceState);
		registerScreenReceiver();
		registerForegroundListener();

	}

	@Override
	public void onDestroy() {
		// After this, getHelper throws the already-destroyed message, because the field is null
		// and destroyed is true.
		releaseHelper(databaseHelper);
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		this.started = true;
		this.hasPendingIntent = false;
		// Registering here and removing in onStop means station callbacks reach this activity only
		// while it is started.
		CommandControl.getInstance().addListener(this);
		// When not connected, polling starts only after a later onAlarmStationConnected or onStatusUpdated.
		if (CommandControl.getInstance().isConnected()) {
			scheduleRefresh();
		}

		registerReceiver(screenReceiver, screenFilter);
	}

	@Override
	public void onStop() {
		super.onStop();

		CommandControl.getInstance().removeListener(this);
		this.started = false;
		cancelRefresh();
		unregisterReceiver(screenReceiver);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Done on every resume so CommandControl holds the activity currently in front.
		CommandControl.getInstance().attachContext(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onAlarmStationConnected() {
		// Cancelling first keeps a single poll pending; two connects without it would queue two
		// requestStatus calls per 5000 ms.
		cancelRefresh();
		scheduleRefresh();
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to true when the preference was never saved, so the toast shows by default.
		boolean banner = sharedPrefs.getBoolean("pref_push_notification", true);
		if (banner) {
			// runOnUiThread makes sure the toast is built on the main thread whatever thread
			// delivers this callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BaseActivity.this.getApplicationContext(),
							BaseActivity.this.getResources().getString(R.string.notification_enable),
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	public void onAlarmStationDisconnected() {
		Log.d("MyPlacesActivity", "onAlarmStationDisconnected");
		// When stopped, onStop has already removed the poll, so there is nothing to cancel.
		if (started) {
			cancelRefresh();
		}
	}

	@Override
	public void onStatusUpdated() {
		if (started) {
			// refreshContent is posted, so it runs later on the handler's thread, after the
			// deferred intent below may already have started.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						refreshContent();
					} catch (SQLException sqle) {
						Log.e("GeneralError", sqle.getMessage(), sqle);
					}
				}
			});

			// With the flag set but a null intent, nothing starts, yet the flag is cleared and the
			// hook still gets null.
			if (hasPendingIntent) {
				if (this.pendingIntent != null)
					startActivity(pendingIntent);

				this.hasPendingIntent = false;
				onPendingIntentStarted(this.pendingIntent);

			}
			// The next requestStatus comes 5000 ms after this update, not 5000 ms after the last
			// poll.
			cancelRefresh();
			scheduleRefresh();
		}
	}

	@Override
	public void onCancelAction() {
	}

	/**
	 * The default stops polling while the deferred intent waits; an override that skips super
	 * leaves the poll running.
	 */
	protected void beforeDeferIntent(Intent intent) {
		cancelRefresh();
	}

	/**
	 * Stops polling and stores the intent, then asks for fresh status. The intent starts on the
	 * next onStatusUpdated while started, or is dropped if onStart runs first.
	 */
	public void deferIntent(Intent intent) {
		beforeDeferIntent(intent);
		this.pendingIntent = intent;
		this.hasPendingIntent = true;
		CommandControl.getInstance().refreshStatus();
	}

	private void scheduleRefresh() {
		// Delay in milliseconds between one status update or connect and the next status request.
		handler.postDelayed(refreshRunnable, 5000);
	}

	private void cancelRefresh() {
		// Removes every pending post of refreshRunnable from the handler.
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Hook called after a deferred intent is consumed; the argument may be null.
	 */
	protected void onPendingIntentStarted(Intent pendingIntent) {
	}

	/**
	 * Called on the handler's thread for each status update while started; an SQLException is only
	 * logged.
	 */
	protected abstract void refreshContent() throws SQLException;

}
