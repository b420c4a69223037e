/*
 * Defines the view callbacks for the alarm station model screen, each reporting the user's status
 * for an email and serial pair; the presenter side declares nothing.
 */
package br.com.brisaro.am2.cloud.mvp.selectmodel;

import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;

/**
 * Contract interface between View and Presenter
 */
interface SelectAlarmStationModelContract {

    interface SelectAlarmStationModelPresenterContract {

    }

    interface SelectAlarmStationModelView extends CloudListener {

        void showNoAdminUser(String emailAddress, String serial);

        void showRequestSent(String emailAddress, String serial, boolean isAdmin);

        void showNoAssociatedUser(String emailAddress, String serialNumber, String placeName);
    }
}
