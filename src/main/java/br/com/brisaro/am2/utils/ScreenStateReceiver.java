package br.com.brisaro.am2.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.brisaro.am2.cloud.utils.InactivityTimer;

/**
 * Registered by the base screens for ACTION_SCREEN_ON and ACTION_SCREEN_OFF. Turning the screen off
 * counts as leaving the app at once: the inactivity tracker is marked expired, so the next resumed
 * screen runs its reconnect prompt as after a stay in the background.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        InactivityTimer tracker = JCAMApplication.getCloudActivityTracker();
        if (tracker != null && Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            tracker.expired = true;
        }
    }
}
