/*
 * Looks up the link row that joins one partition to one zone.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PartitionZone;
import br.com.brisaro.am2.domain.Zone;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PartitionZoneDao extends BaseDaoImpl<PartitionZone, Integer> {

    public PartitionZoneDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, PartitionZone.class);
    }

    public PartitionZone findByPartitionAndZone(Partition partition, Zone zone) throws SQLException {
        Map<String, Object> fieldValues = new HashMap<String, Object>();
        fieldValues.put("partition_id", partition);
        fieldValues.put("zone_id", zone);
        // Both foreign objects are matched by id. The first match is returned, or null when the
        // pair is not linked. If the pair is linked more than once, only the first row comes back.
        List<PartitionZone> partitionZones = queryForFieldValues(fieldValues);
        return partitionZones.isEmpty() ? null : partitionZones.get(0);
    }

}
