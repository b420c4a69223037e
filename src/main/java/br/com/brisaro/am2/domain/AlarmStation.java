/*
 * Stores one alarm panel's connection, identity and programming data as an ORMLite row, and loads
 * its partitions, PGMs and zones eagerly as foreign collections. The lookup methods scan those
 * collections and return the first match or null. updateZoneStatuses copies status from the
 * station-level zones onto the zone objects held in each partition's in-memory list, so that list
 * must be filled first, for example by Partition.reloadZones. Equality and hashing use only the
 * generated code, and problems and enabledToPush live only in memory.
 */
package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.dao.AlarmStationDao;
import br.com.brisaro.am2.renderer.RenderableStation;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

@DatabaseTable(daoClass = AlarmStationDao.class)
public class AlarmStation implements RenderableStation {
	/**
	 * Assigned by the database on insert, so it stays 0 until then, and two unsaved stations
	 * compare equal in equals.
	 */
	@DatabaseField(columnName = "code", generatedId = true)
	private int code;

	@DatabaseField(columnName = "name")
	private String name;

	/**
	 * ENUM_INTEGER stores the enum's ordinal, not the short value from PanelModel.getCode, so
	 * reordering the constants changes what stored rows mean.
	 */
	@DatabaseField(columnName = "model", dataType = DataType.ENUM_INTEGER)
	private PanelModel model;

	@DatabaseField(columnName = "connection_type", dataType = DataType.ENUM_INTEGER)
	private ConnectionType connectionType;

	@DatabaseField(columnName = "host")
	private String host;

	@DatabaseField(columnName = "port")
	private int port;

	@DatabaseField(columnName = "imei")
	private String imei;

	@DatabaseField(columnName = "mac")
	private String mac;

	@DatabaseField(columnName = "version")
	private String version;

	/**
	 * foreignAutoRefresh makes ORMLite query the profile row whenever a station is loaded, so the
	 * full profile and not just its id is present.
	 */
	@DatabaseField(columnName = "user_profile_id", foreign = true, foreignAutoRefresh = true)
	private UserProfile userProfile;

	@DatabaseField(columnName = "programming_data", dataType = DataType.BYTE_ARRAY)
	private byte[] programmingData;

	@DatabaseField(columnName = "image", dataType = DataType.BYTE_ARRAY)
	private byte[] imageBytes;

	@DatabaseField(columnName = "last_connection_date")
	private Date lastConnectionDate;
	
	@DatabaseField(columnName = "numero_de_serie")
	private String numeroDeSerie;

	@DatabaseField(columnName = "password")
	private String password;

	/**
	 * Eager foreign collections are read when the station is queried, through the station foreign
	 * key on each child table.
	 */
	@ForeignCollectionField(eager = true)
	private Collection<Partition> partitions;

	@ForeignCollectionField(eager = true)
	private Collection<Pgm> pgms;

	@ForeignCollectionField(eager = true)
	private Collection<Zone> zones;

	/**
	 * Has no DatabaseField, so its contents are not saved and start empty on every load.
	 */
	private List<ElementInfo> problems = new ArrayList<ElementInfo>();

	/**
	 * Not persisted; each loaded station starts with this false.
	 */
	private boolean enabledToPush = false;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PanelModel getModel() {
		return model;
	}

	public void setModel(PanelModel model) {
		this.model = model;
	}

	public ConnectionType getConnectionType() {
		return connectionType;
	}

	public void setConnectionType(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isEnabledToPush() {
		return enabledToPush;
	}

	public void setEnabledToPush(boolean enabledToPush) {
		this.enabledToPush = enabledToPush;
	}

	public UserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(UserProfile userProfile) {
		this.userProfile = userProfile;
	}

	public List<ElementInfo> getProblems() {
		return problems;
	}

	public void setProblems(List<ElementInfo> problems) {
		this.problems = problems;
	}

	public Collection<Partition> getPartitions() {
		return partitions;
	}

	public void setPartitions(Collection<Partition> partitions) {
		this.partitions = partitions;
	}

	public Collection<Pgm> getPgms() {
		return pgms;
	}

	public void setPgms(Collection<Pgm> pgms) {
		this.pgms = pgms;
	}

	public Collection<Zone> getZones() {
		return zones;
	}

	public void setZones(Collection<Zone> zones) {
		this.zones = zones;
	}

	public byte[] getProgrammingData() {
		return programmingData;
	}

	public void setProgrammingData(byte[] programmingData) {
		this.programmingData = programmingData;
	}

	@Override
	public Date getLastConnectionDate() {
		return lastConnectionDate;
	}

	public void setLastConnectionDate(Date lastConnectionDate) {
		this.lastConnectionDate = lastConnectionDate;
	}

	/**
	 * Maps to the image column; the accessor names differ from the field name imageBytes.
	 */
	public byte[] getProfileImage() {
		return imageBytes;
	}

	public void setProfileImage(byte[] imageBytes) {
		this.imageBytes = imageBytes;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + code;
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
		AlarmStation other = (AlarmStation) obj;
		if (code != other.code)
			return false;
		return true;
	}

	/**
	 * Compares codes with ==, so the match is by reference; returns the first partition found, or
	 * null when none matches.
	 */
	public Partition findPartition(PanelItemType partitionCode) {
		for (Partition partition : partitions) {
			if (partition.getCode() == partitionCode)
				return partition;
		}

		return null;
	}

	public Pgm findPgm(PanelItemType pgmCode) {
		for (Pgm pgm : pgms) {
			if (pgm.getCode() == pgmCode)
				return pgm;
		}

		return null;
	}

	/**
	 * Each partition zone must have a code that is also in this station's zones; otherwise
	 * findZone returns null and the getStatus call fails.
	 */
	public void updateZoneStatuses() {
		for (Partition partition : this.partitions) {
			for (Zone partitionZone : partition.getZones()) {
				Zone zone = this.findZone(partitionZone.getCode());
				partitionZone.setStatus(zone.getStatus());
			}
		}
	}

	/**
	 * Returns the first zone whose code is the same reference, or null.
	 */
	public Zone findZone(PanelItemType zoneCode) {
		for (Zone zone : zones) {
			if (zone.getCode() == zoneCode)
				return zone;
		}

		return null;
	}

	/**
	 * Matches on the database-generated partition id instead of the panel code.
	 */
	public Partition findPartitionById(int id) {
		for (Partition partition : partitions) {
			if (partition.getID() == id)
				return partition;
		}

		return null;
	}
	

	public String getNumeroDeSerie() {
		return numeroDeSerie;
	}

	public void setNumeroDeSerie(String numeroDeSerie) {
		this.numeroDeSerie = numeroDeSerie;
	}

	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public String getAlarmStationType() {
		return "IpOrDnsAlarmStation";
	}
}
