/*
 * Holds the state shared by cloud presenters: a weak view reference, the bound service and the
 * pending poll counter. Binding goes through the view, which calls bindService with this
 * presenter's own ServiceConnection. That connection stores the service, registers the caller,
 * turns polling on when autoConnect asks for it and notifies the view. authenticate stamps the
 * cloud, sends the login and maps each result code to success, an auth error or a message for the
 * view. Methods that use cloudiaService need the service to be bound first.
 */
package br.com.brisaro.am2.cloud.mvp.activecloud;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.CloudCallbacks.CloudCallback;
import br.com.brisaro.am2.cloud.CloudCallbacks.ProgressCallback;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.dto.LoginRequest;
import br.com.brisaro.am2.cloud.model.dto.LoginResponse;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.Date;

public abstract class ActiveCloudPresenter {
    /**
     * When true, onServiceConnected turns polling on for this caller if it is not already on.
     */
    protected boolean autoConnect = false;
    protected CloudiaService cloudiaService;
    /**
     * Counts outstanding pulls; reset to 0 on each service connection and lowered by change
     * answers in the polling subclass.
     */
    protected int pendingPollCount = 0;
    /**
     * Weak so a retained presenter does not keep a destroyed activity alive; attachView replaces
     * it.
     */
    protected WeakReference<CloudListener> view;

    /**
     * Identifies this presenter to the service in setIsPooling and setActualBind.
     */
    protected abstract String getCallerId();

    /**
     * Leaves view null until attachView is called.
     */
    protected ActiveCloudPresenter() {
    }

    protected ActiveCloudPresenter(CloudListener listener) {
        view = new WeakReference<>(listener);
    }

    public void attachView(CloudListener listener) {
        view = new WeakReference<>(listener);
    }

    /**
     * The presenter hands its ServiceConnection to the view, and the view makes the actual
     * bindService call.
     */
    public void bindCloudiaService() {
        if (view.get() != null) {
            Log.d("ActiveCloud", " NEWPROGRAMMING doBindToCloudiaService");
            view.get().bindCloudService(serviceConnection);
        } else {
            Log.d("ActiveCloud", " bindToCloudiaService mView.get() == null");
        }
    }

    public void unbindCloudiaService() {
        if (view.get() != null) {
            view.get().unbindCloudService(serviceConnection);
        }
    }

    /**
     * Unpauses the service so onListLoaded accepts pulls again after handleError paused it.
     */
    public void resetConnecting() {
        cloudiaService.setPaused(false);
    }

    public CloudiaService getCloudiaService() {
        return this.cloudiaService;
    }

    /**
     * Stops polling for this caller, clears the pulling flag and forgets the connected cloud, but
     * keeps the stored cloud id.
     */
    public void disconnectAlarmStation() {
        Log.d("ActiveCloudPresenter", "disconnectConnectedSmartCloudAlarmStation() called");
        cloudiaService.setIsPooling(false, getCallerId());
        CloudiaService.setPullingStarted(false);
        cloudiaService.setConnectedCloud(null);
    }

    /**
     * Goes further than disconnectAlarmStation by also storing -1 as the connected cloud id.
     */
    public void disconnectActiveCloud() {
        Log.d("ActiveCloudPresenter", "disconnectConnectedActiveCloud() called");
        disconnectAlarmStation();
        cloudiaService.storeConnectedCloudId(-1);
    }

    /**
     * Database failures are only printed, and the caller is not told.
     */
    public void saveActiveCloud(ActiveCloud cloud) {
        try {
            DatabaseHelper.getInstance().getActiveCloudDao().update(cloud);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("ActiveCloud", " NEWPROGRAMMING onServiceConnected");
            cloudiaService = ((CloudiaService.LocalBinder) service).getService();
            cloudiaService.setActualBind(getCallerId());
            if (autoConnect&&!CloudiaService.isPooling()) {
                cloudiaService.setIsPooling(true, getCallerId());
            }
            // Any count left from an earlier binding is discarded.
            pendingPollCount = 0;
            if (view.get()!=null) {
                Log.d("ActiveCloud", " NEWPROGRAMMING mView.get() != null");
                view.get().onConnected();
            } else {
                Log.d("ActiveCloud", " NEWPROGRAMMING onServiceConnected() mView.get() == null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d("ActiveCloud", " NEWPROGRAMMING onServiceDisconnected");
            cloudiaService = null;
            if (view.get()!=null) {
                view.get().onDisconnected();
            }
        }
    };

    public ActiveCloud getActiveCloud() {
        return cloudiaService.findConnectedCloud();
    }

    /**
     * Unpauses the service and stamps the cloud's last connection date before the login request is
     * sent.
     */
    public void authenticate(final int activeCloudId, final String password, final boolean save) {
        view.get().showLoading(
                cloudiaService.getString(R.string.authenticating));
        cloudiaService.setPaused(false);
        ActiveCloud activeCloud = cloudiaService.findActiveCloud(activeCloudId);
        if (activeCloud != null) {
            activeCloud.setLastConnectionDate(new Date());
            saveActiveCloud(activeCloud);
        }

        // The request carries the cloud's email and serial number with the given password; the
        // cloud code is set separately.
        final LoginRequest loginRequest = new LoginRequest(activeCloud.getAccountEmail(), password,
                activeCloud.getSerialNumber());
        loginRequest.setActiveCloudCode(activeCloudId);
        cloudiaService.login(loginRequest, new ProgressCallback() {

            @Override
            public void onProgress(CloudCallback response) {
                try {
                    final LoginResponse loginResponse = (LoginResponse) response;
                    // SUCCESS continues in onAuthSuccess. Unknown user or unknown e-mail for the
                    // alarm station deletes the connected cloud and reports the unknown-station
                    // text, which sends the activity back to My Places. Wrong or empty passwords
                    // go to onAuthError, and any other code is shown as its own text.
                    switch (loginResponse.getResultCode()) {
                        case SUCCESS:
                            onAuthSuccess(loginResponse, password, save);
                            break;
                        case UNKNOWN_USER:
                        case UNKNOWN_EMAIL_ALARM_STATION:
                            view.get().onFinished();
                            try {
                                cloudiaService.deleteActiveCloud(cloudiaService
                                        .getConnectedCloud());
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            view.get()
                                    .showInfoMessage(
                                            JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_ALARM_STATION.getCode()));
                            break;
                        case WRONG_PASSWORD:
                            onAuthError(loginResponse);
                            break;
                        case EMPTY_PASSWORD:
                            onAuthError(loginResponse);
                            break;
                        default:
                            view.get().onFinished();
                            cloudiaService.setConnectedCloud(null);
                            view.get().showInfoMessage(
                                    JCAMApplication.getResponseCodeText(((LoginResponse) response)
                                            .getResultCode().getCode()));
                            break;

                    }
                } catch (Exception ex) {
                    // Any exception, including a response that is not a LoginResponse, is reported
                    // with the UNKNOWN text.
                    ex.printStackTrace();
                    view.get().onFinished();
                    view.get().showInfoMessage(
                            JCAMApplication.getResponseCodeText(
                                    ResponseCode.UNKNOWN.getCode()));
                }
            }

            @Override
            public void onMessageError(String err, int resultCode) {
                view.get().onFinished();
                view.get().showInfoMessage(err);
            }
        });
    }

    /**
     * Clears the saved password and the connected cloud, so the next attempt has to ask for the
     * password again.
     */
    private void onAuthError(LoginResponse response) {
        view.get().onFinished();
        cloudiaService.savePassword("", false);
        cloudiaService.setConnectedCloud(null);
        view.get().showInfoMessage(
                JCAMApplication.getResponseCodeText(response.getResultCode().getCode()));
    }

    protected void onAuthSuccess(LoginResponse loginResponse,String password, boolean save) {
        view.get().onFinished();
        final String token = loginResponse.getToken();

        cloudiaService.updateToken(token);
        cloudiaService.savePassword(password, save);
    }

    public void reauthenticate(String password, boolean save) {
        // Logs in again to the cloud the service currently holds as connected.
        authenticate(cloudiaService.findConnectedCloud().getCode(), password, save);
    }

    public void showPasswordDialog() {
        // The view answers through onLoading, which shows the password dialog.
        view.get().onLoading();
    }
}
