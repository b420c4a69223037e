package br.com.brisaro.am2.cloud.model;

import com.google.gson.annotations.SerializedName;

/**
 * Data Transfer Object that represents a specific permission
 */
public class Permission {

    /**
     * There is no equals override, so two Permission objects compare by identity.
     */
    @SerializedName("label")
    private final String label;

    @SerializedName("code")
    private final int code;

    /**
     * default constructor
     */
    public Permission() {
        // Defaults to an empty label and code 0.
        this("", 0);
    }

    /**
     * full constructor
     *
     * @param label the permission label
     * @param code the permission code
     */
    public Permission(String label, int code) {
        this.label = label;
        this.code = code;
    }

    /**
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "label='" + label + '\'' +
                ", code=" + code +
                '}';
    }
}
