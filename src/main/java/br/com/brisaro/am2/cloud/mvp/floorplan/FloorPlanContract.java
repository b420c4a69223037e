/*
 * Groups the view roles of the floor plan screen: a cloud listener and a list listener.
 */
package br.com.brisaro.am2.cloud.mvp.floorplan;

import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ListListener;

public class FloorPlanContract {

    interface FloorPlanCloudView extends ActiveCloudListener {
    }

    interface FloorPlanView extends ListListener {
    }
}
