package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (Google's push service, which no machine
 * here reaches). It keeps this app instance's topics and, once auto-init is on, issues the
 * instance's registration token (kept across starts) and hands a new one to the app's
 * FirebaseMessagingService.onNewToken, as the push service does. {@link #deliverToTopic} hands a
 * topic message to the app when it is subscribed to that topic.
 */
public class FirebaseMessaging {

    private static final String PREFS = "firebase_messaging";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_TOPICS = "topics";

    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(currentApplication());
        }
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        if (enabled && prefs().getString(KEY_TOKEN, null) == null) {
            final String token = UUID.randomUUID().toString();
            prefs().edit().putString(KEY_TOKEN, token).apply();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    FirebaseMessagingService.deliverNewToken(context, token);
                }
            });
        }
    }

    public Task<Void> subscribeToTopic(String topic) {
        Set<String> topics = new LinkedHashSet<>(getTopics());
        topics.add(topic);
        prefs().edit().putStringSet(KEY_TOPICS, topics).apply();
        return Tasks.forResult(null);
    }

    private Set<String> getTopics() {
        return Collections.unmodifiableSet(prefs().getStringSet(KEY_TOPICS, Collections.<String>emptySet()));
    }

    /** Hands a message sent to a topic to the app's messaging service when it subscribed to it. */
    public static boolean deliverToTopic(String topic, RemoteMessage message) {
        FirebaseMessaging messaging = getInstance();
        return messaging.getTopics().contains(topic)
                && FirebaseMessagingService.deliverMessage(messaging.context, message);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Context currentApplication() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("no application is running");
            }
            return app;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application is running", e);
        }
    }
}
