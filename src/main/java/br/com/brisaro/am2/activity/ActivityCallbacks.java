package br.com.brisaro.am2.activity;

/**
 * Station connection events that CommandControl sends to its listeners; every implementer must
 * handle all four.
 */
public interface ActivityCallbacks {
    void onAlarmStationConnected();
    void onAlarmStationDisconnected();
    void onStatusUpdated();
    void onCancelAction();
}
