/*
 * Keeps a user's permissions for one station. Only code and crc are saved as columns. The arm,
 * disarm, stay and bypass partition lists and the PGM list exist only in memory and are filled by
 * callers through the returned collections. The contains and hasAccess checks rely on Partition
 * and Pgm equals, which for Partition compares the database id.
 */
package br.com.brisaro.am2.domain;

import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserProfile {
	@DatabaseField(columnName = "code", generatedId=true)
	private int code;

	@DatabaseField(columnName = "crc")
	private int crc;
	private List<Partition> armPartitions = new ArrayList<Partition>();
	private List<Partition> disarmPartitions = new ArrayList<Partition>();
	private List<Partition> stayPartitions = new ArrayList<Partition>();
	private List<Partition> bypassPartitions = new ArrayList<Partition>();
	private List<Pgm> pgmList = new ArrayList<Pgm>();

	/**
	 * Marks whether the in-memory lists have been loaded; clearAll resets it to false.
	 */
	private boolean synced = false;

	public int getCode() {
		return code;
	}

	public int getCrc() {
		return crc;
	}

	public void setCrc(int crc) {
		this.crc = crc;
	}

	/**
	 * Returns the live list, so adding to it changes this profile's permissions directly.
	 */
	public Collection<Partition> getArmPartitions() {
		return armPartitions;
	}

	public Collection<Partition> getDisarmPartitions() {
		return disarmPartitions;
	}

	public Collection<Partition> getStayPartitions() {
		return stayPartitions;
	}

	public Collection<Partition> getBypassPartitions() {
		return bypassPartitions;
	}

	public Collection<Pgm> getPgms() {
		return pgmList;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	/**
	 * Empties each list rather than replacing it, so collections already handed out by the getters
	 * see the change.
	 */
	public void clearAll() {
		if (this.armPartitions != null) armPartitions.clear();
		if (this.bypassPartitions != null) bypassPartitions.clear();
		if (this.disarmPartitions != null) disarmPartitions.clear();
		if (this.stayPartitions != null) stayPartitions.clear();
		if (this.pgmList != null) pgmList.clear();

		synced = false;
	}

	public boolean containsPgm(Pgm pgm) {
		return pgmList.contains(pgm);
	}

	/**
	 * Partition.equals compares ids only, so a separately loaded copy of the same partition still
	 * matches.
	 */
	public boolean containsArmPartition(Partition partition) {
		return armPartitions.contains(partition);
	}

	public boolean containsDisarmPartition(Partition partition) {
		return disarmPartitions.contains(partition);
	}

	public boolean containsStayPartition(Partition partition) {
		return stayPartitions.contains(partition);
	}

	public boolean containsBypassPartition(Partition partition) {
		return bypassPartitions.contains(partition);
	}

	/**
	 * The user may act on a partition that they can arm or disarm.
	 */
	public boolean hasAccess(Partition partition) {
		return containsArmPartition(partition) || containsDisarmPartition(partition);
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
		UserProfile other = (UserProfile) obj;
		if (code != other.code)
			return false;
		return true;
	}
}
