/*
 * Adds place_name, type and username to the inherited status and message; with no getters,
 * toString is the one method that exposes those three.
 */
package br.com.brisaro.am2.cloud.model.dto;

import com.google.gson.annotations.SerializedName;

public class EditAccountResponse extends BaseResponse{

    @SerializedName("place_name")
    private String placeName;

    @SerializedName("type")
    private String type;

    @SerializedName("username")
    private String username;

    @Override
    public String toString() {
        return "EditAccountResponse{" +
                "place_name='" + placeName + '\'' +
                ", type='" + type + '\'' +
                ", username='" + username + '\'' +
                '}';
    }
}
