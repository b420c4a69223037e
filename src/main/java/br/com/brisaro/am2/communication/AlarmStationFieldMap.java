/*
 * Supplies the concrete layout for the station configuration sync. For each setting kind and panel
 * item, it registers a ZoneEntry of three integers through the inherited putEntry, and it lists
 * the default partition, zone and PGM items. The superclass drives the register hooks and the
 * default-code getters; this class only fills them in. Once raw data sits in a map from integer
 * keys to byte arrays, applyStationData reads a name for each of the station's partitions and
 * writes every partition back through the partition DAO. The zone tables follow fixed arithmetic,
 * traced above each method, so a table can be checked or extended by the same stride.
 */
package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PanelItemType;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Holds no state of its own: every entry goes through the inherited putEntry, so any storage lives
 * in AbstractStationConfigSync.
 */
public class AlarmStationFieldMap extends AbstractStationConfigSync {

	public AlarmStationFieldMap() {
		super();
	}

	/**
	 * Registers CAN_INHIBIT for zones 1 to 22. Four zones share each leading value, starting at
	 * 64, and sit six apart in the third value: zone n uses 64 + (n-1)/4 and 6*((n-1)%4). For zone
	 * 10, (10-1)/4 = 2 gives 66 and (10-1)%4 = 1 gives 6, so (66, 66, 6). Zones 21 and 22 fill
	 * only the first two slots of 69.
	 */
	@Override
	protected void registerStaticEntries() {
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_1, new ZoneEntry(64, 64, 0));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_2, new ZoneEntry(64, 64, 6));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_3, new ZoneEntry(64, 64, 12));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_4, new ZoneEntry(64, 64, 18));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_5, new ZoneEntry(65, 65, 0));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_6, new ZoneEntry(65, 65, 6));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_7, new ZoneEntry(65, 65, 12));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_8, new ZoneEntry(65, 65, 18));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_9, new ZoneEntry(66, 66, 0));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_10, new ZoneEntry(66, 66, 6));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_11, new ZoneEntry(66, 66, 12));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_12, new ZoneEntry(66, 66, 18));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_13, new ZoneEntry(67, 67, 0));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_14, new ZoneEntry(67, 67, 6));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_15, new ZoneEntry(67, 67, 12));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_16, new ZoneEntry(67, 67, 18));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_17, new ZoneEntry(68, 68, 0));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_18, new ZoneEntry(68, 68, 6));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_19, new ZoneEntry(68, 68, 12));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_20, new ZoneEntry(68, 68, 18));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_21, new ZoneEntry(69, 69, 0));
		putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_22, new ZoneEntry(69, 69, 6));
	}

	/**
	 * Uses the same grid as CAN_INHIBIT with the third value raised by one, so each six-wide zone
	 * slot holds its partition entry at position 1. Zone 10 gives (66, 66, 7).
	 */
	@Override
	protected void registerPartitionEntries() {
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_1, new ZoneEntry(64, 64, 1));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_2, new ZoneEntry(64, 64, 7));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_3, new ZoneEntry(64, 64, 13));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_4, new ZoneEntry(64, 64, 19));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_5, new ZoneEntry(65, 65, 1));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_6, new ZoneEntry(65, 65, 7));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_7, new ZoneEntry(65, 65, 13));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_8, new ZoneEntry(65, 65, 19));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_9, new ZoneEntry(66, 66, 1));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_10, new ZoneEntry(66, 66, 7));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_11, new ZoneEntry(66, 66, 13));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_12, new ZoneEntry(66, 66, 19));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_13, new ZoneEntry(67, 67, 1));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_14, new ZoneEntry(67, 67, 7));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_15, new ZoneEntry(67, 67, 13));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_16, new ZoneEntry(67, 67, 19));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_17, new ZoneEntry(68, 68, 1));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_18, new ZoneEntry(68, 68, 7));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_19, new ZoneEntry(68, 68, 13));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_20, new ZoneEntry(68, 68, 19));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_21, new ZoneEntry(69, 69, 1));
		putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_22, new ZoneEntry(69, 69, 7));
	}

	/**
	 * Registers the ZONE_TYPE entries at position 2 of each six-wide slot. Since 0x40 to 0x45
	 * equal 64 to 69, these share their leading values with the two tables above. Zone 10 gives
	 * (0x42, 0x42, 14).
	 */
	@Override
	protected void registerZoneEntries() {
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_1,  new ZoneEntry(0x40, 0x40, 2));
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_2,  new ZoneEntry(0x40, 0x40, 8));
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_3,  new ZoneEntry(0x40, 0x40, 14));
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_4,  new ZoneEntry(0x40, 0x40, 20));
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_5,  new ZoneEntry(0x41, 0x41, 2));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_6,  new ZoneEntry(0x41, 0x41, 8));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_7,  new ZoneEntry(0x41, 0x41, 14));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_8,  new ZoneEntry(0x41, 0x41, 20));
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_9,  new ZoneEntry(0x42, 0x42, 2));
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_10, new ZoneEntry(0x42, 0x42, 8));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_11, new ZoneEntry(0x42, 0x42, 14));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_12, new ZoneEntry(0x42, 0x42, 20));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_13, new ZoneEntry(0x43, 0x43, 2));
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_14, new ZoneEntry(0x43, 0x43, 8));
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_15, new ZoneEntry(0x43, 0x43, 14));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_16, new ZoneEntry(0x43, 0x43, 20));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_17, new ZoneEntry(0x44, 0x44, 2));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_18, new ZoneEntry(0x44, 0x44, 8));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_19, new ZoneEntry(0x44, 0x44, 14));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_20, new ZoneEntry(0x44, 0x44, 20));
		putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_21, new ZoneEntry(0x45, 0x45, 2));
		putEntry(ConfigEntryType.ZONE_TYPE,	PanelItemType.ZONE_22, new ZoneEntry(0x45, 0x45, 8));
	}

	/**
	 * Registers the ZONE_NAME entries, not zone types. Names sit nine apart in the third value
	 * within blocks of 24, starting at 0x50, so the third value runs 0, 9, 18, 3, 12, 21, 6, 15,
	 * and the cycle repeats every three blocks. When a nine-wide run passes 24, the second value
	 * is the next block. Zone 3 starts at 18 and 18 + 9 = 27 > 24, giving (0x50, 0x51, 18). Zone 8
	 * starts at 15 and ends exactly at 24, so it stays in 0x52.
	 */
	@Override
	protected void registerZoneTypeEntries() {
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_1,  new ZoneEntry(0x50, 0x50, 0));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_2,  new ZoneEntry(0x50, 0x50, 9));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_3,  new ZoneEntry(0x50, 0x51, 18));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_4,  new ZoneEntry(0x51, 0x51, 3));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_5,  new ZoneEntry(0x51, 0x51, 12));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_6,  new ZoneEntry(0x51, 0x52, 21));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_7,  new ZoneEntry(0x52, 0x52, 6));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_8,  new ZoneEntry(0x52, 0x52, 15));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_9,  new ZoneEntry(0x53, 0x53, 0));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_10, new ZoneEntry(0x53, 0x53, 9));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_11, new ZoneEntry(0x53, 0x54, 18));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_12, new ZoneEntry(0x54, 0x54, 3));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_13, new ZoneEntry(0x54, 0x54, 12));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_14, new ZoneEntry(0x54, 0x55, 21));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_15, new ZoneEntry(0x55, 0x55, 6));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_16, new ZoneEntry(0x55, 0x55, 15));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_17, new ZoneEntry(0x56, 0x56, 0));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_18, new ZoneEntry(0x56, 0x56, 9));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_19, new ZoneEntry(0x56, 0x57, 18));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_20, new ZoneEntry(0x57, 0x57, 3));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_21, new ZoneEntry(0x57, 0x57, 12));
		putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_22, new ZoneEntry(0x57, 0x58, 21));
	}

	/**
	 * Registers PGM names and then partition names. Both use the nine-wide name layout of the zone
	 * names, in blocks 0x1C to 0x1E.
	 */
	@Override
	protected void registerPgmEntries() {
		registerPgmNames();
		registerPartitionNames();
	}

	/**
	 * PGM 3 starts at 18 and its run reaches 27, past 24, so it spans 0x1C into 0x1D. PGM 4 then
	 * continues at 3 in 0x1D, just as zone 4 follows zone 3.
	 */
	private void registerPgmNames() {
		putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_1, new ZoneEntry(0x1C, 0x1C, 0));
		putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_2, new ZoneEntry(0x1C, 0x1C, 9));
		putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_3, new ZoneEntry(0x1C, 0x1D, 18));
		putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_4, new ZoneEntry(0x1D, 0x1D, 3));
	}

	/**
	 * Only partitions A and B get a name entry, at 0 and 9 of block 0x1E.
	 */
	private void registerPartitionNames() {
		putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_A, new ZoneEntry(0x1E, 0x1E, 0));
		putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_B, new ZoneEntry(0x1E, 0x1E, 9));
	}

	/**
	 * Applies only partition names from the raw data; the map is handed straight to
	 * applyPartitionNames, and the returned collection is not used here.
	 */
	@Override
	protected void applyStationData(AlarmStation station, LinkedHashMap<Integer, byte[]> rawInfo)
			throws SQLException {
		applyPartitionNames(station.getPartitions(), rawInfo);
	}

	/**
	 * Walks the partitions in the collection's iteration order. Each name is replaced with what
	 * readName returns for the PARTITION_NAME entry of the partition's code, given its current
	 * name and the raw map, and the partition is then saved. Each partition is saved as soon as it
	 * is renamed, so an SQLException on one leaves earlier partitions saved and later ones unread.
	 * An empty collection does nothing and is returned as is.
	 */
	private Collection<Partition> applyPartitionNames(Collection<Partition> partitions, LinkedHashMap<Integer, byte[]> m)
			throws SQLException {
		for (Partition p : partitions) {
			p.setName(readName(ConfigEntryType.PARTITION_NAME,  p.getCode(), p.getName(), m));
			DatabaseHelper.getInstance().getPartitionDao().createOrUpdate(p);
		}
		return partitions;
	}

	/**
	 * Builds a fresh array on each call, so a caller may change it without affecting later calls.
	 * Five partitions are listed here, while only A and B have name entries registered above.
	 */
	@Override
	protected PanelItemType[] getDefaultPartitionCodes() {
		PanelItemType[] types = {PanelItemType.PARTITION_A, 
				PanelItemType.PARTITION_B, 
				PanelItemType.PARTITION_C, 
				PanelItemType.PARTITION_D,
				PanelItemType.PARTITION_ELECTRIFIER
				};
		return types;
	}

	/**
	 * Lists, in order, the same 22 zones that the zone tables above register, as a fresh array on
	 * each call.
	 */
	@Override
	protected PanelItemType[] getDefaultZoneCodes() {
		PanelItemType[] types = { PanelItemType.ZONE_1,  PanelItemType.ZONE_2,  PanelItemType.ZONE_3,  PanelItemType.ZONE_4, 
				PanelItemType.ZONE_5,  PanelItemType.ZONE_6,  PanelItemType.ZONE_7,  PanelItemType.ZONE_8, 
				PanelItemType.ZONE_9,  PanelItemType.ZONE_10, PanelItemType.ZONE_11, PanelItemType.ZONE_12, 
				PanelItemType.ZONE_13, PanelItemType.ZONE_14, PanelItemType.ZONE_15, PanelItemType.ZONE_16, 
				PanelItemType.ZONE_17, PanelItemType.ZONE_18, PanelItemType.ZONE_19, PanelItemType.ZONE_20,
				PanelItemType.ZONE_21, PanelItemType.ZONE_22
				};
		return types;
	}

	/**
	 * Lists the four PGMs covered by registerPgmNames, in the same order, as a fresh array on each
	 * call.
	 */
	@Override
	protected PanelItemType[] getDefaultPgmCodes() {
		PanelItemType [] types = {PanelItemType.PGM_1, PanelItemType.PGM_2, PanelItemType.PGM_3, PanelItemType.PGM_4 };
		return types;
	}

  }
