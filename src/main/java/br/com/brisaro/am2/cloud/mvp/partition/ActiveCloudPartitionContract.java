/*
 * Pairs the partition presenter, a ListListener with no extra methods, with a view that also opens
 * zone and floor-plan screens for a cloud code and partition code.
 */
package br.com.brisaro.am2.cloud.mvp.partition;

import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ListListener;

public interface ActiveCloudPartitionContract {

    interface PartitionPresenter extends ListListener
    {
    }

    interface PartitionView extends ActiveCloudListener
    {

        void showZones(int activeCloudCode, int partitionCode);

        void showFloorPlan(int activeCloudCode, int partitionCode);


    }
}
