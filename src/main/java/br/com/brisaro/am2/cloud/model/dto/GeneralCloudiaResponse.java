/*
 * Reply that may carry a message and a receipt either singly ("msg", "rcpt") or as lists ("msgs",
 * "rcpts"), plus a "tp" value; unlike BaseResponse it has no status field.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GeneralCloudiaResponse implements CloudCallbacks.CloudCallback {
    /**
     * No getter exists for this field; toString is where it shows.
     */
    @SerializedName("tp")
    String transportType;

    @SerializedName("msg")
    String message;

    @SerializedName("msgs")
    List<String> messages;

    @SerializedName("rcpt")
    String receipt;

    @SerializedName("rcpts")
    List<String> receipts;

    public String getMessage() {
        return message;
    }

    /**
     * Returns null, not an empty list, when the reply has no "msgs" key.
     */
    public List<String> getMessages() {
        return messages;
    }

    public String getReceipt() {
        return receipt;
    }

    public List<String> getReceipts() {
        return receipts;
    }

    @Override
    public String toString() {
        return "GeneralCloudiaResponse{" +
                "tp='" + transportType + '\'' +
                ", msg='" + message + '\'' +
                ", msgs=" + messages +
                ", receipt='" + receipt + '\'' +
                ", receipts=" + receipts +
                '}';
    }
}
