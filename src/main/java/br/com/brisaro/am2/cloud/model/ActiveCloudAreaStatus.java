/*
 * Maps the one-byte area status codes to five constants and answers the AreaStatus state queries
 * from the constant itself. Codes 0x81 and 0x82 are the triggered forms of 0x01 and 0x02, so a
 * status can be both armed and triggered; descriptions come from string resources keyed by the
 * lowercase constant name, such as area_armed_triggered.
 */
package br.com.brisaro.am2.cloud.model;

import br.com.brisaro.am2.utils.JCAMApplication;

public enum ActiveCloudAreaStatus implements AreaStatus {
    AREA_NOT_PROGRAMMED((byte) 0x00),
    AREA_DISARMED_NOT_TRIGGERED((byte) 0x01),
    AREA_ARMED_NOT_TRIGGERED((byte) 0x02),
    AREA_DISARMED_TRIGGERED((byte) 0x81),
    AREA_ARMED_TRIGGERED((byte) 0x82);

    private byte code;

    ActiveCloudAreaStatus(byte code) {
        this.code = code;
    }

    @Override
    public byte getCode() {
        return code;
    }

    @Override
    public String getDescription() {
        return JCAMApplication.getStringResource(name().toLowerCase());
    }

    @Override
    public boolean isTriggered() {
        return equals(AREA_ARMED_TRIGGERED) || equals(AREA_DISARMED_TRIGGERED);
    }

    @Override
    public boolean isArmed() {
        return equals(AREA_ARMED_NOT_TRIGGERED) || equals(AREA_ARMED_TRIGGERED);
    }

    @Override
    public boolean isDisarmed() {
        return equals(AREA_DISARMED_NOT_TRIGGERED) || equals(AREA_DISARMED_TRIGGERED);
    }

    @Override
    public boolean isNotProgrammed() {
        return equals(AREA_NOT_PROGRAMMED);
    }

    /**
     * Linear search over the five values; any unlisted code, e.g. 0x03, falls back to
     * AREA_NOT_PROGRAMMED instead of failing.
     */
    public static AreaStatus getStatusFromCode(byte code) {
        for (AreaStatus status : ActiveCloudAreaStatus.values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return AREA_NOT_PROGRAMMED;
    }
}
