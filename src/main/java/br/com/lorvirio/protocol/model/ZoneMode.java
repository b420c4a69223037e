/*
 * Alarm behaviour that Zone decodes from a code's low nibble or an electrifier code; it is UNABLE
 * when nothing matches.
 */
package br.com.lorvirio.protocol.model;

import java.io.Serializable;

/**
 * Zone behavior
 */
public enum ZoneMode implements Serializable {
    UNABLE,
    IMMEDIATE,
    SMART,
    TIMED,
    TIMED_SMART,
    SILENT_IMMEDIATE,
    SILENT_SMART,
    SILENT_TIMED,
    SILENT_SMART_TIMED,
    ARM_DISARM_ELECTRIFIER_MONITORING,
    FIRE_ELECTRIFIER_MONITORING;
}
