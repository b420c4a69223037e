/*
 * Connects the fields of an AlarmStationViewHolder to the views of one card layout and later
 * disconnects them. The constructor looks up each view by id under the given root and assigns it
 * straight into the holder's package-visible fields. Because of that, the holder must exist before
 * binding and those fields must not become private. unbind nulls every field and drops the holder
 * reference, and it may run only once for each binding.
 */
package br.com.brisaro.am2.renderer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;

public class AlarmStationRenderer$AlarmStationViewHolder_ViewBinding implements Unbinder {
  private AlarmStationRenderer.AlarmStationViewHolder target;

  @UiThread
  public AlarmStationRenderer$AlarmStationViewHolder_ViewBinding(AlarmStationRenderer.AlarmStationViewHolder target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error ButterKnife raises when a required view is
    // absent or has another type.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_am_my_places_alarm_station_name, "field 'name'", TextView.class);
    target.problemsImageView = Utils.findRequiredViewAsType(source, R.id.has_problems_imagemview, "field 'problemsImageView'", ImageView.class);
    target.alarmImageView = Utils.findRequiredViewAsType(source, R.id.is_fired_imagemview, "field 'alarmImageView'", ImageView.class);
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.b_am_my_places_alarm_station_connect_button, "field 'connectButton'", Button.class);
    target.disconnectButton = Utils.findRequiredViewAsType(source, R.id.b_am_my_places_alarm_station_disconnect_button, "field 'disconnectButton'", Button.class);
    target.iconsLayout = Utils.findRequiredViewAsType(source, R.id.icons_linear_layout, "field 'iconsLayout'", LinearLayout.class);
    target.showPopupButton = Utils.findRequiredViewAsType(source, R.id.ib_am_my_places_alarm_station_overflow, "field 'showPopupButton'", ImageButton.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.im_am_my_places_alarm_station_image, "field 'profileImageView'", RoundedImageView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmStationRenderer.AlarmStationViewHolder target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even while the holder itself is still
    // referenced.
    target.name = null;
    target.problemsImageView = null;
    target.alarmImageView = null;
    target.connectButton = null;
    target.disconnectButton = null;
    target.iconsLayout = null;
    target.showPopupButton = null;
    target.profileImageView = null;
    target.cardView = null;
  }
}
