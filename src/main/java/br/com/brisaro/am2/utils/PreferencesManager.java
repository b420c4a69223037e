/*
 * Static accessors over one private preferences file, each reading or writing a single key and
 * returning a fixed default when the key is absent. Every setter builds an editor, puts one value
 * and calls commit(), which writes to disk before returning. Two helpers keep boolean arrays in a
 * separate file, and one getter reads the app's default preferences instead. Some setters and one
 * getter are static synchronized and so lock on the class object, but the other methods take no
 * lock, so that lock only orders those methods among themselves.
 */
package br.com.brisaro.am2.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import br.com.brisaro.am2.R;

import java.util.HashSet;
import java.util.Set;

public class PreferencesManager {
    private static final String LOG_TAG = "PreferencesManager";

    /**
     * Name of the shared file opened by getPrefs; every key below lives in it except where a
     * method names another store.
     */
    private static final String APP_SETTINGS = "APP_SETTINGS";
    private static final String FCM_AUTO_ENABLE_ON_FIRST_INITIALIZATION = "data.source.prefs.FCM_AUTO_ENABLE_ON_FIRST_INITIALIZATION";
    private static final String FCM_AUTO_ENABLE = "data.source.prefs.FCM_AUTO_ENABLE";
    private static final String FCM_TOKEN = "data.source.prefs.FCM_TOKEN";
    private static final String PUSH_NOTIFICATION_SWITCH = "data.source.prefs.PUSH_NOTIFICATION_SWITCH";
    private static final String PUSH_NOTIFICATION_COUNTER = "unread_notification_counter";
    private static final String ACCOUNT_EMAIL = "pref_account_email";
    private static final String SMART_CLOUD_LIST_REGISTERED = "smart_cloud_list_registered";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_SOUND_NOTIFICATIONS = "pref_sound_notifications";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_NAVIGATE_TO_LAST_SCREEN = "pref_navigate_to_the_last_screen";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_NAVIGATE_FROM_NOTIFICATION_ACTIVITY = "pref_navigate_from_notification_activity";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_SIP_PUSH_NOTIFICATION_SOUND = "pref_sip_push_notification_sound";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_UPDATE_MESSAGE = "pref_software_update_message";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_UPDATE_MESSAGE_DIALOG = "pref_software_update_message_dialog";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_ACTIVE_WS_INFO = "active_ws_info";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_PARTNER_IMAGE = "pref_partner_image";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_PUSHD_REGISTRATION_ID = "pushd_registration_id";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_PUSHD_REGISTRATION_LANGUAGE = "pushd_registration_language";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_ACTIVITY = "current_activity";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_USER_EMAIL = "current_user_email";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_SMART_SERIAL = "current_smart_serial";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_SMART_NAME = "current_smart_name";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_SMART_MODEL = "current_model";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_LICENSE_AGREEMENT = "pref_software_license_agreement";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_LICENSE_AGREEMENT_DIALOG = "pref_software_license_agreement_dialog";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_LAST_TAB_ACTIVE = "last_tab_active";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_LAST_ZONE_ACTIVE = "last_zone_active";
    private static final String PRIVATE_APP_SETTINGS_SHARED_PREFS_LAST_FLOOR_PLAN = "last_floor_plan";
    private static final String PREFERENCES_PUSH_NOTIFICATION = "pref_push_notification";
    private static final String LAST_CONNECTED_SMARTCLOUD_ALARM_STATION = "last_connected_smartcloud_alarmstation";
    private static final String FCM_CHANNEL_ID = "data.source.prefs.FCM_CHANNEL_ID";
    private static final String FCM_CHANNEL_CREATED = "fcm_channel_created";
    private static final String FCM_CHANNEL_RECREATED = "fcm_channel_recreated";
    private static final String NSRV_SUBSCRIBED_ON_START = "nsrv_subscribed_on_start";

    /**
     * The framework returns the same SharedPreferences instance for a given name within a process,
     * so all accessors here read and write one shared in-memory state.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(APP_SETTINGS, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to true, so auto-enable counts as on until a false value has been stored.
     */
    public static boolean isFcmAutoEnableOnFirstInit(Context context) {
        return getPrefs(context).getBoolean(FCM_AUTO_ENABLE_ON_FIRST_INITIALIZATION, true);
    }

    /**
     * Static synchronized, so this locks on the class object; readers here take no lock.
     */
    public static synchronized void setFcmAutoEnableOnFirstInit(Context context, boolean enable) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(FCM_AUTO_ENABLE_ON_FIRST_INITIALIZATION, enable);
        editor.commit();
    }

    /**
     * Unlike the first-initialisation flag this defaults to false, and no setter for it appears in
     * this class.
     */
    public static boolean isFcmAutoEnable(Context context) {
        return getPrefs(context).getBoolean(FCM_AUTO_ENABLE, false);
    }

    /**
     * Returns an empty string when no token is stored, so callers cannot tell "never set" from
     * "stored as empty".
     */
    public static String getFcmToken(Context context) {
        return getPrefs(context).getString(FCM_TOKEN, "");
    }

    public static synchronized void setFcmToken(Context context, String token) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(FCM_TOKEN, token);
        editor.commit();
    }

    /**
     * Push notifications count as off until enablePushNotification stores true.
     */
    public static boolean isPushNotificationEnabled(Context context) {
        return getPrefs(context).getBoolean(PUSH_NOTIFICATION_SWITCH, false);
    }

    public static void enablePushNotification(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PUSH_NOTIFICATION_SWITCH, true);
        editor.commit();
    }

    public static void disablePushNotification(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PUSH_NOTIFICATION_SWITCH, false);
        editor.commit();
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    public static int getUnreadNotificationCount(Context context) {
        return getPrefs(context).getInt(PUSH_NOTIFICATION_COUNTER, 0);
    }

    /**
     * Reads the stored count and writes it back plus one, for example 4 becomes 5; a count already
     * at Integer.MAX_VALUE would wrap to a negative number.
     */
    public static void incrementUnreadNotificationCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(PUSH_NOTIFICATION_COUNTER, getUnreadNotificationCount(context) + 1);
        editor.commit();
    }

    public static void resetUnreadNotificationCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(PUSH_NOTIFICATION_COUNTER, 0);
        editor.commit();
    }

    public static String getAccountEmail(Context context) {
        return getPrefs(context).getString(ACCOUNT_EMAIL, "");
    }

    public static synchronized void setAccountEmail(Context context, String email) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(ACCOUNT_EMAIL, email);
        editor.commit();
    }

    /**
     * True only when a non-empty email is stored; a stored empty string counts as no email.
     */
    public static boolean hasAccountEmail(Context context) {
        return !getPrefs(context).getString(ACCOUNT_EMAIL, "").isEmpty();
    }

    /**
     * The empty-set default means the first call creates the entry; the whole set is rewritten on
     * each call.
     */
    public static void addSmartCloudRegistered(Context context, String uuid) {
        // Copy: the set returned by SharedPreferences must not be modified in place
        Set<String> uuids = new HashSet<>(getPrefs(context).getStringSet(SMART_CLOUD_LIST_REGISTERED, new HashSet<String>()));
        // Adding a uuid that is already present leaves the set unchanged, so each uuid is stored
        // once.
        uuids.add(uuid);

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putStringSet(SMART_CLOUD_LIST_REGISTERED, uuids);
        editor.commit();
    }

    public static void removeSmartCloudRegistered(Context context, String uuid) {
        // Copied for the same reason as in addSmartCloudRegistered; removing a uuid that is not
        // present still commits the unchanged set.
        Set<String> uuids = new HashSet<>(getPrefs(context).getStringSet(SMART_CLOUD_LIST_REGISTERED, new HashSet<String>()));
        uuids.remove(uuid);

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putStringSet(SMART_CLOUD_LIST_REGISTERED, uuids);
        editor.commit();
    }

    /**
     * No copy is made here because the returned set is only queried, never modified.
     */
    public static boolean isSmartCloudRegistered(Context context, String uuid) {
        Set<String> uuids = getPrefs(context).getStringSet(SMART_CLOUD_LIST_REGISTERED, new HashSet<String>());
        return uuids.contains(uuid);
    }

    /**
     * Sound counts as on until setSoundNotifications stores false.
     */
    public static boolean isSoundNotificationsEnabled(Context context) {
        return getPrefs(context).getBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOUND_NOTIFICATIONS, true);
    }

    public static boolean isNavigateToLastScreen(Context context) {
        return getPrefs(context).getBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_NAVIGATE_TO_LAST_SCREEN, false);
    }

    public static void setNavigateToLastScreen(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_NAVIGATE_TO_LAST_SCREEN, value);
        editor.commit();
    }

    public static boolean isNavigateFromNotification(Context context) {
        return getPrefs(context).getBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_NAVIGATE_FROM_NOTIFICATION_ACTIVITY, false);
    }

    public static void setNavigateFromNotification(Context context, boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_NAVIGATE_FROM_NOTIFICATION_ACTIVITY, value);
        editor.commit();
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws a NullPointerException.
     */
    public static void setSoundNotifications(Context context, Boolean enabled) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOUND_NOTIFICATIONS, enabled);
        editor.commit();
    }

    /**
     * The default is the system's default notification URI as a string; it is computed on every
     * call, even when a value is stored, because Java evaluates the argument first.
     */
    public static String getSipPushNotificationSound(Context context) {
        return getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_SIP_PUSH_NOTIFICATION_SOUND,
                String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
    }

    public static void setSipPushNotificationSound(Context context, String sound) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_SIP_PUSH_NOTIFICATION_SOUND, sound);
        editor.commit();
    }


    /**
     * Enabled and disabled only ever store true or false under one key; the flag reads false until
     * enable is called.
     */
    public static void enableSoftwareUpdateMessage(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_UPDATE_MESSAGE, true);
        editor.commit();
    }

    public static void disableSoftwareUpdateMessage(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_UPDATE_MESSAGE, false);
        editor.commit();
    }

    public static boolean isSoftwareUpdateMessageEnabled(Context context) {
        return getPrefs(context).getBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_UPDATE_MESSAGE, false);
    }

    /**
     * The dialog-shown flag is stored under its own key and is independent of the enabled flag
     * above.
     */
    public static boolean isSoftwareUpdateMessageDialogShown(Context context) {
        return getPrefs(context).getBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_UPDATE_MESSAGE_DIALOG, false);
    }

    public static void setSoftwareUpdateMessageDialogShown(Context context, boolean shown) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_UPDATE_MESSAGE_DIALOG, shown);
        editor.commit();
    }

    /**
     * With no value stored, this returns the app's appversion string resource, looked up on every
     * call.
     */
    public static String getActiveWsInfo(Context context) {
        return getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_ACTIVE_WS_INFO, context.getString(R.string.appversion));
    }

    public static void setActiveWsInfo(Context context, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_ACTIVE_WS_INFO, value);
        editor.commit();
    }

    /**
     * Decodes the stored Base64 text and returns the bytes only when ImageHelper accepts them, so
     * callers get either decodable image bytes or null.
     */
    public static byte[] getPartnerImage(Context context) {
        String str = getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_PARTNER_IMAGE, "");
        // Base64.decode throws IllegalArgumentException if the stored text is not valid Base64.
        byte imgByte[] = Base64.decode(str, Base64.DEFAULT);
        if (ImageHelper.isDecodable(imgByte)) {
            return imgByte;
        }
        return null;
    }

    public static void setPartnerImage(Context context, byte[] image) {
        // DEFAULT encoding inserts line breaks, which the DEFAULT decode in getPartnerImage
        // accepts.
        String str = Base64.encodeToString(image, Base64.DEFAULT);
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_PARTNER_IMAGE, str);
        editor.commit();
    }

    public static String getPushdRegistrationId(Context context) {
        return getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_PUSHD_REGISTRATION_ID, "");
    }

    public static void setPushdRegistrationId(Context context, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_PUSHD_REGISTRATION_ID, value);
        editor.commit();
    }

    public static String getPushdRegistrationLanguage(Context context) {
        // Defaults to "ENG" when no language has been stored.
        return getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_PUSHD_REGISTRATION_LANGUAGE, "ENG");
    }

    public static void setPushdRegistrationLanguage(Context context, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // Stored upper-cased with the default locale, for example "pt" becomes "PT"; a null value
        // throws a NullPointerException here.
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_PUSHD_REGISTRATION_LANGUAGE, value.toUpperCase());
        editor.commit();
    }

    public static String getCurrentActivity(Context context) {
        // The default is a fully qualified class name string, returned when no current activity
        // has been saved.
        return getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_ACTIVITY, "br.com.brisaro.am2.activity.MyPlacesActivity");
    }

    public static void setCurrentActivity(Context context, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_ACTIVITY, value);
        editor.commit();
    }

    public static String getCurrentUserEmail(Context context) {
        return getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_USER_EMAIL, "");
    }

    public static void setCurrentUserEmail(Context context, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_USER_EMAIL, value);
        editor.commit();
    }

    public static String getCurrentSmartSerial(Context context) {
        // Logs on every read, so frequent callers produce a log line each time.
        Log.d("SAVING_SERIAL", "recovering");
        return getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_SMART_SERIAL, "");
    }

    public static void setCurrentSmartSerial(Context context, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // The serial is written to the debug log before it is stored.
        Log.d("SAVING_SERIAL", value);
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_SMART_SERIAL, value);
        editor.commit();
    }

    public static String getCurrentSmartName(Context context) {
        return getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_SMART_NAME, "");
    }

    public static void setCurrentSmartName(Context context, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_SMART_NAME, value);
        editor.commit();
    }

    public static String getCurrentModel(Context context) {
        return getPrefs(context).getString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_SMART_MODEL, "");
    }

    public static void setCurrentModel(Context context, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(PRIVATE_APP_SETTINGS_SHARED_PREFS_CURRENT_SMART_MODEL, value);
        editor.commit();
    }

    /**
     * One-way: nothing in this class stores false under this key again.
     */
    public static void acceptSoftwareLicense(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_LICENSE_AGREEMENT, true);
        editor.commit();
    }

    public static boolean isSoftwareLicenseAccepted(Context context) {
        return getPrefs(context).getBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_LICENSE_AGREEMENT, false);
    }

    public static boolean isSoftwareLicenseDialogShown(Context context) {
        return getPrefs(context).getBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_LICENSE_AGREEMENT_DIALOG, false);
    }

    public static void setSoftwareLicenseDialogShown(Context context, boolean shown) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(PRIVATE_APP_SETTINGS_SHARED_PREFS_SOFTWARE_LICENSE_AGREEMENT_DIALOG, shown);
        editor.commit();
    }

    /**
     * Defaults to tab index 0.
     */
    public static int getLastTabActive(Context context) {
        return getPrefs(context).getInt(PRIVATE_APP_SETTINGS_SHARED_PREFS_LAST_TAB_ACTIVE, 0);
    }

    public static void setLastTabActive(Context context, int value) {
        Log.d("Current Class", value + "");

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(PRIVATE_APP_SETTINGS_SHARED_PREFS_LAST_TAB_ACTIVE, value);
        editor.commit();
    }

    public static int getLastZoneActive(Context context) {
        // -1 means no zone is saved, which keeps it distinct from zone 0.
        return getPrefs(context).getInt(PRIVATE_APP_SETTINGS_SHARED_PREFS_LAST_ZONE_ACTIVE, -1);
    }

    public static void setLastZoneActive(Context context, int value) {
        Log.d("Current Zone", value + "");

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(PRIVATE_APP_SETTINGS_SHARED_PREFS_LAST_ZONE_ACTIVE, value);
        editor.commit();
    }

    public static int getLastFloorPlan(Context context) {
        // Uses the same -1 sentinel for "nothing saved".
        return getPrefs(context).getInt(PRIVATE_APP_SETTINGS_SHARED_PREFS_LAST_FLOOR_PLAN, -1);
    }

    public static void setLastFloorPlan(Context context, int value) {
        Log.d("Current partition", value + "");

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(PRIVATE_APP_SETTINGS_SHARED_PREFS_LAST_FLOOR_PLAN, value);
        editor.commit();
    }

    /**
     * Writes to a separate file, not APP_SETTINGS. It stores the length under name_size and each
     * element under name_i, for example name "z" with {true, false} gives z_size=2, z_0=true,
     * z_1=false. It returns commit's result.
     */
    public static boolean saveBooleanArray(final boolean[] array, String arrayName, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(arrayName + "_size", array.length);

        Log.d("PREFS_Storing_bundle", arrayName + "size: " + array.length);

        // Saving a shorter array later leaves the old higher-index keys in place, but
        // loadBooleanArray reads only size entries, so those keys are ignored.
        for (int i = 0; i < array.length; i++)
            editor.putBoolean(arrayName + "_" + i, array[i]);
        return editor.commit();
    }

    /**
     * Reads the same separate file. A missing size gives an empty array, and a missing element
     * reads as false.
     */
    public static boolean[] loadBooleanArray(String arrayName, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("preferencename", Context.MODE_PRIVATE);
        int size = prefs.getInt(arrayName + "_size", 0);
        Log.d("PREFS_Loading_bundle", arrayName + "size: " + size);
        boolean array[] = new boolean[size];
        for (int i = 0; i < size; i++) {
            array[i] = prefs.getBoolean(arrayName + "_" + i, false);
            Log.d("PREFS_Loading_bundle", arrayName + "result i: " + i + ": " + array[i]);
        }
        return array;
    }

    public static boolean isPushNotificationPrefEnabled(Context context) {
        // Reads the app's default shared preferences, not APP_SETTINGS, and defaults to true; this
        // key is independent of the switch behind isPushNotificationEnabled.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREFERENCES_PUSH_NOTIFICATION, true);
    }

    public static int getLastConnectedSmartcloudAlarmStation(Context context) {
        // -1 means no alarm station id has been saved.
        return getPrefs(context).getInt(LAST_CONNECTED_SMARTCLOUD_ALARM_STATION, -1);
    }

    public static void setLastConnectedSmartcloudAlarmStation(Context context, int numberId) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(LAST_CONNECTED_SMARTCLOUD_ALARM_STATION, numberId);
        editor.commit();
    }

    public static synchronized void setFcmChannelId(Context context, String channelId) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(FCM_CHANNEL_ID, channelId);
        editor.commit();
    }

    /**
     * Synchronized like its setter; when no id is stored it falls back to a channel id from the
     * app's string resources.
     */
    public static synchronized String getFcmChannelId(Context context) {
        return getPrefs(context).getString(FCM_CHANNEL_ID, context.getString(R.string.default_app_notification_channel_id));
    }

    /**
     * The created and recreated flags are one-way: this class only ever stores true for them.
     */
    public static boolean isFcmChannelCreated(Context context) {
        return getPrefs(context).getBoolean(FCM_CHANNEL_CREATED, false);
    }

    public static void markFcmChannelCreated(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(FCM_CHANNEL_CREATED, true);
        editor.commit();
    }

    public static void markFcmChannelRecreated(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(FCM_CHANNEL_RECREATED, true);
        editor.commit();
    }

    /**
     * Returns a boxed Boolean, and it is never null because getBoolean supplies the false default.
     */
    public static Boolean isFcmChannelRecreated(Context context){
        Log.d(LOG_TAG, "isFcmChannelRecreated() called with: context = [" + context + "]");
        return getPrefs(context).getBoolean(FCM_CHANNEL_RECREATED, false);
    }

    public static boolean isNsrvSubscribedOnStart(Context context){
        return getPrefs(context).getBoolean(NSRV_SUBSCRIBED_ON_START, false);
    }

    public static synchronized void setNsrvSubscribedOnStart(Context context, boolean isSubscribed) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean(NSRV_SUBSCRIBED_ON_START, isSubscribed);
        editor.commit();
    }
}
