/*
 * Shows one alarm partition's floor plan image on a Panel view and lets the user place and delete
 * zone markers on it, each colored by its zone's status. onStart reads the cloud and partition
 * codes from the intent extras and loads both from the database, onResume decodes the stored image
 * file and redraws the markers, and onActiveCloudLoaded reloads the partition and its zones when
 * new data is reported. Panel touches are converted to image coordinates and kept in touchPoint,
 * which the long-click handler later reads to either offer deleting a nearby marker or choose a
 * zone to place there. A new image comes from the camera (request code 0) or the gallery (request
 * code 1), is saved as the partition's floor plan, and replaces all existing markers. The static
 * flags downloadingImage and returnedFromBackground are shared by every instance in the process
 * and gate the reconnect prompt in showTryConnectAgain.
 */
package br.com.brisaro.am2.cloud.mvp.floorplan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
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
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.activity.FloorPlanActivity;
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudFloorPlanZone;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.mvp.ActiveCloudActivity;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudActivity2;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPollingPresenter;
import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ListListener;
import br.com.brisaro.am2.cloud.utils.InactivityTimer;
import br.com.brisaro.am2.dialog.DeleteConfirmDialog;
import br.com.brisaro.am2.dialog.ImagePickerDialog;
import br.com.brisaro.am2.utils.CanvasChangedListener;
import br.com.brisaro.am2.utils.GenericFileProvider;
import br.com.brisaro.am2.utils.ImageHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.Panel;
import br.com.brisaro.am2.utils.PreferencesManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the panel's touch listener and canvas-changed listener, and as the floor-plan view for
 * the FloorPlanPresenter created in onPresenterReady.
 */
public class ActiveCloudFloorPlan extends ActiveCloudActivity2 implements View.OnTouchListener, FloorPlanContract.FloorPlanCloudView, CanvasChangedListener {
    @BindView(R.id.image_canvas)
    Panel panel;
    @BindView(R.id.zone_item_root_legend_layout)
    LinearLayout legend;
    @BindView(R.id.main_relative_layout)
    RelativeLayout mainContainer;
    /**
     * Built from the runtime class, so a subclass logs under its own name.
     */
    protected final String logTag = this.getClass().getCanonicalName();
    /**
     * Zones of the loaded cloud whose area matches the partition code; loadZonesForPartition
     * refills this list in place, and it is the choice offered when placing a marker.
     */
    private ArrayList<ActiveCloudZone> zones = new ArrayList<>();
    private ActiveCloudPartition partition;
    private ActiveCloud activeCloud;
    private ZoneAdapter zoneAdapter;
    private Toolbar toolbar;
    private Bitmap floorPlanBitmap = null;
    /**
     * Last panel touch in image coordinates, set on every touch event; it stays null until the
     * first touch, and the long-click handler and the zone-selection callback read it later.
     */
    private Point touchPoint = null;
    private int partition_code;
    /**
     * Starts true, but onCreate calls toggleLegend once, so the legend begins hidden.
     */
    private boolean legendVisible = true;
    private DeleteConfirmDialog dialog;
    /**
     * Set by the inactivity listener and consumed once in onConnected to show the reconnect
     * prompt.
     */
    private static boolean returnedFromBackground;
    /**
     * Markers of the current partition, rebuilt from the partition in addSpritesToCanvas; null
     * until that first runs, so every reader checks for null.
     */
    private List<ActiveCloudFloorPlanZone> floorPlanZones;
    /**
     * Uri handed to the camera app in openImageCapture and read back in loadImageFromIntent for
     * request code 0; being static, it outlives this instance within the process.
     */
    private static Uri imageCaptureUri;
    /**
     * The launching intent's extras, passed back unchanged to ActiveCloudActivity in
     * onBackPressed.
     */
    private Bundle extras;
    /**
     * True while a picked image is being copied and saved; while set, the picker dialog and the
     * reconnect prompt are both suppressed.
     */
    private static boolean downloadingImage;
    /**
     * Non-null while a picker dialog is in use; showSelectFloorPlanDialog shows nothing while it
     * is set, so paths that want the picker again reset it to null first.
     */
    private ImagePickerDialog pickImageDialog;
    private ZoneDialog roomsDialog;
    /**
     * Carried across recreation through the saved state; while true, the picker dialog is not
     * shown.
     */
    private boolean selectImageAppVisible = false;
    /**
     * Set at the start of every image result and consumed by the next showTryConnectAgain call.
     */
    private boolean backFromGetNewImage = false;

    /**
     * Restores the picker flags before the presenter is set up, binds the views, and installs the
     * long-click handler; the presenter is told to auto-connect only when the activity is being
     * recreated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // downloadingImage is static, so restoring it here also overwrites the shared value.
        if (savedInstanceState != null) {
            selectImageAppVisible = savedInstanceState.getBoolean("selectImageAppIsVisible");
            downloadingImage = savedInstanceState.getBoolean("isDownloadingImage");
        }

        initPresenter();

        setContentView(R.layout.activity_active_cloud_floor_plan);

        ButterKnife.bind(this);

        toolbar = ((Toolbar) findViewById(R.id.toolbar));
        toolbar.setTitle(R.string.title_activity_floor_plan);

        if (savedInstanceState != null) {
            ((FloorPlanPresenter) presenter).setAutoConnect(true);
        }

        // Touches update touchPoint; canvas changes re-apply the floor plan bitmap through
        // refreshFloorPlanImage.
        panel.setOnTouchListener(this);
        panel.setCanvasChangedListener(this);

        extras = getIntent().getExtras();

        // A long press first looks for an existing marker near the last touch and offers to delete
        // it; failing that, a press inside the image either reports an empty zone list or opens
        // the zone picker at that point.
        mainContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Relies on touchPoint having been set by onTouch before the long click fires.
                ActiveCloudFloorPlanZone zone = findZoneAtTouch();
                if (zone != null)
                    showDeleteZoneDialog(zone.getZone().getName(), zone.getId());
                else if (isTouchInsideImage()) {
                    // With no zones to choose from, an error dialog is shown instead of an empty
                    // picker.
                    if (zones.isEmpty()) {
                        CustomErrorDialog emptyZoneListDialog = CustomErrorDialog.create(getSupportFragmentManager()
                                , getString(R.string.empty_zone_list));

                        try {
                            emptyZoneListDialog.showDialog(getSupportFragmentManager());
                        } catch (Exception e) {
                            Log.e("-JFL-", e.getMessage());
                        }
                    } else
                        showRoomsDialog(touchPoint.x, touchPoint.y);
                }
                // Returning false leaves the long click unconsumed.
                return false;

            }
        });

        // legendVisible starts true, so this call hides the legend.
        toggleLegend();

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Log.d(logTag, "onCreate: Show try = true");

        // Clears any pending reconnect flag left by an earlier instance, since the field is
        // static.
        returnedFromBackground = false;
    }

    /**
     * Registers a listener with the cloud activity tracker; when it fires, the flag it sets makes
     * the next onConnected show the reconnect prompt.
     */
    @Override
    public void checkForegroundReconnect() {
        JCAMApplication.getCloudActivityTracker().setListener(newForegroundListener(logTag));
    }

    /**
     * Built in a static method so the anonymous listener captures only the log tag and no activity
     * instance; it only writes the static flag.
     */
    private static InactivityTimer.InactivityListener newForegroundListener(final String logTag) {
        return new InactivityTimer.InactivityListener() {
            @Override
            public void onExpired() {
                Log.d(logTag, "onCreate: appComesForegroundFromBackground");
                returnedFromBackground = true;
            }
        };
    }

    @Override
    protected void onPause() {
        // Polling is stopped before the superclass pause runs.
        if (presenter != null)
            ((ActiveCloudPollingPresenter) presenter).stopPolling();

        super.onPause();
    }

    /**
     * Bounds check in image coordinates with inclusive edges: for an 800-pixel-wide image, x = 800
     * counts as inside and x = 801 does not. Any exception, such as a null touchPoint or image,
     * sends the user back and returns false.
     */
    public boolean isTouchInsideImage() {
        try {
            return !(touchPoint.x < 0 || touchPoint.y < 0 || touchPoint.x > panel.getImage().getWidth() || touchPoint.y > panel.getImage().getHeight());
        } catch (Exception ex) {
            this.onBackPressed();
            return false;
        }
    }

    /**
     * Dismisses only when the dialog is attached to a fragment manager; failures are only printed.
     */
    public void dismissRoomsDialog() {
        try {
            if (roomsDialog != null && roomsDialog.isAdded()) {
                roomsDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The rooms dialog is closed before saving; only the two flags below are carried over to
        // onCreate.
        dismissRoomsDialog();
        outState.putBoolean("selectImageAppIsVisible", selectImageAppVisible);
        outState.putBoolean("isDownloadingImage", downloadingImage);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Binds the service, then loads the cloud and partition named by the intent extras, records
     * this partition as the last floor plan viewed, and leaves when the partition no longer
     * exists.
     */
    @Override
    protected void onStart() {
        super.onStart();

        presenter.bindCloudiaService();

        try {
            partition_code = getIntent().getExtras().getInt("active_cloud_partition_code");
            int activecloudId = getIntent().getExtras().getInt("active_cloud_code");
            activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(activecloudId);

            Log.d(logTag, "onStart() called [mPartitionId]" + partition_code + " activecloudId: " + activecloudId);

            partition = DatabaseHelper.getInstance().getActiveCloudPartitionDao().findByCloudAndCode(activeCloud.getCode(), partition_code);
            // Recorded before the existence check; onBackPressed resets the value to -1 when
            // leaving.
            PreferencesManager.setLastFloorPlan(JCAMApplication.getContext(), partition_code);

            if (partition == null) {
                onBackPressed();
                return;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Opens the picker only when the partition has no image and none of the guards in
        // showSelectFloorPlanDialog blocks it.
        showSelectFloorPlanDialog(true);


        if (toolbar != null && partition != null) {
            toolbar.setTitle(partition.getName());
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        } else if (toolbar != null) {
            toolbar.setTitle(R.string.title_activity_floor_plan);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        }
    }

    /**
     * Decodes the saved image file on every resume and, when decoding succeeds, reloads zones and
     * redraws markers; a partition with no image path gets the picker instead.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (partition != null) {
            Log.d(logTag, "onResume() called (mPartition != null)");
            if (partition.getFloorplan() != null) {
                Log.d(logTag, "onResume() called (getFloorplan() != null)");
                // Only stored here; refreshFloorPlanImage puts this bitmap on the panel when the
                // canvas reports a change.
                floorPlanBitmap = BitmapFactory.decodeFile(partition.getFloorplan());
                if (floorPlanBitmap != null) {
                    Log.d(logTag, "onResume() called (image() != null)");
                    loadZonesForPartition();
                    addSpritesToCanvas();
                } else
                    Log.d(logTag, "onResume() called (image() == null)");
            } else {
                Log.d(logTag, "onResume() called (getFloorplan() == null)");
                showSelectFloorPlanDialog(true);
            }
        }

        boolean isServiceRunning = (presenter != null && presenter.getCloudiaService() != null);
        Log.d(logTag, "onResume() called [isServiceRunning]" + isServiceRunning);
    }

    /**
     * A service that is not connected sends the user to the places list; otherwise the service is
     * told which screen and partition are shown, and a pending background-return flag triggers one
     * reconnect prompt.
     */
    @Override
    public void onConnected() {
        super.onConnected();
        if (!presenter.getCloudiaService().isConnected()) {
            goToMyPlaces();
            return;
        }

        cloudiaBound = true;

        ((ListListener) presenter).onListLoaded("", null);

        // Tells the service which screen and partition are in front.
        if (presenter.getCloudiaService() != null) {
            presenter.getCloudiaService().setCurrentScreen("floor_plan_activity");
            presenter.getCloudiaService().setCurrentPartition(this.partition_code);
        }

        // The flag is cleared right after use, so the prompt appears once per return from
        // background.
        if (returnedFromBackground) {
            showTryConnectAgain(null);
            returnedFromBackground = false;
        }
    }

    /**
     * Creates the presenter and stores it in fragmentHelper under getPresenterTag's key.
     */
    @Override
    protected void onPresenterReady(CloudListener listener) {
        presenter = new FloorPlanPresenter((ActiveCloudListener) listener);
        fragmentHelper.savePresenter(getPresenterTag(), presenter);
    }

    @Override
    protected String getPresenterTag() {
        return FloorPlanContract.FloorPlanView.class.getCanonicalName();
    }

    /**
     * A null argument reloads the cloud from the database by the intent's cloud code; the
     * partition is then re-read using its own current code, so onStart must have loaded it first.
     * Zones are reloaded, the adapter updated, and markers redrawn.
     */
    @Override
    public void onActiveCloudLoaded(ActiveCloud activeCloud) {
        try {
            if (activeCloud != null)
                this.activeCloud = activeCloud;
            else
                this.activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(getIntent().getExtras().getInt("active_cloud_code"));

            getIntent().getExtras().getInt("active_cloud_partition_code");

            // Uses the partition already held, so its code stays the same across reloads.
            partition = DatabaseHelper.getInstance().getActiveCloudPartitionDao().findByCloudAndCode(this.activeCloud.getCode(), partition.getCode().getValue());

            if (partition == null) {
                onBackPressed();
                return;
            }

            Log.d(logTag, "updateUI: " + partition.getName() + " " + partition.getId());

            loadZonesForPartition();
            if (zoneAdapter != null) {
                ArrayList<ActiveCloudZone> oldZones = zoneAdapter.getZones();
                zoneAdapter.setZones(zones);

                // Selection is cleared only when the zone count changed, for example from 5 zones
                // to 6.
                if (oldZones.size() != zones.size())
                    zoneAdapter.clearSelection();
            }
            addSpritesToCanvas();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status changes are ignored here; marker colors are recomputed whenever addSpritesToCanvas
     * runs.
     */
    @Override
    public void onStatusChanged(int status) {

    }

    /**
     * Flips the legend; when shown, any touch on the legend hides it again, and the touch is not
     * consumed.
     */
    private void toggleLegend() {
        if (legendVisible) {
            legend.setVisibility(View.GONE);
            legendVisible = false;
        } else {
            legend.setVisibility(View.VISIBLE);
            legend.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
            legendVisible = true;
            legend.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    legend.setVisibility(View.GONE);
                    legendVisible = false;
                    return false;
                }
            });
        }
    }

    /**
     * Re-applies status colors to markers already on the panel by marker id; nothing happens when
     * the list is null or empty.
     */
    private void addZoneSprites() {
        if (floorPlanZones != null && !floorPlanZones.isEmpty())
            for (ActiveCloudFloorPlanZone zone : floorPlanZones)
                panel.setZoneColor(zone.getId(), getSpriteColor(zone.getZone()));
    }

    /**
     * Shows the image picker unless the partition already has an image, a picker is in use, the
     * image app is open, a picker fragment already exists, or an image is downloading.
     * exitIfDiscarding is passed to the dialog.
     */
    public void showSelectFloorPlanDialog(boolean exitIfDiscarding) {
        try {
            if (partition.getFloorplan() != null || pickImageDialog != null || selectImageAppVisible)
                return;

            Log.d(logTag, "selectFloorPlan: isDownloadingImage :> " + downloadingImage);

            // Checks the same platform fragment manager the dialog is shown on, so a picker
            // surviving recreation is not duplicated while pickImageDialog is null again.
            if (getFragmentManager().findFragmentByTag("pickImage") != null || downloadingImage)
                return;

            pickImageDialog = ImagePickerDialog.newInstance("ActiveCloudFloorPlanActivity", exitIfDiscarding);
            pickImageDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            pickImageDialog.setCancelable(true);
            pickImageDialog.show(getFragmentManager(), "pickImage");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("-JFL-", "(onActivityResult) [ActiveCloudFloorPlan] onGetNewImage");
        // 0: camera capture, 1: gallery pick
        switch (requestCode) {
            case 0:
            case 1:
                try {
                    handleNewImageResult(resultCode, requestCode, data);
                } catch (Exception e) {
                    // On failure, every flag is reset and the orientation unlocked;
                    // pickImageDialog is nulled before showSelectFloorPlanDialog, which would
                    // otherwise return early.
                    Log.e("GeneralError", e.getMessage(), e);
                    onFinished();
                    downloadingImage = false;
                    lockOrientation(false);
                    setSelectImageAppVisible(false);
                    pickImageDialog = null;
                    showSelectFloorPlanDialog(true);
                }
                break;
        }
    }

    public void setSelectImageAppVisible(boolean selectImageAppVisible) {
        this.selectImageAppVisible = selectImageAppVisible;
    }

    /**
     * This flag is set before anything else so that the next showTryConnectAgain call is skipped
     * once, even if the picker was cancelled.
     */
    private void handleNewImageResult(int resultCode, int requestCode, Intent data) throws IOException, SQLException {
        backFromGetNewImage = true;
        Log.e("-JFL-", "(onGetNewImage) [ActiveCloudFloorPlan] Result Code == OK ? " + (resultCode == Activity.RESULT_OK));
        // On success the screen shows a loading message, and the orientation stays locked until
        // the save callback finishes.
        if (resultCode == Activity.RESULT_OK) {
            showLoading(getString(R.string.retrieving_image));
            downloadingImage = true;
            lockOrientation(true);
            // The callback saves the new path first (deleting the old file and dismissing the
            // picker), then shows the image, deletes all markers of the partition, and recolors
            // whatever is left in the marker list.
            loadImageFromIntent(data, requestCode, new ImageHelper.FileSavedListener() {
                @Override
                public void onFileSaved(String filePath) throws SQLException {
                    Log.d(ActiveCloudFloorPlan.class.getSimpleName(), "imageIsReady() called with: path = [" + filePath + "]");
                    filePath = GenericFileProvider.replaceExternalPath(filePath);

                    try {
                        saveFloorPlanPath(filePath);
                        showImageOnPanel(filePath);
                        clearPartitionZones();
                        addZoneSprites();
                    } catch (Exception th) {
                        Log.e(logTag, th.getMessage(), th);
                        onFinished();
                        downloadingImage = false;
                        lockOrientation(false);
                    }

                    // Runs after both the success and the failure path, since the catch above does
                    // not return; it reloads data and clears the loading state.
                    onActiveCloudLoaded(activeCloud);
                    onFinished();
                    downloadingImage = false;
                    lockOrientation(false);
                }
            });
        } else {
            // A cancelled pick reopens the picker, which is why pickImageDialog is cleared first.
            pickImageDialog = null;
            showSelectFloorPlanDialog(true);
        }

        setSelectImageAppVisible(false);
    }

    /**
     * From API 18 the current orientation is locked directly; older versions map the display
     * rotation to a fixed orientation, for example ROTATION_90 to LANDSCAPE. Unlocking always
     * restores the unspecified orientation.
     */
    protected void lockOrientation(boolean lock) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            setRequestedOrientation(lock ? ActivityInfo.SCREEN_ORIENTATION_LOCKED : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        else if (lock) {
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

        } else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Load the image when a new picture from the gallery or a image captured is selected
     *
     * @param data
     * @param requestCode 1 for the gallery, 0 for the camera
     * @throws IOException
     * @throws SQLException
     */
    public void loadImageFromIntent(Intent data, int requestCode, ImageHelper.FileSavedListener listener) throws IOException, SQLException {
        // Result from gallery.
        if (requestCode == 1) {
            // Resolves the picked content Uri to a file path through its DATA column, reading the
            // first row.
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);

            String path = "";
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    path = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }
            }
            // copyOrDownload calls the listener with the saved file's path.
            ImageHelper.copyOrDownload(path, listener);
        }
        // Result from camera.
        else {
            // The camera wrote straight to imageCaptureUri, so its path goes to the listener
            // without copying.
            listener.onFileSaved(imageCaptureUri.getPath());
        }
    }

    /**
     * The bitmap is fitted to the current orientation and the display's width and height, and
     * replaces floorPlanBitmap, so later refreshes reuse it.
     */
    private void showImageOnPanel(String imagePath) {
        Log.e("-JFL-", "(setNewImageToPanel)[ActiveCloudFloorPlan] Image Path: " + imagePath);
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();

        floorPlanBitmap = ImageHelper.fixImageOrientation(imagePath, getScreenOrientation(), width, height);
        panel.setImage(floorPlanBitmap);
    }

    /**
     * Deletes the previous image file when a non-empty path was stored, saves the new path,
     * dismisses the picker, writes the partition row and re-reads it, then notifies the presenter.
     * Nothing happens when no partition is loaded.
     */
    private void saveFloorPlanPath(String filePath) {
        Log.e("-JFL-", "(saveImage) [ActiveCloudFloorPlan]");

        try {
            if (partition != null) {
                if (partition.getFloorplan() != null && !partition.getFloorplan().isEmpty())
                    ImageHelper.deleteFile(partition.getFloorplan());

                partition.setFloorplan(filePath);
                if (pickImageDialog != null) {
                    pickImageDialog.dismiss();
                    pickImageDialog = null;
                }

                DatabaseHelper.getInstance().getActiveCloudPartitionDao().update(partition);
                DatabaseHelper.getInstance().getActiveCloudPartitionDao().refresh(partition);
                ((FloorPlanPresenter) presenter).onDoneClicked();
            }
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    /**
     * Deletes all marker rows of the partition and clears the panel; floorPlanZones itself is left
     * unchanged.
     */
    private void clearPartitionZones() throws SQLException {
        DatabaseHelper.getInstance().getActiveCloudFloorPlanZoneDao().deleteByPartitionId(partition.getId());
        panel.clearZones();
        ((FloorPlanPresenter) presenter).onDoneClicked();
    }

    /**
     * Orientations other than portrait and landscape map to undefined.
     */
    private int getScreenOrientation() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return Configuration.ORIENTATION_PORTRAIT;
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return Configuration.ORIENTATION_LANDSCAPE;
        }

        return Configuration.ORIENTATION_UNDEFINED;
    }

    /**
     * The presenter is notified before the gallery opens; request code 1 routes the result to the
     * gallery branch of loadImageFromIntent.
     */
    public void openMediaGallery() {

        Log.e("-JFL-", "(mediaGalleryMenuOptionTreatment) [ActiveCloudFloorPlan]");


        ((FloorPlanPresenter) presenter).onImagePickClicked();

        Intent intentFlipPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentFlipPicker.setType("image/*");

        startActivityForResult(intentFlipPicker, 1);
    }

    /**
     * If no image file can be created, nothing happens and the presenter is not notified.
     */
    public void openImageCapture() {
        Log.e("-JFL-", "(imageCaptureMenuOptionTreatment) [ActiveCloudFloorPlan]");
        File imageFile = ImageHelper.createImageFile();
        if (imageFile == null)
            return;

        ((FloorPlanPresenter) presenter).onImagePickClicked();

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Log.d(FloorPlanActivity.class.getSimpleName(), "imageCaptureMenuOptionTreatment() called::" + JCAMApplication.getContext().getApplicationContext().getPackageName());
        // FileProvider only resolves a file when this authority matches a provider declared by the
        // app.
        imageCaptureUri = FileProvider.getUriForFile(JCAMApplication.getContext(), "br.com.brisaro.am2.utils.GenericFileProvider", imageFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageCaptureUri);
        // Grants the camera app permission to read and write the target Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, 0);
    }

    /**
     * Re-applies the cached bitmap when the image file still exists; a missing file clears the
     * path on the in-memory partition only, without writing to the database.
     */
    private void refreshFloorPlanImage() {
        if (partition.getFloorplan() != null) {
            if (new File(partition.getFloorplan()).exists())
                panel.setImage(floorPlanBitmap);
            else
                partition.setFloorplan(null);
        }
    }

    @Override
    public void onCanvasChanged() {
        if (partition != null)
            refreshFloorPlanImage();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Converts view coordinates to image coordinates; returning false leaves the event
        // unconsumed.
        touchPoint = panel.toImageCoordinates(new Point((int) event.getX(), (int) event.getY()));
        return false;
    }

    /**
     * Refills the existing list in place with the cloud's zones for this partition's code; an
     * exception is only printed, leaving whatever was added before it.
     */
    private void loadZonesForPartition() {
        if (zones == null)
            zones = new ArrayList<>();

        zones.clear();
        try {
            for (ActiveCloudZone zone : activeCloud.getZonesByArea(partition.getCode())) {
                zones.add(zone);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Set Icons on panel based on the objects that have been positioned
    private void addSpritesToCanvas() {
        Log.i("-JFL-", "(setSpritesToCanvas) [ActiveCloudFloorPlan]");
        panel.clearZones();
        floorPlanZones = new ArrayList<>(partition.getFloorPlanZones());

        if (!floorPlanZones.isEmpty()) {
            Log.i("-JFL-", "FloorPlanZones size: " + floorPlanZones.size());
            for (ActiveCloudFloorPlanZone zn : floorPlanZones) {
                addSpriteToPanel(zn);
            }
        }
    }

    /**
     * The label is the zone code's label trimmed, lower-cased, with "zona " and "zone " removed: "
     * Zona 12 " becomes "12". Position and scale are the values stored when the marker was placed.
     */
    private void addSpriteToPanel(ActiveCloudFloorPlanZone zn) {
        Log.i("-JFL-", "(addSpriteToPanel) [ActiveCloudFloorPlan]");
        Panel.ZoneColor color = getSpriteColor(zn.getZone());
        panel.addZone(zn.getId()
                , zn.getZone().getCode().getLabel().trim().toLowerCase().replace("zona ", "").replace("zone ", "")
                , zn.getPosX()
                , zn.getPosY()
                , zn.getScale(), color);
    }

    /**
     * Five fault statuses map to yellow, closed to green, open to blue, inhibited to gray, fire to
     * red; disabled and any other status map to black.
     */
    private Panel.ZoneColor getSpriteColor(ActiveCloudZone zone) {
        Log.i("-JFL-", "(getSpriteColor) [ActiveCloudFloorPlan]");
        Panel.ZoneColor result;
        switch (zone.getStatus()) {
            case ZONE_ZONE_IN_SHORT:
            case ZONE_LOW_BATTERY:
            case ZONE_OPENED_TAMPER:
            case ZONE_OPENNED_TAMPER:
            case ZONE_NO_SENSOR_COMMUNICATION:
                result = Panel.ZoneColor.YELLOW;
                break;
            case ZONE_CLOSED_ZONE:
                result = Panel.ZoneColor.GREEN;
                break;
            case ZONE_OPENED_ZONE:
                result = Panel.ZoneColor.BLUE;
                break;
            case ZONE_DISABLED:
                result = Panel.ZoneColor.BLACK;
                break;
            case ZONE_INHIBIT:
                result = Panel.ZoneColor.GRAY;
                break;
            case ZONE_ON_FIRE:
                result = Panel.ZoneColor.RED;
                break;
            default:
                result = Panel.ZoneColor.BLACK;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_floorplan, menu);
        return true;
    }

    /**
     * Every action except the legend toggle hides the legend first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_legend:
                toggleLegend();
                return true;
            case R.id.menu_remove:
                if (legendVisible) {
                    legend.setVisibility(View.GONE);
                    legendVisible = false;
                }
                showDeleteImageDialog();
                return true;

            case R.id.edit_floor_plan:
                if (legendVisible) {
                    legend.setVisibility(View.GONE);
                    legendVisible = false;
                }
                showReplaceImageDialog();
                return true;

            case android.R.id.home:
                if (legendVisible) {
                    legend.setVisibility(View.GONE);
                    legendVisible = false;
                }

                onBackPressed();
                // Back navigation runs first; the superclass result is returned afterwards.
                return super.onOptionsItemSelected(item);

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation with the action key "editing_floor_plan" and an empty fragment tag.
     */
    private void showReplaceImageDialog() {
        Resources res = getResources();
        String mainMessage = res.getString(R.string.replace_image_confirmation);
        String deleteMessage = res.getString(R.string.editing_image);
        String confirmString = res.getString(R.string.dialog_ok);
        try {
            dialog = DeleteConfirmDialog.newInstance("ActiveCloudFloorPlanActivity", "editing_floor_plan", deleteMessage, mainMessage, confirmString);
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            dialog.setCancelable(true);
            dialog.show(getSupportFragmentManager(), "");
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Asks for confirmation with the action key "deleting_floor_plan" and an empty fragment tag.
     */
    private void showDeleteImageDialog() {
        Log.v("-JFL-", "On DeleteImage Selected... OK");
        Log.v("-JFL-", "On DeleteImage Selected... ShowingDialog");

        Resources res = getResources();
        String mainMessage = res.getString(R.string.removing_image_confirmation);
        String deleteMessage = res.getString(R.string.removing_image);
        String confirmString = res.getString(R.string.dialog_delete);
        try {
            dialog = DeleteConfirmDialog.newInstance("ActiveCloudFloorPlanActivity", "deleting_floor_plan", deleteMessage, mainMessage, confirmString);
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            dialog.setCancelable(true);
            dialog.show(getSupportFragmentManager(), "");
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Removes the floor plan and then leaves; removeFloorPlan already catches its own
     * SQLException.
     */
    public void removeImageAndExit() throws SQLException {
        try {
            removeFloorPlan();
            onBackPressed();
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    /**
     * Order: clear the panel, delete the file, delete all markers, clear the stored path, write
     * and re-read the partition row, notify the presenter.
     */
    public void removeFloorPlan() throws SQLException {
        try {
            panel.clearImage();
            ImageHelper.deleteFile(partition.getFloorplan());
            clearPartitionZones();
            partition.setFloorplan(null);
            DatabaseHelper.getInstance().getActiveCloudPartitionDao().update(partition);
            DatabaseHelper.getInstance().getActiveCloudPartitionDao().refresh(partition);
            ((FloorPlanPresenter) presenter).onDoneClicked();
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    /**
     * Resets the last floor plan to -1 and starts ActiveCloudActivity with the admin flag and the
     * original extras, then finishes; activeCloud and extras must already be set.
     */
    @Override
    public void onBackPressed() {
        PreferencesManager.setLastFloorPlan(JCAMApplication.getContext(), -1);
        Intent intent = new Intent(this, ActiveCloudActivity.class);
        intent.putExtra("active_cloud_is_master", activeCloud.isAdminUser());
        intent.putExtras(extras);
        startActivity(intent);
        super.onBackPressed();
        finish();
    }

    /**
     * Each marker's stored position is divided by its stored scale and multiplied by the panel's
     * current scale, then compared with the touch within a 35-unit radius. Example: posX 200,
     * scale 2, panel scale 1 gives 100, so a touch at x 110 on the same y is 10 away and hits. The
     * first match in list order wins.
     */
    private ActiveCloudFloorPlanZone findZoneAtTouch() {
        if (floorPlanZones != null) {
            for (ActiveCloudFloorPlanZone zone : floorPlanZones) {
                if (Math.sqrt(Math.pow(touchPoint.x - ((zone.getPosX() / zone.getScale()) * panel.getScale()), 2) + Math.pow(touchPoint.y - ((zone.getPosY() / zone.getScale()) * panel.getScale()), 2)) < 35)
                    return zone;
            }
        }
        return null;
    }

    /**
     * zoneId is the marker's id, passed to the dialog with the action key "deleting_zone"; the
     * zone name is quoted in the question.
     */
    public void showDeleteZoneDialog(String name, int zoneId) {
        try {
            Resources res = getResources();
            String mainMessage = res.getString(R.string.deleting_zone_confirmation) + " \"" + name + "\"?";
            String deleteMessage = res.getString(R.string.deleting_zone);
            String confirmString = res.getString(R.string.dialog_delete);
            dialog = DeleteConfirmDialog.newInstance("ActiveCloudFloorPlanActivity", "deleting_zone", zoneId, deleteMessage, mainMessage, confirmString);
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            dialog.setCancelable(true);
            dialog.show(getSupportFragmentManager(), "");
        } catch (Exception error) {
            Log.e("GeneralError", error.getMessage(), error);
        }
    }

    /**
     * Builds a fresh adapter with no selection each time and keeps it in zoneAdapter, so
     * onActiveCloudLoaded can update it later. The selection callback reads touchPoint when a zone
     * is picked.
     */
    public void showRoomsDialog(double xPos, double yPos) {
        try {
            zoneAdapter = new ZoneAdapter(this, R.layout.zone_result, zones, null);
            zoneAdapter.clearSelection();
            roomsDialog = ZoneDialog.newInstance(zones, zoneAdapter, new ZoneDialog.ZoneDialogListener() {
                @Override
                public void onZoneSelected(int zoneId) {
                    addZoneAt(zoneId, touchPoint.x, touchPoint.y);
                }
            });
            roomsDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            roomsDialog.show(getFragmentManager(), "dialog_rooms");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Every zone whose id matches gets a new marker at (x, y) with the panel's current scale,
     * stored in the database and drawn; a failed insert shows a generic error. Afterwards the
     * cloud is reloaded from the database.
     */
    private void addZoneAt(int id, double x, double y) {
        ActiveCloudFloorPlanZone zn;
        for (ActiveCloudZone z : zones) {
            if (z.getId() == id) {
                zn = new ActiveCloudFloorPlanZone();
                zn.setPartition(partition);
                zn.setZone(z);
                zn.setPosX(x);
                zn.setPosY(y);
                zn.setScale(panel.getScale());
                try {
                    DatabaseHelper.getInstance().getActiveCloudFloorPlanZoneDao().create(zn);
                    floorPlanZones.add(zn);
                    // Redraws from the partition's own markers, replacing the list just appended
                    // to.
                    addSpritesToCanvas();
                } catch (SQLException e) {
                    Log.e("GeneralError", e.getMessage(), e);
                    Toast.makeText(this, R.string.generic_error, Toast.LENGTH_LONG).show();
                }
            }
        }

        onActiveCloudLoaded(null);
    }

    /**
     * zoneCode is a marker id: the row is deleted, the marker removed from the panel, and the data
     * reloaded even when the deletion failed.
     */
    public void deleteZone(Integer zoneCode) {
        try {
            ActiveCloudFloorPlanZone zn = DatabaseHelper.getInstance().getActiveCloudFloorPlanZoneDao().queryForId(zoneCode);
            DatabaseHelper.getInstance().getActiveCloudFloorPlanZoneDao().delete(zn);
            panel.removeZone(zoneCode.intValue());
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
        onActiveCloudLoaded(null);
    }

    /**
     * Writes the shared static flag that suppresses the picker and the reconnect prompt.
     */
    public static void setDownloadingImage(boolean downloading) {
        downloadingImage = downloading;
    }

    /**
     * Skips the prompt once right after an image result and whenever an image is downloading;
     * otherwise the alarm station is disconnected before the prompt is shown.
     */
    @Override
    public void showTryConnectAgain(String message) {
        Log.d(logTag, "showTryConnectAgain() called [isBackfromGetNewImage]" + backFromGetNewImage);
        if (backFromGetNewImage) {
            backFromGetNewImage = false;
            return;
        }

        if (downloadingImage)
            return;

        presenter.disconnectAlarmStation();
        super.showTryConnectAgain(message);
    }
}
