package br.com.brisaro.am2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;

/**
 * The app's start here, where Robolectric is its host: boots the manifest's launcher activity with
 * the real Application, runs the main looper past the splash delay, prints what the screen it reaches
 * shows (each visible text and control) and writes a PNG of it to target/start/; as a device does, it
 * runs each service the app starts. Unless the system property cloud.url points the app elsewhere, it
 * first starts the cloud stand-in on this machine and points the app at it. Run with the README's
 * start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.Starts.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (System.getProperty("cloud.url") == null) {
            System.setProperty("cloud.url", new CloudServer(0).start().url());
        }
        System.out.println("== Cloud: " + System.getProperty("cloud.url"));
        bindServices();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = show(launch);
        for (int step = 0; step < 5; step++) {
            run(Duration.ofSeconds(3));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            activity = show(next);
        }
        run(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            print(activity.getClass().getSimpleName() + "-dialog", "dialog", dialog.getWindow().getDecorView());
        }
    }

    /**
     * Robolectric binds no service by itself: the host starts each service the manifest declares
     * and hands its binder to bindService.
     */
    static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        for (ServiceInfo service : info.services) {
            Class<? extends Service> type = Class.forName(service.name).asSubclass(Service.class);
            IBinder binder = Robolectric.setupService(type).onBind(new Intent(app, type));
            if (binder != null) {
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), binder);
            }
        }
    }

    /**
     * Runs the main looper for this long, in step with the clock as on a device (so the replies to the
     * app's requests come in), and each service the app starts meanwhile: Robolectric only records them.
     */
    static void run(Duration time) throws Exception {
        for (long ms = 0; ms < time.toMillis(); ms += 50) {
            while (!Starts.intents.isEmpty()) {
                Intent intent = Starts.intents.remove(0);
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                System.out.println("== Service: " + type.getName() + " " + intent.getAction());
                if (IntentService.class.isAssignableFrom(type)) {
                    Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
                } else {
                    Robolectric.buildService(type, intent).create().startCommand(0, 1);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /**
     * Keeps the services the app starts: Robolectric records a bound service among them too.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Starts extends ShadowContextImpl {
        static final List<Intent> intents = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        protected ComponentName startService(Intent service) {
            intents.add(service);
            return super.startService(service);
        }
    }

    static Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print(activity);
        return activity;
    }

    static void print(Activity activity) throws Exception {
        print(activity.getClass().getSimpleName(), activity.getClass().getName() + " \"" + activity.getTitle() + "\"",
                activity.getWindow().getDecorView());
    }

    static void print(String name, String title, View root) throws Exception {
        System.out.println("== Screen: " + title);
        describe(root, "  ");
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Picture: " + png.getAbsolutePath());
    }

    static void describe(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? name(view) : "";
        if (view instanceof TextView) {
            String checked = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "";
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            System.out.println(indent + view.getClass().getSimpleName() + id + checked + ": \"" + text + "\""
                    + (hint != null && text.length() == 0 ? " (hint \"" + hint + "\")" : ""));
        } else if (view.isClickable() || !(view instanceof ViewGroup)) {
            System.out.println(indent + view.getClass().getSimpleName() + id
                    + (view.getContentDescription() != null ? " \"" + view.getContentDescription() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), indent + "  ");
            }
        }
    }

    static String name(View view) {
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
