/*
 * Drives the alarm station model screen against the cloud service. checkUserStatus checks an email
 * and serial pair and turns the result code into one of the contract's view callbacks or an info
 * message, and onPairSelected requests a password reset for a pair. Both of these end the view's
 * loading state with onFinished on the result path and the error path. checkCloudVersion stores
 * the service version and passes any nonzero change level to the view. parseModel turns a display
 * name into a PanelModel.
 */
package br.com.brisaro.am2.cloud.mvp.selectmodel;

import android.content.res.Resources;
import android.util.Log;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.model.dto.AlarmStationResponse;
import br.com.brisaro.am2.cloud.model.dto.ApplicationInfo;
import br.com.brisaro.am2.cloud.model.dto.BaseResponse;
import br.com.brisaro.am2.cloud.model.dto.CheckAlarmStationRequest;
import br.com.brisaro.am2.cloud.model.dto.EmptyCloudRequest;
import br.com.brisaro.am2.cloud.model.dto.ResetPasswordRequest;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPresenter;
import br.com.brisaro.am2.cloud.mvp.activecloud.PairListener;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

/**
 * Presenter for selecting the alarm station model and checking the user's status on it.
 */

public class SelectAlarmStationModelPresenter extends ActiveCloudPresenter implements PairListener, SelectAlarmStationModelContract.SelectAlarmStationModelPresenterContract {
    private static final String TAG = "a";
    private final int maxAttempts = 10;
    public SelectAlarmStationModelPresenter(SelectAlarmStationModelContract.SelectAlarmStationModelView view) {
        super(view);
    }

    public void checkUserStatus(final String emailAddress, final String serialNumber) {

        cloudiaService.checkCentral(new CheckAlarmStationRequest(emailAddress, serialNumber), new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback response) {

                AlarmStationResponse alarmStationResponse = (AlarmStationResponse) response;

                // Four known codes map to dedicated view callbacks, and any other code becomes a
                // plain info message built from the response status.
                switch (alarmStationResponse.getResultCode()) {
                    case NO_ADMIN_USER_REGISTERED:
                        Log.v("-JFL-", alarmStationResponse.getResultCode().getMessage());
                        ((SelectAlarmStationModelContract.SelectAlarmStationModelView) view.get()).showNoAdminUser(emailAddress, serialNumber);
                        // Unlike the other branches, onFinished runs after the view callback here.
                        view.get().onFinished();
                        break;

                    case ADMIN_USER_SENT_REQUEST:
                        Log.v("-JFL-", alarmStationResponse.getResultCode().getMessage());
                        view.get().onFinished();
                        ((SelectAlarmStationModelContract.SelectAlarmStationModelView) view.get()).showRequestSent(emailAddress, serialNumber, true);
                        break;

                    case ASSOCIATED_USER_SENT_REQUEST:
                        Log.v("-JFL-", alarmStationResponse.getResultCode().getMessage());
                        view.get().onFinished();
                        ((SelectAlarmStationModelContract.SelectAlarmStationModelView) view.get()).showRequestSent(emailAddress, serialNumber, false);
                        break;

                    case NO_ASSOCIATED_USER_REGISTERED_FOR_THIS_EMAIL:
                        Log.v("-JFL-", alarmStationResponse.getResultCode().getMessage());
                        view.get().onFinished();
                        ((SelectAlarmStationModelContract.SelectAlarmStationModelView) view.get()).showNoAssociatedUser(emailAddress, serialNumber, alarmStationResponse.getPlaceName());
                        break;

                    default:
                        Log.e("-JFL-", alarmStationResponse.getResultCode().getMessage());
                        view.get().onFinished();
                        view.get().showInfoMessage(JCAMApplication.getResponseCodeText(alarmStationResponse.getStatus()));
                        break;
                }
            }

            @Override
            public void onMessageError(String errorMessage, int errorCode) {
                Log.e("-JFL-", "onFailurePresenter " + errorMessage);
                view.get().onFinished();
                // The service's error message is shown exactly as it arrives.
                view.get().showInfoMessage(errorMessage);
            }
        });
    }

    /**
     * Maps a display name to a PanelModel, and the match is exact and case-sensitive. Unknown
     * names fall back to ACTIVE_20_ETHERNET, and a null name throws NullPointerException.
     * "Acessus" and "Acme SmartCloud 18" both map to SMART_CLOUD_18.
     */
    public PanelModel parseModel(String panelModel) {
        PanelModel model = PanelModel.ACTIVE_20_ETHERNET;
        switch (panelModel) {
            case "Active 20 Ethernet":
                model = PanelModel.ACTIVE_20_ETHERNET;
                break;
            case "Active 20 / Ultra":
                model = PanelModel.ACTIVE_20_ULTRA;
                break;
            case "Active 32 Duo":
                model = PanelModel.ACTIVE_32_DUO;
                break;
            case "Active SIP":
                model = PanelModel.ACTIVE_SIP;
                break;
            case "Active 100 Bus":
                model = PanelModel.ACTIVE_100_BUS;
                break;
            case "Acessus":
            case "Acme SmartCloud 18":
                model = PanelModel.SMART_CLOUD_18;
                break;

        }
        return model;
    }

    /**
     * This bypasses the contract: the view must be a SelectAlarmStationModelActivity, otherwise
     * the cast throws ClassCastException.
     */
    public void notifyActivity(String alarmStationSerialNumber, String password) {
        ((SelectAlarmStationModelActivity) view.get()).showAccountDialog(alarmStationSerialNumber, password);
    }

    public void checkCloudVersion() {
        // A MessageCallback's success path receives ApplicationInfo directly, with no response to
        // cast.
        cloudiaService.getActiveWsInfo(new EmptyCloudRequest(), new CloudCallbacks.MessageCallback() {
            @Override
            public void onProgress(ApplicationInfo info) {
                String name = info.getName();
                String version = info.getVersion();
                Log.d(TAG, "Name:" + name + " - Version:" + version);
                // The version is stored before the change level is computed from the context.
                PreferencesManager.setActiveWsInfo(JCAMApplication.getContext(), version);
                int status = CloudiaService.getVersionChangeLevel(JCAMApplication.getContext());
                // Level 0 ends quietly, and any other level goes to the view's onStatusChanged.
                if (status == 0) {
                    return;
                }
                view.get().onStatusChanged(status);
            }

            @Override
            public void onMessageError(String errorMessage, int errorCode) {
                // Any failure is reported as the generic server connection error, ignoring
                // errorMessage and errorCode.
                view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
            }
        });
    }

    @Override
    public void onPairSelected(final String emailAddress, String serialNumber) {

        // Puts the view into its loading state, and each reply path below ends it with onFinished.
        view.get().onLoaded();

        // Three-letter ISO 639 code of the device's system locale rather than the app's, for
        // example eng for English, sent with the reset request.
        String lang = Resources.getSystem().getConfiguration().locale.getISO3Language();

        cloudiaService.resetPassword(new ResetPasswordRequest(emailAddress, serialNumber, lang), new CloudCallbacks.ProgressCallback() {

            @Override
            public void onProgress(CloudCallbacks.CloudCallback response) {
                BaseResponse baseResponse = (BaseResponse) response;
                switch (baseResponse.getResultCode()) {
                    case SUCCESS:
                        // The address is appended directly after the email_sent_to text, with no
                        // separator added.
                        view.get().showInfoMessage(cloudiaService.getString(R.string.email_sent_to) + emailAddress);
                        view.get().onFinished();
                        break;

                    // Every code other than SUCCESS gets the same generic invalid-operation
                    // message.
                    default:
                        view.get().showInfoMessage(cloudiaService.getString(R.string.response_invalid_operation));
                        view.get().onFinished();
                        break;
                }
            }

            @Override
            public void onMessageError(String errorMessage, int errorCode) {
                // Transport failures show a fixed connection message and discard errorMessage.
                view.get().showInfoMessage(cloudiaService.getString(R.string.response_server_connection_error));
                view.get().onFinished();
            }
        });
    }

    @Override
    protected String getCallerId() {
        return "select_alarm_station_model_activity";
    }
}
