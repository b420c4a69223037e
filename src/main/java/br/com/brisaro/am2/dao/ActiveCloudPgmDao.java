/*
 * Removes the cloud PGM rows that belong to a single cloud id, building the delete on the shared
 * helper's DAO for this table.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.cloud.model.ActiveCloudPGM;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ActiveCloudPgmDao extends BaseDaoImpl<ActiveCloudPGM, Integer> {

    public ActiveCloudPgmDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ActiveCloudPGM.class);
    }

    public void deleteByActiveCloudId(int cloudId) throws SQLException {
        DeleteBuilder<ActiveCloudPGM, Integer> deleteBuilder = DatabaseHelper.getInstance().getActiveCloudPgmDao().deleteBuilder();
        // Every row whose active_cloud_id equals cloudId is removed; the count returned by delete
        // is discarded.
        deleteBuilder.where().in("active_cloud_id", cloudId);
        deleteBuilder.delete();
    }

}
