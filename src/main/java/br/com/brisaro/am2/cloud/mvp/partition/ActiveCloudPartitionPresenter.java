/*
 * Turns partition card actions into cloud commands and screen navigation for the partition list.
 * Arm and disarm first mark a pending poll on the inherited counter, then send an apush request
 * whose payload is the partition number encoded by Commands. Each logs the device response type
 * and passes success and error messages to handleError. Zone and floor-plan requests pass the
 * current cloud's code and the partition code back to the view, which must be a PartitionView; any
 * exception there becomes a generic error message.
 */
package br.com.brisaro.am2.cloud.mvp.partition;

import android.util.Log;

import br.com.lorvirio.protocol.Commands;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.model.dto.ApushRequest;
import br.com.brisaro.am2.cloud.model.dto.ResponseType;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPollingPresenter;
import br.com.brisaro.am2.utils.JCAMApplication;

public class ActiveCloudPartitionPresenter extends ActiveCloudPollingPresenter implements ActiveCloudPartitionContract.PartitionPresenter
{


    /**
     * The view is held through viewRef, and every call goes through view.get().
     */
    protected ActiveCloudPartitionPresenter(ActiveCloudListener viewRef)
    {
        super(viewRef);
    }

    public void arm(int partitionNumber)
    {

            // The counter goes from 0 to 1 on the first command, which also notifies the view with
            // onLoaded; a command while it is already nonzero sets it to 2.
            if (pendingPollCount == 0) {
                view.get().onLoaded();
                pendingPollCount = 1;
            } else {
                pendingPollCount = 2;
            }

            Log.i("-JFL-", "(Arm) [ActiveCloudPartitionFragmentPresenter]");
            // Arm encodes the partition number with encodeNumber, while disarm uses encodeOption
            // for the same number.
            ActiveCloudPartitionPresenter.this.cloudiaService.apush(new ApushRequest(Commands.encodeNumber(partitionNumber)), new CloudCallbacks.DeviceCallback()
            {
                @Override
                public void onDeviceData(ResponseType responseType, String message)
                {
                    // Device data is only logged; neither response type changes any state.
                    switch (responseType)
                    {
                        case GENERIC_OK:
                            Log.i("-JFL-", "(Arm) [ActiveCloudPartitionFragmentPresenter] Response - GENERIC OK");
                            break;
                        default:
                            Log.i("-JFL-", "(Arm) [ActiveCloudPartitionFragmentPresenter] Response - NOT GENERIC OK");
                            break;
                    }

                }

                @Override
                public void onSuccess(String message)
                {
                    handleError(message);

                }

                @Override
                public void onError(String message)
                {
                    handleError(message);
                }
            });
    }

    public void disarm(int partitionNumber)
    {

        // Same pending-poll step as arm: 0 becomes 1 with onLoaded, any nonzero value becomes 2.
        if (pendingPollCount == 0) {
            view.get().onLoaded();
            pendingPollCount = 1;
        } else {
            pendingPollCount = 2;
        }

        Log.i("-JFL-", "(Disarm) [ActiveCloudPoolingPresenter]");
        Log.i("-JFL-", "(Disarm) [ActiveCloudPoolingPresenter]");
        cloudiaService.apush(new ApushRequest(Commands.encodeOption(partitionNumber)), new CloudCallbacks.DeviceCallback()
        {
            @Override
            public void onDeviceData(ResponseType responseType, String message)
            {
                switch (responseType)
                {
                    case GENERIC_OK:
                        Log.i("-JFL-", "(Disarm) [ActiveCloudPoolingPresenter] Response - GENERIC OK");
                        break;
                    default:
                        Log.i("-JFL-", "(Arm) [ActiveCloudPoolingPresenter] Response - NOT GENERIC OK");
                        break;
                }

            }

            @Override
            public void onSuccess(String message)
            {
                handleError(message);
            }

            @Override
            public void onError(String message)
            {
                handleError(message);
            }
        });

    }



    public void showZones(int partitionCode)
    {
        // Catches any exception, including a failed cast when the view is not a PartitionView or a
        // failure in getActiveCloud, and reports the generic error; in the fragment that message
        // also clears a pending navigation.
        try {
            ((ActiveCloudPartitionContract.PartitionView) view.get()).showZones(getActiveCloud().getCode(), partitionCode);
        }
        catch (Exception e){

            view.get().showInfoMessage(JCAMApplication.getContext().getString(R.string.generic_error));

        }

    }

    public void showFloorPlan(int partitionCode)
    {
        // Same path as showZones, ending in the view's showFloorPlan.
        try {
            ((ActiveCloudPartitionContract.PartitionView) view.get()).showFloorPlan(getActiveCloud().getCode(), partitionCode);
        }
        catch (Exception e){

            view.get().showInfoMessage(JCAMApplication.getContext().getString(R.string.generic_error));

        }

    }

    /**
     * Constant id that this presenter returns to the polling superclass.
     */
    @Override
    protected String getCallerId()
    {
        return "partition_fragment";
    }
}
