package br.com.brisaro.am2.callbacks;

/**
 * Receives message lifecycle events; every method except onLoading carries one string.
 */
public interface MessageCallback {

    void onMessage(String message);
    void onError(String error);

    void onStart2(String s);

    void onFinish(String s);

    void onUpdate(String messageType);

    void onRemove(String s);

    void onLoading();
}
