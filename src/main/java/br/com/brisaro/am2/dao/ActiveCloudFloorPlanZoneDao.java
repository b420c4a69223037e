/*
 * Removes the cloud floor-plan zone rows that belong to one partition id, issuing one delete
 * statement per call.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.cloud.model.ActiveCloudFloorPlanZone;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ActiveCloudFloorPlanZoneDao extends BaseDaoImpl<ActiveCloudFloorPlanZone, Integer> {

    public ActiveCloudFloorPlanZoneDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ActiveCloudFloorPlanZone.class);
    }

    public void deleteByPartitionId(int partitionId) throws SQLException {
        // The delete is built on the shared helper's DAO for this table; with the where below it
        // removes every row whose partition_id equals the given id.
        DeleteBuilder<ActiveCloudFloorPlanZone, Integer> deleteBuilder = DatabaseHelper.getInstance().getActiveCloudFloorPlanZoneDao().deleteBuilder();
        deleteBuilder.where().in("partition_id", partitionId);
        deleteBuilder.delete();
    }

}
