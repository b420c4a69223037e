/*
 * Callback that StationPasswordDialog calls from its cancel button after disconnecting.
 */
package br.com.brisaro.am2.dialog;

public interface PasswordCancelListener {
	void onCancelled();
}
