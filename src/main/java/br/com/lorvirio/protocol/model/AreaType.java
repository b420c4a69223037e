/*
 * Gives each area kind the numeric id stored in Area: inside 1, outside 2, electrifier 99.
 */
package br.com.lorvirio.protocol.model;

import java.io.Serializable;

/**
 * Alarm (inside, outside, electrifiers) area
 */
public enum AreaType implements Serializable {
    INSIDE_AREA(1),
    OUTSIDE_AREA(2),
    ELECTRIFIER_AREA(99),;

    private int code;

    public int getCode() {
        return code;
    }

    AreaType(int code){
        this.code=code;
    }
}
