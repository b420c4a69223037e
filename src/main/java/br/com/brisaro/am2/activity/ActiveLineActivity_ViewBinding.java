/*
 * Connects ActiveLineActivity's view fields and click handlers to the views of an inflated layout,
 * and undoes that link later. The constructor looks up each view by id and stores it in the
 * matching field of the target. It also wires three clickable views to the target's confirm,
 * toggleAdvancedSettings and selectImageForMyPlace methods. Those three views are kept here so
 * unbind can detach their listeners. unbind must be called at most once, and after it the target
 * holds none of these views.
 */
package br.com.brisaro.am2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ActiveLineActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is cleared in unbind, which is how a second unbind call is
   * detected.
   */
  private ActiveLineActivity target;

  /**
   * Kept only so unbind can remove the click listener from the confirm button; the other two view
   * fields serve the same purpose for their views.
   */
  private View viewConfirm;

  private View viewAdvancedSettings;

  private View viewSelectImage;

  @UiThread
  public ActiveLineActivity_ViewBinding(final ActiveLineActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error quoting the given field description if the layout
    // lacks the id. A layout change that drops a view therefore breaks at bind time rather than
    // later.
    target.etAlarmStationName = Utils.findRequiredViewAsType(source, R.id.et_new_alarm_station_name, "field 'etAlarmStationName'", EditText.class);
    target.etAlarmStationModel = Utils.findRequiredViewAsType(source, R.id.et_new_alarm_station_model, "field 'etAlarmStationModel'", EditText.class);
    target.etAlarmStationAddress = Utils.findRequiredViewAsType(source, R.id.et_new_alarm_station_address, "field 'etAlarmStationAddress'", EditText.class);
    target.etAlarmStationPort = Utils.findRequiredViewAsType(source, R.id.et_new_alarm_station_port, "field 'etAlarmStationPort'", EditText.class);
    target.tvAlarmStationModel = Utils.findRequiredViewAsType(source, R.id.tv_new_alarm_station_model, "field 'tvAlarmStationModel'", TextView.class);
    target.tvAlarmStationAddress = Utils.findRequiredViewAsType(source, R.id.tv_new_alarm_station_address, "field 'tvAlarmStationAddress'", TextView.class);
    target.tvAlarmStationPort = Utils.findRequiredViewAsType(source, R.id.tv_new_alarm_station_port, "field 'tvAlarmStationPort'", TextView.class);
    target.tvAlarmStationInfo = Utils.findRequiredViewAsType(source, R.id.tv_new_my_place_info, "field 'tvAlarmStationInfo'", TextView.class);
    target.ivAlarmStationImage = Utils.findRequiredViewAsType(source, R.id.iv_new_my_place_image, "field 'ivAlarmStationImage'", ImageView.class);
    // One lookup serves both the field and the click handler, so the description names both uses.
    view = Utils.findRequiredView(source, R.id.bt_new_alarm_station_confirm, "field 'btnConfirm' and method 'confirm'");
    target.btnConfirm = Utils.castView(view, R.id.bt_new_alarm_station_confirm, "field 'btnConfirm'", Button.class);
    viewConfirm = view;
    // The debouncing listener ignores a click that arrives right after another, so a double tap
    // does not call confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_new_alarm_station_advanced_settings, "field 'advancedSettingsText' and method 'toggleAdvancedSettings'");
    target.advancedSettingsText = Utils.castView(view, R.id.tv_new_alarm_station_advanced_settings, "field 'advancedSettingsText'", TextView.class);
    viewAdvancedSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toggleAdvancedSettings();
      }
    });
    target.advancedSettinsFields = Utils.findRequiredViewAsType(source, R.id.ll_new_alarm_station_advanced_settings, "field 'advancedSettinsFields'", LinearLayout.class);
    target.dividerAdvancedSettings = Utils.findRequiredView(source, R.id.divider_new_alarm_station_advanced_settings, "field 'dividerAdvancedSettings'");
    target.tvAlarmStationImei = Utils.findRequiredViewAsType(source, R.id.tv_new_alarm_station_imei_value, "field 'tvAlarmStationImei'", TextView.class);
    target.tvAlarmStationMac = Utils.findRequiredViewAsType(source, R.id.tv_new_alarm_station_mac_value, "field 'tvAlarmStationMac'", TextView.class);
    target.tvAlarmStationVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_alarm_station_version_value, "field 'tvAlarmStationVersion'", TextView.class);
    target.cbSavePassword = Utils.findRequiredViewAsType(source, R.id.cb_create_active_accont_request_password, "field 'cbSavePassword'", CheckBox.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_am_new_alarm_station_password, "field 'etPassword'", EditText.class);
    // This container is looked up only for its click handler; no field on the activity receives
    // it.
    view = Utils.findRequiredView(source, R.id.ll_new_my_place_image, "method 'selectImageForMyPlace'");
    viewSelectImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectImageForMyPlace();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveLineActivity target = this.target;
    // A second unbind finds target already null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to the views.
    target.etAlarmStationName = null;
    target.etAlarmStationModel = null;
    target.etAlarmStationAddress = null;
    target.etAlarmStationPort = null;
    target.tvAlarmStationModel = null;
    target.tvAlarmStationAddress = null;
    target.tvAlarmStationPort = null;
    target.tvAlarmStationInfo = null;
    target.ivAlarmStationImage = null;
    target.btnConfirm = null;
    target.advancedSettingsText = null;
    target.advancedSettinsFields = null;
    target.dividerAdvancedSettings = null;
    target.tvAlarmStationImei = null;
    target.tvAlarmStationMac = null;
    target.tvAlarmStationVersion = null;
    target.cbSavePassword = null;
    target.etPassword = null;

    // Listeners are removed because each anonymous listener captures the target, which would keep
    // the activity reachable through the views.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewAdvancedSettings.setOnClickListener(null);
    viewAdvancedSettings = null;
    viewSelectImage.setOnClickListener(null);
    viewSelectImage = null;
  }
}
