package br.com.brisaro.am2.cloud.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Transfer Object that represents a cloud card in the Station list
 */
public class CloudAlarmStationCard extends AlarmStationCard {

    @SerializedName("username")
    private final String username;

    @SerializedName("is_master")
    private final boolean master;

    @SerializedName("serial_number")
    private final String serialNumber;

    @SerializedName("permissions")
    private final List<Permission> permissions;

    /**
     * default constructor
     */
    public CloudAlarmStationCard() {
        // Gives non-null permissions but null label and type, which the inherited equals and
        // hashCode accept.
        this(null, null, null, false, null, false, null, new ArrayList<>());
    }

    /**
     * Full constructor
     *
     * @param label the card label
     * @param placeName the place name
     * @param type the type of station
     * @param enabled station status
     * @param username the username
     * @param master the master status
     * @param serialNumber the station serial number
     * @param permissions user's granted permissions
     */
    public CloudAlarmStationCard(String label, String placeName, String type,
                                 boolean enabled, String username, boolean master,
                                 String serialNumber, List<Permission> permissions) {
        // Equality is inherited from AlarmStationCard. Two cards with the same label and type are
        // equal even if their serialNumber, username or permissions differ.
        super(label, placeName, type, enabled);
        this.username = username;
        this.master = master;
        this.serialNumber = serialNumber;
        this.permissions = permissions;
    }

    /**
     * @return the serialNumber
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @return the permissions
     */
    public List<Permission> getPermissions() {
        // Returns the stored list, not a copy.
        return permissions;
    }

    /**
     * Prints only this class's fields. Label, placeName, type and enabled are left out.
     */
    @Override
    public String toString() {
        return "CloudAlarmStationCard{" +
                "username='" + username + '\'' +
                ", is_master=" + master +
                ", serial_number='" + serialNumber + '\'' +
                ", permissions=" + permissions +
                '}';
    }
}
