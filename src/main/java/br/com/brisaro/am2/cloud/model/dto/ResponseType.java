/*
 * Enum of seven plain constants, with no fields or methods.
 */
package br.com.brisaro.am2.cloud.model.dto;

public enum ResponseType {
    GENERIC_OK,
    GENERIC_ERROR,
    ACONN_OK,
    APULL_HAS_CHANGES,
    APULL_HAS_PROGRAMMING,
    PERMISSION_DENIED,
    DISCONNECTED_CENTRAL;
}
