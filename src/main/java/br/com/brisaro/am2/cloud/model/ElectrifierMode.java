/*
 * Electrifier operating modes as plain constants with no attached values.
 */
package br.com.brisaro.am2.cloud.model;

public enum ElectrifierMode {
    UNABLE,
    ARM_DISARM_ELECTRIFIER,
    FIRE_ELECTRIFIER,
    INSIDE_AREA,
    OUTSIDE_AREA,
    BOTH_AREA,
    _24_HOURS
}
