/*
 * Creates an associated user account through the cloud service and, when the cloud reports
 * success, stores a matching ActiveCloud row in the local database. createUser shows the loading
 * state, builds the request and passes a progress callback. Every path of that callback first
 * calls onFinished. Then it either reports success or shows an info message. saveActiveCloud runs
 * inside the success branch, before the view is told, and reports its own database failure through
 * the same view.
 */
package br.com.brisaro.am2.cloud.mvp.createchild;

import android.content.Context;
import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.dto.BaseResponse;
import br.com.brisaro.am2.cloud.model.dto.NewAssociatedUserAccountRequest;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPresenter;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.brisaro.ResponseCode;

import java.sql.SQLException;

class CreateChildPresenter extends ActiveCloudPresenter {

    public Context context;

    CreateChildPresenter(CreateChildContract.View view, Context context) {
        super(view);
        this.context = context;
    }

    /**
     * The arguments are captured by the callback, so the same values go to the request and, on
     * success, to the stored record. The card image is only stored locally and is not sent in the
     * request.
     */
    public void createUser(final String email, final String serialNumber, final String password, final String username, final String activeCloudName, final boolean savePassword, final byte[] cardImage) {

        // Loading starts here and is closed by onFinished in each of the three callback outcomes
        // below.
        view.get().onLoaded();
        NewAssociatedUserAccountRequest request = new NewAssociatedUserAccountRequest(email, password, username, serialNumber, activeCloudName, "smart_cloud_18");
        CloudCallbacks.ProgressCallback callback = new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback cloudCallback) {
                try {
                    // The callback is assumed to be a BaseResponse. A failed cast lands in the
                    // catch below and shows the UNKNOWN message.
                    BaseResponse baseResponse = (BaseResponse) cloudCallback;
                    switch (baseResponse.getResultCode()) {
                        case SUCCESS:
                            // The local record is written before the view hears of success. A
                            // database error inside saveActiveCloud is caught there, so onSuccess
                            // is still called afterwards.
                            saveActiveCloud(email, password, serialNumber, username, activeCloudName, savePassword, cardImage);
                            view.get().onFinished();
                            ((CreateChildContract.View) view.get()).onSuccess();
                            break;
                        default:
                            view.get().onFinished();
                            // The message text comes from getStatus, not from the result code used
                            // by the switch.
                            view.get().showInfoMessage(JCAMApplication.getResponseCodeText(((BaseResponse) cloudCallback).getStatus()));
                            break;
                    }

                } catch (Exception e) {
                    // Any other exception thrown while handling the response ends here with the
                    // generic UNKNOWN response text.
                    e.printStackTrace();
                    view.get().onFinished();
                    view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                }
            }

            @Override
            public void onMessageError(String s, int i) {
                // Transport-level errors show the service's own message string as is, with no
                // lookup through response codes.
                Log.d("LOG", "onResponse: " + s + " -> " + i);
                view.get().onFinished();
                view.get().showInfoMessage(s);
            }
        };
        cloudiaService.createAssociatedUserAccount(request, callback);
    }

    /**
     * Builds and persists a non-admin ActiveCloud from the account data. The password is stored
     * whether or not savePassword is true, because only the flag records that choice.
     */
    private void saveActiveCloud(final String email, final String password, final String serialNumber, final String username, final String activeCloudName, final boolean savePassword, byte[] bytes) {
        // Only the first account email is kept in preferences. Later accounts do not overwrite it.
        if (!PreferencesManager.hasAccountEmail(JCAMApplication.getContext())) {
            PreferencesManager.setAccountEmail(JCAMApplication.getContext(), email);
        }

        ActiveCloud cloud = new ActiveCloud();
        cloud.setAccountEmail(email);
        cloud.setAccountPassword(password);
        cloud.setUsername(username);
        cloud.setSerialNumber(serialNumber);
        cloud.setName(activeCloudName);
        cloud.setisAdminUser(false);
        cloud.setSavePassword(savePassword);
        // The subscription flag is read from preferences for this serial number at save time.
        cloud.setSubscribed(PreferencesManager.isSmartCloudRegistered(JCAMApplication.getContext(), serialNumber));
        cloud.setCardImage(bytes);
        // Kp starts as an empty array rather than null.
        cloud.setKp(new byte[0]);

        try {
            DatabaseHelper.getInstance().getActiveCloudDao().create(cloud);

        } catch (SQLException e) {
            // The user sees a failure message, but the caller still goes on to report success.
            view.get().showInfoMessage(JCAMApplication.getContext().getString(R.string.cant_create_active_cloud));
            e.printStackTrace();
        }
    }

    @Override
    protected String getCallerId() {
        // Id this presenter reports to the base class.
        return "create_associated_user_activity";
    }

}
