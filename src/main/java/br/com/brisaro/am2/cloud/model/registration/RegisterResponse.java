/*
 * Registration reply with protocol, token, language, three int fields and id and version strings;
 * getId is the only accessor, and equals, hashCode and toString cover all eight fields.
 */
package br.com.brisaro.am2.cloud.model.registration;

import com.google.gson.annotations.SerializedName;

public class RegisterResponse {


    public String getId() {
        return id;
    }

    @SerializedName("proto")
    String protocol;

    @SerializedName("token")
    String token;

    @SerializedName("lang")
    String language;

    /**
     * The -1 defaults stay when Gson builds the object through its no-argument constructor and the
     * reply omits the key, which tells a missing value apart from 0.
     */
    @SerializedName("badge")
    int badge = -1;

    @SerializedName("updated")
    int updated = -1;

    @SerializedName("created")
    int created = -1;

    @SerializedName("id")
    String id;

    @SerializedName("version")
    String version;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RegisterResponse that = (RegisterResponse) o;

        // Compares the ints first, then each string null-safely, where two nulls match.
        if (badge != that.badge) return false;
        if (updated != that.updated) return false;
        if (created != that.created) return false;
        if (protocol != null ? !protocol.equals(that.protocol) : that.protocol != null)
            return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        if (language != null ? !language.equals(that.language) : that.language != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return version != null ? version.equals(that.version) : that.version == null;
    }

    @Override
    public int hashCode() {
        // Folds each field as 31 * result + hash, with 0 for a null string. With every string null
        // and every int -1 the running value goes 0, 0, 0, -1, -32, -993, -30783, -954273.
        int result = protocol != null ? protocol.hashCode() : 0;
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + badge;
        result = 31 * result + updated;
        result = 31 * result + created;
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RegisterResponseMapper{" +
                "proto='" + protocol + '\'' +
                ", token='" + token + '\'' +
                ", lang='" + language + '\'' +
                ", badge=" + badge +
                ", updated=" + updated +
                ", created=" + created +
                ", id='" + id + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
