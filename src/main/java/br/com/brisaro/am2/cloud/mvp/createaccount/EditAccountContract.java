/*
 * Declares the callbacks the account presenter sends to its view: error text, and separate success
 * signals for a saved account and an edited account.
 */
package br.com.brisaro.am2.cloud.mvp.createaccount;

import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;

public interface EditAccountContract {
    interface CreateChildView{}

    interface EditAccountView extends CloudListener {
        void showErrorMessage(String message);
        void onSaveSuccess();
        void onUpdateSuccess();
    }
}
