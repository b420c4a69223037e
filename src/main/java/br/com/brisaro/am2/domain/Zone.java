package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.dao.ZoneDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A zone of a local alarm station, as read from its programming. id is the database identity and
 * code the zone's identity on the panel. The status is runtime state from the status frames and is
 * not stored.
 */
@DatabaseTable(daoClass = ZoneDao.class)
public class Zone {
	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "code")
	private PanelItemType code;

	@DatabaseField(columnName = "allow_inhibit")
	private boolean allowInhibit;

	@DatabaseField(columnName = "alarm_station_id", foreign = true)
	private AlarmStation alarmStation;

	private ZoneStatus status;

	public int getID() {
		return this.id;
	}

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

	public ZoneStatus getStatus() {
		return status;
	}

	public void setStatus(ZoneStatus status) {
		this.status = status;
	}

	public boolean getAllowInhibit() {
		return allowInhibit;
	}

	public void setAllowInhibit(boolean allowInhibit) {
		this.allowInhibit = allowInhibit;
	}

	public void setAlarmStation(AlarmStation alarmStation) {
		this.alarmStation = alarmStation;
	}

	/**
	 * Equality uses only the database id, as in Partition.
	 */
	@Override
	public int hashCode() {
		return 31 + id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		return id == ((Zone) obj).id;
	}
}
