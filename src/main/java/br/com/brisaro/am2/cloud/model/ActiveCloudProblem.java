/*
 * ORMLite row recording one ProblemType for an ActiveCloud station, linked through the
 * active_cloud_id foreign column and loaded eagerly into the station's problems collection.
 */
package br.com.brisaro.am2.cloud.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import br.com.brisaro.am2.dao.ActiveCloudProblemDao;

@DatabaseTable(daoClass = ActiveCloudProblemDao.class)
public class ActiveCloudProblem {


    @DatabaseField( columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "problem_description")
    private ProblemType mProblem;


    /**
     * foreignAutoRefresh loads the whole owning station when a problem row is read.
     */
    @DatabaseField(columnName = "active_cloud_id", foreign = true, foreignAutoRefresh = true)
    private ActiveCloud activeCloud;


    public int getId() {
        return id;
    }

    public ProblemType getProblem() {
        return mProblem;
    }

    public void setProblem(ProblemType problem) {
        mProblem = problem;
    }


    public ActiveCloud getActiveCloud() {
        return activeCloud;
    }

    public void setActiveCloud(ActiveCloud activeCloud) {
        this.activeCloud = activeCloud;
    }
}
