/*
 * Connects LoginDialog's view fields to the inflated login layout and routes the confirm and
 * cancel buttons to login and cancelLogin. Each view is looked up by id and must exist with the
 * expected type, or the constructor throws. The two clickable views are kept so that unbind can
 * detach their listeners. unbind sets every field to null and may run only once.
 */
package br.com.brisaro.am2.cloud.mvp.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginDialog_ViewBinding implements Unbinder {
  private LoginDialog target;

  private View confirmView;

  private View cancelView;

  @UiThread
  public LoginDialog_ViewBinding(final LoginDialog target, View source) {
    this.target = target;

    View view;
    target.etLoginEmail = Utils.findRequiredViewAsType(source, R.id.et_am_login_account_email, "field 'etLoginEmail'", EditText.class);
    target.etLoginPassword = Utils.findRequiredViewAsType(source, R.id.et_am_login_account_password, "field 'etLoginPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_am_login_confirm, "field 'btConfirm' and method 'login'");
    target.btConfirm = Utils.castView(view, R.id.bt_am_login_confirm, "field 'btConfirm'", Button.class);
    confirmView = view;
    // Debounced, so a second tap that arrives at nearly the same moment is ignored instead of
    // starting another login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_am_cancel_login, "field 'btCancelLogin' and method 'cancelLogin'");
    target.btCancelLogin = Utils.castView(view, R.id.bt_am_cancel_login, "field 'btCancelLogin'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDialog target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etLoginEmail = null;
    target.etLoginPassword = null;
    target.btConfirm = null;
    target.btCancelLogin = null;

    // Removing the click listeners drops their references to the dialog, so the views no longer
    // reach it.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
