/*
 * Asks the cloud service to check a scanned serial number and reports the outcome to
 * CheckSerialView. Five listed failure codes produce a Toast and onSerialError, both skipped when
 * the same serial was the last one to fail. Any other result code counts as acceptance and calls
 * onSerialSelected. A transport error shows a fixed disconnected-station Toast and forwards the
 * error message to the view.
 */
package br.com.brisaro.am2.cloud.mvp.qrcode;

import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.model.dto.AlarmStationResponse;
import br.com.brisaro.am2.cloud.model.dto.CheckAlarmStationRequest;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPresenter;
import br.com.brisaro.am2.utils.JCAMApplication;

public class CheckSerialPresenter extends ActiveCloudPresenter implements CheckSerialContract.CheckSerialPresenterContract {

    /**
     * Serial of the most recent failing check, used to skip repeated error reports for that same
     * serial.
     */
    private String lastSerial = "";

    public CheckSerialPresenter(CheckSerialContract.CheckSerialView view) {
        super(view);
    }

    public void checkSerial(final String serialNumber) {
        // The request carries only the serial number, with no email.
        cloudiaService.checkCentral(new CheckAlarmStationRequest(serialNumber), new CloudCallbacks.ProgressCallback() {

            @Override
            public void onProgress(CloudCallbacks.CloudCallback response) {

                AlarmStationResponse alarmStationResponse = (AlarmStationResponse) response;

                switch (alarmStationResponse.getResultCode()) {
                    case EMPTY_EMAIL:
                    case EMPTY_ALARM_STATION_SERIAL_NUMBER:
                    case ALARM_STATION_NOT_EXISTS:
                    case UNREACHABLE_ALARM_STATION:
                    case ALARM_STATION_ALREADY_HAS_10_ENABLED_USERS:
                        // Report each failing serial only once
                        if (!serialNumber.equals(lastSerial)) {
                            Toast.makeText(JCAMApplication.getContext(), JCAMApplication.getResponseCodeText(alarmStationResponse.getStatus()), Toast.LENGTH_SHORT).show();
                            ((CheckSerialContract.CheckSerialView) view.get()).onSerialError(JCAMApplication.getResponseCodeText(alarmStationResponse.getStatus()));
                        }
                        // Updated even when nothing was reported, so a serial that fails twice in
                        // a row is reported once: the first call finds lastSerial different and
                        // shows the error, and the second finds it equal and stays silent.
                        lastSerial = serialNumber;
                        break;

                    // Every result code not listed above is treated as an accepted serial.
                    default:
                        ((CheckSerialContract.CheckSerialView) view.get()).onSerialSelected(serialNumber);
                        break;
                }

            }

            @Override
            public void onMessageError(String errorMessage, int errorCode) {
                // The Toast text is fixed whatever errorMessage or errorCode say, while the view
                // still receives errorMessage.
                Toast.makeText(JCAMApplication.getContext(), JCAMApplication.getContext().getString(R.string.response_disconnected_alarm_station_error), Toast.LENGTH_SHORT).show();
                ((CheckSerialContract.CheckSerialView) view.get()).onSerialError(errorMessage);
            }
        });
    }

    @Override
    protected String getCallerId() {
        return "check_serial_activity";
    }
}
