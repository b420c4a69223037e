/*
 * Checked throwable extending Throwable directly, created with or without a message.
 */
package br.com.a.error;

import java.io.Serializable;

public class MessageException extends Throwable implements Serializable {
  public MessageException() {
    super();
  }

  public MessageException(String msg) {
    super(msg);
  }

}
