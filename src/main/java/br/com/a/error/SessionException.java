/*
 * Checked throwable thrown by Session lookups, created with or without a message.
 */
package br.com.a.error;

import java.io.Serializable;

public class SessionException extends Throwable implements Serializable {
  public SessionException() {
    super();
  }

  public SessionException(String msg) {
    super(msg);
  }
}
