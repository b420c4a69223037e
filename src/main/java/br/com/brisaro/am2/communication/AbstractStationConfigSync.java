/*
 * Turns a panel's raw memory dump into stored partitions, zones, PGMs and partition-zone links,
 * using tables that map each configuration entry to a memory location. Subclasses fill these
 * tables through the register* hooks, which the constructor runs once, in a fixed order, through
 * initialize(). saveStation then reads the memoryMap (block number to byte array) inside one DAO
 * batch. It creates defaults or refreshes names for partitions, zones and PGMs, applies inhibit
 * bits, and links zones to partitions by bit mask or by index depending on the model type. The
 * remaining station data goes to applyStationData.
 */
package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PanelItemType;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.domain.PartitionZone;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.utils.ByteUtils;
import br.com.brisaro.am2.utils.ElectrifierVersionChecker;
import br.com.brisaro.am2.utils.StationModelMapper;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Callable;

public abstract class AbstractStationConfigSync {

    /**
     * One inner map per ConfigEntryType, keyed by panel item; initializeMaps creates every inner
     * map before any register* hook runs, so putEntry and getEntry never meet a missing inner map.
     */
    private HashMap<ConfigEntryType, HashMap<PanelItemType, ZoneEntry>> configs = new HashMap<ConfigEntryType, HashMap<PanelItemType, ZoneEntry>>();

    /**
     * Calls overridable hooks from the constructor, so a subclass's own field initializers and
     * constructor body have not yet run when its register* methods execute.
     */
    public AbstractStationConfigSync() {
        initializeMaps();
        initialize();
    }

    private void initializeMaps() {
        for (ConfigEntryType entryType : ConfigEntryType.values()) {
            configs.put(entryType, new HashMap<PanelItemType, ZoneEntry>());
        }
    }

    /**
     * Registration order is static, partition, zone type, zone, PGM; an override that skips these
     * calls leaves the tables empty and every getEntry returns null.
     */
    protected void initialize() {
        registerStaticEntries();
        registerPartitionEntries();
        registerZoneTypeEntries();
        registerZoneEntries();
        registerPgmEntries();
    }

    protected abstract void registerStaticEntries();

    protected abstract void registerPartitionEntries();

    protected abstract void registerZoneEntries();

    protected abstract void registerZoneTypeEntries();

    protected abstract void registerPgmEntries();

    /**
     * Codes used to seed partitions when the station has none; each becomes a Partition named
     * after its label.
     */
    protected abstract PanelItemType[] getDefaultPartitionCodes();

    /**
     * Codes for zones created when the station has no zones; their names then come from the
     * ZONE_NAME entries.
     */
    protected abstract PanelItemType[] getDefaultZoneCodes();

    /**
     * Codes for PGMs created when the station has none; their names then come from the PGM_NAME
     * entries.
     */
    protected abstract PanelItemType[] getDefaultPgmCodes();

    /**
     * A second registration with the same type and code replaces the earlier entry.
     */
    protected void putEntry(ConfigEntryType entryType, PanelItemType code, ZoneEntry entry) {
        HashMap<PanelItemType, ZoneEntry> entries = configs.get(entryType);
        entries.put(code, entry);
    }

    /**
     * Returns the inner map itself rather than a copy, so changes a caller makes to it affect
     * later lookups.
     */
    public HashMap<PanelItemType, ZoneEntry> getEntries(ConfigEntryType entryType) {
        return configs.get(entryType);
    }

    /**
     * Null when nothing was registered for this type and code.
     */
    public ZoneEntry getEntry(ConfigEntryType entryType, PanelItemType code) {
        HashMap<PanelItemType, ZoneEntry> entries = getEntries(entryType);
        return entries.get(code);
    }

    /**
     * All DAO writes run inside callBatchTasks as one batch. The station is updated first, and
     * again after applyStationData so that changes made by the subclass are stored. The order
     * matters: partitions must exist before zones are linked to them, and zones are saved before
     * linking.
     */
    public void saveStation(final AlarmStation station, final LinkedHashMap<Integer, byte[]> memoryMap) throws SQLException {
        DatabaseHelper.getInstance().getAlarmStationDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {

                DatabaseHelper.getInstance().getAlarmStationDao().update(station);

                // Must come before the partition step, which looks partitions up by code.
                ensurePartitions(station);

                Collection<Zone> updatedZones = loadZones(station, memoryMap);
                applyInhibit(updatedZones, memoryMap);

                // Model type 1 stores partition membership as a bit mask per zone; the other types
                // store a single partition index per zone.
                if (StationModelMapper.getModelType(station) == 1) {
                    applyPartitionBits(station, updatedZones, memoryMap);
                } else {
                    applyPartitionByIndex(station, updatedZones, memoryMap);
                }

                savePgms(station, memoryMap);

                applyStationData(station, memoryMap);

                DatabaseHelper.getInstance().getAlarmStationDao().update(station);

                // Reloads each partition's zones after the links were changed in the database,
                // before zone statuses are recomputed.
                for (Partition partition : station.getPartitions()) {
                    partition.reloadZones();
                }

                station.updateZoneStatuses();

                return null;
            }
        });
    }

    /**
     * Seeds default partitions only when the station has none; otherwise it adds just the
     * electrifier partition, and only if it is missing. New partitions are only added to the
     * station's collection here.
     */
    private void ensurePartitions(AlarmStation station) throws SQLException {
        Collection<Partition> partitions = station.getPartitions();

        if (partitions.size() == 0) {
            for (PanelItemType partitionCode : getDefaultPartitionCodes()) {
                Partition partition = new Partition();
                partition.setCode(partitionCode);
                partition.setName(partitionCode.getLabel());
                partition.setAlarmStation(station);
                partitions.add(partition);
            }
        } else if (station.findPartition(PanelItemType.PARTITION_ELECTRIFIER) == null) {
            addElectrifierPartition(station);
        }
    }

    /**
     * Unlike the defaults, the electrifier partition gets no name here.
     */
    private void addElectrifierPartition(AlarmStation station) {
        Partition electrifier = new Partition();
        electrifier.setCode(PanelItemType.PARTITION_ELECTRIFIER);
        electrifier.setAlarmStation(station);
        station.getPartitions().add(electrifier);
    }

    /**
     * For a station without zones, default zones are created and then named; existing zones are
     * renamed in place. Every resulting zone is then saved with createOrUpdate.
     */
    private Collection<Zone> loadZones(AlarmStation station, LinkedHashMap<Integer, byte[]> memoryMap) throws SQLException {
        Collection<Zone> zones = station.getZones();
        Collection<Zone> postLoadZones;

        if (zones.size() == 0) {
            postLoadZones = createZones(station, zones, memoryMap);
        } else {
            postLoadZones = applyZoneNames(zones, memoryMap);
        }

        for (Zone zone : postLoadZones) {
            DatabaseHelper.getInstance().getZoneDao().createOrUpdate(zone);
        }

        return postLoadZones;
    }

    /**
     * Adds to the collection passed in, which loadZones takes from station.getZones().
     */
    private Collection<Zone> createZones(AlarmStation station, Collection<Zone> zones, LinkedHashMap<Integer, byte[]> memoryMap) {
        for (PanelItemType zoneCode : getDefaultZoneCodes()) {
            Zone z = new Zone();
            z.setCode(zoneCode);
            z.setAlarmStation(station);
            zones.add(z);
        }
        applyZoneNames(zones, memoryMap);
        return zones;
    }

    /**
     * Each zone's current name is the fallback if its memory block is absent.
     */
    private Collection<Zone> applyZoneNames(Collection<Zone> zones, LinkedHashMap<Integer, byte[]> memoryMap) {
        for (Zone z : zones) {
            z.setName(readName(ConfigEntryType.ZONE_NAME, z.getCode(), z.getName(), memoryMap));
        }
        return zones;
    }

    // Reads a 9-byte name; when it crosses the end of its memory block the rest is taken from the following block
    protected String readName(ConfigEntryType entryType, PanelItemType code, String fallback, LinkedHashMap<Integer, byte[]> memoryMap) {
        // With no entry registered, the fallback name is kept.
        ZoneEntry ze = getEntry(entryType, code);
        String name = fallback;

        if (ze != null) {
            byte[] arr = memoryMap.get(ze.getBlock());

            if (arr != null) {
                byte[] bytes;

                // Example: offset 250 in a 256-byte block gives 6 bytes here plus 3 from the start
                // of getNextBlock(); if that block is absent, only the 6 bytes are used.
                if (ze.getOffset() + 9 <= arr.length) {
                    bytes = Arrays.copyOfRange(arr, ze.getOffset(), ze.getOffset() + 9);
                } else {
                    if (memoryMap.containsKey(ze.getNextBlock()) && memoryMap.get(ze.getNextBlock()) != null) {
                        byte[] nextBlockMemory = memoryMap.get(ze.getNextBlock());
                        byte[] headBytes = Arrays.copyOfRange(arr, ze.getOffset(), arr.length);
                        byte[] tailBytes = Arrays.copyOfRange(nextBlockMemory, 0, 9 - headBytes.length);
                        bytes = new byte[headBytes.length + tailBytes.length];
                        System.arraycopy(headBytes, 0, bytes, 0, headBytes.length);
                        System.arraycopy(tailBytes, 0, bytes, headBytes.length, tailBytes.length);
                    } else {
                        bytes = Arrays.copyOfRange(arr, ze.getOffset(), arr.length);
                    }
                }
                name = ByteUtils.bytesToAscii(bytes);
            }
        }

        // A null or empty result, including a null fallback with no readable block, becomes the
        // code's label.
        if (name == null || name.isEmpty()) {
            name = code.getLabel();
        }
        return name;
    }

    /**
     * Model type 1 path. Element 0 of the PARTITION byte's bit list maps to A and element 1 to B;
     * elements 2 and 3 map to C and D only on ACTIVE_32_DUO. The zone-type byte is read from the
     * same block, at the ZONE_TYPE entry's offset.
     */
    private void applyPartitionBits(AlarmStation station, Collection<Zone> zones, LinkedHashMap<Integer, byte[]> memoryMap) throws SQLException {
        Partition partitionA = station.findPartition(PanelItemType.PARTITION_A);
        Partition partitionB = station.findPartition(PanelItemType.PARTITION_B);
        Partition partitionC = station.findPartition(PanelItemType.PARTITION_C);
        Partition partitionD = station.findPartition(PanelItemType.PARTITION_D);
        Partition electrifier = station.findPartition(PanelItemType.PARTITION_ELECTRIFIER);

        for (Zone z : zones) {
            ZoneEntry ze = getEntry(ConfigEntryType.PARTITION, z.getCode());
            ZoneEntry zt = getEntry(ConfigEntryType.ZONE_TYPE, z.getCode());
            if (ze != null) {
                byte[] memory = memoryMap.get(ze.getBlock());
                if (memory != null) {
                    List<Boolean> bits = ByteUtils.toBitList(memory[ze.getOffset()]);

                    boolean flagA = isTypeFlagA(memory, zt.getOffset());
                    boolean flagB = isTypeFlagB(memory, zt.getOffset());

                    // On versions with an electrifier, each zone is offered to the electrifier
                    // partition, and linkPartitionZone keeps the link only when flagA is set.
                    if (ElectrifierVersionChecker.isVersionWithElectrifier(station)) {
                        linkPartitionZone(electrifier, z, true, flagA, flagB);
                    }

                    linkPartitionZone(partitionA, z, bits.get(0), flagA, flagB);
                    linkPartitionZone(partitionB, z, bits.get(1), flagA, flagB);

                    if (station.getModel() == PanelModel.ACTIVE_32_DUO) {
                        linkPartitionZone(partitionC, z, bits.get(2), flagA, flagB);
                        linkPartitionZone(partitionD, z, bits.get(3), flagA, flagB);
                    }
                }
            }
        }
    }

    /**
     * For the other model types, the PARTITION byte holds one index, and the zone joins only the
     * partition numbered byte+1. Example: a byte of 2 links PARTITION_3 and unlinks 1-2 and 4-16.
     * All sixteen partitions are looked up again for each zone.
     */
    private void applyPartitionByIndex(AlarmStation station, Collection<Zone> zones, LinkedHashMap<Integer, byte[]> memoryMap) throws SQLException {
        for (Zone z : zones) {
            ZoneEntry ze = getEntry(ConfigEntryType.PARTITION, z.getCode());
            ZoneEntry zt = getEntry(ConfigEntryType.ZONE_TYPE, z.getCode());
            if (ze != null) {
                byte[] memory = memoryMap.get(ze.getBlock());
                if (memory != null) {
                    boolean flagA = isTypeFlagA(memory, zt.getOffset());
                    boolean flagB = isTypeFlagB(memory, zt.getOffset());

                    if (ElectrifierVersionChecker.isVersionWithElectrifier(station)) {
                        linkPartitionZone(station.findPartition(PanelItemType.PARTITION_ELECTRIFIER), z, true, flagA, flagB);
                    }

                    Partition partition1 = station.findPartition(PanelItemType.PARTITION_1);
                    Partition partition2 = station.findPartition(PanelItemType.PARTITION_2);
                    Partition partition3 = station.findPartition(PanelItemType.PARTITION_3);
                    Partition partition4 = station.findPartition(PanelItemType.PARTITION_4);
                    Partition partition5 = station.findPartition(PanelItemType.PARTITION_5);
                    Partition partition6 = station.findPartition(PanelItemType.PARTITION_6);
                    Partition partition7 = station.findPartition(PanelItemType.PARTITION_7);
                    Partition partition8 = station.findPartition(PanelItemType.PARTITION_8);
                    Partition partition9 = station.findPartition(PanelItemType.PARTITION_9);
                    Partition partition10 = station.findPartition(PanelItemType.PARTITION_10);
                    Partition partition11 = station.findPartition(PanelItemType.PARTITION_11);
                    Partition partition12 = station.findPartition(PanelItemType.PARTITION_12);
                    Partition partition13 = station.findPartition(PanelItemType.PARTITION_13);
                    Partition partition14 = station.findPartition(PanelItemType.PARTITION_14);
                    Partition partition15 = station.findPartition(PanelItemType.PARTITION_15);
                    Partition partition16 = station.findPartition(PanelItemType.PARTITION_16);

                    linkPartitionZone(partition1, z, memory[ze.getOffset()] == 0, flagA, flagB);
                    linkPartitionZone(partition2, z, memory[ze.getOffset()] == 1, flagA, flagB);
                    linkPartitionZone(partition3, z, memory[ze.getOffset()] == 2, flagA, flagB);
                    linkPartitionZone(partition4, z, memory[ze.getOffset()] == 3, flagA, flagB);
                    linkPartitionZone(partition5, z, memory[ze.getOffset()] == 4, flagA, flagB);
                    linkPartitionZone(partition6, z, memory[ze.getOffset()] == 5, flagA, flagB);
                    linkPartitionZone(partition7, z, memory[ze.getOffset()] == 6, flagA, flagB);
                    linkPartitionZone(partition8, z, memory[ze.getOffset()] == 7, flagA, flagB);
                    linkPartitionZone(partition9, z, memory[ze.getOffset()] == 8, flagA, flagB);
                    linkPartitionZone(partition10, z, memory[ze.getOffset()] == 9, flagA, flagB);
                    linkPartitionZone(partition11, z, memory[ze.getOffset()] == 10, flagA, flagB);
                    linkPartitionZone(partition12, z, memory[ze.getOffset()] == 11, flagA, flagB);
                    linkPartitionZone(partition13, z, memory[ze.getOffset()] == 12, flagA, flagB);
                    linkPartitionZone(partition14, z, memory[ze.getOffset()] == 13, flagA, flagB);
                    linkPartitionZone(partition15, z, memory[ze.getOffset()] == 14, flagA, flagB);
                    linkPartitionZone(partition16, z, memory[ze.getOffset()] == 15, flagA, flagB);
                }
            }
        }
    }

    /**
     * True when the zone-type byte is 0x17; such zones are linked only to the electrifier
     * partition.
     */
    private boolean isTypeFlagA(byte[] memory, int zoneTypeIndex) {
        return memory[zoneTypeIndex] == 0x17;
    }

    /**
     * True when the zone-type byte is 0x18; such zones are removed from every non-electrifier
     * partition.
     */
    private boolean isTypeFlagB(byte[] memory, int zoneTypeIndex) {
        return memory[zoneTypeIndex] == 0x18;
    }

    /**
     * For the electrifier partition, the link exists exactly when flagA is set, whatever the value
     * of should. For other partitions, a link is created when should is true and neither flag is
     * set. It is deleted when it exists and should is false, or when either flag is set. An
     * existing link with should true and no flags is left as it is.
     */
    private void linkPartitionZone(final Partition partition, final Zone zone, boolean should, boolean flagA, boolean flagB) throws SQLException {
        PartitionZone partitionZone = DatabaseHelper.getInstance().getPartitionZoneDao().findByPartitionAndZone(partition, zone);

        if (partition.getCode() == PanelItemType.PARTITION_ELECTRIFIER) {
            if (flagA) {
                if (partitionZone == null) {
                    partitionZone = new PartitionZone(partition, zone);
                    DatabaseHelper.getInstance().getPartitionZoneDao().create(partitionZone);
                } else {
                    DatabaseHelper.getInstance().getPartitionZoneDao().update(partitionZone);
                }
            } else {
                DatabaseHelper.getInstance().getPartitionZoneDao().delete(partitionZone);
            }
        } else if (should && partitionZone == null && !flagA && !flagB) {
            partitionZone = new PartitionZone(partition, zone);
            DatabaseHelper.getInstance().getPartitionZoneDao().create(partitionZone);
        } else if ((!should && partitionZone != null) || flagA || flagB) {
            DatabaseHelper.getInstance().getPartitionZoneDao().delete(partitionZone);
        }
    }

    /**
     * Element 0 of the CAN_INHIBIT byte's bit list sets allowInhibit, and each zone with a
     * readable block is saved at once.
     */
    private void applyInhibit(Collection<Zone> zones, LinkedHashMap<Integer, byte[]> memoryMap) throws SQLException {
        for (Zone z : zones) {

            ZoneEntry ze = getEntry(ConfigEntryType.CAN_INHIBIT, z.getCode());
            if (ze != null) {
                byte[] arr = memoryMap.get(ze.getBlock());

                if (arr != null) {
                    List<Boolean> bits = ByteUtils.toBitList(arr[ze.getOffset()]);

                    z.setAllowInhibit(bits.get(0));

                    DatabaseHelper.getInstance().getZoneDao().update(z);
                }
            }
        }
    }

    /**
     * Follows the same pattern as zones: seed defaults for an empty station or rename existing
     * PGMs, then save each with createOrUpdate.
     */
    private void savePgms(AlarmStation station, LinkedHashMap<Integer, byte[]> memoryMap) throws SQLException {
        Collection<Pgm> pgms = station.getPgms();
        Collection<Pgm> loadedPgms;

        if (pgms.size() == 0) {
            loadedPgms = createPgms(station, pgms, memoryMap);
        } else {
            loadedPgms = applyPgmNames(pgms, memoryMap);
        }

        for (Pgm pgm : loadedPgms) {
            DatabaseHelper.getInstance().getPgmDao().createOrUpdate(pgm);
        }
    }

    /**
     * The label is set first so it serves as the fallback passed to readName.
     */
    private Collection<Pgm> createPgms(AlarmStation station, Collection<Pgm> pgms, LinkedHashMap<Integer, byte[]> memoryMap) {
        for (PanelItemType pgmCode : getDefaultPgmCodes()) {
            Pgm p = new Pgm();
            p.setCode(pgmCode);
            p.setName(pgmCode.getLabel());
            p.setAlarmStation(station);
            pgms.add(p);
        }
        applyPgmNames(pgms, memoryMap);

        return pgms;
    }

    private Collection<Pgm> applyPgmNames(Collection<Pgm> pgms, LinkedHashMap<Integer, byte[]> memoryMap) {
        for (Pgm p : pgms) {
            p.setName(readName(ConfigEntryType.PGM_NAME, p.getCode(), p.getName(), memoryMap));
        }
        return pgms;
    }

    /**
     * Runs inside the same batch after PGMs are saved; the station is updated again afterwards.
     */
    protected abstract void applyStationData(AlarmStation station, LinkedHashMap<Integer, byte[]> memoryMap) throws SQLException;

}
