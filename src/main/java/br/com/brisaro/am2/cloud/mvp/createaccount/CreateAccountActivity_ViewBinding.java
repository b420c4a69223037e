/*
 * Binds the CreateAccountActivity view fields to their layout IDs and routes clicks on the confirm
 * button and the image area to onCreateAccountClicked and selectImageForMyPlace. unbind reverses
 * all of this and may run only once.
 */
package br.com.brisaro.am2.cloud.mvp.createaccount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreateAccountActivity_ViewBinding implements Unbinder {
  private CreateAccountActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View viewConfirm;

  private View viewPickImage;

  @UiThread
  public CreateAccountActivity_ViewBinding(final CreateAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the ID is missing from the layout or the view has another
    // type, naming the field in the message.
    target.etAccountName = Utils.findRequiredViewAsType(source, R.id.et_am_login_account_email, "field 'etAccountName'", EditText.class);
    target.etAccountEmail = Utils.findRequiredViewAsType(source, R.id.et_am_new_account_email, "field 'etAccountEmail'", EditText.class);
    target.etAccountPassword = Utils.findRequiredViewAsType(source, R.id.et_am_create_master_password, "field 'etAccountPassword'", EditText.class);
    target.etStationSerial = Utils.findRequiredViewAsType(source, R.id.et_am_new_account_serial, "field 'etStationSerial'", EditText.class);
    target.etLocalName = Utils.findRequiredViewAsType(source, R.id.et_am_new_account_local_name, "field 'etLocalName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_am_new_account_confirm, "field 'btConfirm' and method 'onCreateAccountClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_am_new_account_confirm, "field 'btConfirm'", Button.class);
    viewConfirm = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one already handled,
    // so a double tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateAccountClicked();
      }
    });
    target.savePasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_create_accont_save_password, "field 'savePasswordCheckBox'", AppCompatCheckBox.class);
    target.tvAlarmStationInfo = Utils.findRequiredViewAsType(source, R.id.tv_new_my_place_info, "field 'tvAlarmStationInfo'", TextView.class);
    target.ivAlarmStationImage = Utils.findRequiredViewAsType(source, R.id.iv_new_my_place_image, "field 'ivAlarmStationImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_new_my_place_image, "method 'selectImageForMyPlace'");
    viewPickImage = view;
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
    CreateAccountActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAccountName = null;
    target.etAccountEmail = null;
    target.etAccountPassword = null;
    target.etStationSerial = null;
    target.etLocalName = null;
    target.btConfirm = null;
    target.savePasswordCheckBox = null;
    target.tvAlarmStationInfo = null;
    target.ivAlarmStationImage = null;

    // Listeners are removed so the views no longer call into the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewPickImage.setOnClickListener(null);
    viewPickImage = null;
  }
}
