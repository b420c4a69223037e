/*
 * Contract for switching a tab bar's tabs between enabled and disabled.
 */
package br.com.brisaro.am2.cloud.mvp;

public interface TabToggleListener {

    public void enableTabs();

    public void disableTabs();


}
