/*
 * Lists the two kinds of low alert; the constants carry no data or behaviour.
 */
package br.com.brisaro.am2.utils;

public enum LowAlertType {
    LOW, LOW_NEW_PLACE
}
