/*
 * Groups the contract for a screen about one active cloud: a view that, besides the CloudListener
 * callbacks, shows the cloud, command results, loading state, refreshes and errors, plus an empty
 * marker interface.
 */
package br.com.brisaro.am2.cloud.mvp.home;

import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;

public interface ActiveCloudContract {

    interface ActiveCloudPartitionView extends CloudListener {
        void showActiveCloud(ActiveCloud activeCloud);


        /**
         * Redeclared from CloudListener with the same signature, so implementers of this view
         * still receive status changes as an int.
         */
        @Override
        void onStatusChanged(int i);

        void showCommandResult(String message, String value);



        void showLoading(int code);


        void refreshContent();

        void showErrorMessage(String message);

    }

    interface ActiveCloudMarker {

    }
}
