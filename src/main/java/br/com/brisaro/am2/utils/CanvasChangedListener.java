/*
 * Callback that Panel invokes whenever its drawing surface changes.
 */
package br.com.brisaro.am2.utils;

public interface CanvasChangedListener {
    void onCanvasChanged();
}
