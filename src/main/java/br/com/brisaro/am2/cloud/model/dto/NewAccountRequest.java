/*
 * Account creation body of seven strings; with no accessors, the fields are set once by the
 * constructor and read back through serialization.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class NewAccountRequest implements CloudCallbacks {

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("serial_number")
    private String serialNumber;

    @SerializedName("cpf")
    private String cpf;

    @SerializedName("username")
    private String username;

    @SerializedName("place_name")
    private String placeName;

    @SerializedName("type")
    private String type;

    /**
     * Order is email, password, serialNumber, cpf, username, placeName, type; all are Strings, so
     * swapped arguments still compile.
     */
    public NewAccountRequest(String email, String password, String serialNumber, String cpf, String username, String placeName, String type) {
        this.email = email;
        this.password = password;
        this.serialNumber = serialNumber;
        this.cpf = cpf;
        this.username = username;
        this.placeName = placeName;
        this.type = type;
    }

}
