/*
 * Presenter that performs the account login through the bound CloudiaService and stores the
 * result. The view binds the service using this presenter's connection. Once connected, the
 * service instance is kept in cloudService, which login needs, so login must come after
 * onServiceConnected. A successful or disabled-user response is written to the database as a new
 * ActiveCloud, and then the view opens the places screen. Other codes, errors and exceptions hide
 * the wait dialog and show a message.
 */
package br.com.brisaro.am2.cloud.mvp.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.dto.LoginRequest;
import br.com.brisaro.am2.cloud.model.dto.LoginResponse;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.brisaro.am2.utils.Validator;

import java.lang.ref.WeakReference;
import java.sql.SQLException;

/**
 * Presenter for Account login
 */

class LoginPresenter {

    /**
     * Held weakly so the presenter does not keep the dialog alive. get() returns null once the
     * dialog has been collected.
     */
    protected WeakReference<LoginContract.LoginView> view;
    protected CloudiaService cloudService;
    public Context context;

    /**
     * The same instance is passed to both bind and unbind, so that unbindService matches the
     * existing binding.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("ActiveCloud", " NEWPROGRAMMING onServiceConnected");
            // Bound to CloudiaService: get the service instance from the binder
            CloudiaService.LocalBinder binder = (CloudiaService.LocalBinder) service;
            cloudService = binder.getService();
            // Reports this screen's name, from getScreenName, to the service right after
            // connecting.
            cloudService.setActualBind(getScreenName());
            if (view.get() != null) {
                Log.d("ActiveCloud", " NEWPROGRAMMING mView.get() != null");
                view.get().onCloudConnected();
            } else {
                Log.d("ActiveCloud", " NEWPROGRAMMING onServiceConnected() mView.get() == null");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d("ActiveCloud", " NEWPROGRAMMING onServiceDisconnected");
            // Cleared on a disconnect, so login must not run until the service connects again.
            cloudService = null;
            if (view.get() != null)
                view.get().onCloudDisconnected();
        }
    };

    LoginPresenter(LoginContract.LoginView view, Context context){
        this.view = new WeakReference<LoginContract.LoginView>(view);
        this.context = context;
    }

    public void login(final String email, final String password, final String serialNumber, final boolean isMaster, String pushId, final boolean rememberChecked) {
        view.get().showWaitDialog();
        this.cloudService.login(new LoginRequest(email, password, serialNumber), new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback callback) {
                try {
                    LoginResponse loginResponse = (LoginResponse) callback;
                    // DISABLED_USER falls through to SUCCESS, so a disabled account is saved and
                    // opened the same way as an active one. The places screen opens only if the
                    // save worked; a failed save has already shown its own error.
                    switch (loginResponse.getResultCode()) {
                        case DISABLED_USER:
                        case SUCCESS:
                            boolean saved = saveActiveCloud(loginResponse.getUsername(), email, password, serialNumber, loginResponse.getPlaceName(), isMaster, loginResponse.getToken(), rememberChecked);
                            view.get().hideWaitDialog();
                            if (saved) view.get().openMyPlaces();
                            break;
                        default:
                            view.get().hideWaitDialog();
                            view.get().showError(JCAMApplication.getResponseCodeText(loginResponse.getStatus()));
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.get().hideWaitDialog();
                    view.get().showError(JCAMApplication.getResponseCodeText(ResponseCode.SUCCESS.getCode()));
                }
            }

            @Override
            public void onMessageError(String errorMessage, int responseCode) {
                view.get().hideWaitDialog();
                view.get().showError(errorMessage);
            }
        });
    }

    /**
     * Builds one new ActiveCloud from the login data and inserts it. Returns false and shows an
     * error if the insert fails.
     */
    private boolean saveActiveCloud(String username, String email, String password, String serialNumber, String placeName, boolean isAdminUser, String token, boolean rememberChecked) {

        // Sets the account email in preferences if it is not set yet
        if (!PreferencesManager.hasAccountEmail(JCAMApplication.getContext())) {
            PreferencesManager.setAccountEmail(JCAMApplication.getContext(), email);
        }

        // Creates new ActiveCloud object and sets its properties
        final ActiveCloud activeCloud = new ActiveCloud();
        activeCloud.setAccountEmail(email);
        activeCloud.setAccountPassword(password);
        activeCloud.setUsername(username);
        activeCloud.setSerialNumber(serialNumber);
        activeCloud.setisAdminUser(isAdminUser);
        activeCloud.setKp(new byte[]{});
        // The subscription state comes from preferences for this serial number, not from the
        // response.
        activeCloud.setSubscribed(PreferencesManager.isSmartCloudRegistered(JCAMApplication.getContext(), serialNumber));
        activeCloud.setSavePassword(rememberChecked);

        // A null or blank token leaves the account token unset.
        if (token != null && !token.trim().isEmpty())
            activeCloud.setAccountToken(token);

        Validator.reset();

        activeCloud.setName(placeName);

        try {
            // Only SQLException is caught here. Any other failure propagates to the catch in
            // onProgress, which hides the wait dialog and shows an error.
            DatabaseHelper.getInstance().getActiveCloudDao().create(activeCloud);
        } catch (SQLException ex) {
            view.get().showError(JCAMApplication.getContext().getString(R.string.cant_create_active_cloud));
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Protected, so a subclass can report a different screen name to the service.
     */
    protected String getScreenName() {
        return "login_dialog";
    }

    public void bindToCloudService() {
        // Does nothing once the view has been collected, so no binding is made and
        // onServiceConnected does not fire.
        if (view.get() != null) {
            Log.d("ActiveCloud", " NEWPROGRAMMING doBindToCloudiaService");
            view.get().bindCloudService(connection);
        } else
            Log.d("ActiveCloud", " bindToCloudiaService mView.get() == null");
    }

    public void unbindFromCloudService() {
        if(view.get() != null)
            view.get().unbindCloudService(connection);
    }

}
