/*
 * Callback contract with a single method, onReturn, taking and returning nothing.
 */
package br.com.brisaro.am2.activity;

public interface ReturnListener {
	public void onReturn();
}
