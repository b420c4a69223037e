/*
 * Gson fills status and message from the pushd ID deletion reply; with no getters, toString is
 * their only reader.
 */
package br.com.brisaro.am2.cloud.model.api.registration;

import br.com.brisaro.am2.cloud.model.registration.RegistrationPlaceholder;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of DELETE /v2/user/pushd_ids. Only its text form is read.
 */
public class DeletePushdIdsResponse extends RegistrationPlaceholder {
    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @Override
    public String toString() {
        // Missing keys show as status=0 and message='null'.
        return "DeletePushdIdsResponse{status=" + status + ", message='" + message + "'}";
    }
}
