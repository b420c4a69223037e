/*
 * Holds one associated user's account data and per-action permission flags for a station serial
 * number, serialized to JSON by Gson under the snake_case names and passed between Android
 * components as a Parcelable. grantAllPermissions and revokeAllPermissions set the enabled flag
 * and all eight permission flags together through the setters. writeToParcel and the Parcel
 * constructor must keep exactly the same field order, because Parcel data carries no field names,
 * and CREATOR is what Android uses to rebuild instances.
 */
package br.com.brisaro.am2.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import br.com.brisaro.am2.cloud.CloudCallbacks;

public class AssociatedUser implements Parcelable, CloudCallbacks {

    @SerializedName("username")
    private String username;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("perm_turn_pgm_on")
    private boolean permTurnPgmOn;

    @SerializedName("perm_turn_pgm_off")
    private boolean permTurnPgmOff;

    @SerializedName("perm_disarm")
    private boolean permDisarm;

    @SerializedName("perm_arm")
    private boolean permArm;

    @SerializedName("perm_inhibit")
    private boolean permInhibit;

    @SerializedName("perm_notify")
    private boolean permNotify;

    @SerializedName("perm_program")
    private boolean permProgram;

    @SerializedName("perm_panic")
    private boolean permPanic;

    @SerializedName("email_admin_user")
    private String emailAdminUser;

    @SerializedName("serial_number")
    private String serialNumber;

    /**
     * Leaves every string null and every flag false until setters or Gson fill them in.
     */
    public AssociatedUser() {

    }

    /**
     * Sets enabled plus every permission flag to true, leaving username, email, password,
     * emailAdminUser and serialNumber untouched.
     */
    public void grantAllPermissions() {
        this.setEnabled(true);

        this.setTurnPgmOn(true);
        this.setTurnPgmOff(true);
        this.setDisarm(true);
        this.setArm(true);
        this.setInhibit(true);
        this.setNotify(true);
        this.setProgram(true);
        this.setPanic(true);
    }

    /**
     * Clears enabled and all eight permission flags in the same order grantAllPermissions sets
     * them, leaving identity fields as they are.
     */
    public void revokeAllPermissions() {
        this.setEnabled(false);

        this.setTurnPgmOn(false);
        this.setTurnPgmOff(false);
        this.setDisarm(false);
        this.setArm(false);
        this.setInhibit(false);
        this.setNotify(false);
        this.setProgram(false);
        this.setPanic(false);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Password has no getter here, yet it is still serialized by Gson and written into the Parcel.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isTurnPgmOn() {
        return permTurnPgmOn;
    }

    public void setTurnPgmOn(boolean permTurnPgmOn) {
        this.permTurnPgmOn = permTurnPgmOn;
    }

    public boolean isArm() {
        return permArm;
    }

    public void setArm(boolean permArm) {
        this.permArm = permArm;
    }

    public boolean isInhibit() {
        return permInhibit;
    }

    public void setInhibit(boolean permInhibit) {
        this.permInhibit = permInhibit;
    }

    public boolean isNotify() {
        return permNotify;
    }

    public void setNotify(boolean permNotify) {
        this.permNotify = permNotify;
    }

    public boolean isProgram() {
        return permProgram;
    }

    public void setProgram(boolean permProgram) {
        this.permProgram = permProgram;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public boolean isTurnPgmOff() {
        return permTurnPgmOff;
    }

    public void setTurnPgmOff(boolean permTurnPgmOff) {
        this.permTurnPgmOff = permTurnPgmOff;
    }

    public boolean isDisarm() {
        return permDisarm;
    }

    public void setDisarm(boolean permDisarm) {
        this.permDisarm = permDisarm;
    }

    public boolean isPanic() {
        return permPanic;
    }

    public void setPanic(boolean permPanic) {
        this.permPanic = permPanic;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes three strings, then nine flags, then two strings; AssociatedUser(Parcel) must
        // read them back in this exact order.
        dest.writeString(this.username);
        dest.writeString(this.email);
        dest.writeString(this.password);
        // Each flag takes one byte, 1 for true and 0 for false.
        dest.writeByte(enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(permTurnPgmOn ? (byte) 1 : (byte) 0);
        dest.writeByte(permTurnPgmOff ? (byte) 1 : (byte) 0);
        dest.writeByte(permDisarm ? (byte) 1 : (byte) 0);
        dest.writeByte(permArm ? (byte) 1 : (byte) 0);
        dest.writeByte(permInhibit ? (byte) 1 : (byte) 0);
        dest.writeByte(permNotify ? (byte) 1 : (byte) 0);
        dest.writeByte(permProgram ? (byte) 1 : (byte) 0);
        dest.writeByte(permPanic ? (byte) 1 : (byte) 0);
        dest.writeString(this.emailAdminUser);
        dest.writeString(this.serialNumber);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, and any nonzero byte reads as true;
     * a new field must be added at the same position in both methods or every later field shifts.
     */
    protected AssociatedUser(Parcel in) {
        this.username = in.readString();
        this.email = in.readString();
        this.password = in.readString();
        this.enabled = in.readByte() != 0;
        this.permTurnPgmOn = in.readByte() != 0;
        this.permTurnPgmOff = in.readByte() != 0;
        this.permDisarm = in.readByte() != 0;
        this.permArm = in.readByte() != 0;
        this.permInhibit = in.readByte() != 0;
        this.permNotify = in.readByte() != 0;
        this.permProgram = in.readByte() != 0;
        this.permPanic = in.readByte() != 0;
        this.emailAdminUser = in.readString();
        this.serialNumber = in.readString();
    }

    /**
     * Factory Android calls to unmarshal an AssociatedUser from a Parcel and to allocate typed
     * arrays.
     */
    public static final Parcelable.Creator<AssociatedUser> CREATOR = new Parcelable.Creator<AssociatedUser>() {
        @Override
        public AssociatedUser createFromParcel(Parcel source) {
            return new AssociatedUser(source);
        }

        @Override
        public AssociatedUser[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new AssociatedUser[size];
        }
    };
}
