/*
 * Fills the station configuration tables for a panel with 32 zones, four PGMs and four named
 * partitions, then copies partition names out of the passed byte arrays into the database. Each
 * register hook calls the inherited putEntry with an entry type, a panel item and a ZoneEntry of
 * three integers, so all hooks write into the one table that the base class keeps. Zone attribute
 * triples advance the third value in steps of 6 within a period of 24, and every name triple
 * advances it in steps of 9 within the same period of 24. applyStationData reads back only
 * partition names, through the inherited readName, and saves each partition through its DAO.
 */
package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.PanelItemType;
import br.com.brisaro.am2.domain.Partition;

import java.sql.SQLException;
import java.util.Collection;
import java.util.LinkedHashMap;

/**
 * Declares no fields of its own. Every entry goes in through the inherited putEntry and is read
 * back through the inherited readName, so the integers below carry only the meaning those members
 * give them.
 */
public class ZoneAttributeMapping extends AbstractStationConfigSync {

    /**
     * Registers CAN_INHIBIT for ZONE_1 to ZONE_32. For zone n the first two arguments are both 64
     * + (n - 1) / 4, and the third is 6 * ((n - 1) % 4), so four zones share each first value from
     * 64 to 71. Example: ZONE_7 gives (7 - 1) / 4 = 1, so 65, and (7 - 1) % 4 = 2, so 12.
     */
    @Override
    protected void registerStaticEntries() {
        // The same zone gets 1 under PARTITION and 2 under ZONE_TYPE, with the same first two
        // values. Adding or moving a zone therefore means editing all three tables together.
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
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_23, new ZoneEntry(69, 69, 12));
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_24, new ZoneEntry(69, 69, 18));
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_25, new ZoneEntry(70, 70, 0));
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_26, new ZoneEntry(70, 70, 6));
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_27, new ZoneEntry(70, 70, 12));
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_28, new ZoneEntry(70, 70, 18));
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_29, new ZoneEntry(71, 71, 0));
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_30, new ZoneEntry(71, 71, 6));
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_31, new ZoneEntry(71, 71, 12));
        // ZONE_32 closes the table at 71 and 18. A further zone in this pattern would start a new
        // first value of 72.
        putEntry(ConfigEntryType.CAN_INHIBIT, PanelItemType.ZONE_32, new ZoneEntry(71, 71, 18));
    }

    /**
     * Registers PARTITION for all 32 zones. It uses the same first two values as CAN_INHIBIT and a
     * third value one higher, 6 * ((n - 1) % 4) + 1. For ZONE_7 that is 65, 65, 13.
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
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_23, new ZoneEntry(69, 69, 13));
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_24, new ZoneEntry(69, 69, 19));
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_25, new ZoneEntry(70, 70, 1));
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_26, new ZoneEntry(70, 70, 7));
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_27, new ZoneEntry(70, 70, 13));
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_28, new ZoneEntry(70, 70, 19));
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_29, new ZoneEntry(71, 71, 1));
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_30, new ZoneEntry(71, 71, 7));
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_31, new ZoneEntry(71, 71, 13));
        putEntry(ConfigEntryType.PARTITION, PanelItemType.ZONE_32, new ZoneEntry(71, 71, 19));
    }

    /**
     * Registers ZONE_TYPE for all 32 zones with third value 6 * ((n - 1) % 4) + 2; for example,
     * ZONE_4 gives 64, 64, 20. The ZONE_NAME entries are registered in registerZoneTypeEntries,
     * not here.
     */
    @Override
    protected void registerZoneEntries() {
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_1, new ZoneEntry(64, 64, 2));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_2, new ZoneEntry(64, 64, 8));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_3, new ZoneEntry(64, 64, 14));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_4, new ZoneEntry(64, 64, 20));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_5, new ZoneEntry(65, 65, 2));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_6, new ZoneEntry(65, 65, 8));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_7, new ZoneEntry(65, 65, 14));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_8, new ZoneEntry(65, 65, 20));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_9, new ZoneEntry(66, 66, 2));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_10, new ZoneEntry(66, 66, 8));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_11, new ZoneEntry(66, 66, 14));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_12, new ZoneEntry(66, 66, 20));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_13, new ZoneEntry(67, 67, 2));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_14, new ZoneEntry(67, 67, 8));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_15, new ZoneEntry(67, 67, 14));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_16, new ZoneEntry(67, 67, 20));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_17, new ZoneEntry(68, 68, 2));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_18, new ZoneEntry(68, 68, 8));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_19, new ZoneEntry(68, 68, 14));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_20, new ZoneEntry(68, 68, 20));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_21, new ZoneEntry(69, 69, 2));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_22, new ZoneEntry(69, 69, 8));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_23, new ZoneEntry(69, 69, 14));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_24, new ZoneEntry(69, 69, 20));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_25, new ZoneEntry(70, 70, 2));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_26, new ZoneEntry(70, 70, 8));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_27, new ZoneEntry(70, 70, 14));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_28, new ZoneEntry(70, 70, 20));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_29, new ZoneEntry(71, 71, 2));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_30, new ZoneEntry(71, 71, 8));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_31, new ZoneEntry(71, 71, 14));
        putEntry(ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_32, new ZoneEntry(71, 71, 20));
    }

    /**
     * Registers ZONE_NAME entries. With u = 9 * (n - 1), the values are: first = 80 + u / 24,
     * third = u % 24, and second = 80 + (u + 8) / 24. So the second value is one past the first
     * exactly when third + 9 passes 24. Example: ZONE_6 gives u = 45, so first 81, third 21 and
     * second 80 + 53 / 24 = 82.
     */
    @Override
    protected void registerZoneTypeEntries() {
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_1, new ZoneEntry(80, 80, 0));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_2, new ZoneEntry(80, 80, 9));
        // Third value 18 plus 9 gives 27, which is past 24. This is the first entry whose second
        // value (81) differs from its first (80), and the same happens at every third value of 18
        // or 21.
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_3, new ZoneEntry(80, 81, 18));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_4, new ZoneEntry(81, 81, 3));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_5, new ZoneEntry(81, 81, 12));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_6, new ZoneEntry(81, 82, 21));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_7, new ZoneEntry(82, 82, 6));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_8, new ZoneEntry(82, 82, 15));
        // After eight names the count wraps: u = 72 gives third 0 and first 83. Each block of
        // eight zones therefore covers three first values, 80 to 82, then 83 to 85, and so on up
        // to 91.
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_9, new ZoneEntry(83, 83, 0));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_10, new ZoneEntry(83, 83, 9));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_11, new ZoneEntry(83, 84, 18));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_12, new ZoneEntry(84, 84, 3));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_13, new ZoneEntry(84, 84, 12));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_14, new ZoneEntry(84, 85, 21));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_15, new ZoneEntry(85, 85, 6));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_16, new ZoneEntry(85, 85, 15));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_17, new ZoneEntry(86, 86, 0));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_18, new ZoneEntry(86, 86, 9));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_19, new ZoneEntry(86, 87, 18));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_20, new ZoneEntry(87, 87, 3));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_21, new ZoneEntry(87, 87, 12));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_22, new ZoneEntry(87, 88, 21));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_23, new ZoneEntry(88, 88, 6));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_24, new ZoneEntry(88, 88, 15));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_25, new ZoneEntry(89, 89, 0));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_26, new ZoneEntry(89, 89, 9));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_27, new ZoneEntry(89, 90, 18));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_28, new ZoneEntry(90, 90, 3));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_29, new ZoneEntry(90, 90, 12));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_30, new ZoneEntry(90, 91, 21));
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_31, new ZoneEntry(91, 91, 6));
        // For the last zone name, u = 279, so first is 91, third is 15 and second is 80 + 287 / 24
        // = 91.
        putEntry(ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_32, new ZoneEntry(91, 91, 15));
    }

    /**
     * Fills this hook with two name tables, PGM names first and then partition names. Partition
     * names have no hook of their own in this class.
     */
    @Override
    protected void registerPgmEntries() {
        registerPgmNames();
        registerPartitionNames();
    }

    /**
     * Uses the same step-of-9 formula as zone names, with base 28. Here u = 9 * (n - 1) gives 0,
     * 9, 18 and 27, so PGM_4 lands on 29 with 27 % 24 = 3.
     */
    private void registerPgmNames() {
        putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_1, new ZoneEntry(28, 28, 0));
        putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_2, new ZoneEntry(28, 28, 9));
        // 18 + 9 passes 24, so PGM_3's second value rolls over to 29.
        putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_3, new ZoneEntry(28, 29, 18));
        putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_4, new ZoneEntry(29, 29, 3));
    }

    /**
     * Uses the same layout again, starting at 30, so partition names follow straight after 28 and
     * 29, the two values used by PGM names. PARTITION_D ends at 31 with 3.
     */
    private void registerPartitionNames() {
        putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_A, new ZoneEntry(30, 30, 0));
        putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_B, new ZoneEntry(30, 30, 9));
        // As with PGM_3 and ZONE_3, a third value of 18 makes this entry span two first values, 30
        // and 31.
        putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_C, new ZoneEntry(30, 31, 18));
        putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_D, new ZoneEntry(31, 31, 3));
    }

    /**
     * Applies only the partition names out of dataMapping; the zone and PGM entries registered
     * above are not read back by this method. Any SQLException raised while saving a partition
     * propagates to the caller.
     */
    @Override
    protected void applyStationData(AlarmStation station,
    		LinkedHashMap<Integer, byte[]> dataMapping)
    				throws SQLException {

    	// getPartitions must not return null, because the for-each loop in applyPartitionNames
    	// would then throw NullPointerException. An empty collection reads and saves nothing.
    	applyPartitionNames(station.getPartitions(), dataMapping);
    }

    /**
     * For each partition, it asks readName for the PARTITION_NAME entry of the partition's code,
     * passing the current name and the byte arrays. It stores the result as the new name and
     * writes the partition through the partition DAO. The same collection object is returned, with
     * its elements changed in place.
     */
    private Collection<Partition> applyPartitionNames(
    		Collection<Partition> partitions,
    		LinkedHashMap<Integer, byte[]> dataMapping) throws SQLException {

        // Each partition is saved inside the loop right after its name is set. If createOrUpdate
        // throws for one partition, the ones before it have already been handed to the DAO, and
        // the ones after it keep their old names.
        for (Partition partition : partitions) {
            // In this class only PARTITION_A to PARTITION_D get PARTITION_NAME entries. A
            // partition with any other code, such as PARTITION_ELECTRIFIER, is looked up with no
            // entry registered here, so what it ends up named depends on readName.
            partition.setName(
                    readName(
                    		ConfigEntryType.PARTITION_NAME,
                            partition.getCode(),
                            partition.getName(), dataMapping));

            // Persist
            DatabaseHelper.getInstance().getPartitionDao().createOrUpdate(partition);
        }

        return partitions;
    }

	/**
	 * Builds a new array of five codes on each call: partitions A to D plus PARTITION_ELECTRIFIER.
	 * A caller may change the array without affecting later calls.
	 */
	@Override
	protected PanelItemType[] getDefaultPartitionCodes() {
		return new PanelItemType[]{PanelItemType.PARTITION_A,
				                   PanelItemType.PARTITION_B,
				                   PanelItemType.PARTITION_C,
				                   PanelItemType.PARTITION_D,
				                   PanelItemType.PARTITION_ELECTRIFIER};
	}

	/**
	 * Builds a new array of ZONE_1 to ZONE_32 in order, matching the 32 zones that each zone
	 * register hook fills with entries.
	 */
	@Override
	protected PanelItemType[] getDefaultZoneCodes() {
		return new PanelItemType[]{PanelItemType.ZONE_1,
								   PanelItemType.ZONE_2,
								   PanelItemType.ZONE_3,
				                   PanelItemType.ZONE_4,
				                   PanelItemType.ZONE_5,
				                   PanelItemType.ZONE_6,
				                   PanelItemType.ZONE_7,
				                   PanelItemType.ZONE_8,
				                   PanelItemType.ZONE_9,
				                   PanelItemType.ZONE_10,
				                   PanelItemType.ZONE_11,
				                   PanelItemType.ZONE_12,
				                   PanelItemType.ZONE_13,
				                   PanelItemType.ZONE_14,
				                   PanelItemType.ZONE_15,
				                   PanelItemType.ZONE_16,
				                   PanelItemType.ZONE_17,
				                   PanelItemType.ZONE_18,
				                   PanelItemType.ZONE_19,
				                   PanelItemType.ZONE_20,
				                   PanelItemType.ZONE_21,
				                   PanelItemType.ZONE_22,
				                   PanelItemType.ZONE_23,
				                   PanelItemType.ZONE_24,
				                   PanelItemType.ZONE_25,
				                   PanelItemType.ZONE_26,
				                   PanelItemType.ZONE_27,
				                   PanelItemType.ZONE_28,
				                   PanelItemType.ZONE_29,
				                   PanelItemType.ZONE_30,
				                   PanelItemType.ZONE_31,
				                   PanelItemType.ZONE_32};
	}

	/**
	 * Builds a new array of the four PGM codes that registerPgmNames gives name entries, in the
	 * same order as those entries.
	 */
	@Override
	protected PanelItemType[] getDefaultPgmCodes() {
		return new PanelItemType[]{PanelItemType.PGM_1,
				                   PanelItemType.PGM_2,
				                   PanelItemType.PGM_3,
				                   PanelItemType.PGM_4};
	}
}
