/*
 * Request body with token, serial number, username, password and place name, each under a
 * snake_case key; it can be filled all at once or created empty.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class EditAccountRequest implements CloudCallbacks {

    @SerializedName("token")
    private String token;
    @SerializedName("serial_number")
    private String serialNumber;
    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;
    @SerializedName("place_name")
    private String placeName;


    /**
     * Leaves every field null; Gson skips null fields unless serializeNulls is enabled, so this
     * form serializes to an empty object.
     */
    public EditAccountRequest() {
    }

    public EditAccountRequest(String token, String serialNumber, String username, String password, String placeName) {
        this.token = token;
        this.serialNumber = serialNumber;
        this.username = username;
        this.password = password;
        this.placeName = placeName;
    }


    /**
     * Labels each value with its JSON key name, the password included.
     */
    @Override
    public String toString() {
        return "EditAccountRequestMapper{" +
                "token='" + token + '\'' +
                ", serial_number='" + serialNumber + '\'' +
                ", username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", place_name='" + placeName + '\'' +
                '}';
    }
}
