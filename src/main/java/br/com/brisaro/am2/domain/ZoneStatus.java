/*
 * Maps status codes reported for a zone to ZoneStatus values, each carrying localized text read
 * from string resources when the enum first loads. fromCode takes the raw byte together with a
 * table number, because two code layouts exist that order the states differently. As with other
 * resource-backed enums, JCAMApplication.getContext() must be ready before this class is first
 * touched.
 */
package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.security.InvalidParameterException;

public enum ZoneStatus {
    DISABLED(JCAMApplication.getContext().getString(R.string.zone_status_desabilitada)),
    INHIBITED(JCAMApplication.getContext().getString(R.string.zone_status_inibida)),
    IN_SHOOTING(JCAMApplication.getContext().getString(R.string.zone_status_disparada)),
    IN_SHORT_CIRCUIT(JCAMApplication.getContext().getString(R.string.zone_status_in_short)),
    OPENED_TAMPER(JCAMApplication.getContext().getString(R.string.zone_status_tamper)),
    LOW_BATTERY(JCAMApplication.getContext().getString(R.string.zone_status_low_battery)),
    NO_SIGNAL(JCAMApplication.getContext().getString(R.string.zone_status_no_sensor)),
    OPENED(JCAMApplication.getContext().getString(R.string.zone_status_aberta)),
    CLOSED(JCAMApplication.getContext().getString(R.string.zone_status_fechada));

    /**
     * Filled once from the resource string handed to the constructor.
     */
    private String description;

    /**
     * Returns the text fixed at class initialization, with no resource lookup per call.
     */
    public String getDescription() {
        return description;
    }

    private ZoneStatus(String description) {
        this.description = description;
    }

    /**
     * Decodes a status byte using layout 1 or 2. Any other table number matches no case and
     * returns null without throwing, so callers must check for null. A code unknown to the chosen
     * layout throws InvalidParameterException.
     */
    public static ZoneStatus fromCode(byte code, int table) {
        ZoneStatus result = null;
        switch (table) {
            case 1:
                // Layout 1 accepts 0x00 to 0x08 and the same values with the high bit set, so 0x03
                // and 0x83 both give IN_SHORT_CIRCUIT.
                switch (code) {
                    case 0x00:
                    // The cast is needed because 0x80 is the int 128, which a byte switch cannot
                    // match; as a byte it is -128, the value a received 0x80 byte actually holds.
                    case (byte) 0x80:
                        result = ZoneStatus.DISABLED;
                        break;
                    case 0x01:
                    case (byte) 0x81:
                        result = ZoneStatus.INHIBITED;
                        break;
                    case 0x02:
                    case (byte) 0x82:
                        result = ZoneStatus.IN_SHOOTING;
                        break;
                    case 0x03:
                    case (byte) 0x83:
                        result = ZoneStatus.IN_SHORT_CIRCUIT;
                        break;
                    case 0x04:
                    case (byte) 0x84:
                        result = ZoneStatus.OPENED_TAMPER;
                        break;
                    case 0x05:
                    case (byte) 0x85:
                        result = ZoneStatus.LOW_BATTERY;
                        break;
                    case 0x06:
                    case (byte) 0x86:
                        result = ZoneStatus.NO_SIGNAL;
                        break;
                    case 0x07:
                    case (byte) 0x87:
                        result = ZoneStatus.OPENED;
                        break;
                    case 0x08:
                    case (byte) 0x88:
                        result = ZoneStatus.CLOSED;
                        break;
                    default:
                        // The byte widens to int with sign extension, so a rejected byte 0x90 is
                        // printed as ffffff90.
                        throw new InvalidParameterException("The value " + Integer.toHexString(code) + " is a invalid value to a zone status");
                }
                break;
            case 2:
                // Layout 2 has no high-bit variants, so 0x80 and above throw here. It also orders
                // the states differently: 3 gives NO_SIGNAL and 6 gives LOW_BATTERY, where layout
                // 1 maps 3 to IN_SHORT_CIRCUIT and 6 to NO_SIGNAL.
                switch (code) {
                    case 0:
                        result = ZoneStatus.DISABLED;
                        break;
                    case 1:
                        result = ZoneStatus.INHIBITED;
                        break;
                    case 2:
                        result = ZoneStatus.IN_SHOOTING;
                        break;
                    case 3:
                        result = ZoneStatus.NO_SIGNAL;
                        break;
                    case 4:
                        result = ZoneStatus.IN_SHORT_CIRCUIT;
                        break;
                    case 5:
                        result = ZoneStatus.OPENED_TAMPER;
                        break;
                    case 6:
                        result = ZoneStatus.LOW_BATTERY;
                        break;
                    case 7:
                        result = ZoneStatus.OPENED;
                        break;
                    case 8:
                        result = ZoneStatus.CLOSED;
                        break;
                    default:
                        throw new InvalidParameterException("The value " + Integer.toHexString(code) + " is a invalid value to a zone status");
                }
                break;
        }

        return result;
    }
}
