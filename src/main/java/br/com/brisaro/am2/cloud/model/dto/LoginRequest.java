/*
 * Login body with email, password, serial number and an int code; the first three come from the
 * constructor and the code from setActiveCloudCode.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class LoginRequest implements CloudCallbacks {
    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("serial_number")
    private String serialNumber;


    // Serialized under the key "d"
    @SerializedName("d")
    private int activeCloudCode;


    public LoginRequest(String email, String password, String serialNumber) {
        this.email = email;
        this.password = password;
        this.serialNumber = serialNumber;
    }

    /**
     * Call before sending if the default is not wanted: the field is a primitive int, so an unset
     * code goes out as 0 rather than being omitted.
     */
    public void setActiveCloudCode(int activeCloudCode) {
        this.activeCloudCode = activeCloudCode;
    }

    public int getActiveCloudCode() {
        return activeCloudCode;
    }


    @Override
    public String toString() {
        return "LoginRequest{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", activeCloudCode=" + activeCloudCode +
                '}';
    }
}
