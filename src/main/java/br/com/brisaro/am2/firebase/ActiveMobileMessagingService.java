/*
 * Turns incoming Firebase messages into one grouped summary notification and notifies the app's
 * screens through local broadcasts. onMessageReceived drops everything while push is disabled in
 * preferences. A data message is copied into a job for MyJobService and then handled directly: its
 * text is saved to the database, added to NotificationCenter and shown. A notification-only
 * message skips the database and the job. Both kinds are handled inside synchronized blocks on the
 * service and posted under one fixed id, so each new summary replaces the one before. Token
 * refreshes are stored through FcmTokenManager and trigger RegistrationIntentService.
 */
package br.com.brisaro.am2.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.activity.NotificationActivity;
import br.com.brisaro.am2.domain.NotificationEvent;
import br.com.brisaro.am2.firebase.notification.NotificationChannelManager;
import br.com.brisaro.am2.notification.RegistrationIntentService;
import br.com.brisaro.am2.utils.ImageHelper;
import br.com.brisaro.am2.utils.NotificationCenter;
import br.com.brisaro.am2.utils.PreferencesManager;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class ActiveMobileMessagingService extends FirebaseMessagingService {

    private static final String TAG = ActiveMobileMessagingService.class.getSimpleName();

    private static final String manufacturer = Build.MANUFACTURER;
    private static final String model = Build.MODEL;
    /**
     * Set by saveEvent to the event it most recently built, whether or not saving it succeeded.
     */
    private NotificationEvent lastEvent;
    /**
     * Every summary is posted with this group key and marked as the group summary.
     */
    final String groupKey = "group_key_notifications";
    /**
     * Fixed notification id, so posting again updates the single summary in place instead of
     * adding another notification.
     */
    final int summaryId = 189189189;
    private final int count = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Map<String, String> data = remoteMessage.getData();

        Log.d(TAG + "FIREBASE", "onMessageReceived() called with: remoteMessage = [" + remoteMessage + "]");
        Log.d(TAG + "FIREBASE FROM", "" + remoteMessage.getFrom());
        FcmTokenManager fcmTokenManager = FcmTokenManager.getInstance();
        // isEnabled reads the push preference each time, so turning push off takes effect on the
        // next message without restarting the service.
        if (fcmTokenManager.isEnabled()) {
            Log.d(TAG + "FIREBASE", "onMessageReceived()::isEnable");
            // A data payload takes priority: when a message carries both data and a notification,
            // only the data branch runs and the notification body is not used as text.
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + data);
                Log.d(TAG, "Message data payload: " + data.get("message"));

                // The job gets its own Bundle copy of the payload, and handleDataMessage still
                // runs in this call, so a data message leads to both a job broadcast and a summary
                // notification.
                scheduleJob(toBundle(remoteMessage));
                handleDataMessage(this, data);
            } else if (remoteMessage.getNotification() != null) {
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                showMessageNotification(remoteMessage);
            }
        } else {
            Log.d(TAG + "FIREBASE", "onMessageReceived()::isDisable");
        }
    }

    /**
     * Copies every data entry as a string extra. The notification title is added under "title"
     * only when it is non-empty, and it overwrites any data entry with that key.
     */
    private Bundle toBundle(RemoteMessage remoteMessage) {
        final Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        final RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null && notification.getTitle() != null && !notification.getTitle().isEmpty()) {
            bundle.putString("title", notification.getTitle());
        }
        return bundle;
    }

    private void scheduleJob(Bundle bundle) {
        // A new dispatcher is made for each message. Every job uses the same tag, so the Google
        // Play driver may treat a new job as a replacement for one still pending.
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setExtras(bundle)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    private void showMessageNotification(RemoteMessage remoteMessage) {
        sendNotificationSummary(this, remoteMessage.getNotification().getBody());
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * The add, markAllRead, build and post steps run under the same lock as handleDataMessage. Two
     * messages therefore cannot interleave their changes to NotificationCenter with the building
     * of the summary.
     */
    private void sendNotificationSummary(Context context, String notification) {
        synchronized (this) {
            /**
             *Notification Summary
             */
            Log.d(TAG, "sendNotificationSummary::notification::body:" + notification);
            NotificationCenter notificationCenter = NotificationCenter.getInstance();
            notificationCenter.addMessage(notification);
            notificationCenter.markAllRead();
            android.app.Notification summaryNotification = buildSummaryNotification(notification);
            Log.d(TAG, "sendNotificationSummary: ");
            postNotification(summaryId, summaryNotification);
            broadcastMessageReceived(context);
        }
    }

    /**
     * Takes the text from "MESSAGE" and falls back to "message". For example, {"MESSAGE":"",
     * "message":"Door open"} gives "Door open". When both are missing or empty, only the payload
     * is logged and nothing is saved, shown or broadcast.
     */
    private void handleDataMessage(Context context, Map<String,String> data) {

        synchronized (this) {
            /**
             * Data Summary
             */
            Set<Map.Entry<String, String>> dataSet = data.entrySet();
            for (Map.Entry<String, String> entry : dataSet) {
                Log.d(TAG, "sendNotificationSummary::data:" + entry.getKey());
            }

            String body = data.get("MESSAGE");
            if (body == null || body.isEmpty())
                body = data.get("message");

            if (body != null && !body.isEmpty()) {
                NotificationCenter notificationCenter = NotificationCenter.getInstance();
                // The event is saved before the in-memory list is updated. A database failure is
                // reported by saveEvent itself, and the summary is still posted.
                saveEvent(body);
                notificationCenter.addMessage(body);
                notificationCenter.markAllRead();

                android.app.Notification summaryNotification = buildSummaryNotification(body);
                Log.d(TAG, "sendNotificationSummary: ");
                postNotification(summaryId, summaryNotification);
                broadcastMessageReceived(context);
            } else {
                Log.d(TAG, "sendNotificationSummary() called with: context = [" + context + "], data = [" + data + "]");

            }
        }
    }

    /**
     * Publica um broadcast para a GUI, avisando que uma nova mensagem foi recebida.
     *
     * @param context Application Context
     */
    private void broadcastMessageReceived(Context context) {
        // Sent through LocalBroadcastManager, so only receivers registered in this app's process
        // get it, with no extras attached.
        Intent pushMessageReceived = new Intent("MESSAGE_RECEIVED_ACTION");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.sendBroadcast(pushMessageReceived);
    }

    /**
     * notify with an id already showing replaces that notification, which keeps one summary on
     * screen.
     */
    private void postNotification(int summaryId, android.app.Notification summaryNotification) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(summaryId, summaryNotification);
    }



    /**
     * Salva o evento no banco de dados.
     */
    private void saveEvent(final String notificationMessage) {
        try {
            this.lastEvent = new NotificationEvent();
            this.lastEvent.setNotificationText(notificationMessage);
            this.lastEvent.setNotificationDate(new Date());

            // Keeps at most 100 stored events. When 100 or more exist, the first row returned by
            // queryForAll is deleted before the new one is created. For example, a count of 100
            // becomes 99 and then 100 again.
            long notifEventCount = DatabaseHelper.getInstance().getNotificationEventDao().countOf();
            if (notifEventCount >= (long) 100) {
                ArrayList<NotificationEvent> notifs = (ArrayList<NotificationEvent>) DatabaseHelper.getInstance().getNotificationEventDao().queryForAll();
                // apaga a primeira
                DatabaseHelper.getInstance().getNotificationEventDao().delete(notifs.remove(0));
            }
            DatabaseHelper.getInstance().getNotificationEventDao().create(this.lastEvent);
        } catch (Exception e) {
            // Errors are logged and reported by toast; the caller continues. Messages arrive on a
            // worker thread without a looper, so the toast is shown from the main thread.
            Log.e("GeneralError", e.getMessage(), e);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), R.string.generic_error,
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    private android.app.Notification buildSummaryNotification(final String notification) {
        // The lines and the count in the title come from NotificationCenter's unread list at build
        // time, not only from the text passed in. The passed text is used just as the collapsed
        // content text.
        String[] events = NotificationCenter.getInstance().getUnreadMessages();

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

        Log.i("createNotifSummary", "manufacturer:" + manufacturer);
        Log.i("createNotifSummary", "model:" + model);

        //workaround for some motorola models
        int length = events.length;
        // On Motorola models whose name starts with "XT10" or equals "XT937C", at most six lines
        // are listed once there are seven or more messages. For example, nine messages give six
        // lines followed by a "..." line. Other devices list every message.
        if (manufacturer != null && manufacturer.equals("motorola")) {
            if (model != null && (model.startsWith("XT10") || model.equals("XT937C"))) {
                if (events.length >= 7) {
                    length = 6;
                }
            }
        }

        for (int i = 0; i < length; i++) {
            inboxStyle.addLine(events[i]);
        }

        //workaround for some motorola models
        if (manufacturer != null && manufacturer.equals("motorola")) {
            if (model != null && (model.startsWith("XT10") || model.equals("XT937C"))) {
                if (events.length >= 7) {
                    if (events.length >= 7) {
                        inboxStyle.addLine("...");
                    }
                }
            }
        }

        // Create a channel if android version is >= 8
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the channel in notification manager
            NotificationChannelManager.createChannel(this);
        }
        //bitmap icon
        Bitmap bitmapIcn = ImageHelper.drawableToBitmap(getResources().getDrawable(R.drawable.img_logo_jfl_menu));

        // The title is the message count followed by a resource string: the plural string when
        // there is more than one message, otherwise the singular one. One message gives "1" plus
        // new_notification_message_length, and zero also uses the singular form.
        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(this, getString(R.string.default_app_notification_channel_id))
                .setContentTitle((events.length > 1) ? events.length + getResources().getString(R.string.new_notifications_messages_length) : events.length + getResources().getString(R.string.new_notification_message_length))
                .setContentText(notification == null ? "" : notification)
                .setStyle(inboxStyle)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(bitmapIcn)
                .setColor(getResources().getColor(R.color.color_primary))
                .setGroup(groupKey)
                .setGroupSummary(true)
                .setAutoCancel(true);
        // setPriority affects only devices below Android 8; from Android 8 onward the channel's
        // importance decides instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            summaryBuilder = summaryBuilder.setPriority(Notification.PRIORITY_HIGH);
        }


        //set sound for notification (if it is enable in settings of application or not)
        boolean isEnableSound = PreferencesManager.isSoundNotificationsEnabled(getApplicationContext());
        // With sound enabled, the stored push sound URI is used when RingtoneManager can resolve
        // it. Otherwise the system default notification sound is used. With sound disabled no
        // sound is set on the builder.
        if (isEnableSound) {
            String soundKey = PreferencesManager.getSipPushNotificationSound(getApplicationContext());
            Uri soundNoti = Uri.parse(soundKey);
            if (RingtoneManager.getRingtone(getApplicationContext(), soundNoti) != null) {
                summaryBuilder.setSound(soundNoti);
            } else {
                summaryBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        }

        Intent notificationIntent = new Intent(this, NotificationActivity.class);
        notificationIntent.putExtra("on_click_in_notification_status_bar", true);
        notificationIntent.setAction("NOTIFICATION_FRAGMENT");

        // The back stack puts MyPlacesActivity's declared parents under NotificationActivity, so
        // pressing Back after tapping the notification leads into the app instead of out of it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(MyPlacesActivity.class);
        stackBuilder.addNextIntent(notificationIntent);

        //set pending intent to notification fragment when notification click
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and refreshes its
        // extras each time a summary is built.
        summaryBuilder.setContentIntent(pendingIntent);

        summaryBuilder.build().flags = Notification.FLAG_AUTO_CANCEL;

        return summaryBuilder.build();
    }


    @Override
    public void onSendError(String msgID, Exception exception) {
        super.onSendError(msgID, exception);

        // Sent with the application context's global sendBroadcast, not LocalBroadcastManager,
        // under the same action that FcmTokenManager sends locally.
        Intent messageSendError = new Intent("FCM_REGISTRATION_ERROR_ACTION");
        getApplicationContext().sendBroadcast(messageSendError);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // saveToken stores the token and sends FCM_TOKEN_RECEIVED_ACTION before the registration
        // service is started.
        FcmTokenManager.getInstance().saveToken(token);

        Log.d(TAG + "FIREBASE", "onNewToken() called");
        Log.e(TAG + "FIREBASE NEW_TOKEN", "new token received");
        //call intent service class for save token in server
        try {
            Intent intentService = new Intent(this, RegistrationIntentService.class);
            startService(intentService);
        } catch (Exception e) {
            Log.e(TAG, "onNewToken: ", e);
        }

    }


}
