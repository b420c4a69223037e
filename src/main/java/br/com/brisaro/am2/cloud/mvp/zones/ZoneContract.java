package br.com.brisaro.am2.cloud.mvp.zones;

import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ListListener;

/**
 * This specifies the contract between the view and the presenter.
 */
public interface ZoneContract {

    /**
     * Adds nothing beyond ActiveCloudListener.
     */
    interface ZoneView extends ActiveCloudListener {

    }

    /**
     * Adds nothing beyond ListListener.
     */
    interface ZonePresenter extends ListListener {

    }
}
