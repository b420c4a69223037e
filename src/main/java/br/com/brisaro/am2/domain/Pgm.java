/*
 * Maps one programmable output row through ORMLite and PgmDao: id, name, code and owning station
 * are stored as columns, while active and enabled carry no @DatabaseField, so they are never
 * written to the table and stay false until set. The station can only be set here; this class has
 * no getter for it.
 */
package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.dao.PgmDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A programmable output (PGM_1 to PGM_4) of a local alarm station. Whether it is enabled and
 * active comes from the status frames and is not stored.
 */
@DatabaseTable(daoClass = PgmDao.class)
public class Pgm {
	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "code")
	private PanelItemType code;

	@DatabaseField(columnName = "alarm_station_id", foreign = true)
	private AlarmStation alarmStation;

	private boolean active = false;
	private boolean enabled = false;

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

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setAlarmStation(AlarmStation alarmStation) {
		this.alarmStation = alarmStation;
	}

	/**
	 * Equality and hash use only the database id. Two outputs that were never saved both have id 0
	 * and so are equal. For id 5 the hash is 36.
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
		return id == ((Pgm) obj).id;
	}
}
