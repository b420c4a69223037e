/*
 * Keeps a user code for a station session, compares it with the code stored in the crc field of
 * the station's UserProfile, and computes a CRC-16 over byte arrays. Both codes are static, so
 * every AlarmSession instance reads and writes the same pair. The constructor reloads the saved
 * code from the given station.
 */
package br.com.brisaro.am2.communication;

import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.UserProfile;

import java.sql.SQLException;

public class AlarmSession {

    private AlarmStation station;
    private static int currentUserCode;
    private static int savedUserCode;

    public AlarmSession(AlarmStation station) {
        this.station = station;

        loadSavedUserCode();
    }

    public int getCurrentUserCode() {
        return currentUserCode;
    }

    /**
     * With a null station the saved code keeps its previous value. A station without a profile
     * gives 0, which hasSavedCode reports as no saved code.
     */
    private void loadSavedUserCode() {
        if (station != null) {
            UserProfile up = station.getUserProfile();

            if (up != null) {
                savedUserCode = up.getCrc();
            } else {
                savedUserCode = 0;
            }
        }
    }

    public void setCurrentUserCode(int currentUserCode) {
        AlarmSession.currentUserCode = currentUserCode;
    }

    /**
     * Creates and attaches a profile when none exists, writes the current code into it, and then
     * persists the profile before the station that refers to it. savedUserCode is not updated
     * here, so isSynced still compares against the code loaded at construction.
     */
    public void saveUserProfile() throws SQLException {
        UserProfile up = station.getUserProfile();
        if (up == null) {
            up = new UserProfile();
            station.setUserProfile(up);
        }

        up.setCrc(currentUserCode);

        DatabaseHelper.getInstance().getUserProfileDao().createOrUpdate(up);
        DatabaseHelper.getInstance().getAlarmStationDao().update(station);
    }

    public boolean isCurrentUserCode(int userCode) {
        return currentUserCode == userCode;
    }

    public boolean isSynced() {
        return savedUserCode == currentUserCode;
    }

    public boolean hasSavedCode() {
        return savedUserCode != 0;
    }

    /**
     * Starts from 0 and returns a value in 0..65535; an empty array returns 0.
     */
    public int computeCrc16(byte data[]) {
        char crc = 0;
        for (int i = 0; i < data.length; i++) {
            crc = updateCrc(data[i], crc);
        }
        return crc;
    }

    // CRC-16 step with polynomial 0x1021
    private char updateCrc(int b, char crc) {
        // The byte is sign-extended to int, but the char cast keeps only the low 16 bits: byte
        // 0xFF becomes -1, shifting gives 0xFFFFFF00, and the cast leaves 0xFF00.
        crc = (char) ((b << 8) ^ crc);
        for (int i = 0; i < 8; i++) {
            if ((crc & 0x8000) != 0) {
                crc = (char) ((crc << 1) ^ 0x1021);
            } else {
                crc = (char) (crc << 1);
            }
        }
        return crc;
    }

}
