/*
 * Pairs an email with a serial number; the constructor takes email first although serialNumber is
 * declared first, and no accessors exist.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class UserSerialRequest implements CloudCallbacks {

    @SerializedName("serial_number")
    private String serialNumber;

    @SerializedName("email")
    private String email;


    public UserSerialRequest(String email, String serialNumber) {
        this.serialNumber = serialNumber;
        this.email = email;
    }
}
