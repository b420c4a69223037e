/*
 * Form state lives in fields shared by the methods: station is the stored record in edit mode and
 * null otherwise, and model, connectionType and imageBytes collect what confirm saves. onCreate
 * picks edit or new mode from the intent and prefills the views. confirm validates and hands the
 * values to store, which has this activity as its listener; onReturn then goes back to
 * MyPlacesActivity. Images come in through openImagePicker and onActivityResult and are kept as
 * PNG bytes.
 */
package br.com.brisaro.am2.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.dialog.ImagePickerDialog;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.presenter.AlarmStationStore;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.ImageHelper;
import br.com.brisaro.am2.utils.InputFilters;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.brisaro.am2.utils.Validator;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

/**
 * Form of a local alarm station (Active 20, 32 Duo, 100 Bus): name, address, port, password and
 * image, for a new station (the model comes from SelectAlarmStationModelActivity, the address, port
 * and MAC from a LAN search) or for editing a stored one (EDITING_MODE with ALARM_STATION_ID).
 */
public class ActiveLineActivity extends AppCompatActivity implements ReturnListener {

    EditText etAlarmStationName;
    EditText etAlarmStationModel;
    EditText etAlarmStationAddress;
    EditText etAlarmStationPort;
    EditText etPassword;
    TextView tvAlarmStationModel;
    TextView tvAlarmStationAddress;
    TextView tvAlarmStationPort;
    TextView tvAlarmStationInfo;
    TextView tvAlarmStationImei;
    TextView tvAlarmStationMac;
    TextView tvAlarmStationVersion;
    TextView advancedSettingsText;
    ImageView ivAlarmStationImage;
    Button btnConfirm;
    LinearLayout advancedSettinsFields;
    View dividerAdvancedSettings;
    CheckBox cbSavePassword;

    /**
     * Its listener is set to this activity in onCreate, which routes the finished save to
     * onReturn.
     */
    private final AlarmStationStore store = new AlarmStationStore();
    /**
     * True only when EDITING_MODE was given and the station was found; onCreate resets it
     * otherwise.
     */
    private boolean isEditing;
    private AlarmStation station;
    /**
     * Set from the stored station, the MODEL extra or chooseModel; confirm compares it with the
     * stored model.
     */
    private String model;
    /**
     * Filled from the station or the search intent, then replaced by the type found in the address
     * during confirm.
     */
    private String connectionType;
    /**
     * Either the stored profile image or PNG bytes of a newly chosen picture; null when there is
     * none.
     */
    private byte[] imageBytes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_line);
        ButterKnife.bind(this);

        etAlarmStationPort.setFilters(InputFilters.numericRange1To9999());
        // Not focusable, so the keyboard never opens; a click opens the model chooser only in edit
        // mode.
        etAlarmStationModel.setFocusable(false);
        etAlarmStationModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditing) {
                    chooseModel();
                }
            }
        });
        // The advanced section starts hidden; toggleAdvancedSettings shows or hides it and its
        // divider together.
        advancedSettinsFields.setVisibility(View.GONE);
        dividerAdvancedSettings.setVisibility(View.GONE);
        store.setListener(this);

        Intent intent = getIntent();
        isEditing = intent.getBooleanExtra("EDITING_MODE", false);
        if (isEditing) {
            // A missing id is read as 0; when no station comes back, the null check below falls
            // into new mode.
            station = store.getStation(intent.getIntExtra("ALARM_STATION_ID", 0), this);
        }
        if (station != null) {
            fillFromStation(station);
        } else {
            // Keeps the edit-only paths, such as confirm's update branch, from running with a null
            // station.
            isEditing = false;
            model = intent.getStringExtra("MODEL");
            // Without this flag, address, port and MAC start empty.
            if (intent.getBooleanExtra("FOUND_STATION_MODE", false)) {
                etAlarmStationAddress.setText(intent.getStringExtra("ADDRESS"));
                etAlarmStationPort.setText(intent.getStringExtra("PORT"));
                tvAlarmStationMac.setText(intent.getStringExtra("MAC"));
                connectionType = intent.getStringExtra("CONNECTION_TYPE");
            }
        }
        etAlarmStationModel.setText(model);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(isEditing ? R.string.am_edit_alarm_title : R.string.tv_select_alarm_station_title);
            setSupportActionBar(toolbar);
        }
    }

    private void fillFromStation(AlarmStation station) {
        // Kept as the model's string so it can be compared with the chooser's entries and the
        // stored model.
        model = station.getModel().toString();
        connectionType = station.getConnectionType() == null ? null : station.getConnectionType().name();
        etAlarmStationName.setText(station.getName());
        etAlarmStationAddress.setText(station.getHost());
        etAlarmStationPort.setText(String.valueOf(station.getPort()));
        // A password counts as saved only when non-empty, and the checkbox mirrors that.
        boolean hasPassword = station.getPassword() != null && !station.getPassword().isEmpty();
        cbSavePassword.setChecked(hasPassword);
        etPassword.setText(hasPassword ? station.getPassword() : "");
        tvAlarmStationImei.setText(station.getImei());
        tvAlarmStationMac.setText(station.getMac());
        tvAlarmStationVersion.setText(station.getVersion());
        imageBytes = station.getProfileImage();
        // Without a stored image the info text stays visible.
        if (imageBytes != null) {
            showImage();
        }
    }

    /**
     * A stored station may be given another local model; its programming is then read again.
     */
    private void chooseModel() {
        final String[] models = {PanelModel.ACTIVE_20_ULTRA.toString(), PanelModel.ACTIVE_20_ETHERNET.toString(),
                PanelModel.ACTIVE_32_DUO.toString(), PanelModel.ACTIVE_100_BUS.toString()};
        new AlertDialog.Builder(this).setItems(models, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only model changes here; confirm detects the change by comparing with the stored
                // station's model.
                model = models[which];
                etAlarmStationModel.setText(model);
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets NotificationActivity return here with the same model.
        PreferencesManager.setCurrentActivity(JCAMApplication.getContext(), this.getClass().getName());
        // An empty string is stored when no model is known, as in new mode without a MODEL extra.
        PreferencesManager.setCurrentModel(JCAMApplication.getContext(), model == null ? "" : model);
    }

    @Override
    public void onBackPressed() {
        openMyPlaces();
    }

    private void openMyPlaces() {
        Intent intent = new Intent(ActiveLineActivity.this, MyPlacesActivity.class);
        // CLEAR_TASK with NEW_TASK makes MyPlacesActivity the only activity of a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Checks every field, marks each bad one with its error, and stores the station only when all
     * are good. The store then calls onReturn.
     */
    public void confirm() {
        // Name, address and port are trimmed; the password is not, so spaces in it fail the digits
        // check.
        String name = etAlarmStationName.getText().toString().trim();
        String address = etAlarmStationAddress.getText().toString().trim();
        String port = etAlarmStationPort.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Every check runs even after one fails, so all bad fields show their errors at once.
        boolean valid = true;

        if (!isNameAvailable(name)) {
            etAlarmStationName.setError(getString(R.string.no_name_or_name_used_by_another_alarm_station));
            valid = false;
        }
        // Index 0 holds "valid" for a good address, and index 1 the connection type stored with
        // the station.
        String[] addressFields = Validator.parseFields(address);
        if (!"valid".equals(addressFields[0])) {
            etAlarmStationAddress.setError(getString(R.string.host_address_not_valid));
            valid = false;
        } else {
            connectionType = addressFields[1];
        }
        if (!isPortInRange(port)) {
            etAlarmStationPort.setError(getString(R.string.port_should_be_between_1_9999));
            valid = false;
        }
        // The password is kept only when "save password" is checked; otherwise it is asked for at
        // each connection.
        if (cbSavePassword.isChecked() && !(password.matches("\\d*")
                && ConnectionHelper.isValidPassword(password, "ActiveAlarmStation"))) {
            etPassword.setError(getString(R.string.password_out_of_range));
            valid = false;
        }
        if (!valid) {
            return;
        }

        // With the box unchecked an empty password is stored.
        String storedPassword = cbSavePassword.isChecked() ? password : "";
        if (isEditing) {
            // Example: stored ACTIVE_20_ULTRA and chosen ACTIVE_32_DUO gives true; the stored code
            // and programming data are passed along with it.
            boolean selectedNewModel = !model.equals(station.getModel().toString());
            store.updateStation(name, model, connectionType, address, port, imageBytes, station.getCode(),
                    selectedNewModel, station.getProgrammingData(), storedPassword);
        } else {
            // A new station has no code or programming data yet.
            store.addStation(name, model, connectionType, address, port, imageBytes, storedPassword);
        }
    }

    @Override
    public void onReturn() {
        openMyPlaces();
    }

    /**
     * A name is free when no other station carries it; the edited station may keep its own.
     */
    private boolean isNameAvailable(String name) {
        // An empty name is never available.
        if (name.isEmpty()) {
            return false;
        }
        try {
            List<AlarmStation> found = DatabaseHelper.getInstance().getAlarmStationDao().findByName(name);
            for (AlarmStation other : found) {
                // Example: editing station 5, matches [5] give true, [5, 7] give false; in new
                // mode any match gives false.
                if (station == null || other.getCode() != station.getCode()) {
                    return false;
                }
            }
            return true;
        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
            return false;
        }
    }

    private boolean isPortInRange(String port) {
        try {
            // Example: "0080" parses to 80 and passes, "0" and "10000" fail; empty text, letters
            // or overflow throw and give false.
            int p = Integer.parseInt(port);
            return p >= 1 && p <= 9999;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void toggleAdvancedSettings() {
        // Both views take the state opposite to the fields' current visibility.
        int visibility = advancedSettinsFields.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        advancedSettinsFields.setVisibility(visibility);
        dividerAdvancedSettings.setVisibility(visibility);
    }

    public void selectImageForMyPlace() {
        try {
            ImagePickerDialog pickDialog = ImagePickerDialog.newInstance("ActiveLineActivity");
            pickDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            pickDialog.show(getFragmentManager(), "pickImage");
        } catch (Exception e) {
            // A failure to show the dialog is only printed; the image stays unchanged.
            e.printStackTrace();
        }
    }

    /**
     * 1 takes a picture with the camera, 2 picks one from the gallery; the result arrives in
     * onActivityResult under the same request code.
     */
    public void openImagePicker(int source) {
        if (source == 1) {
            Intent pickFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera is started only when some app can handle the capture intent; otherwise
            // nothing happens.
            if (pickFromCamera.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(pickFromCamera, 1);
            }
        } else if (source == 2) {
            Intent pickFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickFromGallery.setType("image/*");
            startActivityForResult(pickFromGallery, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the current image unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            // Code 2 decodes the gallery URI; any other code reads the bitmap the camera put in
            // the extras under "data".
            Bitmap bitmap = requestCode == 2 ? ImageHelper.decodeUri(data.getData(), this)
                    : (Bitmap) data.getExtras().get("data");
            // These bytes are what confirm passes to the store.
            imageBytes = ImageHelper.toPngBytes(bitmap);
            showImage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showImage() {
        // The picture replaces the info text in the same place.
        tvAlarmStationInfo.setVisibility(View.GONE);
        ivAlarmStationImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(imageBytes).into(ivAlarmStationImage);
    }
}
