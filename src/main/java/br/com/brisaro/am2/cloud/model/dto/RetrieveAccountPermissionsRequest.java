/*
 * Holds a single token under "token" with no constructor or setter; toString prints it.
 */
package br.com.brisaro.am2.cloud.model.dto;

import com.google.gson.annotations.SerializedName;

public class RetrieveAccountPermissionsRequest{

    @SerializedName("token")
    private String token;

    @Override
    public String toString() {
        return "RetrieveAccountPermissionsRequest{" +
                "token='" + token + '\'' +
                '}';
    }
}
