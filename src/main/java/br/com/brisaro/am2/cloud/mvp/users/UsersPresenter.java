/*
 * Manages the user list of one alarm site through two services. The inherited cloudiaService
 * lists, edits and deletes associated users, while the PushWrapper in cloudService reads and
 * updates push subscriptions. Each action calls onLoaded on the view first and onFinished in its
 * callback. Accepting sends the user with all permissions granted and then refetches. Rejecting
 * and deleting remove the user; fetchPushIds then updates the subscription of each device of that
 * user before refetching. Sites are identified by serial number and users by email.
 */
package br.com.brisaro.am2.cloud.mvp.users;

import android.content.res.Resources;
import android.util.Log;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.PushWrapper;
import br.com.brisaro.am2.cloud.model.AssociatedUser;
import br.com.brisaro.am2.cloud.model.dto.BaseResponse;
import br.com.brisaro.am2.cloud.model.dto.ListAssociatedUsersResponse;
import br.com.brisaro.am2.cloud.model.dto.UserSerialRequest;
import br.com.brisaro.am2.cloud.model.registration.DeviceIdsResponse;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPresenter;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.util.List;

public class UsersPresenter extends ActiveCloudPresenter implements UsersContract.Presenter {
    /**
     * One PushWrapper per presenter, used only for push-id lookups and subscription updates.
     */
    private PushWrapper cloudService = new PushWrapper();

    UsersPresenter(UsersContract.View view) {
        super(view);
    }

    /**
     * activeAlarmSite is the site's serial number, as every caller here passes.
     */
    public void fetchAssociatedUsers(final String activeAlarmSite) {
        Log.i("-APP-", "Cloudia service null??" + (cloudiaService == null));
        view.get().onLoaded();
        cloudiaService.fetchAssociatedUsers(activeAlarmSite, new CloudCallbacks.ChatCallback() {
            @Override
            public void onChatMessage(ListAssociatedUsersResponse response) {
                // An unknown station and an unknown user both show the unknown-user text.
                if (response.getResultCode() == ResponseCode.UNKNOWN_ALARM_STATION ||
                    response.getResultCode() == ResponseCode.UNKNOWN_USER) {

                    view.get().onFinished();
                    view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_USER.getCode()));

                } else {
                    try {
                        view.get().onFinished();
                        // An empty list still reaches showUsers, so the old cards are replaced by
                        // an empty adapter. A null list throws here and falls into the catch,
                        // which shows the generic unknown-code text.
                        if (response.getAssociatedUsers().isEmpty()) {
                            ((UsersContract.View) view.get()).showEmptyMessage();
                        } else {
                            ((UsersContract.View) view.get()).hideEmptyMessage();
                        }
                        ((UsersContract.View) view.get()).showUsers(response.getAssociatedUsers());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        view.get().onFinished();
                        view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                    }
                }
            }

            @Override
            public void onError(String message) {
                view.get().onFinished();
                view.get().showInfoMessage(message);
            }
        });
    }

    public void acceptUser(final AssociatedUser user) {
        view.get().onLoaded();
        // Permissions are granted on the local object before sending, so the edit carries them;
        // each failure path below revokes them all again.
        user.grantAllPermissions();
        cloudiaService.editAssociatedUser(user, new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback callback) {
                try {
                    view.get().onFinished();
                    BaseResponse response = (BaseResponse) callback;
                    switch (response.getResultCode()) {
                        case SUCCESS:
                            // On success the list is refetched so it reflects the server's state.
                            fetchAssociatedUsers(user.getSerialNumber());
                            break;
                        default:
                            user.revokeAllPermissions();
                            view.get().onFinished();
                            view.get().showInfoMessage(JCAMApplication.getResponseCodeText(response.getStatus()));
                            break;
                    }
                } catch (Exception ex) {
                    user.revokeAllPermissions();
                    ex.printStackTrace();
                    view.get().onFinished();
                    view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                }
            }

            @Override
            public void onMessageError(String errorMessage, int errorCode) {
                user.revokeAllPermissions();
                view.get().onFinished();
                view.get().showInfoMessage(errorMessage);
            }
        });
    }

    public void rejectUser(final AssociatedUser user) {
        view.get().onLoaded();
        UserSerialRequest serialRequest = new UserSerialRequest(user.getEmail(), user.getSerialNumber());
        // The local enabled flag is set only after the server reports success.
        cloudiaService.deleteAssociatedUser(serialRequest, new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback callback) {
                try {
                    view.get().onFinished();
                    BaseResponse response = (BaseResponse) callback;
                    switch (response.getResultCode()) {
                        case SUCCESS:
                            user.setEnabled(true);
                            // Success continues with push cleanup for the removed user, which ends
                            // in a refetch.
                            fetchPushIds(user);
                            break;
                        default:
                            view.get().onFinished();
                            view.get().showInfoMessage(JCAMApplication.getResponseCodeText(response.getStatus()));
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.get().onFinished();
                    view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                }
            }

            @Override
            public void onMessageError(String errorMessage, int errorCode) {
                view.get().onFinished();
                view.get().showInfoMessage(errorMessage);
            }
        });
    }

    /**
     * Same request as rejectUser. Here onFinished runs before the try, so it is called even if
     * the response cast throws.
     */
    public void deleteUser(final AssociatedUser user) {
        view.get().onLoaded();
        UserSerialRequest serialRequest = new UserSerialRequest(user.getEmail(), user.getSerialNumber());
        // Unlike rejectUser, the enabled flag is set before the request, so it stays set even if
        // the server refuses.
        user.setEnabled(true);
        cloudiaService.deleteAssociatedUser(serialRequest, new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback callback) {
                view.get().onFinished();
                try {
                    BaseResponse response = (BaseResponse) callback;
                    switch (response.getResultCode()) {
                        case SUCCESS:
                            fetchPushIds(user);
                            break;
                        default:
                            view.get().onFinished();
                            view.get().showInfoMessage(JCAMApplication.getResponseCodeText(response.getStatus()));
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.get().onFinished();
                    view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                }
            }

            @Override
            public void onMessageError(String errorMessage, int errorCode) {
                view.get().onFinished();
                view.get().showInfoMessage(errorMessage);
            }
        });
    }

    public void fetchPushIds(final AssociatedUser user) {
        view.get().onLoaded();
        // Uses cloudService, not cloudiaService; the callback delivers the removed user's device
        // entries for this site.
        cloudService.fetchEvents(user.getSerialNumber(), user.getEmail(), new CloudCallbacks.EventListCallback() {
            @Override
            public void onEventsLoaded(List<DeviceIdsResponse.DeviceEntry> events) {
                view.get().onFinished();
                // With no devices the list is refetched at once. Otherwise each entry triggers its
                // own update, and each update that reaches the refetch branch fetches again, so
                // three devices can give three refetches.
                if (events.isEmpty()) {
                    fetchAssociatedUsers(user.getSerialNumber());
                } else {
                    subscribeAssociatedUsers(user.getSerialNumber(), events);
                }
            }

            @Override
            public void onError(String error) {
                Log.e("-APP-", "Error getAssociatedUserPushdId: " + error);
                view.get().onFinished();
                view.get().showInfoMessage(error);
            }
        });
    }

    /**
     * Each device's update is sent with the system locale's three-letter language code, for
     * example "eng" for English. Exceptions are caught per entry, so one bad entry does not stop
     * the rest.
     */
    private void subscribeAssociatedUsers(String activeAlarmSite, List<DeviceIdsResponse.DeviceEntry> events) {
        for (DeviceIdsResponse.DeviceEntry event : events) {
            try {
                unsubscribeUser(activeAlarmSite,
                            event.getPushdId(),
                            Resources.getSystem().getConfiguration().locale.getISO3Language(),
                            event.getEmail(),
                            event.getDeviceId());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * onLoaded is not called here; fetchPushIds has already ended the loading state, and the
     * refetch below starts a new one.
     */
    public void unsubscribeUser(final String activeAlarmSite, String loggedUserPushId, final String language, final String loggedUserEmail, final String loggedUserDeviceId) {
        this.cloudService.updateSubscription(activeAlarmSite, loggedUserPushId,
                language, loggedUserEmail, loggedUserDeviceId, new CloudCallbacks.SubscriptionUpdateCallback() {
                // updateSubscription reports a failure through onSuccess and the reply through
                // onError, as silenceCloud reads them.
                @Override
                public void onError(String response) {
                    Log.d("-APP-", "Success (unsubscribeAssociatedUser) " + response);
                    // This branch refetches the site passed in as activeAlarmSite.
                    fetchAssociatedUsers(activeAlarmSite);
                }

                @Override
                public void onSuccess(String error) {
                    Log.e("-APP-", "Error unsubscribeAssociatedUser: " + error);
                    // The other branch ends the loading state and shows the returned text instead
                    // of refetching.
                    view.get().onFinished();
                    view.get().showInfoMessage(error);
                }
            });
    }

    @Override
    protected String getCallerId() {
        // Same name the activity sets as the current screen in onConnected.
        return "user_fragment";
    }
}
