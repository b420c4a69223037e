/*
 * Drives the home screen's link to a cloud-connected alarm station by pairing a weakly held view
 * with a bound CloudiaService. A typical connection runs from login (connectToCloud or loginUser)
 * to station authentication (authenticateCentral), then heartbeat push registration, then
 * pullUpdates, which starts or continues polling and reports changes back to the view. A single
 * 15-second CountDownTimer spans these stages; a response either resets or cancels it, and if it
 * expires the timeout is reported as a connection error. Most failures end in
 * handleConnectionError, which releases the connected station, pauses the service and shows the
 * message. Push subscription, silence, panic, password reset and the refresh of stored ActiveCloud
 * rows through the DAO also run here, and all of them need the service to be bound first.
 */
package br.com.brisaro.am2.cloud.mvp.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.MyPlacesFragment;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.PushWrapper;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.AlarmStationCard;
import br.com.brisaro.am2.cloud.model.AlarmStationCardBucket;
import br.com.brisaro.am2.cloud.model.CloudAlarmStationCard;
import br.com.brisaro.am2.cloud.model.StationModel;
import br.com.brisaro.am2.cloud.model.dto.AconnRequest;
import br.com.brisaro.am2.cloud.model.dto.AlarmStationResponse;
import br.com.brisaro.am2.cloud.model.dto.ApplicationInfo;
import br.com.brisaro.am2.cloud.model.dto.ApullRequest;
import br.com.brisaro.am2.cloud.model.dto.ApushRequest;
import br.com.brisaro.am2.cloud.model.dto.BaseResponse;
import br.com.brisaro.am2.cloud.model.dto.CheckAlarmStationRequest;
import br.com.brisaro.am2.cloud.model.dto.EmptyCloudRequest;
import br.com.brisaro.am2.cloud.model.dto.GetAssociatedUserByEmailRequest;
import br.com.brisaro.am2.cloud.model.dto.LoginRequest;
import br.com.brisaro.am2.cloud.model.dto.LoginResponse;
import br.com.brisaro.am2.cloud.model.dto.ResetPasswordRequest;
import br.com.brisaro.am2.cloud.model.dto.ResponseType;
import br.com.brisaro.am2.cloud.model.dto.SyncUserDataRequest;
import br.com.brisaro.am2.cloud.model.dto.SyncUserDataResponse;
import br.com.brisaro.am2.cloud.mvp.createaccount.CreateAccountActivity;
import br.com.brisaro.am2.cloud.mvp.activecloud.PairListener;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.lorvirio.protocol.Commands;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.j256.ormlite.stmt.QueryBuilder;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view's ActiveCloudMarker and as the PairListener whose onPairSelected sends a
 * password-reset email. Callbacks from the service re-enter the presenter and update the view
 * through viewRef, and many of them call viewRef.get() without a null check. A collected view
 * therefore surfaces as a NullPointerException, unless the code around the call catches it.
 */
public class HomeFragmentPresenter implements ActiveCloudContract.ActiveCloudMarker, PairListener {

    private static final String TAG = HomeFragmentPresenter.class.getCanonicalName();
    /**
     * Weak, so the presenter does not keep a destroyed fragment alive. attachView can replace it,
     * and the ServiceConnection reads it at callback time, so the newest attached view gets the
     * connect and disconnect notices.
     */
    private WeakReference<ActiveCloudContract.ActiveCloudPartitionView> viewRef;

    /**
     * Null until onServiceConnected runs and null again after onServiceDisconnected. Every method
     * that dereferences it directly assumes bindCloudiaService has completed; only
     * getConnectedActiveCloud, isPoolingActive and the two set...Enabled methods check for null.
     */
    private CloudiaService cloudiaService;
    /**
     * SystemClock.elapsedRealtime value of the last refresh that was allowed through. Throttled
     * calls leave it unchanged, so the 5-second window counts from the last real refresh.
     */
    private long lastRefreshTime = 0L;
    /**
     * Number of access-code lookups started by refreshActiveClouds that have not yet answered.
     * When the count falls back to 0, the view is finished and refreshed once.
     */
    private int refreshCount = 0;

    /**
     * Values passed to the view's showLoading to choose the progress message. Other callers
     * pass 0, 5 and 6 directly, so keep new values consistent with those.
     */
    private enum PresenterMessage {
        LOGIN_MESSAGE(0), PROGRAMMING_MESSAGE(1), PANIC_MESSAGE(2), SILENCE_MESSAGE(3), SUBSCRIBE_MESSAGE(4);

        private final int value;

        PresenterMessage(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * In this class it is reset to 0 when the service connects and decremented on each change
     * notice from polling, with a floor of 0. It is read only through the synchronized accessors,
     * so callbacks arriving on other threads see one value.
     */
    protected int attemptCount = 0;

    private synchronized void decrementAttemptCount() {
        attemptCount--;
    }

    //region Dialog Timer
    private CountDownTimer dialogTimeoutTimer;

    /**
     * Builds the timer but does not start it. With time 15 the total is 15 * 1000 = 15000 ms, with
     * a tick every 1000 ms that only logs the seconds left. Any earlier timer is cancelled first,
     * so an orphaned countdown cannot fire a late timeout.
     */
    private synchronized void createDialogTimeoutTimer(int time) {
        cancelDialogTimeoutTimer();
        dialogTimeoutTimer = new CountDownTimer(time * 1000, 1000) {

            public void onTick(long millisUntilFinished) {
                Log.d(TAG, "HomeFragmentPresenter::" + (millisUntilFinished / 1000));
            }

            public void onFinish() {
                // On expiry the timeout is handled like any other connection failure: polling is
                // released, the service is paused and the message is shown. The string comes from
                // cloudiaService, so the service must still be bound when the timer finishes.
                handleConnectionError(cloudiaService.getString(R.string.connection_to_central_timeout));
            }
        };
    }

    private synchronized void setAttemptCount(int attempt) {
        this.attemptCount = attempt;
    }

    /**
     * Cancelling a timer that was never started, or was already cancelled, is harmless. Any
     * exception is only logged, so callers can cancel on every exit path without guarding.
     */
    public synchronized void cancelDialogTimeoutTimer() {
        Log.d(TAG, "cancelDialogTimeoutTimer() called");
        if (dialogTimeoutTimer != null) {
            try {
                dialogTimeoutTimer.cancel();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    /**
     * CountDownTimer.start restarts the countdown from its full length, so calling this on a
     * running timer resets the window rather than adding time. With no timer created, it does
     * nothing.
     */
    private synchronized void startDialogTimeoutTimer() {
        Log.d(TAG, "startDialogTimeoutTimer() called");
        if (dialogTimeoutTimer != null) {
            try {
                dialogTimeoutTimer.start();
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }

    private synchronized int getAttemptCount() {
        return attemptCount;
    }

    /**
     * Replaces the timer with a fresh one of the given length and starts it. Used at stage
     * boundaries where a new full window is needed, such as after station authentication and after
     * push registration.
     */
    private synchronized void restartDialogTimeoutTimer(int time) {
        cancelDialogTimeoutTimer();
        createDialogTimeoutTimer(time);
        startDialogTimeoutTimer();
    }
    //endregion


    //region ServiceConnection
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast assumes the service is local to this process and hands back a LocalBinder;
            // a remote binder would fail here with a ClassCastException.
            CloudiaService.LocalBinder binder = (CloudiaService.LocalBinder) service;
            cloudiaService = binder.getService();
            // "home_fragment" is the same tag passed to setIsPooling, which ties this bind to
            // this presenter's polling state.
            cloudiaService.setActualBind("home_fragment");
            // A new binding starts change counting from zero, so the first change notice after a
            // reconnect finishes the view.
            setAttemptCount(0);
            // Read at callback time, so the view attached most recently, if still alive, is told
            // the service is ready.
            if (viewRef.get() != null) {
                viewRef.get().onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Dropping the reference makes the null-checking accessors return their defaults.
            // Methods that dereference the service directly fail until it binds again.
            cloudiaService = null;
            if (viewRef.get() != null) {
                viewRef.get().onDisconnected();
            }
        }
    };

    public ActiveCloud getConnectedActiveCloud() {
        // Null-safe, returning null when unbound. setConnectedActiveCloud and getCurrentCloud are
        // not null-safe and need a bound service.
        return cloudiaService == null ? null : cloudiaService.getConnectedCloud();
    }

    public void setConnectedActiveCloud(ActiveCloud connectedActiveCloud) {
        // Writes straight through to the service, which owns the connected-cloud state that the
        // other methods read back through getConnectedCloud.
        this.cloudiaService.setConnectedCloud(connectedActiveCloud);
    }

    //endregion

    public HomeFragmentPresenter(ActiveCloudContract.ActiveCloudPartitionView fragment) {
        // The 15-second timer exists from construction but is only started by the login methods
        // and the timer-restart paths.
        this.viewRef = new WeakReference<>(fragment);
        createDialogTimeoutTimer(15);
    }

    public void attachView(ActiveCloudContract.ActiveCloudPartitionView v) {
        // Lets a recreated fragment take over callbacks without building a new presenter, which
        // keeps the bound service, the counters and the timer.
        viewRef = new WeakReference<>(v);
    }

    public void bindCloudiaService() {
        // Binding needs an Android context, so the view performs it with this presenter's
        // connection object. Unbinding must use the same object for Android to match it.
        if (viewRef.get() != null) viewRef.get().bindCloudService(serviceConnection);
    }

    public void unbindCloudiaService() {
        if (viewRef.get() != null) viewRef.get().unbindCloudService(serviceConnection);
    }

    public void connectToCloud(final int cloudId, final String password, final boolean rememberPassword) {
        // The value 6 is passed directly and lies outside PresenterMessage. It picks the view's
        // progress text for reconnecting to a stored cloud.
        viewRef.get().showLoading(6);
        startDialogTimeoutTimer();
        cloudiaService.setPaused(false);
        // The lookup is by the stored cloud code. The new connection date is persisted at once, so
        // refreshActiveClouds, which orders rows by last_connection_date descending, lists this
        // cloud first.
        final ActiveCloud cloud = cloudiaService.findActiveCloud(cloudId);
        if (cloud != null) {
            cloud.setLastConnectionDate(new Date());
            updateActiveCloud(cloud);
        }
        // The login request is built from the stored cloud's account email and serial number plus
        // the password typed in, so cloudId must name an existing row.
        LoginRequest request = new LoginRequest(cloud.getAccountEmail(), password, cloud.getSerialNumber());
        request.setActiveCloudCode(cloudId);
        cloudiaService.login(request, new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback response) {
                try {
                    LoginResponse loginResponse = (LoginResponse) response;
                    // The result code chooses the path. SUCCESS continues the connection chain,
                    // the unknown-user and unknown-station codes remove the stored cloud, the
                    // password codes clear the saved password, and anything else drops the
                    // connected cloud and reports the status text.
                    switch (loginResponse.getResultCode()) {
                        case SUCCESS:
                            setConnectedActiveCloud(getCurrentCloud());
                            cloudiaService.updateToken(loginResponse.getToken());
                            // Cancelling and then starting restarts the 15-second window, so the
                            // next stage (station authentication) gets a full timeout of its own.
                            cancelDialogTimeoutTimer();
                            startDialogTimeoutTimer();
                            fetchSmartCloudBuckets();
                            String userPushdRegistrationId = PreferencesManager.getPushdRegistrationId(JCAMApplication.getContext());
                            // Unlike loginUser, the remember flag here comes from the caller, so a
                            // reconnect can change whether the password is kept.
                            cloudiaService.savePassword(password, rememberPassword);
                            cloudiaService.getConnectedCloud().setUsername(loginResponse.getUsername());
                            // Admin users go straight to station authentication. Other users must
                            // first be confirmed as associated with the station, and only then
                            // authenticate.
                            if (cloud.isAdminUser()) {
                                Log.w("CONNECT", "isMaster aconn!");
                                authenticateCentral(cloud.getSerialNumber());
                                // The registration flag is only logged here. The push registration
                                // below runs whether or not the serial number was already
                                // registered.
                                boolean isAcessusSubscribed = PreferencesManager.isSmartCloudRegistered(JCAMApplication.getContext(), cloud.getSerialNumber());
                                Log.d(TAG, "onResponse: isAcessusSubscribed = " + isAcessusSubscribed);
                                // Passing selected = true means a device without Play Services
                                // returns silently without finishing the view, because the pull
                                // chain will finish it later.
                                registerPushNotifications(cloudiaService.getConnectedCloud(), userPushdRegistrationId, Resources.getSystem().getConfiguration().locale.getISO3Language(),true);
                            } else {
                                GetAssociatedUserByEmailRequest dr = new GetAssociatedUserByEmailRequest(cloud.getAccountEmail(), cloud.getSerialNumber());
                                cloudiaService.retrieveAssociatedUser(dr, new CloudCallbacks.DeviceCallback() {
                                    @Override
                                    public void onDeviceData(ResponseType response, String message) {
                                        if (response == ResponseType.GENERIC_OK) {
                                            authenticateCentral(cloud.getSerialNumber());
                                            Log.i(TAG, "onResponse: login child");
                                            try {
                                                // After the association check, the connected cloud
                                                // is replaced with a fresh copy from the database by
                                                // email and serial number, so permission fields such
                                                // as getPermNotify reflect the latest stored values.
                                                cloudiaService.setConnectedCloud(DatabaseHelper.getInstance().getActiveCloudDao().findByEmailAndSerialNumber(cloud.getAccountEmail(), cloud.getSerialNumber()));
                                            } catch (SQLException e) {
                                                e.printStackTrace();
                                            }
                                            if (cloudiaService.getConnectedCloud().getPermNotify()) {
                                                Log.i(TAG, "onResponse: login child isPermNotify");
                                                // A non-admin user is registered for push only if
                                                // notify permission is granted and the serial number
                                                // has not been registered before, so repeated logins
                                                // do not subscribe again.
                                                if (!PreferencesManager.isSmartCloudRegistered(JCAMApplication.getContext(), cloud.getSerialNumber())) {
                                                    registerPushNotifications(cloudiaService.getConnectedCloud(), userPushdRegistrationId, Resources.getSystem().getConfiguration().locale.getISO3Language(),true);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onSuccess(String errorData) {
                                        cancelDialogTimeoutTimer();
                                        handleConnectionError(errorData);
                                    }

                                    @Override
                                    public void onError(String error) {

                                    }
                                });
                            }
                            break;
                        case UNKNOWN_USER:
                            // An unknown user removes the stored cloud through
                            // handleUnknownAlarmStation, in the same way as an unknown
                            // email-and-station pair.
                            handleUnknownAlarmStation();
                            break;
                        case EMPTY_PASSWORD:
                        case WRONG_PASSWORD:
                            Log.d(TAG, "onResponse() called with: loginResponse = [" + response + "]");
                            // Both empty and wrong passwords go through showLoginError, which also
                            // wipes the saved password so a bad value is not replayed.
                            showLoginError(loginResponse);
                            break;
                        case UNKNOWN_EMAIL_ALARM_STATION:
                            Log.d(TAG, "onResponse() UNKNOWN_EMAIL_ALARM_STATION !!!");
                            handleUnknownAlarmStation();
                            break;
                        default:
                            // For any other code, the view is finished and refreshed after the
                            // connected cloud is cleared. handleConnectionError then releases the
                            // station and pauses the service.
                            viewRef.get().onFinished();
                            cancelDialogTimeoutTimer();
                            Log.i("-JFL-", "(Login default) setConnectedActiveCloud null");
                            Log.i("-JFL-", "(Login default) ERROR:" + loginResponse.getResultCode().getCode());
                            cloudiaService.setConnectedCloud(null);
                            viewRef.get().refreshContent();
                            handleConnectionError(JCAMApplication.getResponseCodeText(loginResponse.getStatus()));
                            break;
                    }
                } catch (Exception e) {
                    // Any exception in the response handling, including a failed cast to
                    // LoginResponse, ends the progress display and shows the generic
                    // unknown-response text.
                    e.printStackTrace();
                    viewRef.get().onFinished();
                    cancelDialogTimeoutTimer();
                    viewRef.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                }
            }

            @Override
            public void onMessageError(String errorData, int status) {
                // Transport failures finish the view here and again inside handleConnectionError.
                // The timer is not cancelled on this path, so it may still fire a timeout message
                // later.
                viewRef.get().onFinished();
                handleConnectionError(errorData);
            }
        });
    }

    /**
     * Static, so it is shared by every presenter instance. It is set when a successful loginUser
     * opens the account screen, and the next pullUpdates on any instance clears it and disconnects
     * the connected station first.
     */
    private static boolean sLoggingIn = false;

    /**
     * The deleted row is the one the service reports as connected, not necessarily the cloud whose
     * login failed. Delete errors are only printed, so the view is still refreshed and the error
     * text still shown.
     */
    private void handleUnknownAlarmStation() {
        viewRef.get().onFinished();
        cancelDialogTimeoutTimer();
        Log.i("-JFL-", "(Login default) setConnectedActiveCloud null");
        try {
            cloudiaService.deleteActiveCloud(cloudiaService.findConnectedCloud());
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewRef.get().refreshContent();
        handleConnectionError(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_EMAIL_ALARM_STATION.getCode()));
    }

    /**
     * First-time login with typed credentials. Unlike connectToCloud, it does not look up or stamp
     * a stored cloud before sending, and its message value comes from
     * PresenterMessage.LOGIN_MESSAGE.
     */
    public void loginUser(final String name, final String password, final String serialNumber, boolean rememberPassword, final int cloudId) {
        viewRef.get().showLoading(PresenterMessage.LOGIN_MESSAGE.getValue());
        startDialogTimeoutTimer();
        cloudiaService.setPaused(false);
        LoginRequest request = new LoginRequest(name, password, serialNumber);
        request.setActiveCloudCode(cloudId);
        cloudiaService.login(request, new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback response) {
                try {
                    LoginResponse loginResponse = (LoginResponse) response;

                    switch (loginResponse.getResultCode()) {
                        case SUCCESS:
                            setConnectedActiveCloud(getCurrentCloud());
                            String token = loginResponse.getToken();
                            cloudiaService.getConnectedCloud().setUsername(loginResponse.getUsername());
                            // The password is saved according to the connected cloud's own stored
                            // save-password setting, read after setConnectedActiveCloud has made
                            // the service's connected cloud current.
                            cloudiaService.savePassword(password, cloudiaService.getConnectedCloud().getSavePassword());
                            cloudiaService.updateToken(token);
                            fetchSmartCloudBuckets();
                            try {
                                // The account screen receives the cloud code as the ActiveCloudID
                                // extra. FLAG_ACTIVITY_NEW_TASK is required because the activity
                                // is started from the application context rather than from an
                                // Activity.
                                Intent intent = new Intent(JCAMApplication.getContext(), CreateAccountActivity.class);
                                intent.putExtra("ActiveCloudID", cloudId);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The flag is raised before startActivity, so a pull that starts
                                // while the new screen opens already sees it and disconnects the
                                // station.
                                sLoggingIn = true;
                                JCAMApplication.getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            viewRef.get().onFinished();
                            cancelDialogTimeoutTimer();
                            break;
                        case UNKNOWN_USER:
                        // Three codes mean the station or user is not known to the server, and all
                        // three delete the connected cloud record and show the unknown
                        // email-and-station text.
                        case ALARM_STATION_NOT_EXISTS:
                        case UNKNOWN_EMAIL_ALARM_STATION:
                            handleUnknownAlarmStation();
                            break;
                        default:
                            // Other codes show the server's status text through
                            // handleConnectionError, which also pauses the service.
                            cancelDialogTimeoutTimer();
                            handleConnectionError(JCAMApplication.getResponseCodeText(loginResponse.getStatus()));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("-JFL-", "(Login default) Exception [HomeFragmentPresenter continue");
                    cancelDialogTimeoutTimer();
                    viewRef.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                }
            }

            @Override
            public void onMessageError(String errorData, int status) {
                // The view is finished inside handleConnectionError, provided the view is still
                // alive.
                handleConnectionError(errorData);
            }
        });
    }

    /**
     * Called only for empty or wrong passwords. Finishing the view and stopping the timer come
     * first, so the error dialog does not race a timeout message.
     */
    private void showLoginError(LoginResponse loginResponse) {
        viewRef.get().onFinished();
        cancelDialogTimeoutTimer();
        // Overwrites the stored password with an empty string and turns remembering off, so the
        // next reconnect asks for the password again.
        cloudiaService.savePassword("", false);
        viewRef.get().showErrorMessage(JCAMApplication.getResponseCodeText(loginResponse.getStatus()));
    }

    /**
     * The value is encoded by Commands before it is sent. On success, message 5 is shown, a
     * fresh 15 second timeout starts, and push registration follows.
     */
    public void authenticateCentral(String centralPassword) {
        // The value is masked in the log on purpose; connectToCloud passes the serial number here
        // and the pull retry passes the account password.
        Log.w("CONNECT", "(Aconn): + centralPassword: [hidden]");
        String encrypted = Commands.encodeName(centralPassword);
        AconnRequest request = new AconnRequest(encrypted);

        // The encoded value travels in an AconnRequest. The reply arrives as a ResponseType
        // through onDeviceData, and transport errors arrive as text through onSuccess.
        cloudiaService.connectAlarmStation(request, new CloudCallbacks.DeviceCallback() {
            @Override
            public void onDeviceData(ResponseType response, String errorMessage) {
                switch (response) {
                    case GENERIC_OK:
                        Log.e("-JFL-", "(Aconn) Generic OK");
                        Log.w("CONNECT", "(Aconn) Generic O");
                        // The value 5 is passed directly and selects the view's progress text for
                        // the push-registration stage that follows.
                        viewRef.get().showLoading(5);
                        restartDialogTimeoutTimer(15);
                        // Only a GENERIC_OK reply moves the chain on to heartbeat registration;
                        // every other reply type is reported as a connection error with the
                        // message the service supplied.
                        pushRegistration();
                        break;
                    case GENERIC_ERROR:
                        Log.e("-JFL-", "(Aconn) GENERIC_ERROR");
                        Log.w("CONNECT", "GENERIC_ERROR");
                        handleConnectionError(errorMessage);
                        break;
                    default:
                        Log.e("-JFL-", "(Aconn) default");
                        Log.d(TAG, "cloudiaService.aconn::onResponse::response:" + (response == null ? "NULL" : response.toString()));
                        handleConnectionError(errorMessage);
                        break;
                }
            }

            @Override
            public void onSuccess(String errorData) {
                Log.e("-JFL-", "(Aconn) onFailure");
                cancelDialogTimeoutTimer();
                handleConnectionError(errorData);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Either continues an existing pull loop or starts a new one with the given last state and
     * entity list. pushRegistration calls it with an empty state and a null list, so the service
     * must accept both.
     */
    public void pullUpdates(String lastState, final List<String> polledEntities) {
        // A pending flag from loginUser is consumed exactly once. The station is disconnected and
        // pooling turned off before the checks below, so the call then takes the fresh-connect
        // branch.
        if (sLoggingIn) {
            sLoggingIn = false;
            disconnectConnectedSmartCloudAlarmStation();
        }
        Log.d(TAG, "apull() called with: rcpt = [" + lastState + "], rcpts = [" + polledEntities + "]");

        // A paused service ignores the call apart from a log line. handleConnectionError pauses,
        // and the login methods and resumeCloudiaPolling unpause.
        if (!cloudiaService.isPaused()) {
            // Both static flags must be set to reuse the running pull loop through continueApull;
            // otherwise a new pull is opened with connect, after pooling is marked active for this
            // bind tag.
            if (CloudiaService.isPullingStarted() && CloudiaService.isPooling()) {
                Log.w("CONNECT", "IS cloudiaService.isPoolStarted() && cloudiaService.isPooling(");
                Log.i("-JFL-", "(Apull) [HomeFragmentPresenter continue");
                cloudiaService.continueApull(new ApullRequest(lastState, polledEntities), new CloudCallbacks.DeviceCallback() {

                    @Override
                    public void onDeviceData(ResponseType response, String errorMessage) {
                        switch (response) {
                            case APULL_HAS_CHANGES:
                                Log.i("CONNECT", "APULL_HAS_CHANGES");
                                // isConnected reads the service's programming-in-progress flag.
                                // While programming is in progress, change notices count down
                                // attemptCount, and the view is then refreshed through a cast to
                                // MyPlacesFragment, so the view must be that class on this path.
                                if (isConnected()) {
                                    Log.w("CONNECT", "IS isConnected");
                                    // Example: attemptCount 3 drops to 2 and the progress stays
                                    // up. At 1 or 0 the count becomes 0, since -1 is clamped back
                                    // to 0, and the timer is cancelled and the view finished.
                                    if (getAttemptCount() > 1) {
                                        decrementAttemptCount();
                                        if (getAttemptCount() < 0) {
                                            setAttemptCount(0);
                                        }
                                    } else {
                                        decrementAttemptCount();
                                        if (getAttemptCount() < 0) {
                                            setAttemptCount(0);
                                        }
                                        try {
                                            if (viewRef != null && viewRef.get() != null) {
                                                cancelDialogTimeoutTimer();
                                                viewRef.get().onFinished();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.e("-JFL-", e.getMessage());
                                        }
                                    }

                                    ((MyPlacesFragment) viewRef.get()).refreshContent();
                                } else {
                                    // Outside programming, a change notice stops the timer, shows
                                    // the connected cloud if there is one and ends the progress
                                    // display.
                                    Log.i("-JFL-", "APULL HAS CHANGES CALLBACK ON HOMEFRAGMENT PRESENTER");
                                    Log.w("CONNECT", "NOT  isConnected");
                                    cancelDialogTimeoutTimer();
                                    if (!cloudiaService.isProgrammingInProgress() && cloudiaService.getConnectedCloud() != null) {
                                        Log.d(TAG, "connect() called with!!!");
                                        viewRef.get().showActiveCloud(cloudiaService.getConnectedCloud());
                                    }
                                    viewRef.get().onFinished();
                                }
                                break;
                            case APULL_HAS_PROGRAMMING:
                                // Programming in progress on the station replaces any timeout with
                                // the programming progress message, which stays up until a later
                                // notice finishes it.
                                Log.i("CONNECT", "APULL_HAS_PROGRAMMING");
                                cancelDialogTimeoutTimer();
                                viewRef.get().showLoading(PresenterMessage.PROGRAMMING_MESSAGE.getValue());
                                break;
                            default:
                                Log.i("CONNECT", "default !!!");
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(String errorData) {
                        cancelDialogTimeoutTimer();
                        if (errorData != null && errorData.equals(JCAMApplication.getResponseCodeText(ResponseCode.APULL_INVALID_ERROR.getCode()))
                                && cloudiaService.getConnectedCloud() != null) {
                            authenticateCentral(cloudiaService.getConnectedCloud().getAccountPassword());
                        } else {
                            handleConnectionError(errorData);
                        }
                        // An unknown-user error also triggers a refresh of the stored clouds, so
                        // rows the server no longer knows are dropped. The refresh is still
                        // subject to the 5-second throttle.
                        if (errorData != null && errorData.equals(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_USER.getCode()))) {
                            refreshActiveClouds();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Status 1 is sent straight to the view, which must still be alive because
                        // there is no null check here.
                        cancelDialogTimeoutTimer();
                        viewRef.get().onStatusChanged(1);
                    }
                });
                // Returning here keeps the continue path from also opening a second pull with
                // connect.
                return;
            }

            Log.w("HomeFragmentPresent", "cloudiaService.isPoolStarted() && cloudiaService.isPooling() else");
            Log.w("CONNECT", "NOT IS cloudiaService.isPoolStarted() && cloudiaService.isPooling(");
            // The "home_fragment" tag matches the one set in onServiceConnected, so pooling is
            // attributed to this screen's bind.
            cloudiaService.setIsPooling(true, "home_fragment");


            // Starts a fresh pull. The handling mirrors the continue path, except that the
            // MyPlacesFragment cast and the programming message are wrapped so their exceptions
            // are caught, and onError goes through the null-checked showMessage.
            cloudiaService.connect(new ApullRequest(lastState, polledEntities), new CloudCallbacks.DeviceCallback() {
                @Override
                public void onDeviceData(ResponseType response, String errorMessage) {
                    switch (response) {
                        case APULL_HAS_CHANGES:
                            Log.i("CONNECT", "APULL_HAS_CHANGES");
                            Log.i("-JFL-", "APULL HAS CHANGES CALLBACK ON HOMEFRAGMENT PRESENTER");
                            if (isConnected()) {
                                Log.i("CONNECT", "IS isConnected");
                                Log.i("-JFL-", "APULL HAS CHANGES CALLBACK ON HOMEFRAGMENT PRESENTER");
                                // Same countdown as the continue path: the view is finished only
                                // when attemptCount is 1 or less before decrementing.
                                if (getAttemptCount() > 1) {
                                    decrementAttemptCount();
                                    if (getAttemptCount() < 0) {
                                        setAttemptCount(0);
                                    }
                                } else {
                                    decrementAttemptCount();
                                    if (getAttemptCount() < 0) {
                                        setAttemptCount(0);
                                    }
                                    try {
                                        if (viewRef != null && viewRef.get() != null) {
                                            cancelDialogTimeoutTimer();
                                            viewRef.get().onFinished();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.e("-JFL-", e.getMessage());
                                    }
                                }

                                try {
                                    ((MyPlacesFragment) viewRef.get()).refreshContent();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Log.i("CONNECT", "NOT isConnected");
                                cancelDialogTimeoutTimer();
                                if (!cloudiaService.isProgrammingInProgress() && cloudiaService.getConnectedCloud() != null) {
                                    Log.d(TAG, "connect() called with!!!");
                                    viewRef.get().showActiveCloud(cloudiaService.getConnectedCloud());
                                }
                                viewRef.get().onFinished();
                            }

                            break;
                        case APULL_HAS_PROGRAMMING:
                            Log.i("CONNECT", "APULL_HAS_PROGRAMMING");
                            cancelDialogTimeoutTimer();
                            try {
                                viewRef.get().showLoading(PresenterMessage.PROGRAMMING_MESSAGE.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            Log.i("CONNECT", "default !!!");
                            break;

                    }
                }

                @Override
                public void onSuccess(String errorData) {
                    cancelDialogTimeoutTimer();
                    // An invalid-pull error with a connected cloud leads to re-authentication
                    // rather than an error dialog.
                    if (errorData != null && errorData.equals(JCAMApplication.getResponseCodeText(ResponseCode.APULL_INVALID_ERROR.getCode()))
                            && cloudiaService.getConnectedCloud() != null) {
                        authenticateCentral(cloudiaService.getConnectedCloud().getAccountPassword());
                    } else {
                        handleConnectionError(errorData);
                    }
                    if (errorData != null && errorData.equals(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_USER.getCode()))) {
                        refreshActiveClouds();
                    }
                }

                @Override
                public void onError(String error) {
                    cancelDialogTimeoutTimer();
                    // showMessage checks the view for null before forwarding status 1.
                    showMessage(1);
                }
            });
        } else {
            // Paused calls do nothing besides logging, so the view's progress and the timer are
            // left as they were.
            Log.w("HomeFragmentPresent", "Error: " + cloudiaService.isPaused());
        }
    }

    /**
     * The int is a status code for the view's onStatusChanged, used for status 1 and for the
     * version-change level.
     */
    private void showMessage(int message) {
        if (viewRef.get() != null) viewRef.get().onStatusChanged(message);
    }

    public void connectCloud(ActiveCloud activeCloud) {
        Log.d(TAG, "connect() called with: activeCloud = [" + activeCloud + "]");
        try {
            // Exceptions from the view, including a null view, are caught and printed.
            viewRef.get().showActiveCloud(activeCloud);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pausePolling() {
        Log.d(TAG, "pausePolling() called");
        // Pausing only clears pooling for this bind tag and stops the timer. The pull state is
        // kept, so pullUpdates can continue the loop later.
        cloudiaService.setIsPooling(false, "home_fragment");
        cancelDialogTimeoutTimer();
    }

    public void stopPolling() {
        Log.d(TAG, "pausePolling() called");
        // Stopping resets the service's pull state, so the next pullUpdates cannot continue the
        // old loop.
        cloudiaService.resetPullState();
        cancelDialogTimeoutTimer();
    }

    public void pushRegistration() {
        Log.i("-JFL-", "(Apush) [HomeFragmentPresenter] Apush");
        // The heartbeat payload comes from Commands.encodeHeartbeat. A GENERIC_OK reply starts
        // polling, and any other reply ends the progress display without an error message.
        cloudiaService.apush(new ApushRequest(Commands.encodeHeartbeat()), new CloudCallbacks.DeviceCallback() {
            @Override
            public void onDeviceData(ResponseType response, String errorMessage) {
                switch (response) {
                    case GENERIC_OK:
                        Log.i("-JFL-", "(Apush) [HomeFragmentPresenter] Response type: GENERIC OK");
                        try {
                            // An empty state and a null entity list ask the pull to start with no
                            // prior state.
                            pullUpdates("", null);
                            cancelDialogTimeoutTimer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The 15-second window is restarted after the pull is requested, so a
                        // first change notice must arrive in that time or the timeout is reported.
                        restartDialogTimeoutTimer(15);
                        break;
                    default:
                        Log.i("-JFL-", "(Apush) [HomeFragmentPresenter] Response type: DEFAULT - NOT EXPECTED");
                        cancelDialogTimeoutTimer();
                        try {
                            if (viewRef != null && viewRef.get() != null) viewRef.get().onFinished();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }

            @Override
            public void onSuccess(String errorData) {
                handleConnectionError(errorData);
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    public void triggerPanic(int pId) {
        viewRef.get().showLoading(PresenterMessage.PANIC_MESSAGE.getValue());
        Log.i("-JFL-", "(Panic) [HomeFragmentPresenter] Panic!");
        // The payload is built by Commands.encodeRaw from one byte, and pId names the target
        // passed to the service.
        cloudiaService.panic(new ApushRequest(Commands.encodeRaw((byte) 1)), pId, new CloudCallbacks.DeviceCallback() {
            @Override
            public void onDeviceData(ResponseType response, String data) {
                // Any device reply, whatever its type, ends the progress display; only transport
                // errors report a failure.
                viewRef.get().onFinished();
            }

            @Override
            public void onSuccess(String errorData) {
                // Both failure channels release the station and pause polling, so a failed panic
                // also ends the current connection.
                handleConnectionError(errorData);
            }

            @Override
            public void onError(String error) {
                handleConnectionError(error);
            }
        });
    }



    public void silenceCloud(final ActiveCloud cloud, String deviceToken, String deviceLang) {
        viewRef.get().showLoading(PresenterMessage.SILENCE_MESSAGE.getValue());
        PushWrapper pushWrapper = new PushWrapper();
        String pushdUser = cloud.getAccountEmail();
        // The subscription update is keyed by the station serial number, the device token and
        // language, the account email as the push user, and this device's cloud id.
        String deviceCloudId = JCAMApplication.getDeviceCloudId();
        pushWrapper.updateSubscription(cloud.getSerialNumber(), deviceToken, deviceLang, pushdUser, deviceCloudId, new CloudCallbacks.SubscriptionUpdateCallback() {
            @Override
            public void onSuccess(String errorData) {
                // This channel carries a message that is shown as info, and the stored cloud is
                // left unchanged.
                Log.d(TAG, "HomeFragmentPresenter::silence::onFailure:" + errorData);
                viewRef.get().onFinished();
                viewRef.get().showInfoMessage(errorData);
            }

            @Override
            public void onError(String error) {
                Log.d("-JFL-", "(silence) " + error);
                // This channel records the cloud as unsubscribed. The connected cloud is replaced
                // only when the serial number and the account email both match, so another
                // station's state is left alone.
                cloud.setSubscribed(false);
                ActiveCloud currentCloud = cloudiaService.getConnectedCloud();
                if (currentCloud != null && cloud.getSerialNumber().equals(currentCloud.getSerialNumber()) && cloud.getAccountEmail().equals(currentCloud.getAccountEmail())) {
                    cloudiaService.setConnectedCloud(cloud);
                }
                try {
                    // The updated row is persisted. On an SQLException the view is not finished,
                    // so the progress display remains.
                    DatabaseHelper.getInstance().getActiveCloudDao().update(cloud);
                    viewRef.get().onFinished();
                } catch (SQLException e) {
                    Log.e("ActiveCloudRenderer", "Failed to unsubscribed", e);
                }
            }
        });
    }

    public void subscribePushNotifications(ActiveCloud cloud, String deviceToken, String deviceLang) {
        Log.e("HomeFragmentPresenter", "subscribePushdNotification: " + cloud.getName());
        viewRef.get().showLoading(PresenterMessage.SUBSCRIBE_MESSAGE.getValue());
        // Admins subscribe directly. Other users are checked for association first and then need
        // notify permission on a stored row for the same serial number.
        if (cloud.isAdminUser()) {
            registerPushNotifications(cloud, deviceToken, deviceLang, false);
        } else {
            GetAssociatedUserByEmailRequest dr = new GetAssociatedUserByEmailRequest(cloud.getAccountEmail(), cloud.getSerialNumber());
            cloudiaService.retrieveAssociatedUser(dr, new CloudCallbacks.DeviceCallback() {

                @Override
                public void onDeviceData(ResponseType response, String message) {
                    if (response == ResponseType.GENERIC_OK) {
                        List<ActiveCloud> clouds = null;
                        try {
                            // All stored rows for the account email are fetched, and the loop
                            // below keeps the first with a matching serial number and notify
                            // permission.
                            clouds = DatabaseHelper.getInstance().getActiveCloudDao().queryBuilder()
                                    .where().in("cloud_account_email", cloud.getAccountEmail()).query();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        for (ActiveCloud value : clouds) {
                            if (value.getSerialNumber().equals(cloud.getSerialNumber()) && value.getPermNotify()) {
                                // registerPushNotifications is called with selected = false, so it
                                // finishes the view itself, including when Play Services is
                                // missing.
                                registerPushNotifications(cloud, deviceToken, deviceLang, false);
                                return;
                            }
                        }
                        // No matching row with permission means the subscription is refused with
                        // the no-permission message.
                        viewRef.get().onFinished();
                        viewRef.get().showInfoMessage(cloudiaService.getResources().getString(R.string.silence_not_possible_no_permission));
                    } else {
                        // A reply other than GENERIC_OK shows the generic notify error.
                        viewRef.get().onFinished();
                        viewRef.get().showInfoMessage(cloudiaService.getString(R.string.notify_generic_error));
                    }
                }

                @Override
                public void onSuccess(String errorData) {
                    viewRef.get().onFinished();
                    viewRef.get().showInfoMessage(errorData);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    public void requestAccessCode(String alarmStationEmail, String serialNumber, CloudCallbacks.DeviceCallback messageCallback) {
        GetAssociatedUserByEmailRequest dr = new GetAssociatedUserByEmailRequest(alarmStationEmail, serialNumber);
        // The caller's callback receives the association result directly; refreshActiveClouds uses
        // this to check non-admin clouds.
        cloudiaService.retrieveAssociatedUser(dr, messageCallback);
    }

    public void listAssociatedUsers(String serialNumber, CloudCallbacks.ChatCallback chatCallback) {
        cloudiaService.listAssociatedUsers(serialNumber, chatCallback);
    }

    public void showTitleMessage(String title, String message) {
        viewRef.get().showCommandResult(title, message);
    }

    public void checkWebServiceVersion() {
        // The server's name and version are read, and the version is stored in preferences before
        // the change level is computed from it.
        cloudiaService.getActiveWsInfo(new EmptyCloudRequest(), new CloudCallbacks.MessageCallback() {

            @Override
            public void onProgress(ApplicationInfo information) {
                String name = information.getName();
                String version = information.getVersion();
                Log.d(TAG, "Name:" + name + " - Version:" + version);
                PreferencesManager.setActiveWsInfo(JCAMApplication.getContext(), version);
                // A level of 0 means no change worth reporting; any other level is passed to the
                // view as a status code.
                int update = CloudiaService.getVersionChangeLevel(JCAMApplication.getContext());
                if (update == 0) {
                    return;
                }
                showMessage(update);
            }

            @Override
            public void onMessageError(String errorData, int status) {
                // A failed version check releases the connected station and, if a view is
                // attached, shows the server connection error.
                releaseConnectedSmartCloudAlarmStation();
                if (viewRef != null && viewRef.get() != null)
                    viewRef.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
            }
        });
    }

    public boolean isGooglePlayServicesAvailable() {
        // The bound service is used as the Context, so this check needs the service to be
        // connected.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(cloudiaService) == ConnectionResult.SUCCESS;
    }

    /**
     * selected is true on the login paths, where the view is finished later, and false on the
     * user-driven subscribe path, where this method must finish it.
     */
    private void registerPushNotifications(final ActiveCloud cloud, String deviceToken, String deviceLang, final boolean selected) {
        if (!isGooglePlayServicesAvailable()) {
            // Without Play Services no subscription is attempted; only the user-driven path ends
            // the progress display here.
            if (!selected) viewRef.get().onFinished();
            return;
        }
        new PushWrapper().subscribeWithResult(cloud.getSerialNumber(),
                deviceToken,
                deviceLang,
                cloud.getAccountEmail(),
                JCAMApplication.getDeviceCloudId(),
                new CloudCallbacks.RegistrationCallback() {
                    @Override
                    public void onSuccess(String pushdId) {
                        // The passed cloud is marked subscribed. If it is the same station and
                        // account as the connected cloud, it becomes the connected cloud, so later
                        // reads see the flag.
                        cloud.setSubscribed(true);
                        ActiveCloud currentCloud = cloudiaService.getConnectedCloud();
                        if (currentCloud != null && cloud.getSerialNumber().equals(currentCloud.getSerialNumber()) && cloud.getAccountEmail().equals(currentCloud.getAccountEmail())) {
                            currentCloud.setSubscribed(true);
                            cloudiaService.setConnectedCloud(cloud);
                        }
                        // The subscription flag is persisted before the view is finished.
                        updateActiveCloud(cloud);
                        viewRef.get().onFinished();
                        // The welcome message is shown once per serial number: it needs a
                        // connected cloud and a serial number not yet recorded, and the serial
                        // number is recorded right after.
                        if (cloudiaService.getConnectedCloud() != null && !PreferencesManager.isSmartCloudRegistered(JCAMApplication.getContext(), cloud.getSerialNumber())) {
                            Intent intent = new Intent();
                            // The local broadcast uses the push receive action, so the welcome
                            // text, formatted with the connected cloud's name, arrives through the
                            // same path as a server push.
                            intent.setAction("com.google.android.c2dm.intent.RECEIVE");
                            intent.putExtra("message", MessageFormat.format(JCAMApplication.getContext().getResources().getString(R.string.acessus_welcome_message), cloudiaService.getConnectedCloud().getName()));
                            JCAMApplication.getContext().sendBroadcast(intent);
                            PreferencesManager.addSmartCloudRegistered(JCAMApplication.getContext(), cloud.getSerialNumber());
                        }
                    }

                    @Override
                    public void onError(String errorData) {
                        // On failure the progress display ends and the error text is shown; the
                        // subscribed flag is left unchanged.
                        viewRef.get().onFinished();
                        viewRef.get().showInfoMessage(errorData);
                    }
                });

    }

    /**
     * The common failure sink for login, authentication, push, panic, pull and the timeout. The
     * order is release, then pause, then update the view.
     */
    public void handleConnectionError(String error) {
        // Release runs first and outside the try, so polling stops and the connected-cloud id is
        // cleared even if the view is gone.
        releaseConnectedSmartCloudAlarmStation();
        try {
            // Pausing makes later pullUpdates calls no-ops until a login or resumeCloudiaPolling
            // unpauses. A missing view throws inside the try and is only printed.
            cloudiaService.setPaused(true);
            viewRef.get().onFinished();
            viewRef.get().showInfoMessage(error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports false while unbound. Once bound, it reads the static pooling flag of CloudiaService,
     * not a per-bind value.
     */
    public boolean isPoolingActive() {
        if (cloudiaService == null) {
            return false;
        } else {
            return CloudiaService.isPooling();
        }
    }

    public void setCloudiaServiceEnabled(boolean isEnabled) {
        if (cloudiaService != null) {
            // Sets pooling for this screen's bind tag; nothing happens while the service is
            // unbound.
            cloudiaService.setIsPooling(isEnabled, "home_fragment");
        }
    }

    public void setPollingEnabled(boolean isEnabled) {
        if (cloudiaService != null) {
            // Sets the pull-started flag that pullUpdates checks, together with pooling, before it
            // continues an existing loop.
            cloudiaService.setPullingStarted(isEnabled);
        }
    }

    /**
     * "Connected" here is the service's programming-in-progress flag, the same flag setConnected
     * writes.
     */
    public boolean isConnected() {
        return cloudiaService.isProgrammingInProgress();
    }

    public void setConnected(boolean connected) {
        Log.d(TAG, "setConnected() connect() called with: connected = [" + connected + "]");
        // Writes the programming-in-progress flag that isConnected reads back, which changes how
        // pullUpdates handles change notices.
        cloudiaService.setProgrammingInProgress(connected);
    }

    public void hideProgress() {
        // Refreshing the view's content is the only effect; the progress display is not finished
        // here.
        viewRef.get().refreshContent();
    }

    /**
     * Pair selected to resend email.
     */
    @Override
    public void onPairSelected(final String name, final String serialNumber) {
        // The value 0 equals LOGIN_MESSAGE and selects the same progress text.
        viewRef.get().showLoading(0);
        String language = Resources.getSystem().getConfiguration().locale.getISO3Language();
        // The request carries the name, the serial number and the system locale's three-letter
        // language code, for example "eng".
        cloudiaService.resetPassword(new ResetPasswordRequest(name, serialNumber, language), new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback response) {
                BaseResponse baseResponse = (BaseResponse) response;
                switch (baseResponse.getResultCode()) {
                    case SUCCESS:
                        viewRef.get().showInfoMessage(cloudiaService.getString(R.string.email_sent_to) + name);
                        try {
                            // Looks up stored rows by the serial column, and only the first row is
                            // changed.
                            List<ActiveCloud> clouds = DatabaseHelper.getInstance().getActiveCloudDao().queryForEq("numero_de_serie", serialNumber);
                            ActiveCloud cloud = clouds.get(0);
                            if (cloud != null) {
                                // Saving is turned off for that cloud, so the old stored password
                                // is not offered after the reset.
                                cloud.setSavePassword(false);
                                updateActiveCloud(cloud);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        break;
                    case UNKNOWN_USER:
                        // The other codes show fixed texts; none of them finishes the progress
                        // display here.
                        viewRef.get().showInfoMessage(cloudiaService.getString(R.string.response_unknown_user));
                        break;
                    default:
                        viewRef.get().showInfoMessage(cloudiaService.getString(R.string.response_invalid_operation));
                        break;
                }
            }

            @Override
            public void onMessageError(String errorData, int status) {
                // A transport failure releases the connected station before the server-connection
                // error is shown.
                releaseConnectedSmartCloudAlarmStation();
                viewRef.get().showInfoMessage(cloudiaService.getString(R.string.response_server_connection_error));
            }
        });
    }

    public void refreshActiveClouds() {
        Log.d(TAG, "refreshActiveClouds() called");
        // A throttled call only finishes the view; it neither re-reads rows nor fetches buckets.
        if (isRefreshThrottled()) {
            viewRef.get().onFinished();
            return;
        }
        try {
            QueryBuilder<ActiveCloud, Integer> builder = DatabaseHelper.getInstance().getActiveCloudDao().queryBuilder();
            // ORMLite's orderBy with false sorts descending, so the most recently connected clouds
            // come first.
            List<ActiveCloud> clouds = builder.orderBy("last_connection_date", false).query();
            boolean missing = false;
            for (ActiveCloud cloud : clouds) {
                if (cloud.isAdminUser()) {
                    // Admin clouds are checked against the station. If the server reports that no
                    // admin user is registered, the stored row is deleted and the user is told
                    // they are no longer linked.
                    cloudiaService.checkCentral(new CheckAlarmStationRequest(cloud.getAccountEmail(), cloud.getSerialNumber()), new CloudCallbacks.ProgressCallback() {
                        @Override
                        public void onProgress(CloudCallbacks.CloudCallback response) {
                            AlarmStationResponse adminResponse = (AlarmStationResponse) response;
                            if (adminResponse.getResultCode() == ResponseCode.NO_ADMIN_USER_REGISTERED) {
                                cloudiaService.deleteActiveCloud(cloud);
                                viewRef.get().showInfoMessage(JCAMApplication.getContext().getString(R.string.not_vinculated_user));
                            }
                        }

                        @Override
                        public void onMessageError(String errorData, int status) {
                            Log.e("-JFL-", "onFailurePresenter " + errorData);
                        }
                    });

                } else {
                    // Non-admin clouds are counted up before each access-code request, so the
                    // finish and refresh run once, when the last answer arrives.
                    missing = true;
                    incrementRefreshCount();
                    requestAccessCode(cloud.getAccountEmail(), cloud.getSerialNumber(), new CloudCallbacks.DeviceCallback() {
                        @Override
                        public void onDeviceData(ResponseType response, String message) {
                            // Example: with two non-admin clouds the count goes 2, then 1 on the
                            // first reply, then 0 on the second, which finishes and refreshes the
                            // view.
                            decrementRefreshCount();
                            if (getRefreshCount() == 0) {
                                viewRef.get().onFinished();
                                viewRef.get().refreshContent();
                            }
                        }

                        @Override
                        public void onSuccess(String s) {
                            // The exact find-failure text means the user is no longer associated,
                            // so the row is deleted. Any other text is taken as a server error and
                            // releases the connected station.
                            if (cloudiaService.getApplicationContext().getString(R.string.find_vinculated_failure).equals(s)) {
                                cloudiaService.deleteActiveCloud(cloud);
                                viewRef.get().showInfoMessage(JCAMApplication.getContext().getString(R.string.not_vinculated_user));
                            } else {
                                releaseConnectedSmartCloudAlarmStation();
                                viewRef.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
                            }
                            decrementRefreshCount();
                            if (getRefreshCount() == 0) {
                                viewRef.get().onFinished();
                                viewRef.get().refreshContent();
                            }
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            }

            // With no non-admin clouds there is nothing outstanding, so the view is finished right
            // away.
            if (!missing) viewRef.get().onFinished();

        } catch (SQLException se) {
            se.printStackTrace();
        }
        // Buckets are fetched after the rows are read, even when reading them threw, and without
        // waiting for the association replies.
        fetchSmartCloudBuckets();
    }

    private boolean isRefreshThrottled() {
        // Example: a refresh at 10000 ms sets the mark, one at 13000 ms (3000 ms later) is
        // throttled, and one at 15000 ms passes and moves the mark to 15000.
        if ((SystemClock.elapsedRealtime() - lastRefreshTime) < 5000) {
            return true;
        } else {
            lastRefreshTime = SystemClock.elapsedRealtime();
        }
        return false;
    }

    private void fetchSmartCloudBuckets() {
        try {
            List<String> emails = new ArrayList<>();
            List<String> serialNumbers = new ArrayList<>();
            // The list holds the single account email stored in preferences, and the rows for that
            // email supply the serial numbers to sync.
            emails.add(PreferencesManager.getAccountEmail(JCAMApplication.getContext()));
            if (!emails.isEmpty()) {
                List<ActiveCloud> credentials = DatabaseHelper.getInstance().getActiveCloudDao().findByAccountEmails(emails);
                // With no stored rows for the email, no request is sent and the view is not
                // refreshed.
                if (credentials == null || credentials.isEmpty()) {
                    return;
                }
                for (ActiveCloud credential : credentials) {
                    serialNumbers.add(credential.getSerialNumber());
                }
                SyncUserDataRequest request = new SyncUserDataRequest(emails, serialNumbers);
                // The server answers with buckets of cards per email, and each card is passed on
                // to update the matching stored cloud.
                cloudiaService.syncUserData(request, new CloudCallbacks.DeviceInfoCallback() {

                    @Override
                    public void onSuccess(SyncUserDataResponse body) {
                        if (body != null) {
                            for (AlarmStationCardBucket bucket : body.getAlarmStationBuckets()) {
                                Log.d(TAG, "bucket name:" + bucket.getEmail());
                                for (AlarmStationCard cardBase : bucket.getCards()) {
                                    Log.d(TAG, "bucket getType:" + cardBase.getType());
                                    updateSmartCloud18Card(bucket.getEmail(), cardBase);
                                }
                            }
                            // The view is refreshed once, after all cards have been applied. A
                            // null body only logs.
                            viewRef.get().refreshContent();
                        } else {
                            Log.d(TAG, "onResponse::body:null");
                        }
                    }

                    @Override
                    public void onError(String errorData) {
                        // A failed sync releases the connected station and shows the server
                        // connection error.
                        releaseConnectedSmartCloudAlarmStation();
                        viewRef.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateSmartCloud18Card(String email, AlarmStationCard card) {
        Log.d(TAG, "updateSmartCloud18Cards::getType:" + card.getType());
        // Only cards whose type equals the SMART_CLOUD_18 model name are applied; other card types
        // are only logged.
        if (card.getType() != null && card.getType().equals(StationModel.SMART_CLOUD_18.getName())) {
            try {
                CloudAlarmStationCard model = (CloudAlarmStationCard) card;
                // Cards are matched to stored rows by bucket email and card serial number. Cards
                // with no matching row are skipped.
                ActiveCloud cloud = DatabaseHelper.getInstance().getActiveCloudDao().findByEmailAndSerialNumber(email, model.getSerialNumber());
                if (cloud != null) {
                    cloud.setName(model.getPlaceName());
                    // The place name and the permissions from the card overwrite the stored
                    // values, and the row is persisted.
                    ActiveCloud.applyPermissions(cloud, model.getPermissions());
                    updateActiveCloud(cloud);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "bucket is not smart_cloud_18::" + card.getType());

        }
    }

    /**
     * Only the result of deletePushdIds is logged.
     */
    public void removeAllPushdIds(String realId) {
        PushWrapper pushWrapper = new PushWrapper();
        pushWrapper.deletePushdIds(realId, new CloudCallbacks.HistoryCallback() {
            @Override
            public void onSuccess(String data) {
                Log.e("-JFL-", "(SplashActivity) (removeAllPushdIdEntriesForDevice) onResponse: " + data);
            }

            @Override
            public void onError(String error) {
                Log.e("-JFL-", "(SplashActivity) (removeAllPushdIdEntriesForDevice) onFailure: " + error);
            }
        });

    }

    public CloudiaService getCloudiaService() {
        return this.cloudiaService;
    }

    public void disconnectConnectedSmartCloudAlarmStation() {
        Log.d(TAG, "disconnectConnectedSmartCloudAlarmStation() called");
        // Clears this screen's pooling, the static pooling flag and the connected cloud, so the
        // next pullUpdates opens a fresh pull.
        cloudiaService.setIsPooling(false, "home_fragment");
        CloudiaService.setPooling(false);
        cloudiaService.setConnectedCloud(null);
    }

    public void releaseConnectedSmartCloudAlarmStation() {
        Log.d(TAG, "releaseConnectedSmartCloudAlarmStation() calledcalled");
        disconnectConnectedSmartCloudAlarmStation();
        // Beyond disconnecting, the stored connected-cloud id is set to -1.
        cloudiaService.storeConnectedCloudId(-1);
    }

    public void updateActiveCloud(ActiveCloud activeCloud) {
        try {
            // Database errors are only printed, so callers continue as if the update had
            // succeeded.
            DatabaseHelper.getInstance().getActiveCloudDao().update(activeCloud);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void reconnectWithPassword(String pwd, boolean rememberPassword) {
        // Re-runs the full connect chain for the cloud the service reports as connected, using the
        // given password and remember flag.
        ActiveCloud activeCloud = cloudiaService.findConnectedCloud();
        connectToCloud(activeCloud.getCode(), pwd, rememberPassword);
    }

    public ActiveCloud getCurrentCloud() {
        // Not null-safe: the service must be bound, and the result is null when no cloud is
        // connected.
        return cloudiaService.getConnectedCloud();
    }

    /**
     * The refresh counter is synchronized on the presenter like the attempt counter, because
     * lookup replies may decrement it from callback threads.
     */
    private synchronized int getRefreshCount() {
        return refreshCount;
    }

    private synchronized void incrementRefreshCount() {
        refreshCount++;
    }

    private synchronized void decrementRefreshCount() {
        refreshCount--;
    }

    /**
     * The device's Android id is the Application-ID of the panel calls; the service may not be
     * bound yet on the first run.
     */
    public void setApplicationId(String androidId) {
        // Stored statically on CloudiaService, so no bound instance is needed.
        CloudiaService.setApplicationId(androidId);
    }

    public void resumeCloudiaPolling() {
        // Undoes the pause set by handleConnectionError, so the next pullUpdates is no longer
        // ignored.
        cloudiaService.setPaused(false);
    }
}
