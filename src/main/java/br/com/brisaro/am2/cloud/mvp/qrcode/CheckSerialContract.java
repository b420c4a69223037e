/*
 * Pairs the QR serial screen with its presenter: the view gets either the accepted serial or an
 * error message.
 */
package br.com.brisaro.am2.cloud.mvp.qrcode;

import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;

public interface CheckSerialContract {

    interface CheckSerialPresenterContract {
    }

    interface CheckSerialView extends CloudListener {
        void onSerialSelected(String alarmStationSerialNumber);
        void onSerialError(String message);
    }

}
