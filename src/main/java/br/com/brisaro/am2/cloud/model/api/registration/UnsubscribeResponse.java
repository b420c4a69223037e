/*
 * Gson fills status and message from the unsubscribe reply, and only toString exposes them.
 */
package br.com.brisaro.am2.cloud.model.api.registration;

import br.com.brisaro.am2.cloud.model.registration.StatusPlaceholder;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of /v2/unsubscribe. Only its text form is read.
 */
public class UnsubscribeResponse extends StatusPlaceholder {
    /**
     * Stays 0 when the reply has no status key.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @Override
    public String toString() {
        return "UnsubscribeResponse{status=" + status + ", message='" + message + "'}";
    }
}
