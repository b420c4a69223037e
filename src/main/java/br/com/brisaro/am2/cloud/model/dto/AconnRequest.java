/*
 * Wraps one message string that Gson serializes under the key "msg"; the constructor sets it once
 * and toString echoes it back.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class AconnRequest implements CloudCallbacks{
    @SerializedName("msg")
    private String msg;

    public AconnRequest(String msg) {
        this.msg = msg;
    }


    @Override
    public String toString() {
        return "AconnRequest{" +
                "msg='" + msg + '\'' +
                '}';
    }
}
