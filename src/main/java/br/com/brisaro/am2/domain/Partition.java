/*
 * Persists one partition of a panel with ORMLite, including its name, panel code, floorplan
 * reference and owning station. Its status, zone list and flags are only held in memory.
 * reloadZones fills the zone list through the PartitionDao of the DatabaseHelper singleton, and
 * findZone then searches that list. Equality and hashing use only the generated id.
 */
package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.dao.PartitionDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(daoClass = PartitionDao.class)
public class Partition {
	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "code")
	private PanelItemType code;

	@DatabaseField(columnName = "floorplan")
	private String floorplan;

	/**
	 * Without foreignAutoRefresh, ORMLite sets only the station's id here when it loads a
	 * partition.
	 */
	@DatabaseField(columnName = "alarm_station_id", foreign = true)
	private AlarmStation alarmStation;

	/**
	 * In-memory state, reset to these defaults whenever a partition is loaded.
	 */
	private PartitionStatus status = PartitionStatus.DISARMED_BUZZER_STOPPED;
	private List<Zone> zones = new ArrayList<Zone>();
	private boolean active = false;
	private boolean ready = false;

	private boolean functionArmDisarmElectrifierEnable = false;

	public PanelItemType getCode() {
		return code;
	}

	public void setCode(PanelItemType code) {
		this.code = code;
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

	public PartitionStatus getStatus() {
		return status;
	}

	public void setStatus(PartitionStatus status) {
		this.status = status;
	}

	public List<Zone> getZones() {
		return zones;
	}

	public void setZones(List<Zone> zones) {
		this.zones = zones;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public AlarmStation getAlarmStation() {
		return alarmStation;
	}

	public void setAlarmStation(AlarmStation alarmStation) {
		this.alarmStation = alarmStation;
	}

	public int getID() {
		return this.id;
	}

	public boolean isFunctionArmDisarmElectrifierEnable() {
		return functionArmDisarmElectrifierEnable;
	}

	public void setFunctionArmDisarmElectrifierEnable(
			boolean functionArmDisarmElectrifierEnable) {
		this.functionArmDisarmElectrifierEnable = functionArmDisarmElectrifierEnable;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Partition other = (Partition) obj;
		if (id != other.id)
			return false;
		return true;
	}

	/**
	 * Replaces the zone list with a new list from the DAO; it throws SQLException if the query
	 * fails, leaving the old list in place.
	 */
	public void reloadZones() throws SQLException {
		this.zones = DatabaseHelper.getInstance().getPartitionDao()
				.getZones(this);
	}

	/**
	 * Matches on the database id, not the panel code, and returns null when the list has no such
	 * zone.
	 */
	public Zone findZone(int zoneId) {
		for (Zone zone : this.zones) {
			if (zone.getID() == zoneId)
				return zone;
		}

		return null;
	}
}
