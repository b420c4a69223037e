/*
 * Decodes a partition status byte into a state that carries a display label, which is the same for
 * the buzzer-playing and buzzer-stopped variant of each state. fromCodes selects a code table by
 * group number, 0x01 or 0x02, and then decodes the status byte within that table.
 */
package br.com.brisaro.am2.domain;

import java.security.InvalidParameterException;

public enum PartitionStatus {
	DISARMED_BUZZER_STOPPED	("Part. Desarmada"),
	DISARMED_BUZZER_PLAYING ("Part. Desarmada"),

	ARMED_BUZZER_STOPPED 	("Part. Armada"),
	ARMED_BUZZER_PLAYING 	("Part. Armada"),
	
	ARMED_STAY_BUZZER_STOPPED	("Part. Armada stay"),
	ARMED_STAY_BUZZER_PLAYING 	("Part. Armada stay"),
	
	ARM_NOT_MONIT_BUZZER_PLAYING ("Arme nao monitorado"),
	ARM_NOT_MONIT_BUZZER_STOPPED ("Arme nao monitorado"),
	
	DISABLED ("Desabilitado");
	
	private String label;
	
	public String getLabel() {
		return this.label;
	}

	private PartitionStatus(String label) {
		this.label = label;
	}

	/**
	 * Returns null for any group other than 0x01 or 0x02, but throws InvalidParameterException for
	 * an unlisted status in a known group. The message uses Integer.toHexString on the
	 * sign-extended byte, so status 0x86 prints as ffffff86.
	 */
	public static PartitionStatus fromCodes(byte status, int codGroup) {
		switch (codGroup) {
			// Only group 0x02 accepts 0x00, as DISABLED; here 0x04 decodes as disarmed and 0x05 as
			// not-monitored arm.
			case 0x02: {
				switch (status) {
					case 0x00: return PartitionStatus.DISABLED;
					
					case 0x01: return PartitionStatus.DISARMED_BUZZER_STOPPED;
					case 0x02: return PartitionStatus.ARMED_BUZZER_STOPPED;
					case 0x03: return PartitionStatus.ARMED_STAY_BUZZER_STOPPED;
					case 0x04: return PartitionStatus.DISARMED_BUZZER_STOPPED;
					case 0x05: return PartitionStatus.ARM_NOT_MONIT_BUZZER_STOPPED;

					// Bit 0x80 selects the buzzer-playing variant of the same low code; the cast
					// is needed because 0x81 exceeds the signed byte range and becomes -127.
					case (byte) 0x81: return PartitionStatus.DISARMED_BUZZER_PLAYING;
					case (byte) 0x82: return PartitionStatus.ARMED_BUZZER_PLAYING;
					case (byte) 0x83: return PartitionStatus.ARMED_STAY_BUZZER_PLAYING;
					case (byte) 0x84: return PartitionStatus.DISARMED_BUZZER_PLAYING;
					case (byte) 0x85: return PartitionStatus.ARM_NOT_MONIT_BUZZER_PLAYING;

					default: throw new InvalidParameterException("The value " + Integer.toHexString(status) + " is a invalid value to a partition status");
				}
			}
			// Group 0x01 has no disabled code, and 0x04 decodes as not-monitored arm instead of
			// disarmed.
			case 0x01: {
				switch (status) {
					case 0x01: return PartitionStatus.DISARMED_BUZZER_STOPPED;
					case 0x02: return PartitionStatus.ARMED_BUZZER_STOPPED;
					case 0x03: return PartitionStatus.ARMED_STAY_BUZZER_STOPPED;
					case 0x04: return PartitionStatus.ARM_NOT_MONIT_BUZZER_STOPPED;
	
					case (byte) 0x81: return PartitionStatus.DISARMED_BUZZER_PLAYING;
					case (byte) 0x82: return PartitionStatus.ARMED_BUZZER_PLAYING;
					case (byte) 0x83: return PartitionStatus.ARMED_STAY_BUZZER_PLAYING;
					case (byte) 0x84: return PartitionStatus.ARM_NOT_MONIT_BUZZER_PLAYING;

					default: throw new InvalidParameterException("The value " + Integer.toHexString(status) + " is a invalid value to a partition status");
				}
			}
		}
		// unknown group
		return null;
	}
}
