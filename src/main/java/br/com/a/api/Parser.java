/*
 * Keyed field lookup that signals an absent key with HeaderException.
 */
package br.com.a.api;

import br.com.a.error.HeaderException;

public interface Parser {
  Object parse(String key) throws HeaderException;
}
