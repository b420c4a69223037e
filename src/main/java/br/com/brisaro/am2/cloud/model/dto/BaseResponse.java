/*
 * Base for reply models: status and message start as the SUCCESS code and its text, so when Gson
 * builds this class or a subclass through the no-argument constructor, a reply lacking those keys
 * reads as success.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.utils.JCAMApplication;

import com.google.gson.annotations.SerializedName;

public class BaseResponse implements CloudCallbacks.CloudCallback {
    @SerializedName("status")
    private int status = ResponseCode.SUCCESS.getCode();

    @SerializedName("message")
    private String message = JCAMApplication.getResponseCodeText(ResponseCode.SUCCESS.getCode());

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ResponseCode getResultCode() {
        return ResponseCode.fromCode(getStatus());
    }
}
