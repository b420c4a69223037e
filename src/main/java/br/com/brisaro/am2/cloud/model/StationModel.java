package br.com.brisaro.am2.cloud.model;

/**
 * List of Station Models
 */
public enum StationModel {
    /**
     * The codes do not follow declaration order: ACTIVE_20_ETHERNET is 21, and SMART_CLOUD_18 is
     * 18 but declared last.
     */
    ACTIVE_8_ULTRA(8, "active_8_ultra"),
    ACTIVE_20_ULTRA(20, "active_20_ultra"),
    ACTIVE_20_ETHERNET(21, "active_20_ethernet"),
    ACTIVE_32_DUO(32, "active_32_duo"),
    ACTIVE_100_BUS(100, "active_100_bus"),
    ACTIVE_SIP(1000, "active_sip"),
    SMART_CLOUD_18(18, "smart_cloud_18");

    /**
     * the integer code defined for the station model
     */
    private final int code;

    /**
     * @return the station name
     */
    public String getName() {
        // Returns the lowercase field, which differs from the built-in name(): "active_8_ultra"
        // versus ACTIVE_8_ULTRA.
        return name;
    }

    /**
     * the formatted lowercase name of the station
     */
    private final String name;

    /**
     * default constructor
     *
     * @param code the code representing the station model
     * @param name the formatted lowercase name of the station
     */
    StationModel(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
