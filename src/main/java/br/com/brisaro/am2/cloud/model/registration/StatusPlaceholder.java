/*
 * Declares an empty class with no fields, constructors or methods.
 */
package br.com.brisaro.am2.cloud.model.registration;

public class StatusPlaceholder {
}
