/*
 * View role that the login presenter drives: binding the cloud service, toggling the wait dialog,
 * showing errors and opening the places screen.
 */
package br.com.brisaro.am2.cloud.mvp.login;

import android.content.ServiceConnection;

public interface LoginContract {

    interface LoginView {
        void bindCloudService(ServiceConnection connection);
        void unbindCloudService(ServiceConnection connection);
        void showError(String errorMessage);
        void onCloudConnected();
        void onCloudDisconnected();
        void openMyPlaces();
        void showWaitDialog();
        void hideWaitDialog();
    }
}
