/*
 * Deletes or looks up cloud partition rows keyed by the owning cloud id, sending both operations
 * through the shared helper's DAO for this table.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.AreaType;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveCloudPartitionDao extends BaseDaoImpl<ActiveCloudPartition, Integer> {

    public ActiveCloudPartitionDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ActiveCloudPartition.class);
    }

    public void deleteByActiveCloudId(int cloudId) throws SQLException {
        DeleteBuilder<ActiveCloudPartition, Integer> deleteBuilder = DatabaseHelper.getInstance().getActiveCloudPartitionDao().deleteBuilder();
        // Removes every partition row whose active_cloud_id equals cloudId; an id with no rows
        // deletes nothing.
        deleteBuilder.where().in("active_cloud_id", cloudId);
        deleteBuilder.delete();
    }

    public ActiveCloudPartition findByCloudAndCode(int cloudId, int areaCode) throws SQLException {
        Map<String, Object> fieldValues = new HashMap<>();
        fieldValues.put("active_cloud_id", cloudId);
        // The raw area code is turned into an AreaType before matching, because the code column is
        // compared against that type.
        fieldValues.put("code", AreaType.fromValue(areaCode));
        List<ActiveCloudPartition> partitions = DatabaseHelper.getInstance().getActiveCloudPartitionDao().queryForFieldValues(fieldValues);

        // Returns the first matching row, or null when none match.
        if(partitions != null && !partitions.isEmpty()) {
            return partitions.get(0);
        }

        return null;
    }

}
