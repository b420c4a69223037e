/*
 * Reply listing device entries under "ids"; each inner DeviceEntry carries an email, a device_id
 * and a pushd_id, exposed through getters.
 */
package br.com.brisaro.am2.cloud.model.registration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DeviceIdsResponse {
    @SerializedName("ids")
    List<DeviceEntry> ids;

    /**
     * Null when the "ids" key is missing, not an empty list.
     */
    public List<DeviceEntry> getIds() {
        return ids;
    }

    /**
     * Non-static inner class, so each entry holds an implicit reference to an outer
     * DeviceIdsResponse.
     */
    public class DeviceEntry {
        @SerializedName("email")
        private String email;

        @SerializedName("device_id")
        private String deviceId;

        @SerializedName("pushd_id")
        private String pushdId;

        public String getEmail() {
            return email;
        }

        public String getPushdId() {
            return pushdId;
        }

        public String getDeviceId() {
            return deviceId;
        }
    }


}
