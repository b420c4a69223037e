/*
 * Sends an email and serial number pair under "email" and "serial_number"; toString prints both.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class CheckAlarmStationRequest implements CloudCallbacks {

    @SerializedName("email")
    private String email;
    @SerializedName("serial_number")
    private String serialNumber;

    public CheckAlarmStationRequest(String email, String serialNumber) {
        this.email = email;
        this.serialNumber = serialNumber;
    }

    /**
     * Serial-only variant that fills email with the fixed string "qr_code@validate" through the
     * two-argument constructor, so the body still carries both keys.
     */
    public CheckAlarmStationRequest(String serialNumber) {
        this("qr_code@validate", serialNumber);
    }

    @Override
    public String toString() {
        return "CheckAlarmStationRequest{" +
                "email='" + email + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
