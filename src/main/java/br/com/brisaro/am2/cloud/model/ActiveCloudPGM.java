/*
 * ORMLite row for one PGM of a station, linked to its ActiveCloud through the active_cloud_id
 * foreign column and loaded eagerly into that station's pgms collection.
 */
package br.com.brisaro.am2.cloud.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import br.com.brisaro.am2.dao.ActiveCloudPgmDao;

@DatabaseTable(daoClass = ActiveCloudPgmDao.class)
public class ActiveCloudPGM {


    /**
     * Generated database key, separate from pgmId, which is a second stored number set through
     * setPgmId.
     */
    @DatabaseField(columnName = "id",generatedId = true)
    private int id;

    @DatabaseField(columnName = "active_cloud_pgm_name")
    private String name;

    @DatabaseField(columnName = "active_cloud_pgm_id")
    private int pgmId;

    /**
     * A Boolean wrapper, so it stays null until a value is set; code that unboxes getEnabled to a
     * boolean would then throw NullPointerException.
     */
    @DatabaseField(columnName = "active_cloud_pgm_active")
    private Boolean isEnabled;

    /**
     * foreignAutoRefresh makes ORMLite load the full owning ActiveCloud when this row is read, not
     * just its id.
     */
    @DatabaseField(columnName = "active_cloud_id", foreign = true, foreignAutoRefresh = true)
    private ActiveCloud activeCloud;

    /**
     * Get the identifier
     *
     * @return the identifier
     */
    public int getId() {
        return id;
    }

    /**
     * Get the name of the PGM zone
     *
     * @return the PGM name
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPgmId() {
        return pgmId;
    }

    public void setPgmId(int pgmId) {
        this.pgmId = pgmId;
    }

    /**
     * Get the status of the PGM zone
     *
     * @return the PGM status
     */
    public Boolean getEnabled() {
        return isEnabled;
    }

    public void setEnabled(Boolean state) {
        this.isEnabled = state;
    }

    public ActiveCloud getActiveCloud() {
        return activeCloud;
    }

    public void setActiveCloud(ActiveCloud activeCloud) {
        this.activeCloud = activeCloud;
    }
}
