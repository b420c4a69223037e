/*
 * Subscription body with id, serial number, channel, email and device id; identity is defined by
 * id and serialNumber alone, so it can key a set or map of subscriptions.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class NsrvSubscriptionRequest implements CloudCallbacks {

    @SerializedName("id")
    private String id;

    @SerializedName("serial_number")
    private String serialNumber;

    @SerializedName("channel")
    private String channel;

    @SerializedName("email")
    private String email;


    @SerializedName("device_id")
    private String deviceId;


    public NsrvSubscriptionRequest(String id, String serialNumber, String channel, String email, String deviceId) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.channel = channel;
        this.email = email;
        this.deviceId = deviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NsrvSubscriptionRequest that = (NsrvSubscriptionRequest) o;

        // Null-safe: two null ids count as equal, while a null against a non-null value does not.
        // Channel, email and deviceId are ignored, so requests differing only there are equal.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return serialNumber != null ? serialNumber.equals(that.serialNumber) : that.serialNumber == null;

    }

    @Override
    public int hashCode() {
        // A null field hashes as 0; with both fields null the result is 31 * 0 + 0 = 0. It uses
        // the same two fields as equals, keeping the equals and hashCode contract.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (serialNumber != null ? serialNumber.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NsrvSubscriptionRequest{" +
                "id='" + id + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                ", channel='" + channel + '\'' +
                ", email='" + email + '\'' +
                ", deviceId='" + deviceId + '\'' +
                '}';
    }
}
