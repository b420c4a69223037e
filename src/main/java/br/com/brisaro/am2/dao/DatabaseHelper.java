/*
 * Opens the app's SQLite database through ORMLite and hands out one cached DAO per entity. A
 * single helper instance is created lazily from the application context. The DAO classes share it
 * and reach each other's DAOs through it. On first install onCreate builds every table. On a
 * schema bump, onUpgrade applies each step whose threshold is at or above the stored version, in
 * order. close releases the connection and drops cached DAOs so the getters fetch them again.
 */
package br.com.brisaro.am2.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudFloorPlanZone;
import br.com.brisaro.am2.cloud.model.ActiveCloudPGM;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.ActiveCloudProblem;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Configuration;
import br.com.brisaro.am2.domain.FloorplanZone;
import br.com.brisaro.am2.domain.NotificationEvent;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PartitionZone;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.UserProfile;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.utils.JCAMApplication;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Shared instance returned by getInstance; null until the first call.
     */
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        // Database file name, schema version 104 and the ORMLite table configuration resource;
        // raising the version makes Android call onUpgrade on existing installs.
        super(context, "JCAM.db", null, 104, R.raw.ormlite_config);
    }

    /**
     * Creates the helper on the first call with the application context and returns that same
     * instance on every later call.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper(JCAMApplication.getContext());
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onCreate");

            // Creates all fifteen entity tables at the current schema. A failure is logged and
            // rethrown as a RuntimeException, so opening the database fails.
            TableUtils.createTable(connectionSource, AlarmStation.class);
            TableUtils.createTable(connectionSource, Partition.class);
            TableUtils.createTable(connectionSource, Pgm.class);
            TableUtils.createTable(connectionSource, UserProfile.class);
            TableUtils.createTable(connectionSource, Zone.class);
            TableUtils.createTable(connectionSource, PartitionZone.class);
            TableUtils.createTable(connectionSource, FloorplanZone.class);
            TableUtils.createTable(connectionSource, NotificationEvent.class);
            TableUtils.createTable(connectionSource, Configuration.class);
            TableUtils.createTable(connectionSource, ActiveCloudPartition.class);
            TableUtils.createTable(connectionSource, ActiveCloudZone.class);
            TableUtils.createTable(connectionSource, ActiveCloudProblem.class);
            TableUtils.createTable(connectionSource, ActiveCloudPGM.class);
            TableUtils.createTable(connectionSource, ActiveCloud.class);
            TableUtils.createTable(connectionSource, ActiveCloudFloorPlanZone.class);
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
            Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        try {
            Log.i(DatabaseHelper.class.getName(), "onUpgrade");

            // Raw ALTER and DROP statements are gathered here and run only after all the
            // TableUtils creation steps below, which execute immediately.
            List<String> allSql = new ArrayList<String>();

            //Version 100
            if (oldVersion <= 100) {
                Log.v("<><><>", "UPDATE 100");
                TableUtils.createTable(connectionSource, Configuration.class);
            }

            if (oldVersion <= 101) {
                allSql.add("ALTER TABLE 'alarmStation' ADD COLUMN numero_de_serie VARCHAR;");
            }

            // Adds password and image columns to alarmStation and creates the cloud tables, which
            // onCreate builds directly on fresh installs.
            if (oldVersion <= 102) {
                Log.v("<><><>", "UPDATE 102");

                Log.v("## BD UPDATE ##", "## BD UPDATE ##");

                //AM2 Cloud
                allSql.add("ALTER TABLE 'alarmStation' ADD COLUMN password VARCHAR;");
                allSql.add("ALTER TABLE 'alarmStation' ADD COLUMN image BLOB;");
                // Example: from version 100, the first step creates the configuration table and
                // this ALTER is skipped. From 101 or 102 the table already exists and gains the
                // column here.
                if (oldVersion > 100) {
                    // The version 100 step already creates the table with this column.
                    allSql.add("ALTER TABLE 'configuration' ADD COLUMN partner_image BLOB;");
                }
                // Creates the six cloud tables that the cloud DAOs read and write.
                TableUtils.createTable(connectionSource, ActiveCloudPartition.class);
                TableUtils.createTable(connectionSource, ActiveCloudZone.class);
                TableUtils.createTable(connectionSource, ActiveCloudProblem.class);
                TableUtils.createTable(connectionSource, ActiveCloudPGM.class);
                TableUtils.createTable(connectionSource, ActiveCloud.class);
                TableUtils.createTable(connectionSource, ActiveCloudFloorPlanZone.class);
            }

            if (oldVersion <= 103) {
                // Removes a table that onCreate does not create; IF EXISTS lets the statement
                // succeed when the table is absent.
                allSql.add("DROP TABLE IF EXISTS SIPAlarmStation");
            }

            for (String sql : allSql) {
                // execSQL reports failures with Android's unchecked SQLException type, which is
                // separate from the java.sql one caught below, so such failures propagate
                // unchanged.
                sqLiteDatabase.execSQL(sql);
            }

        } catch (SQLException e) {
            // A failure while creating tables is rethrown as a RuntimeException, which aborts the
            // upgrade.
            Log.e("GeneralError", e.getMessage(), e);
            Log.e(DatabaseHelper.class.getName(), "Can't drop databases", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Cached DAOs, each filled on the first call to its getter and reset to null in close.
     */
    private AlarmStationDao alarmStationDao = null;
    private PartitionDao partitionDao = null;
    private ZoneDao zoneDao = null;
    private PgmDao pgmDao = null;
    private PartitionZoneDao partitionZoneDao = null;
    private FloorplanZoneDao floorplanZoneDao = null;
    private Dao<UserProfile, Integer> userProfileDao = null;
    private Dao<NotificationEvent, Integer> notificationEventDao = null;
    private ConfigurationDao configurationDao = null;
    private ActiveCloudDao activeCloudDao = null;
    private ActiveCloudPartitionDao activeCloudPartitionDao = null;
    private ActiveCloudZoneDao activeCloudZoneDao = null;
    private ActiveCloudProblemDao activeCloudProblemDao = null;
    private ActiveCloudPgmDao activeCloudPgmDao = null;
    private ActiveCloudFloorPlanZoneDao activeCloudFloorPlanZoneDao = null;

    public AlarmStationDao getAlarmStationDao() throws SQLException {
        if (alarmStationDao == null) {
            // getDao returns the library-created DAO for the entity. This cast and the similar
            // ones below hold only when the entity's configuration names that custom class as its
            // DAO.
            alarmStationDao = (AlarmStationDao) getDao(AlarmStation.class);
        }
        return alarmStationDao;
    }

    public PartitionDao getPartitionDao() throws SQLException {
        if (partitionDao == null) {
            partitionDao = (PartitionDao) getDao(Partition.class);
        }
        return partitionDao;
    }

    public ZoneDao getZoneDao() throws SQLException {
        if (zoneDao == null) {
            zoneDao = (ZoneDao) getDao(Zone.class);
        }
        return zoneDao;
    }

    public PgmDao getPgmDao() throws SQLException {
        if (pgmDao == null) {
            pgmDao = (PgmDao) getDao(Pgm.class);
        }
        return pgmDao;
    }

    public PartitionZoneDao getPartitionZoneDao() throws SQLException {
        if (partitionZoneDao == null) {
            partitionZoneDao = (PartitionZoneDao) getDao(PartitionZone.class);
        }
        return partitionZoneDao;
    }

    public FloorplanZoneDao getFloorplanZoneDao() throws SQLException {
        if (floorplanZoneDao == null) {
            floorplanZoneDao = (FloorplanZoneDao) getDao(FloorplanZone.class);
        }
        return floorplanZoneDao;
    }

    public Dao<UserProfile, Integer> getUserProfileDao() throws SQLException {
        if (userProfileDao == null) {
            // Entities without a custom class use the library's generic DAO, so no cast is needed.
            userProfileDao = getDao(UserProfile.class);
        }
        return userProfileDao;
    }

    public Dao<NotificationEvent, Integer> getNotificationEventDao() throws SQLException {
        if (notificationEventDao == null) {
            notificationEventDao = getDao(NotificationEvent.class);
        }
        return notificationEventDao;
    }

    public ActiveCloudDao getActiveCloudDao() throws SQLException {
        if (activeCloudDao == null) {
            activeCloudDao = (ActiveCloudDao) getDao(ActiveCloud.class);
        }
        return activeCloudDao;
    }

    public ActiveCloudPartitionDao getActiveCloudPartitionDao() throws SQLException {
        if (activeCloudPartitionDao == null) {
            activeCloudPartitionDao = (ActiveCloudPartitionDao) getDao(ActiveCloudPartition.class);
        }
        return activeCloudPartitionDao;
    }

    public ActiveCloudZoneDao getActiveCloudZoneDao() throws SQLException {
        if (activeCloudZoneDao == null) {
            activeCloudZoneDao = (ActiveCloudZoneDao) getDao(ActiveCloudZone.class);
        }
        return activeCloudZoneDao;
    }

    public ActiveCloudProblemDao getActiveCloudProblemDao() throws SQLException {
        if (activeCloudProblemDao == null) {
            activeCloudProblemDao = (ActiveCloudProblemDao) getDao(ActiveCloudProblem.class);
        }
        return activeCloudProblemDao;
    }

    public ActiveCloudPgmDao getActiveCloudPgmDao() throws SQLException {
        if (activeCloudPgmDao == null) {
            activeCloudPgmDao = (ActiveCloudPgmDao) getDao(ActiveCloudPGM.class);
        }
        return activeCloudPgmDao;
    }

    public ActiveCloudFloorPlanZoneDao getActiveCloudFloorPlanZoneDao() throws SQLException {
        if (activeCloudFloorPlanZoneDao == null) {
            activeCloudFloorPlanZoneDao = (ActiveCloudFloorPlanZoneDao) getDao(ActiveCloudFloorPlanZone.class);
        }
        return activeCloudFloorPlanZoneDao;
    }

    @Override
    public void close() {
        // The connection is closed first; the cached references are then dropped so later getter
        // calls fetch DAOs anew.
        super.close();

        alarmStationDao = null;
        partitionDao = null;
        zoneDao = null;
        pgmDao = null;
        partitionZoneDao = null;
        floorplanZoneDao = null;
        configurationDao = null;
        userProfileDao = null;
        notificationEventDao = null;

        //AM2 Cloud
        activeCloudDao = null;
        activeCloudPartitionDao = null;
        activeCloudZoneDao = null;
        activeCloudProblemDao = null;
    }

}
