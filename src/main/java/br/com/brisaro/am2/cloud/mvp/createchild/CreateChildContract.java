/*
 * Declares the callback a view receives once an associated user account exists.
 */
package br.com.brisaro.am2.cloud.mvp.createchild;

import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;

interface CreateChildContract {

    interface View extends CloudListener {
        void onSuccess();
    }

}
