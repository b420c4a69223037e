/*
 * Persists one cloud-connected alarm station through ORMLite: account credentials and token,
 * connection endpoint, serial number, raw byte blobs, a set of permission flags and eagerly loaded
 * child collections of partitions, problems, PGMs and zones, each child linked back by its
 * active_cloud_id column. Permission flags are driven as a group: applyPermissions first clears
 * them with resetPermissions, then sets one flag per recognised label, while an admin label goes
 * through setisAdminUser, which grants all eight at once. getZonesByArea filters the loaded zones
 * by each zone's ElectrifierMode, and split mode decides whether inside and outside areas are kept
 * apart. updateAreaStatus changes one partition in memory and writes it back through the partition
 * DAO from DatabaseHelper.
 */
package br.com.brisaro.am2.cloud.model;

import android.util.Log;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import br.com.brisaro.am2.dao.ActiveCloudDao;
import br.com.brisaro.am2.dao.ActiveCloudPartitionDao;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.renderer.RenderableStation;

@DatabaseTable(daoClass = ActiveCloudDao.class)
public class ActiveCloud implements RenderableStation {

    // ORM

    @DatabaseField(columnName = "code", generatedId = true)
    private int code;

    @DatabaseField(columnName = "name")
    private String name;

    @DatabaseField(columnName = "cloud_account_nome")
    private String accountName;

    @DatabaseField(columnName = "cloud_account_email")
    private String accountEmail;

    @DatabaseField(columnName = "cloud_account_cpf")
    private String accountCPF;

    @DatabaseField(columnName = "cloud_account_senha")
    private String accountPassword;

    @DatabaseField(columnName = "cloud_account_token")
    private String accountToken;

    /**
     * Backs isAdminUser and is written only through setisAdminUser, which also copies its value
     * into all eight permission flags; resetPermissions leaves it unchanged.
     */
    @DatabaseField(columnName = "cloud_account_is_father")
    private boolean isMaster;

    @DatabaseField(columnName = "save_password", dataType = DataType.BOOLEAN)
    private boolean savePassword;

    @DatabaseField(columnName = "host")
    private String host;

    @DatabaseField(columnName = "port")
    private int port;

    @DatabaseField(columnName = "numero_de_serie")
    private String serialNumber;

    @DatabaseField(columnName = "active_cloud_kp", dataType = DataType.BYTE_ARRAY)
    private byte[] kp;

    @DatabaseField(columnName = "programming_data", dataType = DataType.BYTE_ARRAY)
    private byte[] programmingData;

    @DatabaseField(columnName = "card_image", dataType = DataType.BYTE_ARRAY)
    private byte[] imageBytes;

    /**
     * maxEagerLevel 2 allows one further level of eager collections, so each partition's eager
     * floorPlanZones can load along with the station; updateAreaStatus indexes this collection by
     * its iteration order.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 2)
    private Collection<ActiveCloudPartition> areas;

    @ForeignCollectionField(eager = true)
    private Collection<ActiveCloudProblem> problems;

    /**
     * Persisted as one serialized blob, which is why the field is a concrete ArrayList;
     * setTriggeredZones copies any List into a new ArrayList so the field keeps this type.
     */
    @DatabaseField(columnName = "active_cloud_triggered_zones", dataType = DataType.SERIALIZABLE)
    private ArrayList<Boolean> triggeredZones;

    @ForeignCollectionField(eager = true)
    private Collection<ActiveCloudPGM> pgms;

    @ForeignCollectionField(eager = true)
    private Collection<ActiveCloudZone> zones;

    // Permission

    @DatabaseField(columnName = "perm_pgm_on")
    private boolean permPgmOn;

    @DatabaseField(columnName = "perm_pgm_off")
    private boolean permPgmOff;

    @DatabaseField(columnName = "perm_arm")
    private boolean permArm;

    @DatabaseField(columnName = "perm_disarm")
    private boolean permDisarm;

    @DatabaseField(columnName = "perm_inhibit")
    private boolean permInhibit;

    @DatabaseField(columnName = "perm_notify")
    private boolean permNotify;

    @DatabaseField(columnName = "perm_program")
    private boolean permProgram;

    @DatabaseField(columnName = "perm_panic")
    private boolean permPanic;

    @DatabaseField(columnName = "subscribed")
    private boolean subscribed;

    @DatabaseField(columnName = "last_connection_date")
    private Date lastConnectionDate;

    /**
     * Read by getZonesByArea: when true, inside and outside areas get separate zone lists; when
     * false, both get the same combined list.
     */
    @DatabaseField(columnName = "cloud_splitted_mode")
    private boolean isSplitModeEnable;

    public String getAccountName() {
        return accountName;
    }

    /**
     * Writes accountName, the value read back by getAccountName.
     */
    public void setUsername(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountEmail() {
        return accountEmail;
    }

    public void setAccountEmail(String accountEmail) {
        this.accountEmail = accountEmail;
    }

    public String getAccountCPF() {
        return accountCPF;
    }

    public void setAccountCPF(String accountCPF) {
        this.accountCPF = accountCPF;
    }

    public String getAccountPassword() {
        return accountPassword;
    }

    public void setAccountPassword(String accountPassword) {
        this.accountPassword = accountPassword;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public byte[] getCardImage() {
        return imageBytes;
    }

    @Override
    public Date getLastConnectionDate() {
        return lastConnectionDate;
    }

    public void setLastConnectionDate(Date lastConnectionDate) {
        this.lastConnectionDate = lastConnectionDate;
    }

    public boolean isAdminUser() {
        return isMaster;
    }

    /**
     * Sets the admin flag and then forces every permission flag to the same value, so passing
     * false also revokes any permissions granted earlier.
     */
    public void setisAdminUser(boolean isMaster) {
        this.isMaster = isMaster;
        setAllPermissions(this.isMaster);
    }

    /**
     * Clears the eight permission flags only; the admin flag and subscribed keep their values.
     */
    public void resetPermissions() {
        setAllPermissions(false);
    }

    /**
     * Covers exactly the eight perm fields; a permission field added later and not listed here
     * will keep its value through both resetPermissions and setisAdminUser.
     */
    private void setAllPermissions(boolean b) {
        setPermPgmOn(b);
        setPermNotify(b);
        setPermProgram(b);
        setPermArm(b);
        setPermInhibit(b);
        setPermPgmOff(b);
        setPermDisarm(b);
        setPermPanic(b);
    }

    public void setKp(byte[] kp) {
        this.kp = kp;
    }

    public byte[] getKp() {
        return kp;
    }

    public Collection<ActiveCloudPartition> getAreas() {
        return areas;
    }

    public void setAreas(Collection<ActiveCloudPartition> areas) {
        this.areas = areas;
    }


    public Collection<ActiveCloudProblem> getProblems() {
        return problems;
    }

    public void setProblems(Collection<ActiveCloudProblem> problems) {
        this.problems = problems;
    }

    public Collection<ActiveCloudPGM> getPMGs() {
        return pgms;
    }

    public void setPMGs(Collection<ActiveCloudPGM> pgms) {
        this.pgms = pgms;
    }

    /**
     * Takes the partition at areaIndex in the collection's iteration order (index 1 is the second
     * partition the load produced), sets its status in memory, then saves that row with the
     * partition DAO. Any exception, including an index outside 0 to size minus 1 or a failed
     * update, is caught and printed and the method returns normally; if the update itself throws,
     * the in-memory status has already been changed.
     */
    public void updateAreaStatus(int areaIndex, AreaStatus newAreaStatus) {
        try {
            Log.e("-JFL-", "Mudando o " + ((ActiveCloudPartition)areas.toArray()[areaIndex]).getName());
            Log.e("-JFL-", "FloorPlan: " + ((ActiveCloudPartition)areas.toArray()[areaIndex]).getFloorplan());
            ((ActiveCloudPartition) areas.toArray()[areaIndex]).setAreaStatus(newAreaStatus);
            Log.e("-JFL-", "Mudado para " + ((ActiveCloudPartition)areas.toArray()[areaIndex]).getAreaStatus().getDescription());
            // The DAO comes from the DatabaseHelper singleton, and only the changed partition row
            // is written, not the station row.
            final ActiveCloudPartitionDao partitionDao = DatabaseHelper.getInstance().getActiveCloudPartitionDao();
            partitionDao.update((ActiveCloudPartition) areas.toArray()[areaIndex]);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public byte[] getProgrammingData() {
        return programmingData;
    }

    public void setProgrammingData(byte[] programmingData) {
        this.programmingData = programmingData;
    }

    public boolean getPermPgmOn() {
        return permPgmOn;
    }

    public void setPermPgmOn(boolean b) {
        this.permPgmOn = b;
    }

    public boolean getPermArm() {
        return permArm;
    }

    public void setPermArm(boolean b) {
        this.permArm = b;
    }

    public boolean getPermInhibit() {
        return permInhibit;
    }

    public void setPermInhibit(boolean b) {
        this.permInhibit = b;
    }

    public boolean getPermNotify() {
        return permNotify;
    }

    public void setPermNotify(boolean b) {
        this.permNotify = b;
    }

    public boolean getPermProgram() {
        return permProgram;
    }

    public void setPermProgram(boolean b) {
        this.permProgram = b;
    }

    public boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean b) {
        this.subscribed = b;
    }

    public Collection<ActiveCloudZone> getZones() {
        return zones;
    }

    public void setZones(Collection<ActiveCloudZone> zones) {
        this.zones = zones;
    }

    public boolean getPermPgmOff() {
        return permPgmOff;
    }

    public void setPermPgmOff(boolean b) {
        this.permPgmOff = b;
    }

    public boolean getPermDisarm() {
        return permDisarm;
    }

        public void setPermDisarm(boolean b) {
        this.permDisarm = b;
    }

    public boolean getSavePassword() {
        return savePassword;
    }

    public void setSavePassword(boolean savePassword) {
        this.savePassword = savePassword;
    }

    public void setCardImage(byte[] cardImage) {
        this.imageBytes = cardImage;
    }

    public void setPermPanic(boolean b) {
        this.permPanic = b;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it reach this object
     * directly.
     */
    public List<Boolean> getTriggeredZones() {
        return triggeredZones;
    }

    /**
     * Copies the argument into a new ArrayList, so later changes to the caller's list do not reach
     * this object; a null argument makes the ArrayList constructor throw NullPointerException.
     */
    public void setTriggeredZones(List<Boolean> zones) {
        this.triggeredZones = new ArrayList<>(zones);
    }

    /**
     * Builds a new list on each call: first the ordinary zones matching areaType, then, for any
     * areaType other than ELECTRIFIER_AREA, every FIRE_ELECTRIFIER or ARM_DISARM_ELECTRIFIER zone
     * appended at the end. With zones A INSIDE_AREA, B OUTSIDE_AREA, C FIRE_ELECTRIFIER: split
     * mode on and INSIDE_AREA gives [A, C]; split mode off gives [A, B, C] for INSIDE_AREA or
     * OUTSIDE_AREA; ELECTRIFIER_AREA gives [C] in both modes. An areaType that matches no branch
     * yields only the electrifier zones. zones is iterated without a null check, so it must be
     * loaded.
     */
    public List<ActiveCloudZone> getZonesByArea(AreaType areaType) {
        final List<ActiveCloudZone> zoneList = new ArrayList<>();

        if (isSplitModeEnable()) {
            if(areaType == AreaType.INSIDE_AREA) {
                for (ActiveCloudZone zone : getZones()) {
                    // _24_HOURS, BOTH_AREA and UNABLE zones go into both the inside and the
                    // outside list.
                    if(zone.getArea() == ElectrifierMode.INSIDE_AREA
                            || zone.getArea() == ElectrifierMode._24_HOURS
                            || zone.getArea() == ElectrifierMode.BOTH_AREA
                            || zone.getArea() == ElectrifierMode.UNABLE) {
                        zoneList.add(zone);
                    }
                }
            } else if(areaType == AreaType.OUTSIDE_AREA) {
                for (ActiveCloudZone zone : getZones()) {
                    if(zone.getArea() == ElectrifierMode.OUTSIDE_AREA
                            || zone.getArea() == ElectrifierMode._24_HOURS
                            || zone.getArea() == ElectrifierMode.BOTH_AREA
                            || zone.getArea() == ElectrifierMode.UNABLE) {
                        zoneList.add(zone);
                    }
                }
            } else if(areaType == AreaType.ELECTRIFIER_AREA) {
                for (ActiveCloudZone zone : getZones()) {
                    if(zone.getArea() == ElectrifierMode.FIRE_ELECTRIFIER
                            || zone.getArea() == ElectrifierMode.ARM_DISARM_ELECTRIFIER) {
                        zoneList.add(zone);
                    }
                }
            }
        } else {
            // Without split mode there is one combined area, so inside and outside requests return
            // identical lists.
            if (areaType == AreaType.INSIDE_AREA || areaType == AreaType.OUTSIDE_AREA){
                for (ActiveCloudZone zone : getZones()) {
                    if(zone.getArea() == ElectrifierMode.INSIDE_AREA
                            || zone.getArea() == ElectrifierMode.OUTSIDE_AREA
                            || zone.getArea() == ElectrifierMode._24_HOURS
                            || zone.getArea() == ElectrifierMode.BOTH_AREA
                            || zone.getArea() == ElectrifierMode.UNABLE) {
                        zoneList.add(zone);
                    }
                }
            } else if(areaType == AreaType.ELECTRIFIER_AREA) {
                for (ActiveCloudZone zone : getZones()) {
                    if(zone.getArea() == ElectrifierMode.FIRE_ELECTRIFIER
                            || zone.getArea() == ElectrifierMode.ARM_DISARM_ELECTRIFIER) {
                        zoneList.add(zone);
                    }
                }
            }
        }

        // The Electrifier zones will be always available
        for (ActiveCloudZone activeCloudZone : getZones()) {
            // ELECTRIFIER_AREA is excluded because the branches above already added these zones
            // for it; without this check they would appear twice.
            if(areaType != AreaType.ELECTRIFIER_AREA
                    && (activeCloudZone.getArea() == ElectrifierMode.FIRE_ELECTRIFIER
                    || activeCloudZone.getArea() == ElectrifierMode.ARM_DISARM_ELECTRIFIER)) {
                zoneList.add(activeCloudZone);
            }
        }

        return zoneList;
    }

    /**
     * Clears all eight permission flags, then turns on one flag per recognised label; unknown
     * labels are ignored, and a null or empty list leaves every flag off. Example: labels pgm_on
     * and arm give permPgmOn and permArm only, while labels arm and admin give all eight true.
     */
    public static void applyPermissions(ActiveCloud activeCloud, List<Permission> accountPermissions) {
        activeCloud.resetPermissions();

        if (accountPermissions != null && !accountPermissions.isEmpty()) {
            for (Permission permission : accountPermissions) {
                // Labels are matched exactly and case-sensitively; a null label makes the string
                // switch throw NullPointerException.
                switch (permission.getLabel()) {
                    case "admin":
                        activeCloud.setisAdminUser(true);
                        // Returns instead of breaking: admin has already granted every permission,
                        // so the remaining labels could not change anything.
                        return;
                    // Both receive_programming and program set permProgram.
                    case "receive_programming":
                        activeCloud.setPermProgram(true);
                        break;
                    case "pgm_on":
                        activeCloud.setPermPgmOn(true);
                        break;
                    case "pgm_off":
                        activeCloud.setPermPgmOff(true);
                        break;
                    case "disarm":
                        activeCloud.setPermDisarm(true);
                        break;
                    case "arm":
                        activeCloud.setPermArm(true);
                        break;
                    case "notify":
                        activeCloud.setPermNotify(true);
                        break;
                    case "program":
                        activeCloud.setPermProgram(true);
                        break;
                    case "panic":
                        activeCloud.setPermPanic(true);
                        break;
                    case "inhibit":
                        activeCloud.setPermInhibit(true);
                        break;
                }
            }
        }
    }

    public boolean isSplitModeEnable() {
        return isSplitModeEnable;
    }

    public void setSplitModeEnable(boolean splitModeEnable) {
        isSplitModeEnable = splitModeEnable;
    }

    @Override
    public String getAlarmStationType() {
        // Fixed tag for the RenderableStation interface, the same for every ActiveCloud instance.
        return "ActiveCloud";
    }
}
