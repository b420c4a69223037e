/*
 * Marker interface with no methods, implemented by CloudMessage frames.
 */
package br.com.a.api;

public interface Message {
}
