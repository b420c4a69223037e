/*
 * Binds the widgets of SelectAlarmStationModelActivity with ButterKnife: the constructor looks up
 * each view id under source and stores it in the matching field of the target, and unbind later
 * sets those fields back to null. Lookups use findRequiredViewAsType, which fails when an id is
 * missing from the layout or the view has another type, and the string passed names the field in
 * that error. The ids and field names must stay in step with the activity's layout.
 */
package br.com.brisaro.am2.cloud.mvp.selectmodel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectAlarmStationModelActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind runs; a null value afterwards marks the binding as cleared.
     */
    private SelectAlarmStationModelActivity target;

    @UiThread
    public SelectAlarmStationModelActivity_ViewBinding(SelectAlarmStationModelActivity target, View source) {
        this.target = target;

        target.spAlarmStationModel = Utils.findRequiredViewAsType(source, R.id.sp_select_alarm_station_model, "field 'spAlarmStationModel'", Spinner.class);
        target.llSerialNumber = Utils.findRequiredViewAsType(source, R.id.ll_select_alarm_station_serial_number, "field 'llSerialNumber'", LinearLayout.class);
        target.tvAccountEmail = Utils.findRequiredViewAsType(source, R.id.tv_account_email, "field 'tvAccountEmail'", TextView.class);
        target.tvConfirmAccountEmail = Utils.findRequiredViewAsType(source, R.id.tv_account_confirm_email, "field 'tvConfirmAccountEmail'", TextView.class);
        target.etAccountConfirmEmail = Utils.findRequiredViewAsType(source, R.id.et_am_new_account_confirm_email, "field 'etAccountConfirmEmail'", EditText.class);
        target.etAccountEmail = Utils.findRequiredViewAsType(source, R.id.et_account_email, "field 'etAccountEmail'", EditText.class);
        target.etSerialNumber = Utils.findRequiredViewAsType(source, R.id.et_serial_number, "field 'etSerialNumber'", EditText.class);
        target.rlQRCode = Utils.findRequiredViewAsType(source, R.id.rl_qrcode_button, "field 'rlQRCode'", RelativeLayout.class);
        target.btnSearchAlarmStations = Utils.findRequiredViewAsType(source, R.id.bt_select_alarm_station_search_alarm_stations, "field 'btnSearchAlarmStations'", Button.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.bt_select_alarm_station_model_confirm, "field 'btnConfirm'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectAlarmStationModelActivity target = this.target;
        // A second call to unbind fails here instead of silently clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the activity.
        this.target = null;

        target.spAlarmStationModel = null;
        target.llSerialNumber = null;
        target.tvAccountEmail = null;
        target.tvConfirmAccountEmail = null;
        target.etAccountConfirmEmail = null;
        target.etAccountEmail = null;
        target.etSerialNumber = null;
        target.rlQRCode = null;
        target.btnSearchAlarmStations = null;
        target.btnConfirm = null;
    }
}
