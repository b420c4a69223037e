/*
 * ORMLite entity for one partition of an ActiveCloud station, holding its AreaType code, name,
 * floor-plan value, current AreaStatus and eagerly loaded floor-plan zones.
 * ActiveCloud.updateAreaStatus sets the status and saves the row through the partition DAO.
 * Identity for equals and hashCode is the generated id alone.
 */
package br.com.brisaro.am2.cloud.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import br.com.brisaro.am2.dao.ActiveCloudPartitionDao;

@DatabaseTable(daoClass = ActiveCloudPartitionDao.class)
public class ActiveCloudPartition {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "code")
    private AreaType code;

    @DatabaseField(columnName = "floorplan")
    private String floorplan;

    /**
     * Stored as a serialized blob because AreaStatus is an interface, so either status enum can be
     * written to and restored from this one column.
     */
    @DatabaseField(columnName = "active_cloud_zone_status", dataType = DataType.SERIALIZABLE)
    private AreaStatus status;

    @ForeignCollectionField(eager = true)
    private Collection<ActiveCloudFloorPlanZone> floorPlanZones;

    @DatabaseField(columnName = "active_cloud_id", foreign = true, foreignAutoRefresh = true)
    private ActiveCloud activeCloud;

    /**
     * Has no DatabaseField annotation, so it is not persisted and is false again after every load.
     */
    private boolean active = false;

    public ActiveCloudPartition() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFloorplan() {
        return floorplan;
    }

    public void setFloorplan(String floorplan) {
        this.floorplan = floorplan;
    }

    public AreaStatus getAreaStatus() {
        return this.status;
    }

    public void setAreaStatus(AreaStatus status) {
        this.status = status;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public ActiveCloud getActiveCloud() {
        return activeCloud;
    }

    public void setActiveCloud(ActiveCloud activeCloud) {
        this.activeCloud = activeCloud;
    }

    public int getId() {
        return id;
    }

    public AreaType getCode() {
        return code;
    }

    public void setCode(AreaType code) {
        this.code = code;
    }

    public Collection<ActiveCloudFloorPlanZone> getFloorPlanZones() {
        return floorPlanZones;
    }

    public void setFloorPlanZones(Collection<ActiveCloudFloorPlanZone> floorPlanZones) {
        this.floorPlanZones = floorPlanZones;
    }

    /**
     * Depends only on id: 31 * 1 + id, so id 5 gives 36, and unsaved partitions, all with id 0,
     * share one hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + id;
        return result;
    }

    /**
     * Requires the exact same class and an equal id, so two distinct unsaved partitions, both with
     * id 0, count as equal, for example when placed in a set before being saved.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ActiveCloudPartition other = (ActiveCloudPartition) obj;
        if (id != other.id)
            return false;
        return true;
    }
}
