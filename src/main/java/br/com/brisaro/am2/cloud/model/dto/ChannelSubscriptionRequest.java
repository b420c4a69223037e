/*
 * Bundles id, serial number, email, channel and device id into one request body; with no
 * accessors, the values leave the object through reflective serialization.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class ChannelSubscriptionRequest implements CloudCallbacks {
    @SerializedName("id")
    private String id;

    @SerializedName("serial_number")
    private String serialNumber;

    @SerializedName("email")
    private String email;

    @SerializedName("channel")
    private String channel;

    @SerializedName("device_id")
    private String deviceId;

    /**
     * Arguments arrive as channel then email, the reverse of the field declaration order.
     */
    public ChannelSubscriptionRequest(String id, String serialNumber, String channel, String email, String deviceId) {
        this.id = id;
        this.serialNumber = serialNumber;
        this.email = email;
        this.channel = channel;
        this.deviceId = deviceId;
    }


}
