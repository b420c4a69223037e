/*
 * Maps the numeric area codes 1, 2 and 99 to constants and back, where fromValue scans all
 * constants in order.
 */
package br.com.brisaro.am2.cloud.model;

public enum AreaType {
    INSIDE_AREA(1),
    OUTSIDE_AREA(2),
    ELECTRIFIER_AREA(99);

    private int value;

    public int getValue() {
        return value;
    }

    AreaType(int value) {
        this.value = value;
    }

    /**
     * Returns null for any code without a constant, so fromValue(3) gives null while fromValue(99)
     * gives ELECTRIFIER_AREA.
     */
    public static AreaType fromValue(int value) {
        for (AreaType type : AreaType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }

        return null;
    }
}
