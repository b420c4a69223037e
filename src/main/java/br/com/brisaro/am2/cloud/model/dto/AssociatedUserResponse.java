/*
 * Reply model for one associated user: Gson fills the username, email, password, enabled flag,
 * serial number and eight perm_ flags, alongside the status and message from BaseResponse. The
 * static toAssociatedUser turns a parsed reply into the AssociatedUser model, so callers read the
 * getters here and work with the converted object afterwards.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.model.AssociatedUser;

import com.google.gson.annotations.SerializedName;

public class AssociatedUserResponse extends BaseResponse {


    @SerializedName("username")
    private String username;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    /**
     * Primitive booleans read as false when the reply omits their key, so a missing flag cannot be
     * told apart from an explicit false.
     */
    @SerializedName("enabled")
    private boolean enabled;

    /**
     * perm_turn_pgm_on and perm_turn_pgm_off are separate flags, so a user may be allowed one
     * direction but not the other.
     */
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

    @SerializedName("serial_number")
    private String serialNumber;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public boolean isPermTurnPgmOn() {
        return permTurnPgmOn;
    }

    public boolean isPermArm() {
        return permArm;
    }

    public boolean isPermInhibit() {
        return permInhibit;
    }

    public boolean isPermNotify() {
        return permNotify;
    }

    public boolean isPermProgram() {
        return permProgram;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isPermTurnPgmOff() {
        return permTurnPgmOff;
    }

    public boolean isPermDisarm() {
        return permDisarm;
    }

    public boolean isPermPanic() {
        return permPanic;
    }

    /**
     * Copies the fields one to one; each perm-prefixed getter feeds the setter without that
     * prefix, for example isPermTurnPgmOn goes to setTurnPgmOn. Status and message are not copied,
     * so the result code has to be checked on the response itself. A null argument throws
     * NullPointerException at the first getter call.
     */
    public static AssociatedUser toAssociatedUser(AssociatedUserResponse associatedUserResponse) {
        AssociatedUser associatedUser = new AssociatedUser();
        associatedUser.setEmail(associatedUserResponse.getEmail());
        associatedUser.setPassword(associatedUserResponse.getPassword());
        associatedUser.setEnabled(associatedUserResponse.isEnabled());
        associatedUser.setSerialNumber(associatedUserResponse.getSerialNumber());
        associatedUser.setUsername(associatedUserResponse.getUsername());
        associatedUser.setTurnPgmOn(associatedUserResponse.isPermTurnPgmOn());
        associatedUser.setTurnPgmOff(associatedUserResponse.isPermTurnPgmOff());
        associatedUser.setArm(associatedUserResponse.isPermArm());
        associatedUser.setDisarm(associatedUserResponse.isPermDisarm());
        associatedUser.setInhibit(associatedUserResponse.isPermInhibit());
        associatedUser.setNotify(associatedUserResponse.isPermNotify());
        associatedUser.setProgram(associatedUserResponse.isPermProgram());
        associatedUser.setPanic(associatedUserResponse.isPermPanic());

        return associatedUser;
    }

}
