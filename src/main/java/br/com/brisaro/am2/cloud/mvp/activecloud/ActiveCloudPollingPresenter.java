/*
 * Adds the long-poll cycle with the cloud service on top of the base presenter. onListLoaded
 * either continues a running pull or turns polling on and starts one, and each change answer
 * reloads the connected cloud into the view. An invalid-pull answer leads to
 * connectToAlarmStation. Its OK answer sends a heartbeat push, and the push's OK answer calls
 * onListLoaded again with an empty request id. Other result texts go to handleError, which stops
 * polling, pauses the service and shows the message. onAuthSuccess also calls
 * connectToAlarmStation, so login, connect, push and pull run as one chain, and pendingPollCount
 * decides when the waiting dialog closes.
 */
package br.com.brisaro.am2.cloud.mvp.activecloud;

import android.util.Log;

import br.com.lorvirio.protocol.Commands;
import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.CloudCallbacks.DeviceCallback;
import br.com.brisaro.am2.cloud.CloudCallbacks.MessageCallback;
import br.com.brisaro.am2.cloud.model.dto.AconnRequest;
import br.com.brisaro.am2.cloud.model.dto.ApplicationInfo;
import br.com.brisaro.am2.cloud.model.dto.ApullRequest;
import br.com.brisaro.am2.cloud.model.dto.ApushRequest;
import br.com.brisaro.am2.cloud.model.dto.EmptyCloudRequest;
import br.com.brisaro.am2.cloud.model.dto.LoginResponse;
import br.com.brisaro.am2.cloud.model.dto.ResponseType;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.util.List;

public abstract class ActiveCloudPollingPresenter extends ActiveCloudPresenter implements ListListener {

    /**
     * Log tag used by checkSoftwareVersion.
     */
    private static final String TAG = "b";
    /**
     * Read only when a newly started pull answers with the invalid-pull text; while false, that
     * answer leads to connectToAlarmStation.
     */
    private boolean retryOnInvalidError = false;

    protected ActiveCloudPollingPresenter(ActiveCloudListener listener) {
        super(listener);
    }

    /**
     * Does nothing unless the service is bound, not paused and holds a connected cloud. If pulling
     * has started, polling is on and a cloud is connected, the same request id and receipts
     * continue the pull. Otherwise polling is turned on for this caller and a new pull starts with
     * connect.
     */
    @Override
    public void onListLoaded(String requestId, List<String> receipts) {
        Log.i("-JFL-", "(Apull) ActiveCloudPoolingPresenter [ActiveCloudPartitionFragmentPresenter] Pooling");
        Log.d("ActiveCloudPulling", "apull: "+(cloudiaService != null)+" "+ (cloudiaService != null && !cloudiaService.isPaused())+" "+(cloudiaService != null && cloudiaService.getConnectedCloud()!=null));
        if (cloudiaService != null && !cloudiaService.isPaused() && cloudiaService.getConnectedCloud()!=null) {
            Log.i("ActiveCloudPulling", CloudiaService.isPullingStarted()+" "+ CloudiaService.isPooling()+" "+cloudiaService.hasConnectedCloud());
            if (CloudiaService.isPullingStarted() && CloudiaService.isPooling() && cloudiaService.hasConnectedCloud()) {
                Log.i("-JFL-", "(Apull) ActiveCloudPoolingPresenter [ActiveCloudPartitionFragmentPresenter] Continue");
                cloudiaService.continueApull(new ApullRequest(requestId, receipts), new DeviceCallback() {

                    @Override
                    public void onDeviceData(ResponseType responseType, String data) {
                        switch (responseType) {
                            case APULL_HAS_CHANGES:
                                Log.i("-JFL-", "(Apull) [ActiveCloudPartitionFragmentPresenter] Response - HAS CHANGES");
                                // The dialog closes only on the last outstanding poll, and the
                                // count never goes below zero. For example, with pendingPollCount
                                // 3 a change answer lowers it to 2 and the dialog stays open. With
                                // 1 or 0 the count ends at 0 and onFinished runs.
                                if(pendingPollCount > 1) {
                                    pendingPollCount--;
                                    if(pendingPollCount < 0) {
                                        pendingPollCount = 0;
                                    }
                                }
                                else {
                                    pendingPollCount--;
                                    if(pendingPollCount < 0) {
                                        pendingPollCount = 0;
                                    }
                                    try {
                                        if(view!=null&&view.get()!=null) {
                                            view.get().onFinished();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                        Log.e("-JFL-", e.getMessage());
                                    }
                                }
                                // The cloud is reloaded on every change answer, whether or not the
                                // dialog closed.
                                if(view!=null&&view.get()!=null) {
                                    ((ActiveCloudListener) view.get()).onActiveCloudLoaded(cloudiaService.getConnectedCloud());
                                }
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        // onSuccess carries a result text here. The invalid-pull text starts a
                        // fresh alarm station connect; any other text is handled as an error.
                        if(result.equals(JCAMApplication.getResponseCodeText(ResponseCode.APULL_INVALID_ERROR.getCode()) )){
                            connectToAlarmStation();
                        }
                        else{
                            handleError(result);
                        }
                    }

                    @Override
                    public void onError(String err) {
                        // A transport error leaves polling as it is; the view only receives a
                        // status change.
                        view.get().onStatusChanged(1);
                    }
                });
            } else {
                // Polling is marked on before the first pull, so a later onListLoaded can take the
                // continue branch once pulling has started.
                cloudiaService.setIsPooling(true, getCallerId());
                Log.i("-JFL-", "(Apull)  ActiveCloudPoolingPresenter Pooling Start else");
                cloudiaService.connect(new ApullRequest(requestId, receipts), new DeviceCallback() {

                    @Override
                    public void onDeviceData(ResponseType responseType, String data) {
                        switch (responseType) {
                            case APULL_HAS_CHANGES:

                                Log.i("-JFL-", "(Apull) [ActiveCloudPartitionFragmentPresenter] Response - HAS CHANGES");
                                if(pendingPollCount > 1) {
                                    pendingPollCount--;
                                    if(pendingPollCount < 0) {
                                        pendingPollCount = 0;
                                    }
                                }
                                else {
                                    pendingPollCount--;
                                    if(pendingPollCount < 0) {
                                        pendingPollCount = 0;
                                    }
                                    try {
                                        if(view!=null&&view.get()!=null) {
                                            view.get().onFinished();
                                        }
                                    }
                                    catch(Exception e) {
                                        e.printStackTrace();
                                        Log.e("-JFL-", e.getMessage());
                                    }
                                }
                                if(view!=null&&view.get()!=null) {
                                    ((ActiveCloudListener) view.get()).onActiveCloudLoaded(cloudiaService.getConnectedCloud());
                                }
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (result.equals(JCAMApplication.getResponseCodeText(ResponseCode.APULL_INVALID_ERROR.getCode()))) {
                            if(!retryOnInvalidError) {
                                connectToAlarmStation();
                            }
                        }
                        else{
                            handleError(result);
                        }
                    }

                    @Override
                    public void onError(String err) {
                        view.get().onStatusChanged(1);
                    }
                });
            }
        }
    }

    /**
     * Ignored while the service is unbound.
     */
    public void setPollingEnabled(boolean enabled) {
        if (cloudiaService != null) {
            cloudiaService.setIsPooling(enabled, getCallerId());
        }
    }

    /**
     * Does the same as setPollingEnabled(false) with a log line, and is also ignored while
     * unbound.
     */
    public void stopPolling() {
        Log.i("-JFL-", "[ActiveCloudPoolingPresenter] Pooling Stoped");
        if (cloudiaService != null) {
            cloudiaService.setIsPooling(false, getCallerId());
        }
    }

    /**
     * Pausing the service makes onListLoaded ignore later calls until resetConnecting unpauses it.
     * The text then goes to showInfoMessage, which chooses the dialog by comparing it.
     */
    protected void handleError(String result) {
        cloudiaService.setIsPooling(false, getCallerId());
        cloudiaService.setIsPoolingStarted(false);
        cloudiaService.setPaused(true);
        view.get().onFinished();
        view.get().showInfoMessage(result);
    }

    /**
     * True before onServiceConnected and after onServiceDisconnected.
     */
    public boolean isServiceUnbound() {
        return cloudiaService == null;
    }

    /**
     * Registers the given caller as the current binder, as onServiceConnected does with
     * getCallerId.
     */
    public void updateSettings(String activity) {
        cloudiaService.setActualBind(activity);
    }

    /**
     * Sends an encoded heartbeat. GENERIC_OK starts a pull with an empty request id and no
     * receipts; any other answer only closes the waiting dialog. onSuccess text is always treated
     * as an error.
     */
    public void pushActiveCloud() {
        Log.i("-JFL-", "(Apush) [HomeFragmentPresenter] Apush");
        cloudiaService.apush(new ApushRequest(Commands.encodeHeartbeat()),
                new DeviceCallback() {

                    @Override
                    public void onDeviceData(ResponseType responseType, String data) {
                        switch (responseType) {
                            case GENERIC_OK:
                                Log.i("-JFL-", "(Apush) [HomeFragmentPresenter] Response type: GENERIC OK");
                                try {
                                    // A failure while starting the pull is only printed and does
                                    // not escape the callback.
                                    onListLoaded("", null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                Log.i("-JFL-", "(Apush) [HomeFragmentPresenter] Response type: DEFAULT - NOT EXPECTED");
                                try {
                                    if(view!=null&&view.get()!=null) {
                                        view.get().onFinished();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            break;
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        handleError(result);
                    }

                    @Override
                    public void onError(String err) {
                        if(view!=null&&view.get()!=null) {
                            view.get().onFinished();
                            view.get().onStatusChanged(1);
                        }
                    }

                });
    }

    /**
     * Needs a bound service with a connected cloud, whose serial number is encoded into the
     * connect request. GENERIC_OK moves on to the heartbeat push without closing the waiting
     * dialog. Any other answer closes the dialog and shows the answer data as a message.
     */
    public void connectToAlarmStation() {
        Log.w("CONNECT", "aconn !!!");
        String encodedSerial = Commands.encodeName(cloudiaService
                .getConnectedCloud().getSerialNumber());
        // In the activity, showLoading opens the waiting dialog with this text.
        view.get().showLoading(getCloudiaService().getString(R.string.getting_alarm_station_status));
        cloudiaService.doConnectAlarmStation(new AconnRequest(encodedSerial),
                new DeviceCallback() {

                    @Override
                    public void onDeviceData(ResponseType responseType, String data) {
                        switch (responseType) {
                            case GENERIC_OK:
                                pushActiveCloud();
                                Log.e("-JFL-", "(Aconn) Generic OK");
                                Log.w("CONNECT", "(Aconn) Generic O");
                                break;
                            case GENERIC_ERROR:
                                Log.w("CONNECT", "GENERIC_ERROR");
                                view.get().onFinished();
                                view.get().showInfoMessage(data);
                                break;
                            default:
                                view.get().onFinished();
                                view.get().showInfoMessage(data);
                                break;
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        handleError(result);
                    }

                    @Override
                    public void onError(String err) {
                        if(view!=null&&view.get()!=null) {
                            view.get().onFinished();
                            view.get().onStatusChanged(1);
                        }
                    }

                });
    }

    @Override
    protected void onAuthSuccess(LoginResponse response, String password, boolean saved) {
        super.onAuthSuccess(response, password, saved);
        connectToAlarmStation();
    }

    /**
     * Stores the reported version before versionChangeLevel is computed. Level 0 only logs; any
     * other level goes to the view through onStatusChanged. A failed request is reported as the
     * server-connection text, which the activity's showInfoMessage turns into the reconnect
     * dialog.
     */
    public void checkSoftwareVersion() {
        cloudiaService.getActiveWsInfo(new EmptyCloudRequest(), new MessageCallback() {
            @Override
            public void onProgress(ApplicationInfo response) {
                // Only the version is stored.
                String activeWsName = response.getName();
                String currentActiveWsVersion = response.getVersion();
                Log.d(TAG,"Name:" + activeWsName+ " - Version:" + currentActiveWsVersion );
                PreferencesManager.setActiveWsInfo(JCAMApplication.getContext(),currentActiveWsVersion);
                int versionChangeLevel = CloudiaService.versionChangeLevel(JCAMApplication.getContext());
                if(versionChangeLevel == 0) {
                    Log.d(TAG,"checkActiveWSInfo:::UPTODATE");
                }
                else {
                    Log.d(TAG,"checkActiveWSInfo:::mView.get().showSoftwareUpdateDialog");
                    view.get().onStatusChanged(versionChangeLevel);
                }
            }

            @Override
            public void onMessageError(String message, int errorCode) {
                handleError(JCAMApplication.getResponseCodeText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
            }
        });
    }
}
