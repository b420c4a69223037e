package br.com.brisaro.am2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.adapter.ZoneAdapter;
import br.com.brisaro.am2.callbacks.MessageCallback;
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.cloud.WaitingDialog;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.dialog.ConnectingAgainDialog;
import br.com.brisaro.am2.dialog.ConnectingDialog;
import br.com.brisaro.am2.dialog.DeleteConfirmDialog;
import br.com.brisaro.am2.dialog.ImagePickerDialog;
import br.com.brisaro.am2.dialog.ZoneSelectionDialog;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.FloorplanZone;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.presenter.ConnectionPresenter;
import br.com.brisaro.am2.utils.CanvasChangedListener;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.GenericFileProvider;
import br.com.brisaro.am2.utils.ImageHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.Panel;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acts as the canvas panel's touch and canvas-changed listener and as the MessageCallback through
 * which ConnectionPresenter reports connection progress and errors.
 */
public class FloorPlanActivity extends BaseActivity implements View.OnTouchListener, MessageCallback, CanvasChangedListener {
    private RelativeLayout mainLayout;
    /**
     * IDs of the partition's current zones; refreshZoneSprites keeps only markers whose zone ID is
     * in this list.
     */
    private List<Integer> zoneIds;
    private Panel canvasPanel;
    private LinearLayout legend;
    /**
     * Mirrors the legend's visibility; every path that hides the legend also resets this flag.
     */
    private boolean legendVisible = false;
    /**
     * Main-thread handler; onStop and an activity-level ACTION_UP remove all of its pending
     * callbacks.
     */
    private Handler handler = new Handler();
    private Runnable longPressRunnable;
    private Partition partition;
    /**
     * Last touch converted to image coordinates by the panel; null until the first touch.
     * isTouchInsideImage, findZoneAtTouch and the long-click listener all read it.
     */
    private Point touchPoint;
    /**
     * Decoded from the partition's floorplan path in setUpUi and onResume; setImageToCanvas hands
     * it to the panel.
     */
    private Bitmap floorplanBitmap;
    private ZoneSelectReceiver zoneSelectReceiver;
    protected WaitingDialog waitingDialog;
    private ZoneSelectionDialog roomsDialog;
    private DeleteConfirmDialog confirmDialog;
    /**
     * Working copy of the partition's zones, rebuilt by loadZones. It backs the zone selection
     * adapter and the ID lookup in addZoneToFloorplan.
     */
    private ArrayList<Zone> zones;
    /**
     * Non-null while this activity holds a picker dialog; showPickImageDialog will not open
     * another while it is set. saveFloorplanPath and a cancelled image result set it back to null.
     */
    private ImagePickerDialog pickImageDialog;
    private ConnectionPresenter connectionPresenter;
    private ZoneAdapter zoneAdapter;
    private Toolbar toolbar;
    /**
     * Static and saved in the bundle. It is true from a successful image result until saving ends,
     * and while it is true showPickImageDialog does not open the picker.
     */
    private static boolean downloadingImage;

    public void setSelectImageVisible(boolean selectImageVisible) {
        this.selectImageVisible = selectImageVisible;
    }

    /**
     * Saved and restored with the instance state; while true, showPickImageDialog does nothing.
     * handleActivityResult clears it.
     */
    private boolean selectImageVisible;
    /**
     * -1 means unset; otherwise the partition shown, kept in the bundle so a recreated activity
     * reopens the same partition.
     */
    private int partitionId;
    /**
     * Set when an image result arrives and consumed by onResume and showTryConnectAgain, so
     * returning from the camera or gallery is not treated as a lost connection.
     */
    private boolean backFromGetNewImage;

    public static void setDownloadingImage(boolean downloadingImage) {
        FloorPlanActivity.downloadingImage = downloadingImage;
    }

    /**
     * Content URI handed to the camera app as the output target. Being static, it outlives a
     * recreation of this activity within the same process, and extractImagePath reads it back for
     * request code 0.
     */
    private static Uri imageCaptureUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // -1 means no partition chosen yet. getPartitionFromIntent then reads the intent extra,
        // so a value restored from the bundle below wins over the intent.
        partitionId = -1;
        // The fields below are reset on every creation, so nothing carries over except what the
        // bundle restores.
        super.onCreate(savedInstanceState);
        this.canvasPanel = null;
        this.longPressRunnable = null;
        this.partition = null;
        this.touchPoint = null;
        this.floorplanBitmap = null;
        this.zones = new ArrayList<>();
        this.selectImageVisible = false;
        this.backFromGetNewImage = false;
        // The bundle keys match the ones written in onSaveInstanceState.
        if (null != savedInstanceState) {
            selectImageVisible = savedInstanceState.getBoolean("selectImageAppIsVisible");
            partitionId = savedInstanceState.getInt("PartitionID");
            downloadingImage = savedInstanceState.getBoolean("isDownloadingImage");
            // Records the restored partition as the last floor plan shown.
            PreferencesManager.setLastFloorPlan(JCAMApplication.getContext(), partitionId);
        }
        setContentView(R.layout.activity_floor_plan_image);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {

            // Placeholder title; setUpUi replaces it with the partition name once the partition is
            // known.
            toolbar.setTitle(R.string.title_name);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setHomeButtonEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start because onStop unregisters the receiver and clears the panel image,
        // so both are rebuilt here.
        setUpUi();
    }

    private void setUpUi() {
        initViews();
        // Null when the station is not connected or has no partition with this ID; the image and
        // markers are then skipped, but the long-click listener and toolbar are still set.
        partition = getPartitionFromIntent();
        if (partition != null) {
            zoneIds = getZoneIds();
            if (this.partition.getFloorplan() != null) {
                try {
                    // Unregistering first prevents a second registration of the receiver; when
                    // nothing is registered, unregisterReceiver throws IllegalArgumentException,
                    // which is logged and ignored.
                    this.unregisterReceiver(zoneSelectReceiver);
                } catch (Exception e) {
                    Log.e("FloorPlanActivity", "setUpUi: unregister receiver error");
                    e.printStackTrace();
                }
                zoneSelectReceiver = new ZoneSelectReceiver();
                IntentFilter intentFilter = new IntentFilter("br.com.brisaro.am2.SELECT_ZONES");
                registerReceiver(zoneSelectReceiver, intentFilter);
                // Fills zones for the selection dialog; the markers themselves are looked up in
                // partition by setSpritesToCanvas.
                loadZones();
                floorplanBitmap = BitmapFactory.decodeFile(partition.getFloorplan());
                Log.d("FloorPlan", "setUpUi() image: " + partition.getFloorplan().toString());
                setSpritesToCanvas();
            } else {
                // No image yet, so the picker is offered with fromStart set to true.
                showPickImageDialog(true);
            }
        } else Log.d("FloorPlan", "setUpUi() called is partition null!!!");
        mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Priority: a marker near the touch leads to a delete confirmation. Otherwise a
                // touch inside the image opens the zone list, or an error dialog when there are no
                // zones. Touches outside the image do nothing.
                FloorplanZone floorplanZone = findZoneAtTouch();
                if (floorplanZone != null)
                    confirmDeleteZone(floorplanZone.getZone().getID(), floorplanZone.getId());
                else {
                    if (isTouchInsideImage()) {
                        if (zones.isEmpty()) {
                            CustomErrorDialog customErrorDialog =
                                    CustomErrorDialog.create(getSupportFragmentManager(), getString(R.string.empty_zone_list));
                            try {
                                customErrorDialog.showDialog(getSupportFragmentManager());
                            } catch (Exception e) {
                                Log.e("-JFL-", e.getMessage());
                            }
                        } else {
                            showRoomsDialog(touchPoint.x, touchPoint.y);
                        }
                    }
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // The toolbar is looked up again in case onCreate found none.
        if (toolbar == null)
            toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            if (partition != null)
                toolbar.setTitle(partition.getName());
            else toolbar.setTitle(R.string.title_activity_floor_plan);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }

    }

    public void initViews() {
        this.canvasPanel = findViewById(R.id.image_canvas);
        this.legend = findViewById(R.id.zone_item_root_legend_layout);
        this.mainLayout = findViewById(R.id.main_relative_layout);
        // Routes the panel's touch events and canvas-change notifications to this activity.
        this.canvasPanel.setOnTouchListener(this);
        this.canvasPanel.setCanvasChangedListener(this);
    }

    public boolean isTouchInsideImage() {

        // Bounds are inclusive: for an 800 x 600 image, a touch at (800, 600) counts as inside
        // while (801, 0) does not.
        return canvasPanel.getImage() != null && touchPoint.x >= 0 && touchPoint.y >= 0 &&
                (touchPoint.x <= canvasPanel.getImage().getWidth() && touchPoint.y <= canvasPanel.getImage().getHeight());
    }

    private void setImageToCanvas() {
        Log.d("FloorPlan", "setImageToCanvas() called");
        // The bitmap goes to the panel only if the stored path is non-empty and the file still
        // exists.
        if (partition.getFloorplan() != null && !partition.getFloorplan().isEmpty()) {
            File file = new File(partition.getFloorplan());
            // A missing file clears the path on the in-memory partition; onPause then writes that
            // to the database.
            if (file.exists())
                canvasPanel.setImage(floorplanBitmap);
            else partition.setFloorplan(null);
        }
    }

    private void setSpritesToCanvas() {
        Log.d("FloorPlan", "setSpritesToCanvas() called");
        // Full redraw: every marker is removed and then recreated from the database rows for this
        // partition. On a database error the panel is left empty.
        canvasPanel.clearZones();
        try {
            List<FloorplanZone> lstFloorplanZone = DatabaseHelper.getInstance().getFloorplanZoneDao().findByPartition(partition);
            Log.d("FloorPlan", "setSpritesToCanvas() partition: " + partition);
            for (FloorplanZone floorplanZone : lstFloorplanZone) {
                Log.w("FloorPlan", "floorplanZone: " + floorplanZone.getId());
                addSpriteToPanel(floorplanZone);
            }
        } catch (SQLException e) {
            Log.w("FloorPlan", e.getMessage());
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    private void addSpriteToPanel(FloorplanZone floorplanZone) {
        Log.d("FloorPlan", "addSpriteToPanel() called with: floorplanZone = [" + floorplanZone + "]");
        try {
            // Each marker is matched against the partition's current zones by zone ID.
            Zone zone = partition.findZone(floorplanZone.getZone().getID());
            Log.d("FloorPlan", "addSpriteToPanel() called with: floorplanZone = [" + zone + "]");
            if (zone != null) {
                Panel.ZoneColor color = getSpriteColor(zone);
                // Short marker label: for example "Zona 05 " becomes "zona 05" after trim and
                // lowercase, then "05" after removing the prefix. "Zone 3" becomes "3" the same
                // way.
                String id = zone.getCode().getLabel().trim().toLowerCase().replace("zona ", "").replace("zone ", "");
                // The scale stored with the row is the panel scale at placement time; the panel
                // gets it with the position.
                canvasPanel.addZone(floorplanZone.getId(), id, floorplanZone.getPosX(), floorplanZone.getPosY(),
                        floorplanZone.getScale(), color);
            } else {
                // The zone no longer exists in the partition, so its stored marker row is deleted
                // and nothing is drawn.
                DatabaseHelper.getInstance().getFloorplanZoneDao().delete(floorplanZone);
            }
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    private Panel.ZoneColor getSpriteColor(Zone zone) {
        Panel.ZoneColor color;
        // Fault-like states (low battery, short circuit, no signal, tamper) share yellow. DISABLED
        // and any status not listed both give black.
        switch (zone.getStatus()) {
            case CLOSED:
                color = Panel.ZoneColor.GREEN;
                break;
            case IN_SHOOTING:
                color = Panel.ZoneColor.RED;
                break;
            case OPENED:
                color = Panel.ZoneColor.BLUE;
                break;
            case INHIBITED:
                color = Panel.ZoneColor.GRAY;
                break;
            case LOW_BATTERY:
            case IN_SHORT_CIRCUIT:
            case NO_SIGNAL:
            case OPENED_TAMPER:
                color = Panel.ZoneColor.YELLOW;
                break;
            case DISABLED:
                color = Panel.ZoneColor.BLACK;
                break;
            default:
                color = Panel.ZoneColor.BLACK;
                break;
        }
        return color;
    }

    private Partition getPartitionFromIntent() {
        Log.d("FloorPlanActivity", "getPartitionFromIntent() called");
        // When disconnected, null is returned and partitionId is left unchanged.
        if (CommandControl.getInstance().isConnected()) {
            Intent intent = getIntent(); // gets the previously created intent
            if (partitionId == -1) {
                partitionId = intent.getExtras().getInt("PartitionID");
            }
            // Each successful lookup records this partition as the last floor plan shown.
            PreferencesManager.setLastFloorPlan(JCAMApplication.getContext(), partitionId);
            Log.d("FloorPlanActivity", "getPartitionFromIntent() called: " + partitionId);
            // findPartitionById may yield null; setUpUi checks for that.
            return CommandControl.getInstance().getCurrentStation().findPartitionById(partitionId);
        } else return null;
    }

    public void dismissRoomsDialog() {
        try {
            // Dismisses only a dialog that is currently added; any exception from dismissing is
            // printed and ignored.
            if (roomsDialog != null && roomsDialog.isAdded())
                roomsDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        dismissRoomsDialog();
        // These three keys are the ones onCreate reads back.
        savedInstanceState.putBoolean("selectImageAppIsVisible", selectImageVisible);
        savedInstanceState.putBoolean("isDownloadingImage", downloadingImage);
        savedInstanceState.putInt("PartitionID", partitionId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Pairs with the registration in setUpUi and refreshContent; a receiver that is not
            // registered makes this throw, which is logged and ignored.
            this.unregisterReceiver(zoneSelectReceiver);
        } catch (Exception e) {
            Log.e("FloorPlanActivity", "onStop: unregister receiver error");
            e.printStackTrace();
        }
        // Drops any pending long-press callback so it cannot fire while stopped.
        handler.removeCallbacksAndMessages(null);
        canvasPanel.clearImage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When inForeground is set and this resume is not a return from the camera or gallery, the
        // station is disconnected and the reconnect prompt is shown. showTryConnectAgain does not return
        // early here because backFromGetNewImage is false.
        if (inForeground && !backFromGetNewImage) {
            CommandControl.getInstance().disconnectAsync();
            showTryConnectAgain(null);
        } else if (CommandControl.getInstance().getAlarmStation() == null) {
            goToMyPlaces();
            return;
        }
        // Registers this activity as the presenter's view so connection callbacks arrive here.
        connectionPresenter = ConnectionPresenter.getInstance();
        connectionPresenter.setView(this);
        if (partition != null) {
            if (partition.getFloorplan() != null) {
                // Reloads the image and markers; if the file cannot be decoded, neither zones nor
                // markers are reloaded.
                floorplanBitmap = BitmapFactory.decodeFile(partition.getFloorplan());
                if (floorplanBitmap != null) {
                    loadZones();
                    setSpritesToCanvas();
                }
            } else
                showPickImageDialog(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Saves the partition, including any floorplan path change, each time the activity
            // pauses.
            DatabaseHelper.getInstance().getPartitionDao().update(partition);
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_floorplan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Every action except the legend toggle hides an open legend first.
            case R.id.menu_legend:
                toggleLegend();
                return true;
            case R.id.menu_remove:
                if (legendVisible) {
                    legend.setVisibility(View.GONE);
                    legendVisible = false;
                }
                showRemoveImageDialog();
                return true;
            case R.id.edit_floor_plan:
                if (legendVisible) {
                    legend.setVisibility(View.GONE);
                    legendVisible = false;
                }
                showEditImageDialog();
                return true;
            case android.R.id.home: {

                if (legendVisible) {
                    legend.setVisibility(View.GONE);
                    legendVisible = false;
                }
                // onBackPressed already finishes and starts TabActivity; the super call only
                // reports whether the item was handled.
                this.onBackPressed();
                return super.onOptionsItemSelected(item);
            }

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void showPickImageDialog(boolean fromStart) {
        // All conditions must hold: no image yet, no picker held by this activity, and no external
        // picker flagged as visible.
        if (partition.getFloorplan() == null
                && pickImageDialog == null
                && !selectImageVisible) {
            try {
                // Also skipped when a fragment tagged "pickImage" exists in the framework fragment
                // manager (the same manager and tag used by show) or while an image is being
                // saved.
                if ((getFragmentManager().findFragmentByTag("pickImage") == null)
                        && (!downloadingImage)) {
                    pickImageDialog = ImagePickerDialog.newInstance("FloorPlanActivity", fromStart);
                    pickImageDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    pickImageDialog.setCancelable(true);
                    pickImageDialog.show(getFragmentManager(), "pickImage");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void showEditImageDialog() {
        String tempQuestion = getResources().getString(R.string.replace_image_confirmation);
        String title = getResources().getString(R.string.editing_image);
        String tempOkLabel = getResources().getString(R.string.dialog_ok);

        try {
            // The owner name and action key "editing_floor_plan" identify the request to the
            // confirmation dialog.
            confirmDialog = DeleteConfirmDialog.newInstance("FloorPlanActivity", "editing_floor_plan",
                    title, tempQuestion, tempOkLabel);
            confirmDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            confirmDialog.setCancelable(true);
            confirmDialog.show(getSupportFragmentManager(), "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showRemoveImageDialog() {
        String tempQuestion = getResources().getString(R.string.removing_image_confirmation);
        String title = getResources().getString(R.string.removing_image);
        String tempOkLabel = getResources().getString(R.string.dialog_delete);

        try {
            // The owner name and action key "deleting_floor_plan" identify the request to the
            // confirmation dialog.
            confirmDialog = DeleteConfirmDialog.newInstance("FloorPlanActivity", "deleting_floor_plan",
                    title, tempQuestion, tempOkLabel);
            confirmDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            confirmDialog.setCancelable(true);
            confirmDialog.show(getSupportFragmentManager(), "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteFloorplanAndExit() throws SQLException {
        try {
            // Order matters: the file is deleted while the path is still set, markers are cleared
            // from the database and panel, and only then is the path nulled. onPause during the
            // exit then saves the null path.
            canvasPanel.clearImage();
            ImageHelper.deleteFile(partition.getFloorplan());
            resetPartitionFloorplan();
            partition.setFloorplan(null);
            this.onBackPressed();
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    @Override
    public void onBackPressed() {
        // The super call finishes this activity; the last floor plan preference is reset to -1 so
        // no partition is remembered.
        super.onBackPressed();
        PreferencesManager.setLastFloorPlan(JCAMApplication.getContext(), -1);
        // Intent to launch new activity
        Intent intent = new Intent(this, TabActivity.class);
        // set the new task and clear flags
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // NEW_TASK together with CLEAR_TASK replaces the whole back stack, so leaving this screen
        // always lands on TabActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.finish();
    }

    public void removeFloorplan() throws SQLException {
        // Same steps as deleteFloorplanAndExit, but the activity stays open, which lets
        // editFloorPlan follow up with a new image.
        try {
            canvasPanel.clearImage();
            ImageHelper.deleteFile(partition.getFloorplan());
            resetPartitionFloorplan();
            partition.setFloorplan(null);
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    private void goToMyPlaces() {
        CommandControl.getInstance().setConnected(false);
        Intent intent = new Intent(this, MyPlacesActivity.class);
        // Marks the station disconnected and replaces the back stack with the places screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK); //Clear all and stack new one
        startActivity(intent);
        this.finish();
    }

    private void toggleLegend() {
        if (legendVisible) {
            legend.setVisibility(View.GONE);
            legendVisible = false;
        } else {
            legend.setVisibility(View.VISIBLE);
            legend.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            legendVisible = true;
            // Any touch on the open legend hides it again; returning false leaves the touch
            // unconsumed.
            legend.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    legend.setVisibility(View.GONE);
                    legendVisible = false;
                    return false;
                }
            });
        }
    }

    public void pickImageFromGallery() {

        CommandControl.getInstance().setEnabled(true);
        // Request code 1 selects the gallery branch in onActivityResult and extractImagePath.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        FloorPlanActivity.this.startActivityForResult(photoPickerIntent, 1);
    }

    public void captureImage() {
        // The destination file is created first; if that fails, the camera is not launched.
        File imageFile = ImageHelper.createImageFile();
        if (imageFile == null)
            return;
        CommandControl.getInstance().setEnabled(true);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Log.d(FloorPlanActivity.class.getSimpleName(), "imageCaptureMenuOptionTreatment() called::" + JCAMApplication.getContext().getApplicationContext().getPackageName());
        // The FileProvider authority string must match the provider declared for the app, or
        // getUriForFile throws.
        imageCaptureUri = FileProvider.getUriForFile(JCAMApplication.getContext(), "br.com.brisaro.am2.utils.GenericFileProvider", imageFile);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
        // The grant flags let the camera app write the photo into the app's file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // Request code 0 selects the camera branch in extractImagePath.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the camera (0) and gallery (1) requests are handled; any exception while handling
        // them is logged instead of crashing the activity.
        switch (requestCode) {
            case 0:
            case 1:
                try {
                    handleActivityResult(resultCode, requestCode, intent);
                } catch (Exception e) {
                    Log.e("GeneralError", e.getMessage(), e);
                }
                break;
        }
    }

    private void loadZones() {
        if (this.zones == null)
            this.zones = new ArrayList<>();
        // The same list object is cleared and refilled, so every holder of the reference sees the
        // new contents.
        this.zones.clear();

        if (!partition.getZones().isEmpty())
            for (Zone zone : partition.getZones()) {
                this.zones.add(zone);
            }
    }

    public void showRoomsDialog(double x, double y) {

        // A fresh adapter over the working zone list, with no zone preselected.
        zoneAdapter = new ZoneAdapter(this, R.layout.zone_result, zones);
        zoneAdapter.clearSelection();

        try {
            roomsDialog = ZoneSelectionDialog.newInstance(zoneAdapter);
            roomsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            roomsDialog.show(getFragmentManager(), "dialog_rooms");
            // Passes the long-press position in image coordinates to the dialog.
            roomsDialog.setClickPosition(x, y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void showTryConnectAgain(final String message) {

        Log.d("FloorPlanActivity", "showTryConnectAgain() called with: isBackfromGetNewImage = [" + backFromGetNewImage + "]");

        // Fires once per image result: the flag is cleared and the reconnect prompt is skipped.
        if (backFromGetNewImage) {
            backFromGetNewImage = false;
            return;
        }

        CommandControl.getInstance().disconnectAsync();

        // A connecting dialog still showing is closed before the reconnect prompt replaces it.
        ConnectingDialog cd = (ConnectingDialog) getSupportFragmentManager().findFragmentByTag("dialog_connecting_station");

        if (cd != null && cd.isVisible()) {
            try {
                cd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ConnectingAgainDialog connectingAgainDialog =
                ConnectingAgainDialog.newInstance(
                        getSupportFragmentManager(),
                        new ConnectingAgainDialog.ConnectingAgainListener() {
                            @Override
                            public void onOkClicked() {

                                // With internet, the presenter reconnects to the current station.
                                // Without it, the places screen and the system Wi-Fi picker are
                                // opened and this activity finishes.
                                if (ConnectionHelper.isInternetReachable()) {
                                    connectionPresenter.connectToCurrentStation();
                                } else {
                                    CommandControl.getInstance().setConnected(false);
                                    startActivity(new Intent(FloorPlanActivity.this, MyPlacesActivity.class));
                                    startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
                                    finish();
                                }
                            }

                            @Override
                            public void onCancelClicked() {

                                CommandControl.getInstance().setConnected(false);
                                goToMyPlaces();
                            }
                        },
                        message
                );
        // Not cancelable, so the user must choose either OK or Cancel.
        connectingAgainDialog.setCancelable(false);
        connectingAgainDialog.show(getSupportFragmentManager());
    }

    @Override
    public void showAlarmStationConnectError(String message) {

        try {
            CustomErrorDialog customErrorDialog =
                    CustomErrorDialog.create(getSupportFragmentManager(), message);
            // Not cancelable, so the error must be acknowledged through the dialog itself.
            customErrorDialog.setCancelable(false);
            customErrorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            customErrorDialog.showDialog(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showConnectingToAlarmStationDialog(String message) {
        try {
            ConnectingDialog cd = ConnectingDialog.newInstance(this, message);
            // Cancelling the connection attempt closes this activity.
            cd.setListener(new ConnectingDialog.ConnectingListener() {
                @Override
                public void onCancelled() {
                    finish();
                }
            });
            cd.show(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showWaitingMessage(String message) {
        Log.d("showWaitingMessage", "showWaitingMessage() called with: message = [" + message + "]");
        waitingDialog = WaitingDialog.create(message, getSupportFragmentManager());
        // create may return null; in that case no dialog is shown and the field stays null.
        if (waitingDialog != null) {
            waitingDialog.setCancelable(false);
            waitingDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            waitingDialog.showDialog(getSupportFragmentManager());
        }
    }

    public void dismissWaitingDialog() {
        try {
            FragmentManager fm = this.getSupportFragmentManager();
            // The field is not restored after recreation, so the dialog is found again by the tag
            // "waiting_fragment".
            if (waitingDialog == null)
                waitingDialog = (WaitingDialog) fm.findFragmentByTag("waiting_fragment");

            // dismissAllowingStateLoss also works after the state has been saved.
            if (waitingDialog != null)
                waitingDialog.dismissAllowingStateLoss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showConnectedToAlarmStation(final String name) {
        Log.d("FloorPlan", "showConnectedToAlarmStation() called with: name = [" + name + "]");
        // All dialog and Toast work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(FloorPlanActivity.this, getString(R.string.you_are_connected_to) +
                        " " + name, Toast.LENGTH_LONG);
                toast.show();
                ConnectingDialog connectingDialog = (ConnectingDialog) getSupportFragmentManager()
                        .findFragmentByTag("dialog_connecting_station");
                // The UI is rebuilt only when a connecting dialog was on screen, that is, after a
                // reconnection this activity started.
                if (connectingDialog != null) {
                    try {
                        connectingDialog.dismiss();
                        setUpUi();
                        setImageToCanvas();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void addZoneToFloorplan(int id, double x, double y) {
        for (Zone zone : zones) {
            // Only a zone in the working list with this ID is stored; an unknown ID adds nothing.
            if (zone.getID() == id) {
                FloorplanZone floorplanZone = new FloorplanZone(partition, zone);
                floorplanZone.setPosX(x);
                floorplanZone.setPosY(y);
                // The current panel scale is stored with the position, so findZoneAtTouch can
                // rescale it when the zoom changes.
                floorplanZone.setScale(canvasPanel.getScale());

                try {
                    DatabaseHelper.getInstance().getFloorplanZoneDao().create(floorplanZone);
                    // After the insert, all markers are redrawn from the database rather than just
                    // adding one.
                    canvasPanel.clearZones();
                    setSpritesToCanvas();
                } catch (SQLException e) {
                    Log.e("GeneralError", e.getMessage(), e);
                    Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public void confirmDeleteZone(int zoneId, int floorplanZoneId) {
        try {
            Zone zone = partition.findZone(zoneId);
            // If the zone is missing, zone is null and the resulting exception is caught by the
            // outer handler and logged.
            String tempQuestion = getResources().getString(R.string.deleting_zone_confirmation) + " \"" + zone.getName() + "\"?";
            String title = getResources().getString(R.string.deleting_zone);
            String tempOkLabel = getResources().getString(R.string.dialog_delete);

            try {
                // The action key "deleting_zone" plus the marker row ID tell the dialog which
                // stored marker to delete.
                confirmDialog = DeleteConfirmDialog.newInstance("FloorPlanActivity", "deleting_zone",
                        floorplanZoneId, title, tempQuestion, tempOkLabel);
                confirmDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                confirmDialog.setCancelable(true);
                confirmDialog.show(getSupportFragmentManager(), "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    /**
     * Replacing the image starts by dropping the current one; setEditingMode then opens the picker
     * for the new one.
     */
    public void editFloorPlan() throws SQLException {
        removeFloorplan();
    }

    public void setEditingMode(boolean editing) {
        // Only true opens the picker, with fromStart false; the picker opens only if the floorplan
        // path is already null, as removeFloorplan leaves it.
        if (editing) {
            showPickImageDialog(false);
        }
    }

    @Override
    public void onLoading() {
        // Connection loading is answered with the station password dialog inherited from the base
        // activity.
        showConnectPasswordDialog();
    }

    public void removeZoneSprite(Integer floorplanZoneId) {
        try {
            // Removes the marker row by its own ID, then removes it from the panel.
            FloorplanZone floorplanZone = DatabaseHelper.getInstance().getFloorplanZoneDao().queryForId(floorplanZoneId);
            DatabaseHelper.getInstance().getFloorplanZoneDao().delete(floorplanZone);
            canvasPanel.removeZone(floorplanZoneId.intValue());
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    private void handleActivityResult(int resultCode, int requestCode, Intent data) throws IOException, SQLException {

        // Set before anything else because onActivityResult runs before onResume. The flag makes
        // the following onResume skip the disconnect and makes showTryConnectAgain return once, then clear
        // it.
        backFromGetNewImage = true;
        // On success: the waiting dialog shows, the download flag blocks the picker, and
        // orientation is locked so a rotation cannot recreate the activity mid-save.
        if (resultCode == RESULT_OK) {
            showWaitingMessage(getString(R.string.retrieving_image));
            downloadingImage = true;
            setOrientationLocked(true);
            // The callback runs once the image is a local file, either immediately for a camera
            // shot or after copyOrDownload for a gallery pick.
            this.extractImagePath(data, requestCode, new ImageHelper.FileSavedListener() {
                @Override
                public void onFileSaved(String imagePath) throws SQLException {
                    Log.d(FloorPlanActivity.class.getSimpleName(), "imageIsReady() called with: path = [" + imagePath + "]");

                    // The path is normalised first, and that same string is both displayed and
                    // stored.
                    String correctImagePath = GenericFileProvider.replaceExternalPath(imagePath);
                    try {
                        // Show the image, save its path (deleting the previous file), then drop
                        // all markers because their positions belonged to the old image.
                        loadFloorplanImage(correctImagePath);
                        saveFloorplanPath(correctImagePath);
                        resetPartitionFloorplan();
                    } catch (Exception ex) {
                        Log.e("GeneralError", ex.getMessage(), ex);
                        // A download hands the file over off the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FloorPlanActivity.this, R.string.generic_error, Toast.LENGTH_LONG).show();
                            }
                        });
                        // The failure path undoes the same three pieces of state as success, but
                        // skips refreshContent.
                        dismissWaitingDialog();
                        downloadingImage = false;
                        setOrientationLocked(false);
                        return;
                    }

                    // refreshContent re-reads the partition and zones from the station, then
                    // clears the waiting dialog.
                    refreshContent();
                    dismissWaitingDialog();
                    downloadingImage = false;
                    setOrientationLocked(false);
                }
            });
        } else {
            // A cancelled or failed pick releases the picker reference so the picker can be shown
            // again.
            pickImageDialog = null;
            showPickImageDialog(true);
        }
        setSelectImageVisible(false);
    }

    protected void setOrientationLocked(boolean locked) {

        // From API 18, SCREEN_ORIENTATION_LOCKED keeps the current orientation. Older versions map
        // the current rotation to a fixed one: for example, ROTATION_90 gives landscape and
        // ROTATION_180 gives reverse portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {

            setRequestedOrientation((locked ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        } else {
            if (locked) {
                switch (getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    case Surface.ROTATION_90:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case Surface.ROTATION_180:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                        break;
                    case Surface.ROTATION_270:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        break;
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    private void loadFloorplanImage(String correctImagePath) {
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // The image is adjusted for the current orientation and screen size. The result goes
        // straight to the panel; floorplanBitmap is not updated here.
        Bitmap bitmap = ImageHelper.fixImageOrientation(correctImagePath, getScreenOrientation(), screenWidth, screenHeight);

        canvasPanel.setImage(bitmap);
    }

    private int getScreenOrientation() {
        // Only portrait and landscape pass through; any other value is reported as undefined.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            return Configuration.ORIENTATION_PORTRAIT;
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            return Configuration.ORIENTATION_LANDSCAPE;
        else
            return Configuration.ORIENTATION_UNDEFINED;
    }

    private void saveFloorplanPath(String correctImagePath) {
        try {
            if (partition != null) {
                // The previous image file is deleted before the new path replaces it.
                if (partition.getFloorplan() != null && !partition.getFloorplan().isEmpty())
                    ImageHelper.deleteFile(partition.getFloorplan());
                partition.setFloorplan(correctImagePath);
                if (pickImageDialog != null) {
                    pickImageDialog.dismiss();
                    pickImageDialog = null;
                }
                // The new path is written to the database immediately rather than waiting for
                // onPause.
                DatabaseHelper.getInstance().getPartitionDao().update(partition);
            }
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    public void extractImagePath(Intent imageReturnedIntent, int requestCode, ImageHelper.FileSavedListener fileSavedListener) throws IOException, SQLException {

        if (requestCode == 1) {
            Uri selectedImageUri = imageReturnedIntent.getData();
            String[] filePath = {MediaStore.Images.Media.DATA};
            // Looks up the picked image's file path from the DATA column; the cursor is closed in
            // finally even if reading fails.
            Cursor c = getContentResolver().query(selectedImageUri, filePath, null, null, null);
            String imagePath;
            try {
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                imagePath = c.getString(columnIndex);
            } finally {
                c.close();
            }
            // Copies or downloads the image; the listener is called when the local file is ready.
            ImageHelper.copyOrDownload(imagePath, fileSavedListener);
        } else {
            // For the camera, the photo is already at the path of the URI handed out in
            // captureImage.
            fileSavedListener.onFileSaved(imageCaptureUri.getPath());
        }
    }

    private FloorplanZone findZoneAtTouch() {
        FloorplanZone result = null;
        // Hit radius of 35 units around each marker in touch coordinates.
        int deviation = 35;
        try {
            List<FloorplanZone> lstFloorplanZone = DatabaseHelper.getInstance().getFloorplanZoneDao().findByPartition(partition);

            for (FloorplanZone floorplanZone : lstFloorplanZone) {
                // Each stored position is rescaled from its placement scale to the current scale.
                // For example, (200, 100) stored at scale 2 and viewed at scale 1 becomes (100,
                // 50); a touch at (120, 50) is 20 away, under 35, so it hits. The first match in
                // query order wins.
                if (Math.sqrt(
                        Math.pow(touchPoint.x - ((floorplanZone.getPosX() / floorplanZone.getScale()) *
                                canvasPanel.getScale()), 2) +
                                Math.pow(touchPoint.y - ((floorplanZone.getPosY() / floorplanZone.getScale()) * canvasPanel.getScale()), 2))
                        < deviation) {
                    result = floorplanZone;
                    break;
                }
            }
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void refreshContent() throws SQLException {

        Log.d("FloorPlanActivity", "updateUI() called: " + CommandControl.getInstance().isConnected());
        // Only runs while connected; in every case the waiting dialog is dismissed at the end.
        if (CommandControl.getInstance().isConnected()) {

            // Registers the receiver only if none exists yet.
            if (zoneSelectReceiver == null) {
                zoneSelectReceiver = new FloorPlanActivity.ZoneSelectReceiver();
                IntentFilter intentFilter = new IntentFilter("br.com.brisaro.am2.SELECT_ZONES");
                registerReceiver(zoneSelectReceiver, intentFilter);
            }

            // Leaves the screen when the partition is inactive or the user's profile has no access
            // to it.
            checkAccessOrExit();
            // The partition is fetched again by code so that zone statuses and the zone list are
            // current.
            partition = CommandControl.getInstance().getCurrentStation().findPartition(partition.getCode());
            zoneIds = getZoneIds();

            //Update Zone Sprites
            refreshZoneSprites(zoneIds);
            loadZones();
            if (zoneAdapter != null) {

                final ArrayList<Zone> previousList = zoneAdapter.getZones();
                zoneAdapter.setZones(zones);
                // The previous selection is kept unless the number of zones changed.
                if (previousList.size() != zones.size())
                    zoneAdapter.clearSelection();
            }

        }
        dismissWaitingDialog();
    }

    private void refreshZoneSprites(final List<Integer> zoneIdList) throws SQLException {
        // One pass over the stored markers: markers whose zone still exists are recoloured from
        // its status, and the rest are deleted from the database and removed from the panel.
        Callable<Object> callable = new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                List<FloorplanZone> lstFloorplanZone = DatabaseHelper.getInstance().getFloorplanZoneDao().findByPartition(partition);
                for (FloorplanZone floorplanZone : lstFloorplanZone) {
                    if (zoneIdList.contains(floorplanZone.getZone().getID())) {
                        Zone zone = partition.findZone(floorplanZone.getZone().getID());
                        canvasPanel.setZoneColor(floorplanZone.getId(), getSpriteColor(zone));
                    } else {
                        DatabaseHelper.getInstance().getFloorplanZoneDao().delete(floorplanZone);
                        canvasPanel.removeZone(floorplanZone.getId());
                    }
                }
                return null;
            }
        };
        // All of the deletes and recolouring run inside a single callBatchTasks call.
        DatabaseHelper.getInstance().getAlarmStationDao().callBatchTasks(callable);
    }

    private List<Integer> getZoneIds() {
        List<Integer> ids = new ArrayList<>();
        for (Zone zone : partition.getZones()) {
            ids.add(zone.getID());
        }
        return ids;
    }

    private void checkAccessOrExit() {
        try {
            AlarmStation station = CommandControl.getInstance().getCurrentStation();
            // Failures here, such as a missing station or profile, are logged and the activity
            // stays open.
            if (!partition.isActive() || !station.getUserProfile().hasAccess(partition)) {
                this.onBackPressed();
                finish();
            }
        } catch (Throwable t) {
            Log.e("GeneralError", t.getMessage(), t);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On a finger down over a partition that has an image, longPressRunnable is posted 1500 ms
        // ahead; an activity-level ACTION_UP or onStop removes it.
        if (partition != null
                && (event.getAction() == MotionEvent.ACTION_DOWN)
                && partition.getFloorplan() != null) {
            handler.postDelayed(longPressRunnable, 1500);
        }
        // Every touch event updates touchPoint, converted to image coordinates; returning false
        // leaves the event unconsumed.
        touchPoint = canvasPanel.toImageCoordinates(new Point((int) event.getX(), (int) event.getY()));

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An ACTION_UP that reaches the activity cancels every pending handler callback, including
        // the long-press one.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.removeCallbacksAndMessages(null);
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCanvasChanged() {
        // Each time the panel reports a change, the current bitmap is applied again.
        if (partition != null)
            setImageToCanvas();
    }

    private class ZoneSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras default to 0; addZoneToFloorplan then adds nothing unless a zone has
            // ID 0.
            int id = intent.getIntExtra("SELECTED_ZONE_ID", 0);
            double x = intent.getDoubleExtra("SELECTED_ZONE_X", 0);
            double y = intent.getDoubleExtra("SELECTED_ZONE_Y", 0);
            addZoneToFloorplan(id, x, y);
        }
    }

    private void resetPartitionFloorplan() throws SQLException {
        // Database rows go first; if that delete throws, the panel markers are left as they were.
        DatabaseHelper.getInstance().getFloorplanZoneDao().deleteByPartition(partition);
        canvasPanel.clearZones();
    }
}
