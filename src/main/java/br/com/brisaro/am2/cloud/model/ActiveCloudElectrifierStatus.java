/*
 * Mirrors the area status enum for the electrifier: it maps one-byte codes to constants, answers
 * the AreaStatus queries from the constant, and looks descriptions up in string resources keyed by
 * the lowercase constant name. Codes 0x81 and 0x82 are the triggered forms of 0x01 and 0x02.
 */
package br.com.brisaro.am2.cloud.model;

import br.com.brisaro.am2.utils.JCAMApplication;

public enum ActiveCloudElectrifierStatus implements AreaStatus {
    ELECTRIFIER_NOT_PROGRAMMED((byte) 0x00),
    ELECTRIFIER_DISARMED_NOT_TRIGGERED((byte) 0x01),
    ELECTRIFIER_ARMED_NOT_TRIGGERED((byte) 0x02),
    /**
     * Returns false from all four AreaStatus state queries, because none of the checks below
     * include it.
     */
    ELECTRIFIER_NOT_MONITORED_NOT_TRIGGERED((byte) 0x04),
    ELECTRIFIER_DISARMED_TRIGGERED((byte) 0x81),
    ELECTRIFIER_ARMED_TRIGGERED((byte) 0x82);

    private byte code;

    ActiveCloudElectrifierStatus(byte code) {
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
        return equals(ELECTRIFIER_ARMED_TRIGGERED) || equals(ELECTRIFIER_DISARMED_TRIGGERED);
    }

    @Override
    public boolean isArmed() {
        return equals(ELECTRIFIER_ARMED_NOT_TRIGGERED) || equals(ELECTRIFIER_ARMED_TRIGGERED);
    }

    @Override
    public boolean isDisarmed() {
        return equals(ELECTRIFIER_DISARMED_NOT_TRIGGERED) || equals(ELECTRIFIER_DISARMED_TRIGGERED);
    }

    @Override
    public boolean isNotProgrammed() {
        return equals(ELECTRIFIER_NOT_PROGRAMMED);
    }

    /**
     * Linear search over the six values; any unlisted code, e.g. 0x03, falls back to
     * ELECTRIFIER_NOT_PROGRAMMED instead of failing.
     */
    public static AreaStatus getStatusFromCode(byte code) {
        for (AreaStatus status : ActiveCloudElectrifierStatus.values()) {
            if (status.getCode() == code) {
                return status;
            }
        }
        return ELECTRIFIER_NOT_PROGRAMMED;
    }
}
