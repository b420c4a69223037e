package br.com.brisaro.am2.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.notification.RegistrationIntentService;
import br.com.brisaro.am2.utils.PreferencesManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Start activity, which opens MyPlacesActivity after a short delay and starts the registration service.
 */

public class SplashActivity extends AppCompatActivity{
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        handler = new Handler();
        setContentView(R.layout.activity_splash);
        PreferencesManager.disableSoftwareUpdateMessage(this);
        PreferencesManager.setSoftwareUpdateMessageDialogShown(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        scheduleMainActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending delayed launch, so MyPlacesActivity is not started after this screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.removeCallbacksAndMessages(null);
        SplashActivity.this.finish();
    }

    private void scheduleMainActivity(){
        Runnable runnable = new Runnable() {
            public void run() {
                // we are going to the MyPlacesActivity
                Intent intent = new Intent(SplashActivity.this, MyPlacesActivity.class);
                startActivity(intent);
                // With push notifications enabled, the current connectivity is only logged here.
                if (PreferencesManager.isPushNotificationPrefEnabled(getApplicationContext())) {
                    Log.d("isNetworkAvailable", "run: isNetworkAvailable() == " + isNetworkConnected());
                }
                SplashActivity.this.finish();
            }
        };
        // Fires about 2000 ms after each onStart. A launch still pending is replaced by the new one.
        handler.removeCallbacksAndMessages(null);
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2000);
        // Check device for Play Services APK. If check succeeds, proceed with the registration service
        if (checkPlayServices()) {
            Intent intent = new Intent(this, RegistrationIntentService.class);
            startService(intent);
        }

    }
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // There is no active network when getActiveNetworkInfo returns null, which counts as not
        // connected.
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {

        try {
            GoogleApiAvailability googleAPI;
            googleAPI=GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(this);

            // On an error the user can resolve, a dialog is shown and this screen stays open. Any
            // other error finishes the splash. Both paths return false.
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    handler.removeCallbacksAndMessages(null);
                    googleAPI.getErrorDialog(this, result, 9000).show();
                } else {
                    finish();
                }
                return false;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;

    }
}
