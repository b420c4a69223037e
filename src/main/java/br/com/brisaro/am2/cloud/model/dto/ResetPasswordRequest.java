/*
 * Carries a destination, serial number and language, all fixed at construction and printed by
 * toString; Gson writes them as "destination", "serial_number" and "language".
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordRequest implements CloudCallbacks {


    @SerializedName("destination")
    private String destination;

    @SerializedName("serial_number")
    private String serialNumber;

    @SerializedName("language")
    private String language;

    /**
     * Arguments follow field order, destination first; no setters exist, so a changed value needs
     * a new object.
     */
    public ResetPasswordRequest(String destination, String serialNumber, String language) {
        this.destination = destination;
        this.serialNumber = serialNumber;
        this.language = language;
    }

    @Override
    public String toString() {
        return "ResetPasswordRequest{" +
                "destination='" + destination + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
