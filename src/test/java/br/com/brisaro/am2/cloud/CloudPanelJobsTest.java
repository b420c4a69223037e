package br.com.brisaro.am2.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.AreaType;
import br.com.brisaro.am2.cloud.mvp.ActiveCloudActivity;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.PreferencesManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * J28-J34: a stored cloud place, connected from the home screen's card.
 */
public class CloudPanelJobsTest extends CloudJobTest {

    private ActiveCloud place;

    /**
     * Start with one stored place whose password is saved, connect it from its card and open its
     * screen once the panel's state has arrived.
     */
    private ActiveCloudActivity connect() throws Exception {
        server.addAdmin(EMAIL, PASSWORD);
        PreferencesManager.setAccountEmail(RuntimeEnvironment.getApplication(), EMAIL);
        place = new ActiveCloud();
        place.setAccountEmail(EMAIL);
        place.setAccountPassword(PASSWORD);
        place.setSerialNumber(SERIAL);
        place.setName("Home");
        place.setisAdminUser(true);
        place.setSavePassword(true);
        DatabaseHelper.getInstance().getActiveCloudDao().create(place);

        Activity home = start();
        click(home, R.id.b_am_my_places_active_cloud_connect_button);
        await(() -> service.isProgrammingInProgress());
        return next(home, ActiveCloudActivity.class);
    }

    private ActiveCloudPartition area(AreaType type) throws Exception {
        return DatabaseHelper.getInstance().getActiveCloudPartitionDao().findByCloudAndCode(place.getCode(), type.getValue());
    }

    @Test
    public void j28_connectShowsTheAreasOfThePanel() throws Exception {
        ActiveCloudActivity screen = connect();
        assertEquals(place.getCode(), service.getConnectedCloud().getCode());
        assertTrue(area(AreaType.INSIDE_AREA).getAreaStatus().isDisarmed());
        await(() -> screen.findViewById(R.id.tab_host) != null);
    }

    @Test
    public void j29_armAndDisarmTheInsideArea() throws Exception {
        ActiveCloudActivity screen = connect();
        await(() -> screen.findViewById(R.id.arm_button) != null);
        click(screen, R.id.arm_button);
        await(() -> area(AreaType.INSIDE_AREA).getAreaStatus().isArmed());
        click(screen, R.id.disarm_button);
        await(() -> area(AreaType.INSIDE_AREA).getAreaStatus().isDisarmed());
    }
}
