package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.dao.FloorplanZoneDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A zone placed on a partition's floor plan, with its position and scale on the image.
 */
@DatabaseTable(daoClass = FloorplanZoneDao.class)
public class FloorplanZone {
	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "partition_id", foreign = true)
	private Partition partition;

	@DatabaseField(columnName = "zone_id", foreign = true, foreignAutoRefresh = true)
	private Zone zone;

	@DatabaseField(columnName = "pos_x")
	private double posX;

	@DatabaseField(columnName = "pos_y")
	private double posY;

	@DatabaseField(columnName = "scale")
	private double scale;

	/**
	 * A no-argument constructor is kept for ORMLite, which builds rows by reflection.
	 */
	public FloorplanZone() {
	}

	public FloorplanZone(Partition partition, Zone zone) {
		this.partition = partition;
		this.zone = zone;
	}

	public int getId() {
		return id;
	}

	public Zone getZone() {
		return zone;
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
