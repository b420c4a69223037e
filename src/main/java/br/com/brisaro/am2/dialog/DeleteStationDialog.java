/*
 * Confirms and performs the deletion of a saved alarm station or a cloud entry from the local
 * database. Each factory records in mode which kind it holds (0 for a station, 2 for a cloud),
 * along with the object and the listener. onCreateView uses mode to build the question, and on
 * confirm to choose deleteStation or deleteCloud. After the delete attempt the listener's
 * onDeleted runs and the dialog closes; cancel only closes it.
 */
package br.com.brisaro.am2.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.OnCompleteListener;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;

import java.sql.SQLException;

public class DeleteStationDialog extends DialogFragment {

    /**
     * 0 selects the station path and 2 the cloud path; any other value keeps the layout's default
     * text and deletes nothing on confirm.
     */
    private int mode;
    private DeleteStationListener listener;
    private AlarmStation station;
    private ActiveCloud cloud;
    /**
     * Optional, and called only after a cloud entry was deleted without an exception.
     */
    private OnCompleteListener cloudCallback;

    public static DeleteStationDialog newInstance(final DeleteStationListener callback, final AlarmStation alarmStation) {
        DeleteStationDialog deleteStationDialog = new DeleteStationDialog();
        deleteStationDialog.setMode(0);
        deleteStationDialog.setStation(alarmStation);
        deleteStationDialog.setListener(callback);
        deleteStationDialog.setRetainInstance(true);
        return deleteStationDialog;
    }

    public static DeleteStationDialog newInstance(final DeleteStationListener callback, final ActiveCloud activeCloud) {
        DeleteStationDialog deleteStationDialog = new DeleteStationDialog();
        deleteStationDialog.setMode(2);
        deleteStationDialog.setCloud(activeCloud);
        deleteStationDialog.setListener(callback);
        deleteStationDialog.setRetainInstance(true);
        return deleteStationDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_delete_station, container, false);
        // Restored by the framework after the process was killed, the dialog has no station, cloud
        // or listener, so it closes and the user asks to delete again.
        if (listener == null) {
            dismiss();
            return null;
        }

        TextView messageTextView = (TextView) rootView.findViewById(R.id.tv_delete_station_message);
        switch (mode) {
            case 0:
                messageTextView.setText(getString(R.string.removing_central_confirmation) + " " + getStation().getName() + "?");
                break;
            case 2:
                messageTextView.setText(getString(R.string.removing_central_confirmation) + " " + getCloud().getName() + "?");
                break;
        }

        final Button confirmButton = (Button) rootView.findViewById(R.id.bt_delete_station_dialog);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mode) {
                    case 0:
                        deleteStation(getStation());
                        break;
                    case 2:
                        deleteCloud(getCloud());
                        break;
                }
                Log.wtf("DeleteAlarmStationCallback", " updateAllAlarmStations !!!");
                // Runs whatever the delete outcome, since both delete methods catch and log
                // SQLException themselves.
                listener.onDeleted();

                try {
                    DeleteStationDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        
        Button cancelButton = (Button) rootView.findViewById(R.id.bt_cancel_delete_station_dialog);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DeleteStationDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    /**
     * A SQLException is logged, no toast is shown, and the exception is not passed on.
     */
    public void deleteStation(AlarmStation station) {
        try {
            DatabaseHelper.getInstance().getAlarmStationDao().deleteStation(station);
            Toast.makeText(getActivity(), R.string.alarm_station_successfully_deleted, Toast.LENGTH_LONG).show();
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    public void deleteCloud(ActiveCloud cloud) {
        try {
            DatabaseHelper.getInstance().getActiveCloudDao().delete(cloud);
            Toast.makeText(getActivity(), R.string.alarm_station_successfully_deleted, Toast.LENGTH_LONG).show();
            // Reached only when the delete call returned without an exception.
            if (cloudCallback != null) {
                cloudCallback.onComplete();
            }
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    public void setListener(DeleteStationListener listener) {
        this.listener = listener;
    }

    public void setCloudCallback(OnCompleteListener cloudCallback) {
        this.cloudCallback = cloudCallback;
    }

    public void setStation(AlarmStation station) {
        this.station = station;
    }

    public AlarmStation getStation() {
        return station;
    }

    /**
     * Private, so only the factories choose the mode.
     */
    private void setMode(int mode) {
        this.mode = mode;
    }

    public void setCloud(ActiveCloud cloud) {
        this.cloud = cloud;
    }

    public ActiveCloud getCloud() {
        return cloud;
    }

    public interface DeleteStationListener {
        void onDeleted();
    }

}
