/*
 * Marker interfaces linking the PGM presenter to list listening and the view to active cloud
 * updates.
 */
package br.com.brisaro.am2.cloud.mvp.pgm;

import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ListListener;

public interface PgmContract {

    interface Presenter extends ListListener {
    }

    interface View extends ActiveCloudListener {
    }
}
