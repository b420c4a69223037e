/*
 * Connects an ActiveCloudFloorPlan's view fields to views found by id in its inflated layout, and
 * clears them again on unbind. The constructor throws if any of the three views is missing or has
 * the wrong type. Each binding can be unbound only once.
 */
package br.com.brisaro.am2.cloud.mvp.floorplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.Panel;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ActiveCloudFloorPlan_ViewBinding implements Unbinder {
  private ActiveCloudFloorPlan target;

  @UiThread
  public ActiveCloudFloorPlan_ViewBinding(ActiveCloudFloorPlan target, View source) {
    this.target = target;

    target.panel = Utils.findRequiredViewAsType(source, R.id.image_canvas, "field 'panel'", Panel.class);
    target.legend = Utils.findRequiredViewAsType(source, R.id.zone_item_root_legend_layout, "field 'legend'", LinearLayout.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_relative_layout, "field 'mainContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveCloudFloorPlan target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.panel = null;
    target.legend = null;
    target.mainContainer = null;
  }
}
