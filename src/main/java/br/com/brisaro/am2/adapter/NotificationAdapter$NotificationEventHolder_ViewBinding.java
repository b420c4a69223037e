/*
 * Connects NotificationAdapter.NotificationEventHolder to its row view. The constructor finds the
 * description TextView by id in the source view and stores it in the holder's field. unbind nulls
 * that field and forgets the holder, so a second unbind throws IllegalStateException.
 */
package br.com.brisaro.am2.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NotificationAdapter$NotificationEventHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.NotificationEventHolder target;

  @UiThread
  public NotificationAdapter$NotificationEventHolder_ViewBinding(NotificationAdapter.NotificationEventHolder target,
      View source) {
    this.target = target;

    target.mNotificationDescriptionInitial = Utils.findRequiredViewAsType(source, R.id.notification_description_initial, "field 'mNotificationDescriptionInitial'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAdapter.NotificationEventHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNotificationDescriptionInitial = null;
  }
}
