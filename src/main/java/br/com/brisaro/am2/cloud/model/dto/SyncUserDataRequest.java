/*
 * Sends two string lists under "emails" and "serials"; the constructor stores the given list
 * references as they are.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SyncUserDataRequest implements CloudCallbacks {

    @SerializedName("emails")
    private List<String> emails;

    @SerializedName("serials")
    private List<String> serials;

    /**
     * Later edits to either list by the caller change what gets serialized.
     */
    public SyncUserDataRequest(List<String> emails, List<String> serials) {
        this.emails = emails;
        this.serials = serials;
    }


    @Override
    public String toString() {
        return "SyncUserDataRequest{" +
                "emails=" + emails +
                '}';
    }
}
