/*
 * Stores alarm stations and removes them together with the programming data read from each panel.
 * Every delete path, including the inherited delete, first calls deleteRelatedData. That call
 * clears the partition-zone links, zones, partitions, PGMs and user profile. The path then removes
 * or keeps the station row. The name and host lookups pass those values as bound query parameters.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PartitionZone;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.UserProfile;
import br.com.brisaro.am2.domain.Zone;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AlarmStationDao extends BaseDaoImpl<AlarmStation, Integer> {

    public AlarmStationDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, AlarmStation.class);
    }

    /**
     * Routing the inherited delete through deleteStation means callers using the generic DAO API
     * also remove the child rows.
     */
    @Override
    public int delete(AlarmStation data) throws SQLException {
        return deleteStation(data);
    }

    public int deleteStation(AlarmStation station) throws SQLException {
        deleteRelatedData(station);
        // Calls super.delete rather than delete, since the override would loop back into this
        // method.
        return super.delete(station);
    }

    /**
     * Drops the programming read from the panel (zones, partitions, PGMs, user profile and the
     * raw data), so the next connection downloads it again. The caller stores the station.
     */
    public void deleteProgram(AlarmStation station) throws SQLException {
        deleteRelatedData(station);
        // The profile row was just removed by deleteRelatedData, so the reference is cleared
        // afterwards. Clearing it first would make deleteRelatedData skip that deletion.
        station.setUserProfile(null);
        station.setProgrammingData(null);
    }

    public List<AlarmStation> findByName(String alarmStationName) throws SQLException {
        SelectArg alarmStationNameArg = new SelectArg(alarmStationName);
        return queryBuilder().where().eq("name", alarmStationNameArg).query();
    }

    public List<AlarmStation> findByHostAndPort(String host, String port) throws SQLException {
        // Host and port must be non-null; if either is empty, no query runs and an empty list
        // comes back.
        if (!host.isEmpty() && !port.isEmpty()) {
            SelectArg hostArg = new SelectArg(host);
            return queryBuilder().where().eq("host", hostArg).and().eq("port", port).query();
        }

        return new ArrayList<AlarmStation>();
    }

    public void deleteRelatedData(AlarmStation alarmStation) throws SQLException {

        // Delete Partition-Zone
        if (alarmStation.getPartitions() != null) {
            // Link rows are found through the station's in-memory partition list, with one delete
            // per partition; a null list deletes no links.
            for (Partition partition : alarmStation.getPartitions()) {
                DeleteBuilder<PartitionZone, Integer> deleteBuilderPartZone = DatabaseHelper.getInstance().getPartitionZoneDao().deleteBuilder();
                deleteBuilderPartZone.where().in("partition_id", partition);
                deleteBuilderPartZone.delete();
            }
        }

        // Delete Zone
        DeleteBuilder<Zone, Integer> deleteBuilderZone = DatabaseHelper.getInstance().getZoneDao().deleteBuilder();
        // Zones, partitions and PGMs are matched on alarm_station_id equal to the station's code.
        deleteBuilderZone.where().in("alarm_station_id", alarmStation.getCode());
        deleteBuilderZone.delete();

        // Delete Partition
        DeleteBuilder<Partition, Integer> deleteBuilderPartition = DatabaseHelper.getInstance().getPartitionDao().deleteBuilder();
        deleteBuilderPartition.where().in("alarm_station_id", alarmStation.getCode());
        deleteBuilderPartition.delete();

        // Delete Pgm
        DeleteBuilder<Pgm, Integer> deleteBuilderPgm = DatabaseHelper.getInstance().getPgmDao().deleteBuilder();
        deleteBuilderPgm.where().in("alarm_station_id", alarmStation.getCode());
        deleteBuilderPgm.delete();

        // Delete Users User-Profile
        if (alarmStation.getUserProfile() != null) {
            DeleteBuilder<UserProfile, Integer> deleteBuilderUserProfile = DatabaseHelper.getInstance().getUserProfileDao().deleteBuilder();
            deleteBuilderUserProfile.where().in("code", alarmStation.getUserProfile().getCode());
            deleteBuilderUserProfile.delete();
        }

    }

}
