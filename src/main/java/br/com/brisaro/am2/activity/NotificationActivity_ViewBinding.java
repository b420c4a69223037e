/*
 * Looks up the list and the empty-state views of NotificationActivity by id from the given root
 * view and stores them in its fields; unbind sets them back to null. The target is cleared on the
 * first unbind, so a second call throws IllegalStateException.
 */
package br.com.brisaro.am2.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationActivity_ViewBinding implements Unbinder {
  private NotificationActivity target;

  @UiThread
  public NotificationActivity_ViewBinding(NotificationActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails if the view is missing or not of the given type. The
    // description string names the field in that error.
    target.mNotificationList = Utils.findRequiredViewAsType(source, R.id.notification_list_view, "field 'mNotificationList'", RecyclerView.class);
    target.mNoNotificationView = Utils.findRequiredViewAsType(source, R.id.no_notification_text_view, "field 'mNoNotificationView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationList = null;
    target.mNoNotificationView = null;
  }
}
