/*
 * Declares the listener interfaces that asynchronous cloud and push-server calls use to hand
 * results back. Every listener extends one empty marker type, so any of them can be passed where a
 * generic callback is expected. Each one pairs a success or data method with an error method that
 * carries a message, and two of them also carry a numeric code. In PushWrapper, the error text
 * always comes from the application's response-code text lookup rather than from the raw HTTP
 * response.
 */
package br.com.brisaro.am2.cloud;

import br.com.brisaro.am2.cloud.model.dto.ApplicationInfo;
import br.com.brisaro.am2.cloud.model.dto.ListAssociatedUsersResponse;
import br.com.brisaro.am2.cloud.model.dto.ResponseType;
import br.com.brisaro.am2.cloud.model.dto.SyncUserDataResponse;
import br.com.brisaro.am2.cloud.model.registration.DeviceIdsResponse;

import java.util.List;

public interface CloudCallbacks {

    /**
     * Marker supertype with no methods; ProgressCallback.onProgress takes it, so any listener
     * declared here can be reported through it.
     */
    interface CloudCallback {
    }

    interface RegistrationCallback extends CloudCallback {
        void onSuccess(String filter);

        void onError(String errorMessage);
    }

    /**
     * PushWrapper.registerDevice passes the server-assigned registration id to onSuccess, after it
     * has queued the default channel subscriptions.
     */
    interface PushRegistrationCallback extends CloudCallback {
        void onSuccess(String regId);

        void onError(String errorMessage);
    }

    interface HistoryCallback extends CloudCallback {
        void onSuccess(String filter);

        void onError(String errorMessage);
    }

    /**
     * PushWrapper.fetchEvents delivers the entry list taken from the response body, or an error
     * text when the body is null or the call fails.
     */
    interface EventListCallback extends CloudCallback {
        void onEventsLoaded(List<DeviceIdsResponse.DeviceEntry> deviceIds);

        void onError(String errorMessage);
    }

    interface SubscriptionUpdateCallback extends CloudCallback {
        void onError(String errorMessage);

        void onSuccess(String messageUpdated);
    }

    interface DeviceInfoCallback extends CloudCallback {
        void onSuccess(SyncUserDataResponse deviceInfo);

        void onError(String errorMessage);
    }

    interface DeviceCallback extends CloudCallback {
        void onSuccess(String deviceID);

        void onDeviceData(ResponseType type, String content);

        void onError(String errorMessage);
    }

    interface ChatCallback extends CloudCallback {
        void onChatMessage(ListAssociatedUsersResponse content);

        void onError(String errorMessage);
    }

    interface MessageCallback extends CloudCallback {
        void onProgress(ApplicationInfo info);

        void onMessageError(String errorMessage, int errorCode);

    }

    interface ProgressCallback extends CloudCallback {
        void onProgress(CloudCallback callback);

        void onMessageError(String errorMessage, int errorCode);

    }

}
