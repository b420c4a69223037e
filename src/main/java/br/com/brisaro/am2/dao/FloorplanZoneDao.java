/*
 * Finds and deletes floor-plan zones by the partition they belong to, matching the partition_id
 * foreign column against a Partition object.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.domain.FloorplanZone;
import br.com.brisaro.am2.domain.Partition;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloorplanZoneDao extends BaseDaoImpl<FloorplanZone, Integer> {

    public FloorplanZoneDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, FloorplanZone.class);
    }

    public List<FloorplanZone> findByPartition(Partition partition) throws SQLException {
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        // ORMLite matches a foreign object by its id, so only the partition's id affects the
        // result.
        fieldValues.put("partition_id", partition);
        return queryForFieldValues(fieldValues);
    }

    public int deleteByPartition(Partition partition) throws SQLException {
        DeleteBuilder<FloorplanZone, Integer> deleteBuilder = deleteBuilder();
        deleteBuilder.where().eq("partition_id", partition);
        // Returns the number of rows removed, which is zero when the partition has no floor-plan
        // zones.
        return deleteBuilder.delete();
    }

}
