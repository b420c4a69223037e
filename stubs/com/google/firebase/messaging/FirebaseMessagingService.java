package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Google's push service, which no
 * machine here reaches). The push service's side is {@link #deliverMessage} and
 * {@link #deliverNewToken}: they create the app's subclass that the manifest declares for
 * "com.google.firebase.MESSAGING_EVENT" and hand it the message or the new token.
 */
public class FirebaseMessagingService extends Service {

    public static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    /** Called for each message that reaches this app. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /** Called when the push service issues a new registration token for this app instance. */
    public void onNewToken(String token) {
    }

    /** Called when an upstream message this app sent could not be sent. */
    public void onSendError(String msgId, Exception exception) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Hands a message to the app's messaging service; false when there is none to create. */
    public static boolean deliverMessage(Context context, RemoteMessage message) {
        FirebaseMessagingService service = create(context);
        if (service == null) {
            return false;
        }
        try {
            service.onMessageReceived(message);
        } finally {
            service.onDestroy();
        }
        return true;
    }

    /** Hands a new token to the app's messaging service; false when there is none to create. */
    public static boolean deliverNewToken(Context context, String token) {
        FirebaseMessagingService service = create(context);
        if (service == null) {
            return false;
        }
        try {
            service.onNewToken(token);
        } finally {
            service.onDestroy();
        }
        return true;
    }

    private static FirebaseMessagingService create(Context context) {
        Intent intent = new Intent(MESSAGING_EVENT).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            return null;
        }
        try {
            FirebaseMessagingService service = (FirebaseMessagingService) Class
                    .forName(services.get(0).serviceInfo.name).newInstance();
            service.attachBaseContext(context.getApplicationContext());
            service.onCreate();
            return service;
        } catch (ReflectiveOperationException e) {
            Log.e("FirebaseMessaging", "cannot create " + services.get(0).serviceInfo.name, e);
            return null;
        }
    }
}
