/*
 * Names the station problem kinds, each holding a localized description read from string resources
 * when the enum class is initialized.
 */
package br.com.brisaro.am2.cloud.model;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.JCAMApplication;

public enum ProblemType {

    /**
     * Every constant calls JCAMApplication.getContext() during class initialization, so that
     * context must be available before ProblemType is first touched; the text stays in the locale
     * active at that moment and does not follow later language changes.
     */
    PROB__WIRELESS_SENSOR_LOW_BATTERY(
            JCAMApplication.getContext().getString(R.string.prob_wireless_sensor_low_battery)
    ),

    PROB__REMOTE_CONTROL_LOW_BATTERY(
            JCAMApplication.getContext().getString(R.string.prob_remote_control_low_battery)
    ),

    PROB__SIREN_OUTPUT_SHORT_CIRCUIT(
            JCAMApplication.getContext().getString(R.string.prob_siren_output_short_circuit)
    ),

    PROB__NO_ALTERNATE_CURRENT(
            JCAMApplication.getContext().getString(R.string.prob_no_alternate_current)
    ),

    PROB__BUS_SENSOR_SUPERVISION(
            JCAMApplication.getContext().getString(R.string.prob_bus_sensor_supervision)
    ),

    PROB__BUS_SIREN_SUPERVISION(
            JCAMApplication.getContext().getString(R.string.prob_bus_siren_supervision)
    ),

    PROB__TAMPER_BUS_SENSOR(
            JCAMApplication.getContext().getString(R.string.prob_tamper_bus_sensor)
    ),

    PROB__BUS_OUTPUT_SHORT_CIRCUIT(
            JCAMApplication.getContext().getString(R.string.prob_bus_output_short_circuit)
    );

    private ProblemType(String description) {
        this.description = description;
    }

    private String description;
}
