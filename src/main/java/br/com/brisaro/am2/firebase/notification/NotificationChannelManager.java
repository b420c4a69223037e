/*
 * Keeps the push-notification channel in place on Android 8 and later, where notifications must
 * belong to a channel. createChannel adds the channel if it is absent. recreateFcmChannels moves
 * users from an old channel id to the current one and carries over the old sound.
 * updateSoundChannelFcm deletes the channel under the id held in preferences and stores a fresh
 * random id before setting the channel up again. Every path that creates a channel goes through
 * buildChannel, which fixes importance, lock-screen visibility and the sound from preferences.
 */
package br.com.brisaro.am2.firebase.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.util.UUID;

public class NotificationChannelManager {
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context) {
        Log.d("NotificationChannelMana", "createChannelFCM() called with: context = [" + context + "]");

        // Channel calls exist only from API 26, so older devices skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannel(context, R.string.default_app_notification_channel_id, R.string.default_app_notification_channel_name);
        }

        // This runs on every API level, so the preference is marked even when no channel was
        // touched.
        PreferencesManager.markFcmChannelRecreated(context);
    }

    /**
     * Recreates the notification (push notification) channel.
     */
    public static void recreateFcmChannels(Context context) {
        Log.d("NotificationChannelMana", "recreateFcmChannels() called with: context = [" + context + "]");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannelAgain(context,
                    R.string.default_notification_channel_id, //old channel id
                    R.string.default_app_notification_channel_id, //channel id
                    R.string.default_app_notification_channel_name //channel name
            );
        }

        PreferencesManager.markFcmChannelRecreated(context);
    }

    /**
     * Replaces the old notification channel with a new one, keeping its sound
     * unless it is the app's own ringtone.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private static void setupChannelAgain(@NonNull Context context, @StringRes int oldIdRes, @StringRes int newIdRes, @StringRes int newNameRes) {
        Log.d("NotificationChannelMana", "setupChannelAgain() called with: context = [" + context + "], id = [" + newIdRes + "], name = [" + newNameRes + "]");
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This returns null when no channel has that id, for example on a fresh install or after
        // an earlier migration, and then nothing is created or deleted.
        NotificationChannel old = mNotificationManager.getNotificationChannel(context.getString(oldIdRes));
        if (old != null) {
            Uri uri = old.getSound();
            // getRingtone can return null when the URI cannot be resolved, which leaves the title
            // null and keeps the old URI.
            Ringtone tone = RingtoneManager.getRingtone(context, uri);
            String ringtoneTitle = tone != null ? tone.getTitle(context) : null;

            // Passing null makes buildChannel use the sound stored in the preferences instead of
            // the old channel's sound.
            NotificationChannel aChannel = buildChannel(context, newIdRes, newNameRes, "JFL Alarmes".equals(ringtoneTitle) ? null : uri);
            // The new channel is created before the old one is deleted, so a channel is registered
            // the whole time.
            mNotificationManager.createNotificationChannel(aChannel);
            mNotificationManager.deleteNotificationChannel(context.getString(oldIdRes));
        }
    }

    /**
     * Deletes the stored notification (push notification) channel and creates it again.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void updateSoundChannelFcm(Context context) {
        Log.d("NotificationChannelMana", "updateSoundChannelFCM() called with: context = [" + context + "]");
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The stored id is deleted and replaced by a new UUID, while setupChannel below still
        // works from the resource id.
        mNotificationManager.deleteNotificationChannel(PreferencesManager.getFcmChannelId(context));
        PreferencesManager.setFcmChannelId(context, UUID.randomUUID().toString());
        setupChannel(context, R.string.default_app_notification_channel_id, R.string.default_app_notification_channel_name);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void setupChannel(@NonNull Context context, @StringRes int idRes, @StringRes int nameRes) {
        Log.d("NotificationChannelMana", "setupChannel() called with: context = [" + context + "], id = [" + idRes + "], name = [" + nameRes + "]");
        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel is left as it is, so calling this repeatedly creates it only once.
        if (mNotificationManager.getNotificationChannel(context.getString(idRes)) == null) { // check if channel already exists
            NotificationChannel aChannel = buildChannel(context, idRes, nameRes, null);
            mNotificationManager.createNotificationChannel(aChannel);
        }
    }

    /**
     * Returns null below API 26; otherwise a high-importance channel with public lock-screen
     * visibility.
     */
    private static NotificationChannel buildChannel(@NonNull Context context, @StringRes int channelIdRes,
                                                     @StringRes int channelNameRes, Uri channelUri) {
        Log.d("NotificationChannelMana",
                "buildChannel() called with: context = [" + context +
                        "], id = [" + channelIdRes + "], name = [" + channelNameRes + "], channelUri = [" + channelUri + "]");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel aChannel = new NotificationChannel(context.getString(channelIdRes), context.getString(channelNameRes), importance);
            aChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .build();

            // Sound is set only when enabled in preferences; otherwise setSound is never called on
            // the channel.
            if (PreferencesManager.isSoundNotificationsEnabled(context)) {
                // A non-null channelUri wins over the stored sound, e.g. the old channel's sound
                // passed in by setupChannelAgain.
                Uri sound = Uri.parse(PreferencesManager.getSipPushNotificationSound(context));
                if (channelUri != null) {
                    sound = channelUri;
                }
                // If the chosen URI cannot be resolved to a ringtone, the system's default
                // notification sound is used instead.
                Ringtone tone = RingtoneManager.getRingtone(context, sound);
                if (tone != null) {
                    aChannel.setSound(sound, attributes);
                } else {
                    aChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), attributes);
                }
            }
            return aChannel;
        }
        return null;
    }


}
