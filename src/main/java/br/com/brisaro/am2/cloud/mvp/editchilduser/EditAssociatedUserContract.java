/*
 * Declares the screen's view contract, which adds close to CloudListener, and an empty presenter
 * contract.
 */
package br.com.brisaro.am2.cloud.mvp.editchilduser;

import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;

interface EditAssociatedUserContract {
    interface ViewContract extends CloudListener {
        void close();
    }

    interface PresenterContract {
    }
}
