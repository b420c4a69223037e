/*
 * Kinds of configuration entry whose panel memory locations a station sync registers.
 */
package br.com.brisaro.am2.communication;

public enum ConfigEntryType {
    ZONE_NAME, PARTITION, CAN_INHIBIT, PGM_NAME, PARTITION_NAME, USER_NAME, ZONE_TYPE
}
