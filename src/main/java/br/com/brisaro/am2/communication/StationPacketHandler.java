/*
 * Builds the connection request sent to an alarm panel and reads the panel's reply, for two packet
 * layouts chosen by StationModelMapper model type 1 or 2. buildRequestPacket packs the partition
 * password, the app's id number, the station name and a push flag. handleResponse first checks the
 * reported panel model against the stored station and the firmware version against a 5.4 limit. On
 * success it copies serial, IMEI, MAC, version and push acceptance onto the shared station, passes
 * a two-byte code to crcChecker and updates the database row. getErrorMessage turns a rejection
 * reply into a localized message.
 */
package br.com.brisaro.am2.communication;

import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.firebase.FcmTokenManager;
import br.com.brisaro.am2.utils.ByteUtils;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.MessageFramer;
import br.com.brisaro.am2.utils.StationModelMapper;

import java.security.InvalidParameterException;
import java.sql.SQLException;
import java.util.Arrays;

public class StationPacketHandler extends BaseProtocol {

    /**
     * Together these set the first refused version: 5.x is accepted only with minor below 4, and
     * any major above 5 is refused.
     */
    private static final Integer MAJOR_VERSION = 5;
    private static final Integer MINOR_VERSION = 4;
    /**
     * Base 16 is used both for the password digit pairs and for the version digits, so "A.1" reads
     * as major 10.
     */
    private static final Integer RADIX = 16;

    public StationPacketHandler(AlarmStation station) {
        super(station);
    }

    /**
     * Returns null for any model type other than 1 or 2, so callers must handle a missing packet.
     */
    public byte[] buildRequestPacket(String partitionPassword, AlarmStation station) {
        int alarmStationModel = StationModelMapper.getModelType(station);
        switch (alarmStationModel) {
            case 1:
                return buildV1Packet(partitionPassword);
            case 2:
                return buildV2Packet(partitionPassword);
            default:
                return null;
        }
    }

    /**
     * Fixed 52-byte layout: two header bytes, three password bytes, the value 1, serial from 0x06,
     * name from 0x18, push flag at 0x30 and a checksum in the last byte; bytes not written stay
     * zero.
     */
    private byte[] buildV1Packet(String password) {
        byte[] packet = new byte[52];
        packet[0x00] = -77;
        packet[0x01] = 116;
        // The password is read as hex digit pairs, e.g. "1234" gives 0x12 and 0x34; it needs four
        // or at least six characters, since a five-character password makes substring(4, 6) throw.
        packet[0x02] = (byte) Integer.parseInt(password.substring(0, 2), RADIX);
        packet[0x03] = (byte) Integer.parseInt(password.substring(2, 4), RADIX);
        // A four-digit password pads the third byte with 0xFF; "123456" instead yields 0x56 here.
        if (password.length() == 4) {
            packet[0x04] = -1;
        } else {
            packet[0x04] = (byte) Integer.parseInt(password.substring(4, 6), RADIX);
        }
        packet[0x05] = 1;
        // Each character is cast to a byte, keeping only its low eight bits; the serial must fit
        // the 18 bytes from 0x06 to 0x17 or it runs into the name field.
        String serial = JCAMApplication.getIdNumber();
        for (int i = 0; i < serial.length(); i++) {
            packet[0x06 + i] = (byte) serial.charAt(i);
        }

        // The name field spans 24 bytes, 0x18 to 0x2F, ending just before the push flag.
        String stationName = station.getName();
        for (int j = 0; j < stationName.length(); j++) {
            packet[0x18 + j] = (byte) stationName.charAt(j);
        }

        // 'T' or 'F' reports whether FcmTokenManager has push enabled.
        FcmTokenManager instance = FcmTokenManager.getInstance();
        if (instance.isEnabled()) {
            packet[0x30] = (byte) 'T';
        } else {
            packet[0x30] = (byte) 'F';
        }

        // The whole array is passed while the last byte is still zero, so any field written after
        // this line would not be reflected in the checksum.
        packet[0x33] = computeChecksum(packet);
        return packet;
    }

    /**
     * Shorter 39-byte layout: one header byte, password at 0x01 to 0x03, the value 1, serial from
     * 0x05, name from 0x0E (24 bytes) and the push flag in the last byte, 0x26; no checksum is
     * written, the array is handed to MessageFramer instead.
     */
    private byte[] buildV2Packet(String password) {
        byte[] packet = new byte[27 + 12];
        packet[0x00] = 67;
        packet[0x01] = (byte) Integer.parseInt(password.substring(0, 2), RADIX);
        packet[0x02] = (byte) Integer.parseInt(password.substring(2, 4), RADIX);
        if (password.length() == 4) {
            packet[0x03] = -1;
        } else {
            packet[0x03] = (byte) Integer.parseInt(password.substring(4, 6), RADIX);
        }
        packet[0x04] = 1;
        // The serial has 9 bytes, 0x05 to 0x0D, before the name starts.
        String serial = JCAMApplication.getIdNumber();
        for (int i = 0; i < serial.length(); i++) {
            packet[0x05 + i] = (byte) serial.charAt(i);
        }

        String stationName = station.getName();
        for (int j = 0; j < stationName.length(); j++) {
            packet[0x0E + j] = (byte) stationName.charAt(j);
        }

        FcmTokenManager instance = FcmTokenManager.getInstance();
        if (instance.isEnabled()) {
            packet[0x26] = (byte) 'T';
        } else {
            packet[0x26] = (byte) 'F';
        }
        return new MessageFramer().frame(packet);
    }

    /**
     * Updates the station only when the reply's panel model matches the stored one and the version
     * passes isVersionSupported; a model byte missing from getModel's table throws
     * InvalidParameterException before anything is changed. The version is parsed afresh for each
     * log line and each check.
     */
    public void handleResponse(byte[] response, Integer modelType) throws SQLException {
        Log.d("SUPPORT", getVersion(response, modelType));
        Log.d("SUPPORT", "" + isVersionSupported(getVersion(response, modelType)));
        PanelModel model = getModel(response, modelType);
        // Enum constants compare by identity, so != is a plain model mismatch; this case reports
        // an error, while an unsupported version only shows a message.
        if (model != station.getModel()) {
            String message = JCAMApplication.getContext().getResources().getString(R.string.could_not_connect_to_alarm_station);
            listener.showError(message);
        } else if (!isVersionSupported(getVersion(response, modelType))) {
            String errorMessage = JCAMApplication.getContext().getResources().getString(R.string.incompatible_alarm_alarm_station);
            listener.showMessage(errorMessage);
        } else {
            // Both cases run identical steps, each getter picking its own offsets by modelType;
            // any other model type leaves the station unchanged and never calls onConnected.
            switch (modelType) {
                case 1:
                    station.setNumeroDeSerie(getSerialNumber(response, modelType));
                    station.setImei(getImei(response, modelType));
                    station.setMac(getMacAddress(response, modelType));
                    station.setVersion(getVersion(response, modelType));
                    station.setModel(model);
                    station.setEnabledToPush(isConnectionAccepted(response, modelType));
                    // The code is stored and the row updated before onConnected, so a SQLException
                    // from the update propagates and the listener is not told of the connection.
                    storeStationId(response, modelType);
                    saveStation();
                    listener.onConnected();
                    break;
                case 2:
                    station.setNumeroDeSerie(getSerialNumber(response, modelType));
                    station.setImei(getImei(response, modelType));
                    station.setMac(getMacAddress(response, modelType));
                    station.setVersion(getVersion(response, modelType));
                    station.setModel(model);
                    station.setEnabledToPush(isConnectionAccepted(response, modelType));
                    storeStationId(response, modelType);
                    saveStation();
                    listener.onConnected();
                    break;
            }
        }
    }

    private void saveStation() throws SQLException {
        DatabaseHelper.getInstance().getAlarmStationDao().update(station);
    }

    /**
     * A 'T' at byte 32 (type 1 and any other) or byte 46 (type 2) means the panel accepted push;
     * anything else reads as false.
     */
    private boolean isConnectionAccepted(byte[] response, Integer modelType) {
        switch (modelType) {
            case 1:
                return (char) response[32] == 'T';
            case 2:
                return (char) response[46] == 'T';
            default:
                return (char) response[32] == 'T';
        }
    }

    private String getVersion(byte[] response, Integer modelType) {
        switch (modelType) {
            case 1:
                // Type 1 holds the version in one byte printed in hex with a dot after the first
                // digit, e.g. 0x53 gives "53", then "5.3".
                return new StringBuilder(Integer.toHexString(response[2])).insert(1, ".").toString();
            case 2:
                // Type 2 sends three character bytes at 3 to 5, joined with dots, e.g. '5', '4',
                // '0' gives "5.4.0".
                byte[] versionBytesReceived = {response[3], response[3 + 1], response[3 + 2]};
                String versionNumber = (char) ByteUtils.toUnsigned(versionBytesReceived[0]) + "." + (char) ByteUtils.toUnsigned(versionBytesReceived[1]) + "." + (char) ByteUtils.toUnsigned(versionBytesReceived[2]);
                String majorAndMinorVersion = versionNumber.substring(0, 3);
                String versionAfterLastPoint = versionNumber.substring(versionNumber.lastIndexOf(".") + 1);
                int beta = versionNumber.indexOf("b");
                // A last part of "0" or a 'b' anywhere keeps the dotted form; otherwise the last
                // part becomes a beta suffix, e.g. "5.4.2" gives "5.4b2". substring(0, 3) assumes
                // a single-character major and minor.
                if (versionAfterLastPoint.equalsIgnoreCase("0") || beta != -1) {
                    return versionNumber;
                } else {
                    return majorAndMinorVersion + "b" + versionAfterLastPoint;
                }
            default:
                return new StringBuilder(Integer.toHexString(response[2])).insert(1, ".").toString();
        }
    }

    // versions below 5.4 are supported; unparsable versions are accepted
    private boolean isVersionSupported(String version) {
        try {
            // The minor code is only the first character after the dot, so "5.4b2" reads as minor
            // 4. "5.3" passes, while "6.0" and "5.4.0" do not, and any major below 5 passes.
            String[] versions = version.split("\\.");
            int majorVersionCode = Integer.valueOf(versions[0], RADIX);
            int minorVersionCode = Integer.valueOf("" + versions[1].charAt(0), RADIX);
            if (majorVersionCode >= MAJOR_VERSION) {
                if (majorVersionCode == MAJOR_VERSION && minorVersionCode < MINOR_VERSION) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    /**
     * Takes 15 bytes at offset 5 (type 1) or 19 (type 2) and strips everything but letters and
     * digits.
     */
    private String getImei(byte[] response, Integer modelType) {
        byte[] imeiBytes = null;
        switch (modelType) {
            case 1:
                imeiBytes = Arrays.copyOfRange(response, 5, 5 + 15);
                break;
            case 2:
                imeiBytes = Arrays.copyOfRange(response, 19, 19 + 15);
                break;
        }
        String imeiString = new String(imeiBytes);
        String alphanumericImei = imeiString.replaceAll("[^\\p{L}\\p{N}]", "");
        int length = alphanumericImei.length();
        // Exactly 15 characters get dashes in a 6-2-6-1 grouping, because each insert shifts the
        // later indexes: "123456789012345" becomes "123456-78-901234-5". No characters gives "",
        // and any other count gives the text "Invalid IMEI".
        if (length == 15) {
            StringBuilder formatedImei = new StringBuilder(alphanumericImei);
            formatedImei.insert(6, "-");
            formatedImei.insert(9, "-");
            formatedImei.insert(16, "-");
            return formatedImei.toString();
        } else if (alphanumericImei.isEmpty()) {
            return "";
        } else {
            return "Invalid IMEI";
        }
    }

    /**
     * Twelve characters from byte 20 (type 1) or byte 34 (type 2) become colon-separated pairs,
     * e.g. "001122AABBCC" gives "00:11:22:AA:BB:CC"; other types give "".
     */
    private String getMacAddress(byte[] response, Integer modelType) {
        String macAddress = "";
        switch (modelType) {
            case 1:
                macAddress = new String(Arrays.copyOfRange(response, 20, 20 + 12));
                break;
            case 2:
                macAddress = new String(Arrays.copyOfRange(response, 34, 34 + 12));
                break;
            default:
                break;
        }
        return insertSeparators(macAddress, ":", 2);
    }

    /**
     * Only type 2 carries a serial number, the 10 bytes 9 to 18; type 1 stores an empty string.
     */
    private String getSerialNumber(byte[] response, Integer modelType) {
        if (modelType == 2) {
            return new String(Arrays.copyOfRange(response, 9, 19));
        }
        return "";
    }

    /**
     * The model byte is at index 1, or index 2 for type 2; only the four listed byte values are
     * recognised, and any other throws.
     */
    private PanelModel getModel(byte[] response, Integer modelType) {
        int position = 1;
        switch (modelType) {
            case 2:
                position = 2;
                break;
        }
        switch (response[position]) {
            case -96:
                return PanelModel.ACTIVE_32_DUO;
            case -95:
                return PanelModel.ACTIVE_20_ULTRA;
            case -93:
                return PanelModel.ACTIVE_20_ETHERNET;
            case -92:
                return PanelModel.ACTIVE_100_BUS;
            default:
                throw new InvalidParameterException("The alarm station model in response is not valid");
        }
    }

    /**
     * Bytes 3 and 4 (type 1 and others) or bytes 7 and 8 (type 2) are combined by
     * ByteUtils.toShort and set as crcChecker's current user code.
     */
    private void storeStationId(byte[] response, Integer modelType) {
        switch (modelType) {
            case 1:
                crcChecker.setCurrentUserCode(ByteUtils.toShort(response[3], response[3 + 1]));
                break;
            case 2:
                crcChecker.setCurrentUserCode(ByteUtils.toShort(response[7], response[7 + 1]));
                break;
            default:
                crcChecker.setCurrentUserCode(ByteUtils.toShort(response[3], response[3 + 1]));
                break;
        }
    }

    /**
     * Rejection codes differ per layout: type 1 reads byte 1 with codes 1 to 3, and type 2 reads
     * byte 6 with codes 2 to 6. Unknown codes give the generic message, and unknown model types
     * give an empty string.
     */
    public String getErrorMessage(byte[] response, Integer modelType) {
        String errorMessage = "";
        switch (modelType) {
            case 1:
                switch (response[1]) {
                    case 1:
                        errorMessage = JCAMApplication.getContext().getString(R.string.alarm_station_communication_not_possible_invalid_password);
                        break;
                    case 2:
                        errorMessage = JCAMApplication.getContext().getString(R.string.alarm_station_communication_not_possible_no_permission);
                        break;
                    case 3:
                        errorMessage = JCAMApplication.getContext().getString(R.string.alarm_station_communication_not_possible_attempts_number);
                        break;
                    default:
                        errorMessage = JCAMApplication.getContext().getString(R.string.central_communication_not_possible);
                        break;
                }
                break;
            case 2:
                switch (response[6]) {
                    case 2:
                        errorMessage = JCAMApplication.getContext().getString(R.string.alarm_station_communication_not_possible_invalid_password);
                        break;
                    case 3:
                        errorMessage = JCAMApplication.getContext().getString(R.string.alarm_station_communication_not_possible_no_permission);
                        break;
                    case 4:
                        errorMessage = JCAMApplication.getContext().getString(R.string.alarm_station_communication_not_possible_no_program);
                        break;
                    case 5:
                        errorMessage = JCAMApplication.getContext().getString(R.string.alarm_station_communication_not_possible_attempts_number);
                        break;
                    case 6:
                        errorMessage = JCAMApplication.getContext().getString(R.string.alarm_station_communication_not_possible_installer_without_access);
                        break;
                    default:
                        errorMessage = JCAMApplication.getContext().getString(R.string.central_communication_not_possible);
                        break;
                }
                break;
            default:
                break;
        }
        return errorMessage;
    }

    /**
     * Splits input into chunks of the given length joined by delimiter, the last chunk possibly
     * shorter: "ABCDE" with ":" and 2 gives "AB:CD:E". The capacity is only a size hint.
     */
    private static String insertSeparators(String input, String delimiter, int length) {
        StringBuilder inputWithDelimiter = new StringBuilder(
                input.length() + delimiter.length() * (input.length() / length) + 1
        );

        int index = 0;

        // Empty before the first chunk so the result never starts with the delimiter; empty input
        // returns "".
        String currentDelimiter = "";
        while (index < input.length()) {
            inputWithDelimiter.append(currentDelimiter);
            inputWithDelimiter.append(input.substring(index, Math.min(index + length, input.length())));
            index += length;
            currentDelimiter = delimiter;
        }

        return inputWithDelimiter.toString();
    }
}
