/*
 * Robolectric tests of the home screen (MyPlacesActivity) and the flows it starts. They cover
 * listing and filtering stations and clouds, the 25-place cap, the siren notification sound,
 * adding a station through model selection and the form, editing, deleting (also after the app is
 * killed), and LAN discovery against a DiscoveryDevice. The static helpers station(), stored(),
 * cards(), cardName(), indexOf() and cardMenu() are shared with PlaceChecksTest. start, next,
 * type, click, text and idle come from AppJobTest.
 */
package br.com.brisaro.am2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.brisaro.am2.activity.ActiveLineActivity;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.selectmodel.SelectAlarmStationModelActivity;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.ConnectionType;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.service.UDPService;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import standin.DiscoveryDevice;

/**
 * The place jobs: the home list, and adding, editing and deleting a local station.
 */
public class PlaceJobsTest extends AppJobTest {

    static AlarmStation station(String name) throws Exception {
        AlarmStation station = new AlarmStation();
        station.setName(name);
        station.setModel(PanelModel.ACTIVE_20_ULTRA);
        station.setConnectionType(ConnectionType.IP);
        station.setHost("127.0.0.1");
        station.setPort(9000);
        DatabaseHelper.getInstance().getAlarmStationDao().create(station);
        return station;
    }

    static RecyclerView cards(MyPlacesActivity home) {
        return home.findViewById(R.id.rv_my_places_cards);
    }

    /**
     * Reads the name text from the list's child view at that index.
     */
    static String cardName(MyPlacesActivity home, int position) {
        return ((TextView) cards(home).getChildAt(position).findViewById(R.id.tv_am_my_places_alarm_station_name)).getText().toString();
    }

    /**
     * Returns every station row; clouds live in their own table and are not included.
     */
    static List<AlarmStation> stored() throws Exception {
        return DatabaseHelper.getInstance().getAlarmStationDao().queryForAll();
    }

    @Test
    public void homeListsStationsAndCloudsAndFilters() throws Exception {
        station("Home");
        station("Office");
        ActiveCloud cloud = new ActiveCloud();
        cloud.setName("Beach house");
        cloud.setSerialNumber("123456789");
        // With two stations and one cloud, the count of 3 shows that the home list merges both
        // kinds.
        DatabaseHelper.getInstance().getActiveCloudDao().create(cloud);
        MyPlacesActivity home = start(true);
        assertEquals(3, cards(home).getAdapter().getItemCount());

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        MenuItem search = toolbar.getMenu().findItem(R.id.menu_search);
        // Expanding the search action is what turns the toolbar into search mode.
        search.expandActionView();
        // The code paints the toolbar white while searching; the query must show on it.
        TextView query = search.getActionView().findViewById(android.support.v7.appcompat.R.id.search_src_text);
        // The query text colour must differ from the toolbar's background colour, or typed text
        // would be invisible.
        assertNotEquals(((ColorDrawable) toolbar.getBackground()).getColor(), query.getCurrentTextColor());
        ((SearchView) search.getActionView()).setQuery("Off", false);
        idle(1);
        // Of "Home", "Office" and "Beach house", only "Office" matches "Off", so one card remains.
        assertEquals(1, cards(home).getAdapter().getItemCount());
        assertEquals("Office", cardName(home, 0));
    }

    @Test
    public void atMost25Places() throws Exception {
        // Twenty-five stations fill the limit, so pressing add must refuse.
        for (int i = 0; i < 25; i++) {
            station("Place " + i);
        }
        MyPlacesActivity home = start(true);
        click(home.findViewById(R.id.btnFloatingActionAddPlace));
        // The expected text is the format string with its %d filled in by hand as 25.
        assertEquals(home.getString(R.string.max_possible_registrations_format).replace("%d", "25"),
                ShadowToast.getTextOfLatestToast());
        // Drains every started intent; none may name a component, so no screen such as model
        // selection was opened.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void homeWithStorageAndCameraAllowedTakesTheSirenAsNotificationSound() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's own default notification sound, which plays as on a phone
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo());
        MyPlacesActivity home = start(true);
        assertTrue(cards(home).isShown());
        // The preference holds a content Uri as a string. Querying it must give the name
        // jfl_siren.mp3, and its bytes must equal the raw siren resource.
        Uri sound = Uri.parse(PreferencesManager.getSipPushNotificationSound(app));
        try (Cursor row = app.getContentResolver().query(sound, new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
             InputStream siren = app.getResources().openRawResource(R.raw.jfl_siren);
             InputStream stored = app.getContentResolver().openInputStream(sound)) {
            assertTrue(row.moveToFirst());
            assertEquals("jfl_siren.mp3", row.getString(0));
            assertArrayEquals(siren.readAllBytes(), stored.readAllBytes());
        }
    }

    @Test
    public void addALocalStation() throws Exception {
        MyPlacesActivity home = start(true);
        click(home.findViewById(R.id.btnFloatingActionAddPlace));
        SelectAlarmStationModelActivity select = next(home, SelectAlarmStationModelActivity.class);
        Spinner models = select.findViewById(R.id.sp_select_alarm_station_model);
        // Picks the spinner entry whose label is the Active 32 Duo string, rather than a fixed
        // position.
        models.setSelection(indexOf(models, PanelModel.ACTIVE_32_DUO.toString()));
        idle(1);
        // Only a SmartCloud place has an account e-mail.
        assertFalse(select.findViewById(R.id.et_account_email).isShown());
        assertFalse(select.findViewById(R.id.et_am_new_account_confirm_email).isShown());
        click(select.findViewById(R.id.bt_select_alarm_station_model_confirm));
        ActiveLineActivity form = next(select, ActiveLineActivity.class);
        assertEquals(form.getString(R.string.tv_select_alarm_station_title),
                ((Toolbar) form.findViewById(R.id.toolbar)).getTitle().toString());
        type(form, R.id.et_new_alarm_station_name, "Shop");
        type(form, R.id.et_new_alarm_station_address, "192.168.0.20");
        type(form, R.id.et_new_alarm_station_port, "9000");
        // A click toggles the box; the stored password below shows it ends up ticked.
        click(form.findViewById(R.id.cb_create_active_accont_request_password));
        type(form, R.id.et_am_new_alarm_station_password, "1234");
        click(form.findViewById(R.id.bt_new_alarm_station_confirm));

        AlarmStation shop = stored().get(0);
        assertEquals("Shop", shop.getName());
        assertEquals(PanelModel.ACTIVE_32_DUO, shop.getModel());
        assertEquals(ConnectionType.IP, shop.getConnectionType());
        assertEquals("192.168.0.20", shop.getHost());
        assertEquals(9000, shop.getPort());
        assertEquals("1234", shop.getPassword());
        // Confirming returns to home, whose first card is the new station.
        home = next(form, MyPlacesActivity.class);
        assertEquals("Shop", cardName(home, 0));
    }

    /**
     * Matches each item's toString against the label. When nothing matches it throws
     * AssertionError, so a model that is not offered fails the test with its name.
     */
    static int indexOf(Spinner spinner, String label) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i).toString())) {
                return i;
            }
        }
        throw new AssertionError(label + " not offered");
    }

    /** Opens the first card's overflow menu and picks the item. */
    static void cardMenu(MyPlacesActivity home, int item) {
        // Always opens the first card's overflow button, then fires the popup's listener directly
        // with the chosen item.
        click(cards(home).getChildAt(0).findViewById(R.id.ib_am_my_places_alarm_station_overflow));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        // The popup is closed by hand because the listener was called without a real menu click.
        popup.dismiss();
        idle(1);
    }

    @Test
    public void editALocalStation() throws Exception {
        AlarmStation shop = station("Shop");
        MyPlacesActivity home = start(true);
        cardMenu(home, R.id.menu_edit);
        ActiveLineActivity form = next(home, ActiveLineActivity.class);
        assertEquals("Shop", text(form, R.id.et_new_alarm_station_name));
        type(form, R.id.et_new_alarm_station_name, "Shop 2");
        type(form, R.id.et_new_alarm_station_address, "alarm.example.com");
        click(form.findViewById(R.id.bt_new_alarm_station_confirm));

        // The row is fetched by the original code, so the edit must update that row, and the count
        // below must stay at 1.
        AlarmStation edited = DatabaseHelper.getInstance().getAlarmStationDao().queryForId(shop.getCode());
        assertEquals("Shop 2", edited.getName());
        assertEquals("alarm.example.com", edited.getHost());
        // Changing the address to a host name switches the stored connection type to DNS.
        assertEquals(ConnectionType.DNS, edited.getConnectionType());
        assertEquals(1, stored().size());
    }

    @Test
    public void deleteALocalStation() throws Exception {
        station("Shop");
        station("Home");
        MyPlacesActivity home = start(true);
        cardMenu(home, R.id.menu_delete);
        // The delete dialog is found by its fragment tag "dialog_delete_station".
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_delete_station");
        click(dialog.getView().findViewById(R.id.bt_delete_station_dialog));
        assertEquals(1, stored().size());
        // The adapter and the stored list both drop to one, and the remaining card must still be
        // visible.
        assertEquals(1, cards(home).getAdapter().getItemCount());
        assertTrue(cards(home).getChildAt(0).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDeleteDialogLeftWhenTheAppWasKilledClosesAndDeleteAsksAgain() throws Exception {
        station("Shop");
        // The license is accepted here because this test builds the activity itself instead of
        // calling start.
        PreferencesManager.acceptSoftwareLicense(app);
        ActivityController<MyPlacesActivity> killed = Robolectric.buildActivity(MyPlacesActivity.class).setup();
        cardMenu(killed.get(), R.id.menu_delete);
        // The system kills the app in the background, then brings the screen back from its state.
        Bundle state = new Bundle();
        // Runs the normal shutdown order, capturing state into the bundle, as happens before the
        // system kills the app.
        killed.pause().saveInstanceState(state).stop().destroy();
        MyPlacesActivity home = Robolectric.buildActivity(MyPlacesActivity.class).setup(state).get();
        idle(1);
        // After restoring from that state, the old delete dialog must be gone, not shown again.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("dialog_delete_station"));
        cardMenu(home, R.id.menu_delete);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("dialog_delete_station");
        // A fresh delete request must still work and remove the only station.
        click(dialog.getView().findViewById(R.id.bt_delete_station_dialog));
        assertEquals(0, stored().size());
    }

    @Test
    public void searchTheLanAndPickAPanelForTheForm() throws Exception {
        searchInTurn("Garage");
    }

    @Test
    public void aReplyWithABlankLineStillListsThePanel() throws Exception {
        // The panel's reply has a blank line after its name field.
        searchInTurn("Garage\n\n");
    }

    /** The app binds the fixed port 30303: test runs sharing this machine take turns. */
    private void searchInTurn(String name) throws Exception {
        // The lock file sits in the system temp directory. channel.lock() blocks until other
        // processes release it and is held until the try block ends, so searches in different JVMs
        // run one at a time.
        try (FileChannel channel = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "am2-udp-30303.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
             FileLock lock = channel.lock()) {
            searchTheLanAndPickAPanel(name);
        }
    }

    private void searchTheLanAndPickAPanel(String name) throws Exception {
        DiscoveryDevice panel = new DiscoveryDevice(0, "Active 20 Ultra", name).start();
        // Publishes the device's actual port as the system property discovery.port for this run;
        // it is cleared in finally.
        System.setProperty("discovery.port", String.valueOf(panel.getPort()));
        try {
            DhcpInfo lan = new DhcpInfo();
            lan.ipAddress = 0x0100007F;
            lan.netmask = 0x000000FF;
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(lan);
            // Wi-Fi is reported as connected before the home screen starts.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

            MyPlacesActivity home = start(true);
            click(home.findViewById(R.id.btnFloatingActionAddPlace));
            SelectAlarmStationModelActivity select = next(home, SelectAlarmStationModelActivity.class);
            click(select.findViewById(R.id.bt_select_alarm_station_search_alarm_stations));
            Intent search;
            // Skips any other started services until the UDPService intent appears.
            do {
                search = shadowOf(app).getNextStartedService();
            } while (!UDPService.class.getName().equals(search.getComponent().getClassName()));
            // Robolectric does not run started services by itself, so the intent is handled here
            // synchronously.
            Robolectric.buildIntentService(UDPService.class, search).create().handleIntent();
            idle(1);

            // The results dialog is registered under an empty tag.
            View dialog = ((DialogFragment) select.getSupportFragmentManager().findFragmentByTag("")).getView();
            ListView results = dialog.findViewById(R.id.lv_search_results);
            // Exactly one row is expected even with the trailing blank line in the reply, and its
            // port column is empty.
            assertEquals(1, results.getCount());
            View row = results.getAdapter().getView(0, null, results);
            assertEquals("127.0.0.1", ((TextView) row.findViewById(R.id.tv_am_search_result_ip_ddns)).getText().toString());
            assertEquals("", ((TextView) row.findViewById(R.id.tv_am_search_result_port)).getText().toString());
            assertEquals("00:1A:2B:3C:4D:5E", ((TextView) row.findViewById(R.id.tv_am_search_result_mac)).getText().toString());
            click(row);
            // Choosing the row and pressing OK must open the form with address, MAC and model
            // filled in from the reply.
            click(dialog.findViewById(R.id.button_ok));
            ActiveLineActivity form = next(select, ActiveLineActivity.class);
            assertEquals("127.0.0.1", text(form, R.id.et_new_alarm_station_address));
            assertEquals("00:1A:2B:3C:4D:5E", text(form, R.id.tv_new_alarm_station_mac_value));
            assertEquals(PanelModel.ACTIVE_20_ULTRA.toString(), text(form, R.id.et_new_alarm_station_model));
        } finally {
            // Runs even when an assertion fails, so no later test sees the property or a running
            // device.
            System.clearProperty("discovery.port");
            panel.stop();
        }
    }
}
