/*
 * Exercises the home screen's cloud place cards end to end. Each test seeds the server account
 * over REST and stores a place locally. It then works the card's connect button, overflow menu or
 * pull-to-refresh, or the app's return from the background, and reads the result from the
 * database, the service or the next started activity. Two tests save and restore the home screen's
 * state to check that a password dialog left open does not come back by itself. The update test
 * changes the server's reported app version for its own run only.
 */
package br.com.brisaro.am2.cloud;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.ActiveCloudActivity;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import standin.CloudServer;

/**
 * The cloud jobs of the home screen's cards.
 */
public class CloudHomeJobsTest extends CloudJobTest {

    /**
     * Rereads the place of EMAIL and SERIAL from the database on each call, so that polls see the
     * values stored since.
     */
    private ActiveCloud place() throws Exception {
        return storedCloud();
    }

    @Test
    public void connectAsksForThePasswordWhenItIsNotSaved() throws Exception {
        addAdmin(EMAIL);
        // Stored with savePassword false, so the connect button has to ask for the password.
        storePlace(false);
        Activity home = start();
        click(home, R.id.b_am_my_places_active_cloud_connect_button);
        View password = dialog(home, "password");
        ((EditText) password.findViewById(R.id.et_am_dialog_insert_serial)).setText(PASSWORD);
        password.findViewById(R.id.bt_ok_insert_serial_dialog).performClick();
        assertNotNull(next(home, ActiveCloudActivity.class));
    }

    @Test
    public void aPasswordDialogLeftWhenTheAppWasKilledClosesAndConnectAsksAgain() throws Exception {
        addAdmin(EMAIL);
        storePlace(false);
        // Built in a controller rather than through start, so that its state can be saved and the
        // screen destroyed below.
        ActivityController<MyPlacesActivity> killed = Robolectric.buildActivity(MyPlacesActivity.class).setup();
        click(killed.get(), R.id.b_am_my_places_active_cloud_connect_button);
        dialog(killed.get(), "password");
        // The system kills the app in the background, then brings the screen back from its state.
        Bundle state = new Bundle();
        // The state is saved while the password dialog is showing, so the bundle carries that
        // dialog's fragment.
        killed.pause().saveInstanceState(state).stop().destroy();
        MyPlacesActivity home = Robolectric.buildActivity(MyPlacesActivity.class).setup(state).get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the restore, the password dialog must not be back, and a new tap on connect must
        // open a working one.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("password"));
        click(home, R.id.b_am_my_places_active_cloud_connect_button);
        View password = dialog(home, "password");
        ((EditText) password.findViewById(R.id.et_am_dialog_insert_serial)).setText(PASSWORD);
        password.findViewById(R.id.bt_ok_insert_serial_dialog).performClick();
        assertNotNull(next(home, ActiveCloudActivity.class));
    }

    @Test
    public void aPlaceWhoseUserTheCloudDoesNotKnowIsRemovedOnConnect() throws Exception {
        // No account is seeded on the server, so it does not know this place's user, and
        // connecting must delete the place from the local database.
        ActiveCloud place = storePlace(true);
        Activity home = start();
        click(home, R.id.b_am_my_places_active_cloud_connect_button);
        await(() -> DatabaseHelper.getInstance().getActiveCloudDao().queryForId(place.getCode()) == null);
    }

    @Test
    public void backFromTheBackgroundTheHomeOffersToReconnectAndDoes() throws Exception {
        addAdmin(EMAIL);
        storePlace(true);
        // The first home connects the place and opens the place screen, leaving the service with a
        // connected cloud.
        Activity first = start();
        click(first, R.id.b_am_my_places_active_cloud_connect_button);
        next(first, ActiveCloudActivity.class);
        ActivityController<MyPlacesActivity> home = Robolectric.buildActivity(MyPlacesActivity.class).setup();
        // The screen goes off, the app leaves the front and comes back.
        home.get().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Idling the looper delivers the screen-off broadcast before the lifecycle steps run.
        shadowOf(Looper.getMainLooper()).idle();
        // Pause, stop, restart and resume bring the screen back to the front, which must show the
        // reconnect dialog.
        home.pause().stop().restart().resume();
        // The token from before the reconnect is kept; a different token afterwards shows that a
        // new login has run.
        String token = place().getAccountToken();
        dialog(home.get(), "ConnectingAgainDialog").findViewById(R.id.bt_ok_connecting).performClick();
        // The saved password logs in again, and the connected card opens the place.
        await(() -> !token.equals(place().getAccountToken()));
        // The card opens the place once it shows the place connected again.
        await(() -> {
            View disconnect = home.get().findViewById(R.id.b_am_my_places_active_cloud_disconnect_button);
            return service.getConnectedCloud() != null && disconnect != null && disconnect.getVisibility() == View.VISIBLE;
        });
        // The tap goes to the card itself, not to one of its buttons.
        click(home.get(), R.id.card_active_cloud_view);
        assertNotNull(next(home.get(), ActiveCloudActivity.class));
    }

    @Test
    public void subscribeAndSilenceThePlacesNotifications() throws Exception {
        addAdmin(EMAIL);
        // The device registers for push like any client. The id is cut out of the reply: for
        // {"status":0,"id":"abc"} the replacement leaves abc, and with the greedy leading .* a
        // reply with several "id" strings yields the last one.
        String registration = post("/v2/register", "{\"proto\":\"gcm\",\"token\":\"device-token\"}");
        String id = registration.replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
        // The registration id and language are saved in preferences before the home screen starts,
        // so the subscribe item has a registration to use.
        PreferencesManager.setPushdRegistrationId(RuntimeEnvironment.getApplication(), id);
        PreferencesManager.setPushdRegistrationLanguage(RuntimeEnvironment.getApplication(), "eng");
        storePlace(true);
        Activity home = start();
        click(home, R.id.ib_am_my_places_active_cloud_overflow);
        menu(R.id.menu_subscribe);
        // Subscribe must set the stored place's subscribed flag, and silence must clear it again.
        await(() -> place().getSubscribed());
        click(home, R.id.ib_am_my_places_active_cloud_overflow);
        menu(R.id.menu_silence);
        await(() -> !place().getSubscribed());
    }

    @Test
    public void pullToRefreshTakesThePlaceNameFromTheCloud() throws Exception {
        addAdmin(EMAIL);
        ActiveCloud stale = storePlace(true);
        // The local name is made to differ from "Home", the place name that addAdmin gave the
        // server.
        stale.setName("Old name");
        DatabaseHelper.getInstance().getActiveCloudDao().update(stale);
        Activity home = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeHomeFragment);
        // The private mListener field is read by reflection and its onRefresh called directly, as
        // a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> "Home".equals(place().getName()));
    }

    @Test
    public void aNewerCloudVersionOffersTheUpdate() throws Exception {
        // appVersion is static, so it is set before the home screen starts and reset in finally to
        // the app's own appversion string; later tests are then not offered the update.
        CloudServer.appVersion = "2.0.0";
        try {
            Activity home = start();
            assertNotNull(dialog(home, "software_update_dialog"));
        } finally {
            CloudServer.appVersion = RuntimeEnvironment.getApplication().getString(R.string.appversion);
        }
    }
}
