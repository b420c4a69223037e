/*
 * Exposes the application name and version that Gson reads from a cloud reply; implementing
 * CloudCallbacks.CloudCallback lets it go where that type is expected.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.CloudCallbacks;

import com.google.gson.annotations.SerializedName;

/**
 * Name and version stay null when their keys are missing from the reply.
 */
public class ApplicationInfo implements CloudCallbacks.CloudCallback {
    @SerializedName("name")
    private String name;

    @SerializedName("version")
    private String version;

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public String toString() {
        // A missing value prints as 'null' inside its quotes.
        return "ApplicationInfo{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
