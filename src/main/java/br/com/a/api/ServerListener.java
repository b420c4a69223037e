/*
 * Listener extended with open and close callbacks taking programming events.
 */
package br.com.a.api;

import br.com.a.dto.ProgrammingEvent;

public interface ServerListener extends Listener {
  void onOpen(ProgrammingEvent data);

  void onClose(ProgrammingEvent data);

}
