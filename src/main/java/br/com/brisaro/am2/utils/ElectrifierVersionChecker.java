/*
 * Decides whether a station's firmware supports the electrifier. It reads the characters at
 * positions 0 and 2 of the version string, packs them into one number (first × 10 + second), and
 * compares that number with a per-model minimum. Models not listed here, and a null model, always
 * get false.
 */
package br.com.brisaro.am2.utils;

import android.util.Log;

import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.PanelModel;

public class ElectrifierVersionChecker {
    static final String LOG_TAG = "t";
    /**
     * Minimums are compared against the packed number, so 35 means major 3, minor 5 and 40 means
     * major 4, minor 0.
     */
    static final Integer MIN_VERSION_32_DUO = 35, MIN_VERSION_20_ULTRA = 35, MIN_VERSION_20_ETHERNET = 35, MIN_VERSION_100_BUS = 40;

    public static boolean isVersionWithElectrifier(AlarmStation alarmStation) {
        Log.d(LOG_TAG, "isVersionWithElectrifier() called with: alarmStation = [" + alarmStation + "]");
        Integer currentVersion = null;

        // The version is parsed before the null-model check below, so the string must be at least
        // three characters long and parseable even when the model is null.
        if (alarmStation.getModel() != null && alarmStation.getModel() == PanelModel.ACTIVE_100_BUS) {
            String v1 = alarmStation.getVersion().substring(0, 1);
            String v2 = alarmStation.getVersion().substring(2, 3);

            // Decimal digits here, for example "4.1" gives 4*10+1 = 41, which meets the minimum of
            // 40.
            currentVersion = Integer.parseInt(v1) * 10 + Integer.parseInt(v2);
        } else {
            String v1 = alarmStation.getVersion().substring(0, 1);
            String v2 = alarmStation.getVersion().substring(2, 3);

            // Base-16 digits here, so a letter digit is accepted, for example "3.A" gives 3*10+10
            // = 40, which passes the 35 minimum.
            currentVersion = Integer.parseInt(v1, 16) * 10 + Integer.parseInt(v2, 16);
        }

        if (alarmStation.getModel() == null) {
            return false;
        }
        switch (alarmStation.getModel()) {
            case ACTIVE_20_ULTRA:
                return currentVersion < MIN_VERSION_20_ULTRA ? false : true;
            case ACTIVE_32_DUO:
                return currentVersion < MIN_VERSION_32_DUO ? false : true;
            case ACTIVE_20_ETHERNET:
                return currentVersion < (MIN_VERSION_20_ETHERNET) ? false : true;
            case ACTIVE_100_BUS:
                return currentVersion < MIN_VERSION_100_BUS ? false : true;
            default:
                return false;
        }
    }
}
