/*
 * Sends a cloud's zone inhibit states to the device through the Cloudia service, building on the
 * polling presenter it extends. inhibitZones reads one inhibit flag per zone from the database and
 * encodes them with Commands.encodeFlags into an ApushRequest. It sends the request and reports
 * progress, success text and errors to the view.
 */
package br.com.brisaro.am2.cloud.mvp.zones;

import android.util.Log;

import br.com.lorvirio.protocol.Commands;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.model.dto.ApushRequest;
import br.com.brisaro.am2.cloud.model.dto.ResponseType;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPollingPresenter;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.sql.SQLException;

public class ActiveCloudZonePresenter extends ActiveCloudPollingPresenter implements ZoneContract.ZonePresenter {

    private static final String LOG_TAG = ActiveCloudZonePresenter.class.getCanonicalName();


    protected ActiveCloudZonePresenter(ActiveCloudListener listener) {
        super(listener);
    }

    public void inhibitZones(int activeCloudId) {
        Log.i(LOG_TAG, "(inhibitZones) [ActiveCloudZoneActivityPresenter]");
        // Progress is shown only when pendingPollCount is 0.
        int previousPollCount = pendingPollCount;
        if (pendingPollCount == 0) {
            view.get().onLoaded();
            pendingPollCount = 1;
        } else {
            pendingPollCount = 2;
        }

        try {
            // The flags come from the zone rows the activity has just saved, one entry per zone of
            // the cloud.
            boolean[] inhibitStates = DatabaseHelper.getInstance().getActiveCloudZoneDao().getZoneInhibitStates(activeCloudId);

            Log.i(LOG_TAG, "(inhibitZones) [ActiveCloudZoneActivityPresenter] boolean list size: " + inhibitStates.length);
            Log.i(LOG_TAG, "(inhibitZones) [ActiveCloudZoneActivityPresenter] boolean list: ");
            Log.i(LOG_TAG, "-----");
            for (boolean z : inhibitStates) {
                Log.e(LOG_TAG, "" + z);
            }
            Log.i(LOG_TAG, "-----");

            String request = Commands.encodeFlags(inhibitStates);

            Log.i(LOG_TAG, "(inhibitZones) [ActiveCloudZoneActivityPresenter] Request message: " + request);
            ApushRequest apush = new ApushRequest(request);
            Log.i(LOG_TAG, "(inhibitZones) [ActiveCloudZoneActivityPresenter] Apush message: " + apush.getMessage());

            // Both onSuccess and onError reach the view.
            cloudiaService.sendApush(apush, new CloudCallbacks.DeviceCallback() {
                @Override
                public void onDeviceData(ResponseType result, String msg) {
                    Log.i(LOG_TAG, "(inhibitZones) [ActiveCloudZoneActivityPresenter] Response - GENERIC OK");
                }

                @Override
                public void onSuccess(String msg) {
                    view.get().showInfoMessage(msg);
                    Log.i(LOG_TAG, "(inhibitZones) [ActiveCloudZoneActivityPresenter] Response - NOT GENERIC OK");
                }

                @Override
                public void onError(String errorMsg) {
                    handleError(errorMsg);
                }
            });

        } catch (SQLException e) {
            // After a read failure nothing is sent. The count is restored, and progress is hidden
            // only if this call was the one that showed it.
            pendingPollCount = previousPollCount;
            Log.e(LOG_TAG, "(inhibitZones) [ActiveCloudZoneActivityPresenter] Could not read zone inhibit states", e);
            if (previousPollCount == 0) view.get().onFinished();
            view.get().showInfoMessage(JCAMApplication.getContext().getString(R.string.generic_error));
        }
    }


    @Override
    protected String getCallerId() {
        return "zone_activity";
    }
}
