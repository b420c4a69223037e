/*
 * Checked throwable extending Throwable directly, built with or without a message.
 */
package br.com.a.error;

import java.io.Serializable;

public class FrameException extends Throwable implements Serializable {
  public FrameException() {
    super();
  }

  public FrameException(String msg) {
    super(msg);
  }

}
