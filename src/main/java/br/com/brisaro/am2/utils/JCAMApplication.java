/*
 * Application class that sets up messaging, the database library, the Once library, icons and an
 * activity-lifecycle inactivity timer at startup. It keeps the application context in a static
 * field for code that has no context of its own. It also turns on push-token handling depending on
 * stored preferences and network state, and reads ids and string resources for other code.
 */
package br.com.brisaro.am2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDexApplication;

import com.activeandroid.ActiveAndroid;
import com.google.firebase.messaging.FirebaseMessaging;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.MaterialModule;

import jonathanfinerty.once.Once;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.cloud.utils.InactivityTimer;
import br.com.brisaro.am2.firebase.FcmTokenManager;

public class JCAMApplication extends MultiDexApplication {

    /**
     * Set in onCreate; getContext and the preference getters return null or fail if used before
     * that.
     */
    private static Context context;
    /**
     * The same instance is registered for lifecycle callbacks and returned by
     * getCloudActivityTracker.
     */
    private static InactivityTimer cloudActivityTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        // Must come first because the helpers below and other static callers read this field.
        JCAMApplication.context = getApplicationContext();

        FirebaseMessaging.getInstance();

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        // Subscribes this install to a fixed messaging topic on every start.
        FirebaseMessaging.getInstance().subscribeToTopic("xyz");

        // A failed database setup is only printed and startup goes on.
        try{
            ActiveAndroid.initialize(this);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        Once.initialise(this);

        Iconify.with(new MaterialModule());

        // Registered as lifecycle callbacks so that it sees every activity start and stop.
        cloudActivityTracker = new InactivityTimer();
        registerActivityLifecycleCallbacks(cloudActivityTracker);

        // on first init enable FCM once (and clear the flag); afterwards only if auto enable is set
        if(PreferencesManager.isFcmAutoEnableOnFirstInit(this))
        {
            if(isNetworkConnected()) {
                FcmTokenManager.getInstance().enable();
                PreferencesManager.setFcmAutoEnableOnFirstInit(this, false);
            }
        }
        else if(PreferencesManager.isFcmAutoEnable(this)) {
            if(isNetworkConnected()) {
                FcmTokenManager.getInstance().enable();
            }
        }
    }

    /**
     * True only when an active network exists and is connected; without one the first-run flag
     * stays set, so the next start tries again.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return (activeNetwork != null) && activeNetwork.isConnected();
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        JCAMApplication.context = context;
    }

    /**
     * Returns an empty string when no "deviceId" has been stored.
     */
    public static String getIdNumber(){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("deviceId", "");
    }

    public static InactivityTimer getCloudActivityTracker() {
        return cloudActivityTracker;
    }

    /**
     * Returns an empty string when no "deviceCloudId" has been stored.
     */
    public static String getDeviceCloudId(){
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("deviceCloudId", "");
    }

    /**
     * Looks up the string resource with the corresponding resource name.
     * @param resourceName the resource name without the package name
     * @return the string of the resource with the matching resource name
     */
    public static String getStringResource(String resourceName) {
        // getIdentifier returns 0 when no string has this name, and getString(0) then throws
        // Resources.NotFoundException.
        int id = getContext().getResources().getIdentifier(resourceName, "string", getContext().getPackageName());
        return getContext().getResources().getString(id);
    }

    /**
     * The resource name is the lower-cased enum name of the response code, so UNKNOWN maps to the
     * string named "unknown".
     */
    public static String getResponseCodeText(int code) {
        // Read first so that the unknown text is kept if the code has no enum value or its string
        // is missing.
        String result = getStringResource(ResponseCode.UNKNOWN.name().toLowerCase());
        try {
            result = getStringResource(ResponseCode.fromCode(code).name().toLowerCase());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
