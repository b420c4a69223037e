package br.com.brisaro.am2.callbacks;

/**
 * What ConnectionPresenter shows on the current station screen; every method except onLoading
 * carries one string.
 */
public interface MessageCallback {

    void showTryConnectAgain(String message);
    void showAlarmStationConnectError(String error);

    void showMessage(String message);

    void showConnectingToAlarmStationDialog(String stationName);

    void showWaitingMessage(String message);

    void showConnectedToAlarmStation(String stationName);

    void onLoading();
}
