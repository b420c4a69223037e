/*
 * Holds one message, set once in the constructor, that Gson writes under the key "msg" although
 * the Java field is named message; getMessage and toString read it back.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class ApushRequest implements CloudCallbacks {
    @SerializedName("msg")
    private String message;

    public ApushRequest(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApushRequest{" +
                "msg='" + message + '\'' +
                '}';
    }
}
