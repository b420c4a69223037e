/*
 * Maps each zone placed on an area's floor plan to one ORMLite row, joining a zone and a partition
 * by foreign key and storing the placement's position and plan scale beside them;
 * ActiveCloudFloorPlanZoneDao handles the reads and writes.
 */
package br.com.brisaro.am2.cloud.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import br.com.brisaro.am2.dao.ActiveCloudFloorPlanZoneDao;

/**
 * A zone placed on the floor plan of an area: its position and the plan's scale when it was placed.
 */
@DatabaseTable(daoClass = ActiveCloudFloorPlanZoneDao.class)
public class ActiveCloudFloorPlanZone {

    /**
     * Filled in by the database on insert, so getId returns 0 until the row is created.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * foreignAutoRefresh loads the referenced partition and zone on each query, while the columns
     * hold only their ids.
     */
    @DatabaseField(columnName = "partition_id", foreign = true, foreignAutoRefresh = true)
    private ActiveCloudPartition partition;

    @DatabaseField(columnName = "zone_id", foreign = true, foreignAutoRefresh = true)
    private ActiveCloudZone zone;

    @DatabaseField(columnName = "pos_x")
    private double posX;

    @DatabaseField(columnName = "pos_y")
    private double posY;

    @DatabaseField(columnName = "scale")
    private double scale;

    public int getId() {
        return id;
    }

    public ActiveCloudZone getZone() {
        return zone;
    }

    public void setZone(ActiveCloudZone zone) {
        this.zone = zone;
    }

    public void setPartition(ActiveCloudPartition partition) {
        this.partition = partition;
    }

    public double getPosX() {
        return posX;
    }

    public void setPosX(double posX) {
        this.posX = posX;
    }

    public double getPosY() {
        return posY;
    }

    public void setPosY(double posY) {
        this.posY = posY;
    }

    public double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }
}
