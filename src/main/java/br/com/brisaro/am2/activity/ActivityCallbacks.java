package br.com.brisaro.am2.activity;

/**
 * Four action callbacks; every implementer must handle all of them.
 */
public interface ActivityCallbacks {
    void onPrimaryAction();
    void onSecondaryAction();
    void onItemAction();
    void onCancelAction();
}
