/*
 * Loads partitions together with their zones, which are linked through the partition-zone table.
 * Each overridden read path (queryForAll, queryForId, refresh) fills the zone list after the base
 * load. They share one prepared subquery, built on first use and reused with the partition swapped
 * in.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PartitionZone;
import br.com.brisaro.am2.domain.Zone;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

public class PartitionDao extends BaseDaoImpl<Partition, Integer> {

    /**
     * Cached prepared zone query with a single argument slot for the partition; null until
     * queryZones first runs.
     */
    private PreparedQuery<Zone> zonesQuery = null;

    public PartitionDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, Partition.class);
    }

    @Override
    public List<Partition> queryForAll() throws SQLException {
        List<Partition> list = super.queryForAll();

        for (Partition partition : list) {
            loadZones(partition);
        }

        return list;
    }

    @Override
    public Partition queryForId(Integer id) throws SQLException {
        return loadPartition(id);
    }

    public Partition loadPartition(Integer code) throws SQLException {
        Partition partition = super.queryForId(code);
        // A missing id returns null without running a zone query.
        if (partition != null) {
            loadZones(partition);
        }
        return partition;
    }

    @Override
    public int refresh(Partition data) throws SQLException {
        return refreshPartition(data);
    }

    public int refreshPartition(Partition partition) throws SQLException {
        // super.refresh reloads the stored columns first, and the zone list is then rebuilt from
        // the link table.
        int count = super.refresh(partition);
        loadZones(partition);
        return count;
    }


    private void loadZones(Partition partition) throws SQLException {
        partition.setZones(queryZones(partition));
    }

    private List<Zone> queryZones(Partition partition) throws SQLException {
        if (zonesQuery == null) {
            zonesQuery = buildZonesQuery();
        }

        // Slot 0 is the SelectArg created in buildZonesQuery; setting it before each run makes the
        // cached statement return this partition's zones.
        zonesQuery.setArgumentHolderValue(0, partition);
        return DatabaseHelper.getInstance().getZoneDao().query(zonesQuery);
    }

    private PreparedQuery<Zone> buildZonesQuery() throws SQLException {
        QueryBuilder<PartitionZone, Integer> partitionZoneQueryBuilder =
                DatabaseHelper.getInstance().getPartitionZoneDao().queryBuilder();
        partitionZoneQueryBuilder.selectColumns("zone_id");
        SelectArg partitionSelectArg = new SelectArg();
        partitionZoneQueryBuilder.where().eq("partition_id", partitionSelectArg);

        QueryBuilder<Zone, Integer> zonesQueryBuilder =
                DatabaseHelper.getInstance().getZoneDao().queryBuilder();
        // Equivalent to selecting zones whose id is in (select zone_id from the partition-zone
        // table where partition_id = ?).
        zonesQueryBuilder.where().in("id", partitionZoneQueryBuilder);
        return zonesQueryBuilder.prepare();
    }

    /**
     * Returns the zones without storing them on the partition.
     */
    public List<Zone> getZones(Partition partition) throws SQLException {
        return queryZones(partition);
    }

}
