/*
 * Registration body that pairs a caller-given token with the fixed protocol "gcm"; equality and
 * hashing use both fields.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

public class NsrvRegistrationRequest implements CloudCallbacks {

     /**
      * Final with an initializer, so every instance holds "gcm" and equality in practice comes
      * down to the token.
      */
     @SerializedName("proto")
    private final String protocol = "gcm";
    @SerializedName("token")
    private String token;

    public NsrvRegistrationRequest(String token) {
        this.token = token;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NsrvRegistrationRequest that = (NsrvRegistrationRequest) o;

        if (!token.equals(that.token)) return false;
        return protocol.equals(that.protocol);
    }

    @Override
    public int hashCode() {
        // Seeds with the token hash, then multiplies by 31 and adds the protocol hash, matching
        // the fields equals compares.
        int result = token.hashCode();
        result = 31 * result + protocol.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "NsrvRegistrationRequest{" +
                "token='" + token + '\'' +
                ", proto='" + protocol + '\'' +
                '}';
    }
}
