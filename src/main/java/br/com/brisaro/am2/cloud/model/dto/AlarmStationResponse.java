/*
 * Reply model that adds a place_name value to the status and message inherited from BaseResponse;
 * the value is read back through getPlaceName.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class AlarmStationResponse extends BaseResponse implements CloudCallbacks.CloudCallback {

    @SerializedName("place_name")
    String placeName;

    public String getPlaceName() {
        return placeName;
    }

    /**
     * Prints placeName alone, leaving out the inherited status and message.
     */
    @Override
    public String toString() {
        return "AlarmStationResponse{" +
                "placeName='" + placeName + '\'' +
                '}';
    }
}
