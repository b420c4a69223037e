/*
 * On a locale change, sends a LOCALE_CHANGED action to CloudiaService and saves the device's
 * three-letter language code as the push registration language.
 */
package br.com.brisaro.am2.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.utils.PreferencesManager;

public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("Locale", "Changed");

        try {
            Intent notificationIntent = new Intent(context, CloudiaService.class);
            notificationIntent.setAction(
                    "LOCALE_CHANGED");
            context.startService(notificationIntent);
            // The system configuration is used, so this reads the device locale rather than any
            // per-app override; for Portuguese it stores "por".
            PreferencesManager.setPushdRegistrationLanguage(context,
                    Resources.getSystem().getConfiguration().locale.getISO3Language());

            Log.i("Locale::getLanguage:", Resources.getSystem().getConfiguration().locale.getLanguage());
            Log.i("Locale::getISO3Language:", Resources.getSystem().getConfiguration().locale.getISO3Language());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
