/*
 * MVP contract for the fired-zones screen: the view shows zone names and also takes active-cloud
 * callbacks.
 */
package br.com.brisaro.am2.cloud.mvp.firedzones;

import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ListListener;

import java.util.ArrayList;

public interface FiredZonesContract {

    interface View extends ActiveCloudListener {

        void showZones(ArrayList<String> firedZones);

    }

    interface Presenter extends ListListener {
    }

}
