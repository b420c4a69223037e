package br.com.brisaro.am2.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.selectmodel.SelectAlarmStationModelActivity;

import org.junit.Test;

/**
 * J21-J27: the account jobs, each from the start.
 */
public class CloudAccountJobsTest extends CloudJobTest {

    /**
     * Home, add a place, pick the SmartCloud model and check e-mail and serial.
     */
    private SelectAlarmStationModelActivity checkEmailAndSerial(String serial) {
        Activity home = start();
        click(home, R.id.btnFloatingActionAddPlace);
        SelectAlarmStationModelActivity select = next(home, SelectAlarmStationModelActivity.class);
        ((Spinner) select.findViewById(R.id.sp_select_alarm_station_model)).setSelection(5);
        type(select, R.id.et_account_email, EMAIL);
        type(select, R.id.et_am_new_account_confirm_email, EMAIL);
        type(select, R.id.et_serial_number, serial);
        click(select, R.id.bt_select_alarm_station_model_confirm);
        return select;
    }

    private static View dialogView(AppCompatActivity activity, String tag) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    @Test
    public void j21_knownAdminChecksEmailAndSerialThenLogsIn() throws Exception {
        server.addAdmin(EMAIL, PASSWORD);
        SelectAlarmStationModelActivity select = checkEmailAndSerial(SERIAL);

        View login = dialogView(select, "dialog_login");
        ((EditText) login.findViewById(R.id.et_am_login_account_password)).setText(PASSWORD);
        login.findViewById(R.id.bt_am_login_confirm).performClick();

        await(() -> storedCloud() != null);
        ActiveCloud cloud = storedCloud();
        assertTrue(cloud.isAdminUser());
        assertNotNull(cloud.getAccountToken());
    }
}
