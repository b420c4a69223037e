package br.com.brisaro.am2.cloud;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.EditText;

import br.com.a.dto.ProgrammingStateMachine;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import standin.CloudServer;

/**
 * Runs the cloud jobs from the app's start against the cloud stand-in, started here on a free port
 * with the setting pointing the app's clients at it. Robolectric binds no service by itself, so the
 * host part of binding CloudiaService is done here.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CloudJobTest {

    protected static final String SERIAL = CloudServer.SERIAL;
    protected static final String EMAIL = "owner@example.com";
    protected static final String PASSWORD = "Secret12";

    /**
     * One port for the whole run: the app reads the setting once, when PushWrapper is loaded.
     */
    private static int port;

    protected CloudServer server;
    protected CloudiaService service;

    @Before
    public void startStandIn() throws Exception {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        System.setProperty("cloud.url", "http://127.0.0.1:" + port);
        PushWrapper.BASE_URL = System.getProperty("cloud.url");
        server = new CloudServer(port).start();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(CloudiaService.class);
        // The programming state machine keeps its state in one static field for all its
        // instances: a download that an earlier test left unfinished would hold off this one's.
        Field state = ProgrammingStateMachine.class.getDeclaredField("state");
        state.setAccessible(true);
        state.set(null, 0);
        // The database helper outlives a test, so places of earlier tests are dropped.
        for (ActiveCloud cloud : DatabaseHelper.getInstance().getActiveCloudDao().queryForAll()) {
            service.deleteActiveCloud(cloud);
        }
        // As on a device, unbinding does not call onServiceDisconnected (Robolectric's default does).
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CloudiaService.class), service.onBind(new Intent()));
    }

    @After
    public void stopStandIn() throws Exception {
        service.resetPullState();
        service.setConnectedCloud(null);
        service.setPaused(false);
        service.setProgrammingInProgress(false);
        server.stop();
        // Requests still in flight fail once the stand-in stops: their callbacks run here, while
        // this test's screens exist, and not in the next test's start.
        await(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The launcher, run past its splash delay into the home screen.
     */
    protected Activity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = show(launch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(splash, MyPlacesActivity.class);
    }

    protected static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The activity that from (or the application) started last, which must be of the given type.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(className(i)) ? i : found[0];
            }
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = type.getName().equals(className(i)) ? i : found[0];
            }
            return found[0] != null;
        });
        return type.cast(show(found[0]));
    }

    private static String className(Intent intent) {
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Runs the main looper while the stand-in answers, until the condition holds.
     */
    protected static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 8000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /**
     * The view of the dialog shown under this tag, in either fragment manager.
     */
    protected static View dialog(Activity activity, String tag) {
        await(() -> dialogView(activity, tag) != null);
        return dialogView(activity, tag);
    }

    private static View dialogView(Activity activity, String tag) {
        if (activity instanceof FragmentActivity) {
            Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
            if (f instanceof DialogFragment && f.getView() == null && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
            if (f != null) {
                return f.getView();
            }
        }
        android.app.Fragment f = activity.getFragmentManager().findFragmentByTag(tag);
        if (f instanceof android.app.DialogFragment && f.getView() == null && ((android.app.DialogFragment) f).getDialog() != null) {
            return ((android.app.DialogFragment) f).getDialog().getWindow().getDecorView();
        }
        return f == null ? null : f.getView();
    }

    /**
     * Picks an item of the popup menu the last tap opened.
     */
    protected static void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull(popup);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * A stored place of the account, as a login on this device leaves it.
     */
    protected static ActiveCloud storePlace(boolean savePassword) throws Exception {
        PreferencesManager.setAccountEmail(RuntimeEnvironment.getApplication(), EMAIL);
        ActiveCloud place = new ActiveCloud();
        place.setAccountEmail(EMAIL);
        place.setAccountPassword(PASSWORD);
        place.setSerialNumber(SERIAL);
        place.setName("Home");
        place.setisAdminUser(true);
        place.setSavePassword(savePassword);
        DatabaseHelper.getInstance().getActiveCloudDao().create(place);
        return place;
    }

    /**
     * Sets the stand-in up the way another device of the account would: through its REST paths.
     */
    protected String post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(server.url() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            String reply = response.body().string();
            if (reply.contains("\"status\"") && !reply.contains("\"status\":0")) {
                throw new AssertionError(path + " refused: " + reply);
            }
            return reply;
        }
    }

    protected void addAdmin(String email) throws IOException {
        post("/v2/new_admin_user_account", "{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD
                + "\",\"serial_number\":\"" + SERIAL + "\",\"username\":\"Owner\",\"place_name\":\"Home\",\"type\":\"smart_cloud_18\"}");
    }

    protected void addAssociatedUser(String email) throws IOException {
        post("/v2/new_associated_user_account", "{\"email\":\"" + email + "\",\"password\":\"" + PASSWORD
                + "\",\"serial_number\":\"" + SERIAL + "\",\"username\":\"Guest\",\"place_name\":\"Home\",\"type\":\"smart_cloud_18\"}");
    }

    /**
     * The stand-in's record of an associated user of the panel.
     */
    protected String associatedUser(String email) throws IOException {
        return post("/v2/associated_user", "{\"email\":\"" + email + "\",\"serial_number\":\"" + SERIAL + "\"}");
    }

    protected static ActiveCloud storedCloud() throws Exception {
        return DatabaseHelper.getInstance().getActiveCloudDao().findByEmailAndSerialNumber(EMAIL, SERIAL);
    }
}
