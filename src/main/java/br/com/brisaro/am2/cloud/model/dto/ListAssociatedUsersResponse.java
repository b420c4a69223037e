/*
 * Reply listing associated users: Gson maps each element of "associated_users" straight into
 * AssociatedUser, with no conversion step like toAssociatedUser. The serial number and admin email
 * are kept, but only toString shows them.
 */
package br.com.brisaro.am2.cloud.model.dto;

import br.com.brisaro.am2.cloud.model.AssociatedUser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListAssociatedUsersResponse extends BaseResponse {

    @SerializedName("serial_number")
    private String serialNumber;

    @SerializedName("email_admin_user")
    private String emailAdminUser;

    @SerializedName("associated_users")
    private List<AssociatedUser> associatedUsers;

    /**
     * Null when the key is missing from the reply.
     */
    public List<AssociatedUser> getAssociatedUsers() {
        return associatedUsers;
    }

    @Override
    public String toString() {
        return "ListAssociatedUsersResponse{" +
                "serialNumber='" + serialNumber + '\'' +
                ", emailAdminUser='" + emailAdminUser + '\'' +
                ", associatedUsers=" + associatedUsers +
                '}';
    }
}
