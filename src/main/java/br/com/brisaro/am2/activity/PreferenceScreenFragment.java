/*
 * Builds a settings screen from an XML preference resource and connects each entry to stored app
 * settings. Toggling push notifications registers or unregisters with FCM behind a progress dialog
 * and a 10-second timeout; the result comes back as a local broadcast that closes the dialog. The
 * SIP sound uses the system ringtone picker, and the partner image comes from the camera or
 * gallery, is stored as PNG bytes and is shown on the preference icon and in the navigation
 * drawer. On API O and newer the old push and sound entries are removed in favour of a link to the
 * notification channel settings; below O the channel entry is removed. Both broadcast receivers
 * are registered in onResume and unregistered in onPause, and a static flag reopens the image
 * picker when a new fragment is created.
 */
package br.com.brisaro.am2.activity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.dialog.ImagePickerDialog;
import br.com.brisaro.am2.firebase.FcmTokenManager;
import br.com.brisaro.am2.firebase.notification.NotificationChannelManager;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.ImageHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

/**
 * Shared state across instances lives in the static fields: the network preference, the connection
 * flags and the picking-image flag.
 */
public class PreferenceScreenFragment extends PreferenceFragment {
    /**
     * These four references are looked up once in onCreate, before updatePreferenceVisibility
     * removes some of them from the screen, so the fields still hold the removed entries.
     */
    private CheckBoxPreference pushNotificationPref;
    private CheckBoxPreference soundNotificationsPref;
    private Preference pushChannelPref;
    private Preference sipSoundPref;

    /**
     * Host activity, used as the Context for toasts and dialogs; onActivityCreated resets it for
     * each new host activity.
     */
    private Context context;

    /**
     * Created with the fragment, so timeoutTask runs on the thread that built the fragment.
     */
    private Handler handler = new Handler();
    private ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Handles FCM results for the push toggle; createMessageReceiver replaces this instance in
     * onCreate with one that behaves the same.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog and the timeout are cleared first, whatever the action, so the timeout
            // toast cannot also appear after a reply.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                Log.e("PreferenceScreenFragmen", "onReceive: ", e);
            }
            cancelTimeout();

            // Success-type actions only refresh the enabled state of the sound checkbox; the two
            // error actions show a toast and leave the checkbox alone.
            switch (intent.getAction()) {
                case "FCM_REGISTERED_ACTION":
                case "FCM_UNREGISTERED_ACTION":
                case "FCM_TOKEN_RECEIVED_ACTION":
                case "MESSAGE_RECEIVED_ACTION":
                    updateSoundPrefEnabled();
                    break;
                case "FCM_REGISTRATION_ERROR_ACTION":
                case "FCM_UNREGISTRATION_ERROR_ACTION":
                    Toast.makeText(context, getResources().getString(R.string.processing_command_error), Toast.LENGTH_LONG).show();
                    break;
            }
            Log.d("PreferenceScreenFragmen", "Message Received! - Extras:%s" + intent.getExtras());
        }
    };
    /**
     * Posted by postTimeout when the push toggle starts a request; it fires only if no FCM
     * broadcast arrived within 10 seconds to cancel it.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(context, getResources().getString(R.string.check_your_internet_connection), Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Written by updateNetworkState from the active connection.
     */
    private static boolean sOnWifi;

    private static boolean sOnMobile;

    /**
     * sNetworkPref holds the "listPref" value read in onStart (default "Wi-Fi");
     * ConnectivityReceiver compares it to decide whether Wi-Fi counts as usable.
     */
    public static boolean sAvailable = true;
    public static String sNetworkPref = "";
    /**
     * Non-cancelable dialog, rebuilt for each host activity by createProgressDialog.
     */
    private ProgressDialog progressDialog;


    /**
     * First the view with id partner_icon; onActivityResult replaces it with the
     * circleImageViewCustom view found in the window's decor view.
     */
    ImageView partnerImage;

    /**
     * Starts as a file URI under the external storage root; a gallery result overwrites it with
     * the picked content URI.
     */
    private Uri pickedImageUri;
    private Uri tmpAvatarUri;
    private String tmpAvatarPath;


    /**
     * PNG bytes of the most recently picked image, saved through PreferencesManager.
     */
    private byte[] partnerImageBytes;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The instance is kept across configuration changes, so onCreate runs once per instance;
        // context and progressDialog are set again in onActivityCreated for each new activity.
        setRetainInstance(true);

        // Must run before every findPreference call below, or those lookups find nothing.
        addPreferencesFromResource(R.xml.preferences);

        // Sets the default logo first; stored image bytes, if any, then replace it.
        initPartnerIcon();

        partnerImage = (ImageView) getActivity().findViewById(R.id.partner_icon);

        byte[] imageBytes = PreferencesManager.getPartnerImage(getActivity());
        if (imageBytes != null) {
            Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            // Marks the decoded bitmap as having an alpha channel so transparent areas of the
            // stored PNG stay transparent.
            bmp.setHasAlpha(true);
            setPartnerIcon(new BitmapDrawable(getResources(), bmp));
        }


        pushNotificationPref = (CheckBoxPreference) findPreference("pref_push_notification");
        soundNotificationsPref = (CheckBoxPreference) findPreference("pref_sound_notifications");
        pushChannelPref = findPreference("pref_push_notification_channel");
        sipSoundPref = findPreference("pref_sip_push_notification_sound");

        // Set before the receivers and listeners are built, since their toasts and dialogs use it.
        context = getActivity();
        setIdNumberSummary();
        setAccountEmailSummary();
        createProgressDialog();
        // Listeners are attached before updatePreferenceVisibility removes entries, because
        // setupPreferenceListeners looks up every key, and an entry already removed would come
        // back null and fail on the listener call.
        setupPreferenceListeners();
        createMessageReceiver();
        createConnectivityReceiver();
        updatePreferenceVisibility();
        // The file name comes out as "tmp_avatar_10.png" in the external storage root.
        pickedImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(10) + ".png"));

        ImagePickerDialog im =
                ImagePickerDialog.newInstance("PreferenceActivity", this);
        // sPickingImage is static, so it outlives this instance: if the picker was open when a new
        // fragment was created, it is shown again, unless the fragment manager already holds a
        // dialog tagged "pickImage".
        if (sPickingImage){
            im.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);

            try {

                if (getFragmentManager().findFragmentByTag("pickImage") == null){
                    im.show(getFragmentManager(), "pickImage");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }else{

            try {
            // Dismisses the freshly built, never shown dialog; any exception here is swallowed.
            im.dismiss();
            }catch (Exception e){

            }

        }

        // The file name comes out as "tmp_avatar_11.png"; its path is also kept as a plain string.
        tmpAvatarUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(11) + ".png"));
        tmpAvatarPath = tmpAvatarUri.getPath();

    }


    /**
     * The themed getDrawable overload exists only from API 21 (Lollipop), so older devices use the
     * single-argument form. Clicking the entry opens the image picker.
     */
    public void initPartnerIcon() {

        IconPreferenceScreen partnerImageScreen = (IconPreferenceScreen) findPreference("pref_partner_image");

        Drawable d = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            d = getResources().getDrawable(R.drawable.img_logo_jfl_menu);

        } else {

            d = getResources().getDrawable(R.drawable.img_logo_jfl_menu, getActivity().getTheme());

        }

        partnerImageScreen.setIcon(d);

        partnerImageScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showImagePicker();

                return true;
            }
        });

    }


    /**
     * Replaces the icon with the picked or stored image and attaches the same picker click
     * listener again.
     */
    public void setPartnerIcon(Drawable partnerIcon) {
        IconPreferenceScreen partnerImageScreen = (IconPreferenceScreen) findPreference("pref_partner_image");


        partnerImageScreen.setIcon(partnerIcon);
        partnerImageScreen.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showImagePicker();

                return true;
            }
        });
    }


    // region Private methods

    private void updatePreferenceVisibility() {

        // On O and newer the three old push entries are removed and the channel entry stays; below
        // O the channel entry is removed and the sound checkbox state and ringtone summary are
        // refreshed.
        PreferenceScreen root = getPreferenceScreen();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Device API O or newer only --> Remove deprecated preferences
            root.removePreference(pushNotificationPref);
            root.removePreference(soundNotificationsPref);
            root.removePreference(sipSoundPref);
        } else { // Device API lower than O --> Remove newer preferences
            root.removePreference(pushChannelPref);
            updateSoundPrefEnabled();
            updateRingtoneSummary();
        }
    }

    /**
     * The sound checkbox is usable only while the push checkbox is checked; unchecking push greys
     * it out but leaves its stored value as it was.
     */
    private void updateSoundPrefEnabled() {
        boolean isPushNotificationEnabled = pushNotificationPref.isChecked();
        soundNotificationsPref.setEnabled(isPushNotificationEnabled);
    }


    /**
     * Returns null when RingtoneManager cannot resolve the URI, and the summary is then set to
     * null.
     */
    private String getRingtoneTitle(String uriString) {
        Uri ringtoneSoundUri = Uri.parse(uriString);
        Ringtone ringtoneSound = RingtoneManager.getRingtone(getActivity(), ringtoneSoundUri);
        return ringtoneSound != null ? ringtoneSound.getTitle(getActivity()) : null;
    }

    private void setPreferenceSummary(String preferenceKey, String preferenceSummary) {
        Preference preference = findPreference(preferenceKey);
        preference.setSummary(preferenceSummary);
    }

    /**
     * Shows the id number from JCAMApplication as the summary of the "id_number" entry.
     */
    private void setIdNumberSummary() {
        Preference idNumber = findPreference("id_number");
        idNumber.setSummary(JCAMApplication.getIdNumber());
    }

    /**
     * The email entry stays only when an account email is stored; otherwise it is removed from the
     * screen. The null check covers a resource without that key.
     */
    private void setAccountEmailSummary() {
        Preference accountEmail = findPreference("id_account_email");
        PreferenceScreen root = getPreferenceScreen();
        if (accountEmail != null) {
            if (PreferencesManager.hasAccountEmail(JCAMApplication.getContext())) {
                accountEmail
                        .setSummary(PreferencesManager.getAccountEmail(JCAMApplication.getContext()));
            } else {
                root.removePreference(accountEmail);
            }
        }
    }

    /**
     * Replaces the instance created by the field initializer.
     */
    private void createConnectivityReceiver() {
        connectivityReceiver = new ConnectivityReceiver();
    }

    private void createMessageReceiver() {
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Log.e("PreferenceScreenFragmen", "onReceive: ", e);
                }

                cancelTimeout();

                switch (intent.getAction()) {
                    case "FCM_REGISTERED_ACTION":
                    case "FCM_UNREGISTERED_ACTION":
                    case "FCM_TOKEN_RECEIVED_ACTION":
                    case "MESSAGE_RECEIVED_ACTION":
                        updateSoundPrefEnabled();
                        break;
                    case "FCM_REGISTRATION_ERROR_ACTION":
                    case "FCM_UNREGISTRATION_ERROR_ACTION":
                        Toast.makeText(context, getResources().getString(R.string.processing_command_error), Toast.LENGTH_LONG).show();
                        break;
                }
                Log.d("PreferenceScreenFragmen", "Message Received! - Extras:%s" + intent.getExtras());
            }
        };
    }

    /**
     * CONNECTIVITY_ACTION is a system-wide sticky broadcast, so registering delivers the current
     * state at once and the push entries are enabled or disabled as soon as the screen resumes.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(connectivityReceiver, intentFilter);
    }

    private void registerMessageReceiver() {
        // Only these actions reach the message receiver; LocalBroadcastManager delivers them
        // from inside this process only.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MESSAGE_RECEIVED_ACTION");
        intentFilter.addAction("FCM_TOKEN_RECEIVED_ACTION");
        intentFilter.addAction("FCM_REGISTERED_ACTION");
        intentFilter.addAction("FCM_UNREGISTERED_ACTION");
        intentFilter.addAction("FCM_REGISTRATION_ERROR_ACTION");
        intentFilter.addAction("FCM_UNREGISTRATION_ERROR_ACTION");

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(messageReceiver, intentFilter);
    }

    /**
     * Paired with registerMessageReceiver: onResume registers and onPause unregisters.
     */
    private void unregisterMessageReceiver() {

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
    }

    private void refreshPushState() {
        updateSoundPrefEnabled();
    }

    /**
     * Tied to the current activity; the retained fragment outlives its activity, so the dialog
     * must be rebuilt for each new one.
     */
    private void createProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        createProgressDialog();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-reads the push checkbox so the sound checkbox matches it each time the screen becomes
        // visible.
        refreshPushState();

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read here, before onResume registers the connectivity receiver, so the receiver compares
        // against the current value.
        sNetworkPref = settings.getString("listPref", "Wi-Fi");

        updateNetworkState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * A connected network of any type other than Wi-Fi or mobile leaves both flags false, the same
     * as having no connection.
     */
    private void updateNetworkState() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        if (networkInfo != null && networkInfo.isConnected()) {

            sOnWifi = networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            sOnMobile = networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;

        } else {

            sOnWifi = false;
            sOnMobile = false;

        }
    }

    private void unregisterConnectivityReceiver() {
        getActivity().unregisterReceiver(connectivityReceiver);
    }

    private void postTimeout() {
        // 10 * 1000 = 10,000 ms. cancelTimeout removes every pending post of timeoutTask, so a
        // second post from another toggle is cancelled too.
        handler.postDelayed(timeoutTask, 10 * 1000);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    //endregion

    //region Listeners & Receivers

    public void setupPreferenceListeners() {


        // Clicking the id number entry is consumed without any action.
        Preference idNumber = findPreference("id_number");
        idNumber.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return true;
            }
        });

        Preference pushNotification = findPreference("pref_push_notification");
        Preference sipPushNotificationSound = findPreference("pref_sip_push_notification_sound");
        Preference navigateToTheLastScreen = findPreference("pref_navigate_to_the_last_screen");


        Preference soundNotifications = findPreference("pref_sound_notifications");
        // The checkbox value is mirrored into PreferencesManager; returning true lets the checkbox
        // store the new value.
        soundNotifications.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                Boolean soundNotificationsEnabled = (Boolean) o;
                PreferencesManager.setSoundNotifications(getActivity(), soundNotificationsEnabled);
                return true;
            }
        });


        // Returning false keeps the checkbox unchanged. No network: entry disabled, no-connection
        // dialog, false. Enabling when canUseGcm is false: account alert, false. Enabling when
        // canUseGcm is true: timeout, progress dialog, initialize and enable, and false with
        // cleanup if enable reports failure. Disabling: timeout, progress dialog, disable, true.
        pushNotification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                Log.d("onPreferenceChange", "");

                boolean hasNetworkData = ConnectionHelper.hasNetwork(getActivity());
                if (hasNetworkData) {

                    Log.d("onPreferenceChange: ", "has NetworkData");


                    // Order matters: the timeout is posted and the dialog shown before the FCM
                    // call, because the reply broadcast dismisses both.
                    boolean enabled = (Boolean) newValue;
                    if (enabled) {

                        boolean canUseGCM = FcmTokenManager.getInstance().canUseGcm();
                        if (canUseGCM) {

                            Log.d("onPreferenceChange: ", "canUseGCM");

                            postTimeout();

                            try {

                                progressDialog.setMessage(getResources().getString(R.string.activating_push_notification));
                                progressDialog.show();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            FcmTokenManager.getInstance().initialize();
                            boolean intentStatus = FcmTokenManager.getInstance().enable();
                            Log.d("onPreferenceChange: ", "GCMHelper.enable():" + intentStatus);

                            // A false result from enable means no request went out, so no
                            // broadcast will come to close the dialog; it is closed here instead.
                            if (!intentStatus) {
                                cancelTimeout();
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return false;
                            }

                        } else {

                            final AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            String message = getResources().getString(R.string.google_account_required);
                            alert.setMessage(message);
                            alert.setPositiveButton(getResources().getString(R.string.dialog_ok),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });
                            try {
                                alert.create().show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Log.d("onPreferenceChange: ", String.valueOf(R.string.google_account_required));
                            return false;

                        }

                    } else {
                        postTimeout();

                        try {
                            progressDialog.setMessage(getResources().getString(R.string.disabling_push_notification));
                            progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        FcmTokenManager.getInstance().disable();
                        Log.d("onPreferenceChange: ", "GCMHelper.disable()");
                    }

                } else {

                    Log.d("onPreferenceChange: ", "has not NetworkData");

                    // Checks the network again; with no network the entry is greyed out until
                    // ConnectivityReceiver turns it back on.
                    if (preference.isEnabled()) {

                        preference.setEnabled(ConnectionHelper.hasNetwork(getActivity()));
                    }

                    ConnectionHelper.showNoConnectionDialog(context);
                    return false;
                }

                // The checkbox still holds its old value at this point; the FCM broadcast later
                // calls updateSoundPrefEnabled again, after the value has changed.
                refreshPushState();

                return true;
            }
        });


        // Opens the system notification-sound picker with the stored sound as both the current and
        // the default choice, and without a silent option; the choice comes back in
        // onActivityResult under RINGTONE_PICKER_ACTIVITY_REQUEST_CODE (3).
        sipPushNotificationSound.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                String sipPushNotificationSound = PreferencesManager.getSipPushNotificationSound(context);
                Uri ringtoneSoundUri = Uri.parse(sipPushNotificationSound);
                Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.am_pref_sip_notification_sound_title));
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, ringtoneSoundUri);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, ringtoneSoundUri);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                startActivityForResult(intent, RINGTONE_PICKER_ACTIVITY_REQUEST_CODE);
                return true;
            }
        });


        // Mirrors the checkbox into PreferencesManager, the same way as the sound checkbox.
        navigateToTheLastScreen.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                Boolean navigateToTheLastScreenEnabled = (Boolean) o;
                PreferencesManager.setNavigateToLastScreen(getActivity(), navigateToTheLastScreenEnabled);
                return true;
            }
        });


        // The extras are written as literal strings that match the platform's channel notification
        // settings action and its channel-id and app-package extras, so the user lands on this
        // app's default channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Device API O or newer only
            pushChannelPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent("android.settings.CHANNEL_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.CHANNEL_ID", getContext().getString(R.string.default_app_notification_channel_id));
                    intent.putExtra("android.provider.extra.APP_PACKAGE", getContext().getPackageName());
                    startActivity(intent);
                    return true;
                }
            });
        }
    }

    //endregion

    //region Override Fragment methods

    @Override
    public void onResume() {
        // Below O the ringtone summary is refreshed on each resume, for example after the user
        // returns from the ringtone picker.
        super.onResume();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) { // Device API lower than O
            updateRingtoneSummary();
        }
        registerMessageReceiver();
        registerConnectivityReceiver();
    }

    private void updateRingtoneSummary() {
        String sipPushNotificationSoundTitle = getRingtoneTitle(PreferencesManager.getSipPushNotificationSound(getActivity()));
        setPreferenceSummary("pref_sip_push_notification_sound", sipPushNotificationSoundTitle);
    }

    @Override
    public void onPause() {
        // Unregisters both receivers, so no broadcast reaches a paused fragment.
        super.onPause();
        unregisterMessageReceiver();
        unregisterConnectivityReceiver();
    }

    //region Connectivity

    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Below O both checkboxes are still on the screen, so these lookups find them; on O
            // and newer only pushChannelPref is used.
            CheckBoxPreference pushNotification = (CheckBoxPreference) findPreference("pref_push_notification");
            CheckBoxPreference soundNotifications = (CheckBoxPreference) findPreference("pref_sound_notifications");

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Device API O or newer only --> Use PUSH_NOTIFICATION_CHANNEL controls only and not the deprecated preferences
                // A mobile connection always counts as usable; Wi-Fi counts only when sNetworkPref
                // equals "Wi-Fi". So with "Wi-Fi" stored, Wi-Fi and mobile both enable the entry,
                // and with no active network it is disabled.
                if (activeNetwork != null && (("Wi-Fi".equals(sNetworkPref) && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    pushChannelPref.setEnabled(true);
                } else {
                    pushChannelPref.setEnabled(false);
                }
            } else { // Device API lower than O --> Use both previous and deprecated preferences and skip the channel preferences
                if (activeNetwork != null && (("Wi-Fi".equals(sNetworkPref) && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)) {
                    pushNotification.setEnabled(true);

                    // The sound checkbox follows the push checkbox here, the same rule as in
                    // updateSoundPrefEnabled.
                    if (pushNotification.isChecked()) {
                        soundNotifications.setEnabled(true);
                    } else {
                        soundNotifications.setEnabled(false);
                    }

                } else {
                    pushNotification.setEnabled(false);
                    soundNotifications.setEnabled(false);
                }
            }
        }
    }

    //endregion


    private static boolean sPickingImage;
    /**
     * The flag is set even if show throws. While it is true, onCreate of a new fragment reopens
     * the picker.
     */
    private void showImagePicker() {

        try {
            ImagePickerDialog im = ImagePickerDialog.newInstance("PreferenceActivity", this);
            im.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            im.show(getFragmentManager(), "pickImage");

        } catch (Exception e) {
            e.printStackTrace();
        }
        sPickingImage = true;
    }

    /**
     * Clears the flag so onCreate no longer reopens the picker.
     */
    public void resetImagePickFlag(){
        Log.i(">>>>> >>>>> >>>>> >>>>>", " " +sPickingImage);
        sPickingImage = false;
    }

    // source 1 = camera, 2 = gallery; the same values are used as request codes
    public void pickImage(int source) {

        // Cleared before either intent starts, because a source has been chosen and the picker
        // dialog should not come back.
        sPickingImage = false;

        if (source == 1) {


            try {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // When no activity handles image capture, nothing is started and no result
                // arrives.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {

                    startActivityForResult(intent, 1);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (source == 2) {

            // Opens the gallery for images; the result arrives with request code 2.
            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            intent.setType("image/*");

            startActivityForResult(intent, 2);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        Log.d("onActivityResult", "APP");
        Bitmap bitmap = null;

        // A cancelled or failed result returns here, so the stored image and the stored sound both
        // stay as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 2) {

            pickedImageUri = data.getData();


            // decodeUri returns null when the picked file is no image; the stored image then stays.
            try {
                bitmap = ImageHelper.decodeUri(pickedImageUri, getActivity());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap == null) {
                Toast.makeText(context, getResources().getString(R.string.generic_error), Toast.LENGTH_LONG).show();
                return;
            }
            partnerImageBytes = ImageHelper.toPngBytes(bitmap);

        } else if (requestCode == 1) {

            // Without an output URI in the capture intent, the camera result carries only a small
            // bitmap in the "data" extra, and that bitmap is what gets stored.
            bitmap = (Bitmap) data.getExtras().get("data");
            partnerImageBytes = ImageHelper.toPngBytes(bitmap);

        } else if (requestCode == RINGTONE_PICKER_ACTIVITY_REQUEST_CODE) {
            Uri ringtoneUri = (Uri) data.getExtras().get(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

            // A null picked URI leaves the stored sound unchanged, but the summary is still
            // refreshed below.
            if (ringtoneUri != null) {
                PreferencesManager.setSipPushNotificationSound(context, ringtoneUri.toString());
                // On O and newer the sound also has to reach the notification channel, so it is
                // passed on through NotificationChannelManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Device API O or newer only
                    Log.d("PreferenceScreenFragmen", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
                    NotificationChannelManager.updateSoundChannelFcm(getContext());
                }
            }

            updateRingtoneSummary();
        }

        // Shared tail for camera and gallery results: update the preference icon, save the bytes
        // (a failure while saving is ignored), then update the drawer image if it exists.
        if (requestCode == 2 || requestCode == 1) {

            setPartnerIcon(new BitmapDrawable(getResources(), bitmap));
            try {
                PreferencesManager.setPartnerImage(getActivity(), partnerImageBytes);
            } catch (Exception e) {
            }

            if ((LayoutInflater) getActivity().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {

                // The drawer image is looked up in the activity's whole window; when that layout
                // has no circleImageViewCustom view, only the preference icon changes.
                View fragmentNavitationDrawer = getActivity().getWindow().getDecorView();
                partnerImage = (ImageView) fragmentNavitationDrawer
                        .findViewById(R.id.circleImageViewCustom);

                Log.d("-APP-", "(PreferenceScreenFragment) fragmentNavitationDrawer == null: " + (fragmentNavitationDrawer == null) + "");

                Log.d("-APP-", "(PreferenceScreenFragment) partnerImageView == null: " + (partnerImage == null) + "");

                Log.d("-APP-", "(PreferenceScreenFragment) partnerImageBytes == null: " + (partnerImageBytes == null) + "");

                if (partnerImage != null) {
                    Glide.with(getActivity()).load(partnerImageBytes).into(partnerImage);
                    ImageHelper.setPartnerImage(getActivity(), partnerImageBytes, partnerImage);
                }

            }
        }
    }

    //endregion

    //region Constants

    private final static int RINGTONE_PICKER_ACTIVITY_REQUEST_CODE = 3;

    //endregion
}
