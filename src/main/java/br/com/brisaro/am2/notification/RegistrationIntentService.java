/*
 * Registers this device for push on a worker thread. The FCM token is sent to the push server
 * through PushWrapper, and on success the returned registration id and the system language are
 * saved. The topics are subscribed only after that. The "sentTokenToServer" flag becomes false
 * when an exception is thrown while getting the token or starting registration, and true once
 * topics are subscribed, which is also when "registrationComplete" is broadcast locally.
 */
package br.com.brisaro.am2.notification;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.PushWrapper;
import br.com.brisaro.am2.firebase.FcmTokenManager;
import br.com.brisaro.am2.utils.PreferencesManager;

import com.google.firebase.messaging.FirebaseMessaging;

public class RegistrationIntentService extends IntentService {

    /**
     * Each listed topic is subscribed after a successful registration; currently only "global".
     */
    private static final String[] TOPICS = {"global"};

    public RegistrationIntentService() {
        super("RegIntentService");

        Log.i("RegIntentService", "RegistrationIntentService");

    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i("RegIntentService", "onHandleIntent");

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            String token = FcmTokenManager.getInstance().getToken();

            // A missing token is only logged, so the "sentTokenToServer" flag keeps its previous
            // value.
            if (token == null || token.isEmpty()) {
                Log.e("RegIntentService", "onHandleIntent() called with: token is null or empty");

            } else {

                Log.i("RegIntentService", "GCM Registration Token received");
                sendRegistrationToServer(token);

            }

        } catch (Exception e) {
            // Only exceptions thrown synchronously here clear the flag; a failure reported through
            // onError does not.
            Log.wtf("RegIntentService", "Failed to complete token refresh", e);
            // Mark the token as not sent to the server.
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

    }

    /**
     * Registers the token at the push server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(final String token) {
        Log.d("RegIntentService", "sendRegistrationToServer");
        PushWrapper pushWrapper = new PushWrapper();
        pushWrapper.registerDevice(token, new CloudCallbacks.PushRegistrationCallback() {

            @Override
            public void onSuccess(String registrationId) {
                Log.i("RegIntentService", "pushdWrapper::register::registrationId:" + registrationId);
                PreferencesManager.setPushdRegistrationId(getApplicationContext(), registrationId);
                try {
                    // If reading the ISO3 language throws, the catch stores "ENG" and
                    // subscribeTopics is not reached, so the flag and broadcast are skipped.
                    PreferencesManager.setPushdRegistrationLanguage(getApplicationContext(),
                            Resources.getSystem().getConfiguration().locale.getISO3Language());
                    subscribeTopics();
                } catch (Exception ex) {

                    Log.e("RegIntentService", "Error when try to set pushd registration language");
                    Log.e("RegIntentService", "Setting default language");
                    PreferencesManager.setPushdRegistrationLanguage(getApplicationContext(), "ENG");
                }

            }

            @Override
            public void onError(String pMessage) {
                // Errors are only logged; the registration id and flag keep their previous values.
                Log.wtf("RegIntentService", pMessage);
            }
        });
    }

    /**
     * Subscribes to the FCM topics defined by the TOPICS constant.
     */
    private void subscribeTopics() {
        for (String topic : TOPICS) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }
        // The flag is reset to false each time topics are subscribed here.
        PreferencesManager.setNsrvSubscribedOnStart(getApplicationContext(), false);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply(); // save that it was already sent to our server

        // Listeners registered with LocalBroadcastManager for "registrationComplete" learn that
        // the token reached the server and topics are subscribed.
        Intent i = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

}
