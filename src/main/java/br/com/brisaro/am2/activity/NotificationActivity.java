/*
 * Shows the notification events stored in the local database, highest id first, and reloads them
 * whenever a local broadcast arrives. onCreate binds the views, builds the adapter and creates the
 * receiver. onStart reloads the list and registers the receiver, and onPause unregisters it.
 * onResume calls loadLastActivity, which reads from preferences the last screen and any pending
 * screen of the connected cloud. onBackPressed uses that state to decide where to go. The routing
 * state is kept in static fields, so every instance sees the values from the latest resume.
 */
package br.com.brisaro.am2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.adapter.NotificationAdapter;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.AssociatedUser;
import br.com.brisaro.am2.cloud.mvp.ActiveCloudActivity;
import br.com.brisaro.am2.cloud.mvp.createaccount.CreateAccountActivity;
import br.com.brisaro.am2.cloud.mvp.createchild.CreateAssociatedUserActivity;
import br.com.brisaro.am2.cloud.mvp.editchilduser.EditAssociatedUserActivity;
import br.com.brisaro.am2.cloud.mvp.floorplan.ActiveCloudFloorPlan;
import br.com.brisaro.am2.cloud.mvp.selectmodel.SelectAlarmStationModelActivity;
import br.com.brisaro.am2.cloud.mvp.users.ActiveCloudUsersActivity;
import br.com.brisaro.am2.cloud.mvp.zones.ActiveCloudZoneActivity;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.domain.NotificationEvent;
import br.com.brisaro.am2.layout.DividerItemDecoration;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.NotificationCenter;
import br.com.brisaro.am2.utils.PreferencesManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.List;

/**
 * Activity that displays all notifications.
 */
public class NotificationActivity extends AppCompatActivity {
    /**
     * Created again on each loadLastActivity call, and used only there to look up the connected
     * cloud.
     */
    private CloudiaService cloudiaService;
    /**
     * Connected cloud found at the last resume. Null sends back navigation from
     * ActiveCloudActivity to MyPlacesActivity instead.
     */
    private static ActiveCloud activeCloud;
    /**
     * Set from the stored current-activity name. If Class.forName fails, the value from an earlier
     * resume stays, because the exception is only logged.
     */
    private static Class lastActivityClass;
    /**
     * Set from the cloud's "current_bind" preference. Each flag compares against a different
     * string, so at most one is true. openCloudActivity checks them in the order zone, users, edit
     * user, floor plan.
     */
    private static boolean isZoneActivityPending, isUserFragmentPending, isEditAssociatedUserPending, isFloorPlanPending;
    /**
     * Read with a default of -1. The floor plan route needs a value above zero.
     */
    private int partitionCode;
    /**
     * The user JSON is read only when an edit is pending. savedModel must be non-empty for the
     * ActiveLineActivity route.
     */
    private String savedAssociatedUserJson, savedModel;
    private AssociatedUser associatedUser;

    @BindView(R.id.notification_list_view)
    RecyclerView mNotificationList;
    @BindView(R.id.no_notification_text_view)
    LinearLayout mNoNotificationView;
    private Toolbar toolbar;
    private NotificationAdapter notificationAdapter;
    /**
     * Reloads the list for any of the actions added in registerReceivers.
     */
    private BroadcastReceiver notificationReceiver;
    /**
     * True after registerReceivers and false after onPause, so onResume registers again only if
     * onStart did not.
     */
    private boolean isReceiverRegistered;
    /**
     * Counts received broadcasts for the log line only.
     */
    private int receivedCount=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);

        // The unread count is reset only when the launch intent carries the status-bar click flag.
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        if (extras != null && extras.getBoolean("on_click_in_notification_status_bar", false)) {
            NotificationCenter.resetUnreadCount();
        }

        mNotificationList.setLayoutManager(new LinearLayoutManager(this));
        mNotificationList.addItemDecoration(new DividerItemDecoration(this, true));

        // The receiver must exist before registerReceivers runs at the end of onCreate and again
        // in onStart.
        createNotificationReceiver();

        notificationAdapter = new NotificationAdapter();
        mNotificationList.setAdapter(notificationAdapter);
        PreferencesManager.setNavigateFromNotification(this, true);

        // This local variable is separate from the toolbar field, which onStart fills with its own
        // lookup.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(R.string.title_notification);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
        // Only logs whether the "sentTokenToServer" preference is set. It does not change the
        // list.
        tokenReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                SharedPreferences sharedPreferences =
                        PreferenceManager.getDefaultSharedPreferences(context);
                boolean sentToken = sharedPreferences
                        .getBoolean("sentTokenToServer", false);

                if (sentToken) {
                    Log.wtf("Main", "sent token");
                } else {
                    Log.wtf("Main", "token_error_message");
                }
            }
        };
        registerReceivers();
    }

    private BroadcastReceiver tokenReceiver;
    @Override
    public void onPause() {
        // Both receivers are dropped and the flag is cleared, so that onResume registers again
        // after the pause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenReceiver);
        unregisterReceivers();
        isReceiverRegistered=false;
        super.onPause();
    }
    @Override
    public void onBackPressed() {

        Log.d("Notification last class", "onBackPressed() called [mActiveCloud]" + activeCloud);
        // Null means no readable last screen, so the user goes to MyPlacesActivity. For example,
        // TabActivity with no current station matches no branch and also ends in
        // openMyPlacesActivity.
        if (lastActivityClass != null) {
            Intent intent = new Intent(NotificationActivity.this, lastActivityClass);
            // These task-clearing flags apply only where this intent is actually started: the
            // settings-like screens, and the fallback inside startPartitionActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The cloud route ignores the prepared intent and chooses a screen from the pending
            // flags.
            if (lastActivityClass.equals(ActiveCloudActivity.class)) {
                if (activeCloud != null) {
                    openCloudActivity();
                } else {
                    openMyPlacesActivity();
                }
            } else if (lastActivityClass.equals(TabActivity.class) && CommandControl.getInstance().getCurrentStation() != null) {
                startPartitionActivity(intent);
            } else if (lastActivityClass.equals(PreferencesActivity.class) || lastActivityClass.equals(AboutActivity.class)
                    || lastActivityClass.equals(SelectAlarmStationModelActivity.class)) {
                startActivity(intent);
            } else if(lastActivityClass.equals(CreateAssociatedUserActivity.class) || lastActivityClass.equals(CreateAccountActivity.class)) {
                String name = PreferencesManager.getCurrentSmartName(JCAMApplication.getContext());
                String serial = PreferencesManager.getCurrentSmartSerial(JCAMApplication.getContext());
                intent.putExtra("email", PreferencesManager.getCurrentUserEmail(JCAMApplication.getContext()));
                intent.putExtra("serial", serial);
                intent.putExtra("local_name", name);
                if (lastActivityClass.equals(CreateAccountActivity.class)) {
                    intent.putExtra("is_master", true);
                }
                startPartitionActivity(intent);
            } else if(lastActivityClass.equals(ActiveLineActivity.class) && !savedModel.equals("")){
                intent.putExtra("MODEL", savedModel);
                startPartitionActivity(intent);
            } else {
                openMyPlacesActivity();
            }
            // Runs after every routed branch. When openMyPlacesActivity was taken, it has already
            // cleared and finished once.
            NotificationCenter.clearAllNotifications();
            finish();
        } else {
            openMyPlacesActivity();
        }
    }

    /**
     * Prefers a saved zone, then a saved floor plan, then the given intent. Only the value it uses
     * is reset to -1, so it opens once. Example: zone 3 with floor plan 2 opens ZonesActivity with
     * PartitionID 3. The floor plan stays at 2, so the next call opens FloorPlanActivity.
     */
    private void startPartitionActivity(Intent i) {
        int zone = PreferencesManager.getLastZoneActive(JCAMApplication.getContext());
        int floorPlan = PreferencesManager.getLastFloorPlan(JCAMApplication.getContext());
        Log.d("Partition_id_active", "floor: " + floorPlan + " zone: " + zone);
        if (zone > 0) {
            PreferencesManager.setLastZoneActive(JCAMApplication.getContext(), -1);
            // The saved check box states are passed only when the stored array is non-empty.
            boolean[] listCheckBox = PreferencesManager.loadBooleanArray("save_selected_active_check_boxes", this);
            Intent intent = new Intent(NotificationActivity.this, ZonesActivity.class);
            intent.putExtra("PartitionID", zone);
            Log.d("PREFS_Sending_bundle", "Notification. size : " + listCheckBox.length);
            if (listCheckBox.length > 0) {
                intent.putExtra("save_selected_active_check_boxes", listCheckBox);
            }
            startActivity(intent);
        } else if (floorPlan > 0) {
            PreferencesManager.setLastFloorPlan(JCAMApplication.getContext(), -1);
            Intent intent = new Intent(NotificationActivity.this, FloorPlanActivity.class);
            intent.putExtra("PartitionID", floorPlan);
            startActivity(intent);
        } else {
            startActivity(i);
        }
    }

    /**
     * Picks the first pending flag in a fixed order. Example: the bind is "floor_plan_activity"
     * but the partition code is -1; the floor plan branch is skipped and ActiveCloudActivity opens
     * with the cloud code and admin flag.
     */
    private void openCloudActivity() {
        Log.d("Partition_id_cloud", "Zone: " + partitionCode);
        if (this.isZoneActivityPending) {
            openCloudZonesActivity();
        } else if (this.isUserFragmentPending) {
            openCloudUsersActivity();
        } else if (this.isEditAssociatedUserPending) {
            openEditAssociatedUserActivity();
        } else if (this.isFloorPlanPending && partitionCode > 0) {
            // Clears the same last-floor-plan preference that startPartitionActivity reads.
            PreferencesManager.setLastFloorPlan(JCAMApplication.getContext(), -1);
            Intent intent = new Intent(NotificationActivity.this, ActiveCloudFloorPlan.class);
            intent.putExtra("active_cloud_code", activeCloud.getCode());
            intent.putExtra("active_cloud_partition_code", partitionCode);
            startActivity(intent);
        } else {
            Intent intent = new Intent(NotificationActivity.this, ActiveCloudActivity.class);
            intent.putExtra("active_cloud_code", activeCloud.getCode());
            intent.putExtra("active_cloud_is_master", activeCloud.isAdminUser());
            startActivity(intent);
        }
    }

    private void openCloudUsersActivity() {
        Intent intent = new Intent(this, ActiveCloudUsersActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("active_cloud_code", activeCloud.getCode());
        startActivity(intent);
    }

    /**
     * The JSON comes from loadLastActivity. An empty string leads to the user list instead of the
     * edit screen.
     */
    private void openEditAssociatedUserActivity() {
        if (!"".equals(savedAssociatedUserJson)) {
            Gson gson = new Gson();
            associatedUser = gson.fromJson(savedAssociatedUserJson, AssociatedUser.class);
            Intent intent = new Intent(NotificationActivity.this, EditAssociatedUserActivity.class);
            intent.putExtra("active_cloud_code", activeCloud.getCode());
            intent.putExtra("associated_user", associatedUser);
            startActivity(intent);
        } else {
            openCloudUsersActivity();
        }
    }

    private void openCloudZonesActivity() {
        // Uses a different preference key from the local zone route in startPartitionActivity.
        boolean[] listCheckBox = PreferencesManager.loadBooleanArray("save_selected_check_boxes", this);
        Intent intent = new Intent(NotificationActivity.this, ActiveCloudZoneActivity.class);
        intent.putExtra("active_cloud_code", activeCloud.getCode());
        intent.putExtra("active_cloud_partition_code", partitionCode);
        intent.putExtra("perm_inhibit", activeCloud.getPermInhibit());
        if (listCheckBox.length > 0) {
            Log.d("PREFS_Sending_bundle", "Notification.openZoneCloudActivity size: " + listCheckBox.length);
            intent.putExtra("save_selected_check_boxes", listCheckBox);
        }
        startActivity(intent);
    }

    /**
     * Clears the task, clears all notifications and finishes, so callers need not finish
     * afterwards.
     */
    private void openMyPlacesActivity() {
        Intent intent = new Intent(NotificationActivity.this, MyPlacesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        NotificationCenter.clearAllNotifications();
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (toolbar == null) {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        }
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
        // Reloading on each start shows events that were stored while the screen was hidden.
        refreshNotificationList();
        registerReceivers();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_notification));
        }
        // Read on every resume so that onBackPressed routes using the latest preferences.
        loadLastActivity();
        if (!isReceiverRegistered) {
            registerReceivers();
        }
    }

    private void loadLastActivity() {
        String clazz = PreferencesManager.getCurrentActivity(JCAMApplication.getContext());
        savedModel = PreferencesManager.getCurrentModel(JCAMApplication.getContext());
        Log.d("Notification last class", clazz);

        try {
            NotificationActivity.lastActivityClass = Class.forName(clazz);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Any exception here is only logged, so the flags set before the failure keep their
        // values.
        try {
            cloudiaService = new CloudiaService();
            activeCloud = cloudiaService.findConnectedCloud();
            Log.d("Notification last class", "checkAlarmStationStatus() called [mActiveCloud]" + activeCloud);
            if (activeCloud != null) {
                // Each cloud has its own preference file, named from the base plus the cloud code.
                SharedPreferences prefs = getSharedPreferences(CloudiaService.prefsBase + activeCloud.getCode(),
                        MODE_PRIVATE);
                String bind = prefs.getString("current_bind", "");
                // The flags are recomputed only while a cloud is connected. When none is
                // connected, the old flags are not used, because activeCloud is null.
                this.isZoneActivityPending = bind.equals("zone_activity");
                this.isUserFragmentPending = bind.equals("user_fragment");
                this.isFloorPlanPending = bind.equals("floor_plan_activity");
                this.isEditAssociatedUserPending = bind.equals("edit_associated_user_activity");
                this.partitionCode = prefs.getInt("active_cloud_partition_code", -1);
                if (isEditAssociatedUserPending) {
                    this.savedAssociatedUserJson = prefs.getString("active_cloud_saved_associated_user", "");
                }
                Log.d("ACTIVE_NOTIFICATION ", activeCloud.getSerialNumber());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getResources().getString(R.string.title_notification));
        }
    }

    private void refreshNotificationList() {
        try {
            DatabaseHelper helper = DatabaseHelper.getInstance();
            Dao<NotificationEvent, ?> notificationDao = helper.getNotificationEventDao();
            QueryBuilder<NotificationEvent, ?> builder = notificationDao.queryBuilder();
            // Descending order on that column puts the highest id first.
            builder.orderBy("notidication_id", false);
            List<NotificationEvent> events = builder.query();
            notificationAdapter.setEvents(events);

            // The placeholder is shown only when the query returns no events.
            if (events.isEmpty()) {
                mNoNotificationView.setVisibility(View.VISIBLE);
            } else {
                mNoNotificationView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // On failure the adapter keeps the events it already had.
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    private void createNotificationReceiver() {
        notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshNotificationList();
                    Log.i("Notification last class", "onReceive: "+receivedCount++);
            }
        };
    }

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        // Any of these four actions triggers a list refresh through notificationReceiver.
        intentFilter.addAction("MESSAGE_RECEIVED_ACTION");
        intentFilter.addAction("FCM_TOKEN_RECEIVED_ACTION");
        intentFilter.addAction("FCM_REGISTERED_ACTION");
        intentFilter.addAction("FCM_UNREGISTERED_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,intentFilter);
        isReceiverRegistered=true;
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationReceiver);
        if(isReceiverRegistered) {

        }
    }
}
