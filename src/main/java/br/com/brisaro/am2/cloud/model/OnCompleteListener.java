/*
 * Single-method callback, so a lambda can serve as an implementation.
 */
package br.com.brisaro.am2.cloud.model;

public interface OnCompleteListener {
    void onComplete();
}
