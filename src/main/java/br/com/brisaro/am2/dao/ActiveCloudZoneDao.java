/*
 * Reads and clears the zone rows of one cloud panel. Both readers query zones by active_cloud_id.
 * One maps each zone's status to an inhibit flag. The other combines the zones with the triggered
 * flags stored on the parent cloud row to list fired zone names, adding a localized electrifier
 * label.
 */
package br.com.brisaro.am2.dao;

import android.content.Context;
import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.model.ZoneStatus;
import br.com.brisaro.am2.utils.JCAMApplication;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActiveCloudZoneDao extends BaseDaoImpl<ActiveCloudZone, Integer> {

    public ActiveCloudZoneDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ActiveCloudZone.class);
    }

    public void deleteByActiveCloudId(int cloudId) throws SQLException {
        DeleteBuilder<ActiveCloudZone, Integer> deleteBuilder = DatabaseHelper.getInstance().getActiveCloudZoneDao().deleteBuilder();
        deleteBuilder.where().in("active_cloud_id", cloudId);
        deleteBuilder.delete();
    }

    public boolean[] getZoneInhibitStates(int cloudId) throws SQLException {
        QueryBuilder<ActiveCloudZone, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("active_cloud_id", cloudId);
        ArrayList<ActiveCloudZone> zonesList = new ArrayList<>(queryBuilder.query());
        // Index i follows the i-th row as the query returns it, and the query sets no ordering; it
        // does not follow the zone code. No zones gives an empty array.
        boolean[] inhibitStates = new boolean[zonesList.size()];

        for (int i = 0; i < zonesList.size(); i++) {
            // Only ZONE_INHIBIT counts as inhibited; every other status gives false.
            if (zonesList.get(i).getStatus() == ZoneStatus.ZONE_INHIBIT) {
                inhibitStates[i] = true;
            } else {
                inhibitStates[i] = false;
            }
        }

        return inhibitStates;
    }

    public ArrayList<String> getFiredZoneNames(int cloudId) throws SQLException {
        QueryBuilder<ActiveCloudZone, Integer> queryBuilder = queryBuilder();
        queryBuilder.where().eq("active_cloud_id", cloudId);
        ArrayList<ActiveCloudZone> zonesList = new ArrayList<>(queryBuilder.query());
        ArrayList<String> firedZoneNames = new ArrayList<>();

        // The triggered flags live on the parent cloud row, so that row is loaded by the same id
        // used for the zone query.
        ActiveCloud activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(cloudId);
        List<Boolean> firedZones = activeCloud.getTriggeredZones();

        Context context = JCAMApplication.getContext();

        // When the cloud holds no flags, the returned list stays empty.
        if(firedZones != null) {
            // Zone codes are 1-based indexes into the triggered flags
            for (ActiveCloudZone zone : zonesList) {
                // Example: flags [false, true, false, true] with zones coded 1 to 3 add only zone
                // 2's name, and the final true then adds the electrifier label.
                if (firedZones.get(zone.getCode().getZoneNumber() - 1)) {
                    firedZoneNames.add(zone.getName());
                }
            }

            // The last flag belongs to the electrifier
            if (firedZones.get(firedZones.size() - 1)) {
                firedZoneNames.add(context.getString(R.string.electrifier));
            }

        }

        Log.d("ActiveCloudZoneDAO", "getFiredZoneNames:: getTriggeredZones: " + Arrays.toString(firedZoneNames.toArray()));


        return firedZoneNames;
    }

}
