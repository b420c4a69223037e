/*
 * Removes the cloud problem rows tied to one cloud id, through a delete built on the shared
 * helper's DAO for this table.
 */
package br.com.brisaro.am2.dao;

import br.com.brisaro.am2.cloud.model.ActiveCloudProblem;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class ActiveCloudProblemDao extends BaseDaoImpl<ActiveCloudProblem, Integer> {

    public ActiveCloudProblemDao(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ActiveCloudProblem.class);
    }

    public void deleteByActiveCloudId(int cloudId) throws SQLException {
        DeleteBuilder<ActiveCloudProblem, Integer> deleteBuilder = DatabaseHelper.getInstance().getActiveCloudProblemDao().deleteBuilder();
        // Matches rows whose active_cloud_id equals cloudId; the deleted-row count is not passed
        // back to the caller.
        deleteBuilder.where().in("active_cloud_id", cloudId);
        deleteBuilder.delete();
    }

}
