/*
 * Reply that adds token, place name, type and username to the inherited status and message;
 * getters cover token, place name and username but not type.
 */
package br.com.brisaro.am2.cloud.model.dto;

import com.google.gson.annotations.SerializedName;

public class LoginResponse extends BaseResponse {

    @SerializedName("token")
    private String token;

    @SerializedName("place_name")
    private String placeName;

    @SerializedName("type")
    private String type;

    @SerializedName("username")
    private String username;

    /**
     * Null when the reply has no "token" key, so the result code is worth checking first.
     */
    public String getToken() {
        return token;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "token='" + token + '\'' +
                ", place_name='" + placeName + '\'' +
                ", type='" + type + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
