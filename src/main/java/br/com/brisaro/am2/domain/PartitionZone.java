/*
 * Links one partition to one zone as a join-table row, so a zone can belong to several partitions.
 */
package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.dao.PartitionZoneDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = PartitionZoneDao.class)
public class PartitionZone {
	
	/**
	 * ORMLite needs this no-argument constructor to build rows it reads back by reflection.
	 */
	PartitionZone(){}
	
	public PartitionZone(Partition partition, Zone zone) {
		this.partition = partition;
		this.zone = zone;
	}

	@DatabaseField(columnName = "code", generatedId = true)
	private int code;

	/**
	 * ORMLite fills only the partition's id here on load, since no auto-refresh is set.
	 */
	@DatabaseField(columnName = "partition_id", foreign = true)
	private Partition partition;

	@DatabaseField(columnName = "zone_id", foreign = true)
	private Zone zone;

	public Zone getZone() {
		return zone;
	}

	public Partition getPartition() {
		return partition;
	}
}
