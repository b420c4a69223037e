/*
 * Zone states, each with display text loaded from string resources once when the enum is
 * initialized.
 */
package br.com.brisaro.am2.cloud.model;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.JCAMApplication;

public enum ZoneStatus {

    ZONE_CLOSED_ZONE(JCAMApplication.getContext().getString(R.string.zone_status_fechada)),
    ZONE_DISABLED(JCAMApplication.getContext().getString(R.string.zone_status_desabilitada)),
    ZONE_INHIBIT(JCAMApplication.getContext().getString(R.string.zone_status_inibida)),
    ZONE_LOW_BATTERY(JCAMApplication.getContext().getString(R.string.zone_status_low_battery)),
    ZONE_NO_SENSOR_COMMUNICATION(JCAMApplication.getContext().getString(R.string.zone_status_no_sensor)),
    ZONE_ON_FIRE(JCAMApplication.getContext().getString(R.string.zone_status_disparada)),
    ZONE_OPENED_ZONE(JCAMApplication.getContext().getString(R.string.zone_status_aberta)),
    /**
     * ZONE_OPENED_TAMPER and ZONE_OPENNED_TAMPER share one resource, so getText returns identical
     * text for both and only the constant itself tells them apart.
     */
    ZONE_OPENED_TAMPER(JCAMApplication.getContext().getString(R.string.zone_status_tamper)),
    ZONE_OPENNED_TAMPER(JCAMApplication.getContext().getString(R.string.zone_status_tamper)),
    ZONE_ZONE_IN_SHORT(JCAMApplication.getContext().getString(R.string.zone_status_in_short));

    private String text;

    /**
     * Returns the text resolved at class initialization, in the locale active at that time.
     */
    public String getText() {
        return this.text;
    }

    ZoneStatus(String text) {
        this.text = text;
    }

}
