package br.com.lorvirio.protocol.model;

import java.io.Serializable;

/**
 * {@link Zone} sensitivity
 */
public enum Sensitivity implements Serializable {
    /**
     * These two defaults keep a raw 0xFF apart from 0x00. Zone maps unknown bytes to DEFAULT_FF.
     */
    DEFAULT_FF,
    DEFAULT_00,
    MINIMUM,
    MEDIUM,
    MAXIMUM,
}
