/*
 * Robolectric checks on the station form (ActiveLineActivity) and on Validator. The form tests
 * type values into a freshly built form, press confirm, then read each field's error and the
 * stored station list. They share the station database with PlaceJobsTest through its static
 * station() and stored() helpers. The upgrade test rolls the schema back to version 100 and resets
 * the DatabaseHelper singleton, so that the next access opens the old database again.
 */
package br.com.brisaro.am2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import br.com.brisaro.am2.activity.ActiveLineActivity;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudFloorPlanZone;
import br.com.brisaro.am2.cloud.model.ActiveCloudPGM;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.ActiveCloudProblem;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Configuration;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.utils.Validator;

import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The checks the place jobs rest on: the station form refuses bad input and stores nothing, and the
 * validator's rules for e-mail, serial and addresses.
 */
public class PlaceChecksTest extends AppJobTest {

    /**
     * Builds a new form for model Active 20 Ultra and fills name, address and port. It ticks the
     * request-password box before typing the password, then presses confirm and returns the form
     * so the caller can inspect field errors.
     */
    private ActiveLineActivity form(String name, String address, String port, String password) throws Exception {
        Intent intent = new Intent(app, ActiveLineActivity.class).putExtra("MODEL", PanelModel.ACTIVE_20_ULTRA.toString());
        ActiveLineActivity form = Robolectric.buildActivity(ActiveLineActivity.class, intent).setup().get();
        type(form, R.id.et_new_alarm_station_name, name);
        type(form, R.id.et_new_alarm_station_address, address);
        type(form, R.id.et_new_alarm_station_port, port);
        ((CheckBox) form.findViewById(R.id.cb_create_active_accont_request_password)).setChecked(true);
        type(form, R.id.et_am_new_alarm_station_password, password);
        click(form.findViewById(R.id.bt_new_alarm_station_confirm));
        return form;
    }

    /**
     * A refusal needs two things: an error on the given field and no row in the database. The
     * database is shared across the six calls below, so a station stored by mistake would also
     * fail every later call.
     */
    private static void refused(ActiveLineActivity form, int field) throws Exception {
        assertNotNull(((EditText) form.findViewById(field)).getError());
        assertTrue(PlaceJobsTest.stored().isEmpty());
    }

    @Test
    public void formRefusesBadInput() throws Exception {
        // Each call breaks one field and keeps the rest valid: an empty name, an address ending in
        // a dot, a host with a space and '!', an empty port, a five-digit password, and letters in
        // the password.
        refused(form("", "192.168.0.20", "9000", "1234"), R.id.et_new_alarm_station_name);
        refused(form("Shop", "192.168.0.", "9000", "1234"), R.id.et_new_alarm_station_address);
        refused(form("Shop", "bad host!", "9000", "1234"), R.id.et_new_alarm_station_address);
        refused(form("Shop", "192.168.0.20", "", "1234"), R.id.et_new_alarm_station_port);
        refused(form("Shop", "192.168.0.20", "9000", "12345"), R.id.et_am_new_alarm_station_password);
        refused(form("Shop", "192.168.0.20", "9000", "12ab"), R.id.et_am_new_alarm_station_password);
    }

    @Test
    public void formRefusesANameAnotherStationHas() throws Exception {
        // "Shop" already exists, so the count of 1 afterwards shows that the duplicate name was
        // refused and not added.
        PlaceJobsTest.station("Shop");
        ActiveLineActivity form = form("Shop", "192.168.0.20", "9000", "123456");
        assertNotNull(((EditText) form.findViewById(R.id.et_new_alarm_station_name)).getError());
        assertEquals(1, PlaceJobsTest.stored().size());
    }

    @Test
    public void portFieldTakesOnly1To9999() throws Exception {
        // Typing 0, and later 10000, leaves the field empty, so out-of-range ports never reach the
        // text at all.
        ActiveLineActivity form = form("Shop", "192.168.0.20", "0", "1234");
        assertEquals("", text(form, R.id.et_new_alarm_station_port));
        type(form, R.id.et_new_alarm_station_port, "10000");
        assertEquals("", text(form, R.id.et_new_alarm_station_port));
    }

    @Test
    public void portTypedOverTheSelectedPortReplacesIt() throws Exception {
        // Port 9999 is typed, then its four characters are replaced by "8". This is like typing
        // over a selection, and the in-range result must be kept.
        ActiveLineActivity form = form("Shop", "192.168.0.20", "9999", "1234");
        ((EditText) form.findViewById(R.id.et_new_alarm_station_port)).getText().replace(0, 4, "8");
        assertEquals("8", text(form, R.id.et_new_alarm_station_port));
    }

    @Test
    public void storedStationsOutliveAnUpgradeFromVersion100() throws Exception {
        // A station is stored first so there is data that must survive the downgrade and the
        // reopen.
        PlaceJobsTest.station("Shop");
        DatabaseHelper helper = DatabaseHelper.getInstance();
        // Back to the schema of version 100: no configuration or cloud tables, no later station columns.
        for (Class<?> table : new Class<?>[]{Configuration.class, ActiveCloudPartition.class, ActiveCloudZone.class,
                ActiveCloudProblem.class, ActiveCloudPGM.class, ActiveCloud.class, ActiveCloudFloorPlanZone.class}) {
            // With ignoreErrors false, dropping a table that does not exist throws, so all seven
            // tables must exist at this point.
            TableUtils.dropTable(helper.getConnectionSource(), table, false);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // These three columns are removed from alarmStation to match the old row layout.
        for (String column : new String[]{"numero_de_serie", "password", "image"}) {
            db.execSQL("ALTER TABLE alarmStation DROP COLUMN " + column);
        }
        // Sets SQLite's user_version, which the helper compares on its next open.
        db.setVersion(100);
        helper.close();
        // The static "instance" field is cleared through reflection, so the next
        // DatabaseHelper.getInstance() builds a new helper and opens the version-100 file.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // stored() goes through getInstance(), so this read triggers the reopen, and the old row
        // must still be readable.
        assertEquals("Shop", PlaceJobsTest.stored().get(0).getName());
    }

    @Test
    public void addressesAreSortedIntoIpAndDns() {
        // parseFields returns a validity word and a kind: a dotted quad is "IP", a host name is
        // "DNS", and a quad with 256 or a name with a space is "invalid" with an empty kind.
        assertArrayEquals(new String[]{"valid", "IP"}, Validator.parseFields("192.168.0.20"));
        assertArrayEquals(new String[]{"valid", "DNS"}, Validator.parseFields("alarm.example.com"));
        assertArrayEquals(new String[]{"invalid", ""}, Validator.parseFields("256.1.1.1"));
        assertArrayEquals(new String[]{"invalid", ""}, Validator.parseFields("a b"));
        // validateIpAddress returns null when it accepts a value and non-null when it refuses. A
        // colon-separated hex string is accepted, and an empty one is refused.
        assertNull(Validator.validateIpAddress("00:04:A3:12:34:56"));
        assertNotNull(Validator.validateIpAddress(""));
    }

    @Test
    public void emailAndSerialRules() {
        // The same null-means-valid rule holds for e-mail. An empty value, one without '@', and
        // one with a 50-character domain label built from repeated 'x' are all refused.
        assertNull(Validator.validateEmail("owner@example.com"));
        assertNotNull(Validator.validateEmail(""));
        assertNotNull(Validator.validateEmail("owner.example.com"));
        assertNotNull(Validator.validateEmail("a@" + new String(new char[50]).replace('\0', 'x') + ".com"));
        // Serial rules: 9 digits pass, and a letter followed by 9 digits passes, while 8 or 11
        // digits fail. Passwords: 4 digits pass and 3 fail.
        assertNull(Validator.validateSerialNumber("123456789"));
        assertNull(Validator.validateSerialNumber("A123456789"));
        assertNotNull(Validator.validateSerialNumber("12345678"));
        assertNotNull(Validator.validateSerialNumber("12345678901"));
        assertNull(Validator.validatePassword("1234"));
        assertNotNull(Validator.validatePassword("123"));
    }

    @Test
    public void editKeepsTheProgrammingUnlessTheModelChanges() throws Exception {
        // The station gets programming bytes and one zone, so each can be checked for survival or
        // clearing.
        AlarmStation station = PlaceJobsTest.station("Shop");
        station.setProgrammingData(new byte[]{1, 2, 3});
        DatabaseHelper.getInstance().getAlarmStationDao().update(station);
        Zone zone = new Zone();
        zone.setAlarmStation(station);
        DatabaseHelper.getInstance().getZoneDao().create(zone);

        // Edit mode loads the station by its code instead of taking a model extra.
        Intent edit = new Intent(app, ActiveLineActivity.class).putExtra("EDITING_MODE", true)
                .putExtra("ALARM_STATION_ID", station.getCode());
        ActiveLineActivity form = Robolectric.buildActivity(ActiveLineActivity.class, edit).setup().get();
        // Confirming without changes must leave the programming bytes untouched.
        click(form.findViewById(R.id.bt_new_alarm_station_confirm));
        assertArrayEquals(new byte[]{1, 2, 3}, stored(station).getProgrammingData());

        // A second form opens on the same station, then position 2 of the model picker dialog is
        // clicked, which the later assertion expects to be Active 32 Duo.
        form = Robolectric.buildActivity(ActiveLineActivity.class, edit).setup().get();
        click(form.findViewById(R.id.et_new_alarm_station_model));
        ListView models = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        models.performItemClick(null, 2, 2);
        idle(1);
        click(form.findViewById(R.id.bt_new_alarm_station_confirm));
        // Changing the model stores the new model, drops the programming bytes and deletes the
        // station's zones.
        assertEquals(PanelModel.ACTIVE_32_DUO, stored(station).getModel());
        assertNull(stored(station).getProgrammingData());
        assertTrue(DatabaseHelper.getInstance().getZoneDao().queryForAll().isEmpty());
    }

    /**
     * Re-reads the row by code, so assertions see what was persisted rather than the in-memory
     * object.
     */
    private static AlarmStation stored(AlarmStation station) throws Exception {
        return DatabaseHelper.getInstance().getAlarmStationDao().queryForId(station.getCode());
    }
}
