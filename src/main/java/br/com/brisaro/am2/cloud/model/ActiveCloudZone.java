/*
 * ORMLite entity for one zone of an ActiveCloud station: its ZoneNumber code, name, inhibit flag,
 * ZoneStatus, ElectrifierMode and eagerly loaded floor-plan zones, linked back to the station by
 * active_cloud_id. ActiveCloud.getZonesByArea reads the area field to decide which area lists the
 * zone joins. Equality and hashing use the generated id only.
 */
package br.com.brisaro.am2.cloud.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import br.com.brisaro.am2.dao.ActiveCloudZoneDao;

@DatabaseTable(daoClass = ActiveCloudZoneDao.class)
public class ActiveCloudZone {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "code")
    private ZoneNumber code;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "allow_inhibit")
    private boolean allowInhibit;

    @DatabaseField(columnName = "active_cloud_zone_status")
    private ZoneStatus status;

    /**
     * This ElectrifierMode decides which lists getZonesByArea puts the zone in; a FIRE_ELECTRIFIER
     * zone, for example, is returned for inside, outside and electrifier requests alike.
     */
    @DatabaseField(columnName = "active_cloud_zone_type")
    private ElectrifierMode area;

    @ForeignCollectionField(eager = true)
    private Collection<ActiveCloudFloorPlanZone> floorPlanZones;

    @DatabaseField(columnName = "active_cloud_id", foreign = true, foreignAutoRefresh = true)
    private ActiveCloud activeCloud;

    public ActiveCloudZone() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ZoneNumber getCode() {
        return code;
    }

    public void setCode(ZoneNumber code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAllowInhibit(boolean allowInhibit) {
        this.allowInhibit = allowInhibit;
    }

    public ActiveCloud getActiveCloud() {
        return activeCloud;
    }

    public void setActiveCloud(ActiveCloud activeCloud) {
        this.activeCloud = activeCloud;
    }

    public ZoneStatus getStatus() {
        return status;
    }

    public void setStatus(ZoneStatus status) {
        this.status = status;
    }

    public void setArea(ElectrifierMode area) {
        this.area = area;
    }

    public ElectrifierMode getArea() {
        return area;
    }

    public Collection<ActiveCloudFloorPlanZone> getFloorPlanZones() {
        return floorPlanZones;
    }

    public void setFloorPlanZones(Collection<ActiveCloudFloorPlanZone> floorPlanZones) {
        this.floorPlanZones = floorPlanZones;
    }

    /**
     * Uses instanceof rather than a class check, so a subclass instance with the same id counts as
     * equal; unsaved zones, all with id 0, are equal to one another.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActiveCloudZone)) return false;

        ActiveCloudZone that = (ActiveCloudZone) o;

        return getId() == that.getId();

    }

    /**
     * Returns the id itself, so equal zones always hash alike.
     */
    @Override
    public int hashCode() {
        return getId();
    }
}
