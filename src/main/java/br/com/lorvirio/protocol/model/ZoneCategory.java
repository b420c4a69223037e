/*
 * Area grouping that Zone derives from its code byte; UNABLE means none.
 */
package br.com.lorvirio.protocol.model;

import java.io.Serializable;

/**
 * Zone category
 */
public enum ZoneCategory implements Serializable {
    UNABLE,
    ARM_DISARM_ELECTRIFIER,
    FIRE_ELECTRIFIER,
    INSIDE_AREA,
    OUTSIDE_AREA,
    BOTH_AREA,
    _24_HOURS;
}
