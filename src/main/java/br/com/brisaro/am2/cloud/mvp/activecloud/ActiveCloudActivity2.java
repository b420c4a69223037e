/*
 * Acts as the view half of a presenter pair. The presenter asks it to bind or unbind the service.
 * It reports the binding back through onConnected and onDisconnected and keeps two flags,
 * cloudiaBound and cloudiaBindRequested, which onResume and onPause read to avoid a double bind or
 * an early unbind. Subclasses supply the presenter through initPresenter, which reuses a retained
 * presenter by tag or asks the subclass to build one. A listener registered on every start
 * disconnects a connected alarm station and offers a reconnect; if the service is not bound yet,
 * disconnectOnForeground defers that until onConnected.
 */
package br.com.brisaro.am2.cloud.mvp.activecloud;

import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.WaitingDialog;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.TabToggleListener;
import br.com.brisaro.am2.cloud.mvp.createaccount.CreateAccountActivity;
import br.com.brisaro.am2.cloud.utils.InactivityTimer;
import br.com.brisaro.am2.cloud.utils.PresenterFactory;
import br.com.brisaro.am2.dialog.ConnectingAgainDialog;
import br.com.brisaro.am2.dialog.PasswordVerificationDialog;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.lang.ref.WeakReference;

/**
 * Base for cloud screens. Binds the service through the presenter from onStart or onResume to onPause and
 * routes error texts to reconnect, account deletion or a plain error dialog.
 */
public abstract class ActiveCloudActivity2 extends AppCompatActivity implements TabToggleListener, CloudListener {

    /**
     * Replaced by each showLoading or enableTabs call; onFinished dismisses it, or looks it up by
     * the waiting_fragment tag when the field is null.
     */
    protected WaitingDialog waitingDialog;
    protected CustomErrorDialog errorDialog;
    /**
     * Created by onLoading; showTryConnectAgain dismisses it inside a try, so a dialog that was
     * never created there only prints the exception.
     */
    protected PasswordVerificationDialog passwordDialog;
    /**
     * Set by createPresenter when a retained instance is found, otherwise left to the subclass in
     * onPresenterReady.
     */
    protected ActiveCloudPresenter presenter;
    protected final String className = getClass().getCanonicalName();
    /**
     * True from onConnected until onDisconnected or unbindCloudService; bindCloudService skips
     * binding while it is true.
     */
    protected boolean cloudiaBound = false;
    /**
     * True from the bindService request until unbindCloudService, so it covers the gap before
     * onConnected arrives.
     */
    private boolean cloudiaBindRequested = false;
    /**
     * Finds presenters retained in the support fragment manager; initPresenter and createPresenter
     * use it with this class's canonical name.
     */
    protected final PresenterFactory fragmentHelper = new PresenterFactory(
            getSupportFragmentManager(), className);

    /**
     * Set by the foreground listener when the service was not bound at expiry; onConnected acts on
     * it once and clears it.
     */
    protected boolean disconnectOnForeground= false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called from every onStart. The listener holds this activity only weakly, so a tracker that
     * outlives the activity does not keep it in memory.
     */
    public void checkForegroundReconnect() {
        JCAMApplication.getCloudActivityTracker().setListener(
                newForegroundListener(new WeakReference<ActiveCloudActivity2>(this)));
    }

    /**
     * Static so the anonymous listener captures no implicit reference to the activity, only the
     * weak one passed in.
     */
    private static InactivityTimer.InactivityListener newForegroundListener(final WeakReference<ActiveCloudActivity2> ref) {
        return new InactivityTimer.InactivityListener() {
            @Override
            public void onExpired() {
                ActiveCloudActivity2 activity = ref.get();
                // The activity may have been collected since registration; expiry then does
                // nothing.
                if (activity == null) {
                    return;
                }
                // Bound here means a presenter exists and has already received the service in
                // onServiceConnected.
                boolean hasBoundService = activity.presenter != null && activity.presenter.getCloudiaService() != null;
                // Only a connected alarm station is disconnected, but the reconnect offer below
                // still shows whenever the service is bound.
                if(hasBoundService &&  activity.presenter.getCloudiaService().getConnectedCloud()!= null) {
                    Log.d(activity.className, "appComesForegroundFromBackground: disconnect");
                    activity.presenter.disconnectAlarmStation();
                }
                if (hasBoundService) {
                    activity.showTryConnectAgain(null);
                }
                else{
                    // Handled once the service is bound again
                    activity.disconnectOnForeground=true;
                }
            }
        };
    }

    /**
     * Reached when the presenter calls showPasswordDialog. Cancel drops the stored cloud and
     * returns to My Places; confirm logs in again with the typed password and the save choice.
     */
    @Override
    public void onLoading() {
        passwordDialog = PasswordVerificationDialog
                .newInstance(getSupportFragmentManager(),
                        new PasswordVerificationDialog.VerificationCallback() {
                            @Override
                            public void onCancel() {
                                Log.d(className, "showConnectPasswordDialog onCancelClicked: disconnect");
                                presenter.disconnectActiveCloud();
                                goToMyPlaces();
                            }

                            @Override
                            public void onConfirm(String password,
                                                  boolean savePassword) {
                                presenter.reauthenticate(password, savePassword);
                            }
                        });
        passwordDialog.displayDialog(getSupportFragmentManager());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On the first start the presenter may not exist yet, but the foreground listener is
        // registered anyway.
        if (presenter != null) {
            presenter.bindCloudiaService();
        }
        checkForegroundReconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds after a pause that did not stop the activity.
        if (presenter != null && !cloudiaBound && !cloudiaBindRequested) {
            presenter.bindCloudiaService();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unbinds only after a requested bind. unbindService on a connection that is not bound
        // throws IllegalArgumentException.
        if (cloudiaBound || cloudiaBindRequested) {
            presenter.unbindCloudiaService();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar Up button acts as Back; both branches then return the superclass result.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return super.onOptionsItemSelected(menuItem);
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onConnected() {
        // Called from the presenter's ServiceConnection after it has stored the service, so
        // getCloudiaService returns it here.
        cloudiaBound = true;
        presenter.getCloudiaService().setTabToggleListener(this);
        // A foreground expiry that arrived while unbound is handled now, once, and then cleared.
        if(disconnectOnForeground) {
            Log.d(className, "cloudiaServiceConnected: disconnect");
            presenter.disconnectAlarmStation();
            disconnectOnForeground = false;
            showTryConnectAgain(null);
        }
    }

    @Override
    public void onDisconnected() {
        cloudiaBound = false;
    }

    @Override
    public void bindCloudService(ServiceConnection serviceConnection) {
        final Intent cloudiaServiceIntent = new Intent(
                getApplicationContext(), CloudiaService.class);
        if (!cloudiaBound&&!CreateAccountActivity.awaitingCameraResult) {
            getApplicationContext().bindService(cloudiaServiceIntent, serviceConnection,
                    BIND_AUTO_CREATE);
            // Set before the connection arrives, so onResume does not bind again and onPause knows
            // there is a binding to release.
            cloudiaBindRequested = true;
        }
    }

    @Override
    public void unbindCloudService(ServiceConnection serviceConnection) {
        // Clears both flags so the next onStart or onResume binds afresh.
        getApplicationContext().unbindService(serviceConnection);
        cloudiaBindRequested = false;
        cloudiaBound = false;
    }

    @Override
    public void onLoaded() {
        // Shows the waiting dialog with the users-wait text through showLoading.
        showLoading(getString(R.string.active_cloud_users_fragment_wait));
    }

    @Override
    public void showLoading(String message) {
        // Shows the waiting dialog with the message. The dialog is replaced
        // on every call and failures are only printed.
        try {
            waitingDialog = WaitingDialog.create(message, getSupportFragmentManager());
            if (waitingDialog != null) {
                if (!isFinishing()) {
                    try {
                        waitingDialog.showDialog(getSupportFragmentManager());
                        waitingDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinished() {
        try {
            if(waitingDialog == null) {
                waitingDialog = (WaitingDialog) getSupportFragmentManager().findFragmentByTag("waiting_fragment");
            }
            if (waitingDialog != null) {
                waitingDialog.dismissAllowingStateLoss();
                Log.d(className, "hideLoading() called waitingDialog not added");
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showInfoMessage(final String message) {
        Log.e("-JFL-", "[CreateAccountActivity] Show Error error = " + message);
        if (message.equals(getString(R.string.response_server_connection_error))) {
            showTryConnectAgain(message);
        } else if (message
                .equals(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_USER.getCode()))
                || message
                .equals(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_ALARM_STATION.getCode()))) {
            // Also stores no connected cloud id, so My Places starts without a connected cloud.
            presenter.disconnectActiveCloud();
            Intent i = new Intent(this, MyPlacesActivity.class);
            i.putExtra("user_was_deleted", true);
            i.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            // The toast shows the unknown-user text in both cases, including unknown alarm
            // station.
            Toast.makeText(
                    this,
                    JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_USER.getCode()),
                    Toast.LENGTH_SHORT).show();
        } else {
            errorDialog = CustomErrorDialog.create(
                    getSupportFragmentManager(), message, new CustomErrorDialog.ErrorDialogListener() {
                        @Override
                        public void onConfirm() {
                            presenter.resetConnecting();
                            if (!message.equals(JCAMApplication
                                    .getResponseCodeText(ResponseCode.ALARM_STATION_ALREADY_HAS_10_ENABLED_USERS.getCode()))) {
                                presenter.disconnectActiveCloud();
                                Log.i("-JFL-", "ON ERROR ZONES!");
                                goToMyPlaces();
                            }
                            errorDialog.dismiss();
                        }
                    });
            errorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            errorDialog.setCancelable(false);
            if(getFragmentManager()!=null) {
                // A failed show is only logged, and the user stays on the screen without the
                // dialog.
                try {
                    errorDialog.showDialog(getSupportFragmentManager());
                } catch (Exception e) {
                    Log.e("-JFL-", "[CreateAccountActivity] Show Error Dialog Error");
                    Log.e("-JFL-", e.getMessage());
                }
            }
        }
    }

    /**
     * When the helper reports retained state, a presenter stored under getPresenterTag is reused;
     * otherwise the subclass builds a new one. Any exception is rethrown unchecked to the caller.
     */
    protected void initPresenter() {
        try {
            if (fragmentHelper.isRetained()) {
                createPresenter(this);
            } else {
                onPresenterReady(this);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A retained presenter gets this activity attached, replacing its weak reference to the
     * previous view. If nothing is stored under the tag, onPresenterReady builds a new one.
     */
    protected void createPresenter(CloudListener view) {
        presenter = (ActiveCloudPresenter) fragmentHelper.retrieve(getPresenterTag());
        if (presenter == null) {
            onPresenterReady(view);
        } else {
            presenter.attachView(view);
        }
    }

    /**
     * Subclass hook that builds a presenter for the given view; the rest of this class reads it
     * from the presenter field.
     */
    protected abstract void onPresenterReady(CloudListener view);

    /**
     * Key under which PresenterFactory stores and finds this screen's presenter.
     */
    protected abstract String getPresenterTag();

    @Override
    public void disableTabs() {
    }

    @Override
    public void enableTabs() {
        waitingDialog = WaitingDialog.create(getString(R.string.getting_alarm_station_programming),
                getSupportFragmentManager());
        if (waitingDialog != null) {
            if (!isFinishing()) {
                try {
                    waitingDialog.showDialog(getSupportFragmentManager());
                    waitingDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Closes the waiting and password dialogs first, so the reconnect dialog is the only dialog
     * left. With a connected cloud, OK with internet logs in again, and OK without internet drops
     * the alarm station, opens My Places and the Wi-Fi picker, then finishes. Cancel drops the
     * cloud and goes to My Places. Without a cloud, the disconnected-station error is shown
     * instead.
     */
    public void showTryConnectAgain(final String message) {
        Log.d(className, "showTryConnectAgain() called");
        onFinished();
        try {
            passwordDialog.dismiss();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        final ActiveCloud activeCloud = presenter.getCloudiaService()
                .findConnectedCloud();
        if(activeCloud!= null) {
            ConnectingAgainDialog connectingAgainDialog = ConnectingAgainDialog.newInstance(getSupportFragmentManager(), new ConnectingAgainDialog.ConnectingAgainListener() {
                @Override
                public void onOkClicked() {
                    if (ConnectionHelper.isInternetReachable()) {
                        presenter.resetConnecting();
                        // A saved password lets login run without asking; otherwise the presenter
                        // calls back onLoading, which shows the password dialog.
                        if (!activeCloud.getSavePassword()) {
                            presenter.showPasswordDialog();
                        } else {
                            presenter.reauthenticate(activeCloud.getAccountPassword(), true);
                        }
                    } else {
                        presenter.disconnectAlarmStation();
                        startActivity(new Intent(ActiveCloudActivity2.this,
                                MyPlacesActivity.class));
                        // Started after My Places so the Wi-Fi picker opens above it.
                        startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                        ActiveCloudActivity2.this.finish();
                    }
                }

                @Override
                public void onCancelClicked() {
                    Log.d(className, "onCancelClicked: showTryConnectAgain disconnect");
                    presenter.disconnectActiveCloud();
                    goToMyPlaces();
                }
            }, message);
            connectingAgainDialog.setCancelable(false);
            connectingAgainDialog.show(getSupportFragmentManager());
        }else {
            ConnectingAgainDialog dialog = ConnectingAgainDialog.newInstance(getSupportFragmentManager(), null);
            if(dialog!=null) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
                    // Passed through showInfoMessage, which picks the dialog by comparing this
                    // text.
                    showInfoMessage(
                            getString(R.string.response_disconnected_alarm_station_error));

        }
    }

    public void goToMyPlaces() {
        // NEW_TASK together with CLEAR_TASK replaces the whole task with My Places, and finish
        // ends this screen as well.
        Intent i = new Intent(this, MyPlacesActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }
}
