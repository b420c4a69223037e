/*
 * Shows one associated user's permission flags as switches, lets the user toggle them, and sends
 * the edited user to the cloud through EditAssociatedUserPresenter when the confirm button is
 * pressed. The user arrives as a Parcelable intent extra and is kept in one field. Each switch
 * writes straight into that object, so the save sends whatever the switches last set. Back
 * navigation returns to the users list for the same active cloud code when one was passed in.
 */
package br.com.brisaro.am2.cloud.mvp.editchilduser;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.AssociatedUser;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudActivity2;
import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;
import br.com.brisaro.am2.cloud.mvp.users.ActiveCloudUsersActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Serves both as the view for the presenter and as the single checked-change listener shared by
 * all seven permission switches.
 */
public class EditAssociatedUserActivity extends ActiveCloudActivity2 implements CompoundButton.OnCheckedChangeListener, EditAssociatedUserContract.ViewContract {

    @BindView(R.id.sw_am_edit_cloud_perm_notify)
    SwitchCompat switchPermNotify;

    @BindView(R.id.sw_am_edit_cloud_perm_arm)
    SwitchCompat switchPermArm;

    @BindView(R.id.sw_am_edit_cloud_perm_desarm)
    SwitchCompat switchPermDisarm;

    @BindView(R.id.sw_am_edit_cloud_perm_inhibit)
    SwitchCompat switchPermInhibit;

    @BindView(R.id.sw_am_edit_cloud_perm_desl_pgm)
    SwitchCompat switchPermPgmOff;

    @BindView(R.id.sw_am_edit_cloud_perm_pgm)
    SwitchCompat switchPermPgmOn;

    @BindView(R.id.sw_am_edit_cloud_perm_panic)
    SwitchCompat switchPermPanic;

    @BindView(R.id.rl_saving_user_child)
    RelativeLayout savingLayout;

    @BindView(R.id.tv_am_edit_child_user_name)
    TextView editAssociatedUserName;

    @BindView(R.id.bt_am_edit_child_user_confirm)
    Button buttonConfirmChildEdit;

    /**
     * Changed in place by onCheckedChanged and handed as-is to the presenter on confirm; it is
     * null if the intent carried no associated_user extra.
     */
    private AssociatedUser associatedUser;

    /**
     * Set to -1 when the extra is missing, which is the default given to getIntExtra;
     * onBackPressed reads -1 as having no cloud to return to.
     */
    private int activeCloudCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();

        setContentView(R.layout.activity_edit_child_user);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.edit_associated_user_user));

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout. It has to precede showAssociatedUser, which writes to the bound fields.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        if (intent != null) {
            associatedUser = intent.getParcelableExtra("associated_user");

            showAssociatedUser(associatedUser);

            activeCloudCode = intent.getIntExtra("active_cloud_code", -1);
        }
    }

    /**
     * Each switch is set from the user before its listener is attached, so filling the form does
     * not fire onCheckedChanged and write the same values back. On a later call the listeners are
     * already attached, and setChecked fires onCheckedChanged for any switch whose state changes.
     */
    public void showAssociatedUser(AssociatedUser associatedUser) {
        Log.wtf("EditChildUserAcitivity", "PermPanic: " + associatedUser.isPanic());
        editAssociatedUserName.setText(associatedUser.getUsername());
        switchPermArm.setChecked(associatedUser.isArm());
        switchPermArm.setOnCheckedChangeListener(this);

        switchPermDisarm.setChecked(associatedUser.isDisarm());
        switchPermDisarm.setOnCheckedChangeListener(this);

        switchPermInhibit.setChecked(associatedUser.isInhibit());
        switchPermInhibit.setOnCheckedChangeListener(this);

        switchPermNotify.setChecked(associatedUser.isNotify());
        switchPermNotify.setOnCheckedChangeListener(this);

        switchPermPgmOn.setChecked(associatedUser.isTurnPgmOn());
        switchPermPgmOn.setOnCheckedChangeListener(this);

        switchPermPgmOff.setChecked(associatedUser.isTurnPgmOff());
        switchPermPgmOff.setOnCheckedChangeListener(this);

        switchPermPanic.setChecked(associatedUser.isPanic());
        switchPermPanic.setOnCheckedChangeListener(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow takes the same path as the back button, and the super call
            // below still runs for every item.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With a cloud code, the users list is started as the root of a fresh task (CLEAR_TASK
        // with NEW_TASK), carrying the code forward, and this screen is closed. For example, code
        // 7 reopens the list for cloud 7. Without a code, default back handling applies.
        if (activeCloudCode != -1) {
            Intent intent = new Intent(this, ActiveCloudUsersActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("active_cloud_code", activeCloudCode);

            startActivity(intent);

            super.onBackPressed();

            finish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Hands the user object, with every toggle made so far, to the presenter. The cast relies on
     * onPresenterReady having stored an EditAssociatedUserPresenter.
     */
    @OnClick(R.id.bt_am_edit_child_user_confirm)
    public void submitAssociatedUser() {
        Log.wtf("EditAssociatedUser", "submitAssociatedUser!");
        ((EditAssociatedUserPresenter) presenter).saveAssociatedUser(associatedUser);
    }

    /**
     * Called by the presenter after a successful save to leave the screen.
     */
    @Override
    public void close() {
        finish();
    }

    /**
     * Maps each switch id to one flag on associatedUser; for example, turning off the desarm
     * switch calls setDisarm(false). Nothing is sent until submitAssociatedUser, and ids not
     * listed are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.wtf("EditAssociatedUser", "id" + buttonView.getId());
        switch (buttonView.getId()) {
            case R.id.sw_am_edit_cloud_perm_arm:
                associatedUser.setArm(isChecked);
                break;
            case R.id.sw_am_edit_cloud_perm_desarm:
                associatedUser.setDisarm(isChecked);
                break;
            case R.id.sw_am_edit_cloud_perm_desl_pgm:
                associatedUser.setTurnPgmOff(isChecked);
                break;
            case R.id.sw_am_edit_cloud_perm_inhibit:
                associatedUser.setInhibit(isChecked);
                break;
            case R.id.sw_am_edit_cloud_perm_notify:
                associatedUser.setNotify(isChecked);
                break;
            case R.id.sw_am_edit_cloud_perm_panic:
                associatedUser.setPanic(isChecked);
                break;
            case R.id.sw_am_edit_cloud_perm_pgm:
                associatedUser.setTurnPgmOn(isChecked);
                break;
        }
    }

    /**
     * Builds the presenter with this activity as its view and registers it with fragmentHelper
     * under getPresenterTag.
     */
    @Override
    protected void onPresenterReady(CloudListener listener) {
        presenter = new EditAssociatedUserPresenter((EditAssociatedUserContract.ViewContract) listener);
        this.fragmentHelper.addPresenter(getPresenterTag(), presenter);
    }

    @Override
    protected String getPresenterTag() {
        // The tag is the canonical name of the presenter contract interface, a fixed string for
        // this screen.
        return EditAssociatedUserContract.PresenterContract.class.getCanonicalName();
    }

    /**
     * Changes in the connection count are ignored on this screen.
     */
    @Override
    public void onStatusChanged(int numberOfConnections) {

    }

    @Override
    public void onConnected() {
        // If the cloud service reports no connection, the user is sent to the places screen
        // instead of getting the base handling.
        if (!presenter.getCloudiaService().isConnected()) {
            goToMyPlaces();
        }else{
            super.onConnected();
        }
    }
}
