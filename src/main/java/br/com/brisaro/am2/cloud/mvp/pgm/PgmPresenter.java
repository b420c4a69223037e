/*
 * Switches PGM outputs on and off by sending apush commands through the cloud service, and
 * inherits active cloud polling. activate and deactivate share pendingPollCount with the base
 * class. The PGM id is shifted to one-based before encoding, with zone encoding for activation and
 * area encoding for deactivation. onDeviceData only logs the response type. Both the success and
 * error strings are passed to the inherited handleError.
 */
package br.com.brisaro.am2.cloud.mvp.pgm;

import android.util.Log;

import br.com.lorvirio.protocol.Commands;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.model.dto.ApushRequest;
import br.com.brisaro.am2.cloud.model.dto.ResponseType;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPollingPresenter;

public class PgmPresenter extends ActiveCloudPollingPresenter implements PgmContract.Presenter {

    PgmPresenter(ActiveCloudListener activeCloudListener) {
        super(activeCloudListener);
    }

    public void activate(final int id) {
        // Only a command sent with nothing pending shows the loading state. Any further command
        // while one is pending sets the count to 2, not count + 1, so three quick taps still leave
        // 2.
        if (pendingPollCount == 0) {
            view.get().onLoaded();
            pendingPollCount = 1;

        } else {
            pendingPollCount = 2;
        }
        Log.i("-JFL-", "(Activate) [ActiveCloudPGMFragmentPresenter] Activate PGM " + id + "1");
        // Zero-based id to one-based index, so PGM 0 is sent as index 1.
        cloudiaService.sendApushCommand(new ApushRequest(Commands.encodeZoneIndex(id + 1)), new CloudCallbacks.DeviceCallback() {
            @Override
            public void onDeviceData(ResponseType responseType, String s) {
                switch (responseType) {
                    case GENERIC_OK:
                        Log.i("-JFL-", "(Activate) [ActiveCloudPGMFragmentPresenter] Response - GENERIC OK");
                        break;
                    default:
                        Log.i("-JFL-", "(Activate) [ActiveCloudPGMFragmentPresenter] Response - NOT GENERIC OK");
                        break;
                }
            }

            @Override
            public void onSuccess(String s) {
                // Success strings go through handleError as well.
                handleError(s);
            }

            // onError is also passed to the base class handleError.
            @Override
            public void onError(String s) {
                handleError(s);
            }
        });
    }

    public void deactivate(final int id) {
        if (pendingPollCount == 0) {
            view.get().onLoaded();
            pendingPollCount = 1;

        } else {
            pendingPollCount = 2;
        }
        Log.i("-JFL-", "(Deactivate) [ActiveCloudPGMFragmentPresenter] Deactivate PGM " + id + "1");
        // Same flow as activate, but the index is encoded with encodeAreaIndex.
        cloudiaService.sendApushCommand(new ApushRequest(Commands.encodeAreaIndex(id + 1)), new CloudCallbacks.DeviceCallback() {
            @Override
            public void onDeviceData(ResponseType responseType, String s) {
                switch (responseType) {
                    case GENERIC_OK:
                        Log.i("-JFL-", "(Deactivate) [ActiveCloudPGMFragmentPresenter] Response - GENERIC OK");
                        break;
                    default:
                        Log.i("-JFL-", "(Deactivate) [ActiveCloudPGMFragmentPresenter] Response - NOT GENERIC OK");
                        break;
                }
            }

            @Override
            public void onSuccess(String s) {
                handleError(s);
            }

            @Override
            public void onError(String s) {
                handleError(s);
            }
        });
    }

    @Override
    protected String getCallerId() {
        // Id this presenter reports to the base class.
        return "pgm_fragment";
    }
}
