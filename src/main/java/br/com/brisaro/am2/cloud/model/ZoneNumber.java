/*
 * Lists zones 1 through 18, each pairing its number with a localized label from string resources,
 * and looks zones up by number.
 */
package br.com.brisaro.am2.cloud.model;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.JCAMApplication;

public enum ZoneNumber {
    /**
     * Labels are resolved once at class initialization through the application context, so that
     * context must exist before first use, and later locale changes are not reflected in them.
     */
    ZONE_1(JCAMApplication.getContext().getString(R.string.zone_001), 1),
    ZONE_2(JCAMApplication.getContext().getString(R.string.zone_002), 2),
    ZONE_3(JCAMApplication.getContext().getString(R.string.zone_003), 3),
    ZONE_4(JCAMApplication.getContext().getString(R.string.zone_004), 4),
    ZONE_5(JCAMApplication.getContext().getString(R.string.zone_005), 5),
    ZONE_6(JCAMApplication.getContext().getString(R.string.zone_006), 6),
    ZONE_7(JCAMApplication.getContext().getString(R.string.zone_007), 7),
    ZONE_8(JCAMApplication.getContext().getString(R.string.zone_008), 8),
    ZONE_9(JCAMApplication.getContext().getString(R.string.zone_009), 9),
    ZONE_10(JCAMApplication.getContext().getString(R.string.zone_010), 10),
    ZONE_11(JCAMApplication.getContext().getString(R.string.zone_011), 11),
    ZONE_12(JCAMApplication.getContext().getString(R.string.zone_012), 12),
    ZONE_13(JCAMApplication.getContext().getString(R.string.zone_013), 13),
    ZONE_14(JCAMApplication.getContext().getString(R.string.zone_014), 14),
    ZONE_15(JCAMApplication.getContext().getString(R.string.zone_015), 15),
    ZONE_16(JCAMApplication.getContext().getString(R.string.zone_016), 16),
    ZONE_17(JCAMApplication.getContext().getString(R.string.zone_017), 17),
    ZONE_18(JCAMApplication.getContext().getString(R.string.zone_018), 18);

    private String label;
    private int zoneNumber;

    /**
     * Takes the label first and the number second, matching the argument order of each constant.
     */
    ZoneNumber(String label, int zoneNumber) {
        this.label = label;
        this.zoneNumber = zoneNumber;
    }

    public String getLabel() {
        return label;
    }

    public int getZoneNumber() {
        return zoneNumber;
    }

    /**
     * Scans the 18 constants in order, so fromZoneNumber(5) returns ZONE_5 while 0, 19 or any
     * negative number returns null, which callers must handle.
     */
    public static ZoneNumber fromZoneNumber(int zoneNumber) {
        for (ZoneNumber number : ZoneNumber.values()) {
            if (number.getZoneNumber() == zoneNumber) {
                return number;
            }
        }

        return null;
    }
}
