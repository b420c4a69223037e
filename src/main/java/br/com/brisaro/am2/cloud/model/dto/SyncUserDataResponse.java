/*
 * Reply holding a status, a message and a list of alarm station buckets, all final; unlike
 * BaseResponse it stands alone, and it starts with an empty, mutable bucket list.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.cloud.model.AlarmStationCardBucket;
import br.com.brisaro.am2.utils.JCAMApplication;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SyncUserDataResponse {

    @SerializedName("status")
    private final int status;

    @SerializedName("message")
    private final String message;
    @SerializedName("alarm_station_buckets")
    private final List<AlarmStationCardBucket> alarmStationBuckets;

    /**
     * Delegates with the SUCCESS code and its text, so a new instance reads as success.
     */
    public SyncUserDataResponse() {
        this(ResponseCode.SUCCESS.getCode(), JCAMApplication.getResponseCodeText(ResponseCode.SUCCESS.getCode()));
    }

    public SyncUserDataResponse(int status, String message) {
        this.status = status;
        this.message = message;
        this.alarmStationBuckets = new ArrayList<>();
    }

    /**
     * Returns the internal list itself, so callers fill the response by adding buckets to it.
     */
    public List<AlarmStationCardBucket> getAlarmStationBuckets() {
        return alarmStationBuckets;
    }

    @Override
    public String toString() {
        return "SyncUserDataResponse{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", alarm_station_buckets=" + alarmStationBuckets +
                '}';
    }
}
