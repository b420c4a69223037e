/*
 * Maps the fixed byte layout of one panel status response onto the station by overriding the
 * position and bit hooks of PanelStatusCodec. The zone index map and the offset getters give byte
 * positions. The bit-list methods set armed, disarmed, stay-armed, force-armed, ready and active
 * flags for partitions C and D only. PGM 1 to 4 come from byte 39, bytes 40 to 43 add problems,
 * and bit 0 of the given list drives the electrifier. Each method uses the results of
 * findPartition and findPgm without a null check, so the station must already hold these items.
 */
package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.PanelItemType;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.Problem;
import br.com.brisaro.am2.utils.ByteUtils;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StationPartitionReader extends PanelStatusCodec {

    public StationPartitionReader(AlarmStation station) {
        super(station);
    }

    /**
     * Zone N sits at byte N+1, so zones 1 to 32 fill bytes 2 to 33. Byte 34 is the zone status
     * offset, and 35 to 38 hold partitions A to D. Bytes 39 to 50 and 52 are used by the PGM,
     * problem and offset fields, and the electrifier is at 53. LinkedHashMap keeps this insertion
     * order for anyone iterating it.
     */
    @Override
    protected Map<PanelItemType, Integer> getZoneIndexMap() {
        Map<PanelItemType, Integer> zoneIndexes = new LinkedHashMap<>();
        zoneIndexes.put(PanelItemType.ZONE_1, 2);
        zoneIndexes.put(PanelItemType.ZONE_2, 3);
        zoneIndexes.put(PanelItemType.ZONE_3, 4);
        zoneIndexes.put(PanelItemType.ZONE_4, 5);
        zoneIndexes.put(PanelItemType.ZONE_5, 6);
        zoneIndexes.put(PanelItemType.ZONE_6, 7);
        zoneIndexes.put(PanelItemType.ZONE_7, 8);
        zoneIndexes.put(PanelItemType.ZONE_8, 9);
        zoneIndexes.put(PanelItemType.ZONE_9, 10);
        zoneIndexes.put(PanelItemType.ZONE_10, 11);
        zoneIndexes.put(PanelItemType.ZONE_11, 12);
        zoneIndexes.put(PanelItemType.ZONE_12, 13);
        zoneIndexes.put(PanelItemType.ZONE_13, 14);
        zoneIndexes.put(PanelItemType.ZONE_14, 15);
        zoneIndexes.put(PanelItemType.ZONE_15, 16);
        zoneIndexes.put(PanelItemType.ZONE_16, 17);
        zoneIndexes.put(PanelItemType.ZONE_17, 18);
        zoneIndexes.put(PanelItemType.ZONE_18, 19);
        zoneIndexes.put(PanelItemType.ZONE_19, 20);
        zoneIndexes.put(PanelItemType.ZONE_20, 21);
        zoneIndexes.put(PanelItemType.ZONE_21, 22);
        zoneIndexes.put(PanelItemType.ZONE_22, 23);
        zoneIndexes.put(PanelItemType.ZONE_23, 24);
        zoneIndexes.put(PanelItemType.ZONE_24, 25);
        zoneIndexes.put(PanelItemType.ZONE_25, 26);
        zoneIndexes.put(PanelItemType.ZONE_26, 27);
        zoneIndexes.put(PanelItemType.ZONE_27, 28);
        zoneIndexes.put(PanelItemType.ZONE_28, 29);
        zoneIndexes.put(PanelItemType.ZONE_29, 30);
        zoneIndexes.put(PanelItemType.ZONE_30, 31);
        zoneIndexes.put(PanelItemType.ZONE_31, 32);
        zoneIndexes.put(PanelItemType.ZONE_32, 33);

        zoneIndexes.put(PanelItemType.PARTITION_A, 35);
        zoneIndexes.put(PanelItemType.PARTITION_B, 36);
        zoneIndexes.put(PanelItemType.PARTITION_C, 37);
        zoneIndexes.put(PanelItemType.PARTITION_D, 38);

        zoneIndexes.put(PanelItemType.PARTITION_ELECTRIFIER, 53);
        return zoneIndexes;
    }

    /**
     * Only bits 2 and 3 are read, for C and D; partitions A and B are not touched here.
     */
    @Override
    protected void setActivePartitions(List<Boolean> bitList) throws SQLException {
        Partition partitionC = station.findPartition(PanelItemType.PARTITION_C);
        partitionC.setActive(bitList.get(2));
        Partition partitionD = station.findPartition(PanelItemType.PARTITION_D);
        partitionD.setActive(bitList.get(3));
    }

    /**
     * Needs a response of at least 44 bytes. Each set bit adds one Problem, so a call makes at
     * most 31 addProblem calls; bit 5 of the third byte is the only one without a Problem.
     */
    @Override
    protected void readAlarmEvents(byte[] response) throws SQLException {
        List<Boolean> bitListAlarmEventOne = ByteUtils.toBitList(response[40]);
        List<Boolean> bitListAlarmEventTwo = ByteUtils.toBitList(response[41]);
        List<Boolean> bitListAlarmEventThree = ByteUtils.toBitList(response[42]);
        List<Boolean> bitListAlarmEventFour = ByteUtils.toBitList(response[43]);

        if (bitListAlarmEventOne.get(0))
            addProblem(Problem.BATTERY_REMOTE_CONTROL);

        if (bitListAlarmEventOne.get(1))
            addProblem(Problem.MONITORING_WIRELESS_SENSOR);

        if (bitListAlarmEventOne.get(2))
            addProblem(Problem.AUXILIARY_OUTPUT);

        if (bitListAlarmEventOne.get(3))
            addProblem(Problem.TAMPER);

        if (bitListAlarmEventOne.get(4))
            addProblem(Problem.DHCP);

        if (bitListAlarmEventOne.get(5))
            addProblem(Problem.ETHERNET_CABLE);

        if (bitListAlarmEventOne.get(6))
            addProblem(Problem.CELLPHONE_MODULE);

        if (bitListAlarmEventOne.get(7))
            addProblem(Problem.SMS);

        if (bitListAlarmEventTwo.get(0))
            addProblem(Problem.ETHERNET);

        if (bitListAlarmEventTwo.get(1))
            addProblem(Problem.GPRS);

        if (bitListAlarmEventTwo.get(2))
            addProblem(Problem.TELEPHONE_LINE);

        if (bitListAlarmEventTwo.get(3))
            addProblem(Problem.ZONE_SHORT_CIRCUIT);

        if (bitListAlarmEventTwo.get(4))
            addProblem(Problem.KEYBOARD);

        if (bitListAlarmEventTwo.get(5))
            addProblem(Problem.BUZZER);

        if (bitListAlarmEventTwo.get(6))
            addProblem(Problem.BATTERY);

        if (bitListAlarmEventTwo.get(7))
            addProblem(Problem.AC);

        if (bitListAlarmEventThree.get(0))
            addProblem(Problem.BAT_SHORT_CIRCUIT__OR_REVERSED);

        if (bitListAlarmEventThree.get(1))
            addProblem(Problem.DESTINATION_IP_2);

        if (bitListAlarmEventThree.get(2))
            addProblem(Problem.DESTINATION_IP_1);

        if (bitListAlarmEventThree.get(3))
            addProblem(Problem.SERVER_DNS);

        if (bitListAlarmEventThree.get(4))
            addProblem(Problem.AC_TEC);

        // bit 5 of the third byte is read but not reported
        bitListAlarmEventThree.get(5);

        if (bitListAlarmEventThree.get(6))
            addProblem(Problem.PASSWORD_INVALIDATES);

        if (bitListAlarmEventThree.get(7))
            addProblem(Problem.NOT_FOUND_AUTHENTICATION_WI_FI);

        if (bitListAlarmEventFour.get(0))
            addProblem(Problem.SSID_NOT_FOUND);

        if (bitListAlarmEventFour.get(1))
            addProblem(Problem.IP_CONFLICT);

        if (bitListAlarmEventFour.get(2))
            addProblem(Problem.EMAIL);

        if (bitListAlarmEventFour.get(3))
            addProblem(Problem.DDNS);

        if (bitListAlarmEventFour.get(4))
            addProblem(Problem.NOTIFICATION);

        if (bitListAlarmEventFour.get(5))
            addProblem(Problem.ETHERNET_MODULE);

        if (bitListAlarmEventFour.get(6))
            addProblem(Problem.SIGNAL_LEVEL);

        if (bitListAlarmEventFour.get(7))
            addProblem(Problem.MOBILE_PHONE_CHIP);
    }

    /**
     * Armed flags for C and D come from bits 2 and 3, the same positions setActivePartitions and
     * setPartitionsReady read.
     */
    @Override
    protected void applyPartitionFlags(List<Boolean> bitList) throws SQLException {
        Partition partitionC = station.findPartition(PanelItemType.PARTITION_C);
        if (bitList.get(2))
            addArmedPartition(partitionC);

        Partition partitionD = station.findPartition(PanelItemType.PARTITION_D);
        if (bitList.get(3))
            addArmedPartition(partitionD);
    }

    /**
     * Byte 39 packs four PGMs: bit i sets PGM i+1 active and bit i+4 sets it enabled, so bits 0
     * and 4 together mean PGM 1 is both active and enabled.
     */
    @Override
    protected void setPgmStates(byte[] response) throws SQLException {
        List<Boolean> result = ByteUtils.toBitList(response[39]);

        final Pgm pgmOne = station.findPgm(PanelItemType.PGM_1);
        pgmOne.setActive(result.get(0));
        pgmOne.setEnabled(result.get(4));

        final Pgm pgmTwo = station.findPgm(PanelItemType.PGM_2);
        pgmTwo.setActive(result.get(1));
        pgmTwo.setEnabled(result.get(5));

        final Pgm pgmThree = station.findPgm(PanelItemType.PGM_3);
        pgmThree.setActive(result.get(2));
        pgmThree.setEnabled(result.get(6));

        final Pgm pgmFour = station.findPgm(PanelItemType.PGM_4);
        pgmFour.setActive(result.get(3));
        pgmFour.setEnabled(result.get(7));
    }

    /**
     * Disarmed state uses bits 2 and 3 of the given list, matching the armed bits in
     * applyPartitionFlags.
     */
    @Override
    protected void applyPartitionStatus(List<Boolean> bitList) throws SQLException {
        Partition partitionC = station.findPartition(PanelItemType.PARTITION_C);
        if (bitList.get(2))
            addDisarmedPartition(partitionC);

        Partition partitionD = station.findPartition(PanelItemType.PARTITION_D);
        if (bitList.get(3))
            addDisarmedPartition(partitionD);
    }

    /**
     * Stay-armed state uses the upper bits 6 and 7 for C and D, not bits 2 and 3.
     */
    @Override
    protected void applyStayArmFlags(List<Boolean> bitList) throws SQLException {
        Partition partitionC = station.findPartition(PanelItemType.PARTITION_C);
        if (bitList.get(6))
            addStayArmedPartition(partitionC);

        Partition partitionD = station.findPartition(PanelItemType.PARTITION_D);
        if (bitList.get(7))
            addStayArmedPartition(partitionD);
    }

    /**
     * Unlike the other flag methods, this one writes ready directly on the partitions and declares
     * no SQLException.
     */
    @Override
    protected void setPartitionsReady(List<Boolean> bitList) {
        station.findPartition(PanelItemType.PARTITION_C).setReady(bitList.get(2));
        station.findPartition(PanelItemType.PARTITION_D).setReady(bitList.get(3));
    }

    /**
     * Bits 6 and 7 add C and D as force-armed partitions through addForceArmedPartition.
     */
    @Override
    protected void applyPartitionAlarms(List<Boolean> bitList) throws SQLException {
        Partition partitionC = station.findPartition(PanelItemType.PARTITION_C);
        if (bitList.get(6))
            addForceArmedPartition(partitionC);

        Partition partitionD = station.findPartition(PanelItemType.PARTITION_D);
        if (bitList.get(7))
            addForceArmedPartition(partitionD);
    }

    /**
     * A single bit, bit 0, sets both ready and active on the electrifier partition, so the two
     * flags always match after this call.
     */
    @Override
    protected void setElectrifierState(List<Boolean> bitList) throws SQLException {
        Partition electrifierPartition = station.findPartition(PanelItemType.PARTITION_ELECTRIFIER);
        Boolean electrifierStatus = bitList.get(0);
        electrifierPartition.setReady(electrifierStatus);
        electrifierPartition.setActive(electrifierStatus);
    }

    /**
     * Fixed positions in the status frame run from zone status at 34 through arm 44, disarm 45 and
     * partition 46 to the check byte 54 and checksum 55, so a frame must hold at least 56 bytes to
     * be read at every offset.
     */
    @Override protected int getZoneStatusOffset() { return 34; }
    @Override protected int getPartitionOffset() { return 46; }
    @Override protected int getEventOffset() { return 47; }
    @Override protected int getTamperOffset() { return 48; }
    @Override protected int getReadyOffset() { return 49; }
    /**
     * The byte return type holds 44 and 45 without overflow, since a byte reaches 127.
     */
    @Override protected byte getArmOffset() { return 44; }
    @Override protected byte getDisarmOffset() { return 45; }
    @Override protected int getCountOffset() { return 50; }
    @Override protected int getLengthOffset() { return 52; }
    @Override protected int getCheckOffset() { return 54; }
    @Override protected int getChecksumOffset() { return 55; }

    // these offsets are zero for this status format
    @Override protected int getZeroOffsetA() { return 0; }
    @Override protected int getZeroOffsetB() { return 0; }
    @Override protected int getZeroOffsetC() { return 0; }
}
