/*
 * Byte sink taking plain and digest writes, with contents read back.
 */
package br.com.a.api;

public interface Channel {
  void write(byte[] buffer);
  void writeDigest(byte[] buffer);
  byte[] contents();
}
