package br.com.brisaro.am2.cloud.model;

import com.google.gson.annotations.SerializedName;

/**
 * Data Transfer Object that represents a card in the Station list
 */
public class AlarmStationCard {

    /**
     * The fields are final but Gson still fills them by reflection after calling the no-arg
     * constructor.
     */
    @SerializedName("label")
    private final String label;

    @SerializedName("place_name")
    private final String placeName;

    @SerializedName("type")
    private final String type;

    @SerializedName("enabled")
    private final boolean enabled;

    /**
     * default constructor
     */
    public AlarmStationCard() {
        // Leaves label and type null, which equals and hashCode accept.
        this(null, null, null, false);
    }

    /**
     * Full constructor
     *
     * @param label the card label
     * @param placeName the place name
     * @param type the type of station
     * @param enabled station status
     */
    public AlarmStationCard(String label, String placeName, String type, boolean enabled) {
        this.label = label;
        this.placeName = placeName;
        this.type = type;
        this.enabled = enabled;
    }

    /**
     * @return the placeName
     */
    public String getPlaceName() {
        return placeName;
    }

    /**
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * performs in memory compares
     *
     * @param o other AlarmStationCard
     * @return true if both have same label and type
     *         false otherwise
     */
    @Override
    public boolean equals(Object o) {
        // Equality uses only label and type, so placeName and enabled are ignored. The getClass
        // check means a base card never equals a CloudAlarmStationCard.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AlarmStationCard that = (AlarmStationCard) o;

        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        return type != null ? type.equals(that.type) : that.type == null;
    }

    @Override
    public int hashCode() {
        // For example, label "a" (hash 97) and type "b" (hash 98) give 31 * 97 + 98 = 3105.
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AlarmStationCard{" +
                "label='" + label + '\'' +
                ", placeName='" + placeName + '\'' +
                ", type='" + type + '\'' +
                ", enabled=" + enabled +
                '}';
    }
}
