/*
 * Body of six strings, email through type, without the cpf of NewAccountRequest; it is built empty
 * or complete and described by toString.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class NewAssociatedUserAccountRequest implements CloudCallbacks {


    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("username")
    private String username;

    @SerializedName("serial_number")
    private String serialNumber;

    @SerializedName("place_name")
    private String placeName;

    @SerializedName("type")
    private String type;

    /**
     * All fields stay null, which Gson omits by default, so the body serializes to an empty
     * object.
     */
    public NewAssociatedUserAccountRequest() {
    }

    /**
     * Username comes before serialNumber here, whereas NewAccountRequest takes serialNumber first;
     * both are Strings, so a mix-up is not caught by the compiler.
     */
    public NewAssociatedUserAccountRequest(String email, String password, String username, String serialNumber, String placeName, String type) {
        this.email = email;
        this.password = password;
        this.username = username;
        this.serialNumber = serialNumber;
        this.placeName = placeName;
        this.type = type;
    }


    @Override
    public String toString() {
        return "NewAssociatedUserAccountRequestMapper{" +
                "email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", username='" + username + '\'' +
                ", serial_number='" + serialNumber + '\'' +
                ", place_name='" + placeName + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
