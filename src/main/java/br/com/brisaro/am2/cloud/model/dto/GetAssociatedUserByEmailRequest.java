/*
 * Pairs an email with a serial number, both set once by the constructor and printed by toString;
 * Gson writes them as "email" and "serial_number".
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class GetAssociatedUserByEmailRequest implements CloudCallbacks{

    @SerializedName("email")
    private String email;

    @SerializedName("serial_number")
    private String serialNumber;

    public GetAssociatedUserByEmailRequest(String email, String serialNumber) {
        this.email = email;
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        return "GetAssociatedUserByEmailRequest{" +
                "email='" + email + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }
}
