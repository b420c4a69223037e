/*
 * Binds the twelve card views of ActiveCloudRenderer.ActiveCloudViewHolder to its fields and later
 * clears them. The constructor looks up each view by id in the inflated card and casts it to the
 * field's type; unbind must then be called at most once, after which the holder no longer
 * references any view.
 */
package br.com.brisaro.am2.renderer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class ActiveCloudRenderer$ActiveCloudViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private ActiveCloudRenderer.ActiveCloudViewHolder target;

  @UiThread
  public ActiveCloudRenderer$ActiveCloudViewHolder_ViewBinding(ActiveCloudRenderer.ActiveCloudViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails right away if the id is missing from the layout or has another view type,
    // and the quoted field name appears in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_am_my_places_active_cloud_name, "field 'name'", TextView.class);
    target.isMasterIcon = Utils.findRequiredViewAsType(source, R.id.iv_is_master, "field 'isMasterIcon'", ImageView.class);
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.b_am_my_places_active_cloud_connect_button, "field 'connectButton'", Button.class);
    target.disconnectButton = Utils.findRequiredViewAsType(source, R.id.b_am_my_places_active_cloud_disconnect_button, "field 'disconnectButton'", Button.class);
    target.showPopupButton = Utils.findRequiredViewAsType(source, R.id.ib_am_my_places_active_cloud_overflow, "field 'showPopupButton'", ImageButton.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.im_am_my_places_active_cloud_image, "field 'profileImageView'", RoundedImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_active_cloud_view, "field 'cardView'", CardView.class);
    target.textViewSerial = Utils.findRequiredViewAsType(source, R.id.tv_am_cloud_serial, "field 'textViewSerial'", TextView.class);
    target.panicButton = Utils.findRequiredViewAsType(source, R.id.b_am_my_places_active_cloud_panic_button, "field 'panicButton'", Button.class);
    target.isPendingUsers = Utils.findRequiredViewAsType(source, R.id.iv_pending_users, "field 'isPendingUsers'", ImageView.class);
    target.problemsImageView = Utils.findRequiredViewAsType(source, R.id.iv_has_problems_cloud_active, "field 'problemsImageView'", ImageView.class);
    target.firedImageView = Utils.findRequiredViewAsType(source, R.id.im_am_account_is_fired_cloud, "field 'firedImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveCloudRenderer.ActiveCloudViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing again, because target was already
    // cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the card's views.
    target.name = null;
    target.isMasterIcon = null;
    target.connectButton = null;
    target.disconnectButton = null;
    target.showPopupButton = null;
    target.profileImageView = null;
    target.cardView = null;
    target.textViewSerial = null;
    target.panicButton = null;
    target.isPendingUsers = null;
    target.problemsImageView = null;
    target.firedImageView = null;
  }
}
