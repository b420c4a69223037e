/*
 * Lists the fault kinds a panel can report, each paired with display text read from the app's
 * string resources. Every constant calls JCAMApplication.getContext().getString while the enum
 * class initializes, on first access to any Problem. So that context must already return usable
 * resources by then. The text is stored once and does not follow a later change of locale.
 */
package br.com.brisaro.am2.domain;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.JCAMApplication;

public enum Problem {
    /**
     * Each constant resolves its text once, at class initialization, so getDescription never goes
     * back to the resources.
     */
    AC(JCAMApplication.getContext().getString(R.string.ac_network_problem)),
    BATTERY(JCAMApplication.getContext().getString(R.string.battery_problem)),
    BUZZER(JCAMApplication.getContext().getString(R.string.sirens_problem)),
    KEYBOARD(JCAMApplication.getContext().getString(R.string.keyboard_problem)),
    SENSORS(JCAMApplication.getContext().getString(R.string.sensor_problem)),
    TELEPHONE_LINE(JCAMApplication.getContext().getString(R.string.telephone_line_problem)),
    GPRS(JCAMApplication.getContext().getString(R.string.gprs_problem)),
    ETHERNET(JCAMApplication.getContext().getString(R.string.ethernet_problem)),
    AUXILIARY_OUTPUT(JCAMApplication.getContext().getString(R.string.output_aux_problem)),
    SMS(JCAMApplication.getContext().getString(R.string.sms_problem)),
    CELLPHONE_MODULE(JCAMApplication.getContext().getString(R.string.cell_module_problem)),
    BATTERY_REMOTE_CONTROL(JCAMApplication.getContext().getString(R.string.wireless_device_battery_problem)),
    MONITORING_WIRELESS_SENSOR(JCAMApplication.getContext().getString(R.string.wireless_sensor_problem)),
    TAMPER(JCAMApplication.getContext().getString(R.string.tamper_problem)),
    DHCP(JCAMApplication.getContext().getString(R.string.dhcp_problem)),
    ETHERNET_CABLE(JCAMApplication.getContext().getString(R.string.network_cable_problem)),
    ZONE_SHORT_CIRCUIT(JCAMApplication.getContext().getString(R.string.zone_short_problem)),
    EMAIL(JCAMApplication.getContext().getString(R.string.email_problem)),
    DDNS(JCAMApplication.getContext().getString(R.string.ddns_problem)),
    NOTIFICATION(JCAMApplication.getContext().getString(R.string.notification_problem)),
    ETHERNET_MODULE(JCAMApplication.getContext().getString(R.string.ethernet_module_problem)),
    SIGNAL_LEVEL(JCAMApplication.getContext().getString(R.string.signal_or_carrier_problem)),
    MOBILE_PHONE_CHIP(JCAMApplication.getContext().getString(R.string.cell_chip_problem)),
    IP_CONFLICT(JCAMApplication.getContext().getString(R.string.ip_conflict)),
    SSID_NOT_FOUND(JCAMApplication.getContext().getString(
            R.string.ssid_not_found)),
    NOT_FOUND_AUTHENTICATION_WI_FI(JCAMApplication.getContext().getString(
            R.string.wifi_authentication_not_found)),
    PASSWORD_INVALIDATES(JCAMApplication.getContext().getString(
            R.string.invalid_wifi_password)),
    AC_TEC(JCAMApplication.getContext().getString(
            R.string.ac_fault_on_theKeyboard)),
    SERVER_DNS(JCAMApplication.getContext().getString(
            R.string.dns_server_problem)),
    DESTINATION_IP_1(JCAMApplication.getContext().getString(
            R.string.problem_ip_destination_1)),
    DESTINATION_IP_2(JCAMApplication.getContext().getString(
            R.string.problem_ip_destination_2)),
    BAT_SHORT_CIRCUIT__OR_REVERSED(JCAMApplication.getContext().getString(
            R.string.shorted_or_reversed_battery)),
    BUS(JCAMApplication.getContext().getString(
            R.string.bus)),
    BUZZER_BUS(JCAMApplication.getContext().getString(
            R.string.buzzer_bus));

    /**
     * Set only by the constructor from the resolved resource string; nothing here reassigns it
     * afterwards.
     */
    private String description;

    /**
     * Returns the text captured at class load, in the language active at that moment.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Receives the already resolved string, so constants themselves hold no resource ids.
     */
    private Problem(String description) {
        this.description = description;
    }
}
