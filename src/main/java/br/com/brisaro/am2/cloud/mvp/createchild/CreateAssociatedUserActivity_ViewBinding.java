/*
 * Connects the associated-user screen's views to its fields and its two clickable views to its
 * handlers, and clears all of it on unbind. The constructor finds each view by id in source;
 * ButterKnife throws if a view is missing or of the wrong type. The confirm button and the image
 * container get debouncing listeners that call createAssociatedUser and selectImageForMyPlace.
 * unbind sets the target's fields to null, detaches both listeners, and can run only once.
 */
package br.com.brisaro.am2.cloud.mvp.createchild;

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

public class CreateAssociatedUserActivity_ViewBinding implements Unbinder {
  private CreateAssociatedUserActivity target;

  /**
   * Both click targets are kept so that unbind can detach their listeners.
   */
  private View confirmView;

  private View imageContainerView;

  @UiThread
  public CreateAssociatedUserActivity_ViewBinding(final CreateAssociatedUserActivity target,
      View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_am_create_child_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_am_create_child_password, "field 'etPassword'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_am_create_child_name, "field 'etName'", EditText.class);
    target.etLocalName = Utils.findRequiredViewAsType(source, R.id.et_am_create_child_local_name, "field 'etLocalName'", EditText.class);
    target.etSerial = Utils.findRequiredViewAsType(source, R.id.et_am_create_child_serial, "field 'etSerial'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_am_create_child_confirm, "field 'btConfirm' and method 'createAssociatedUser'");
    target.btConfirm = Utils.castView(view, R.id.bt_am_create_child_confirm, "field 'btConfirm'", Button.class);
    confirmView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so a quick double tap calls createAssociatedUser once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createAssociatedUser();
      }
    });
    target.savePasswordCheckBox = Utils.findRequiredViewAsType(source, R.id.cb_create_child_save_password, "field 'savePasswordCheckBox'", AppCompatCheckBox.class);
    target.tvAlarmStationInfo = Utils.findRequiredViewAsType(source, R.id.tv_new_my_place_info, "field 'tvAlarmStationInfo'", TextView.class);
    target.ivAlarmStationImage = Utils.findRequiredViewAsType(source, R.id.iv_new_my_place_image, "field 'ivAlarmStationImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_new_my_place_image, "method 'selectImageForMyPlace'");
    imageContainerView = view;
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
    CreateAssociatedUserActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.etName = null;
    target.etLocalName = null;
    target.etSerial = null;
    target.btConfirm = null;
    target.savePasswordCheckBox = null;
    target.tvAlarmStationInfo = null;
    target.ivAlarmStationImage = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    imageContainerView.setOnClickListener(null);
    imageContainerView = null;
  }
}
