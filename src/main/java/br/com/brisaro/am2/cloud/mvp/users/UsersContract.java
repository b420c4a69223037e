/*
 * Presenter is an empty type whose canonical name keys the saved presenter; View adds the
 * user-list callbacks to ActiveCloudListener.
 */
package br.com.brisaro.am2.cloud.mvp.users;

import br.com.brisaro.am2.cloud.model.AssociatedUser;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;

import java.util.List;

public interface UsersContract {
    interface Presenter {
    }

    interface View extends ActiveCloudListener {
        void showUsers(List<AssociatedUser> users);
        void showEmptyMessage();
        void hideEmptyMessage();
    }
}
