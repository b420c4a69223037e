/*
 * Checked throwable thrown by Storage reads, extending Throwable directly, message optional.
 */
package br.com.a.error;

import java.io.Serializable;

public class ConnectionException extends Throwable implements Serializable {
  public ConnectionException() {
    super();
  }

  public ConnectionException(String msg) {
    super(msg);
  }
}
