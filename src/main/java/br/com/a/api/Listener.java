/*
 * Callback pair notified on received and on sent programming events.
 */
package br.com.a.api;

import br.com.a.dto.ProgrammingEvent;

public interface Listener {
  void onReceive(ProgrammingEvent data);

  void onSend(ProgrammingEvent data);
}
