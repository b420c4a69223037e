/*
 * Receives a selected pair as a command string and its source.
 */
package br.com.brisaro.am2.cloud.mvp.activecloud;

public interface PairListener {
    void onPairSelected(String command, String from);
}
