/*
 * Enumerates panel items as lettered partitions, zones 1 to 99, four PGM outputs, users 1 to 98,
 * an electrifier partition and partitions 1 to 16, each paired with a display label and an integer
 * index. Every label is read from an Android string resource through JCAMApplication.getContext()
 * while the enum class initializes, so that context must already be usable the first time any
 * constant, values() or valueOf() is touched. Each label is fetched once and kept in a field that
 * nothing reassigns, so getLabel() returns the text resolved at that moment for the rest of the
 * process. Indexes run from 0 to 222 with 40 skipped, so they match ordinal() only up to PGM_4.
 */
package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.JCAMApplication;

/**
 * Constant order defines ordinal() and the order of values(), while the explicit index argument is
 * stored on its own. Inserting or reordering constants therefore shifts ordinals and values()
 * order without touching any index. Because of the gap at 40, an index computed from position is
 * one short of the stored value from USER_1 on, so a new constant needs its index chosen by
 * looking at the existing numbers, not at where it sits in the list.
 */
public enum PanelItemType {
	/**
	 * Lettered partitions take indexes 0 to 3, so for these four ordinal() and index agree. Every
	 * getString call in this list runs during class initialization; if any of them throws,
	 * initialization of the whole enum fails with ExceptionInInitializerError, and later
	 * references to PanelItemType then raise NoClassDefFoundError.
	 */
	PARTITION_A(JCAMApplication.getContext().getString(R.string.partition_A),	0), 
	PARTITION_B(JCAMApplication.getContext().getString(R.string.partition_B),	1), 
	PARTITION_C(JCAMApplication.getContext().getString(R.string.partition_C),	2), 
	PARTITION_D(JCAMApplication.getContext().getString(R.string.partition_D),	3), 
	
	/**
	 * Zones 1 to 32 take indexes 4 to 35, so zone number n in this block maps to index n + 3; for
	 * example ZONE_20 carries 20 + 3 = 23. The zone numbering does not continue directly here but
	 * resumes further down at ZONE_33, after the first user block and the electrifier.
	 */
	ZONE_1(JCAMApplication.getContext().getString(R.string.zone_001),		4),
	ZONE_2(JCAMApplication.getContext().getString(R.string.zone_002),		5), 
	ZONE_3(JCAMApplication.getContext().getString(R.string.zone_003),		6), 
	ZONE_4(JCAMApplication.getContext().getString(R.string.zone_004),		7), 
	ZONE_5(JCAMApplication.getContext().getString(R.string.zone_005),		8), 
	ZONE_6(JCAMApplication.getContext().getString(R.string.zone_006),		9), 
	ZONE_7(JCAMApplication.getContext().getString(R.string.zone_007),		10), 
	ZONE_8(JCAMApplication.getContext().getString(R.string.zone_008),		11), 
	ZONE_9(JCAMApplication.getContext().getString(R.string.zone_009),		12), 
	ZONE_10(JCAMApplication.getContext().getString(R.string.zone_010),		13), 
	ZONE_11(JCAMApplication.getContext().getString(R.string.zone_011),		14), 
	ZONE_12(JCAMApplication.getContext().getString(R.string.zone_012),		15), 
	ZONE_13(JCAMApplication.getContext().getString(R.string.zone_013),		16), 
	ZONE_14(JCAMApplication.getContext().getString(R.string.zone_014),		17), 
	ZONE_15(JCAMApplication.getContext().getString(R.string.zone_015),		18), 
	ZONE_16(JCAMApplication.getContext().getString(R.string.zone_016),		19),
	ZONE_17(JCAMApplication.getContext().getString(R.string.zone_017),		20), 
	ZONE_18(JCAMApplication.getContext().getString(R.string.zone_018),		21), 
	ZONE_19(JCAMApplication.getContext().getString(R.string.zone_019),		22), 
	ZONE_20(JCAMApplication.getContext().getString(R.string.zone_020),		23), 
	ZONE_21(JCAMApplication.getContext().getString(R.string.zone_021),		24), 
	ZONE_22(JCAMApplication.getContext().getString(R.string.zone_022),		25), 
	ZONE_23(JCAMApplication.getContext().getString(R.string.zone_023),		26), 
	ZONE_24(JCAMApplication.getContext().getString(R.string.zone_024),		27), 
	ZONE_25(JCAMApplication.getContext().getString(R.string.zone_025),		28), 
	ZONE_26(JCAMApplication.getContext().getString(R.string.zone_026),		29), 
	ZONE_27(JCAMApplication.getContext().getString(R.string.zone_027),		30), 
	ZONE_28(JCAMApplication.getContext().getString(R.string.zone_028),		31), 
	ZONE_29(JCAMApplication.getContext().getString(R.string.zone_029),		32), 
	ZONE_30(JCAMApplication.getContext().getString(R.string.zone_030),		33),
	ZONE_31(JCAMApplication.getContext().getString(R.string.zone_031),		34), 
	ZONE_32(JCAMApplication.getContext().getString(R.string.zone_032),		35),

	/**
	 * PGM outputs 1 to 4 take indexes 36 to 39, that is n + 35. PGM_4 is the last constant whose
	 * index equals its ordinal, because index 40 is given to no constant.
	 */
	PGM_1(JCAMApplication.getContext().getString(R.string.pgm_01),			36),
	PGM_2(JCAMApplication.getContext().getString(R.string.pgm_02),			37),
	PGM_3(JCAMApplication.getContext().getString(R.string.pgm_03),			38),
	PGM_4(JCAMApplication.getContext().getString(R.string.pgm_04),			39),
	
	/**
	 * Users 1 to 31 start at index 41, skipping 40, so user number n here maps to n + 40; USER_31
	 * carries 71. From this constant on, the index is ordinal() plus one: USER_1 sits at ordinal
	 * 40 but carries 41.
	 */
	USER_1(JCAMApplication.getContext().getString(R.string.usuario_001),	41),
	USER_2(JCAMApplication.getContext().getString(R.string.usuario_002),	42),
	USER_3(JCAMApplication.getContext().getString(R.string.usuario_003),	43),
	USER_4(JCAMApplication.getContext().getString(R.string.usuario_004),	44),
	USER_5(JCAMApplication.getContext().getString(R.string.usuario_005),	45),
	USER_6(JCAMApplication.getContext().getString(R.string.usuario_006),	46),
	USER_7(JCAMApplication.getContext().getString(R.string.usuario_007),	47),
	USER_8(JCAMApplication.getContext().getString(R.string.usuario_008),	48),
	USER_9(JCAMApplication.getContext().getString(R.string.usuario_009),	49),
	USER_10(JCAMApplication.getContext().getString(R.string.usuario_010),	50),
	USER_11(JCAMApplication.getContext().getString(R.string.usuario_011),	51),
	USER_12(JCAMApplication.getContext().getString(R.string.usuario_012),	52),
	USER_13(JCAMApplication.getContext().getString(R.string.usuario_013),	53),
	USER_14(JCAMApplication.getContext().getString(R.string.usuario_014),	54),
	USER_15(JCAMApplication.getContext().getString(R.string.usuario_015),	55),
	USER_16(JCAMApplication.getContext().getString(R.string.usuario_016),	56),
	USER_17(JCAMApplication.getContext().getString(R.string.usuario_017),	57),
	USER_18(JCAMApplication.getContext().getString(R.string.usuario_018),	58),
	USER_19(JCAMApplication.getContext().getString(R.string.usuario_019),	59),
	USER_20(JCAMApplication.getContext().getString(R.string.usuario_020),	60),
	USER_21(JCAMApplication.getContext().getString(R.string.usuario_021),	61),
	USER_22(JCAMApplication.getContext().getString(R.string.usuario_022),	62),
	USER_23(JCAMApplication.getContext().getString(R.string.usuario_023),	63),
	USER_24(JCAMApplication.getContext().getString(R.string.usuario_024),	64),
	USER_25(JCAMApplication.getContext().getString(R.string.usuario_025),	65),
	USER_26(JCAMApplication.getContext().getString(R.string.usuario_026),	66),
	USER_27(JCAMApplication.getContext().getString(R.string.usuario_027),	67),
	USER_28(JCAMApplication.getContext().getString(R.string.usuario_028),	68),
	USER_29(JCAMApplication.getContext().getString(R.string.usuario_029),	69),
	USER_30(JCAMApplication.getContext().getString(R.string.usuario_030),	70),
	USER_31(JCAMApplication.getContext().getString(R.string.usuario_031),	71),
	
	/**
	 * The electrifier partition sits at index 72, ordinal 71, directly after USER_31 and before
	 * the second zone block; it is numbered apart from both PARTITION_A to PARTITION_D and
	 * PARTITION_1 to PARTITION_16.
	 */
	PARTITION_ELECTRIFIER(JCAMApplication.getContext().getString(R.string.electrifier),	72),
	
	/**
	 * Zones 33 to 99 resume the zone numbering at index 73, so in this block n maps to n + 40;
	 * ZONE_33 carries 73 and ZONE_99 carries 99 + 40 = 139. Zone indexes thus form two separate
	 * ranges, 4 to 35 and 73 to 139, with the first user block and the electrifier between them.
	 */
	ZONE_33(JCAMApplication.getContext().getString(R.string.zone_033),		73),
	ZONE_34(JCAMApplication.getContext().getString(R.string.zone_034),		74),
	ZONE_35(JCAMApplication.getContext().getString(R.string.zone_035),		75),
	ZONE_36(JCAMApplication.getContext().getString(R.string.zone_036),		76),
	ZONE_37(JCAMApplication.getContext().getString(R.string.zone_037),		77),
	ZONE_38(JCAMApplication.getContext().getString(R.string.zone_038),		78),
	ZONE_39(JCAMApplication.getContext().getString(R.string.zone_039),		79),
	ZONE_40(JCAMApplication.getContext().getString(R.string.zone_040),		80),
	ZONE_41(JCAMApplication.getContext().getString(R.string.zone_041),		81),
	ZONE_42(JCAMApplication.getContext().getString(R.string.zone_042),		82),
	ZONE_43(JCAMApplication.getContext().getString(R.string.zone_043),		83),
	ZONE_44(JCAMApplication.getContext().getString(R.string.zone_044),		84),
	ZONE_45(JCAMApplication.getContext().getString(R.string.zone_045),		85),
	ZONE_46(JCAMApplication.getContext().getString(R.string.zone_046),		86),
	ZONE_47(JCAMApplication.getContext().getString(R.string.zone_047),		87),
	ZONE_48(JCAMApplication.getContext().getString(R.string.zone_048),		88),
	ZONE_49(JCAMApplication.getContext().getString(R.string.zone_049),		89),
	ZONE_50(JCAMApplication.getContext().getString(R.string.zone_050),		90),
	ZONE_51(JCAMApplication.getContext().getString(R.string.zone_051),		91),
	ZONE_52(JCAMApplication.getContext().getString(R.string.zone_052),		92),
	ZONE_53(JCAMApplication.getContext().getString(R.string.zone_053),		93),
	ZONE_54(JCAMApplication.getContext().getString(R.string.zone_054),		94),
	ZONE_55(JCAMApplication.getContext().getString(R.string.zone_055),		95),
	ZONE_56(JCAMApplication.getContext().getString(R.string.zone_056),		96),
	ZONE_57(JCAMApplication.getContext().getString(R.string.zone_057),		97),
	ZONE_58(JCAMApplication.getContext().getString(R.string.zone_058),		98),
	ZONE_59(JCAMApplication.getContext().getString(R.string.zone_059),		99),
	ZONE_60(JCAMApplication.getContext().getString(R.string.zone_060),		100),
	ZONE_61(JCAMApplication.getContext().getString(R.string.zone_061),		101),
	ZONE_62(JCAMApplication.getContext().getString(R.string.zone_062),		102),
	ZONE_63(JCAMApplication.getContext().getString(R.string.zone_063),		103),
	ZONE_64(JCAMApplication.getContext().getString(R.string.zone_064),		104),
	ZONE_65(JCAMApplication.getContext().getString(R.string.zone_065),		105),
	ZONE_66(JCAMApplication.getContext().getString(R.string.zone_066),		106),
	ZONE_67(JCAMApplication.getContext().getString(R.string.zone_067),		107),
	ZONE_68(JCAMApplication.getContext().getString(R.string.zone_068),		108),
	ZONE_69(JCAMApplication.getContext().getString(R.string.zone_069),		109),
	ZONE_70(JCAMApplication.getContext().getString(R.string.zone_070),		110),
	ZONE_71(JCAMApplication.getContext().getString(R.string.zone_071),		111),
	ZONE_72(JCAMApplication.getContext().getString(R.string.zone_072),		112),
	ZONE_73(JCAMApplication.getContext().getString(R.string.zone_073),		113),
	ZONE_74(JCAMApplication.getContext().getString(R.string.zone_074),		114),
	ZONE_75(JCAMApplication.getContext().getString(R.string.zone_075),		115),
	ZONE_76(JCAMApplication.getContext().getString(R.string.zone_076),		116),
	ZONE_77(JCAMApplication.getContext().getString(R.string.zone_077),		117),
	ZONE_78(JCAMApplication.getContext().getString(R.string.zone_078),		118),
	ZONE_79(JCAMApplication.getContext().getString(R.string.zone_079),		119),
	ZONE_80(JCAMApplication.getContext().getString(R.string.zone_080),		120),
	ZONE_81(JCAMApplication.getContext().getString(R.string.zone_081),		121),
	ZONE_82(JCAMApplication.getContext().getString(R.string.zone_082),		122),
	ZONE_83(JCAMApplication.getContext().getString(R.string.zone_083),		123),
	ZONE_84(JCAMApplication.getContext().getString(R.string.zone_084),		124),
	ZONE_85(JCAMApplication.getContext().getString(R.string.zone_085),		125),
	ZONE_86(JCAMApplication.getContext().getString(R.string.zone_086),		126),
	ZONE_87(JCAMApplication.getContext().getString(R.string.zone_087),		127),
	ZONE_88(JCAMApplication.getContext().getString(R.string.zone_088),		128),
	ZONE_89(JCAMApplication.getContext().getString(R.string.zone_089),		129),
	ZONE_90(JCAMApplication.getContext().getString(R.string.zone_090),		130),
	ZONE_91(JCAMApplication.getContext().getString(R.string.zone_091),		131),
	ZONE_92(JCAMApplication.getContext().getString(R.string.zone_092),		132),
	ZONE_93(JCAMApplication.getContext().getString(R.string.zone_093),		133),
	ZONE_94(JCAMApplication.getContext().getString(R.string.zone_094),		134),
	ZONE_95(JCAMApplication.getContext().getString(R.string.zone_095),		135),
	ZONE_96(JCAMApplication.getContext().getString(R.string.zone_096),		136),
	ZONE_97(JCAMApplication.getContext().getString(R.string.zone_097),		137),
	ZONE_98(JCAMApplication.getContext().getString(R.string.zone_098),		138),
	ZONE_99(JCAMApplication.getContext().getString(R.string.zone_099),		139),

	/**
	 * Users 32 to 98 take indexes 140 to 206, so n maps to n + 108; USER_32 carries 140 and
	 * USER_98 carries 206. User indexes likewise form two ranges, 41 to 71 and 140 to 206, split
	 * by the electrifier and the second zone block.
	 */
	USER_32(JCAMApplication.getContext().getString(R.string.usuario_032),	140),
	USER_33(JCAMApplication.getContext().getString(R.string.usuario_033),	141),
	USER_34(JCAMApplication.getContext().getString(R.string.usuario_034),	142),
	USER_35(JCAMApplication.getContext().getString(R.string.usuario_035),	143),
	USER_36(JCAMApplication.getContext().getString(R.string.usuario_036),	144),
	USER_37(JCAMApplication.getContext().getString(R.string.usuario_037),	145),
	USER_38(JCAMApplication.getContext().getString(R.string.usuario_038),	146),
	USER_39(JCAMApplication.getContext().getString(R.string.usuario_039),	147),
	USER_40(JCAMApplication.getContext().getString(R.string.usuario_040),	148),
	USER_41(JCAMApplication.getContext().getString(R.string.usuario_041),	149),
	USER_42(JCAMApplication.getContext().getString(R.string.usuario_042),	150),
	USER_43(JCAMApplication.getContext().getString(R.string.usuario_043),	151),
	USER_44(JCAMApplication.getContext().getString(R.string.usuario_044),	152),
	USER_45(JCAMApplication.getContext().getString(R.string.usuario_045),	153),
	USER_46(JCAMApplication.getContext().getString(R.string.usuario_046),	154),
	USER_47(JCAMApplication.getContext().getString(R.string.usuario_047),	155),
	USER_48(JCAMApplication.getContext().getString(R.string.usuario_048),	156),
	USER_49(JCAMApplication.getContext().getString(R.string.usuario_049),	157),
	USER_50(JCAMApplication.getContext().getString(R.string.usuario_050),	158),
	USER_51(JCAMApplication.getContext().getString(R.string.usuario_051),	159),
	USER_52(JCAMApplication.getContext().getString(R.string.usuario_052),	160),
	USER_53(JCAMApplication.getContext().getString(R.string.usuario_053),	161),
	USER_54(JCAMApplication.getContext().getString(R.string.usuario_054),	162),
	USER_55(JCAMApplication.getContext().getString(R.string.usuario_055),	163),
	USER_56(JCAMApplication.getContext().getString(R.string.usuario_056),	164),
	USER_57(JCAMApplication.getContext().getString(R.string.usuario_057),	165),
	USER_58(JCAMApplication.getContext().getString(R.string.usuario_058),	166),
	USER_59(JCAMApplication.getContext().getString(R.string.usuario_059),	167),
	USER_60(JCAMApplication.getContext().getString(R.string.usuario_060),	168),
	USER_61(JCAMApplication.getContext().getString(R.string.usuario_061),	169),
	USER_62(JCAMApplication.getContext().getString(R.string.usuario_062),	170),
	USER_63(JCAMApplication.getContext().getString(R.string.usuario_063),	171),
	USER_64(JCAMApplication.getContext().getString(R.string.usuario_064),	172),
	USER_65(JCAMApplication.getContext().getString(R.string.usuario_065),	173),
	USER_66(JCAMApplication.getContext().getString(R.string.usuario_066),	174),
	USER_67(JCAMApplication.getContext().getString(R.string.usuario_067),	175),
	USER_68(JCAMApplication.getContext().getString(R.string.usuario_068),	176),
	USER_69(JCAMApplication.getContext().getString(R.string.usuario_069),	177),
	USER_70(JCAMApplication.getContext().getString(R.string.usuario_070),	178),
	USER_71(JCAMApplication.getContext().getString(R.string.usuario_071),	179),
	USER_72(JCAMApplication.getContext().getString(R.string.usuario_072),	180),
	USER_73(JCAMApplication.getContext().getString(R.string.usuario_073),	181),
	USER_74(JCAMApplication.getContext().getString(R.string.usuario_074),	182),
	USER_75(JCAMApplication.getContext().getString(R.string.usuario_075),	183),
	USER_76(JCAMApplication.getContext().getString(R.string.usuario_076),	184),
	USER_77(JCAMApplication.getContext().getString(R.string.usuario_077),	185),
	USER_78(JCAMApplication.getContext().getString(R.string.usuario_078),	186),
	USER_79(JCAMApplication.getContext().getString(R.string.usuario_079),	187),
	USER_80(JCAMApplication.getContext().getString(R.string.usuario_080),	188),
	USER_81(JCAMApplication.getContext().getString(R.string.usuario_081),	189),
	USER_82(JCAMApplication.getContext().getString(R.string.usuario_082),	190),
	USER_83(JCAMApplication.getContext().getString(R.string.usuario_083),	191),
	USER_84(JCAMApplication.getContext().getString(R.string.usuario_084),	192),
	USER_85(JCAMApplication.getContext().getString(R.string.usuario_085),	193),
	USER_86(JCAMApplication.getContext().getString(R.string.usuario_086),	194),
	USER_87(JCAMApplication.getContext().getString(R.string.usuario_087),	195),
	USER_88(JCAMApplication.getContext().getString(R.string.usuario_088),	196),
	USER_89(JCAMApplication.getContext().getString(R.string.usuario_089),	197),
	USER_90(JCAMApplication.getContext().getString(R.string.usuario_090),	198),
	USER_91(JCAMApplication.getContext().getString(R.string.usuario_091),	199),
	USER_92(JCAMApplication.getContext().getString(R.string.usuario_092),	200),
	USER_93(JCAMApplication.getContext().getString(R.string.usuario_093),	201),
	USER_94(JCAMApplication.getContext().getString(R.string.usuario_094),	202),
	USER_95(JCAMApplication.getContext().getString(R.string.usuario_095),	203),
	USER_96(JCAMApplication.getContext().getString(R.string.usuario_096),	204),
	USER_97(JCAMApplication.getContext().getString(R.string.usuario_097),	205),
	USER_98(JCAMApplication.getContext().getString(R.string.usuario_098),	206),

	/**
	 * Numbered partitions 1 to 16 take the final indexes 207 to 222, that is n + 206. PARTITION_16
	 * holds the highest index in the enum, 222, one more than its ordinal 221, and its semicolon
	 * closes the constant list.
	 */
	PARTITION_1(JCAMApplication.getContext().getString(R.string.partition_01),	207), 
	PARTITION_2(JCAMApplication.getContext().getString(R.string.partition_02),	208), 
	PARTITION_3(JCAMApplication.getContext().getString(R.string.partition_03),	209), 
	PARTITION_4(JCAMApplication.getContext().getString(R.string.partition_04),	210), 
	PARTITION_5(JCAMApplication.getContext().getString(R.string.partition_05),	211), 
	PARTITION_6(JCAMApplication.getContext().getString(R.string.partition_06),	212), 
	PARTITION_7(JCAMApplication.getContext().getString(R.string.partition_07),	213), 
	PARTITION_8(JCAMApplication.getContext().getString(R.string.partition_08),	214), 
	PARTITION_9(JCAMApplication.getContext().getString(R.string.partition_09),	215), 
	PARTITION_10(JCAMApplication.getContext().getString(R.string.partition_10),	216), 
	PARTITION_11(JCAMApplication.getContext().getString(R.string.partition_11),	217), 
	PARTITION_12(JCAMApplication.getContext().getString(R.string.partition_12),	218), 
	PARTITION_13(JCAMApplication.getContext().getString(R.string.partition_13),	219), 
	PARTITION_14(JCAMApplication.getContext().getString(R.string.partition_14),	220), 
	PARTITION_15(JCAMApplication.getContext().getString(R.string.partition_15),	221), 
	PARTITION_16(JCAMApplication.getContext().getString(R.string.partition_16),	222);
	
	/**
	 * Display text resolved once from the string resource when the constant is built; it is only
	 * written in the constructor, so it does not follow a later locale or resource change.
	 */
	private String label;
	/**
	 * Explicit numeric position kept apart from ordinal(); values run 0 to 222 without 40, and
	 * each is used by exactly one constant.
	 */
	private int index;

	/**
	 * 
	 * @param label	The item label
	 * @param index	The item index
	 */
	private PanelItemType(String label, int index) {
		// Receives text that is already resolved, since getString runs in the constant's argument
		// list before this constructor is entered.
		this.label = label;
		this.index = index;
	}
	
	/**
	 * 
	 * @return	The item label
	 */
	public String getLabel() {
		// Returns the text captured at class initialization rather than doing a fresh resource
		// lookup, so repeated calls return the same String instance.
		return this.label;
	}
}
