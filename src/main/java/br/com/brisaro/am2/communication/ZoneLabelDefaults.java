/*
 * Builds a fixed table of configuration entries for an alarm panel's zones, partitions and PGMs,
 * and when station data arrives, renames that station's partitions from it and saves them. Five
 * inherited registration hooks fill the table through the inherited putEntry. Four groups have
 * ninety-nine entries each, keyed ZONE_1 to ZONE_99. One group has four PGM entries and one has
 * sixteen partition entries, each a ZoneEntry built from two integers and a third int. Of the
 * received data only partitions are acted on: applyStationData hands the station's partitions and
 * the data map to applyPartitionNames, which names each partition through the inherited readName
 * and writes it through the partition DAO. The three getDefault...Codes overrides return new
 * arrays of the zone, partition and PGM item types.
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
 * Every entry goes through a call to the inherited putEntry with an entry type, a PanelItemType
 * and a ZoneEntry. No pair of entry type and item is registered twice in this class, so how
 * putEntry treats a repeated pair never comes into play here. The integers are literals with no
 * shared constants, so the tables stay consistent only by hand. Each zone keeps the same pair of
 * numbers in all four zone groups. The getDefault...Codes arrays list the same zones and PGMs as
 * the registered entries, and the same partitions apart from PARTITION_ELECTRIFIER.
 */
public class ZoneLabelDefaults extends AbstractStationConfigSync {
    /**
     * Registers the CAN_INHIBIT group, one entry per zone from ZONE_1 to ZONE_99, in ascending
     * zone order. Each ZoneEntry repeats one integer twice, equal to 255 plus the zone number, and
     * takes 0x000c as its third argument. The PARTITION, ZONE_TYPE and ZONE_NAME groups reuse
     * exactly these integer pairs and differ only in entry type and third argument. Changing a
     * zone's numbers here without the same change in those three groups leaves the groups
     * disagreeing for that zone.
     */
    @Override
    protected void registerStaticEntries() {

        // ZONE_1 opens the table: 255 + 1 = 256 for both integers. Each later call raises both
        // integers by one as the zone number rises by one, while the third argument stays 0x000c
        // for the whole CAN_INHIBIT group.
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_1,
                new ZoneEntry(Integer.valueOf(256), Integer.valueOf(256), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_2,
                new ZoneEntry(Integer.valueOf(257), Integer.valueOf(257), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_3,
                new ZoneEntry(Integer.valueOf(258), Integer.valueOf(258), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_4,
                new ZoneEntry(Integer.valueOf(259), Integer.valueOf(259), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_5,
                new ZoneEntry(Integer.valueOf(260), Integer.valueOf(260), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_6,
                new ZoneEntry(Integer.valueOf(261), Integer.valueOf(261), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_7,
                new ZoneEntry(Integer.valueOf(262), Integer.valueOf(262), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_8,
                new ZoneEntry(Integer.valueOf(263), Integer.valueOf(263), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_9,
                new ZoneEntry(Integer.valueOf(264), Integer.valueOf(264), 0x000c));
        // Two-digit zone numbers follow the same rule: ZONE_10 is 255 + 10 = 265 in both
        // positions. Because every value is written out rather than computed from the zone number,
        // nothing in this class checks that the sequence stays unbroken. A wrong literal would
        // shift only that one zone.
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_10,
                new ZoneEntry(Integer.valueOf(265), Integer.valueOf(265), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_11,
                new ZoneEntry(Integer.valueOf(266), Integer.valueOf(266), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_12,
                new ZoneEntry(Integer.valueOf(267), Integer.valueOf(267), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_13,
                new ZoneEntry(Integer.valueOf(268), Integer.valueOf(268), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_14,
                new ZoneEntry(Integer.valueOf(269), Integer.valueOf(269), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_15,
                new ZoneEntry(Integer.valueOf(270), Integer.valueOf(270), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_16,
                new ZoneEntry(Integer.valueOf(271), Integer.valueOf(271), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_17,
                new ZoneEntry(Integer.valueOf(272), Integer.valueOf(272), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_18,
                new ZoneEntry(Integer.valueOf(273), Integer.valueOf(273), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_19,
                new ZoneEntry(Integer.valueOf(274), Integer.valueOf(274), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_20,
                new ZoneEntry(Integer.valueOf(275), Integer.valueOf(275), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_21,
                new ZoneEntry(Integer.valueOf(276), Integer.valueOf(276), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_22,
                new ZoneEntry(Integer.valueOf(277), Integer.valueOf(277), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_23,
                new ZoneEntry(Integer.valueOf(278), Integer.valueOf(278), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_24,
                new ZoneEntry(Integer.valueOf(279), Integer.valueOf(279), 0x000c));
        // ZONE_25 gives 255 + 25 = 280. The two integers are passed through Integer.valueOf, so
        // the constructor receives Integer objects for them, while the third argument is a plain
        // int literal.
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_25,
                new ZoneEntry(Integer.valueOf(280), Integer.valueOf(280), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_26,
                new ZoneEntry(Integer.valueOf(281), Integer.valueOf(281), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_27,
                new ZoneEntry(Integer.valueOf(282), Integer.valueOf(282), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_28,
                new ZoneEntry(Integer.valueOf(283), Integer.valueOf(283), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_29,
                new ZoneEntry(Integer.valueOf(284), Integer.valueOf(284), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_30,
                new ZoneEntry(Integer.valueOf(285), Integer.valueOf(285), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_31,
                new ZoneEntry(Integer.valueOf(286), Integer.valueOf(286), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_32,
                new ZoneEntry(Integer.valueOf(287), Integer.valueOf(287), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_33,
                new ZoneEntry(Integer.valueOf(288), Integer.valueOf(288), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_34,
                new ZoneEntry(Integer.valueOf(289), Integer.valueOf(289), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_35,
                new ZoneEntry(Integer.valueOf(290), Integer.valueOf(290), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_36,
                new ZoneEntry(Integer.valueOf(291), Integer.valueOf(291), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_37,
                new ZoneEntry(Integer.valueOf(292), Integer.valueOf(292), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_38,
                new ZoneEntry(Integer.valueOf(293), Integer.valueOf(293), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_39,
                new ZoneEntry(Integer.valueOf(294), Integer.valueOf(294), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_40,
                new ZoneEntry(Integer.valueOf(295), Integer.valueOf(295), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_41,
                new ZoneEntry(Integer.valueOf(296), Integer.valueOf(296), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_42,
                new ZoneEntry(Integer.valueOf(297), Integer.valueOf(297), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_43,
                new ZoneEntry(Integer.valueOf(298), Integer.valueOf(298), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_44,
                new ZoneEntry(Integer.valueOf(299), Integer.valueOf(299), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_45,
                new ZoneEntry(Integer.valueOf(300), Integer.valueOf(300), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_46,
                new ZoneEntry(Integer.valueOf(301), Integer.valueOf(301), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_47,
                new ZoneEntry(Integer.valueOf(302), Integer.valueOf(302), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_48,
                new ZoneEntry(Integer.valueOf(303), Integer.valueOf(303), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_49,
                new ZoneEntry(Integer.valueOf(304), Integer.valueOf(304), 0x000c));
        // A midpoint check: ZONE_50 maps to 305, and the same 305 pair appears for ZONE_50 in the
        // PARTITION, ZONE_TYPE and ZONE_NAME groups further down.
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_50,
                new ZoneEntry(Integer.valueOf(305), Integer.valueOf(305), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_51,
                new ZoneEntry(Integer.valueOf(306), Integer.valueOf(306), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_52,
                new ZoneEntry(Integer.valueOf(307), Integer.valueOf(307), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_53,
                new ZoneEntry(Integer.valueOf(308), Integer.valueOf(308), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_54,
                new ZoneEntry(Integer.valueOf(309), Integer.valueOf(309), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_55,
                new ZoneEntry(Integer.valueOf(310), Integer.valueOf(310), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_56,
                new ZoneEntry(Integer.valueOf(311), Integer.valueOf(311), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_57,
                new ZoneEntry(Integer.valueOf(312), Integer.valueOf(312), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_58,
                new ZoneEntry(Integer.valueOf(313), Integer.valueOf(313), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_59,
                new ZoneEntry(Integer.valueOf(314), Integer.valueOf(314), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_60,
                new ZoneEntry(Integer.valueOf(315), Integer.valueOf(315), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_61,
                new ZoneEntry(Integer.valueOf(316), Integer.valueOf(316), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_62,
                new ZoneEntry(Integer.valueOf(317), Integer.valueOf(317), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_63,
                new ZoneEntry(Integer.valueOf(318), Integer.valueOf(318), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_64,
                new ZoneEntry(Integer.valueOf(319), Integer.valueOf(319), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_65,
                new ZoneEntry(Integer.valueOf(320), Integer.valueOf(320), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_66,
                new ZoneEntry(Integer.valueOf(321), Integer.valueOf(321), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_67,
                new ZoneEntry(Integer.valueOf(322), Integer.valueOf(322), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_68,
                new ZoneEntry(Integer.valueOf(323), Integer.valueOf(323), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_69,
                new ZoneEntry(Integer.valueOf(324), Integer.valueOf(324), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_70,
                new ZoneEntry(Integer.valueOf(325), Integer.valueOf(325), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_71,
                new ZoneEntry(Integer.valueOf(326), Integer.valueOf(326), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_72,
                new ZoneEntry(Integer.valueOf(327), Integer.valueOf(327), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_73,
                new ZoneEntry(Integer.valueOf(328), Integer.valueOf(328), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_74,
                new ZoneEntry(Integer.valueOf(329), Integer.valueOf(329), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_75,
                new ZoneEntry(Integer.valueOf(330), Integer.valueOf(330), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_76,
                new ZoneEntry(Integer.valueOf(331), Integer.valueOf(331), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_77,
                new ZoneEntry(Integer.valueOf(332), Integer.valueOf(332), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_78,
                new ZoneEntry(Integer.valueOf(333), Integer.valueOf(333), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_79,
                new ZoneEntry(Integer.valueOf(334), Integer.valueOf(334), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_80,
                new ZoneEntry(Integer.valueOf(335), Integer.valueOf(335), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_81,
                new ZoneEntry(Integer.valueOf(336), Integer.valueOf(336), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_82,
                new ZoneEntry(Integer.valueOf(337), Integer.valueOf(337), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_83,
                new ZoneEntry(Integer.valueOf(338), Integer.valueOf(338), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_84,
                new ZoneEntry(Integer.valueOf(339), Integer.valueOf(339), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_85,
                new ZoneEntry(Integer.valueOf(340), Integer.valueOf(340), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_86,
                new ZoneEntry(Integer.valueOf(341), Integer.valueOf(341), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_87,
                new ZoneEntry(Integer.valueOf(342), Integer.valueOf(342), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_88,
                new ZoneEntry(Integer.valueOf(343), Integer.valueOf(343), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_89,
                new ZoneEntry(Integer.valueOf(344), Integer.valueOf(344), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_90,
                new ZoneEntry(Integer.valueOf(345), Integer.valueOf(345), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_91,
                new ZoneEntry(Integer.valueOf(346), Integer.valueOf(346), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_92,
                new ZoneEntry(Integer.valueOf(347), Integer.valueOf(347), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_93,
                new ZoneEntry(Integer.valueOf(348), Integer.valueOf(348), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_94,
                new ZoneEntry(Integer.valueOf(349), Integer.valueOf(349), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_95,
                new ZoneEntry(Integer.valueOf(350), Integer.valueOf(350), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_96,
                new ZoneEntry(Integer.valueOf(351), Integer.valueOf(351), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_97,
                new ZoneEntry(Integer.valueOf(352), Integer.valueOf(352), 0x000c));
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_98,
                new ZoneEntry(Integer.valueOf(353), Integer.valueOf(353), 0x000c));
        // Last CAN_INHIBIT entry: 255 + 99 = 354. ZONE_99 is also the last code in
        // getDefaultZoneCodes. A zone added after it needs an entry here, one in each of the other
        // three zone groups and its code in that array, or the groups and the default list stop
        // covering the same zones.
        this.putEntry(
                ConfigEntryType.CAN_INHIBIT,
                PanelItemType.ZONE_99,
                new ZoneEntry(Integer.valueOf(354), Integer.valueOf(354), 0x000c));

        
    }

    /**
     * Registers the PARTITION group, which is keyed by zone items rather than partition items, one
     * entry per zone from ZONE_1 to ZONE_99. Each zone's number pair is the same
     * 255-plus-zone-number value used in the CAN_INHIBIT group, and the third argument is 0x000a
     * throughout. The partition items themselves appear only in the PARTITION_NAME group, which
     * registerPgmEntries registers.
     */
    @Override
    protected void registerPartitionEntries() {

        // ZONE_1 again gets 256 and 256. Only the entry type and the third argument, 0x000a,
        // distinguish this entry from the CAN_INHIBIT entry for the same zone, so lookups that
        // ignore the entry type cannot separate the two.
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_1, new ZoneEntry(Integer.valueOf(256), Integer.valueOf(256), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_2, new ZoneEntry(Integer.valueOf(257), Integer.valueOf(257), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_3, new ZoneEntry(Integer.valueOf(258), Integer.valueOf(258), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_4, new ZoneEntry(Integer.valueOf(259), Integer.valueOf(259), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_5, new ZoneEntry(Integer.valueOf(260), Integer.valueOf(260), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_6, new ZoneEntry(Integer.valueOf(261), Integer.valueOf(261), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_7, new ZoneEntry(Integer.valueOf(262), Integer.valueOf(262), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_8, new ZoneEntry(Integer.valueOf(263), Integer.valueOf(263), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_9, new ZoneEntry(Integer.valueOf(264), Integer.valueOf(264), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_10, new ZoneEntry(Integer.valueOf(265), Integer.valueOf(265), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_11, new ZoneEntry(Integer.valueOf(266), Integer.valueOf(266), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_12, new ZoneEntry(Integer.valueOf(267), Integer.valueOf(267), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_13, new ZoneEntry(Integer.valueOf(268), Integer.valueOf(268), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_14, new ZoneEntry(Integer.valueOf(269), Integer.valueOf(269), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_15, new ZoneEntry(Integer.valueOf(270), Integer.valueOf(270), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_16, new ZoneEntry(Integer.valueOf(271), Integer.valueOf(271), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_17, new ZoneEntry(Integer.valueOf(272), Integer.valueOf(272), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_18, new ZoneEntry(Integer.valueOf(273), Integer.valueOf(273), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_19, new ZoneEntry(Integer.valueOf(274), Integer.valueOf(274), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_20, new ZoneEntry(Integer.valueOf(275), Integer.valueOf(275), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_21, new ZoneEntry(Integer.valueOf(276), Integer.valueOf(276), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_22, new ZoneEntry(Integer.valueOf(277), Integer.valueOf(277), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_23, new ZoneEntry(Integer.valueOf(278), Integer.valueOf(278), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_24, new ZoneEntry(Integer.valueOf(279), Integer.valueOf(279), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_25, new ZoneEntry(Integer.valueOf(280), Integer.valueOf(280), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_26, new ZoneEntry(Integer.valueOf(281), Integer.valueOf(281), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_27, new ZoneEntry(Integer.valueOf(282), Integer.valueOf(282), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_28, new ZoneEntry(Integer.valueOf(283), Integer.valueOf(283), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_29, new ZoneEntry(Integer.valueOf(284), Integer.valueOf(284), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_30, new ZoneEntry(Integer.valueOf(285), Integer.valueOf(285), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_31, new ZoneEntry(Integer.valueOf(286), Integer.valueOf(286), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_32, new ZoneEntry(Integer.valueOf(287), Integer.valueOf(287), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_33, new ZoneEntry(Integer.valueOf(288), Integer.valueOf(288), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_34, new ZoneEntry(Integer.valueOf(289), Integer.valueOf(289), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_35, new ZoneEntry(Integer.valueOf(290), Integer.valueOf(290), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_36, new ZoneEntry(Integer.valueOf(291), Integer.valueOf(291), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_37, new ZoneEntry(Integer.valueOf(292), Integer.valueOf(292), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_38, new ZoneEntry(Integer.valueOf(293), Integer.valueOf(293), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_39, new ZoneEntry(Integer.valueOf(294), Integer.valueOf(294), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_40, new ZoneEntry(Integer.valueOf(295), Integer.valueOf(295), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_41, new ZoneEntry(Integer.valueOf(296), Integer.valueOf(296), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_42, new ZoneEntry(Integer.valueOf(297), Integer.valueOf(297), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_43, new ZoneEntry(Integer.valueOf(298), Integer.valueOf(298), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_44, new ZoneEntry(Integer.valueOf(299), Integer.valueOf(299), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_45, new ZoneEntry(Integer.valueOf(300), Integer.valueOf(300), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_46, new ZoneEntry(Integer.valueOf(301), Integer.valueOf(301), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_47, new ZoneEntry(Integer.valueOf(302), Integer.valueOf(302), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_48, new ZoneEntry(Integer.valueOf(303), Integer.valueOf(303), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_49, new ZoneEntry(Integer.valueOf(304), Integer.valueOf(304), 0x000a));
        // ZONE_50 here is 305 as well, matching its CAN_INHIBIT entry. Each line in this group is
        // the CAN_INHIBIT line for the same zone with PARTITION in place of CAN_INHIBIT and 0x000a
        // in place of 0x000c.
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_50, new ZoneEntry(Integer.valueOf(305), Integer.valueOf(305), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_51, new ZoneEntry(Integer.valueOf(306), Integer.valueOf(306), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_52, new ZoneEntry(Integer.valueOf(307), Integer.valueOf(307), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_53, new ZoneEntry(Integer.valueOf(308), Integer.valueOf(308), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_54, new ZoneEntry(Integer.valueOf(309), Integer.valueOf(309), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_55, new ZoneEntry(Integer.valueOf(310), Integer.valueOf(310), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_56, new ZoneEntry(Integer.valueOf(311), Integer.valueOf(311), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_57, new ZoneEntry(Integer.valueOf(312), Integer.valueOf(312), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_58, new ZoneEntry(Integer.valueOf(313), Integer.valueOf(313), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_59, new ZoneEntry(Integer.valueOf(314), Integer.valueOf(314), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_60, new ZoneEntry(Integer.valueOf(315), Integer.valueOf(315), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_61, new ZoneEntry(Integer.valueOf(316), Integer.valueOf(316), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_62, new ZoneEntry(Integer.valueOf(317), Integer.valueOf(317), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_63, new ZoneEntry(Integer.valueOf(318), Integer.valueOf(318), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_64, new ZoneEntry(Integer.valueOf(319), Integer.valueOf(319), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_65, new ZoneEntry(Integer.valueOf(320), Integer.valueOf(320), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_66, new ZoneEntry(Integer.valueOf(321), Integer.valueOf(321), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_67, new ZoneEntry(Integer.valueOf(322), Integer.valueOf(322), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_68, new ZoneEntry(Integer.valueOf(323), Integer.valueOf(323), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_69, new ZoneEntry(Integer.valueOf(324), Integer.valueOf(324), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_70, new ZoneEntry(Integer.valueOf(325), Integer.valueOf(325), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_71, new ZoneEntry(Integer.valueOf(326), Integer.valueOf(326), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_72, new ZoneEntry(Integer.valueOf(327), Integer.valueOf(327), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_73, new ZoneEntry(Integer.valueOf(328), Integer.valueOf(328), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_74, new ZoneEntry(Integer.valueOf(329), Integer.valueOf(329), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_75, new ZoneEntry(Integer.valueOf(330), Integer.valueOf(330), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_76, new ZoneEntry(Integer.valueOf(331), Integer.valueOf(331), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_77, new ZoneEntry(Integer.valueOf(332), Integer.valueOf(332), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_78, new ZoneEntry(Integer.valueOf(333), Integer.valueOf(333), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_79, new ZoneEntry(Integer.valueOf(334), Integer.valueOf(334), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_80, new ZoneEntry(Integer.valueOf(335), Integer.valueOf(335), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_81, new ZoneEntry(Integer.valueOf(336), Integer.valueOf(336), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_82, new ZoneEntry(Integer.valueOf(337), Integer.valueOf(337), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_83, new ZoneEntry(Integer.valueOf(338), Integer.valueOf(338), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_84, new ZoneEntry(Integer.valueOf(339), Integer.valueOf(339), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_85, new ZoneEntry(Integer.valueOf(340), Integer.valueOf(340), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_86, new ZoneEntry(Integer.valueOf(341), Integer.valueOf(341), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_87, new ZoneEntry(Integer.valueOf(342), Integer.valueOf(342), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_88, new ZoneEntry(Integer.valueOf(343), Integer.valueOf(343), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_89, new ZoneEntry(Integer.valueOf(344), Integer.valueOf(344), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_90, new ZoneEntry(Integer.valueOf(345), Integer.valueOf(345), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_91, new ZoneEntry(Integer.valueOf(346), Integer.valueOf(346), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_92, new ZoneEntry(Integer.valueOf(347), Integer.valueOf(347), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_93, new ZoneEntry(Integer.valueOf(348), Integer.valueOf(348), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_94, new ZoneEntry(Integer.valueOf(349), Integer.valueOf(349), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_95, new ZoneEntry(Integer.valueOf(350), Integer.valueOf(350), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_96, new ZoneEntry(Integer.valueOf(351), Integer.valueOf(351), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_97, new ZoneEntry(Integer.valueOf(352), Integer.valueOf(352), 0x000a));
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_98, new ZoneEntry(Integer.valueOf(353), Integer.valueOf(353), 0x000a));
        // Closes the PARTITION group at ZONE_99 with 354, matching the last CAN_INHIBIT entry, so
        // both groups cover the same ninety-nine zones with the same numbers.
        this.putEntry(
                ConfigEntryType.PARTITION, PanelItemType.ZONE_99, new ZoneEntry(Integer.valueOf(354), Integer.valueOf(354), 0x000a));
        
    }

    /**
     * Registers the ZONE_TYPE group: ninety-nine entries, ZONE_1 to ZONE_99, each with the zone's
     * 255-plus-number pair and 0x0009 as the third argument. Across the four zone groups, the
     * third argument is the only literal besides the entry type that varies. It is 0x000c for
     * CAN_INHIBIT, 0x000a for PARTITION, 0x0009 here and 0x0000 for ZONE_NAME.
     */
    @Override
    protected void registerZoneEntries() {

        // ZONE_1 starts at 256 once more. Nothing in this class reads ZONE_TYPE entries back, and
        // applyStationData does not touch zones, so these entries are used only by whatever the
        // inherited code does with the registered table.
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_1, new ZoneEntry(Integer.valueOf(256), Integer.valueOf(256), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_2, new ZoneEntry(Integer.valueOf(257), Integer.valueOf(257), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_3, new ZoneEntry(Integer.valueOf(258), Integer.valueOf(258), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_4, new ZoneEntry(Integer.valueOf(259), Integer.valueOf(259), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_5, new ZoneEntry(Integer.valueOf(260), Integer.valueOf(260), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_6, new ZoneEntry(Integer.valueOf(261), Integer.valueOf(261), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_7, new ZoneEntry(Integer.valueOf(262), Integer.valueOf(262), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_8, new ZoneEntry(Integer.valueOf(263), Integer.valueOf(263), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_9, new ZoneEntry(Integer.valueOf(264), Integer.valueOf(264), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_10, new ZoneEntry(Integer.valueOf(265), Integer.valueOf(265), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_11, new ZoneEntry(Integer.valueOf(266), Integer.valueOf(266), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_12, new ZoneEntry(Integer.valueOf(267), Integer.valueOf(267), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_13, new ZoneEntry(Integer.valueOf(268), Integer.valueOf(268), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_14, new ZoneEntry(Integer.valueOf(269), Integer.valueOf(269), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_15, new ZoneEntry(Integer.valueOf(270), Integer.valueOf(270), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_16, new ZoneEntry(Integer.valueOf(271), Integer.valueOf(271), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_17, new ZoneEntry(Integer.valueOf(272), Integer.valueOf(272), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_18, new ZoneEntry(Integer.valueOf(273), Integer.valueOf(273), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_19, new ZoneEntry(Integer.valueOf(274), Integer.valueOf(274), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_20, new ZoneEntry(Integer.valueOf(275), Integer.valueOf(275), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_21, new ZoneEntry(Integer.valueOf(276), Integer.valueOf(276), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_22, new ZoneEntry(Integer.valueOf(277), Integer.valueOf(277), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_23, new ZoneEntry(Integer.valueOf(278), Integer.valueOf(278), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_24, new ZoneEntry(Integer.valueOf(279), Integer.valueOf(279), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_25, new ZoneEntry(Integer.valueOf(280), Integer.valueOf(280), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_26, new ZoneEntry(Integer.valueOf(281), Integer.valueOf(281), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_27, new ZoneEntry(Integer.valueOf(282), Integer.valueOf(282), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_28, new ZoneEntry(Integer.valueOf(283), Integer.valueOf(283), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_29, new ZoneEntry(Integer.valueOf(284), Integer.valueOf(284), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_30, new ZoneEntry(Integer.valueOf(285), Integer.valueOf(285), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_31, new ZoneEntry(Integer.valueOf(286), Integer.valueOf(286), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_32, new ZoneEntry(Integer.valueOf(287), Integer.valueOf(287), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_33, new ZoneEntry(Integer.valueOf(288), Integer.valueOf(288), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_34, new ZoneEntry(Integer.valueOf(289), Integer.valueOf(289), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_35, new ZoneEntry(Integer.valueOf(290), Integer.valueOf(290), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_36, new ZoneEntry(Integer.valueOf(291), Integer.valueOf(291), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_37, new ZoneEntry(Integer.valueOf(292), Integer.valueOf(292), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_38, new ZoneEntry(Integer.valueOf(293), Integer.valueOf(293), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_39, new ZoneEntry(Integer.valueOf(294), Integer.valueOf(294), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_40, new ZoneEntry(Integer.valueOf(295), Integer.valueOf(295), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_41, new ZoneEntry(Integer.valueOf(296), Integer.valueOf(296), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_42, new ZoneEntry(Integer.valueOf(297), Integer.valueOf(297), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_43, new ZoneEntry(Integer.valueOf(298), Integer.valueOf(298), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_44, new ZoneEntry(Integer.valueOf(299), Integer.valueOf(299), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_45, new ZoneEntry(Integer.valueOf(300), Integer.valueOf(300), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_46, new ZoneEntry(Integer.valueOf(301), Integer.valueOf(301), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_47, new ZoneEntry(Integer.valueOf(302), Integer.valueOf(302), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_48, new ZoneEntry(Integer.valueOf(303), Integer.valueOf(303), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_49, new ZoneEntry(Integer.valueOf(304), Integer.valueOf(304), 0x0009));
        // ZONE_50 gives 305, the same pair it has in CAN_INHIBIT and PARTITION. Only the third
        // argument, 0x0009, tells this group apart from those two.
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_50, new ZoneEntry(Integer.valueOf(305), Integer.valueOf(305), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_51, new ZoneEntry(Integer.valueOf(306), Integer.valueOf(306), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_52, new ZoneEntry(Integer.valueOf(307), Integer.valueOf(307), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_53, new ZoneEntry(Integer.valueOf(308), Integer.valueOf(308), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_54, new ZoneEntry(Integer.valueOf(309), Integer.valueOf(309), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_55, new ZoneEntry(Integer.valueOf(310), Integer.valueOf(310), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_56, new ZoneEntry(Integer.valueOf(311), Integer.valueOf(311), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_57, new ZoneEntry(Integer.valueOf(312), Integer.valueOf(312), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_58, new ZoneEntry(Integer.valueOf(313), Integer.valueOf(313), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_59, new ZoneEntry(Integer.valueOf(314), Integer.valueOf(314), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_60, new ZoneEntry(Integer.valueOf(315), Integer.valueOf(315), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_61, new ZoneEntry(Integer.valueOf(316), Integer.valueOf(316), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_62, new ZoneEntry(Integer.valueOf(317), Integer.valueOf(317), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_63, new ZoneEntry(Integer.valueOf(318), Integer.valueOf(318), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_64, new ZoneEntry(Integer.valueOf(319), Integer.valueOf(319), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_65, new ZoneEntry(Integer.valueOf(320), Integer.valueOf(320), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_66, new ZoneEntry(Integer.valueOf(321), Integer.valueOf(321), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_67, new ZoneEntry(Integer.valueOf(322), Integer.valueOf(322), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_68, new ZoneEntry(Integer.valueOf(323), Integer.valueOf(323), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_69, new ZoneEntry(Integer.valueOf(324), Integer.valueOf(324), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_70, new ZoneEntry(Integer.valueOf(325), Integer.valueOf(325), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_71, new ZoneEntry(Integer.valueOf(326), Integer.valueOf(326), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_72, new ZoneEntry(Integer.valueOf(327), Integer.valueOf(327), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_73, new ZoneEntry(Integer.valueOf(328), Integer.valueOf(328), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_74, new ZoneEntry(Integer.valueOf(329), Integer.valueOf(329), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_75, new ZoneEntry(Integer.valueOf(330), Integer.valueOf(330), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_76, new ZoneEntry(Integer.valueOf(331), Integer.valueOf(331), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_77, new ZoneEntry(Integer.valueOf(332), Integer.valueOf(332), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_78, new ZoneEntry(Integer.valueOf(333), Integer.valueOf(333), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_79, new ZoneEntry(Integer.valueOf(334), Integer.valueOf(334), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_80, new ZoneEntry(Integer.valueOf(335), Integer.valueOf(335), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_81, new ZoneEntry(Integer.valueOf(336), Integer.valueOf(336), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_82, new ZoneEntry(Integer.valueOf(337), Integer.valueOf(337), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_83, new ZoneEntry(Integer.valueOf(338), Integer.valueOf(338), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_84, new ZoneEntry(Integer.valueOf(339), Integer.valueOf(339), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_85, new ZoneEntry(Integer.valueOf(340), Integer.valueOf(340), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_86, new ZoneEntry(Integer.valueOf(341), Integer.valueOf(341), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_87, new ZoneEntry(Integer.valueOf(342), Integer.valueOf(342), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_88, new ZoneEntry(Integer.valueOf(343), Integer.valueOf(343), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_89, new ZoneEntry(Integer.valueOf(344), Integer.valueOf(344), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_90, new ZoneEntry(Integer.valueOf(345), Integer.valueOf(345), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_91, new ZoneEntry(Integer.valueOf(346), Integer.valueOf(346), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_92, new ZoneEntry(Integer.valueOf(347), Integer.valueOf(347), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_93, new ZoneEntry(Integer.valueOf(348), Integer.valueOf(348), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_94, new ZoneEntry(Integer.valueOf(349), Integer.valueOf(349), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_95, new ZoneEntry(Integer.valueOf(350), Integer.valueOf(350), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_96, new ZoneEntry(Integer.valueOf(351), Integer.valueOf(351), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_97, new ZoneEntry(Integer.valueOf(352), Integer.valueOf(352), 0x0009));
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_98, new ZoneEntry(Integer.valueOf(353), Integer.valueOf(353), 0x0009));
        // Closes the ZONE_TYPE group at ZONE_99 with 354; the group covers exactly the codes
        // listed in getDefaultZoneCodes.
        this.putEntry(
                ConfigEntryType.ZONE_TYPE, PanelItemType.ZONE_99, new ZoneEntry(Integer.valueOf(354), Integer.valueOf(354), 0x0009));
        
    }

    /**
     * Registers the ZONE_NAME group, one entry per zone from ZONE_1 to ZONE_99, with the same
     * number pairs as the other zone groups and 0x0000 as the third argument. Nothing in this
     * class reads ZONE_NAME back. applyStationData updates only partitions, so this override does
     * not apply zone names found in the received data.
     */
    @Override
    protected void registerZoneTypeEntries() {

        // ZONE_1 gets 256 and 256 with 0x0000. Together with the three earlier groups, this makes
        // four entries registered against the ZONE_1 item, one per entry type, all sharing the
        // numbers 256 and 256.
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_1, new ZoneEntry(Integer.valueOf(256), Integer.valueOf(256), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_2, new ZoneEntry(Integer.valueOf(257), Integer.valueOf(257), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_3, new ZoneEntry(Integer.valueOf(258), Integer.valueOf(258), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_4, new ZoneEntry(Integer.valueOf(259), Integer.valueOf(259), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_5, new ZoneEntry(Integer.valueOf(260), Integer.valueOf(260), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_6, new ZoneEntry(Integer.valueOf(261), Integer.valueOf(261), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_7, new ZoneEntry(Integer.valueOf(262), Integer.valueOf(262), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_8, new ZoneEntry(Integer.valueOf(263), Integer.valueOf(263), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_9, new ZoneEntry(Integer.valueOf(264), Integer.valueOf(264), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_10, new ZoneEntry(Integer.valueOf(265), Integer.valueOf(265), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_11, new ZoneEntry(Integer.valueOf(266), Integer.valueOf(266), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_12, new ZoneEntry(Integer.valueOf(267), Integer.valueOf(267), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_13, new ZoneEntry(Integer.valueOf(268), Integer.valueOf(268), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_14, new ZoneEntry(Integer.valueOf(269), Integer.valueOf(269), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_15, new ZoneEntry(Integer.valueOf(270), Integer.valueOf(270), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_16, new ZoneEntry(Integer.valueOf(271), Integer.valueOf(271), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_17, new ZoneEntry(Integer.valueOf(272), Integer.valueOf(272), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_18, new ZoneEntry(Integer.valueOf(273), Integer.valueOf(273), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_19, new ZoneEntry(Integer.valueOf(274), Integer.valueOf(274), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_20, new ZoneEntry(Integer.valueOf(275), Integer.valueOf(275), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_21, new ZoneEntry(Integer.valueOf(276), Integer.valueOf(276), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_22, new ZoneEntry(Integer.valueOf(277), Integer.valueOf(277), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_23, new ZoneEntry(Integer.valueOf(278), Integer.valueOf(278), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_24, new ZoneEntry(Integer.valueOf(279), Integer.valueOf(279), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_25, new ZoneEntry(Integer.valueOf(280), Integer.valueOf(280), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_26, new ZoneEntry(Integer.valueOf(281), Integer.valueOf(281), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_27, new ZoneEntry(Integer.valueOf(282), Integer.valueOf(282), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_28, new ZoneEntry(Integer.valueOf(283), Integer.valueOf(283), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_29, new ZoneEntry(Integer.valueOf(284), Integer.valueOf(284), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_30, new ZoneEntry(Integer.valueOf(285), Integer.valueOf(285), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_31, new ZoneEntry(Integer.valueOf(286), Integer.valueOf(286), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_32, new ZoneEntry(Integer.valueOf(287), Integer.valueOf(287), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_33, new ZoneEntry(Integer.valueOf(288), Integer.valueOf(288), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_34, new ZoneEntry(Integer.valueOf(289), Integer.valueOf(289), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_35, new ZoneEntry(Integer.valueOf(290), Integer.valueOf(290), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_36, new ZoneEntry(Integer.valueOf(291), Integer.valueOf(291), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_37, new ZoneEntry(Integer.valueOf(292), Integer.valueOf(292), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_38, new ZoneEntry(Integer.valueOf(293), Integer.valueOf(293), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_39, new ZoneEntry(Integer.valueOf(294), Integer.valueOf(294), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_40, new ZoneEntry(Integer.valueOf(295), Integer.valueOf(295), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_41, new ZoneEntry(Integer.valueOf(296), Integer.valueOf(296), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_42, new ZoneEntry(Integer.valueOf(297), Integer.valueOf(297), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_43, new ZoneEntry(Integer.valueOf(298), Integer.valueOf(298), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_44, new ZoneEntry(Integer.valueOf(299), Integer.valueOf(299), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_45, new ZoneEntry(Integer.valueOf(300), Integer.valueOf(300), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_46, new ZoneEntry(Integer.valueOf(301), Integer.valueOf(301), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_47, new ZoneEntry(Integer.valueOf(302), Integer.valueOf(302), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_48, new ZoneEntry(Integer.valueOf(303), Integer.valueOf(303), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_49, new ZoneEntry(Integer.valueOf(304), Integer.valueOf(304), 0x0000));
        // ZONE_50 again maps to 305, so all four groups agree for this zone: 305 and 305 with
        // third arguments 0x000c, 0x000a, 0x0009 and 0x0000 respectively.
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_50, new ZoneEntry(Integer.valueOf(305), Integer.valueOf(305), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_51, new ZoneEntry(Integer.valueOf(306), Integer.valueOf(306), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_52, new ZoneEntry(Integer.valueOf(307), Integer.valueOf(307), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_53, new ZoneEntry(Integer.valueOf(308), Integer.valueOf(308), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_54, new ZoneEntry(Integer.valueOf(309), Integer.valueOf(309), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_55, new ZoneEntry(Integer.valueOf(310), Integer.valueOf(310), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_56, new ZoneEntry(Integer.valueOf(311), Integer.valueOf(311), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_57, new ZoneEntry(Integer.valueOf(312), Integer.valueOf(312), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_58, new ZoneEntry(Integer.valueOf(313), Integer.valueOf(313), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_59, new ZoneEntry(Integer.valueOf(314), Integer.valueOf(314), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_60, new ZoneEntry(Integer.valueOf(315), Integer.valueOf(315), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_61, new ZoneEntry(Integer.valueOf(316), Integer.valueOf(316), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_62, new ZoneEntry(Integer.valueOf(317), Integer.valueOf(317), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_63, new ZoneEntry(Integer.valueOf(318), Integer.valueOf(318), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_64, new ZoneEntry(Integer.valueOf(319), Integer.valueOf(319), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_65, new ZoneEntry(Integer.valueOf(320), Integer.valueOf(320), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_66, new ZoneEntry(Integer.valueOf(321), Integer.valueOf(321), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_67, new ZoneEntry(Integer.valueOf(322), Integer.valueOf(322), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_68, new ZoneEntry(Integer.valueOf(323), Integer.valueOf(323), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_69, new ZoneEntry(Integer.valueOf(324), Integer.valueOf(324), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_70, new ZoneEntry(Integer.valueOf(325), Integer.valueOf(325), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_71, new ZoneEntry(Integer.valueOf(326), Integer.valueOf(326), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_72, new ZoneEntry(Integer.valueOf(327), Integer.valueOf(327), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_73, new ZoneEntry(Integer.valueOf(328), Integer.valueOf(328), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_74, new ZoneEntry(Integer.valueOf(329), Integer.valueOf(329), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_75, new ZoneEntry(Integer.valueOf(330), Integer.valueOf(330), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_76, new ZoneEntry(Integer.valueOf(331), Integer.valueOf(331), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_77, new ZoneEntry(Integer.valueOf(332), Integer.valueOf(332), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_78, new ZoneEntry(Integer.valueOf(333), Integer.valueOf(333), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_79, new ZoneEntry(Integer.valueOf(334), Integer.valueOf(334), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_80, new ZoneEntry(Integer.valueOf(335), Integer.valueOf(335), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_81, new ZoneEntry(Integer.valueOf(336), Integer.valueOf(336), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_82, new ZoneEntry(Integer.valueOf(337), Integer.valueOf(337), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_83, new ZoneEntry(Integer.valueOf(338), Integer.valueOf(338), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_84, new ZoneEntry(Integer.valueOf(339), Integer.valueOf(339), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_85, new ZoneEntry(Integer.valueOf(340), Integer.valueOf(340), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_86, new ZoneEntry(Integer.valueOf(341), Integer.valueOf(341), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_87, new ZoneEntry(Integer.valueOf(342), Integer.valueOf(342), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_88, new ZoneEntry(Integer.valueOf(343), Integer.valueOf(343), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_89, new ZoneEntry(Integer.valueOf(344), Integer.valueOf(344), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_90, new ZoneEntry(Integer.valueOf(345), Integer.valueOf(345), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_91, new ZoneEntry(Integer.valueOf(346), Integer.valueOf(346), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_92, new ZoneEntry(Integer.valueOf(347), Integer.valueOf(347), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_93, new ZoneEntry(Integer.valueOf(348), Integer.valueOf(348), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_94, new ZoneEntry(Integer.valueOf(349), Integer.valueOf(349), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_95, new ZoneEntry(Integer.valueOf(350), Integer.valueOf(350), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_96, new ZoneEntry(Integer.valueOf(351), Integer.valueOf(351), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_97, new ZoneEntry(Integer.valueOf(352), Integer.valueOf(352), 0x0000));
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_98, new ZoneEntry(Integer.valueOf(353), Integer.valueOf(353), 0x0000));
        // Closes the ZONE_NAME group at ZONE_99 with 354. All four zone groups end on the same
        // item and the same numbers, ninety-nine entries each and 396 zone entries in all.
        this.putEntry(
                ConfigEntryType.ZONE_NAME, PanelItemType.ZONE_99, new ZoneEntry(Integer.valueOf(354), Integer.valueOf(354), 0x0000));
        
    }

    /**
     * This one hook registers two groups: registerPgmNames adds the PGM_NAME entries, then
     * registerPartitionNames adds the PARTITION_NAME entries. No other override here adds
     * PARTITION_NAME entries, and applyPartitionNames reads from that group.
     */
    @Override
    protected void registerPgmEntries() {
        // registerPgmNames registers the four PGM_NAME entries. It must stay alongside
        // registerPartitionNames, because this hook is the only place either is called.
        this.registerPgmNames();
        // Runs after registerPgmNames. The two groups share no entry type and no item, so neither
        // call depends on the other's entries, and swapping them only changes the order in which
        // putEntry receives them.
        this.registerPartitionNames();
    }

    /**
     * Registers the PGM name entries.
     */
    private void registerPgmNames() {
        // PGM_1 to PGM_4 use 28 to 31, so PGM n gets 27 + n in both integers, and all four take
        // 0x0000 as the third argument. These numbers lie outside the 256 to 354 zone range and
        // overlap none of the partition numbers 7 to 15.
        this.putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_1, new ZoneEntry(Integer.valueOf(28), Integer.valueOf(28), 0x0000));
        this.putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_2, new ZoneEntry(Integer.valueOf(29), Integer.valueOf(29), 0x0000));
        this.putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_3, new ZoneEntry(Integer.valueOf(30), Integer.valueOf(30), 0x0000));
        // PGM_4 is last: 27 + 4 = 31. getDefaultPgmCodes lists the same four items, so adding a
        // PGM means both an entry here and a code in that array.
        this.putEntry(ConfigEntryType.PGM_NAME, PanelItemType.PGM_4, new ZoneEntry(Integer.valueOf(31), Integer.valueOf(31), 0x0000));
    }

    /**
     * Registers the partition name entries.
     */
    private void registerPartitionNames() {
        // Unlike every other group, the two integers here may differ and the third argument
        // changes from entry to entry. For partition n the literals match this arithmetic with
        // integer division: take offset = 9 × (n − 1). The first integer is 7 + offset / 16, the
        // second is 7 + (offset + 8) / 16, and the third is offset % 16. PARTITION_1: offset 0
        // gives 7, 7 and 0, as written.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_1, new ZoneEntry(Integer.valueOf(7), Integer.valueOf(7), 0x0000));
        // PARTITION_2: offset 9 gives 7 + 9 / 16 = 7, 7 + 17 / 16 = 8 and 9 % 16 = 9, hence
        // 0x0009. It is the first entry whose two integers differ, because offset + 8 reaches the
        // next multiple of 16.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_2, new ZoneEntry(Integer.valueOf(7), Integer.valueOf(8), 0x0009));
        // PARTITION_3: offset 18 gives 7 + 1 = 8, 7 + 26 / 16 = 8 and 18 % 16 = 2. Both integers
        // are equal again because offset + 8 = 26 stays below 32.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_3, new ZoneEntry(Integer.valueOf(8), Integer.valueOf(8), 0x0002));
        // PARTITION_4: offset 27 gives 7 + 1 = 8, 7 + 35 / 16 = 9 and 27 % 16 = 11, written
        // 0x000b.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_4, new ZoneEntry(Integer.valueOf(8), Integer.valueOf(9), 0x000b));
        // PARTITION_5: offset 36 gives 9, 7 + 44 / 16 = 9 and 36 % 16 = 4. From PARTITION_1 to
        // PARTITION_8 the entries alternate between equal and consecutive integers.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_5, new ZoneEntry(Integer.valueOf(9), Integer.valueOf(9), 0x0004));
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_6, new ZoneEntry(Integer.valueOf(9), Integer.valueOf(10), 0x000d));
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_7, new ZoneEntry(Integer.valueOf(10), Integer.valueOf(10), 0x0006));
        // PARTITION_8: offset 63 gives 7 + 3 = 10, 7 + 71 / 16 = 11 and 63 % 16 = 15, written
        // 0x000f, the largest third argument in the group.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_8, new ZoneEntry(Integer.valueOf(10), Integer.valueOf(11), 0x000f));
        // PARTITION_9: offset 72 gives 7 + 4 = 11, 7 + 80 / 16 = 12 and 72 % 16 = 8. Here two
        // consecutive entries, PARTITION_8 and PARTITION_9, both have differing integers, and the
        // alternation shifts by one from this point on.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_9, new ZoneEntry(Integer.valueOf(11), Integer.valueOf(12), 0x0008));
        // PARTITION_10: offset 81 gives 7 + 5 = 12, 7 + 89 / 16 = 12 and 81 % 16 = 1, so the third
        // argument wraps back to a small value after 0x000f and 0x0008.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_10, new ZoneEntry(Integer.valueOf(12), Integer.valueOf(12), 0x0001));
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_11, new ZoneEntry(Integer.valueOf(12), Integer.valueOf(13), 0x000a));
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_12, new ZoneEntry(Integer.valueOf(13), Integer.valueOf(13), 0x0003));
        // PARTITION_13: offset 108 gives 7 + 6 = 13, 7 + 116 / 16 = 14 and 108 % 16 = 12, written
        // 0x000c.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_13, new ZoneEntry(Integer.valueOf(13), Integer.valueOf(14), 0x000c));
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_14, new ZoneEntry(Integer.valueOf(14), Integer.valueOf(14), 0x0005));
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_15, new ZoneEntry(Integer.valueOf(14), Integer.valueOf(15), 0x000e));
        // PARTITION_16: offset 135 gives 7 + 8 = 15, 7 + 143 / 16 = 15 and 135 % 16 = 7. This is
        // the last PARTITION_NAME entry. PARTITION_ELECTRIFIER appears in getDefaultPartitionCodes
        // but has no entry in this group.
        this.putEntry(ConfigEntryType.PARTITION_NAME, PanelItemType.PARTITION_16, new ZoneEntry(Integer.valueOf(15), Integer.valueOf(15), 0x0007));
        
    }

    /**
     * @param station {@link AlarmStation}.
     * @param data {@link LinkedHashMap}.
     * @throws SQLException
     */
    @Override
    protected void applyStationData(AlarmStation station, LinkedHashMap<Integer, byte[]> data) throws SQLException {
    	// Only partitions are updated from the received data. The CAN_INHIBIT, PARTITION,
    	// ZONE_TYPE, ZONE_NAME and PGM_NAME entries registered in this class are not read by this
    	// override. The collection returned by applyPartitionNames is discarded.
    	applyPartitionNames(station.getPartitions(), data);
    }

    /**
     * Reads each partition's name from the data and stores the partition.
     *
     * @param list {@link Collection}.
     * @param data {@link LinkedHashMap}.
     * @return {@link Collection}.
     * @throws SQLException
     */
    private Collection<Partition> applyPartitionNames(Collection<Partition> list, LinkedHashMap<Integer, byte[]> data) throws SQLException {
    	// Iterates the collection passed in, which applyStationData takes from
    	// station.getPartitions(). A null collection makes this loop throw NullPointerException,
    	// and an empty one returns at once with nothing read or written. Each partition is named
    	// and then saved before the next one starts.
    	for (Partition partition : list) {
    		// readName receives PARTITION_NAME, the partition's code, its current name and the
    		// whole data map. setName is called every time with whatever readName returns, even
    		// when that equals the current name.
    		partition.setName(readName(ConfigEntryType.PARTITION_NAME, partition.getCode(), partition.getName(), data));
    		// The name is set first so the row written carries the new name. This method opens no
    		// transaction of its own. If one write throws SQLException, the loop stops there:
    		// partitions before it stay saved, the failing one keeps its new name only in memory,
    		// and later ones keep their old names.
    		DatabaseHelper.getInstance().getPartitionDao().createOrUpdate(partition);
    	}
        // Returns the very collection it iterated, not a copy, with names changed in place on the
        // same Partition objects the station holds.
        return list;
    }

    /**
     * Returns seventeen codes: PARTITION_1 to PARTITION_16, which match the sixteen PARTITION_NAME
     * entries, plus PARTITION_ELECTRIFIER last, which has no entry registered in this class. A
     * fresh array is built on each call, so a caller that changes the returned array does not
     * affect later calls.
     */
    @Override
    protected PanelItemType[] getDefaultPartitionCodes() {
        return new PanelItemType[] { PanelItemType.PARTITION_1, PanelItemType.PARTITION_2, PanelItemType.PARTITION_3,
            PanelItemType.PARTITION_4, PanelItemType.PARTITION_5, PanelItemType.PARTITION_6, PanelItemType.PARTITION_7,
            PanelItemType.PARTITION_8, PanelItemType.PARTITION_9, PanelItemType.PARTITION_10, PanelItemType.PARTITION_11,
            PanelItemType.PARTITION_12, PanelItemType.PARTITION_13, PanelItemType.PARTITION_14, PanelItemType.PARTITION_15,
            PanelItemType.PARTITION_16, PanelItemType.PARTITION_ELECTRIFIER };
    }

    /**
     * Returns ninety-nine codes, ZONE_1 to ZONE_99 in ascending order, the same zones that each of
     * the four zone groups registers. A fresh array is built on each call, so changes a caller
     * makes to it do not carry over.
     */
    @Override
    protected PanelItemType[] getDefaultZoneCodes() {
        return new PanelItemType[] { PanelItemType.ZONE_1, PanelItemType.ZONE_2, PanelItemType.ZONE_3,
            PanelItemType.ZONE_4, PanelItemType.ZONE_5, PanelItemType.ZONE_6, PanelItemType.ZONE_7,
            PanelItemType.ZONE_8, PanelItemType.ZONE_9, PanelItemType.ZONE_10, PanelItemType.ZONE_11,
            PanelItemType.ZONE_12, PanelItemType.ZONE_13, PanelItemType.ZONE_14, PanelItemType.ZONE_15,
            PanelItemType.ZONE_16, PanelItemType.ZONE_17, PanelItemType.ZONE_18, PanelItemType.ZONE_19,
            PanelItemType.ZONE_20, PanelItemType.ZONE_21, PanelItemType.ZONE_22, PanelItemType.ZONE_23,
            PanelItemType.ZONE_24, PanelItemType.ZONE_25, PanelItemType.ZONE_26, PanelItemType.ZONE_27,
            PanelItemType.ZONE_28, PanelItemType.ZONE_29, PanelItemType.ZONE_30, PanelItemType.ZONE_31,
            PanelItemType.ZONE_32, PanelItemType.ZONE_33, PanelItemType.ZONE_34, PanelItemType.ZONE_35,
            PanelItemType.ZONE_36, PanelItemType.ZONE_37, PanelItemType.ZONE_38, PanelItemType.ZONE_39,
            PanelItemType.ZONE_40, PanelItemType.ZONE_41, PanelItemType.ZONE_42, PanelItemType.ZONE_43,
            PanelItemType.ZONE_44, PanelItemType.ZONE_45, PanelItemType.ZONE_46, PanelItemType.ZONE_47,
            PanelItemType.ZONE_48, PanelItemType.ZONE_49, PanelItemType.ZONE_50, PanelItemType.ZONE_51,
            PanelItemType.ZONE_52, PanelItemType.ZONE_53, PanelItemType.ZONE_54, PanelItemType.ZONE_55,
            PanelItemType.ZONE_56, PanelItemType.ZONE_57, PanelItemType.ZONE_58, PanelItemType.ZONE_59,
            PanelItemType.ZONE_60, PanelItemType.ZONE_61, PanelItemType.ZONE_62, PanelItemType.ZONE_63,
            PanelItemType.ZONE_64, PanelItemType.ZONE_65, PanelItemType.ZONE_66, PanelItemType.ZONE_67,
            PanelItemType.ZONE_68, PanelItemType.ZONE_69, PanelItemType.ZONE_70, PanelItemType.ZONE_71,
            PanelItemType.ZONE_72, PanelItemType.ZONE_73, PanelItemType.ZONE_74, PanelItemType.ZONE_75,
            PanelItemType.ZONE_76, PanelItemType.ZONE_77, PanelItemType.ZONE_78, PanelItemType.ZONE_79,
            PanelItemType.ZONE_80, PanelItemType.ZONE_81, PanelItemType.ZONE_82, PanelItemType.ZONE_83,
            PanelItemType.ZONE_84, PanelItemType.ZONE_85, PanelItemType.ZONE_86, PanelItemType.ZONE_87,
            PanelItemType.ZONE_88, PanelItemType.ZONE_89, PanelItemType.ZONE_90, PanelItemType.ZONE_91,
            PanelItemType.ZONE_92, PanelItemType.ZONE_93, PanelItemType.ZONE_94, PanelItemType.ZONE_95,
            PanelItemType.ZONE_96, PanelItemType.ZONE_97, PanelItemType.ZONE_98, PanelItemType.ZONE_99 };
    }

    /**
     * Four codes, matching the PGM_NAME entries in registerPgmNames. A new array is built on every
     * call.
     */
    @Override
    protected PanelItemType[] getDefaultPgmCodes() {
        return new PanelItemType[] { PanelItemType.PGM_1, PanelItemType.PGM_2, PanelItemType.PGM_3, PanelItemType.PGM_4 };
    }

}
