/*
 * Shows the zones of one partition of a cloud as a checkable list, lets a user with the inhibit
 * permission mark zones and send their inhibit states, and keeps the checks when the screen is
 * recreated. onCreate reads the cloud and partition codes from the intent extras, loads both from
 * the database and builds a ZoneAdapter. Saved checks are taken first from the saved instance
 * state and otherwise from the intent extras. When the presenter delivers a fresh ActiveCloud,
 * onActiveCloudLoaded rebuilds the adapter and carries the checks over by list position. The apply
 * button writes each zone's new status to the database before asking ActiveCloudZonePresenter to
 * send them, because the presenter reads them back from there.
 */
package br.com.brisaro.am2.cloud.mvp.zones;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.model.ZoneStatus;
import br.com.brisaro.am2.cloud.mvp.ActiveCloudActivity;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudActivity2;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPollingPresenter;
import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ListListener;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ActiveCloudZoneActivity extends ActiveCloudActivity2 implements ZoneContract.ZoneView {
    private final static String LOG_TAG = ActiveCloudZoneActivity.class.getCanonicalName();
    private ListView zoneList;
    private int partitionCode;
    private int activeCloudCode;
    private ActiveCloudPartition partition;
    private ActiveCloud activeCloud;
    private ZoneAdapter zoneAdapter;
    /**
     * Position-aligned check flags gathered while restoring. restoreFromIntent only uses the
     * intent's copy while this list is still empty, so a restore from the bundle takes precedence.
     */
    private ArrayList<Boolean> selectedZones;
    private boolean savedChecks[];
    private Bundle intentExtras;
    /**
     * One key is used for the instance-state bundle, the intent extras and the preferences entry
     * written in onPause.
     */
    private final String selectedChecksKey = "save_selected_check_boxes";
    /**
     * Copied from the perm_inhibit extra. When false, the apply button and the adapter's
     * checkboxes stay disabled and rows get no click listener.
     */
    private boolean inhibitPermitted = false;
    /**
     * Static, so it outlives a single activity instance; onConnected clears it and retries the
     * connection once when it is set.
     */
    private static boolean pendingRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        // The presenter is created first because the recreation branch and the adapter below both
        // cast and use it.
        initPresenter();
        setContentView(R.layout.activity_active_cloud_zones);

        zoneList = (ListView) findViewById(R.id.zone_list);
        Button inhibitButton = (Button) findViewById(R.id.inhibit_zones_apply_button);
        inhibitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyZoneStatuses();
            }
        });
        Log.v(LOG_TAG, "Init partitionActivity");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        intentExtras = getIntent().getExtras();
        selectedZones = new ArrayList<Boolean>();

        // Without extras both codes stay 0 and inhibiting stays off.
        if (intentExtras != null) {
            partitionCode = intentExtras.getInt("active_cloud_partition_code", 0);
            activeCloudCode = intentExtras.getInt("active_cloud_code", 0);
            inhibitPermitted = intentExtras.getBoolean("perm_inhibit", false);
            Log.v(LOG_TAG, "ActiveCloudID: " + activeCloudCode + "\nPartition: " + partitionCode);
        }

        inhibitButton.setEnabled(inhibitPermitted);

        if (savedInstanceState != null) { // Is recreating by orientation change
            Log.i("-JFL-*", "Orientation Changed!");
            ((ActiveCloudZonePresenter) presenter).setPollingEnabled(true);
        }

        try {
            Log.v(LOG_TAG, "Loading partition: " + partitionCode);
            activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(activeCloudCode);

            partition = DatabaseHelper.getInstance().getActiveCloudPartitionDao().findByCloudAndCode(activeCloudCode, partitionCode);
            // No matching partition: onBackPressed opens the cloud screen, and the method stops
            // before any adapter is built.
            if(partition == null) {
                onBackPressed();
                finish();
                return;
            }

            Log.v(LOG_TAG, "partition activeCloud code: " + partition.getActiveCloud().getCode());
            // The adapter positions, and therefore every saved check array, follow the order of
            // this copy of the partition's zones.
            List<ActiveCloudZone> zones = new ArrayList<ActiveCloudZone>(activeCloud.getZonesByArea(partition.getCode()));

            zoneAdapter = new ZoneAdapter(zones, this, (ActiveCloudZonePresenter) presenter, inhibitPermitted);

            // Restoring before setAdapter lets the list's first draw show the saved checks. The
            // array is ignored unless its length equals the zone count.
            restoreFromBundle(savedInstanceState);
            zoneList.setAdapter(zoneAdapter);

        } catch (SQLException e) {
            Log.e(LOG_TAG, "Error loading partition: " + e.getMessage());
            e.printStackTrace();
        }

        // Runs after the bundle restore and does nothing if that restore already filled
        // selectedZones. Any exception inside, such as missing extras or no adapter, is caught and
        // logged there.
        restoreFromIntent();

        setSupportActionBar(toolbar);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if (partition != null)
            getSupportActionBar().setTitle(partition.getName());
    }

    private void restoreFromIntent() {
        // check if zone check states exist in the intent extras & restore them to the adapter
        try {
            savedChecks = intentExtras.getBooleanArray(selectedChecksKey);
            Log.d("PREFS_TRY", "CloudActivity.initSelectedIdList");
            // Restores only when nothing was restored yet and the array has one flag per zone. For
            // example, 4 saved flags against 4 zones are applied, but against 5 zones they are
            // dropped.
            if (selectedZones.isEmpty() && savedChecks.length > 0 && savedChecks.length == zoneAdapter.getCheckedStates().size()) {
                Log.d("PREFS_TRY_LENGTh", "CloudActivity.initSelectedIdList");
                for (boolean b : savedChecks) {
                    Log.d("PREFS_TRY_for", " " + b);
                    selectedZones.add(b);
                }
                zoneAdapter.restoreCheckedStates(selectedZones);
            }
        } catch (Exception e) {
            Log.d("PREFS_CATCH", "CloudActivity.initSelectedIdList");
            e.printStackTrace();
        }
    }

    private void restoreFromBundle(Bundle savedInstanceState) {
        // check if zone check states exist in the saved instance state & restore them to the adapter
        Log.d("PREFS_Restoring_bundle", "CloudActivity.initSelectedIdList");
        if (savedInstanceState != null && savedInstanceState.containsKey(selectedChecksKey)) {
            Log.d("PREFS_Restoring_bundle", "savedInstanceState not null");
            boolean[] restoredChecks = savedInstanceState.getBooleanArray(selectedChecksKey);

            // The length check keeps the flags aligned by position; 3 flags applied to a list of 5
            // zones would mark the wrong zones, so they are skipped.
            if (restoredChecks.length > 0 && restoredChecks.length == zoneAdapter.getCheckedStates().size()) {
                for (boolean b : restoredChecks) {
                    selectedZones.add(b);
                }
                zoneAdapter.restoreCheckedStates(selectedZones);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back explicitly opens ActiveCloudActivity, passing the admin flag and all original
        // extras so that screen gets its cloud code again; super then finishes this screen.
        Intent intent = new Intent(this, ActiveCloudActivity.class);
        if (activeCloud != null) intent.putExtra("active_cloud_is_master", activeCloud.isAdminUser());
        if (intentExtras != null) intent.putExtras(intentExtras);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.setAutoConnect(true);
    }

    @Override
    protected void onPause() {
        // Polling stops before the screen leaves the foreground. The current checks are then
        // stored in preferences as a position-aligned boolean array.
        if (presenter != null) ((ActiveCloudPollingPresenter) presenter).stopPolling();
        super.onPause();
        // The adapter is null when loading the partition failed or no partition was found.
        if (zoneAdapter == null) return;
        // Após atualizar os status, manter a seleção de zonas se ocorrer uma mudança de configuração
        List<Boolean> states = zoneAdapter.getCheckedStates();
        boolean[] boolStates = new boolean[zoneAdapter.getCheckedStates().size()];

        for (int i = 0; i < boolStates.length; i++) {
            boolStates[i] = states.get(i);
        }

        PreferencesManager.saveBooleanArray(boolStates, selectedChecksKey, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(LOG_TAG, "Instance_saved");
        super.onSaveInstanceState(outState);
        if (zoneAdapter == null) return;
        // Após atualizar os status, manter a seleção de zonas se ocorrer uma mudança de configuração
        List<Boolean> states = zoneAdapter.getCheckedStates();
        boolean[] boolStates = new boolean[zoneAdapter.getCheckedStates().size()];

        for (int i = 0; i < boolStates.length; i++) {
            boolStates[i] = states.get(i);
        }

        // restoreFromBundle reads this back when the activity is recreated.
        outState.putBooleanArray(selectedChecksKey, boolStates);
    }

    @Override
    protected void onPresenterReady(CloudListener listener) {
        // The presenter is kept in fragmentHelper under getPresenterTag, so it can be looked up by
        // that tag.
        presenter = new ActiveCloudZonePresenter((ActiveCloudListener) listener);
        fragmentHelper.savePresenter(getPresenterTag(), presenter);
    }

    @Override
    protected String getPresenterTag() {
        return ZoneContract.ZonePresenter.class.getCanonicalName();
    }

    @Override
    public void onConnected() {
        // When the service reports no connection, goToMyPlaces is called and the base handler is
        // skipped.
        if (!presenter.getCloudiaService().isConnected()) {
            goToMyPlaces();
            return;
        }
        super.onConnected();
        cloudiaBound = true;
        Log.i(LOG_TAG, "(CloudiaService) [ActiveCloudFragment] Cloudia Service Connected");
        ((ListListener) presenter).onListLoaded("", null);
        if(presenter.getCloudiaService() != null) {
            // "zone_activity" matches the presenter's getCallerId().
            presenter.getCloudiaService().setActualBind("zone_activity");
            // Tells the service which partition this screen is showing.
            presenter.getCloudiaService().setCurrentPartition(partitionCode);
        }

        if (pendingRefresh) {
            // The flag is cleared before the retry so the retry happens only once.
            pendingRefresh = false;
            showTryConnectAgain(null);
        }
    }

    @Override
    public void onActiveCloudLoaded(ActiveCloud activeCloud) {
        Log.d(LOG_TAG, "ActiveCloudZoneActivity updateUI() called with: activeCloud = [" + activeCloud + "]");
        Log.i(LOG_TAG, "(updateUI) [ActiveCloudZonesActivity]) Show new zones!");

        try {
            // A null argument keeps the cloud already held.
            if (activeCloud != null) {
                this.activeCloud = activeCloud;
            }
            // The partition is reloaded by its code so that a removed partition closes the screen.
            partition = DatabaseHelper.getInstance().getActiveCloudPartitionDao().findByCloudAndCode(this.activeCloud.getCode(), partition.getCode().getValue());
            if(partition == null) {
                finish();
                return;
            }
            // Checks are read from the old adapter before it is replaced and matched by position.
            // For example, [false, true, false] over 3 zones checks the second zone of the new
            // list, while a new list of a different length comes back all unchecked.
            List<Boolean> checkedStates = zoneAdapter.getCheckedStates();
            List<ActiveCloudZone> zones = new ArrayList<ActiveCloudZone>(this.activeCloud.getZonesByArea(partition.getCode()));
            zoneAdapter = new ZoneAdapter(zones, this, (ActiveCloudZonePresenter) presenter, inhibitPermitted);
            zoneAdapter.restoreCheckedStates(checkedStates);

            // The list's scroll state is saved before setAdapter resets it and is reapplied
            // afterwards.
            Parcelable state = zoneList.onSaveInstanceState();
            zoneList.setAdapter(zoneAdapter);
            zoneList.onRestoreInstanceState(state);
            zoneAdapter.notifyDataSetChanged();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Also reached after a SQLException, but not when the partition has disappeared.
        onFinished();
    }

    @Override
    public void onStatusChanged(int statusCode) {

    }

    /**
     * Every zone is saved to the database before inhibitZones is called, because inhibitZones
     * builds its request from the stored inhibit states of the whole cloud.
     */
    private void applyZoneStatuses() {
        // checked states são zonas a serem inibidas. Unchecked são zonas a ficarem off novamente
        List<ActiveCloudZone> zones = zoneAdapter.getCheckedZones();

        for (ActiveCloudZone zone : zones) {
            Log.i(LOG_TAG, "Aplicar: " + zone.getName() + " Marcada");
            // Checked zones become inhibited and unchecked zones go back to opened. A failed save
            // is logged and the loop moves on to the next zone.
            zone.setStatus(ZoneStatus.ZONE_INHIBIT);

            try {
                DatabaseHelper.getInstance().getActiveCloudZoneDao().update(zone);
                // Reloads the stored row into the zone object after the update.
                DatabaseHelper.getInstance().getActiveCloudZoneDao().refresh(zone);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        zones = zoneAdapter.getUncheckedZones();
        for (ActiveCloudZone zone : zones) {
            Log.i(LOG_TAG, "Aplicar: " + zone.getName() + " Marcada");
            zone.setStatus(ZoneStatus.ZONE_OPENED_ZONE);

            try {
                DatabaseHelper.getInstance().getActiveCloudZoneDao().update(zone);
                DatabaseHelper.getInstance().getActiveCloudZoneDao().refresh(zone);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        ((ActiveCloudZonePresenter) presenter).inhibitZones(partition.getActiveCloud().getCode());
    }
}
