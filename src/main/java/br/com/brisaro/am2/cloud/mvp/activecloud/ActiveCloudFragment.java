/*
 * Base fragment for the active-cloud screens. It gets a polling presenter from PresenterFactory,
 * binds to CloudiaService through it, and once connected starts polling and registers itself for
 * service callbacks. Presenter callbacks are turned into waiting, error, password, reconnect and
 * software-update dialogs. A static flag set by the application's inactivity tracker marks a
 * return from background, so the next onResume or onConnected disconnects the alarm station and
 * offers to reconnect instead of resuming polling. A 15-second timer, started by showLoading and
 * cancelled by onFinished, turns a stuck wait into the error dialog. The presenter must be set,
 * normally by setupPresenter, before onResume, which uses it without a null check.
 */
package br.com.brisaro.am2.cloud.mvp.activecloud;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.cloud.SoftwareUpdateDialog;
import br.com.brisaro.am2.cloud.WaitingDialog;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.ActiveCloudActivity;
import br.com.brisaro.am2.cloud.mvp.TabToggleListener;
import br.com.brisaro.am2.cloud.utils.InactivityTimer;
import br.com.brisaro.am2.cloud.utils.PresenterFactory;
import br.com.brisaro.am2.dialog.ConnectingAgainDialog;
import br.com.brisaro.am2.dialog.PasswordVerificationDialog;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.lang.ref.WeakReference;

/**
 * Serves both as the presenter's view and as the callback target that is registered on the service
 * with registerCallback(this); subclasses supply only the presenter name and setPresenter.
 */
public abstract class ActiveCloudFragment extends Fragment implements TabToggleListener, ActiveCloudPresenterView, ActiveCloudListener{

    /**
     * Built from the runtime class, so each subclass logs under its own name.
     */
    protected final String tag = getClass().getCanonicalName();

    /**
     * Captured in onAttach and used to start activities; onFinished casts it to AppCompatActivity
     * to reach the support fragment manager.
     */
    protected Context context;

    /**
     * Created once in onStart and kept across starts, so a timer started by showLoading can still
     * be cancelled by onFinished.
     */
    private CountDownTimer timeoutTimer;

    protected WaitingDialog waitingDialog;
    protected CustomErrorDialog errorDialog;
    protected PasswordVerificationDialog passwordDialog;
    private SoftwareUpdateDialog softwareUpdateDialog;

    protected ActiveCloudPollingPresenter presenter;
    protected PresenterFactory presenterFactory = null;
    /**
     * Empty until showLoading sets it to the generic error; showInfoMessage overwrites it with
     * each message it shows, and the timeout reports whatever it holds then.
     */
    protected String lastErrorMessage =  "";
    /**
     * Set only in onConnected's polling branch and cleared by onDisconnected and
     * unbindCloudService; onPause unbinds the service only while it is true.
     */
    protected boolean isPooling;

    /**
     * Static, so the flag is shared by every instance and survives fragment recreation; the
     * foreground listener sets it, and onResume or onConnected clears it after offering a
     * reconnect.
     */
    private static boolean comeForegroundFromBackground;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps presenter, timer and dialog fields across configuration
        // changes, so onCreate and the listener registration run once per instance rather than
        // once per rotation.
        setRetainInstance(true);
        listenForAppForeground();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
    }

    @Override
    public void onStart() {
        Log.i("-JFL-", "[ActiveCloudFragment] onStart() called");
        super.onStart();
        // The timer is created on the first start and kept, so a running one can still be
        // cancelled. showLoading starts it and onFinished cancels it.
        if (timeoutTimer == null) createTimeoutTimer();
    }

    private void createTimeoutTimer() {
        // Counts 15000 ms in steps of 1000 ms; the ticks only log, and only onFinish acts.
        timeoutTimer = new CountDownTimer(15000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.d(tag, "seconds remaining: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                try{
                    try {
                        if (waitingDialog == null) {
                            // If the field was cleared, falls back to a dialog registered under
                            // this tag so it can still be dismissed.
                            waitingDialog = (WaitingDialog) getFragmentManager().findFragmentByTag("partition_fragment_waiting");
                        }

                        if (waitingDialog != null) {
                            waitingDialog.dismiss();
                            waitingDialog = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        waitingDialog = null;
                    }

                    // After a timeout, lastErrorMessage is normally the generic error set by
                    // showLoading. That routes to the error dialog, whose confirm closes the
                    // connection and returns to MyPlacesActivity.
                    showInfoMessage(lastErrorMessage);
                } catch (Exception e) {
                    Log.e("-JFL-", "[HomeFragment] Show Error Dialog Error");
                    Log.e("-JFL-", "[HomeFragment] " + e.getMessage());
                }

            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // An unbound service is bound again, and onConnected continues from there. A bound service
        // either goes to the reconnect flow after a return from background, or resumes settings
        // and polling directly.
        Log.w(tag , "onResume: pooling >" + presenter.isServiceUnbound());

        if(presenter.isServiceUnbound()){
            Log.i("-JFL-", "[ActiveCloudPartitionFragment] Service null try new bind");
            presenter.bindCloudiaService();
        }else {
            Log.i("-JFL-", "[ActiveCloudPartitionFragment] Service not null just pulling");
            Log.i("-JFL-", "[ActiveCloudPartitionFragment] isComeForegroundFromBackground: " + comeForegroundFromBackground);
            if (comeForegroundFromBackground) {
                // Drops the station connection and shows the reconnect dialog; the flag is cleared
                // so a later resume polls normally.
                presenter.disconnectAlarmStation();
                showTryConnectAgain(null);
                comeForegroundFromBackground = false;
            } else {
                // Same polling start as onConnected's normal branch, plus re-registering this
                // fragment as the service callback, because onConnected is not called again while
                // the service stays bound.
                presenter.updateSettings(presenter.getCallerId());
                presenter.setPollingEnabled(true);
                presenter.onListLoaded("", null);
                presenter.getCloudiaService().registerCallback(this);
            }
        }
    }

    @Override
    public void onPause() {
        Log.w(tag , "onPause: Pooling ");
        Log.i("-JFL-*", "[ActiveCloudFragment] onPause Called");
        // Polling stops on every pause. The service is unbound only if polling had been enabled by
        // onConnected.
        if(presenter != null) presenter.stopPolling();

        if(isPooling) presenter.unbindCloudiaService();

        super.onPause();

    }

    @Override
    public void onDetach() {
        Log.w(tag , "onDetach: Pooling ");
        Log.i("-JFL-", "[ActiveCloudFragment] onDetach Called");

        // Stops polling again on detach, for when the fragment is removed without going through
        // onPause with a presenter set.
        if(presenter != null) presenter.stopPolling();

        super.onDetach();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Log.d("ActiveCloudFragment" , "config changed");

        // Orientation changes are only logged; the retained instance keeps its state.
        switch(newConfig.orientation){

            case Configuration.ORIENTATION_PORTRAIT:
                Log.d("ActiveCloudFragment" , "Portrait");
            break;

            case Configuration.ORIENTATION_LANDSCAPE:
                Log.d("-JFL-*" , "Landscape");
            break;

            default:
                Log.w("ActiveCloudFragment" , "other: " + newConfig.orientation);
        }

    }

    /**
     * Key under which PresenterFactory stores and returns this screen's presenter.
     */
    protected abstract String getPresenterName();

    /**
     * Registers on the application-wide cloud activity tracker. A static factory plus a
     * WeakReference keep the application-held listener from holding the fragment strongly.
     */
    public void listenForAppForeground() {
        JCAMApplication
                .getCloudActivityTracker()
                .setListener(newForegroundListener(tag, new WeakReference<ActiveCloudFragment>(this)));
    }

    private static InactivityTimer.InactivityListener newForegroundListener(final String tag, final WeakReference<ActiveCloudFragment> ref) {
        return new InactivityTimer.InactivityListener() {
                    @Override
                    public void onExpired() {
                        // The fragment may already be collected; it is used only for logging, and
                        // the static flag is set either way.
                        ActiveCloudFragment fragment = ref.get();

                        boolean isServiceRunning = (fragment != null) && (fragment.presenter != null) && (fragment.presenter.getCloudiaService() != null);

                        Log.d(tag, "cloudiaServiceConnected() called appComesForegroundFromBackground() isServiceRunning: " + isServiceRunning);

                        comeForegroundFromBackground = true;
                    }
                };
    }

    /**
     * The factory is built on the host activity's support fragment manager. A non-null
     * savedInstance means the screen was recreated, so the presenter is told to reconnect
     * automatically before binding.
     */
    public void setupPresenter(Bundle savedInstance) {
        presenterFactory = new PresenterFactory(getActivity().getSupportFragmentManager(), getPresenterName());

        attachPresenter();
        if (savedInstance != null) {
            Log.i("-JFL-*", "Orientation Changed!");
            presenter.setAutoConnect(true);
        }
        presenter.bindCloudiaService();
    }

    /**
     * Called as the last step of onConnected, after polling or the reconnect flow has been
     * started.
     */
    private void startPresenter() { presenter.checkSoftwareVersion(); }

    /**
     * Controls for execution of software update dialogs
     *
     * @param status kind of available update
     */
    @Override
    public void onStatusChanged(int status) {
        // The shown flag alternates across calls. When it is false, it is set true and a dialog
        // may appear; when it is true, it is reset and nothing is shown. So with status 2, the
        // first call can show the dialog and the second call only clears the flag.
        try {
            if (!PreferencesManager.isSoftwareUpdateMessageDialogShown(getActivity())) {
                PreferencesManager.setSoftwareUpdateMessageDialogShown(getActivity(), true);
                Log.d(ActiveCloudFragment.class.getName(), "showSoftwareUpdateDialog::isShowing:true::ver:" + status);
                switch (status) {
                    // BLOCKING DIALOG
                    case 1:
                        createSoftwareUpdateDialog(status);
                    break;

                    // CANCELABLE DIALOG
                    case 2:
                    case 3:
                    // VERIFY IF IT WAS SHOWN
                    if (!PreferencesManager.isSoftwareUpdateMessageEnabled(getActivity())) {
                        createSoftwareUpdateDialog(status);
                    }
                    break;
                }
            } else {
                Log.d(ActiveCloudFragment.class.getName(), "showSoftwareUpdateDialog::isShowing:false::ver:" + status);
                // The flag is reset through the application context rather than the activity.
                PreferencesManager.setSoftwareUpdateMessageDialogShown(JCAMApplication.getContext(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createSoftwareUpdateDialog(final int status) {
        // Stays empty for a status outside 0 to 3; onStatusChanged passes only 1, 2 or 3 here.
        String message = "";

        switch (status) {
            case 0:
                message = getString(R.string.app_version_uptodate	);
            break;
            case 1:
                message = getString(R.string.app_version_major_changes);
            break;
            case 2:
                message = getString(R.string.app_version_minor_changes);
            break;
            case 3:
                message = getString(R.string.app_version_patch_changes);
            break;
        }

        try {
            Log.e("-JFL-", "[HomeFragment] createAndShowSoftwareUpdateDialog - Show Software Update Error");
            // Hides any waiting dialog and cancels the timeout first, so the timer cannot replace
            // the update dialog with the error dialog 15 seconds later.
            onFinished();
            if (getFragmentManager() != null) {
                try {
                    SoftwareUpdateDialog.SoftwareUpdateListener softwareUpdateListener = new SoftwareUpdateDialog.SoftwareUpdateListener() {
                        @Override
                        public void onUpdate() {
                            try {
                                // Opens this app's store page through the market scheme, then
                                // closes every activity of the task affinity so the outdated app
                                // leaves the foreground.
                                final Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=br.com.brisaro.am2"));

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                startActivity(intent);

                                // Activity.finishAffinity exists only from Jelly Bean (API 16), so
                                // older releases go through ActivityCompat.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    ActivityCompat.finishAffinity(getActivity());
                                } else {
                                    getActivity().finishAffinity();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, context.getString(R.string.failure), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onCancel() {
                            try {
                                // Cancelling a major update closes the app, so it cannot be used
                                // unless updated. For minor or patch updates the message is marked
                                // as enabled, which keeps onStatusChanged from showing those
                                // dialogs again.
                                if (status == 1) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        ActivityCompat.finishAffinity(getActivity());
                                    } else {
                                        getActivity().finishAffinity();
                                    }
                                } else {
                                    PreferencesManager.enableSoftwareUpdateMessage(getContext());
                                }
                            } catch (Exception e) {}
                        }
                    };

                    softwareUpdateDialog = SoftwareUpdateDialog.create(getFragmentManager(), message, softwareUpdateListener);
                    softwareUpdateDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    // Not cancelable, so back or an outside touch cannot dismiss it; the user must
                    // pick update or cancel.
                    softwareUpdateDialog.setCancelable(false);
                    softwareUpdateDialog.showDialog(getFragmentManager());
                } catch (Exception e) {
                    Log.e("-JFL-", "[HomeFragment] Show Software Update Dialog");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(ActiveCloudFragment.class.getName(), "createAndShowSoftwareUpdateDialog::isShowing:false::ver:" + status);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is reported as handled, but nothing is done with it.
        return true;
    }

    @Override
    public void onConnected() {
        Log.i("-JFL-", "(currentFragment) mPresenter.getCloudiaService() != null");

        // A connection without programming in progress has nothing to show, so the user is sent
        // back to the places list and no callback is registered.
        if (!presenter.getCloudiaService().isProgrammingInProgress()) {
            backToMyPlacesActivity();
            return;
        }

        // Saves the bind under the presenter's caller id and registers for callbacks before
        // deciding between the reconnect flow and polling.
        presenter.getCloudiaService().saveCurrentBind(presenter.getCallerId());

        presenter.getCloudiaService().registerCallback(this);

        // First connect after a return from background: the station link is dropped and a
        // reconnect is offered, or the user goes straight to the places list when no fragment
        // manager is available to host the dialog.
        if (comeForegroundFromBackground) {
            Log.d(tag, "onViewCreated() called isComeForegroundFromBackground !!!");

            presenter.disconnectAlarmStation();

            if (getFragmentManager() != null) {
                // Show RetryConnection dialog..
                showTryConnectAgain(null);
            } else {
                backToMyPlacesActivity();
            }

        } else {
            // Marks polling active so that onPause will unbind the service.
            isPooling = true;
            Log.i("-JFL-", "(CloudiaService) [ActiveCloudFragment] (setIsPooling) Cloudia Service Connected: "+ presenter.getCallerId());
            presenter.setPollingEnabled(true);
            presenter.onListLoaded("", null);
        }

        // Cleared in both branches, so only the first connect after background triggers the
        // reconnect flow.
        comeForegroundFromBackground = false;

        startPresenter();

    }

    @Override
    public void onDisconnected() {
        // Clears the flag so onPause does not try to unbind a connection that is already gone.
        isPooling = false;
        Log.i("-JFL-", "(CloudiaService) [ActiveCloudFragment] Cloudia Service Disconnected");

    }

    @Override
    public void bindCloudService(ServiceConnection connection) {

        // Binds through the application context so the binding is not tied to the activity
        // instance. BIND_AUTO_CREATE starts the service if it is not running.
        Intent mIntent = new Intent(getActivity().getApplicationContext(), CloudiaService.class);
        getActivity().getApplicationContext().bindService(mIntent, connection, Context.BIND_AUTO_CREATE);
        Log.i("-JFL-", "(CloudiaService) [ActiveCloudFragment] Do Bind To Cloudia Service");

    }

    @Override
    public void unbindCloudService(ServiceConnection connection) {

        // Unbinds through the same application context that bound it, then clears the polling
        // flag.
        getActivity().getApplicationContext().unbindService(connection);
        isPooling = false;
        Log.i("-JFL-", "(CloudiaService) [ActiveCloudFragment] Do Unbind To Cloudia Service");

    }

    /**
     * Shows a waiting dialog with msg and starts the 15 s timeout.
     * lastErrorMessage is set to the generic error so a timeout reports that text. onLoaded calls
     * this with the wait text.
     */
    @Override
    public void showLoading(String msg) {
        Log.d(tag, "showLoading() called with: msg = [" + msg + "]");
        try {
            // create can return null. In that case no dialog appears, but the timeout still starts
            // below.
            waitingDialog = WaitingDialog.create(msg, getFragmentManager());

            if(waitingDialog != null){
                waitingDialog.setCancelable(false);
                waitingDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                Log.d(tag, "showLoading()  [show()]");
                waitingDialog.showDialog(getFragmentManager());
            } else {
                Log.d(tag, "showLoading()  [waitingDialog == null]");
            }

            timeoutTimer.start();
            // A timeout with no later message reports this generic error, which takes
            // showInfoMessage's error-dialog branch.
            lastErrorMessage = getString(R.string.notify_generic_error);

        } catch (Exception e) {
            Log.d(tag, "showLoading()  [" + e.getMessage() + "]");
            Log.e("-JFL-", "[ActiveCloudFragment] Show Loading Error");
            try {
                // Any failure while showing the wait is reported at once through the error-dialog
                // routing, without waiting for the timeout.
                showInfoMessage(getString(R.string.notify_generic_error));
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onLoaded() {
        showLoading(getString(R.string.active_cloud_users_fragment_wait));
    }

    @Override
    public void onFinished() {
        Log.i("-JFL-", "[ActiveCloudFragment] Hide Loading");
        try {
            // Looks up the dialog by its tag in the host activity's manager instead of trusting
            // the field. The timer is cancelled even when no dialog is found.
            waitingDialog = (WaitingDialog) ((AppCompatActivity) context).getSupportFragmentManager().findFragmentByTag("waiting_fragment");
            if(timeoutTimer != null){
                timeoutTimer.cancel();
            }
            if (waitingDialog != null) {
                try {
                    // Allowing state loss lets the dismiss go through after the activity has saved
                    // its state.
                    waitingDialog.dismissAllowingStateLoss();
                    waitingDialog = null;
                } catch (Exception e) {
                    Log.e("-JFL-", "[ActiveCloudFragment] Hiding a Not Existing Loading Dialog");
                    e.printStackTrace();
                    Log.i("-JFL-", "[ActiveCloudFragment] - Exception - Hide Loading: " + e.getMessage());
                }
            } else { Log.i("-JFL-", "[ActiveCloudFragment] Hide Loading is null"); }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInfoMessage(String msg) {
        Log.i("-JFL-", "[ActiveCloudFragment] Show Error");

        if (msg != null) {
            Log.d(tag, "showError() called with: errorMessage = [" + msg + "]");
        }
        this.lastErrorMessage = msg;
        // Routing by text. A server connection error opens the reconnect dialog; an unknown user
        // or unknown alarm station restarts the places list with user_was_deleted set; anything
        // else gets the error dialog.
        if (msg.equals(getString(R.string.response_server_connection_error))) {
            showTryConnectAgain(msg);
        } else if (msg.equals(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_USER.getCode()))
                || msg.equals(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_ALARM_STATION.getCode()))) {
            presenter.disconnectActiveCloud();
            Intent intent = new Intent(context, MyPlacesActivity.class);
            intent.putExtra("user_was_deleted", true);
            // NEW_TASK with CLEAR_TASK replaces the whole back stack with the places list. The
            // toast always shows the unknown-user text, even when the cause is an unknown station.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            Toast.makeText(context, JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_USER.getCode()), Toast.LENGTH_SHORT).show();
        } else {
            // Confirming disconnects from the cloud and returns to the places list, so every error
            // shown here ends the session.
            errorDialog = CustomErrorDialog.create(getFragmentManager(), lastErrorMessage, new CustomErrorDialog.ErrorDialogListener() {
                @Override
                public void onConfirm() {
                    presenter.disconnectActiveCloud();
                    backToMyPlacesActivity();
                }

            });

            errorDialog.setCancelable(false);
            errorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            // The dialog is built either way but shown only while a fragment manager is available.
            if (getFragmentManager() != null) {
                try {
                    errorDialog.showDialog(getFragmentManager());
                } catch (Exception e) {
                    Log.e("-JFL-", "[CreateAccountActivity] Show CPF Confirmation Error");
                    Log.e("-JFL-", e.getMessage());
                }
            }

        }
    }

    protected void attachPresenter() {
        try {

            // A new factory means no presenter survived, so the subclass builds one. Otherwise the
            // existing presenter is fetched by name; reflective failures are rethrown unchecked.
            if (presenterFactory.isNew()) {
                setPresenter(this);
            } else {
                // Create the presenter using its name
                createPresenter(this);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract void setPresenter(ActiveCloudListener listener);

    private void createPresenter(ActiveCloudListener listener) throws java.lang.InstantiationException, IllegalAccessException {
        // A null result falls back to the subclass's setPresenter; a surviving presenter is
        // re-pointed at this fragment as its view.
        presenter = (ActiveCloudPollingPresenter) presenterFactory.getPresenter(getPresenterName());

        if(presenter == null) {
            setPresenter(listener);
        } else {
            presenter.attachView(listener);
        }
    }

     @Override
    public void onActiveCloudLoaded(ActiveCloud activeCloud) {
        // Tab 1 is shown only if there are PMGs, tab 2 only if there are problems, and tab 3 only
        // if at least one triggered-zone entry is true; the problem count is then refreshed.
        boolean hasPmgs = !activeCloud.getPMGs().isEmpty();
        try {

            if (hasPmgs) {
                ((ActiveCloudActivity) getActivity()).showTab(1);
            } else {
                ((ActiveCloudActivity) getActivity()).hideTab(1);
            }

            if (!activeCloud.getProblems().isEmpty()) {
                ((ActiveCloudActivity) getActivity()).showTab(2);
            } else {
                ((ActiveCloudActivity) getActivity()).hideTab(2);
            }

            if (activeCloud.getTriggeredZones().contains(true)) {
                ((ActiveCloudActivity) getActivity()).showTab(3);
            } else {
                ((ActiveCloudActivity) getActivity()).hideTab(3);
            }

            ((ActiveCloudActivity) getActivity()).updateProblemsNumber(activeCloud);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enableTabs() {
        Log.d(tag, "onNewProgramming() called");
        // Shows the programming-download wait through the activity's manager. Unlike showLoading,
        // this does not start the 15-second timeout.
        waitingDialog = WaitingDialog.create(getString(R.string.getting_alarm_station_programming), getActivity().getSupportFragmentManager());
        if (waitingDialog != null) {
            try {
                waitingDialog.showDialog(getActivity().getSupportFragmentManager());
                waitingDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    @Override
    public void disableTabs() {}

    @Override
    public void onLoading() {

        try {
            // Tries to dismiss a reconnect dialog before asking for the password; failures are
            // ignored.
            ConnectingAgainDialog.newInstance(getFragmentManager(), null).dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(tag, "showConnectPasswordDialog() called");

        // Cancelling disconnects and leaves the screen. Confirming retries authentication with the
        // entered password and the remember flag.
        passwordDialog = PasswordVerificationDialog.newInstance(getFragmentManager(), new PasswordVerificationDialog.VerificationCallback() {
            @Override
            public void onCancel() {
                presenter.disconnectActiveCloud();
                backToMyPlacesActivity();
            }

            @Override
            public void onConfirm(String password, boolean isChecked) {
                presenter.reauthenticate(password, isChecked);
            }
        });

        passwordDialog.displayDialog(getFragmentManager());
    }

    public void showTryConnectAgain(String message) {

        // Without a connected cloud there is nothing to reconnect to, so the else branch reports
        // the station as disconnected instead.
        final ActiveCloud activeCloud = presenter.getCloudiaService().findConnectedCloud();

        try {
            // Any open password dialog is closed first. The exception is caught, including when no
            // password dialog was ever created.
            passwordDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (activeCloud != null) {

            Log.d(tag, "showTryConnectAgain() called");

            ConnectingAgainDialog connectingAgainDialog = ConnectingAgainDialog.newInstance(getFragmentManager(), new ConnectingAgainDialog.ConnectingAgainListener() {
                @Override
                public void onOkClicked() {

                    // With internet available, the presenter's connecting state is reset, then a
                    // saved password is reused or the user is asked for one. Without internet, the
                    // station is disconnected and the places list opens with the Wi-Fi picker on
                    // top of it.
                    if (ConnectionHelper.isInternetReachable()) {

                        presenter.resetConnecting();

                        if (!activeCloud.getSavePassword()) {
                            presenter.showPasswordDialog();
                        } else {
                            presenter.reauthenticate(activeCloud.getAccountPassword(), true);
                        }
                    } else {
                        presenter.disconnectAlarmStation();
                        startActivity(new Intent(context, MyPlacesActivity.class));
                        startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                    }
                }

                @Override
                public void onCancelClicked() {
                    Log.d(tag, "onCancelClicked() called");
                    presenter.disconnectActiveCloud();
                    backToMyPlacesActivity();
                }

            }, message);

            // Not cancelable, so the user must choose OK or cancel.
            connectingAgainDialog.setCancelable(false);
            connectingAgainDialog.show(getFragmentManager());

        } else {
            ConnectingAgainDialog          dialog = ConnectingAgainDialog.newInstance(getFragmentManager(), null);
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // showInfoMessage picks the next dialog by comparing this text.
            showInfoMessage(getString(R.string.response_disconnected_alarm_station_error));
        }
    }


    /**
     * Like the unknown-user path, this clears the task so the back button cannot return to the
     * cloud screens.
     */
    public void backToMyPlacesActivity() {
        Log.d(tag, "backToMyPlacesActivity() called");
        Intent intent = new Intent(context, MyPlacesActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }


}
