/*
 * Presenter that reads fired zone names for a cloud code from the local database and passes them
 * to its view's showZones. It reports "fired_zones_activity" as its caller id to the polling base
 * class.
 */
package br.com.brisaro.am2.cloud.mvp.firedzones;

import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPollingPresenter;
import br.com.brisaro.am2.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;

public class FiredZonesPresenter extends ActiveCloudPollingPresenter implements FiredZonesContract.Presenter {

    /* **************************************
     *    Mark Lifecycle Methods
     ****************************************/

    protected FiredZonesPresenter(ActiveCloudListener controller) {
        super(controller);
    }

    /* **************************************
     *    Mark Custom Methods
     ****************************************/

    public void loadFiredZones(int cloudCode) {
        try {
            // The zone names come from the zone DAO, filtered by the cloud code passed in.
            ArrayList<String> firedZones = DatabaseHelper.getInstance().getActiveCloudZoneDao().getFiredZoneNames(cloudCode);
            FiredZonesContract.View view = (FiredZonesContract.View) this.view.get();
            view.showZones(firedZones);

        } catch (SQLException e) {
            // On a database error the exception is only printed and the view is not updated.
            e.printStackTrace();
        }
    }

    @Override
    protected String getCallerId() {
        // This id equals the "current_bind" value that ActiveCloudActivity maps to the fired-zones
        // tab, index 3.
        return "fired_zones_activity";
    }
}
