/*
 * Carries a single receipt under "rcpt" and a receipt list under "rcpts"; the constructor fills
 * both, and each setter later replaces one of them.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApullRequest implements CloudCallbacks {
    @SerializedName("rcpt")
    String receipt;

    @SerializedName("rcpts")
    List<String> receipts;

    /**
     * The list is stored by reference, so later changes to the caller's list show up when the
     * request is serialized.
     */
    public ApullRequest(String receipt, List<String> receipts) {
        this.receipt = receipt;
        this.receipts = receipts;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setReceipts(List<String> receipts) {
        this.receipts = receipts;
    }


    @Override
    public String toString() {
        return "ApullRequest{" +
                "receipt='" + receipt + '\'' +
                ", receipts=" + receipts +
                '}';
    }
}
