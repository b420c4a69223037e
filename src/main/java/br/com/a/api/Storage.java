/*
 * Byte store that is read and sliced from row and column start coordinates.
 */
package br.com.a.api;

import br.com.a.error.ConnectionException;

public interface Storage {
  void readInto(int startRow, int startCol, byte[] data) throws ConnectionException;

  byte[] data();
  byte[] slice(int startRow, int startCol, int totalBytes) throws ConnectionException;
}
