/*
 * Keeps the Firebase push state for the app: the stored token, the on/off preference, and the
 * subscription to the "android" topic. Its outcomes are reported as local broadcasts rather than
 * return values or callbacks. One instance is created eagerly when the class loads. Loading it
 * reads preferences through JCAMApplication's context, so that context must be available before
 * first use; otherwise class loading fails with a RuntimeException. Every method reads and writes
 * through PreferencesManager, so the instance itself holds no state.
 */
package br.com.brisaro.am2.firebase;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

public class FcmTokenManager {

    private static final String TAG = "a";

    private static FcmTokenManager instance;
    /**
     * Computed once when the class loads, from whether the stored token is non-empty.
     */
    private static boolean enabled;


    private FcmTokenManager() {
    }

    static {
        try {
            instance = new FcmTokenManager();
            // getFcmToken is dereferenced here. Any exception, including a null token or a null
            // context, is rethrown as a RuntimeException, which makes the class unusable for the
            // rest of the process.
            enabled = !(PreferencesManager.getFcmToken(JCAMApplication.getContext()).isEmpty());
        } catch (Exception e) {
            throw new RuntimeException("Exception occured in creating singleton instance");
        }
    }

    public static FcmTokenManager getInstance() {
        return instance;
    }

    /**
     * Reflects the push-enabled preference, not whether a token exists.
     */
    public boolean isEnabled() {
        return PreferencesManager.isPushNotificationEnabled(JCAMApplication.getContext());
    }

    public String getToken() {
        return PreferencesManager.getFcmToken(JCAMApplication.getContext());
    }

    /**
     * Screens listening locally for FCM_TOKEN_RECEIVED_ACTION get the new token in the "FCM_TOKEN"
     * extra. The preference is written before the broadcast, so a receiver that calls getToken
     * sees the new value.
     */
    public void saveToken(String token) {
        PreferencesManager.setFcmToken(JCAMApplication.getContext(), token);
        Log.d(TAG, "STF-saveFCM Token");

        Intent in = new Intent("FCM_TOKEN_RECEIVED_ACTION");
        in.putExtra("FCM_TOKEN", token);
        LocalBroadcastManager.getInstance(JCAMApplication.getContext()).sendBroadcast(in);
    }

    /**
     * The preference is set before subscribing. If subscribing throws or fails, push stays enabled in
     * preferences but an error broadcast is sent. Returns whether subscribing was started; the
     * broadcast reports its result.
     */
    public boolean enable() {
        try {
            PreferencesManager.enablePushNotification(JCAMApplication.getContext());
            FirebaseMessaging.getInstance().subscribeToTopic("android")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // This listener runs later, when Firebase finishes subscribing, so the
                            // true returned below only means the request was made.
                            if (task.isSuccessful()) {
                                Intent in = new Intent("FCM_REGISTERED_ACTION");
                                LocalBroadcastManager.getInstance(JCAMApplication.getContext()).sendBroadcast(in);

                                Log.d(TAG, "STF-enableFCM");
                                Log.d(TAG, "sending broadcast::enableFCM");
                            } else {
                                Log.d(TAG, "STF-enableFCM:exception");
                                Intent in = new Intent("FCM_REGISTRATION_ERROR_ACTION");
                                LocalBroadcastManager.getInstance(JCAMApplication.getContext()).sendBroadcast(in);
                            }
                        }
                    });
            return true;
        } catch (Exception e) {
            Log.d(TAG, "STF-enableFCM:exception");
            Intent in = new Intent("FCM_REGISTRATION_ERROR_ACTION");
            LocalBroadcastManager.getInstance(JCAMApplication.getContext()).sendBroadcast(in);
            return false;
        }
    }

    /**
     * Turns on Firebase's automatic start, which fetches a token when none is stored yet; the new
     * token then arrives through ActiveMobileMessagingService.onNewToken.
     */
    public void initialize() {
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
    }

    /**
     * Devices on API 15 or later always qualify. For example, an API 14 device with no
     * "com.google" account returns false.
     */
    public boolean canUseGcm() {
        //for api lower than 15 check google service account exist
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
            return true;
        else
            return hasGoogleAccount();

    }

    /**
     * Returns immediately. The preference is cleared on a separate thread, and success or failure
     * arrives later as FCM_UNREGISTERED_ACTION or FCM_UNREGISTRATION_ERROR_ACTION.
     */
    public void disable() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    PreferencesManager.disablePushNotification(JCAMApplication.getContext());
                    Log.d(TAG, "STF-disableFCM-post");
                    Log.d(FcmTokenManager.class.getSimpleName(), "sending broadcast::enableFCM");

                    Intent myIntent = new Intent("FCM_UNREGISTERED_ACTION");
                    LocalBroadcastManager.getInstance(JCAMApplication.getContext()).sendBroadcast(myIntent);
                } catch (Exception e) {
                    Intent myIntent = new Intent("FCM_UNREGISTRATION_ERROR_ACTION");
                    LocalBroadcastManager.getInstance(JCAMApplication.getContext()).sendBroadcast(myIntent);
                    e.printStackTrace();
                }
            }
        }.start();
        Log.d(TAG, "STF-disableFCM");
    }

    public boolean hasGoogleAccount() {
        final AccountManager manager = AccountManager.get(JCAMApplication.getContext());
        final Account[] accounts = manager.getAccountsByType("com.google");
        final int size = accounts.length;
        // True when at least one account of type "com.google" is returned; an empty array gives
        // false.
        return size >= 1;
    }


}
