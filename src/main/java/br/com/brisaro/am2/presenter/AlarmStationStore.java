/*
 * Turns alarm-station form input into AlarmStation records, writes them through the database
 * helper's station DAO, and reads single stations back. After a successful add or update it
 * notifies a ReturnListener. That listener is held in a static field, so it is shared by every
 * AlarmStationStore instance. A name in the form "#*@<n>#*@" makes addStation create n stations
 * named from a string resource instead of one.
 */
package br.com.brisaro.am2.presenter;

import android.content.Context;
import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.ReturnListener;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.ConnectionType;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.utils.ImageHelper;
import br.com.brisaro.am2.utils.JCAMApplication;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

public class AlarmStationStore {

    /**
     * Static, so a listener set through any instance is the one every instance notifies, until
     * another call replaces it.
     */
    private static ReturnListener listener;

    public AlarmStationStore() {
    }

    /**
     * Trims each text field before storing it. A port that is not a number throws
     * NumberFormatException, which is not caught here. Model and connection type labels that are
     * not recognized are stored as null.
     */
    public void addStation(String name,
                           String model,
                           String connectionType,
                           String ip,
                           String port,
                           byte[] profileImage,
                           String password) {
        AlarmStation station = new AlarmStation();
        station.setPassword(password);
        station.setName(name.trim());
        station.setModel(this.parseModel(model.trim()));
        station.setConnectionType(this.parseConnectionType(connectionType.trim()));
        station.setHost(ip.trim());
        station.setPort(Integer.parseInt(port.trim()));

        // With no image supplied, the default logo bytes are stored instead.
        if (profileImage != null) {
            station.setProfileImage(profileImage);
        } else {
            station.setProfileImage(ImageHelper.getDefaultLogoBytes());
        }

        try {

            // The multi-station check runs on the untrimmed name and must match the whole string.
            // In that case the trimmed name set above is replaced for every copy.
            if (isMultiStationName(name)) {
                createCopies(name, station);
            } else {

                DatabaseHelper.getInstance().getAlarmStationDao().create(station);
            }

            if (listener != null) {
              listener.onReturn();
            }
        } catch (SQLException e) {
        }
    }

    /**
     * Loads the existing row by id, overwrites its fields with the form values, then writes it
     * back. The same parsing and image rules as addStation apply.
     */
    public void updateStation(String name,
                              String model,
                              String connectionType,
                              String ip,
                              String port,
                              byte[] profileImage,
                              int stationID,
                              boolean selectedNewModel,
                              byte[] programFile,
                              String password) {
        AlarmStation station = null;
        try {
            station = DatabaseHelper.getInstance().getAlarmStationDao().queryForId(stationID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // When assertions are not enabled, a null station fails on the next line with
        // NullPointerException instead.
        assert station != null;
        station.setPassword(password);
        station.setName(name.trim());
        station.setModel(this.parseModel(model.trim()));
        station.setConnectionType(this.parseConnectionType(connectionType.trim()));
        station.setHost(ip.trim());
        station.setPort(Integer.parseInt(port.trim()));

        if (profileImage != null) {
            station.setProfileImage(profileImage);
        } else {
            station.setProfileImage(ImageHelper.getDefaultLogoBytes());
        }

        // Keeps the record's code equal to the id it was loaded with, so the update targets the
        // same row.
        station.setCode(stationID);
        try {

            // The stored program is deleted only when a non-empty program file exists and a
            // different model was chosen. This runs before the update, so the new model is not
            // saved next to a program from the old one.
            if (null != programFile
                    && programFile.length > 0
                    && selectedNewModel) {
                Log.e("MODEL CHANGE", "DELETING PROGRAM");
                DatabaseHelper.getInstance().getAlarmStationDao().deleteProgram(station);
            }

            DatabaseHelper.getInstance().getAlarmStationDao().update(station);
            // Reloads the row after writing, so the in-memory object matches what the database now
            // holds.
            DatabaseHelper.getInstance().getAlarmStationDao().refresh(station);

            if (listener != null) {
                listener.onReturn();
            }

        } catch (SQLException e) {
            Log.e("AlarmStationStore", "Failed to update station " + stationID, e);
        }
    }

    /**
     * Unlike the add and update methods, this obtains the helper through OpenHelperManager and
     * releases it right after the query. Each getHelper is paired with one releaseHelper, even
     * when the query fails and null is returned.
     */
    public AlarmStation getStation(int stationID, Context context) {
        DatabaseHelper dbHelper = getDatabaseHelper(context);
        AlarmStation station;
        try {
            station = dbHelper.getAlarmStationDao().queryForId(stationID);
        } catch (SQLException e) {
            station = null;
        }
        releaseDatabaseHelper();
        return station;
    }

    /**
     * Maps a display label, already trimmed by the callers, to a panel model by exact,
     * case-sensitive match. Two labels map to SMART_CLOUD_18, and any other label returns null.
     */
    public PanelModel parseModel(String model) {
        PanelModel panelModel = null;
        switch (model) {
            case "Active 20 / Ultra":
                panelModel = PanelModel.ACTIVE_20_ULTRA;
                break;
            case "Active 32 Duo":
                panelModel = PanelModel.ACTIVE_32_DUO;

                break;
            case "Active 20 Ethernet":
                panelModel = PanelModel.ACTIVE_20_ETHERNET;

                break;
            case "Active 100 Bus":
                panelModel = PanelModel.ACTIVE_100_BUS;

                break;
            case "Active SIP":
                panelModel = PanelModel.ACTIVE_SIP;

                break;
            case "JFL SmartCloud 18":
            case "Acessus":
                panelModel = PanelModel.SMART_CLOUD_18;

                break;

            default:

                break;
        }
      return panelModel;
    }

    /**
     * Only the exact strings "IP" and "DNS" are recognized; anything else, including lowercase,
     * gives null.
     */
    private ConnectionType parseConnectionType(String connectionType) {
        ConnectionType type = null;
        if ("IP".equals(connectionType)) {
            type = ConnectionType.IP;
        } else if ("DNS".equals(connectionType)) {
            type = ConnectionType.DNS;

        }
        return type;
    }

    public void setListener(ReturnListener returnListener) {
        listener = returnListener;
    }

    private DatabaseHelper getDatabaseHelper(Context context) {
        return OpenHelperManager.getHelper(context,
                DatabaseHelper.class);
    }

    private void releaseDatabaseHelper() {
        OpenHelperManager.releaseHelper();
    }

    private int parseCount(String name) {
        return Integer.parseInt(name.replace("#*@", "").trim());
    }

    // A name like "#*@<count>#*@" asks for <count> numbered stations
    private boolean isMultiStationName(String name) {
        String pattern = "#\\*@\\d+#\\*@";
        return name.matches(pattern);
    }

    /**
     * The same station object is reused for every copy; only its name changes before each insert.
     * For count 3 the names are the resource text followed by 1, 2 and 3. A count of 0 inserts
     * nothing, but addStation still notifies the listener.
     */
    private void createCopies(String name, AlarmStation station) {
        int count = parseCount(name);
        String newName = JCAMApplication.getContext().getString(R.string.alarm_station_name_dialog);

        for (int i = 1; i <= count; i++) {
            station.setName(newName + i);

            try {
                // A failed insert is ignored per copy, so the remaining copies are still
                // attempted.
                DatabaseHelper.getInstance().getAlarmStationDao().create(station);
            } catch (SQLException ignored) {
            }

        }
    }


}
