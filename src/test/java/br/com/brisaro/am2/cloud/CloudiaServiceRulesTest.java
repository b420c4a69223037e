/*
 * Robolectric tests of how CloudiaService applies cloud frames to a stored ActiveCloud and how it
 * ranks a version change. Each frame test first persists an ActiveCloud through DatabaseHelper's
 * DAO, builds hex frames with frame(), passes them to applyMessages, then reads the cloud back by
 * its code to check the areas, zones, PGMs, problems and fired zones it wrote. The return value of
 * applyMessages is checked per command as well. Two further tests cover the zones listed under the
 * electrifier area and the level returned when the stored version differs from the app's own.
 */
package br.com.brisaro.am2.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import br.com.a.dto.AttributeTable;
import br.com.a.dto.MemoryTable;
import br.com.a.dto.MessageProcessor;
import br.com.a.error.HeaderException;
import br.com.a.protocol.CloudMessage;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudPGM;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.model.AreaType;
import br.com.brisaro.am2.cloud.model.ElectrifierMode;
import br.com.brisaro.am2.cloud.model.ProblemType;
import br.com.brisaro.am2.cloud.model.ZoneNumber;
import br.com.brisaro.am2.cloud.model.ZoneStatus;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How the service turns the panel's apull frames into the stored cloud, and its version rule.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudiaServiceRulesTest {

    /**
     * Wraps command and payload in a CloudMessage whose first field is 0 and renders it as hex,
     * the string form that applyMessages takes in its list.
     */
    private static String frame(byte command, byte[] payload) {
        return new CloudMessage((byte) 0, command, payload).toHex();
    }

    @Test
    public void statusFrameUpdatesAreasZonesPgmsProblemsAndFiredZones() throws Throwable {
        ActiveCloud cloud = new ActiveCloud();
        cloud.setSerialNumber("123456789");
        // The cloud has to be created before applying frames so it has a code; the rows written by
        // applyMessages are read back through that code.
        DatabaseHelper.getInstance().getActiveCloudDao().create(cloud);

        byte[] status = new byte[20];
        // The programming digest of a table never read, so no programming download starts.
        byte[] kp = new MessageProcessor(new MemoryTable(56, 16, (byte) 0xFF, false), new AttributeTable(), null).getTableBytes();
        // The first two status bytes carry the digest copied from kp.
        status[0] = kp[0];
        status[1] = kp[1];
        status[2] = 0b0010;                  // PGM 2 on
        status[3] = (byte) 0x82;             // inside area armed and fired
        status[5] = 0x01;                    // electrifier disarmed
        status[6] = 0x78;                    // zone 1 open, zone 2 closed
        status[7] = 0x12;                    // zone 3 inhibited, zone 4 fired
        status[15] = 0b100;                  // third problem
        status[16] = 0b1000;                 // zone 4 fired
        status[19] = 0b0011;                 // PGMs 1 and 2 programmed
        // A single 'M' status frame is expected to make applyMessages return 1.
        assertEquals(1, CloudiaService.applyMessages(cloud, Collections.singletonList(frame((byte) 'M', status))));

        ActiveCloud stored = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(cloud.getCode());
        // Only two areas are expected, the inside area and the electrifier area, so any other code
        // must be the electrifier.
        assertEquals(2, stored.getAreas().size());
        for (ActiveCloudPartition area : stored.getAreas()) {
            if (area.getCode() == AreaType.INSIDE_AREA) {
                assertTrue(area.getAreaStatus().isArmed());
                assertTrue(area.getAreaStatus().isTriggered());
            } else {
                assertEquals(AreaType.ELECTRIFIER_AREA, area.getCode());
                assertTrue(area.getAreaStatus().isDisarmed());
            }
        }
        // All 18 zones are stored even though the frame sets only the first four, so zones 5 to 18
        // come from zero bytes.
        assertEquals(18, stored.getZones().size());
        for (ActiveCloudZone zone : stored.getZones()) {
            if (zone.getCode() == ZoneNumber.ZONE_1) assertEquals(ZoneStatus.ZONE_OPENED_ZONE, zone.getStatus());
            if (zone.getCode() == ZoneNumber.ZONE_2) assertEquals(ZoneStatus.ZONE_CLOSED_ZONE, zone.getStatus());
            if (zone.getCode() == ZoneNumber.ZONE_3) assertEquals(ZoneStatus.ZONE_INHIBIT, zone.getStatus());
            if (zone.getCode() == ZoneNumber.ZONE_4) assertEquals(ZoneStatus.ZONE_ON_FIRE, zone.getStatus());
        }
        // Two PGMs match the two low bits of status[19]; status[2] is 0b0010, whose set bit is bit
        // 1, so only the PGM with id 1 is expected enabled.
        assertEquals(2, stored.getPMGs().size());
        for (ActiveCloudPGM pgm : stored.getPMGs()) {
            assertEquals(pgm.getPgmId() == 1, pgm.getEnabled());
        }
        assertEquals(1, stored.getProblems().size());
        // status[15] is 0b100, whose only set bit is bit 2, so exactly one problem is stored and
        // it is ProblemType.values()[2].
        assertEquals(ProblemType.values()[2], stored.getProblems().iterator().next().getProblem());
        // status[16] is 0b1000, so index 3 of the fired-zone list is true and index 0 stays false.
        assertTrue(stored.getTriggeredZones().get(3));
        assertFalse(stored.getTriggeredZones().get(0));

        // A second status updates the same rows instead of adding new ones.
        status[3] = 0x01;
        // The 'h' command carries the same payload layout; it is applied to the cloud read back,
        // not to the original object.
        CloudiaService.applyMessages(stored, Collections.singletonList(frame((byte) 'h', status)));
        stored = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(cloud.getCode());
        assertEquals(2, stored.getAreas().size());
        assertEquals(18, stored.getZones().size());
    }

    @Test
    public void otherFrames() throws Throwable {
        ActiveCloud cloud = new ActiveCloud();
        DatabaseHelper.getInstance().getActiveCloudDao().create(cloud);
        // An 'N' frame with two zero bytes is expected to make applyMessages return 0.
        assertEquals(0, CloudiaService.applyMessages(cloud, Collections.singletonList(frame((byte) 'N', new byte[]{0, 0}))));
        // A command the service does not list, with an empty payload, is expected to make
        // applyMessages return 2.
        assertEquals(2, CloudiaService.applyMessages(cloud, Collections.singletonList(frame((byte) 0x99, new byte[0]))));
        try {
            // "7C05" cannot be parsed as a frame, and the HeaderException must reach the caller
            // rather than be swallowed.
            CloudiaService.applyMessages(cloud, Collections.singletonList("7C05"));
            throw new AssertionError("a broken frame must make the pull invalid");
        } catch (HeaderException expected) {
        }
    }

    @Test
    public void anElectrifierZoneIsListedOnceInTheElectrifierArea() throws Throwable {
        ActiveCloud cloud = new ActiveCloud();
        DatabaseHelper.getInstance().getActiveCloudDao().create(cloud);
        ActiveCloudZone fence = new ActiveCloudZone();
        fence.setActiveCloud(cloud);
        fence.setCode(ZoneNumber.ZONE_1);
        // The zone is in ELECTRIFIER_MODE FIRE_ELECTRIFIER, which getZonesByArea places in the
        // electrifier area.
        fence.setArea(ElectrifierMode.FIRE_ELECTRIFIER);
        // The zone row goes straight through its own DAO, so it only shows up on the cloud after
        // the query that follows.
        DatabaseHelper.getInstance().getActiveCloudZoneDao().create(fence);

        ActiveCloud stored = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(cloud.getCode());
        assertEquals(1, stored.getZonesByArea(AreaType.ELECTRIFIER_AREA).size());
        stored.setSplitModeEnable(true);
        // Turning split mode on must not list the same electrifier zone a second time.
        assertEquals(1, stored.getZonesByArea(AreaType.ELECTRIFIER_AREA).size());
    }

    @Test
    public void versionChangeLevelNamesTheFirstPartThatDiffers() {
        Context context = RuntimeEnvironment.getApplication();
        String app = context.getString(br.com.brisaro.am2.R.string.appversion);
        // The app version must have at least three numeric dot-separated parts, or the index and
        // parse calls below fail.
        String[] parts = app.split("\\.");
        // setActiveWsInfo stores the version that the service compares with the app's own; equal
        // strings yield level 0.
        PreferencesManager.setActiveWsInfo(context, app);
        assertEquals(0, CloudiaService.getVersionChangeLevel(context));
        // Bumping only the first part, for example 2.3.4 to 3.3.4, yields 1, and bumps of the
        // second and third parts yield 2 and 3.
        PreferencesManager.setActiveWsInfo(context, (Integer.parseInt(parts[0]) + 1) + "." + parts[1] + "." + parts[2]);
        assertEquals(1, CloudiaService.getVersionChangeLevel(context));
        PreferencesManager.setActiveWsInfo(context, parts[0] + "." + (Integer.parseInt(parts[1]) + 1) + "." + parts[2]);
        assertEquals(2, CloudiaService.versionChangeLevel(context));
        PreferencesManager.setActiveWsInfo(context, parts[0] + "." + parts[1] + "." + (Integer.parseInt(parts[2]) + 1));
        assertEquals(3, CloudiaService.getVersionChangeLevel(context));
    }
}
