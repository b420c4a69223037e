/*
 * Receives a loaded string list, tagged with the id of the caller that requested it.
 */
package br.com.brisaro.am2.cloud.mvp.activecloud;

import java.util.List;

public interface ListListener {
    void onListLoaded(String callerId, List<String> list);
}
