/*
 * Checked throwable extending Throwable directly, constructed only with a message.
 */
package br.com.a.error;

import java.io.Serializable;

public class PayloadException extends Throwable implements Serializable {
  public PayloadException(String msg) {
    super(msg);
  }
}
