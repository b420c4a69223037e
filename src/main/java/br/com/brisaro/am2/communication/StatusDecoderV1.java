/*
 * Decodes a V1 panel status frame into the AlarmStation given to the constructor by overriding
 * PanelStatusCodec hooks with fixed byte positions and bit meanings. getZoneIndexMap pairs each
 * zone and partition with the frame index holding its state, and readAlarmEvents turns set bits in
 * bytes 40 to 43 into Problem entries through the inherited addProblem. setPgmStates and
 * setElectrifierState write decoded bits onto objects looked up through the inherited station
 * field. The remaining overrides only report offsets into the same frame, the highest being 55.
 */
package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PanelItemType;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.Problem;
import br.com.brisaro.am2.utils.ByteUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Status decoder for protocol version V1.
 *
 * Byte layout:
 * - Zone state bytes at indices 2–23
 * - Partition bytes at 35, 36, 53
 * - Status flags at bytes 40–43
 */
public class StatusDecoderV1 extends PanelStatusCodec {

    /**
     * Hands the station to the base class, which exposes it as the station field used by the PGM
     * and electrifier lookups below.
     */
    public StatusDecoderV1(AlarmStation alarmStation) {
        super(alarmStation);
    }

    /**
     * Builds a new map on every call, so callers may modify the result without affecting later
     * decodes.
     */
    @Override
    protected Map<PanelItemType, Integer> getZoneIndexMap() {
        // A LinkedHashMap keeps insertion order, so iteration yields zones 1 to 22 first, then
        // partition A, partition B and the electrifier.
        HashMap<PanelItemType, Integer> map = new LinkedHashMap<>();
        // Zone N sits at frame index N + 1; for example ZONE_10 maps to 11 and ZONE_22 to 23.
        map.put(PanelItemType.ZONE_1, 2);
        map.put(PanelItemType.ZONE_2, 3);
        map.put(PanelItemType.ZONE_3, 4);
        map.put(PanelItemType.ZONE_4, 5);
        map.put(PanelItemType.ZONE_5, 6);
        map.put(PanelItemType.ZONE_6, 7);
        map.put(PanelItemType.ZONE_7, 8);
        map.put(PanelItemType.ZONE_8, 9);
        map.put(PanelItemType.ZONE_9, 10);
        map.put(PanelItemType.ZONE_10, 11);
        map.put(PanelItemType.ZONE_11, 12);
        map.put(PanelItemType.ZONE_12, 13);
        map.put(PanelItemType.ZONE_13, 14);
        map.put(PanelItemType.ZONE_14, 15);
        map.put(PanelItemType.ZONE_15, 16);
        map.put(PanelItemType.ZONE_16, 17);
        map.put(PanelItemType.ZONE_17, 18);
        map.put(PanelItemType.ZONE_18, 19);
        map.put(PanelItemType.ZONE_19, 20);
        map.put(PanelItemType.ZONE_20, 21);
        map.put(PanelItemType.ZONE_21, 22);
        map.put(PanelItemType.ZONE_22, 23);
        // Partition entries leave the zone run: indices 24 to 34 are not mapped here, and A and B
        // take the adjacent bytes 35 and 36.
        map.put(PanelItemType.PARTITION_A, 35);
        map.put(PanelItemType.PARTITION_B, 36);
        // Index 53 lies between the length offset (52) and the check offset (54) reported below.
        map.put(PanelItemType.PARTITION_ELECTRIFIER, 53);
        return map;
    }

    /**
     * Reads data[40] to data[43] directly, so data must hold at least 44 bytes or an
     * ArrayIndexOutOfBoundsException is thrown before any problem is added.
     */
    @Override
    protected void readAlarmEvents(byte[] data) throws SQLException {
        // Each flag list is indexed 0 to 7 below, so toBitList must return at least eight entries
        // per byte.
        List<Boolean> flag1 = ByteUtils.toBitList(data[40]);
        List<Boolean> flag2 = ByteUtils.toBitList(data[41]);
        List<Boolean> flag3 = ByteUtils.toBitList(data[42]);
        List<Boolean> flag4 = ByteUtils.toBitList(data[43]);

        // Problems are added in byte order, then bit order, so the first bit checked in data[40]
        // produces the first addProblem call.
        if (flag1.get(0)) addProblem(Problem.BATTERY_REMOTE_CONTROL);
        if (flag1.get(1)) addProblem(Problem.MONITORING_WIRELESS_SENSOR);
        if (flag1.get(2)) addProblem(Problem.AUXILIARY_OUTPUT);
        if (flag1.get(3)) addProblem(Problem.TAMPER);
        if (flag1.get(4)) addProblem(Problem.DHCP);
        if (flag1.get(5)) addProblem(Problem.ETHERNET_CABLE);
        if (flag1.get(6)) addProblem(Problem.CELLPHONE_MODULE);
        if (flag1.get(7)) addProblem(Problem.SMS);

        // Byte 41 covers network links, the phone line, keyboard, buzzer, battery and AC supply.
        if (flag2.get(0)) addProblem(Problem.ETHERNET);
        if (flag2.get(1)) addProblem(Problem.GPRS);
        if (flag2.get(2)) addProblem(Problem.TELEPHONE_LINE);
        if (flag2.get(3)) addProblem(Problem.ZONE_SHORT_CIRCUIT);
        if (flag2.get(4)) addProblem(Problem.KEYBOARD);
        if (flag2.get(5)) addProblem(Problem.BUZZER);
        if (flag2.get(6)) addProblem(Problem.BATTERY);
        if (flag2.get(7)) addProblem(Problem.AC);

        if (flag3.get(0)) addProblem(Problem.BAT_SHORT_CIRCUIT__OR_REVERSED);
        if (flag3.get(1)) addProblem(Problem.DESTINATION_IP_2);
        if (flag3.get(2)) addProblem(Problem.DESTINATION_IP_1);
        if (flag3.get(3)) addProblem(Problem.SERVER_DNS);
        if (flag3.get(4)) addProblem(Problem.AC_TEC);
        flag3.get(5).booleanValue();
        if (flag3.get(6)) addProblem(Problem.PASSWORD_INVALIDATES);
        if (flag3.get(7)) addProblem(Problem.NOT_FOUND_AUTHENTICATION_WI_FI);

        // Byte 43 supplies the last eight problems, ending with MOBILE_PHONE_CHIP at bit 7.
        if (flag4.get(0)) addProblem(Problem.SSID_NOT_FOUND);
        if (flag4.get(1)) addProblem(Problem.IP_CONFLICT);
        if (flag4.get(2)) addProblem(Problem.EMAIL);
        if (flag4.get(3)) addProblem(Problem.DDNS);
        if (flag4.get(4)) addProblem(Problem.NOTIFICATION);
        if (flag4.get(5)) addProblem(Problem.ETHERNET_MODULE);
        if (flag4.get(6)) addProblem(Problem.SIGNAL_LEVEL);
        if (flag4.get(7)) addProblem(Problem.MOBILE_PHONE_CHIP);
    }

    /**
     * Splits byte 39 into two nibbles: bits 0 to 3 carry the active state of PGM 1 to 4, bits 4 to
     * 7 their enabled state.
     */
    @Override
    protected void setPgmStates(byte[] data) throws SQLException {
        List<Boolean> flag = ByteUtils.toBitList(data[39]);
        Pgm pgm1 = station.findPgm(PanelItemType.PGM_1);
        // PGM n reads active from bit n - 1 and enabled from bit n + 3; for example PGM_3 takes
        // bits 2 and 6.
        pgm1.setActive(flag.get(0));
        pgm1.setEnabled(flag.get(4));
        Pgm pgm2 = station.findPgm(PanelItemType.PGM_2);
        pgm2.setActive(flag.get(1));
        pgm2.setEnabled(flag.get(5));
        Pgm pgm3 = station.findPgm(PanelItemType.PGM_3);
        pgm3.setActive(flag.get(2));
        pgm3.setEnabled(flag.get(6));
        Pgm pgm4 = station.findPgm(PanelItemType.PGM_4);
        pgm4.setActive(flag.get(3));
        pgm4.setEnabled(flag.get(7));
    }

    /**
     * Only the first entry of the supplied flag list is read.
     */
    @Override
    protected void setElectrifierState(List<Boolean> flag) throws SQLException {
        Partition electrifier = station.findPartition(PanelItemType.PARTITION_ELECTRIFIER);
        // Ready and active are both set from flag 0, so after this call the electrifier is either
        // ready and active or neither.
        electrifier.setReady(flag.get(0));
        electrifier.setActive(flag.get(0));
    }

    // ── Block offsets ────────────────────────────────────────────────────────

    @Override protected void setActivePartitions(List<Boolean> flag) throws SQLException {}
    @Override protected int getZoneStatusOffset() { return 34; }
    @Override protected void applyPartitionFlags(List<Boolean> flag) throws SQLException {}
    @Override protected int getPartitionOffset() { return 46; }
    @Override protected void applyPartitionStatus(List<Boolean> flag) throws SQLException {}
    @Override protected int getEventOffset() { return 47; }
    @Override protected void applyStayArmFlags(List<Boolean> flag) throws SQLException {}
    @Override protected int getTamperOffset() { return 48; }
    @Override protected void setPartitionsReady(List<Boolean> flag) {}
    @Override protected int getReadyOffset() { return 49; }
    @Override protected void applyPartitionAlarms(List<Boolean> flag) throws SQLException {}
    /**
     * Arm and disarm offsets return byte rather than int; 44 and 45 fit in a byte, but values
     * above 127 would not.
     */
    @Override protected byte getArmOffset() { return 44; }
    @Override protected byte getDisarmOffset() { return 45; }
    @Override protected int getCountOffset() { return 50; }
    @Override protected int getLengthOffset() { return 52; }
    @Override protected int getCheckOffset() { return 54; }
    @Override protected int getChecksumOffset() { return 55; }

    /**
     * The three zero offsets all report index 0, the start of the frame.
     */
    @Override protected int getZeroOffsetA() { return 0; }
    @Override protected int getZeroOffsetB() { return 0; }
    @Override protected int getZeroOffsetC() { return 0; }
}
