/*
 * Robolectric tests that drive the local-panel screens end to end. Each test stores a station,
 * starts home and clicks a card's connect button, and the app then exchanges frames with a
 * scripted panel plugged in through PanelDouble. Helpers poll the main looper up to 100 times, 50
 * ms apart, until a fragment, a started screen or a list row reaches the expected state. sent
 * scans the requests the panel recorded for a run of bytes. After each test, static connection
 * fields are reset by reflection, so one test's connection does not reach the next. GalleryDouble
 * answers the media query when the floor plan picks an image.
 */
package br.com.brisaro.am2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.support.v4.app.FragmentTabHost;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.activity.FloorPlanActivity;
import br.com.brisaro.am2.activity.TabActivity;
import br.com.brisaro.am2.domain.FloorplanZone;
import br.com.brisaro.am2.activity.ZonesActivity;
import br.com.brisaro.am2.domain.ElementInfo;
import br.com.brisaro.am2.domain.Problem;
import br.com.brisaro.am2.domain.ZoneStatus;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.communication.BusPanel;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.communication.PanelDouble;
import br.com.brisaro.am2.communication.Type1Panel;
import br.com.brisaro.am2.domain.PanelItemType;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.ConnectionType;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PartitionStatus;
import br.com.brisaro.am2.utils.Panel;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The local panel jobs. A local panel is reached through the TLS client, whose placeholder licence
 * the library refuses; the jobs behind that check get the panel's replies through PanelDouble.
 */
public class LocalPanelJobsTest extends AppJobTest {

    /** The connection singletons end with the app's process, as the database does. */
    @After
    public void endConnection() throws Exception {
        // Each name is a class path under br.com.brisaro.am2 plus a field, split at the last dot.
        // For example, communication.ConnectionManager.station gives the class
        // communication.ConnectionManager and the field station.
        for (String name : new String[]{"communication.CommandControl.instance", "communication.ConnectionManager.instance",
                "communication.ConnectionManager.station", "communication.ConnectionManager.connected",
                "presenter.ConnectionPresenter.instance", "presenter.ConnectionPresenter.connected",
                "communication.AlarmSession.currentUserCode", "communication.AlarmSession.savedUserCode"}) {
            int dot = name.lastIndexOf('.');
            // getDeclaredField finds fields, including private ones, declared on that exact class.
            // A renamed field throws NoSuchFieldException and fails every test's teardown.
            Field field = Class.forName("br.com.brisaro.am2." + name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
            // setAccessible lets set below write the private static fields.
            field.setAccessible(true);
            // Each field goes back to its type's default: false for boolean, 0 for int and null
            // for any reference type. A null target is correct for static fields.
            field.set(null, field.getType() == boolean.class ? (Object) false : field.getType() == int.class ? (Object) 0 : null);
        }
    }

    static AlarmStation station(PanelModel model, String password) throws Exception {
        AlarmStation station = new AlarmStation();
        station.setName("Shop");
        station.setModel(model);
        station.setConnectionType(ConnectionType.IP);
        station.setHost("127.0.0.1");
        station.setPort(9000);
        station.setPassword(password);
        DatabaseHelper.getInstance().getAlarmStationDao().create(station);
        return station;
    }

    /** Runs the main looper until the fragment with the tag shows, while the send threads work. */
    static Fragment await(MyPlacesActivity home, String tag) throws Exception {
        // Allows at most 100 rounds with 50 ms of sleep each, a little over five seconds in total,
        // before failing with the tag in the message.
        for (int i = 0; i < 100; i++) {
            idle(1);
            Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(tag);
            // A fragment found by its tag may not have built its view yet. Requiring getView keeps
            // message() from reading a null view.
            if (fragment != null && fragment.getView() != null) {
                return fragment;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + tag);
    }

    /** Runs the main looper until a screen of the type starts from home, and shows it. */
    <T extends android.app.Activity> T awaitScreen(android.app.Activity home, Class<T> type) throws Exception {
        // Allows the same 100 rounds of 50 ms as await, here for the next started activity.
        for (int i = 0; i < 100; i++) {
            idle(1);
            // peekNextStartedActivity leaves the intent queued; next is called only once the
            // intent matches.
            android.content.Intent intent = org.robolectric.Shadows.shadowOf(home).peekNextStartedActivity();
            // Only the component's class name is matched. An intent for another screen leaves
            // polling running until the limit.
            if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return next(home, type);
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static String message(Fragment dialog) {
        // Reads the wait-message text of a connecting dialog. The fragment must already have its
        // view, which await ensures.
        return ((TextView) dialog.getView().findViewById(R.id.tv_wait_message)).getText().toString();
    }

    @Test
    public void connectEndsInTheConnectionErrorBehindTheLicence() throws Exception {
        // No PanelDouble.plug call comes before the click, so the connect attempt gets no scripted
        // replies.
        station(PanelModel.ACTIVE_20_ULTRA, "1234");
        MyPlacesActivity home = start(true);
        click(PlaceJobsTest.cards(home).getChildAt(0).findViewById(R.id.b_am_my_places_alarm_station_connect_button));
        Fragment dialog = await(home, "connectingAgainDialog");
        // The expected text is the two strings joined with no separator.
        assertEquals(home.getString(R.string.alarm_station_no_connected_timeout) + home.getString(R.string.reconnect_again), message(dialog));
        assertTrue(!CommandControl.getInstance().isConnected());
    }

    @Test
    public void aFirmwareTheAppDoesNotSupportIsToldInADialog() throws Exception {
        // The panel is final so the anonymous Replies can reuse its normal replies and alter just
        // one of them.
        final Type1Panel panel = new Type1Panel(station(PanelModel.ACTIVE_20_ULTRA, "1234"));
        MyPlacesActivity home = connect(start(true), new PanelDouble.Replies() {
            public byte[] reply(byte[] request) {
                byte[] frame = panel.reply(request);
                // request[1] selects which reply is edited; every other reply is returned
                // unchanged.
                if (request[1] == 0x74) {
                    // firmware 5.4 instead of 5.3, with the XOR checksum kept
                    frame[56] ^= frame[2] ^ 0x54;
                    // Must come after the XOR line, which reads the old frame[2] to adjust
                    // frame[56]. If frame[2] were set first, frame[2] ^ 0x54 would be 0 and
                    // frame[56] would stay as it was.
                    frame[2] = 0x54;
                }
                return frame;
            }
        });
        // The rejection appears in the custom error dialog, and the test reads its message view.
        Fragment dialog = await(home, "custom_error_dialog");
        assertEquals(home.getString(R.string.incompatible_alarm_alarm_station),
                ((TextView) dialog.getView().findViewById(R.id.tv_am_message_dialog_error)).getText().toString());
    }

    /** Connects the first card's station through the panel double, up to the next screen. */
    static MyPlacesActivity connect(MyPlacesActivity home, PanelDouble.Replies panel) {
        // plug is called before the click, so the double is in place when the first request goes
        // out.
        PanelDouble.plug(panel);
        click(PlaceJobsTest.cards(home).getChildAt(0).findViewById(R.id.b_am_my_places_alarm_station_connect_button));
        return home;
    }

    @Test
    public void connectReadsTheProgrammingAndOpensThePanel() throws Exception {
        AlarmStation shop = station(PanelModel.ACTIVE_20_ULTRA, "1234");
        Type1Panel panel = new Type1Panel(shop);
        MyPlacesActivity home = connect(start(true), panel);
        TabActivity tabs = awaitScreen(home, TabActivity.class);

        // The station is reloaded from the database, so the asserts check what was persisted
        // rather than the in-memory shop object.
        AlarmStation stored = DatabaseHelper.getInstance().getAlarmStationDao().queryForId(shop.getCode());
        assertEquals("00:11:22:AA:BB:CC", stored.getMac());
        assertEquals("5.3", stored.getVersion());
        assertArrayEquals(panel.programming(), stored.getProgrammingData());
        assertEquals("Door", stored.findZone(PanelItemType.ZONE_1).getName());
        assertEquals("Gate", stored.findPgm(PanelItemType.PGM_1).getName());
        Partition a = stored.findPartition(PanelItemType.PARTITION_A);
        // The zones are reloaded before getZones is compared with a one-element list holding zone
        // 1.
        a.reloadZones();
        assertEquals(Arrays.asList(stored.findZone(PanelItemType.ZONE_1)), a.getZones());
        ListView partitions = tabs.findViewById(R.id.partition_list_view);
        // The partition list must show two rows, and its first item must equal partition A from
        // the stored station.
        assertEquals(2, partitions.getCount());
        assertEquals(a, partitions.getItemAtPosition(0));
    }

    /** Clicks the control of the list row as the list shows it now, and waits for the text the panel's reply leads to. */
    static void command(ListView list, int row, int button, final int textView, final String expected) throws Exception {
        // getView with a null convertView builds a fresh row bound to the current item, so the
        // click reaches that item's listeners.
        click(list.getAdapter().getView(row, null, list).findViewById(button));
        // textView and expected are final so that the anonymous Predicate can capture them.
        awaitRow(list, row, new Predicate<View>() {
            public boolean test(View now) {
                return ((TextView) now.findViewById(textView)).getText().toString().equals(expected);
            }
        });
    }

    /** Runs the main looper until the list's row, as the list shows it now, is as the panel's reply leaves it. */
    static void awaitRow(ListView list, int row, Predicate<View> shown) throws Exception {
        // Polls the same 100 rounds of 50 ms, building a new row on every round so it sees the
        // adapter's latest data.
        for (int i = 0; i < 100; i++) {
            idle(1);
            // getCount is tested first, so getView is never asked for a row past the end, for
            // example row 0 of an empty list.
            if (list.getCount() > row && shown.test(list.getAdapter().getView(row, null, list))) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("row " + row + " not as expected");
    }

    /**
     * The caller inspects the panel later, so it passes in an array of length at least 1, and this
     * method stores the new Type1Panel in slot 0.
     */
    TabActivity connected(PanelModel model, Type1Panel[] panel) throws Exception {
        AlarmStation shop = station(model, "1234");
        panel[0] = new Type1Panel(shop);
        return awaitScreenFromHome(connect(start(true), panel[0]));
    }

    @Test
    public void armDisarmStayAndForceArmAPartition() throws Exception {
        AlarmStation shop = station(PanelModel.ACTIVE_20_ULTRA, "1234");
        Type1Panel panel = new Type1Panel(shop);
        TabActivity tabs = awaitScreen(connect(start(true), panel), TabActivity.class);
        ListView partitions = tabs.findViewById(R.id.partition_list_view);
        int status = R.id.partition_status_text_view;

        // Each command waits for the status text before the next click, so the commands reach the
        // panel one after another.
        command(partitions, 0, R.id.arm_button, status, tabs.getString(R.string.armed_buzzer));
        // Looks for this run of bytes starting at index 0 in any request recorded so far.
        assertTrue(sent(panel.requests, 0, 0xB3, 0x46, 1, 1, 0, 0, 0));
        command(partitions, 0, R.id.disarm_button, status, tabs.getString(R.string.disarmed_buzzer));
        command(partitions, 0, R.id.arm_stay_button, status, tabs.getString(R.string.armed_stay_buzzer));
        // The double's ready field is cleared before the next disarm and away arming. The last
        // assert then looks for 7, 1 at index 2.
        panel.ready = 0;
        command(partitions, 0, R.id.disarm_button, status, tabs.getString(R.string.disarmed_buzzer));
        command(partitions, 0, R.id.arm_away_button, status, tabs.getString(R.string.armed_buzzer));
        assertTrue(sent(panel.requests, 2, 7, 1));
    }

    TabActivity awaitScreenFromHome(MyPlacesActivity home) throws Exception {
        return awaitScreen(home, TabActivity.class);
    }

    /** Whether the panel got a request with these bytes from the index on. */
    static boolean sent(List<byte[]> requests, int from, int... bytes) {
        // Iterates while holding the list's own monitor. For example, from 2 with bytes {7, 1}
        // matches a request whose bytes 2 and 3 are 7 and 1. Each expected value is cast to byte,
        // so 0xB3 matches the signed value -77.
        synchronized (requests) {
            for (byte[] request : requests) {
                int i = 0;
                // The loop also stops at the end of the request, so a request shorter than from
                // plus the run length never matches.
                while (i < bytes.length && from + i < request.length && request[from + i] == (byte) bytes[i]) {
                    i++;
                }
                // With no bytes, i stays 0 and any request matches. With no requests recorded, the
                // method returns false.
                if (i == bytes.length) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Switches the tab host to the tab at this index, then runs the looper once so the tab's
     * fragment can attach before its lists are looked up.
     */
    static void tab(TabActivity tabs, int index) {
        ((FragmentTabHost) tabs.findViewById(R.id.tab_host)).setCurrentTab(index);
        idle(1);
    }

    @Test
    public void turnAPgmOnAndOff() throws Exception {
        // An array of one, filled by connected, which gives the test its panel.
        Type1Panel[] panel = new Type1Panel[1];
        TabActivity tabs = connected(PanelModel.ACTIVE_32_DUO, panel);
        tab(tabs, 1);
        ListView pgms = tabs.findViewById(R.id.pgms_list_view);
        // The ACTIVE_32_DUO station shows four PGM rows, and the first row's pgm_code text must be
        // Gate.
        assertEquals(4, pgms.getCount());
        assertEquals("Gate", ((TextView) pgms.getAdapter().getView(0, null, pgms).findViewById(R.id.pgm_code)).getText().toString());
        for (final boolean on : new boolean[]{true, false}) {
            ((CompoundButton) pgms.getAdapter().getView(0, null, pgms).findViewById(R.id.pgm_toggle)).setChecked(on);
            // on is final within each pass, so the Predicate can capture it. The toggle is checked
            // on and then off.
            awaitRow(pgms, 0, new Predicate<View>() {
                public boolean test(View row) {
                    return ((CompoundButton) row.findViewById(R.id.pgm_toggle)).isChecked() == on;
                }
            });
            // The byte at index 2 must be 3 when turning on and 4 when turning off, followed by 1.
            assertTrue(sent(panel[0].requests, 2, on ? 3 : 4, 1));
        }
    }

    @Test
    public void problemsTheStatusReports() throws Exception {
        Type1Panel[] panel = new Type1Panel[1];
        TabActivity tabs = connected(PanelModel.ACTIVE_20_ETHERNET, panel);
        // The double's problems field is set before the status request, so the reply to that
        // request carries the change.
        panel[0].problems = 0x08;
        tab(tabs, 2);
        final ListView problems = tabs.findViewById(R.id.problems_list_view);
        CommandControl.getInstance().requestStatus();
        awaitRow(problems, 0, new Predicate<View>() {
            public boolean test(View row) {
                return ((ElementInfo) problems.getItemAtPosition(0)).getElement() == Problem.TAMPER;
            }
        });
        // Exactly one problem row must be shown.
        assertEquals(1, problems.getCount());
    }

    /** Connects a station through the panel double and opens its first partition's zones. */
    ZonesActivity zonesScreen(Type1Panel[] panel) throws Exception {
        // Opens the zones screen through the first partition row's zones button and returns it
        // once it has started.
        TabActivity tabs = connected(PanelModel.ACTIVE_20_ULTRA, panel);
        ListView partitions = tabs.findViewById(R.id.partition_list_view);
        click(partitions.getAdapter().getView(0, null, partitions).findViewById(R.id.zones_button));
        return awaitScreen(tabs, ZonesActivity.class);
    }

    @Test
    public void bypassAZone() throws Exception {
        Type1Panel[] panel = new Type1Panel[1];
        ZonesActivity zones = zonesScreen(panel);
        ListView list = zones.findViewById(R.id.zone_list);
        // One zone row is shown for the first partition.
        assertEquals(1, list.getCount());
        ((CompoundButton) list.getAdapter().getView(0, null, list).findViewById(R.id.inhibit_zone_check_box)).setChecked(true);
        // Apply is clicked after the row's box has been checked.
        click(zones.findViewById(R.id.inhibit_zones_apply_button));
        // Here command clicks the zone_status view itself and waits until it shows INHIBITED.
        command(list, 0, R.id.zone_status, R.id.zone_status, ZoneStatus.INHIBITED.getDescription());
        assertTrue(sent(panel[0].requests, 0, 0xB3, 0x46, 5, 1, 0, 0, 0));
    }

    @Test
    public void aRowTapChecksNoZoneThatMayNotBeBypassed() throws Exception {
        Type1Panel[] panel = new Type1Panel[1];
        ZonesActivity zones = zonesScreen(panel);
        ListView list = zones.findViewById(R.id.zone_list);
        ((Zone) list.getItemAtPosition(0)).setAllowInhibit(false);
        // The item was changed in place before this row was bound, so the row binds with bypass
        // disallowed. The tap on its root layout must leave the box unchecked.
        View row = list.getAdapter().getView(0, null, list);
        click(row.findViewById(R.id.zone_item_root_layout));
        assertTrue(!((CompoundButton) row.findViewById(R.id.inhibit_zone_check_box)).isChecked());
    }

    @Test
    public void anArmedPartitionOffersNoDisarmWithoutThePermission() throws Exception {
        Type1Panel[] panel = new Type1Panel[1];
        TabActivity tabs = connected(PanelModel.ACTIVE_20_ULTRA, panel);
        ListView partitions = tabs.findViewById(R.id.partition_list_view);
        command(partitions, 0, R.id.arm_button, R.id.partition_status_text_view, tabs.getString(R.string.armed_buzzer));
        // the profile the panel reported, less the permission behind the disarm button
        CommandControl.getInstance().getCurrentStation().getUserProfile().getBypassPartitions().remove(partitions.getItemAtPosition(0));
        // Bound after the partition is removed from the profile's bypass set, so the row reflects
        // the reduced profile.
        View row = partitions.getAdapter().getView(0, null, partitions);
        // Any visibility other than VISIBLE passes, so both INVISIBLE and GONE are accepted.
        assertTrue(row.findViewById(R.id.disarm_button).getVisibility() != View.VISIBLE);
    }

    @Test
    public void anArmedNotMonitoredPartitionOffersNoArming() throws Exception {
        Type1Panel[] panel = new Type1Panel[1];
        TabActivity tabs = connected(PanelModel.ACTIVE_20_ULTRA, panel);
        ListView partitions = tabs.findViewById(R.id.partition_list_view);
        // The double's partitionA field is set before the status request, and the test waits for
        // the ARM_NOT_MONIT_BUZZER_STOPPED label.
        panel[0].partitionA = 0x04;
        CommandControl.getInstance().requestStatus();
        awaitRow(partitions, 0, new Predicate<View>() {
            public boolean test(View row) {
                return ((TextView) row.findViewById(R.id.partition_status_text_view)).getText().toString()
                        .equals(PartitionStatus.ARM_NOT_MONIT_BUZZER_STOPPED.getLabel());
            }
        });
        View row = partitions.getAdapter().getView(0, null, partitions);
        // All three arming buttons must be disabled; their visibility is not asserted.
        for (int button : new int[]{R.id.arm_button, R.id.arm_stay_button, R.id.arm_away_button}) {
            assertTrue(!row.findViewById(button).isEnabled());
        }
    }

    @Test
    public void disconnectFromTheCard() throws Exception {
        station(PanelModel.ACTIVE_20_ULTRA, "1234");
        MyPlacesActivity home = start(true);
        // plug returns the link so the test can poll isActive after the disconnect.
        PanelDouble link = PanelDouble.plug(new Type1Panel(DatabaseHelper.getInstance().getAlarmStationDao().queryForAll().get(0)));
        click(PlaceJobsTest.cards(home).getChildAt(0).findViewById(R.id.b_am_my_places_alarm_station_connect_button));
        awaitScreen(home, TabActivity.class);
        assertTrue(CommandControl.getInstance().isConnected());
        idle(1);
        click(PlaceJobsTest.cards(home).getChildAt(0).findViewById(R.id.b_am_my_places_alarm_station_disconnect_button));
        // Allows up to 50 rounds of 50 ms for the link to close, ending early once it has.
        for (int i = 0; i < 50 && link.isActive(); i++) {
            Thread.sleep(50);
            idle(1);
        }
        assertTrue(!link.isActive());
        assertTrue(!CommandControl.getInstance().isConnected());
        // After disconnecting, the first card shows its connect button again.
        assertEquals(View.VISIBLE, PlaceJobsTest.cards(home).getChildAt(0).findViewById(R.id.b_am_my_places_alarm_station_connect_button).getVisibility());
    }

    @Test
    public void on100BusConnectAndArmThroughFramedPayloads() throws Exception {
        // This station uses a six-digit password.
        AlarmStation plant = station(PanelModel.ACTIVE_100_BUS, "123456");
        BusPanel panel = new BusPanel(plant);
        TabActivity tabs = awaitScreen(connect(start(true), panel), TabActivity.class);
        assertArrayEquals(panel.programming(), DatabaseHelper.getInstance().getAlarmStationDao().queryForId(plant.getCode()).getProgrammingData());
        ListView partitions = tabs.findViewById(R.id.partition_list_view);
        assertEquals(1, partitions.getCount());
        command(partitions, 0, R.id.arm_button, R.id.partition_status_text_view, tabs.getString(R.string.armed_buzzer));
        // Compares from index 3; 'N' is compared as char code 78, then 1 must follow.
        assertTrue(sent(panel.requests, 3, 'N', 1));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placeAZoneOnTheFloorPlan() throws Exception {
        Type1Panel[] panel = new Type1Panel[1];
        TabActivity tabs = connected(PanelModel.ACTIVE_20_ULTRA, panel);
        ListView partitions = tabs.findViewById(R.id.partition_list_view);
        click(partitions.getAdapter().getView(0, null, partitions).findViewById(R.id.floor_plan_icon_image_view));
        FloorPlanActivity plan = awaitScreen(tabs, FloorPlanActivity.class);

        // The provider is registered before the pick, so the returned Uri resolves to the
        // temporary file.
        Uri image = GalleryDouble.offerPicture();
        plan.pickImageFromGallery();
        // The captured intent is the one receiveResult needs in order to route the result to this
        // request.
        Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
        // The gallery covers the plan until it hands back the pick; the plan then comes back to the front.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(plan);
        host.callActivityOnStop(plan);
        host.callActivityOnRestart(plan);
        host.callActivityOnStart(plan);
        // The result is delivered between start and resume, the order in which Android calls
        // onActivityResult.
        shadowOf(plan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        host.callActivityOnResume(plan);
        idle(1);
        Partition a = CommandControl.getInstance().getCurrentStation().findPartition(PanelItemType.PARTITION_A);
        // After the pick, the stored partition must have a floor plan.
        assertNotNull(DatabaseHelper.getInstance().getPartitionDao().queryForId(a.getID()).getFloorplan());

        // (10, 20) is given in image coordinates; longPress adds the image's left and top offsets.
        longPress(plan, 10, 20);
        idle(1);
        // The rooms dialog is a framework android.app.DialogFragment, so it is found through
        // getFragmentManager, not through the support manager.
        View rooms = ((android.app.DialogFragment) plan.getFragmentManager().findFragmentByTag("dialog_rooms")).getView();
        ListView list = rooms.findViewById(R.id.lv_search_results);
        View zone = list.getAdapter().getView(0, null, list);
        // Clicking the freshly bound row picks that zone before OK is clicked.
        zone.performClick();
        // the list rebinds its row after the pick, as it does on screen
        list.getAdapter().getView(0, zone, list);
        // OK saves the pick, and the partition's placed zones are then read back from the
        // database.
        click(rooms.findViewById(R.id.button_ok));
        List<FloorplanZone> placed = DatabaseHelper.getInstance().getFloorplanZoneDao().findByPartition(a);
        assertEquals(1, placed.size());
        assertEquals("Door", placed.get(0).getZone().getName());
        // The x position must equal 10 with zero tolerance, the same x that was passed to
        // longPress.
        assertEquals(10, placed.get(0).getPosX(), 0);
    }

    /**
     * A long press on a floor plan at this point of the image, once its surface is up and a
     * frame drawn: the host runs no surface, so its part is done here.
     */
    public static void longPress(Activity plan, int x, int y) {
        // The floor plan's Panel view, whose surface callbacks and drawing are driven by hand
        // below.
        Panel image = plan.findViewById(R.id.image_canvas);
        // surfaceChanged is called with the view's current size and the RGBA_8888 format.
        image.surfaceChanged(image.getHolder(), PixelFormat.RGBA_8888, image.getWidth(), image.getHeight());
        // One frame is drawn into a throwaway bitmap canvas of the view's size.
        image.onDraw(new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888)));
        // The touch-down point is the image point shifted by the image's position in the view. For
        // example, (10, 20) with the image at (5, 0) lands at (15, 20).
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + image.getImageLeftPosition(), y + image.getImageTopPosition(), 0));
        // The long click goes to the enclosing layout, after the touch-down has been dispatched to
        // the image view.
        plan.findViewById(R.id.main_relative_layout).performLongClick();
    }

    /** The gallery's side of a pick: the picked image's file, as the media store answers for it. */
    public static class GalleryDouble extends ContentProvider {
        /**
         * The file that every query reports as the picked image.
         */
        private final File picture;

        GalleryDouble(File picture) {
            this.picture = picture;
        }

        /** A small picture in a mounted gallery: the Uri a pick from it returns. */
        public static Uri offerPicture() throws Exception {
            // A 40x30 PNG written to a temporary file.
            File picture = File.createTempFile("plan", ".png");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // External storage is reported as mounted.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowContentResolver.registerProviderInternal("media", new GalleryDouble(picture));
            // query never reads the path after the authority, so every query returns the same
            // file.
            return Uri.parse("content://media/external/images/media/7");
        }

        /**
         * Returns true, since there is nothing to set up.
         */
        public boolean onCreate() {
            return true;
        }

        /**
         * Returns one row with a single DATA column holding the picture's path, whatever uri,
         * projection, selection or order is asked for.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor row = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            row.addRow(new Object[]{picture.getPath()});
            return row;
        }

        /**
         * The provider only answers queries: getType and insert return null, and delete and update
         * return 0.
         */
        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
