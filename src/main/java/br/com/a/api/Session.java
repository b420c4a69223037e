/*
 * Keyed lookup of attribute mappings, with key listing, a membership test, size and count.
 */
package br.com.a.api;

import br.com.a.dto.AttributeMapping;
import br.com.a.error.SessionException;
import java.util.List;

public interface Session {
  AttributeMapping lookup(String key) throws SessionException;

  List<String> keys();

  int size();

  boolean contains(String key);

  int count();
}
