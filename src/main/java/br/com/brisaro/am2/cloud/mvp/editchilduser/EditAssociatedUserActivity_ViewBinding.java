/*
 * Connects EditAssociatedUserActivity's view fields to the widgets of its layout and routes taps
 * on the confirm button to submitAssociatedUser. The constructor looks up every id in the given
 * source view and assigns the fields. Unbind clears them again and detaches the click listener,
 * and it can succeed only once per binding.
 */
package br.com.brisaro.am2.cloud.mvp.editchilduser;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditAssociatedUserActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as released.
     */
    private EditAssociatedUserActivity target;

    /**
     * Kept so unbind can remove the click listener it set on the confirm button.
     */
    private View buttonView;

    @UiThread
    public EditAssociatedUserActivity_ViewBinding(final EditAssociatedUserActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the widget is of another type, and the quoted
        // text names the field in that error.
        target.editAssociatedUserName = Utils.findRequiredViewAsType(source, R.id.tv_am_edit_child_user_name, "field 'editAssociatedUserName'", TextView.class);
        target.switchPermArm = Utils.findRequiredViewAsType(source, R.id.sw_am_edit_cloud_perm_arm, "field 'switchPermArm'", SwitchCompat.class);
        target.switchPermDisarm = Utils.findRequiredViewAsType(source, R.id.sw_am_edit_cloud_perm_desarm, "field 'switchPermDisarm'", SwitchCompat.class);
        target.switchPermInhibit = Utils.findRequiredViewAsType(source, R.id.sw_am_edit_cloud_perm_inhibit, "field 'switchPermInhibit'", SwitchCompat.class);
        target.switchPermNotify = Utils.findRequiredViewAsType(source, R.id.sw_am_edit_cloud_perm_notify, "field 'switchPermNotify'", SwitchCompat.class);
        // The pgm id fills switchPermPgmOn and the desl_pgm id fills switchPermPgmOff, matching
        // the activity's annotations and the ids read in onCheckedChanged.
        target.switchPermPgmOn = Utils.findRequiredViewAsType(source, R.id.sw_am_edit_cloud_perm_pgm, "field 'switchPermPgmOn'", SwitchCompat.class);
        target.switchPermPanic = Utils.findRequiredViewAsType(source, R.id.sw_am_edit_cloud_perm_panic, "field 'switchPermPanic'", SwitchCompat.class);
        target.switchPermPgmOff = Utils.findRequiredViewAsType(source, R.id.sw_am_edit_cloud_perm_desl_pgm, "field 'switchPermPgmOff'", SwitchCompat.class);
        target.savingLayout = Utils.findRequiredViewAsType(source, R.id.rl_saving_user_child, "field 'savingLayout'", RelativeLayout.class);
        // The button is fetched once and cast separately, because the same view both fills the
        // field and receives the click listener.
        view = Utils.findRequiredView(source, R.id.bt_am_edit_child_user_confirm, "field 'buttonConfirmChildEdit' and method 'submitAssociatedUser'");
        target.buttonConfirmChildEdit = Utils.castView(view, R.id.bt_am_edit_child_user_confirm, "field 'buttonConfirmChildEdit'", Button.class);
        buttonView = view;
        // The debouncing listener drops a tap that arrives before the previous one has been
        // handled, so a quick double tap leads to a single submit call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitAssociatedUser();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        EditAssociatedUserActivity target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editAssociatedUserName = null;
        target.switchPermArm = null;
        target.switchPermDisarm = null;
        target.switchPermInhibit = null;
        target.switchPermNotify = null;
        target.switchPermPgmOn = null;
        target.switchPermPanic = null;
        target.switchPermPgmOff = null;
        target.savingLayout = null;
        target.buttonConfirmChildEdit = null;

        // Removing the listener stops the button from still holding a reference to the activity
        // through the anonymous listener.
        buttonView.setOnClickListener(null);
        buttonView = null;
    }
}
