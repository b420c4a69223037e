package br.com.a.api;

import br.com.a.error.ConnectionException;

public interface Storage {
  /**
   * Reading and slicing may throw ConnectionException; data declares no exception.
   */
  void readInto(int pos, int len, byte[] buffer) throws ConnectionException;

  byte[] data();
  byte[] slice(int offset, int threshold, int mark) throws ConnectionException;
}
