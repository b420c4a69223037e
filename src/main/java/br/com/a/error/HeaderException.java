/*
 * Checked throwable raised by Parser lookups; it always needs a message.
 */
package br.com.a.error;

import java.io.Serializable;

public class HeaderException extends Throwable implements Serializable {
  public HeaderException(String msg) {
    super(msg);
  }
}
