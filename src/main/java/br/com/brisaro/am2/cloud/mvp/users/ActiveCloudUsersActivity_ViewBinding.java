/*
 * Connects the three @BindView fields of ActiveCloudUsersActivity to their views: the constructor
 * finds each id in source with the expected type, and unbind clears them again.
 */
package br.com.brisaro.am2.cloud.mvp.users;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActiveCloudUsersActivity_ViewBinding implements Unbinder {
  private ActiveCloudUsersActivity target;

  @UiThread
  public ActiveCloudUsersActivity_ViewBinding(ActiveCloudUsersActivity target, View source) {
    this.target = target;

    // A lookup fails with the quoted field name when its id is missing or has another view type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_user_fragment_child_cards, "field 'mRecyclerView'", RecyclerView.class);
    target.emptyChildMessage = Utils.findRequiredViewAsType(source, R.id.tv_user_fragment_no_child, "field 'emptyChildMessage'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_active_cloud_users, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveCloudUsersActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.emptyChildMessage = null;
    target.swipeRefreshLayout = null;
  }
}
