/*
 * Decodes a panel status frame for one AlarmStation by filling in PanelStatusCodec's hooks: a
 * table from zones and partitions to frame bytes, fixed offsets, and two decoders that act
 * directly on the frame. readAlarmEvents turns the four flag bytes 79 to 82 into Problem entries
 * through addProblem, and setPgmStates writes active and enabled flags onto the station's first
 * four PGMs. The partition, stay-arm, ready, alarm and electrifier hooks are left empty, so flags
 * passed to them change nothing here.
 */
package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.PanelItemType;
import br.com.brisaro.am2.domain.Problem;
import br.com.brisaro.am2.utils.ByteUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * getZoneIndexMap builds a new map on every call, so a caller may change the returned map without
 * affecting later calls.
 */
public class StatusFrame extends PanelStatusCodec {

    public StatusFrame(AlarmStation station) {
        super(station);
    }

    /**
     * Zones are packed two per byte from 29, so zone n sits at byte 29 + (n - 1) / 2 in integer
     * division: zones 1 and 2 share byte 29, zone 98 gives 29 + 48 = 77, and zone 99 alone takes
     * byte 78.
     */
    @Override
    protected Map<PanelItemType, Integer> getZoneIndexMap() {
        // The LinkedHashMap keeps insertion order, so iterating the result visits zones 1 to 99,
        // then partitions 1 to 16, then the electrifier; a plain HashMap would not keep that
        // order.
        HashMap<PanelItemType, Integer> map = new LinkedHashMap<PanelItemType, Integer>();

        map.put(PanelItemType.ZONE_1, 29);
        map.put(PanelItemType.ZONE_2, 29);
        map.put(PanelItemType.ZONE_3, 30);
        map.put(PanelItemType.ZONE_4, 30);
        map.put(PanelItemType.ZONE_5, 31);
        map.put(PanelItemType.ZONE_6, 31);
        map.put(PanelItemType.ZONE_7, 32);
        map.put(PanelItemType.ZONE_8, 32);
        map.put(PanelItemType.ZONE_9, 33);
        map.put(PanelItemType.ZONE_10, 33);
        map.put(PanelItemType.ZONE_11, 34);
        map.put(PanelItemType.ZONE_12, 34);
        map.put(PanelItemType.ZONE_13, 35);
        map.put(PanelItemType.ZONE_14, 35);
        map.put(PanelItemType.ZONE_15, 36);
        map.put(PanelItemType.ZONE_16, 36);
        map.put(PanelItemType.ZONE_17, 37);
        map.put(PanelItemType.ZONE_18, 37);
        map.put(PanelItemType.ZONE_19, 38);
        map.put(PanelItemType.ZONE_20, 38);
        map.put(PanelItemType.ZONE_21, 39);
        map.put(PanelItemType.ZONE_22, 39);
        map.put(PanelItemType.ZONE_23, 40);
        map.put(PanelItemType.ZONE_24, 40);
        map.put(PanelItemType.ZONE_25, 41);
        map.put(PanelItemType.ZONE_26, 41);
        map.put(PanelItemType.ZONE_27, 42);
        map.put(PanelItemType.ZONE_28, 42);
        map.put(PanelItemType.ZONE_29, 43);
        map.put(PanelItemType.ZONE_30, 43);
        map.put(PanelItemType.ZONE_31, 44);
        map.put(PanelItemType.ZONE_32, 44);
        map.put(PanelItemType.ZONE_33, 45);
        map.put(PanelItemType.ZONE_34, 45);
        map.put(PanelItemType.ZONE_35, 46);
        map.put(PanelItemType.ZONE_36, 46);
        map.put(PanelItemType.ZONE_37, 47);
        map.put(PanelItemType.ZONE_38, 47);
        map.put(PanelItemType.ZONE_39, 48);
        map.put(PanelItemType.ZONE_40, 48);
        map.put(PanelItemType.ZONE_41, 49);
        map.put(PanelItemType.ZONE_42, 49);
        map.put(PanelItemType.ZONE_43, 50);
        map.put(PanelItemType.ZONE_44, 50);
        map.put(PanelItemType.ZONE_45, 51);
        map.put(PanelItemType.ZONE_46, 51);
        map.put(PanelItemType.ZONE_47, 52);
        map.put(PanelItemType.ZONE_48, 52);
        map.put(PanelItemType.ZONE_49, 53);
        map.put(PanelItemType.ZONE_50, 53);
        map.put(PanelItemType.ZONE_51, 54);
        map.put(PanelItemType.ZONE_52, 54);
        map.put(PanelItemType.ZONE_53, 55);
        map.put(PanelItemType.ZONE_54, 55);
        map.put(PanelItemType.ZONE_55, 56);
        map.put(PanelItemType.ZONE_56, 56);
        map.put(PanelItemType.ZONE_57, 57);
        map.put(PanelItemType.ZONE_58, 57);
        map.put(PanelItemType.ZONE_59, 58);
        map.put(PanelItemType.ZONE_60, 58);
        map.put(PanelItemType.ZONE_61, 59);
        map.put(PanelItemType.ZONE_62, 59);
        map.put(PanelItemType.ZONE_63, 60);
        map.put(PanelItemType.ZONE_64, 60);
        map.put(PanelItemType.ZONE_65, 61);
        map.put(PanelItemType.ZONE_66, 61);
        map.put(PanelItemType.ZONE_67, 62);
        map.put(PanelItemType.ZONE_68, 62);
        map.put(PanelItemType.ZONE_69, 63);
        map.put(PanelItemType.ZONE_70, 63);
        map.put(PanelItemType.ZONE_71, 64);
        map.put(PanelItemType.ZONE_72, 64);
        map.put(PanelItemType.ZONE_73, 65);
        map.put(PanelItemType.ZONE_74, 65);
        map.put(PanelItemType.ZONE_75, 66);
        map.put(PanelItemType.ZONE_76, 66);
        map.put(PanelItemType.ZONE_77, 67);
        map.put(PanelItemType.ZONE_78, 67);
        map.put(PanelItemType.ZONE_79, 68);
        map.put(PanelItemType.ZONE_80, 68);
        map.put(PanelItemType.ZONE_81, 69);
        map.put(PanelItemType.ZONE_82, 69);
        map.put(PanelItemType.ZONE_83, 70);
        map.put(PanelItemType.ZONE_84, 70);
        map.put(PanelItemType.ZONE_85, 71);
        map.put(PanelItemType.ZONE_86, 71);
        map.put(PanelItemType.ZONE_87, 72);
        map.put(PanelItemType.ZONE_88, 72);
        map.put(PanelItemType.ZONE_89, 73);
        map.put(PanelItemType.ZONE_90, 73);
        map.put(PanelItemType.ZONE_91, 74);
        map.put(PanelItemType.ZONE_92, 74);
        map.put(PanelItemType.ZONE_93, 75);
        map.put(PanelItemType.ZONE_94, 75);
        map.put(PanelItemType.ZONE_95, 76);
        map.put(PanelItemType.ZONE_96, 76);
        map.put(PanelItemType.ZONE_97, 77);
        map.put(PanelItemType.ZONE_98, 77);
        map.put(PanelItemType.ZONE_99, 78);

        // Partition n sits at byte 11 + n (partition 1 at 12, partition 16 at 27), and the
        // electrifier follows at 28, so together with the zones the table covers bytes 12 to 78
        // without a gap.
        map.put(PanelItemType.PARTITION_1, 12);
        map.put(PanelItemType.PARTITION_2, 13);
        map.put(PanelItemType.PARTITION_3, 14);
        map.put(PanelItemType.PARTITION_4, 15);
        map.put(PanelItemType.PARTITION_5, 16);
        map.put(PanelItemType.PARTITION_6, 17);
        map.put(PanelItemType.PARTITION_7, 18);
        map.put(PanelItemType.PARTITION_8, 19);
        map.put(PanelItemType.PARTITION_9, 20);
        map.put(PanelItemType.PARTITION_10, 21);
        map.put(PanelItemType.PARTITION_11, 22);
        map.put(PanelItemType.PARTITION_12, 23);
        map.put(PanelItemType.PARTITION_13, 24);
        map.put(PanelItemType.PARTITION_14, 25);
        map.put(PanelItemType.PARTITION_15, 26);
        map.put(PanelItemType.PARTITION_16, 27);

        map.put(PanelItemType.PARTITION_ELECTRIFIER, 28);

        return map;
    }

    /**
     * Reads bytes 79 to 82, so the frame must hold at least 83 bytes, or an
     * ArrayIndexOutOfBoundsException is thrown before any problem is added. Each flag is tested on
     * its own, so one frame can add many problems. Every set flag except index 4 of byte 81 adds
     * exactly one.
     */
    @Override
    protected void readAlarmEvents(byte[] frame) throws SQLException {
        List<Boolean> flags1 = ByteUtils.toBitList(frame[79]);
        List<Boolean> flags2 = ByteUtils.toBitList(frame[80]);
        List<Boolean> flags3 = ByteUtils.toBitList(frame[81]);
        List<Boolean> flags4 = ByteUtils.toBitList(frame[82]);

        // Indexes 0 to 7 are used as ByteUtils.toBitList returns them, and index 7 is read from
        // every byte, so each list must hold at least eight entries.
        if (flags1.get(0)) {
            addProblem(Problem.BATTERY_REMOTE_CONTROL);
        }

        if (flags1.get(1)) {
            addProblem(Problem.MONITORING_WIRELESS_SENSOR);
        }

        if (flags1.get(2)) {
            addProblem(Problem.AUXILIARY_OUTPUT);
        }

        if (flags1.get(3)) {
            addProblem(Problem.TAMPER);
        }

        if (flags1.get(4)) {
            addProblem(Problem.DHCP);
        }

        if (flags1.get(5)) {
            addProblem(Problem.ETHERNET_CABLE);
        }

        if (flags1.get(6)) {
            addProblem(Problem.CELLPHONE_MODULE);
        }

        if (flags1.get(7)) {
            addProblem(Problem.SMS);
        }

        if (flags2.get(0)) {
            addProblem(Problem.ETHERNET);
        }

        if (flags2.get(1)) {
            addProblem(Problem.GPRS);
        }

        if (flags2.get(2)) {
            addProblem(Problem.TELEPHONE_LINE);
        }

        if (flags2.get(3)) {
            addProblem(Problem.ZONE_SHORT_CIRCUIT);
        }

        if (flags2.get(4)) {
            addProblem(Problem.KEYBOARD);
        }

        if (flags2.get(5)) {
            addProblem(Problem.BUZZER);
        }

        if (flags2.get(6)) {
            addProblem(Problem.BATTERY);
        }

        if (flags2.get(7)) {
            addProblem(Problem.AC);
        }

        if (flags3.get(0)) {
            addProblem(Problem.BAT_SHORT_CIRCUIT__OR_REVERSED);
        }

        if (flags3.get(1)) {
            addProblem(Problem.DESTINATION_IP_2);
        }

        if (flags3.get(2)) {
            addProblem(Problem.DESTINATION_IP_1);
        }

        if (flags3.get(3)) {
            addProblem(Problem.SERVER_DNS);
        }

        // bit 4 is read but not mapped to a problem
        flags3.get(4).booleanValue();

        if (flags3.get(5)) {
            addProblem(Problem.BUZZER_BUS);
        }

        if (flags3.get(6)) {
            addProblem(Problem.PASSWORD_INVALIDATES);
        }

        if (flags3.get(7)) {
            addProblem(Problem.NOT_FOUND_AUTHENTICATION_WI_FI);
        }

        if (flags4.get(0)) {
            addProblem(Problem.SSID_NOT_FOUND);
        }

        if (flags4.get(1)) {
            addProblem(Problem.IP_CONFLICT);
        }

        if (flags4.get(2)) {
            addProblem(Problem.BUS);
        }

        if (flags4.get(3)) {
            addProblem(Problem.DDNS);
        }

        if (flags4.get(4)) {
            addProblem(Problem.NOTIFICATION);
        }

        if (flags4.get(5)) {
            addProblem(Problem.ETHERNET_MODULE);
        }

        if (flags4.get(6)) {
            addProblem(Problem.SIGNAL_LEVEL);
        }

        if (flags4.get(7)) {
            addProblem(Problem.MOBILE_PHONE_CHIP);
        }
    }

    /**
     * Index n - 1 of each byte drives PGM n, so only indexes 0 to 3 are used and 4 to 7 are
     * ignored. PGM_1 to PGM_4 must already exist on the station, since each findPgm result is used
     * without a check. The frame must also reach byte 85.
     */
    @Override
    protected void setPgmStates(byte[] frame) throws SQLException {
        // Active state always comes from the fixed byte 11, while enabled state comes from
        // getZeroOffsetB (85 here), the byte the user-profile reader also takes for PGM access.
        List<Boolean> states = ByteUtils.toBitList(frame[11]);
        List<Boolean> programmings = ByteUtils.toBitList(frame[getZeroOffsetB()]);

        Pgm pgm1 = station.findPgm(PanelItemType.PGM_1);
        pgm1.setActive(states.get(0));
        pgm1.setEnabled(programmings.get(0));

        Pgm pgm2 = station.findPgm(PanelItemType.PGM_2);
        pgm2.setActive(states.get(1));
        pgm2.setEnabled(programmings.get(1));

        Pgm pgm3 = station.findPgm(PanelItemType.PGM_3);
        pgm3.setActive(states.get(2));
        pgm3.setEnabled(programmings.get(2));

        Pgm pgm4 = station.findPgm(PanelItemType.PGM_4);
        pgm4.setActive(states.get(3));
        pgm4.setEnabled(programmings.get(3));
    }

    /**
     * Left empty, like applyPartitionFlags, applyPartitionStatus, applyStayArmFlags,
     * setPartitionsReady, applyPartitionAlarms and setElectrifierState, so any flags the caller
     * passes to these methods are discarded here.
     */
    @Override
    protected void setActivePartitions(List<Boolean> flags) throws SQLException {
    }

    @Override
    protected int getZoneStatusOffset() {
        return 34;
    }

    @Override
    protected void applyPartitionFlags(List<Boolean> flags) throws SQLException {
    }

    @Override
    protected int getPartitionOffset() {
        return 0;
    }

    @Override
    protected void applyPartitionStatus(List<Boolean> flags) throws SQLException {
    }

    @Override
    protected int getEventOffset() {
        return 0;
    }

    @Override
    protected void applyStayArmFlags(List<Boolean> flags) throws SQLException {
    }

    @Override
    protected int getTamperOffset() {
        return 0;
    }

    @Override
    protected void setPartitionsReady(List<Boolean> flags) {
    }

    @Override
    protected int getReadyOffset() {
        return 0;
    }

    @Override
    protected void applyPartitionAlarms(List<Boolean> flags) throws SQLException {
    }

    /**
     * The arm and disarm offsets are declared as byte, unlike the int offsets elsewhere in this
     * class, so their values must stay within -128 to 127.
     */
    @Override
    protected byte getArmOffset() {
        return 2;
    }

    @Override
    protected void setElectrifierState(List<Boolean> flags) throws SQLException {
    }

    @Override
    protected byte getDisarmOffset() {
        return 3;
    }

    @Override
    protected int getCountOffset() {
        return 50;
    }

    @Override
    protected int getLengthOffset() {
        return 52;
    }

    @Override
    protected int getCheckOffset() {
        return 0;
    }

    /**
     * After the alarm flags at 79–82: the 13 bypass bytes from 84 (C), the PGM byte at 85 (B) and
     * the 16 per-partition bytes at 86–101 (A). Byte 83 is never read by this class.
     */
    @Override
    protected int getZeroOffsetC() {
        return 84;
    }

    @Override
    protected int getZeroOffsetA() {
        return 86;
    }

    /**
     * Shared with setPgmStates, which reads the PGM enabled flags from this byte, so moving it
     * changes both users.
     */
    @Override
    protected int getZeroOffsetB() {
        return 85;
    }

    /**
     * 102 is the first byte after the per-partition block, so a frame with a checksum there has at
     * least 103 bytes.
     */
    @Override
    protected int getChecksumOffset() {
        return 102;
    }
}
