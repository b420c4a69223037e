/*
 * Callbacks a screen implements so a presenter can bind the cloud service through it, show
 * progress or messages, and report connection, loading and status changes.
 */
package br.com.brisaro.am2.cloud.mvp.activecloud;

import android.content.ServiceConnection;

public interface CloudListener {
    void bindCloudService(ServiceConnection connection);
    void unbindCloudService(ServiceConnection connection);
    void showLoading(String message);
    void showInfoMessage(String infoMessage);
    void onConnected();
    void onDisconnected();
    void onLoading();
    void onLoaded();
    void onFinished();
    void onStatusChanged(int newStatus);
}
