/*
 * Checked exception with only the default constructor and no message.
 */
package br.com.brisaro.am2.exception;

public class AmException extends Exception {
}
