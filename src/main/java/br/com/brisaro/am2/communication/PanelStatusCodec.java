/*
 * Encodes command frames for an alarm station and decodes its status frames into the station's
 * zone, partition, PGM and user-profile objects. There are two frame layouts, picked by
 * StationModelMapper.getModelType (1 or 2). Each build*Frame method gets a header from createFrame
 * and writes a partition, PGM or zone-bit payload. Type 1 then stores computeChecksum at byte 8,
 * while type 2 passes the bytes through MessageFramer; any other model type yields null. onReceive
 * runs a fixed sequence of decoders over one incoming frame, each finding its bytes through
 * subclass offsets and a code-to-offset map. The sixteen partitionSlot fields are scratch state
 * that bindPartitions refills before every per-partition loop, and the user profile is cleared and
 * rebuilt on each frame.
 */
package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.ElementInfo;
import br.com.brisaro.am2.domain.PanelItemType;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PartitionStatus;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.Problem;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.domain.ZoneStatus;
import br.com.brisaro.am2.utils.ByteUtils;
import br.com.brisaro.am2.utils.ElectrifierVersionChecker;
import br.com.brisaro.am2.utils.MessageFramer;
import br.com.brisaro.am2.utils.SequenceCounter;
import br.com.brisaro.am2.utils.StationModelMapper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Subclasses supply every frame offset, the code-to-offset map and the model-specific handlers
 * declared abstract below; this class holds the shared encoding and fixes the order in which a
 * received frame is decoded.
 */
abstract class PanelStatusCodec extends BaseProtocol {

	/**
	 * partitionSlot1 to partitionSlot16 hold the station's PARTITION_1 to PARTITION_16, or null
	 * where findPartition finds none. bindPartitions overwrites all of them, and every method here
	 * that reads them calls it first, so their values from an earlier frame are never used.
	 */
	private Partition partitionSlot1;

	private Partition partitionSlot2;

	private Partition partitionSlot3;

	private Partition partitionSlot4;

	private Partition partitionSlot5;

	private Partition partitionSlot6;

	private Partition partitionSlot7;

	private Partition partitionSlot8;

	private Partition partitionSlot9;

	private Partition partitionSlot10;

	private Partition partitionSlot11;

	private Partition partitionSlot12;

	private Partition partitionSlot13;

	private Partition partitionSlot14;

	private Partition partitionSlot15;
	
	private Partition partitionSlot16;

	/**
	 * The station given here is the object that every frame builder reads and every decoder below
	 * mutates.
	 */
	PanelStatusCodec(final AlarmStation station) {
		super(station);
	}

	/**
	 * Compose arm partition message
	 * 
	 * @param partition
	 * @return message to send to station
	 */
	byte[] buildArmFrame(final Partition partition) {
		byte[] message;

		// Type 1 puts command byte 1 and the partition id at byte 3 of a fixed 9-byte frame; type
		// 2 uses command byte 78 with the id at byte 1, then frames the payload.
		switch (StationModelMapper.getModelType(station)) {
			case 1: {
				message = createFrame((byte) 1);

				setPartitionIdV1(partition, message);

				if (message != null) {
					// The checksum is written last so it covers the id already stored at byte 3;
					// any byte written after this point would leave byte 8 stale.
					message[8] = computeChecksum(message);
				}
				break;
			}
			case 2: {
				message = createFrame((byte) 78);

				setPartitionIdV2(partition, message);

				// The 2-byte payload from createFrame is replaced by whatever MessageFramer.frame
				// returns, so callers get the framed bytes, not the bare payload.
				message = new MessageFramer().frame(message);
				break;
			}
			default:
				// Callers get null for any model type other than 1 or 2 and must check for it
				// before sending.
				message = null;
		}

		return message;
	}

	/**
	 * Compose disarm partition message
	 * 
	 * @param partition
	 * @return message to send to station
	 */
	byte[] buildDisarmFrame(final Partition partition) {
		byte[] message;

		// Same layout as buildArmFrame; only the command byte differs: 2 for type 1 and 79 for
		// type 2.
		switch (StationModelMapper.getModelType(station)) {
			case 1: {
				message = createFrame((byte) 2);

				setPartitionIdV1(partition, message);

				if (message != null) {
					message[8] = computeChecksum(message);
				}

				break;
			}
			case 2: {
				message = createFrame((byte) 79);

				setPartitionIdV2(partition, message);

				message = new MessageFramer().frame(message);
				break;
			}
			default:
				message = null;
		}

		return message;
	}

	/**
	 * Compose stay arm partition message
	 * 
	 * @param partition
	 * @return message to send to station
	 */
	byte[] buildStayArmFrame(final Partition partition) {
		byte[] message;

		// Same layout as buildArmFrame, with command byte 6 for type 1 and 83 for type 2.
		switch (StationModelMapper.getModelType(station)) {
			case 1: {
				message = createFrame((byte) 6);

				setPartitionIdV1(partition, message);

				if (message != null) {
					message[8] = computeChecksum(message);
				}
				break;
			}
			case 2: {
				message = createFrame((byte) 83);

				setPartitionIdV2(partition, message);

				message = new MessageFramer().frame(message);
				break;
			}
			default:
				message = null;
		}

		return message;
	}

	/**
	 * Compose force arm partition message
	 * 
	 * @param partition
	 * @return message to send to station
	 */
	byte[] buildForceArmFrame(final Partition partition) {
		byte[] message;

		// Same layout as buildArmFrame, with command byte 7 for type 1 and 84 for type 2.
		switch (StationModelMapper.getModelType(station)) {
			case 1: {
				message = createFrame((byte) 7);

				setPartitionIdV1(partition, message);

				if (message != null) {
					message[8] = computeChecksum(message);
				}

				break;
			}
			case 2: {
				message = createFrame((byte) 84);

				setPartitionIdV2(partition, message);

				message = new MessageFramer().frame(message);
				break;
			}
			default:
				message = null;
		}

		return message;
	}

	/**
	 * Compose bypass zones message
	 * 
	 * @param partition
	 * @param zones
	 * @return message to send to station
	 * @throws SQLException
	 */
	byte[] buildBypassFrame(Partition partition, List<Zone> zones) throws SQLException {
		byte[] message;

		// Command byte 5 for type 1 and 82 for type 2; 82 is the only type 2 command for which
		// createFrame allocates the 14-byte payload that holds the 13 bitmap bytes after the
		// command byte.
		switch (StationModelMapper.getModelType(station)) {
			case 1: {
				message = createFrame((byte) 5);

				// The zone bitmap lands in bytes 3 to 6 before the checksum at byte 8 is computed,
				// so the checksum includes it.
				writeBypassBits(partition, zones, message);

				if (message != null) {
					message[8] = computeChecksum(message);
				}

				break;
			}
			case 2: {
				message = createFrame((byte) 82);

				writeBypassBits(partition, zones, message);

				message = new MessageFramer().frame(message);
				break;
			}
			default:
				message = null;
		}

		return message;
	}

	/**
	 * Builds a bitmap of zones to send as bypassed and writes it into the frame in the layout of
	 * the station's model type. A zone's bit is set when it is in the partition and its code is
	 * requested, when it is inhibited and not in the partition, or when it is in the partition,
	 * inhibited and does not allow inhibit. A requested zone outside the partition is set only if
	 * it is already inhibited.
	 */
	private void writeBypassBits(Partition partition, List<Zone> zones, final byte[] message) throws SQLException {

		final List<PanelItemType> zoneCodes;

		// Only the codes of the requested zones are compared, through List.contains on
		// PanelItemType values, so the passed Zone objects need not be the station's own
		// instances.
		zoneCodes = getZoneCodes(zones);
		// bits1 to bits13 each carry eight zones. Type 1 uses bits1 to bits4 (zones 1-32); type 2
		// uses all thirteen (zones 1-99), leaving the low five bits of bits13 clear.
		byte bits1 = 0;
		byte bits2 = 0;
		byte bits3 = 0;
		byte bits4 = 0;
		byte bits5 = 0;
		byte bits6 = 0;
		byte bits7 = 0;
		byte bits8 = 0;
		byte bits9 = 0;
		byte bits10 = 0;
		byte bits11 = 0;
		byte bits12 = 0;
		byte bits13 = 0;

		for (Zone zone : station.getZones()) {
			// The outer test admits zones of this partition plus inhibited zones from anywhere;
			// zones that pass neither part never reach the bit mapping.
			if (partition.getZones().contains(zone) || zone.getStatus() == ZoneStatus.INHIBITED) {
				// && binds tighter than ||, so the last test reads as (!allowInhibit && status ==
				// INHIBITED).
				if (!partition.getZones().contains(zone) || zoneCodes.contains(zone.getCode())
						|| !zone.getAllowInhibit() && zone.getStatus() == ZoneStatus.INHIBITED) {

					// Type 1 packs least significant bit first: zone 1 is bit 0 of bits1 and zone
					// 10 is bit 1 of bits2, value 0x02. Zone codes above 32 set no bit in this
					// branch.
					if (StationModelMapper.getModelType(station).intValue() == 1) {
						if (zone.getCode() == PanelItemType.ZONE_1) {
							bits1 = setBit(bits1, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_2) {
							bits1 = setBit(bits1, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_3) {
							bits1 = setBit(bits1, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_4) {
							bits1 = setBit(bits1, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_5) {
							bits1 = setBit(bits1, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_6) {
							bits1 = setBit(bits1, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_7) {
							bits1 = setBit(bits1, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_8) {
							bits1 = setBit(bits1, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_9) {
							bits2 = setBit(bits2, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_10) {
							bits2 = setBit(bits2, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_11) {
							bits2 = setBit(bits2, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_12) {
							bits2 = setBit(bits2, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_13) {
							bits2 = setBit(bits2, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_14) {
							bits2 = setBit(bits2, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_15) {
							bits2 = setBit(bits2, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_16) {
							bits2 = setBit(bits2, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_17) {
							bits3 = setBit(bits3, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_18) {
							bits3 = setBit(bits3, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_19) {
							bits3 = setBit(bits3, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_20) {
							bits3 = setBit(bits3, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_21) {
							bits3 = setBit(bits3, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_22) {
							bits3 = setBit(bits3, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_23) {
							bits3 = setBit(bits3, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_24) {
							bits3 = setBit(bits3, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_25) {
							bits4 = setBit(bits4, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_26) {
							bits4 = setBit(bits4, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_27) {
							bits4 = setBit(bits4, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_28) {
							bits4 = setBit(bits4, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_29) {
							bits4 = setBit(bits4, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_30) {
							bits4 = setBit(bits4, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_31) {
							bits4 = setBit(bits4, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_32) {
							bits4 = setBit(bits4, 7);
						}
					}
					else {
						// Type 2 packs most significant bit first: zone n goes to byte (n-1)/8 at
						// bit 7-((n-1)%8). Zone 10 gives byte index 1 (bits2), bit 6, value 0x40;
						// zone 99 gives byte index 12 (bits13), bit 5.
						if (zone.getCode() == PanelItemType.ZONE_1) {
							bits1 = setBit(bits1, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_2) {
							bits1 = setBit(bits1, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_3) {
							bits1 = setBit(bits1, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_4) {
							bits1 = setBit(bits1, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_5) {
							bits1 = setBit(bits1, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_6) {
							bits1 = setBit(bits1, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_7) {
							bits1 = setBit(bits1, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_8) {
							bits1 = setBit(bits1, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_9) {
							bits2 = setBit(bits2, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_10) {
							bits2 = setBit(bits2, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_11) {
							bits2 = setBit(bits2, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_12) {
							bits2 = setBit(bits2, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_13) {
							bits2 = setBit(bits2, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_14) {
							bits2 = setBit(bits2, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_15) {
							bits2 = setBit(bits2, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_16) {
							bits2 = setBit(bits2, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_17) {
							bits3 = setBit(bits3, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_18) {
							bits3 = setBit(bits3, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_19) {
							bits3 = setBit(bits3, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_20) {
							bits3 = setBit(bits3, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_21) {
							bits3 = setBit(bits3, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_22) {
							bits3 = setBit(bits3, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_23) {
							bits3 = setBit(bits3, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_24) {
							bits3 = setBit(bits3, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_25) {
							bits4 = setBit(bits4, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_26) {
							bits4 = setBit(bits4, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_27) {
							bits4 = setBit(bits4, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_28) {
							bits4 = setBit(bits4, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_29) {
							bits4 = setBit(bits4, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_30) {
							bits4 = setBit(bits4, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_31) {
							bits4 = setBit(bits4, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_32) {
							bits4 = setBit(bits4, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_33) {
							bits5 = setBit(bits5, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_34) {
							bits5 = setBit(bits5, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_35) {
							bits5 = setBit(bits5, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_36) {
							bits5 = setBit(bits5, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_37) {
							bits5 = setBit(bits5, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_38) {
							bits5 = setBit(bits5, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_39) {
							bits5 = setBit(bits5, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_40) {
							bits5 = setBit(bits5, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_41) {
							bits6 = setBit(bits6, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_42) {
							bits6 = setBit(bits6, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_43) {
							bits6 = setBit(bits6, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_44) {
							bits6 = setBit(bits6, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_45) {
							bits6 = setBit(bits6, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_46) {
							bits6 = setBit(bits6, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_47) {
							bits6 = setBit(bits6, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_48) {
							bits6 = setBit(bits6, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_49) {
							bits7 = setBit(bits7, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_50) {
							bits7 = setBit(bits7, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_51) {
							bits7 = setBit(bits7, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_52) {
							bits7 = setBit(bits7, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_53) {
							bits7 = setBit(bits7, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_54) {
							bits7 = setBit(bits7, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_55) {
							bits7 = setBit(bits7, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_56) {
							bits7 = setBit(bits7, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_57) {
							bits8 = setBit(bits8, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_58) {
							bits8 = setBit(bits8, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_59) {
							bits8 = setBit(bits8, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_60) {
							bits8 = setBit(bits8, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_61) {
							bits8 = setBit(bits8, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_62) {
							bits8 = setBit(bits8, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_63) {
							bits8 = setBit(bits8, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_64) {
							bits8 = setBit(bits8, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_65) {
							bits9 = setBit(bits9, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_66) {
							bits9 = setBit(bits9, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_67) {
							bits9 = setBit(bits9, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_68) {
							bits9 = setBit(bits9, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_69) {
							bits9 = setBit(bits9, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_70) {
							bits9 = setBit(bits9, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_71) {
							bits9 = setBit(bits9, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_72) {
							bits9 = setBit(bits9, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_73) {
							bits10 = setBit(bits10, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_74) {
							bits10 = setBit(bits10, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_75) {
							bits10 = setBit(bits10, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_76) {
							bits10 = setBit(bits10, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_77) {
							bits10 = setBit(bits10, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_78) {
							bits10 = setBit(bits10, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_79) {
							bits10 = setBit(bits10, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_80) {
							bits10 = setBit(bits10, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_81) {
							bits11 = setBit(bits11, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_82) {
							bits11 = setBit(bits11, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_83) {
							bits11 = setBit(bits11, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_84) {
							bits11 = setBit(bits11, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_85) {
							bits11 = setBit(bits11, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_86) {
							bits11 = setBit(bits11, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_87) {
							bits11 = setBit(bits11, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_88) {
							bits11 = setBit(bits11, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_89) {
							bits12 = setBit(bits12, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_90) {
							bits12 = setBit(bits12, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_91) {
							bits12 = setBit(bits12, 5);
						}
						if (zone.getCode() == PanelItemType.ZONE_92) {
							bits12 = setBit(bits12, 4);
						}
						if (zone.getCode() == PanelItemType.ZONE_93) {
							bits12 = setBit(bits12, 3);
						}
						if (zone.getCode() == PanelItemType.ZONE_94) {
							bits12 = setBit(bits12, 2);
						}
						if (zone.getCode() == PanelItemType.ZONE_95) {
							bits12 = setBit(bits12, 1);
						}
						if (zone.getCode() == PanelItemType.ZONE_96) {
							bits12 = setBit(bits12, 0);
						}
						if (zone.getCode() == PanelItemType.ZONE_97) {
							bits13 = setBit(bits13, 7);
						}
						if (zone.getCode() == PanelItemType.ZONE_98) {
							bits13 = setBit(bits13, 6);
						}
						if (zone.getCode() == PanelItemType.ZONE_99) {
							bits13 = setBit(bits13, 5);
						}
					}
				}
			}
		}

		// For type 1, bytes 3-6 take the bitmap while bytes 7 and 8 keep the sequence byte and the
		// checksum slot. For type 2, bytes 1-13 need the 14-byte array that createFrame allocates
		// only for command 82.
		if (StationModelMapper.getModelType(station).intValue() == 1) {
			message[3] = bits1;
			message[4] = bits2;
			message[5] = bits3;
			message[6] = bits4;

		}
		else {
			message[1] = bits1;
			message[2] = bits2;
			message[3] = bits3;
			message[4] = bits4;
			message[5] = bits5;
			message[6] = bits6;
			message[7] = bits7;
			message[8] = bits8;
			message[9] = bits9;
			message[10] = bits10;
			message[11] = bits11;
			message[12] = bits12;
			message[13] = bits13;
		}
	}

	/**
	 * Keeps order and duplicates. With an empty list, only the inhibited-zone rules in
	 * writeBypassBits can set a bit.
	 */
	private List<PanelItemType> getZoneCodes(List<Zone> zones) {

		List<PanelItemType> zoneCodes = new ArrayList<PanelItemType>();

		for (Zone zone : zones) {
			zoneCodes.add(zone.getCode());
		}

		return zoneCodes;
	}

	/**
	 * Compose pgm turn on message
	 * 
	 * @param pgm
	 * @return message to send to station
	 */
	byte[] buildPgmOnFrame(final Pgm pgm) {
		byte[] message;

		// The PGM id goes to byte 3 for type 1 (command 3) and to byte 1 for type 2 (command 80),
		// mirroring the partition commands.
		switch (StationModelMapper.getModelType(station)) {
            case 1: {
                message = createFrame((byte) 3);

                setPgmIdV1(pgm, message);

                if (message != null) {
                    message[8] = computeChecksum(message);
                }

                break;
            }
            case 2: {
                message = createFrame((byte) 80);

                setPgmIdV2(pgm, message);

                message = new MessageFramer().frame(message);
                break;
            }
            default:
            message = null;
		}

		return message;
	}

	/**
	 * Compose pgm turn off message
	 * 
	 * @param pgm
	 * @return message to send to station
	 */
	byte[] buildPgmOffFrame(final Pgm pgm) {
		byte[] message;

		// Command byte 4 for type 1 and 81 for type 2; otherwise identical to buildPgmOnFrame.
		switch (StationModelMapper.getModelType(station)) {
            case 1: {
                message = createFrame((byte) 4);

                setPgmIdV1(pgm, message);

                if (message != null) {
                    message[8] = computeChecksum(message);
                }

                break;
            }
            case 2: {
                message = createFrame((byte) 81);

                setPgmIdV2(pgm, message);

                message = new MessageFramer().frame(message);
                break;
            }
            default:
            message = null;
		}

		return message;
	}

	/**
	 * Compose status request message
	 * 
	 * @return message to send to station
	 */
	byte[] buildStatusRequestFrame() {
		byte[] message;

		// No id is written: type 1 sends command 24 with bytes 3-6 left zero, and type 2 sends
		// command 77 with byte 1 left zero.
		switch (StationModelMapper.getModelType(station)) {
            case 1: {
                message = createFrame((byte) 24);

                if (message != null) {
                    message[8] = computeChecksum(message);
                }
                break;
            }
            case 2: {
                message = createFrame((byte) 77);

                message = new MessageFramer().frame(message);
                break;
            }
            default:
            message = null;
		}

		return message;
	}

	/**
	 * Starting packages structure to suport protocol
	 * 
	 * @param commandId
	 * @return frame in bytes
	 */
	private byte[] createFrame(final byte commandId) {
		// Returns a zeroed array with only the header bytes set. It returns null when the model
		// type is neither 1 nor 2, or when a type 2 command byte is outside 77-84.
		Integer messageLength;
		byte[] message = null;

		switch (StationModelMapper.getModelType(station)) {
			case 1: {
				messageLength = 9;

				message = new byte[messageLength];

				// Type 1 layout: bytes 0 and 1 are constants, byte 2 the command, bytes 3-6 the
				// payload, byte 7 comes from SequenceCounter.nextSequenceByte and byte 8 is left
				// for the caller's checksum.
				message[0] = -77;
				message[1] = 70;
				message[2] = commandId;
				message[7] = SequenceCounter.nextSequenceByte();

				break;
			}
			case 2 : {

				// The type 2 payload length depends on the command: 14 bytes for 82 (command plus
				// 13 bitmap bytes) and 2 bytes (command plus one id) for the others.
				switch (commandId) {
					case 82:
						messageLength = 14;

						message = new byte[messageLength];

						break;
					case 77:
					case 78:
					case 79:
					case 80:
					case 81:
					case 83:
					case 84:
						messageLength = 2;

						message = new byte[messageLength];
				}

				// A command byte that matches no case leaves message unallocated, so the command
				// byte is stored only when an array exists.
				if (message != null) {
					message[0] = commandId;
				}

				break;
			}
		}
		
		return message;
	}

	/**
	 * Decodes one status frame into the station's objects, and the order of steps matters. The
	 * electrifier partition is created first, since later steps call methods on the result of
	 * findPartition for it. Problems are cleared just before readAlarmEvents.
	 * station.updateZoneStatuses runs last, after every zone, partition and profile field has been
	 * set.
	 */
	public void onReceive(byte[] frame, Integer messageLength) throws SQLException {

		if (ElectrifierVersionChecker.isVersionWithElectrifier(station)) {
			// Skipped for station versions without an electrifier, in which case later electrifier
			// lookups see only a partition the station already has.
			ensureElectrifierPartition();
		}

		updateZoneStatuses(frame);

		updatePartitionActivity(frame);

		updatePartitionStatuses(frame);

		updateElectrifierEnable(frame);

		// Clearing sits after the zone and partition updates and right before readAlarmEvents, so
		// each frame's problem list starts empty; anything added through addProblem before this
		// point would be lost.
		clearProblems();

		readAlarmEvents(frame);

		// Only type 1 has a separate ready byte, read by updateReadyFlags; type 2 takes ready bits
		// from its per-partition bytes inside updateUserProfileV2.
		if (StationModelMapper.getModelType(station).intValue() == 1) {

			updateUserProfileV1(frame);

			updateReadyFlags(frame);
		}
		else {
			updateUserProfileV2(frame);
		}

		setPgmStates(frame);

		// The bytes at getArmOffset and getDisarmOffset are joined by readCounter and handed to
		// Counter.record.
		Counter.record(readCounter(frame));
		
		station.updateZoneStatuses();
	}

	protected abstract void readAlarmEvents(byte[] frame) throws SQLException;

	protected abstract void setPgmStates(byte[] frame) throws SQLException;

	/**
	 * The get*Offset methods return indexes into the received frame. In type 1, getReadyOffset is
	 * the byte read by applyUserPartitionFlags, getEventOffset the PGM bits, getTamperOffset the
	 * synced byte and getCheckOffset the electrifier user flag. getChecksumOffset is read as
	 * electrifier bits for both types, and getLengthOffset as the type 1 electrifier state.
	 */
	protected abstract int getReadyOffset();

	protected abstract int getChecksumOffset();

	protected abstract int getCheckOffset();

	protected abstract int getLengthOffset();

	protected abstract int getEventOffset();

	protected abstract int getTamperOffset();

	/**
	 * applyPartitionStatus and applyPartitionAlarms receive the type 1 bits from getReadyOffset,
	 * and applyPartitionFlags receives the type 1 control bits from getPartitionOffset.
	 */
	protected abstract void applyPartitionStatus(List<Boolean> partitionsBits) throws SQLException;

	protected abstract void applyPartitionFlags(List<Boolean> controlBits) throws SQLException;

	protected abstract void applyPartitionAlarms(List<Boolean> partitionBits) throws SQLException;

	/**
	 * Receives the whole type 1 bit list from getCountOffset, after bits 0 and 1 have already been
	 * applied to PARTITION_A and PARTITION_B.
	 */
	protected abstract void setPartitionsReady(List<Boolean> readyBits);

	/**
	 * Receives the type 1 bits from getLengthOffset, and only for station versions with an
	 * electrifier.
	 */
	protected abstract void setElectrifierState(List<Boolean> statusBits) throws SQLException;

	/**
	 * Receives the type 1 bits from getZoneStatusOffset after bits 0 and 1 have set PARTITION_A
	 * and PARTITION_B active.
	 */
	protected abstract void setActivePartitions(List<Boolean> partitionBits) throws SQLException;

	private void clearProblems() throws SQLException {
		station.getProblems().clear();
	}

	/**
	 * Wraps the problem in an ElementInfo named by its description and appends it to the station's
	 * list. Entries added after clearProblems in onReceive stay until the next frame clears them.
	 */
	void addProblem(final Problem problem) throws SQLException {
		final ElementInfo problemInfo;

		problemInfo = new ElementInfo();
		problemInfo.setElement(problem);
		problemInfo.setName(problem.getDescription());

		station.getProblems().add(problemInfo);
	}

	/**
	 * Passes the byte at getArmOffset first and the byte at getDisarmOffset second to
	 * ByteUtils.toShort, whose byte order decides the counter value.
	 */
	private int readCounter(byte[] buffer) {
		return ByteUtils.toShort(buffer[getArmOffset()], buffer[getDisarmOffset()]);
	}

	protected abstract byte getArmOffset();

	protected abstract byte getDisarmOffset();

	/**
	 * Type 1 control byte; its bits go to the arm, partition, stay and stay-arm handlers through
	 * applyUserFlags.
	 */
	protected abstract int getPartitionOffset();

	/**
	 * Type 1 byte whose bits 0 and 1 set PARTITION_A and PARTITION_B active, with the full list
	 * going to setActivePartitions.
	 */
	protected abstract int getZoneStatusOffset();

	/**
	 * getZeroOffsetA, getZeroOffsetB and getZeroOffsetC are used only by updateUserProfileV2. They
	 * give the start of the 16 per-partition bytes, the PGM bit byte and the start of the 13 bytes
	 * tested for non-zero.
	 */
	protected abstract int getZeroOffsetA();

	protected abstract int getZeroOffsetB();

	protected abstract int getZeroOffsetC();

	private void updateZoneStatuses(byte buffer[]) throws SQLException {

		// Type 1 gives each zone a whole byte at its mapped offset; type 2 packs two zones into
		// one byte, one per nibble. Other model types leave zone statuses unchanged.
		switch (StationModelMapper.getModelType(station)) {
		case 1:
			for (final Zone zone : station.getZones()) {
				Integer offset = getIndex(zone.getCode());

				// Zones without an entry in getZoneIndexMap keep their previous status.
				if (offset != null) {
					zone.setStatus(ZoneStatus.fromCode(buffer[offset], 1));
				}
			}
			break;
		case 2:
			for (final Zone zone : station.getZones()) {
				// The zone number comes from the code's text with "ZONE_" removed, so ZONE_7 gives
				// 7. Type 2 uses offset without a null check, so every station zone must be in the
				// index map or unboxing throws NullPointerException.
				Integer zoneId = Integer.parseInt(zone.getCode().toString().replaceAll("ZONE_", ""));
				Integer offset = getIndex(zone.getCode());
				// Odd zones read the high nibble and even zones the low one. If zones 7 and 8 both
				// map to a byte holding 0x35, zone 7 gets code 3 and zone 8 gets code 5.
				zone.setStatus(
						ZoneStatus.fromCode(
								(zoneId % 2 != 0) ?
										splitNibbles(buffer[offset])[0] : splitNibbles(buffer[offset])[1],
								2
						)
				);
			}
			break;
		}

	}

	/**
	 * Splits a byte into its high and low four bits through its two-digit hex text: 0x35 gives
	 * "35" and then {3, 5}. Each digit is parsed in base 10, so only nibble values 0-9 are
	 * accepted; a digit a-f makes Integer.parseInt throw NumberFormatException.
	 */
	private byte[] splitNibbles(byte haystack) {
		byte[] bytes = new byte[2];

		String value = Integer.toHexString(ByteUtils.toUnsigned(haystack));

		// toHexString drops the leading zero below 16, so 0x05 gives "5"; the pad turns it into
		// "05" and keeps the high nibble at index 0, giving {0, 5}.
		if (value.length() < 2) {
			value = "0" + value;
		}

		bytes[0] = (byte) Integer.parseInt(value.substring(0, 1));
		bytes[1] = (byte) Integer.parseInt(value.substring(1, 2));

		return bytes;
	}

	private void updatePartitionActivity(byte[] buffer) throws SQLException {
		// Model types other than 1 and 2 leave the active flags unchanged.
		switch (StationModelMapper.getModelType(station)) {
		case 1:
			updateActiveFlagsV1(buffer);
			break;
		case 2:
			updateActiveFlagsV2(buffer);
			break;
		}
	}

	private void updateActiveFlagsV2(byte[] buffer) throws SQLException {
		for (final Partition partition : station.getPartitions()) {
			Integer offset = getIndex(partition.getCode());

			if (offset != null) {
				// Any non-zero byte counts as active; partitions with no mapped offset keep their
				// previous flag.
				partition.setActive(buffer[offset] != 0);
			}
		}
	}

	private void updateActiveFlagsV1(byte[] buffer) throws SQLException {
		final List<Boolean> partitionsBits;

		// Electrifier has it's own field on version 1
		partitionsBits = ByteUtils.toBitList(buffer[getZoneStatusOffset()]);

		// PARTITION_A and PARTITION_B must exist, because the results of findPartition are used
		// without a null check; the remaining bits are left to setActivePartitions.
		station.findPartition(PanelItemType.PARTITION_A).setActive(partitionsBits.get(0));
		station.findPartition(PanelItemType.PARTITION_B).setActive(partitionsBits.get(1));

		setActivePartitions(partitionsBits);

		if (ElectrifierVersionChecker.isVersionWithElectrifier(station)) {
			final List<Boolean> statusBits;

			// The electrifier state byte is read only for station versions that
			// ElectrifierVersionChecker accepts.
			statusBits = ByteUtils.toBitList(buffer[getLengthOffset()]);

			setElectrifierState(statusBits);
		}
	}

	private void updatePartitionStatuses(byte[] buffer) throws SQLException {
		// Each mapped partition takes its status from one byte at its offset, decoded by
		// PartitionStatus.fromCodes together with the model type; unmapped partitions are skipped
		// in both branches.
		switch (StationModelMapper.getModelType(station)) {
		case 2:
			for (final Partition partition : station.getPartitions()) {

				Integer offset = getIndex(partition.getCode());

				if (offset != null) {
					partition.setStatus(PartitionStatus.fromCodes(buffer[offset], 2));
				}
			}
			break;
		case 1:
			for (final Partition partition : station.getPartitions()) {

				Integer offset = getIndex(partition.getCode());

				// In type 1, the electrifier partition keeps its status when the station's version
				// has no electrifier, even if the map gives it an offset.
				if (partition.getCode() == PanelItemType.PARTITION_ELECTRIFIER
						&& partition.getCode() == PanelItemType.PARTITION_ELECTRIFIER
						&& !ElectrifierVersionChecker.isVersionWithElectrifier(station)) {
					continue;
				}

				if (offset != null) {
					partition.setStatus(PartitionStatus.fromCodes(buffer[offset], 1));
				}
			}
			break;
		}
	}

	/**
	 * Returns the frame offset for a zone or partition code, or null when the subclass map has no
	 * entry for it.
	 */
	private Integer getIndex(PanelItemType code) {
		return getZoneIndexMap().get(code);
	}

	private void updateReadyFlags(byte[] frame) {

		final List<Boolean> readyFlags;

		// Type 1 only: bits 0 and 1 of this byte set ready on PARTITION_A and PARTITION_B, which
		// must exist, and the whole list then goes to setPartitionsReady.
		readyFlags = ByteUtils.toBitList(frame[getCountOffset()]);

		station.findPartition(PanelItemType.PARTITION_A).setReady(readyFlags.get(0));
		station.findPartition(PanelItemType.PARTITION_B).setReady(readyFlags.get(1));

		setPartitionsReady(readyFlags);
	}

	protected abstract int getCountOffset();

	/**
	 * Needs at least 17 flags: indexes 0-15 for PARTITION_1 to PARTITION_16 and index 16 for the
	 * electrifier. Like the add* helpers, this skips missing partitions 1-16. The electrifier
	 * must exist, or setReady throws NullPointerException.
	 */
	private void setPartitionsReadyFlags(final List<Boolean> readyFlags) {
		// The slots are refreshed first, so a partition the station gained since the previous
		// frame is picked up here.
		bindPartitions();

		setReadyIfPresent(this.partitionSlot1, readyFlags.get(0));
		setReadyIfPresent(this.partitionSlot2, readyFlags.get(1));
		setReadyIfPresent(this.partitionSlot3, readyFlags.get(2));
		setReadyIfPresent(this.partitionSlot4, readyFlags.get(3));
		setReadyIfPresent(this.partitionSlot5, readyFlags.get(4));
		setReadyIfPresent(this.partitionSlot6, readyFlags.get(5));
		setReadyIfPresent(this.partitionSlot7, readyFlags.get(6));
		setReadyIfPresent(this.partitionSlot8, readyFlags.get(7));
		setReadyIfPresent(this.partitionSlot9, readyFlags.get(8));
		setReadyIfPresent(this.partitionSlot10, readyFlags.get(9));
		setReadyIfPresent(this.partitionSlot11, readyFlags.get(10));
		setReadyIfPresent(this.partitionSlot12, readyFlags.get(11));
		setReadyIfPresent(this.partitionSlot13, readyFlags.get(12));
		setReadyIfPresent(this.partitionSlot14, readyFlags.get(13));
		setReadyIfPresent(this.partitionSlot15, readyFlags.get(14));
		setReadyIfPresent(this.partitionSlot16, readyFlags.get(15));

		station.findPartition(PanelItemType.PARTITION_ELECTRIFIER).setReady(readyFlags.get(16));
	}

	private void setReadyIfPresent(final Partition partition, final Boolean ready) {
		if (partition != null) {
			partition.setReady(ready);
		}
	}

	/**
	 * Looks up PARTITION_1 to PARTITION_16 afresh on each call. A slot becomes null where the
	 * station has no such partition, and the add* helpers and setReadyIfPresent then skip it.
	 */
	private void bindPartitions() {
		this.partitionSlot1 = station.findPartition(PanelItemType.PARTITION_1);
		this.partitionSlot2 = station.findPartition(PanelItemType.PARTITION_2);
		this.partitionSlot3 = station.findPartition(PanelItemType.PARTITION_3);
		this.partitionSlot4 = station.findPartition(PanelItemType.PARTITION_4);
		this.partitionSlot5 = station.findPartition(PanelItemType.PARTITION_5);
		this.partitionSlot6 = station.findPartition(PanelItemType.PARTITION_6);
		this.partitionSlot7 = station.findPartition(PanelItemType.PARTITION_7);
		this.partitionSlot8 = station.findPartition(PanelItemType.PARTITION_8);
		this.partitionSlot9 = station.findPartition(PanelItemType.PARTITION_9);
		this.partitionSlot10 = station.findPartition(PanelItemType.PARTITION_10);
		this.partitionSlot11 = station.findPartition(PanelItemType.PARTITION_11);
		this.partitionSlot12 = station.findPartition(PanelItemType.PARTITION_12);
		this.partitionSlot13 = station.findPartition(PanelItemType.PARTITION_13);
		this.partitionSlot14 = station.findPartition(PanelItemType.PARTITION_14);
		this.partitionSlot15 = station.findPartition(PanelItemType.PARTITION_15);
		this.partitionSlot16 = station.findPartition(PanelItemType.PARTITION_16);
	}

	private void updateUserProfileV1(byte buffer[]) throws SQLException {

		// The profile is cleared first, so each frame rebuilds the arm, disarm, stay, bypass and
		// PGM lists from scratch instead of adding to the previous frame's entries.
		station.getUserProfile().clearAll();

		int partitionOffset = getPartitionOffset();
		int eventOffset = getEventOffset();
		int tamperOffset = getTamperOffset();
		int readyOffset = getReadyOffset();
		int checkOffset = getCheckOffset();

		// The control byte, the PGM bits, the synced byte and the per-partition bits at
		// getReadyOffset are read up front; the byte at getCheckOffset is read later and only with
		// an electrifier.
		List<Boolean> controlFlags = ByteUtils.toBitList(buffer[partitionOffset]);
		List<Boolean> pgmFlags = ByteUtils.toBitList(buffer[eventOffset]);
		byte flagByte = buffer[tamperOffset];
		final List<Boolean> readyFlags;
		readyFlags = ByteUtils.toBitList(buffer[readyOffset]);

		// The same control bits feed four handlers; see applyUserFlags for which bits each one
		// reads.
		applyUserFlags(controlFlags);

		applyPgmFlags(pgmFlags);

		// Only a byte equal to exactly 1 marks the profile synced; 0, 2 or any other value gives
		// false.
		setUserFlag(flagByte);

		applyUserPartitionFlags(readyFlags);

		if (ElectrifierVersionChecker.isVersionWithElectrifier(station)) {
			final List<Boolean> electrifierFlags;

			electrifierFlags = ByteUtils.toBitList(buffer[checkOffset]);

			applyElectrifierFlags(electrifierFlags);
		}
	}

	private void updateUserProfileV2(byte buffer[]) throws SQLException {

		station.getUserProfile().clearAll();

		int partitionBytesOffset = getZeroOffsetA();

		ArrayList<Boolean> disarmFlags = new ArrayList<>();
		ArrayList<Boolean> armFlags = new ArrayList<>();
		ArrayList<Boolean> actionFlags = new ArrayList<>();
		ArrayList<Boolean> forceArmFlags = new ArrayList<>();
		ArrayList<Boolean> readyFlags = new ArrayList<>();

		// Partitions 1-16 each have one byte, starting at getZeroOffsetA. Bit 0 feeds the disarm
		// list, bit 1 the arm list, bit 2 the stay list, bit 3 the bypass list through
		// applyForceArmFlags, and bit 4 the ready flag. Index x in every list is partition x+1.
		for (int x = 0; x < 16; x++) {

			int where = (partitionBytesOffset + x);

			disarmFlags.add(ByteUtils.getBit(0, buffer[where]) == 1);
			armFlags.add(ByteUtils.getBit(1, buffer[where]) == 1);
			actionFlags.add(ByteUtils.getBit(2, buffer[where]) == 1);
			forceArmFlags.add(ByteUtils.getBit(3, buffer[where]) == 1);
			readyFlags.add(ByteUtils.getBit(4, buffer[where]) == 1);
		}

		applyArmFlags(armFlags);

		applyCommandFlags(actionFlags);

		applyDisarmFlags(disarmFlags);

		applyForceArmFlags(forceArmFlags);

		// PGM bits come from a single byte, with bits 0-3 for PGM_1 to PGM_4.
		applyPgmFlags(ByteUtils.toBitList(buffer[getZeroOffsetB()]));

		int pos = getZeroOffsetC();

		// The profile counts as synced when any of the 13 bytes from getZeroOffsetC is non-zero;
		// the loop stops at the first such byte, and setUserFlag then gets exactly 1.
		int tamperByte = 0;

		for (int x = 0; x < 13; x++) {
			int where = (pos + x);

			if (buffer[where] != 0) {
				tamperByte = 1;
				break;
			}
		}

		setUserFlag((byte) tamperByte);

		// Electrifier do not have it's own field on version 2
		final Partition electrifierPartition = station.findPartition(PanelItemType.PARTITION_ELECTRIFIER);
		// The result of findPartition is used without a check, so the electrifier partition must
		// exist here even for station versions where ensureElectrifierPartition did not run.
		Integer offset = getIndex(electrifierPartition.getCode());

		// When mapped, the electrifier's byte becomes a 17th ready flag, true when non-zero, which
		// setPartitionsReadyFlags reads at index 16; without a mapping the list keeps 16 entries.
		if (offset != null) {
			readyFlags.add(buffer[offset] != 0);
		}

		setPartitionsReadyFlags(readyFlags);

		// Unlike type 1, this runs for every station version, reading bit 3 of the
		// getChecksumOffset byte, the same bit updateElectrifierEnable uses.
		applyElectrifierFlags(ByteUtils.toBitList(buffer[getChecksumOffset()]));
	}

	private void updateElectrifierEnable(final byte buffer[]) throws SQLException {
		if (ElectrifierVersionChecker.isVersionWithElectrifier(station)) {
			final List<Boolean> bits;

			// In type 2 this byte and bit 3 also drive applyElectrifierFlags. In type 1 the enable
			// flag comes from bit 0 here, while the user-profile flag comes from getCheckOffset.
			bits = ByteUtils.toBitList(buffer[getChecksumOffset()]);

			final Partition partition;

			partition = station.findPartition(PanelItemType.PARTITION_ELECTRIFIER);

			if (StationModelMapper.getModelType(station).intValue() == 1) {
				partition.setFunctionArmDisarmElectrifierEnable(bits.get(0));

			}
			else {
				partition.setFunctionArmDisarmElectrifierEnable(bits.get(3));
			}
		}
	}

	/**
	 * All four handlers get the same type 1 control bits. Bits 0 and 1 add A and B to the arm
	 * list, bits 4 and 5 add them to the stay list, and the whole list also goes to the two
	 * subclass handlers.
	 */
	private void applyUserFlags(final List<Boolean> controlFlags) throws SQLException {
		applyArmFlags(controlFlags);
		applyPartitionFlags(controlFlags);
		applyCommandFlags(controlFlags);
		applyStayArmFlags(controlFlags);
	}

	protected abstract void applyStayArmFlags(List<Boolean> stayArmBits) throws SQLException;

	/**
	 * A set bit (bit 0 for type 1, bit 3 otherwise) puts the electrifier in both the arm and the
	 * disarm lists. A clear bit leaves it in neither, since the profile was cleared earlier in the
	 * same frame, and a missing electrifier is skipped by the add* helpers.
	 */
	private void applyElectrifierFlags(final List<Boolean> bits) throws SQLException {
		final Partition electrifier;

		electrifier = station.findPartition(PanelItemType.PARTITION_ELECTRIFIER);

		if (StationModelMapper.getModelType(station).intValue() == 1) {

			if (bits.get(0)) {
				addArmedPartition(electrifier);
				addDisarmedPartition(electrifier);
			}

		}
		else {

			if (bits.get(3)) {
				addArmedPartition(electrifier);
				addDisarmedPartition(electrifier);
			}
		}
	}

	private void applyCommandFlags(List<Boolean> commandBits) throws SQLException {
		// Routes to the stay-list handler for the model type; any type other than 1 takes the
		// 16-bit form.
		if (StationModelMapper.getModelType(station).intValue() == 1) {
			applyCommandFlagsV1(commandBits);
		}
		else {
			applyCommandFlagsV2(commandBits);
		}
	}

	private void applyCommandFlagsV1(final List<Boolean> commandBits) throws SQLException {

		// Bits 4 and 5 add PARTITION_A and PARTITION_B to the stay list; no other bit is read
		// here.
		Partition partitionA = station.findPartition(PanelItemType.PARTITION_A);

		if (commandBits.get(4)) {
			addStayArmedPartition(partitionA);
		}

		Partition partitionB = station.findPartition(PanelItemType.PARTITION_B);

		if (commandBits.get(5)) {
			addStayArmedPartition(partitionB);
		}
	}

	private void applyCommandFlagsV2(final List<Boolean> commandBits) throws SQLException {

		// Bit x adds partition x+1 to the stay list. The list needs at least 16 entries, and
		// missing partitions are skipped inside addStayArmedPartition.
		bindPartitions();

		if (commandBits.get(0)) {
			addStayArmedPartition(this.partitionSlot1);
		}

		if (commandBits.get(1)) {
			addStayArmedPartition(this.partitionSlot2);
		}

		if (commandBits.get(2)) {
			addStayArmedPartition(this.partitionSlot3);
		}

		if (commandBits.get(3)) {
			addStayArmedPartition(this.partitionSlot4);
		}

		if (commandBits.get(4)) {
			addStayArmedPartition(this.partitionSlot5);
		}

		if (commandBits.get(5)) {
			addStayArmedPartition(this.partitionSlot6);
		}

		if (commandBits.get(6)) {
			addStayArmedPartition(this.partitionSlot7);
		}

		if (commandBits.get(7)) {
			addStayArmedPartition(this.partitionSlot8);
		}

		if (commandBits.get(8)) {
			addStayArmedPartition(this.partitionSlot9);
		}

		if (commandBits.get(9)) {
			addStayArmedPartition(this.partitionSlot10);
		}

		if (commandBits.get(10)) {
			addStayArmedPartition(this.partitionSlot11);
		}

		if (commandBits.get(11)) {
			addStayArmedPartition(this.partitionSlot12);
		}

		if (commandBits.get(12)) {
			addStayArmedPartition(this.partitionSlot13);
		}

		if (commandBits.get(13)) {
			addStayArmedPartition(this.partitionSlot14);
		}

		if (commandBits.get(14)) {
			addStayArmedPartition(this.partitionSlot15);
		}

		if (commandBits.get(15)) {
			addStayArmedPartition(this.partitionSlot16);
		}
	}

	private void applyArmFlags(List<Boolean> armBits) throws SQLException {
		// Type 1 passes its control byte bits, of which only 0 and 1 are read; type 2 passes the
		// 16 arm bits built in updateUserProfileV2.
		if (StationModelMapper.getModelType(station).intValue() == 1) {
			applyArmFlagsV1(armBits);
		}
		else {
			applyArmFlagsV2(armBits);
		}
	}

	private void applyArmFlagsV1(final List<Boolean> armBits) throws SQLException {
		// Bits 0 and 1 add PARTITION_A and PARTITION_B to the arm list; a missing partition is
		// skipped by addArmedPartition.
		Partition partitionA = station.findPartition(PanelItemType.PARTITION_A);

		if (armBits.get(0)) {
			addArmedPartition(partitionA);
		}

		Partition partitionB = station.findPartition(PanelItemType.PARTITION_B);

		if (armBits.get(1)) {
			addArmedPartition(partitionB);
		}
	}

	private void applyArmFlagsV2(final List<Boolean> armBits) throws SQLException {

		// Bit x adds partition x+1 to the arm list, so armBits must hold at least 16 entries.
		bindPartitions();

		if (armBits.get(0)) {
			addArmedPartition(partitionSlot1);
		}

		if (armBits.get(1)) {
			addArmedPartition(partitionSlot2);
		}

		if (armBits.get(2)) {
			addArmedPartition(partitionSlot3);
		}

		if (armBits.get(3)) {
			addArmedPartition(partitionSlot4);
		}

		if (armBits.get(4)) {
			addArmedPartition(partitionSlot5);
		}

		if (armBits.get(5)) {
			addArmedPartition(partitionSlot6);
		}

		if (armBits.get(6)) {
			addArmedPartition(partitionSlot7);
		}

		if (armBits.get(7)) {
			addArmedPartition(partitionSlot8);
		}

		if (armBits.get(8)) {
			addArmedPartition(partitionSlot9);
		}

		if (armBits.get(9)) {
			addArmedPartition(partitionSlot10);
		}

		if (armBits.get(10)) {
			addArmedPartition(partitionSlot11);
		}

		if (armBits.get(11)) {
			addArmedPartition(partitionSlot12);
		}

		if (armBits.get(12)) {
			addArmedPartition(partitionSlot13);
		}

		if (armBits.get(13)) {
			addArmedPartition(partitionSlot14);
		}

		if (armBits.get(14)) {
			addArmedPartition(partitionSlot15);
		}

		if (armBits.get(15)) {
			addArmedPartition(partitionSlot16);
		}
	}

	private void applyDisarmFlags(final List<Boolean> disarmBits) throws SQLException {

		// Only type 2 calls this. Type 1 fills the disarm list from applyUserPartitionFlags and
		// applyElectrifierFlags instead; bit x here adds partition x+1.
		bindPartitions();

		if (disarmBits.get(0)) {
			addDisarmedPartition(this.partitionSlot1);
		}

		if (disarmBits.get(1)) {
			addDisarmedPartition(this.partitionSlot2);
		}

		if (disarmBits.get(2)) {
			addDisarmedPartition(this.partitionSlot3);
		}

		if (disarmBits.get(3)) {
			addDisarmedPartition(this.partitionSlot4);
		}

		if (disarmBits.get(4)) {
			addDisarmedPartition(this.partitionSlot5);
		}

		if (disarmBits.get(5)) {
			addDisarmedPartition(this.partitionSlot6);
		}

		if (disarmBits.get(6)) {
			addDisarmedPartition(this.partitionSlot7);
		}

		if (disarmBits.get(7)) {
			addDisarmedPartition(this.partitionSlot8);
		}

		if (disarmBits.get(8)) {
			addDisarmedPartition(this.partitionSlot9);
		}

		if (disarmBits.get(9)) {
			addDisarmedPartition(this.partitionSlot10);
		}

		if (disarmBits.get(10)) {
			addDisarmedPartition(this.partitionSlot11);
		}

		if (disarmBits.get(11)) {
			addDisarmedPartition(this.partitionSlot12);
		}

		if (disarmBits.get(12)) {
			addDisarmedPartition(this.partitionSlot13);
		}

		if (disarmBits.get(13)) {
			addDisarmedPartition(this.partitionSlot14);
		}

		if (disarmBits.get(14)) {
			addDisarmedPartition(this.partitionSlot15);
		}

		if (disarmBits.get(15)) {
			addDisarmedPartition(this.partitionSlot16);
		}
	}

	private void applyForceArmFlags(List<Boolean> forceArmBits) throws SQLException {
		// Only type 2 calls this; bit x adds partition x+1, and the entries go to the profile's
		// bypass list through addForceArmedPartition.
		bindPartitions();

		if (forceArmBits.get(0)) {
			addForceArmedPartition(partitionSlot1);
		}

		if (forceArmBits.get(1)) {
			addForceArmedPartition(partitionSlot2);
		}

		if (forceArmBits.get(2)) {
			addForceArmedPartition(partitionSlot3);
		}

		if (forceArmBits.get(3)) {
			addForceArmedPartition(partitionSlot4);
		}

		if (forceArmBits.get(4)) {
			addForceArmedPartition(partitionSlot5);
		}

		if (forceArmBits.get(5)) {
			addForceArmedPartition(partitionSlot6);
		}

		if (forceArmBits.get(6)) {
			addForceArmedPartition(partitionSlot7);
		}

		if (forceArmBits.get(7)) {
			addForceArmedPartition(partitionSlot8);
		}

		if (forceArmBits.get(8)) {
			addForceArmedPartition(partitionSlot9);
		}

		if (forceArmBits.get(9)) {
			addForceArmedPartition(partitionSlot10);
		}

		if (forceArmBits.get(10)) {
			addForceArmedPartition(partitionSlot11);
		}

		if (forceArmBits.get(11)) {
			addForceArmedPartition(partitionSlot12);
		}

		if (forceArmBits.get(12)) {
			addForceArmedPartition(partitionSlot13);
		}

		if (forceArmBits.get(13)) {
			addForceArmedPartition(partitionSlot14);
		}

		if (forceArmBits.get(14)) {
			addForceArmedPartition(partitionSlot15);
		}

		if (forceArmBits.get(15)) {
			addForceArmedPartition(partitionSlot16);
		}
	}

	void addArmedPartition(final Partition partition) {
		// A null partition is ignored, which is how partitions the station lacks are skipped by
		// every caller.
		if (partition != null) {
			station.getUserProfile().getArmPartitions().add(partition);
		}
	}

	void addDisarmedPartition(final Partition partition) {
		if (partition != null) {
			station.getUserProfile().getDisarmPartitions().add(partition);
		}
	}

	void addStayArmedPartition(final Partition partition) {
		if (partition != null) {
			station.getUserProfile().getStayPartitions().add(partition);
		}
	}

	void addForceArmedPartition(final Partition partition) {
		if (partition != null) {
			// Force-arm entries are kept in getBypassPartitions; there is no separate force-arm
			// list in the profile.
			station.getUserProfile().getBypassPartitions().add(partition);
		}
	}

	private void addPgmToUser(final Pgm pgm) {
		if (pgm != null) {
			station.getUserProfile().getPgms().add(pgm);
		}
	}

	/**
	 * Bits 0-3 map to PGM_1 to PGM_4. The list needs at least four entries, and PGMs the station
	 * lacks are skipped by addPgmToUser.
	 */
	private void applyPgmFlags(final List<Boolean> pgmFlags) throws SQLException {

		Pgm pgm1 = station.findPgm(PanelItemType.PGM_1);

		if (pgmFlags.get(0)) {
			addPgmToUser(pgm1);
		}

		Pgm pgm2 = station.findPgm(PanelItemType.PGM_2);

		if (pgmFlags.get(1)) {
			addPgmToUser(pgm2);
		}

		Pgm pgm3 = station.findPgm(PanelItemType.PGM_3);

		if (pgmFlags.get(2)) {
			addPgmToUser(pgm3);
		}

		Pgm pgm4 = station.findPgm(PanelItemType.PGM_4);

		if (pgmFlags.get(3)) {
			addPgmToUser(pgm4);
		}
	}

	private void setUserFlag(final byte flagByte) throws SQLException {

		// Type 2 always passes 0 or 1 here, while type 1 passes the raw byte from getTamperOffset.
		station.getUserProfile().setSynced(flagByte == 1);
	}

	private void applyUserPartitionFlags(final List<Boolean> partitionBits) throws SQLException {

		final Partition partitionA;
		final Partition partitionB;

		// Type 1 only: bits 0 and 1 add PARTITION_A and PARTITION_B to the disarm list and bits 4
		// and 5 add them to the bypass list; the whole list then goes to applyPartitionStatus and
		// applyPartitionAlarms.
		partitionA = station.findPartition(PanelItemType.PARTITION_A);

		if (partitionBits.get(0)) {
			addDisarmedPartition(partitionA);
		}

		if (partitionBits.get(4)) {
			addForceArmedPartition(partitionA);
		}

		partitionB = station.findPartition(PanelItemType.PARTITION_B);

		if (partitionBits.get(1)) {
			addDisarmedPartition(partitionB);
		}

		if (partitionBits.get(5)) {
			addForceArmedPartition(partitionB);
		}

		applyPartitionStatus(partitionBits);

		applyPartitionAlarms(partitionBits);
	}

	private void ensureElectrifierPartition() {

		// When no electrifier partition is found, a new one tied to the station is added to the
		// collection returned by getPartitions. Otherwise the existing one gets its code and
		// station set again.
		if (station.findPartition(PanelItemType.PARTITION_ELECTRIFIER) == null) {
			Collection<Partition> partitions = station.getPartitions();

			Partition electrifierPartition = new Partition();

			electrifierPartition.setCode(PanelItemType.PARTITION_ELECTRIFIER);
			electrifierPartition.setAlarmStation(station);

			partitions.add(electrifierPartition);
		}
		else {
			Partition electrifierPartition = station.findPartition(PanelItemType.PARTITION_ELECTRIFIER);

			electrifierPartition.setCode(PanelItemType.PARTITION_ELECTRIFIER);
			electrifierPartition.setAlarmStation(station);
		}
	}

	/**
	 * Set partition to command
	 * 
	 * @param partition
	 * @param message
	 */
	private void setPartitionIdV1(final Partition partition, final byte[] message) {

		// Partitions A-D become ids 1-4 and the electrifier 0x63 at byte 3; any other code leaves
		// byte 3 at zero. Type 1 createFrame always allocates the array, so message is non-null
		// here.
		if (partition.getCode() == PanelItemType.PARTITION_A) {
			message[3] = 0x01;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_B) {
			message[3] = 0x02;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_C) {
			message[3] = 0x03;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_D) {
			message[3] = 0x04;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_ELECTRIFIER) {
			message[3] = 0x63;
		}
	}

	private void setPartitionIdV2(final Partition partition, final byte[] message) {

		// Partition n (1-16) becomes id n at byte 1, so PARTITION_12 gives 0x0C, and the
		// electrifier gives 0x63. Other codes leave byte 1 at zero, and the 2-byte arrays from
		// createFrame for commands 78, 79, 83 and 84 always have a byte 1.
		if (partition.getCode() == PanelItemType.PARTITION_1) {
			message[1] = 0x01;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_2) {
			message[1] = 0x02;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_3) {
			message[1] = 0x03;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_4) {
			message[1] = 0x04;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_5) {
			message[1] = 0x05;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_6) {
			message[1] = 0x06;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_7) {
			message[1] = 0x07;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_8) {
			message[1] = 0x08;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_9) {
			message[1] = 0x09;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_10) {
			message[1] = 0x0A;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_11) {
			message[1] = 0x0B;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_12) {
			message[1] = 0x0C;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_13) {
			message[1] = 0x0D;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_14) {
			message[1] = 0x0E;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_15) {
			message[1] = 0x0F;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_16) {
			message[1] = 0x10;
		}
		else if (partition.getCode() == PanelItemType.PARTITION_ELECTRIFIER) {
			message[1] = 0x63;
		}
	}

	private void setPgmIdV1(final Pgm pgm, final byte[] message) {

		// PGM_1 to PGM_4 become ids 1-4 at byte 3; any other code leaves it at zero.
		if (pgm.getCode() == PanelItemType.PGM_1) {
			message[3] = 0x01;
		}
		else if (pgm.getCode() == PanelItemType.PGM_2) {
			message[3] = 0x02;
		}
		else if (pgm.getCode() == PanelItemType.PGM_3) {
			message[3] = 0x03;
		}
		else if (pgm.getCode() == PanelItemType.PGM_4) {
			message[3] = 0x04;
		}
	}

	private void setPgmIdV2(final Pgm pgm, final byte[] message) {

		// Same ids as setPgmIdV1, written to byte 1 of the 2-byte type 2 payload.
		if (pgm.getCode() == PanelItemType.PGM_1) {
			message[1] = 0x01;
		}
		else if (pgm.getCode() == PanelItemType.PGM_2) {
			message[1] = 0x02;
		}
		else if (pgm.getCode() == PanelItemType.PGM_3) {
			message[1] = 0x03;
		}
		else if (pgm.getCode() == PanelItemType.PGM_4) {
			message[1] = 0x04;
		}
	}

	private byte setBit(byte value, int bit) {
		// ORs in one bit and narrows to byte: setBit(0x02, 3) gives 0x0A. Setting bit 7 gives a
		// negative byte with the same bit pattern, and the assignment to value has no effect
		// outside this method.
		return (byte) (value |= (1 << bit));
	}

	/**
	 * Maps zone and partition codes to byte offsets in the received frame. Codes absent from the
	 * map are skipped everywhere except type 2 zone decoding, which needs every station zone
	 * mapped.
	 */
	protected abstract Map<PanelItemType, Integer> getZoneIndexMap();

}
