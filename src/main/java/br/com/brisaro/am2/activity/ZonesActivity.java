/*
 * Shows the zones of one alarm partition as a checkable list and sends a bypass request for the
 * checked zones to the connected station. onCreate builds the toolbar, wait dialog, list adapter
 * and apply button. onStart loads the partition named by the "PartitionID" intent extra, checks
 * access, clears the checks, fills the list and sets the button state. onResume then restores
 * checked boxes from the saved bundle or intent extras and attaches to the shared
 * ConnectionPresenter, which onPause detaches after writing the checks to preferences. The
 * remaining methods are presenter callbacks that show or dismiss connection, wait and error
 * dialogs.
 */
package br.com.brisaro.am2.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.net.wifi.WifiManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.adapter.InhibitZoneAdapter;
import br.com.brisaro.am2.callbacks.MessageCallback;
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.dialog.ConnectingAgainDialog;
import br.com.brisaro.am2.dialog.ConnectingDialog;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.UserProfile;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.domain.ZoneStatus;
import br.com.brisaro.am2.presenter.ConnectionPresenter;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class ZonesActivity extends BaseActivity implements ConnectionPresenter.WaitScreenCallback, MessageCallback {

    /**
     * Holds the zone rows and their checked flags; the restore, save and bypass paths all read or
     * write its checked-state list by index.
     */
    private InhibitZoneAdapter zoneAdapter;
    private ListView zoneList;
    /**
     * Set when a bypass request is sent and cleared by the next status update.
     */
    private boolean applyPending = false;
    private Partition partition;
    private Button applyButton;
    private Toolbar toolbar;
    private AlertDialog waitDialog;
    private ConnectingDialog connectingDialog;
    /**
     * Selection waiting to be applied, built by restoreSelection or restoreSelectionFromIntent and
     * pushed to the adapter only when its size matches the adapter's.
     */
    private ArrayList<Boolean> checkedStates;
    /**
     * Kept from onCreate because the selection is restored in onResume, after onStart has filled
     * the adapter and the size check can pass.
     */
    private Bundle savedState;
    private boolean[] savedChecked;
    private ConnectionPresenter stationConnection;

    /**
     * Used as the key for the instance-state bundle, the intent extra and the preferences entry
     * alike.
     */
    private final String savedStateKey = "save_selected_active_check_boxes";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zones);
        // Only a non-null bundle is kept, so a fresh launch leaves savedState null and
        // restoreSelection does nothing.
        if (savedInstanceState != null) savedState = savedInstanceState;

        toolbar = (Toolbar) this.findViewById(R.id.toolbar);

        if (toolbar != null) {
            toolbar.setTitle(R.string.title_activity_zones);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null){
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        // The first wait dialog has no custom text; setWaitMessage later swaps in a new dialog
        // with a message.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View waitView = getLayoutInflater().inflate(R.layout.wait_dialog, null);
        builder.setView(waitView);
        waitDialog = builder.create();

        setupZoneList();

        applyButton = (Button)findViewById(R.id.inhibit_zones_apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inhibitCheckedZones();
            }
        });
    }

    /**
     * Copies the saved flags into checkedStates only when the count equals the adapter's row
     * count. With 3 saved flags and 4 zones now listed, checkedStates stays empty and
     * applySavedSelection later skips it, since 0 differs from 4.
     */
    private void restoreSelection(Bundle savedInstanceState){


        if (savedInstanceState != null && savedInstanceState.containsKey(savedStateKey)) {
            boolean[] checked = savedInstanceState.getBooleanArray(savedStateKey);

            // A new list replaces any earlier one, so a size mismatch leaves an empty list rather
            // than stale flags.
            checkedStates = new ArrayList<>(checked.length);
            if (checked.length > 0 && checked.length == zoneAdapter.getCheckedStates().size()) {
                for (int i = 0; i < checked.length; i++) {
                    checkedStates.add(checked[i]);
                }
            }
            Log.d("initList", "restoring from saved state");
        }
    }

    /**
     * Reads the same key from the intent extras and, when the counts match, applies the flags
     * straight to the adapter. If the extras or the array are absent, the resulting exception is
     * caught and checkedStates keeps whatever restoreSelection set; otherwise the intent's array
     * replaces it.
     */
    private void restoreSelectionFromIntent() {

        try {
            savedChecked = getIntent().getExtras().getBooleanArray(savedStateKey);
            checkedStates = new ArrayList<>(savedChecked.length);

            if (savedChecked.length > 0 ) {
                if (savedChecked.length == zoneAdapter.getCheckedStates().size()) {
                    for (int i = 0; i < savedChecked.length; i++)
                        checkedStates.add(savedChecked[i]);
                    zoneAdapter.setCheckedStates(checkedStates);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Final step of the restore sequence in onResume; the size guard stops a list built for a
     * different zone set from being applied.
     */
    private void applySavedSelection(){
        if (checkedStates != null && (checkedStates.size() == zoneAdapter.getCheckedStates().size())){
            zoneAdapter.setCheckedStates(checkedStates);
        }
    }

    /**
     * Stores the adapter's flags as a primitive array, because the Bundle holds boolean arrays but
     * not a List of Boolean.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List<Boolean> checkedZones = zoneAdapter.getCheckedStates();
        boolean[] arrChecked = new boolean[checkedZones.size()];

        for (int i = 0; i < arrChecked.length; i++){
            arrChecked[i] = checkedZones.get(i);
        }

        outState.putBooleanArray(savedStateKey, arrChecked);
    }

    /**
     * Copies the current checks into preferences and unhooks this screen from the presenter so
     * callbacks stop arriving while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        List<Boolean> zoneIsChecked = zoneAdapter.getCheckedStates();
        boolean[] array = new boolean[zoneAdapter.getCheckedStates().size()];

        for (int i=0; i< array.length;i++){
            array[i] = zoneIsChecked.get(i);
        }

        PreferencesManager.saveBooleanArray(array,savedStateKey,this);

        if (stationConnection != null)
            stationConnection.setView(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a live connection the partition is not loaded, so partition stays null and the
        // title step below is skipped.
        if (CommandControl.getInstance().isConnected()) {
            loadPartition();
            checkPartitionAccess();
            // Checks are cleared before the list is refilled; onResume, which runs after onStart,
            // then reapplies any saved selection.
            zoneAdapter.clearCheckedZones();
            populateZones();
            updateApplyButtonState();
        }

        // Re-fetched in case it was not found in onCreate; the title is the partition name only
        // once loadPartition has run.
        if (toolbar == null) toolbar = (Toolbar)findViewById(R.id.toolbar);
        if (toolbar != null && partition != null) {
            toolbar.setTitle(partition.getName());
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When inForeground is set, the station link is dropped and the reconnect dialog is shown.
        // showTryConnectAgain(null) passes no message text.
        if (inForeground) {
            CommandControl.getInstance().disconnectAsync();
            showTryConnectAgain(null);
        } else if (CommandControl.getInstance().getAlarmStation() == null) {
            goToMyPlaces();
            return;
        }

        // Order matters: bundle first, then the intent extras, which overwrite checkedStates when
        // present, then one size-checked apply.
        restoreSelection(savedState);
        restoreSelectionFromIntent();
        applySavedSelection();
        // Attaches to the shared presenter again. onPause detached it with setView(null).
        stationConnection  = ConnectionPresenter.getInstance();
        stationConnection.setWaitScreenListener(this);
        stationConnection.setView(this);
    }

    /**
     * Clears the remembered partition with -1 and restarts TabActivity as the root of a new task,
     * so this screen is not left on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PreferencesManager.setLastZoneActive(JCAMApplication.getContext(),-1);
        Intent intent = new Intent(this, TabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }


    /**
     * Throws when the intent has no extras; the ID is also saved as the last active partition,
     * which onBackPressed resets to -1.
     */
    private void loadPartition() {
        int partitionID =  getIntent().getExtras().getInt("PartitionID");
        PreferencesManager.setLastZoneActive(this, partitionID);
        partition = CommandControl.getInstance().getCurrentStation().findPartitionById(partitionID);
    }

    /**
     * Enables apply only if the user profile is synced and at least one zone is not DISABLED and
     * allows inhibit. Zones [DISABLED with inhibit allowed, active without inhibit allowed] give a
     * disabled button.
     */
    private void updateApplyButtonState() {
        if (applyButton != null && partition.getAlarmStation() != null) {
            boolean canInhibit = false;
            boolean profileSynced = CommandControl.getInstance().getCurrentStation().getUserProfile().isSynced();
            for (Zone zone : partition.getZones()) {
                if (zone.getStatus() != ZoneStatus.DISABLED && zone.getAllowInhibit()) {
                    canInhibit = true;
                    break;
                }
            }
            if (profileSynced && canInhibit) {
                applyButton.setEnabled(true);
            } else {
                applyButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // onBackPressed already finishes this activity and opens TabActivity; the super call
            // just reports the item as handled.
            onBackPressed();
            return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The ListView's own state is captured before the adapter is set and restored after, so
     * attaching the adapter does not reset it.
     */
    private void setupZoneList() {
        zoneAdapter = new InhibitZoneAdapter(this);
        zoneList = (ListView) this.findViewById(R.id.zone_list);
        Parcelable state = zoneList.onSaveInstanceState();
        zoneList.setAdapter(zoneAdapter);
        zoneList.onRestoreInstanceState(state);
        zoneAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the rows in partition order with the profile set first, so the adapter has it while
     * binding each row.
     */
    private void populateZones() {

        UserProfile userProfile = CommandControl.getInstance().getCurrentStation().getUserProfile();

        // Without this, reloading via onStart or refreshContent would append the same zones twice.
        zoneAdapter.clearZones();
        zoneAdapter.setUserProfile(userProfile);
        for (Zone zone : partition.getZones()) {
            zoneAdapter.addZone(zone);
        }
        zoneAdapter.notifyDataSetChanged();
    }

    public void inhibitCheckedZones(){
        // The flag is set before the bypass request goes out, so onStatusUpdated can clear it when
        // the station answers.
        applyPending = true;
        List<Zone> checkedZones = zoneAdapter.getCheckedZones();
        CommandControl.getInstance().bypassZones(partition, checkedZones);
    }

    @Override
    public void onStatusUpdated() {
        super.onStatusUpdated();
        if (applyPending) {
            //We're done with the request!
            applyPending = false;
        }
    }

    /**
     * Same reload as onStart but leaves existing checks in place; the wait dialog is hidden even
     * when not connected.
     */
    @Override
    protected void refreshContent() {
        showWaitDialog();
        loadPartition();
        if (CommandControl.getInstance().isConnected()) {
            if (toolbar != null){
                toolbar.setTitle(partition.getName());
            }
            checkPartitionAccess();
            populateZones();
            updateApplyButtonState();
        }
        hide();
    }

    /**
     * Leaves the screen when the partition is inactive or not among the user's arm partitions. Any
     * error, such as a null partition, is only logged and the screen stays.
     */
    private void checkPartitionAccess() {
        try {
            AlarmStation alarmStation = CommandControl.getInstance().getCurrentStation();
            if (!partition.isActive() || !alarmStation.getUserProfile().containsArmPartition(partition)) {
                onBackPressed();
                finish();
            }
        } catch (Throwable e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    public void showWaitDialog() {
        try {
            waitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Dismisses only a showing dialog, so calling it when nothing is shown is harmless.
     */
    @Override
    public void hide() {
        try {
            if (waitDialog.isShowing()) waitDialog.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Marks the link as down and makes My Places the only activity in a fresh task.
     */
    private void goToMyPlaces() {
        CommandControl.getInstance().setConnected(false);
        Intent myPlaces = new Intent(this, MyPlacesActivity.class);
        myPlaces.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(myPlaces);
        finish();
    }

    @Override
    public void onLoading() {
        showConnectPasswordDialog();
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Any open connecting dialog is dismissed first so it cannot sit under the reconnect prompt.
     */
    @Override
    public void showTryConnectAgain(final String message) {

        try {
            ConnectingDialog connectingDialog = (ConnectingDialog) getSupportFragmentManager().findFragmentByTag("dialog_connecting_station");
            if (connectingDialog != null) {
                connectingDialog.dismiss();
                this.connectingDialog = null;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // OK reconnects when the internet is reachable, else opens My Places and then the system
        // Wi-Fi picker and finishes; cancel returns to My Places. stationConnection is read at
        // click time, after onResume has assigned it.
        ConnectingAgainDialog.ConnectingAgainListener connectingAgainListener = new ConnectingAgainDialog.ConnectingAgainListener() {
            @Override
            public void onOkClicked() {
                if (ConnectionHelper.isInternetReachable()){
                    stationConnection.connectToCurrentStation();
                } else {
                    CommandControl.getInstance().setConnected(false);
                    startActivity(new Intent(ZonesActivity.this, MyPlacesActivity.class));
                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                    finish();
                }
            }
            @Override
            public void onCancelClicked() {
                goToMyPlaces();
            }
        };
        FragmentManager fm = getSupportFragmentManager();

        ConnectingAgainDialog connectingAgainDialog = ConnectingAgainDialog.newInstance(fm, connectingAgainListener, message);

        // Not cancelable, so back or an outside tap cannot dismiss it and the user must pick OK or
        // cancel.
        connectingAgainDialog.setCancelable(false);
        connectingAgainDialog.show(fm);

    }

    /**
     * Shows the presenter's error text in a dialog the user can dismiss.
     */
    @Override
    public void showAlarmStationConnectError(String message) {
        Log.d("Dialog", "showAlarmStationConnectError() called with: " + "message = [" + message + "]");
        try {
            CustomErrorDialog customErrorDialog = CustomErrorDialog.create(getSupportFragmentManager(), message);

            customErrorDialog.setCancelable(true);
            customErrorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            customErrorDialog.showDialog(getSupportFragmentManager());
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Keeps the new dialog in connectingDialog; cancelling it closes this activity.
     */
    @Override
    public void showConnectingToAlarmStationDialog(String string) {
        try {
            connectingDialog = ConnectingDialog.newInstance(this, string);
            connectingDialog.setListener(new ConnectingDialog.ConnectingListener() {
                @Override
                public void onCancelled() {
                    finish();
                }
            });


            FragmentManager fm = getSupportFragmentManager();
            connectingDialog.show(fm);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * setWaitMessage replaces waitDialog, so the show call acts on the new dialog with the given
     * text.
     */
    @Override
    public void showWaitingMessage(String string) {
        try{
            setWaitMessage(string);
            waitDialog.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showConnectedToAlarmStation(final String name) {

        // Posted to the UI thread because the toast and dialog dismissal must run there; the log
        // line after it may print before the runnable runs.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ZonesActivity.this, getString(R.string.you_are_connected_to) + " " + name, Toast.LENGTH_LONG).show();
                try {
                    ConnectingDialog connectingDialog = (ConnectingDialog) getSupportFragmentManager().findFragmentByTag("dialog_connecting_station");
                    if (connectingDialog != null) {
                        Log.wtf("Dialog", "connectingDialog != null ! ");
                        connectingDialog.dismiss();
                    } else Log.wtf("Dialog", "removeConnectingDialog: ");
                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        Log.d("Dialog", "showConnectedToAlarmStation() called with: " + "name = [" + name + "]");
    }
    /**
     * Each call inflates a new view and replaces waitDialog with a new dialog showing the given
     * text. showWaitingMessage then shows that new instance.
     */
    public void setWaitMessage(String sms){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.wait_dialog, null);
            TextView text = (TextView) view.findViewById(R.id.editText);

            text.setText(sms);
            builder.setView(view);
            // The current dialog is dismissed before the field is overwritten, or it would stay on
            // screen with nothing left to dismiss it.
            hide();
            waitDialog = builder.create();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
