/*
 * Tests the screens of a connected cloud place. Each test seeds the admin account, stores the
 * place with its password saved and connects it from the home card. It then works the place
 * screen's tabs, the zones, floor plan or users screens, or the home card again, against the panel
 * that the server simulates. The panel is changed through server.panel(), and results are read
 * back from the local database by the place's code, or from the server's record of a user. place,
 * area, zone and pgm reread the database on every call, so await polls see what the service has
 * stored since.
 */
package br.com.brisaro.am2.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.LocalPanelJobsTest;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.model.ActiveCloudAreaStatus;
import br.com.brisaro.am2.cloud.model.ActiveCloudPGM;
import br.com.brisaro.am2.cloud.model.ActiveCloudFloorPlanZone;
import br.com.brisaro.am2.cloud.model.ActiveCloudProblem;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.model.ProblemType;
import br.com.brisaro.am2.cloud.model.ZoneNumber;
import br.com.brisaro.am2.cloud.model.ZoneStatus;
import br.com.brisaro.am2.cloud.mvp.editchilduser.EditAssociatedUserActivity;
import br.com.brisaro.am2.cloud.mvp.floorplan.ActiveCloudFloorPlan;
import br.com.brisaro.am2.cloud.mvp.users.ActiveCloudUsersActivity;
import br.com.brisaro.am2.cloud.mvp.zones.ActiveCloudZoneActivity;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.AreaType;
import br.com.brisaro.am2.cloud.mvp.ActiveCloudActivity;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.SmartCloudPanel;

/**
 * The cloud panel jobs: a stored cloud place, connected from the home screen's card.
 */
public class CloudPanelJobsTest extends CloudJobTest {

    /**
     * The associated user that the users screen tests seed and then accept or edit.
     */
    private static final String GUEST = "guest@example.com";

    /**
     * Set by connect and read by area, place, zone and pgm, so those helpers work only after
     * connect has run.
     */
    private ActiveCloud place;

    /**
     * Start with one stored place whose password is saved, connect it from its card and open its
     * screen once the panel's state has arrived.
     */
    private ActiveCloudActivity connect() throws Exception {
        addAdmin(EMAIL);
        place = storePlace(true);

        Activity home = start();
        click(home, R.id.b_am_my_places_active_cloud_connect_button);
        // The test waits until the service's programming is underway before taking the place
        // screen that the card started.
        await(() -> service.isProgrammingInProgress());
        return next(home, ActiveCloudActivity.class);
    }

    private ActiveCloudPartition area(AreaType type) throws Exception {
        // An area is found by the place's code together with the area type's value.
        return DatabaseHelper.getInstance().getActiveCloudPartitionDao().findByCloudAndCode(place.getCode(), type.getValue());
    }

    @Test
    public void connectShowsTheAreasOfThePanel() throws Exception {
        ActiveCloudActivity screen = connect();
        // The service's connected cloud must be the place that was stored.
        assertEquals(place.getCode(), service.getConnectedCloud().getCode());
        // The panel reports the inside area as disarmed when it connects.
        assertTrue(area(AreaType.INSIDE_AREA).getAreaStatus().isDisarmed());
        assertTrue(screen.findViewById(R.id.tab_host).isShown());
        // The programming download brings the zone names the panel holds.
        await(() -> "ZONE 1".equals(zone(ZoneNumber.ZONE_1).getName()));
    }

    @Test
    public void armAndDisarmTheInsideArea() throws Exception {
        ActiveCloudActivity screen = connect();
        // The arm button sits on a partition card that appears only once the areas are loaded, so
        // it is awaited before the click.
        await(() -> screen.findViewById(R.id.arm_button) != null);
        click(screen, R.id.arm_button);
        await(() -> area(AreaType.INSIDE_AREA).getAreaStatus().isArmed());
        click(screen, R.id.disarm_button);
        await(() -> area(AreaType.INSIDE_AREA).getAreaStatus().isDisarmed());
    }

    @Test
    public void aCardShownForTheElectrifierThenForTheInsideAreaOffersItsZones() throws Exception {
        ActiveCloudActivity screen = connect();
        await(() -> screen.findViewById(R.id.zones_button) != null);
        // The adapter is driven by hand: one holder is created and bound first to the electrifier
        // area's position, then reused for the inside area, as a recycled card is rebound.
        RecyclerView list = screen.findViewById(R.id.rv_user_fragment_partition_cards);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Positions are taken from the order of the place's area collection.
        List<ActiveCloudPartition> areas = new ArrayList<>(place().getAreas());
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(card, areas.indexOf(area(AreaType.ELECTRIFIER_AREA)));
        adapter.onBindViewHolder(card, areas.indexOf(area(AreaType.INSIDE_AREA)));
        assertEquals(area(AreaType.INSIDE_AREA).getName(), ((TextView) card.itemView.findViewById(R.id.partition_name_text_view)).getText().toString());
        // After its electrifier binding, the reused holder must show the zones button again for
        // the inside area.
        assertEquals(View.VISIBLE, card.itemView.findViewById(R.id.zones_button).getVisibility());
    }

    /**
     * Switches the tab host to the index and waits for the view id to appear; the view is
     * returned, and callers look it up again after each switch instead of keeping it.
     */
    private View tab(ActiveCloudActivity screen, int index, int viewId) {
        ((FragmentTabHost) screen.findViewById(R.id.tab_host)).setCurrentTab(index);
        await(() -> screen.findViewById(viewId) != null);
        return screen.findViewById(viewId);
    }

    @Test
    public void inhibitAZoneOfTheInsideArea() throws Exception {
        ActiveCloudActivity screen = connect();
        await(() -> screen.findViewById(R.id.zones_button) != null);
        click(screen, R.id.zones_button);
        ActiveCloudZoneActivity zones = next(screen, ActiveCloudZoneActivity.class);
        await(() -> zones.findViewById(R.id.inhibit_zone_check_box) != null);
        // Ticking the zone's inhibit box and applying must turn zone 1's stored status to
        // ZONE_INHIBIT.
        click(zones, R.id.inhibit_zone_check_box);
        click(zones, R.id.inhibit_zones_apply_button);
        await(() -> zone(ZoneNumber.ZONE_1).getStatus() == ZoneStatus.ZONE_INHIBIT);
    }

    @Test
    public void turnAPgmOnAndOff() throws Exception {
        ActiveCloudActivity screen = connect();
        // The first toggle on tab 1 must switch PGM id 0.
        View toggle = tab(screen, 1, R.id.active_cloud_pgm_toggle);
        toggle.performClick();
        await(() -> pgm(0).getEnabled());
        // The toggle is fetched again through tab instead of reusing the earlier view.
        tab(screen, 1, R.id.active_cloud_pgm_toggle).performClick();
        await(() -> !pgm(0).getEnabled());
    }

    @Test
    public void aViolatedZoneOfTheArmedAreaAndAProblemShowInTheirTabs() throws Exception {
        ActiveCloudActivity screen = connect();
        TabWidget tabs = ((FragmentTabHost) screen.findViewById(R.id.tab_host)).getTabWidget();
        // Tab 2, the problems tab, is hidden before any problem exists.
        assertEquals(View.GONE, tabs.getChildAt(2).getVisibility());
        await(() -> screen.findViewById(R.id.arm_button) != null);
        click(screen, R.id.arm_button);
        await(() -> area(AreaType.INSIDE_AREA).getAreaStatus().isArmed());

        // Opening zone 3 of the armed area and raising a mains failure must show tab 2 (problems)
        // and tab 3 (fired zones) and trigger the area.
        server.panel().open(3);
        server.panel().problem(SmartCloudPanel.MAINS_FAILURE, true);
        await(() -> tabs.getChildAt(2).getVisibility() == View.VISIBLE && tabs.getChildAt(3).getVisibility() == View.VISIBLE);
        assertTrue(area(AreaType.INSIDE_AREA).getAreaStatus().isTriggered());
        ListView problems = (ListView) tab(screen, 2, R.id.lv_problems_fragment_problem_cards);
        // Exactly one problem is listed, the mains failure, which the app shows as
        // PROB__NO_ALTERNATE_CURRENT.
        assertEquals(1, problems.getAdapter().getCount());
        assertEquals(ProblemType.PROB__NO_ALTERNATE_CURRENT, ((ActiveCloudProblem) problems.getAdapter().getItem(0)).getProblem());
        ListView fired = (ListView) tab(screen, 3, R.id.lv_activity_fired_zones);
        assertEquals(1, fired.getAdapter().getCount());
        // The items of the fired zones list are zone names.
        assertEquals(zone(ZoneNumber.ZONE_3).getName(), fired.getAdapter().getItem(0));

        // Disarmed, the area's alarm ends (the tripped sensor stays open) and its memory stays until the next arming.
        tab(screen, 0, R.id.disarm_button).performClick();
        await(() -> area(AreaType.INSIDE_AREA).getAreaStatus().isDisarmed());
        TextView card = screen.findViewById(R.id.partition_status_text_view);
        // The expected status joins the two strings with nothing between them.
        String memory = screen.getString(R.string.area_disarmed_triggered) + screen.getString(R.string.partition_status_opens_zones);
        await(() -> card.getText().toString().equals(memory));
        fired = (ListView) tab(screen, 3, R.id.lv_activity_fired_zones);
        assertEquals(zone(ZoneNumber.ZONE_3).getName(), fired.getAdapter().getItem(0));
        tab(screen, 0, R.id.arm_button).performClick();
        // Arming again leaves the area armed and not triggered, and the fired zones tab is then
        // hidden.
        await(() -> ActiveCloudAreaStatus.AREA_ARMED_NOT_TRIGGERED.equals(area(AreaType.INSIDE_AREA).getAreaStatus()));
        await(() -> tabs.getChildAt(3).getVisibility() == View.GONE);
    }

    @Test
    public void reopenedOnTheLastScreenWhoseTabIsHiddenShowsTheAreas() throws Exception {
        ActiveCloudActivity screen = connect();
        // The fired zones screen is saved as this place's last screen in its own preferences file,
        // named prefsBase plus the code, and the navigation is marked as coming from a
        // notification.
        screen.getSharedPreferences(CloudiaService.prefsBase + place.getCode(), Context.MODE_PRIVATE)
                .edit().putString("current_bind", "fired_zones_activity").commit();
        PreferencesManager.setNavigateFromNotification(screen, true);
        // A new instance built from the same intent reads those settings in setup and must still
        // open on tab 0, the areas.
        ActiveCloudActivity again = Robolectric.buildActivity(ActiveCloudActivity.class, screen.getIntent()).setup().get();
        assertEquals(0, ((FragmentTabHost) again.findViewById(R.id.tab_host)).getCurrentTab());
    }

    @Test
    public void panicFromTheCard() throws Exception {
        connect();
        // A fresh home screen is built while the service stays connected, and its card's panic
        // button must trigger the inside area.
        Activity home = Robolectric.buildActivity(MyPlacesActivity.class).setup().get();
        click(home, R.id.b_am_my_places_active_cloud_panic_button);
        await(() -> area(AreaType.INSIDE_AREA).getAreaStatus().isTriggered());
    }

    @Test
    public void theCardShowsAProblemOnlyWhileItLasts() throws Exception {
        connect();
        Activity home = Robolectric.buildActivity(MyPlacesActivity.class).setup().get();
        // The card's problem icon must follow the mains failure both ways: shown while it is
        // raised, gone once it clears.
        server.panel().problem(SmartCloudPanel.MAINS_FAILURE, true);
        await(() -> home.findViewById(R.id.iv_has_problems_cloud_active).getVisibility() == View.VISIBLE);
        server.panel().problem(SmartCloudPanel.MAINS_FAILURE, false);
        await(() -> home.findViewById(R.id.iv_has_problems_cloud_active).getVisibility() == View.GONE);
    }

    /**
     * Looks the place up by the code that connect stored, reading it afresh on each call.
     */
    private ActiveCloud place() throws Exception {
        return DatabaseHelper.getInstance().getActiveCloudDao().queryForId(place.getCode());
    }

    /**
     * A linear search by zone number that returns null when the place has no such zone; pgm below
     * does the same by PGM id.
     */
    private ActiveCloudZone zone(ZoneNumber number) throws Exception {
        for (ActiveCloudZone zone : place().getZones()) {
            if (zone.getCode() == number) return zone;
        }
        return null;
    }

    private ActiveCloudPGM pgm(int id) throws Exception {
        for (ActiveCloudPGM pgm : place().getPMGs()) {
            if (pgm.getPgmId() == id) return pgm;
        }
        return null;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void placeAZoneOnTheFloorPlanOfAnArea() throws Exception {
        // Storage permission is granted before the floor plan screen picks an image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActiveCloudActivity screen = connect();
        await(() -> screen.findViewById(R.id.floor_plan_icon_image_view) != null);
        click(screen, R.id.floor_plan_icon_image_view);
        ActiveCloudFloorPlan plan = next(screen, ActiveCloudFloorPlan.class);

        // The gallery helper offers a picture and returns its Uri, which is handed back below as
        // the result of the activity that the plan started.
        Uri image = LocalPanelJobsTest.GalleryDouble.offerPicture();
        // Option two of the pickImage dialog starts that pick activity.
        dialog(plan, "pickImage").findViewById(R.id.image_pick_option_two).performClick();
        Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
        shadowOf(plan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        // The area's floor plan is stored once the image is taken.
        await(() -> area(AreaType.INSIDE_AREA).getFloorplan() != null);

        // A long press at (10, 20) on the plan opens the rooms dialog that lists the zones.
        LocalPanelJobsTest.longPress(plan, 10, 20);
        View rooms = dialog(plan, "dialog_rooms");
        ListView list = rooms.findViewById(R.id.lv_search_results);
        // Row 0 is built by the adapter and clicked directly to pick zone 1.
        View zone = list.getAdapter().getView(0, null, list);
        zone.performClick();
        // the list rebinds its row after the pick, as it does on screen
        list.getAdapter().getView(0, zone, list);
        // The pick must be stored by the time OK returns, since the placed zones are read right
        // after it with no await.
        rooms.findViewById(R.id.button_ok).performClick();
        List<ActiveCloudFloorPlanZone> placed = new ArrayList<>(area(AreaType.INSIDE_AREA).getFloorPlanZones());
        assertEquals(1, placed.size());
        assertEquals(ZoneNumber.ZONE_1, placed.get(0).getZone().getCode());

        // Reopened, the plan shows the zone where it was placed: a long press there offers to remove it.
        ActiveCloudFloorPlan again = Robolectric.buildActivity(ActiveCloudFloorPlan.class, plan.getIntent()).setup().get();
        LocalPanelJobsTest.longPress(again, 10, 20);
        // The dialog at the placed zone is shown under an empty tag, and its message must name the
        // zone.
        assertTrue(((TextView) dialog(again, "").findViewById(R.id.tv_floor_plan_message)).getText().toString().contains(placed.get(0).getZone().getName()));
    }

    /**
     * The admin's users screen, from the place screen's menu, with one user waiting.
     */
    private ActiveCloudUsersActivity users() throws Exception {
        // The associated user is seeded before connecting, so the users screen lists it as
        // waiting, with an accept button.
        addAssociatedUser(GUEST);
        ActiveCloudActivity screen = connect();
        // The overflow item is selected with a fake menu item, and this opens the users screen.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_overflow_active_cloud));
        ActiveCloudUsersActivity users = next(screen, ActiveCloudUsersActivity.class);
        await(() -> users.findViewById(R.id.bt_card_child_accept) != null);
        return users;
    }

    @Test
    public void acceptAWaitingUser() throws Exception {
        ActiveCloudUsersActivity users = users();
        assertEquals(GUEST, ((TextView) users.findViewById(R.id.tv_card_child_email)).getText().toString());
        click(users, R.id.bt_card_child_accept);
        // Accepting must enable the user on the server, and the server's record then also grants
        // the arm permission.
        await(() -> associatedUser(GUEST).contains("\"enabled\":true"));
        assertTrue(associatedUser(GUEST).contains("\"perm_arm\":true"));
    }

    @Test
    public void editAUsersPermissions() throws Exception {
        ActiveCloudUsersActivity users = users();
        click(users, R.id.ib_am_user_cloud_overflow);
        menu(R.id.menu_cloud_edit_user);
        EditAssociatedUserActivity edit = next(users, EditAssociatedUserActivity.class);
        // Toggling the arm switch and confirming must grant the arm permission, while disarm stays
        // false.
        click(edit, R.id.sw_am_edit_cloud_perm_arm);
        click(edit, R.id.bt_am_edit_child_user_confirm);
        await(() -> associatedUser(GUEST).contains("\"perm_arm\":true"));
        assertTrue(associatedUser(GUEST).contains("\"perm_disarm\":false"));
    }
}
