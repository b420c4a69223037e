package br.com.brisaro.am2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.PushWrapper;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.PreferencesManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/**
 * The host part of the job tests: binds the app's services as Android would and starts the app
 * from its launcher; the jobs then go through the app's own screens and controls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppJobTest {

    protected Application app;

    protected CloudServer cloud;

    @Before
    public void host() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StartApp.bindServices();
        cloud = new CloudServer(0).start();
        PushWrapper.BASE_URL = cloud.url();
    }

    /** Each test is a fresh start of the app's process: its singletons go with it. */
    @After
    public void endProcess() throws Exception {
        cloud.stop();
        DatabaseHelper.getInstance().close();
        OpenHelperManager.setHelper(null);
        for (Class<?> type : new Class<?>[]{DatabaseHelper.class, FirebaseMessaging.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** The launcher, run past the splash delay; the licence is taken as accepted unless asked. */
    protected MyPlacesActivity start(boolean licenceAccepted) throws Exception {
        if (licenceAccepted) {
            PreferencesManager.acceptSoftwareLicense(app);
        }
        Activity splash = StartApp.show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle(3);
        return next(splash, MyPlacesActivity.class);
    }

    protected static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The screen that from last started, which must be of the given type. */
    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = null;
        for (Intent more; (more = shadowOf(from).getNextStartedActivity()) != null; ) {
            intent = more.getComponent() != null ? more : intent;
        }
        for (Intent more; (more = shadowOf(app).getNextStartedActivity()) != null; ) {
            intent = more.getComponent() != null ? more : intent;
        }
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(StartApp.show(intent));
    }

    protected static void drawer(MyPlacesActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle(1);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(View view) {
        assertTrue(view.isEnabled());
        view.performClick();
        idle(1);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
