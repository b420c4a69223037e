/*
 * A screen for picking an alarm panel model and moving on to that model's setup or sign-in flow.
 * The user either chooses a model in the spinner and confirms, or starts a Wi-Fi search. The
 * search runs UDPService, whose replies reach onResult and are collected in foundStations and
 * listed in a SearchDialog. A station picked from that list arrives as a broadcast in
 * StationSelectReceiver, which fills the fields and routes straight away. Confirming routes by
 * PanelModel: the Active models open ActiveLineActivity with the station details, and
 * SMART_CLOUD_18 validates the e-mail and serial before handing them to the presenter. Static
 * login flags and saved instance state let the login dialog come back after the activity is
 * recreated, and onConnected starts a cloud version check that can end in a software update
 * dialog.
 */
package br.com.brisaro.am2.cloud.mvp.selectmodel;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.ActiveLineActivity;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.activity.MyPlacesFragment;
import br.com.brisaro.am2.adapter.SearchResultAdapter;
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.cloud.SoftwareUpdateDialog;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudActivity2;
import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;
import br.com.brisaro.am2.cloud.mvp.createaccount.CreateAccountActivity;
import br.com.brisaro.am2.cloud.mvp.createchild.CreateAssociatedUserActivity;
import br.com.brisaro.am2.cloud.mvp.login.LoginDialog;
import br.com.brisaro.am2.cloud.mvp.qrcode.CheckSerialActivity;
import br.com.brisaro.am2.communication.UDPResultReceiver;
import br.com.brisaro.am2.dialog.ResetPasswordDialog;
import br.com.brisaro.am2.dialog.SearchDialog;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.service.UDPService;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.brisaro.am2.utils.SearchStationResult;
import br.com.brisaro.am2.utils.Validator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.Cache;

import java.util.ArrayList;

/**
 * Acts as the presenter's view through SelectAlarmStationModelView and as the listener for UDP
 * search replies. The presenter is stored in the inherited presenter field and cast to
 * SelectAlarmStationModelPresenter wherever a model-specific call is needed.
 */
public class SelectAlarmStationModelActivity extends ActiveCloudActivity2 implements
        SelectAlarmStationModelContract.SelectAlarmStationModelView,
        UDPResultReceiver.ResultListener {

    /**
     * Set to each new instance in onCreate and used as the Context for the software-update
     * preference reads and writes in onStatusChanged.
     */
    public static Activity currentActivity;
    /**
     * Static, so it outlives a single instance. It is true while a login dialog is shown, is
     * cleared by the dialog's cancel and forgot-password callbacks, is reset in onCreate and is
     * then restored from the saved bundle.
     */
    private static boolean loginDialogOpen = false;
    /**
     * Master flag from the last showRequestSent call. It is saved and restored so that a login
     * dialog rebuilt after recreation gets the same flag.
     */
    private static boolean masterLogin = false;
    private final String logTag = getClass().getCanonicalName();
    /**
     * The e-mail watcher rolls back any edit that would make the text longer than this many
     * characters.
     */
    private final int maxEmailLength = 50;
    @BindView(R.id.et_am_new_account_confirm_email)
    EditText etAccountConfirmEmail;
    @BindView(R.id.ll_select_alarm_station_serial_number)
    LinearLayout llSerialNumber;
    @BindView(R.id.rl_qrcode_button)
    RelativeLayout rlQRCode;
    @BindView(R.id.et_account_email)
    EditText etAccountEmail;
    @BindView(R.id.et_serial_number)
    EditText etSerialNumber;
    @BindView(R.id.sp_select_alarm_station_model)
    Spinner spAlarmStationModel;
    @BindView(R.id.bt_select_alarm_station_model_confirm)
    Button btnConfirm;
    @BindView(R.id.bt_select_alarm_station_search_alarm_stations)
    Button btnSearchAlarmStations;
    @BindView(R.id.tv_account_email)
    TextView tvAccountEmail;
    @BindView(R.id.tv_account_confirm_email)
    TextView tvConfirmAccountEmail;
    /**
     * Built from the same string array the rest of the class indexes into; getPosition maps a
     * model name received in a broadcast back to a spinner row.
     */
    private ArrayAdapter<CharSequence> modelAdapter;
    private UDPResultReceiver udpReceiver;
    /**
     * Current model text. It is set by spinner selection, onCreate, onConfigurationChanged and
     * StationSelectReceiver, and it decides both the confirm button rule and the routing in
     * onConfirmClicked.
     */
    private String model;
    /**
     * Lowercased address. It is overwritten by validateEmail each time that check passes, so it
     * keeps the last valid value rather than whatever is being typed.
     */
    private String email;
    /**
     * Written by validateSerial when Validator accepts the text, and by StationSelectReceiver from
     * the broadcast.
     */
    private String serialNumber;
    /**
     * Login dialog password restored from the saved bundle, then passed back to the rebuilt dialog
     * in showRequestSent.
     */
    private String password;
    /**
     * Only StationSelectReceiver sets stationIp, stationPort and stationMac, and
     * startScreenForModel forwards them to ActiveLineActivity. On a manual confirm they still hold
     * whatever an earlier selection left, or null.
     */
    private String stationIp;
    private String stationPort;
    private String stationMac;
    /**
     * True after a search result has been chosen and reset to false by a manual confirm; it is
     * forwarded as FOUND_STATION_MODE so the next screen can tell the two paths apart.
     */
    private boolean foundStationMode;
    private SearchDialog searchDialog;
    private StationSelectReceiver selectReceiver;
    private SearchResultAdapter resultAdapter;
    private LoginDialog loginDialog;
    private SoftwareUpdateDialog softwareUpdateDialog;
    private boolean saveLoginChecked;
    /**
     * Together with emailCursor, this is a snapshot of the e-mail text and cursor taken before
     * each edit, used to undo edits that go past maxEmailLength.
     */
    private String previousEmail = "";
    private int emailCursor = 0;
    /**
     * Cleared at the start of each search. Replies are added only if contains, which relies on
     * SearchStationResult.equals, does not find them already.
     */
    private ArrayList<SearchStationResult> foundStations = new ArrayList<>();
    /**
     * Second element returned by Validator.parseFields for the selected station's address; it
     * keeps its old value when a broadcast carries no address.
     */
    private String connectionType;
    private Toolbar toolbar;
    /**
     * Starts at 0 on a fresh instance, so onCreate first selects the array's first entry before
     * any saved position overrides it.
     */
    private int selectedModelPosition;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SPINNER_MODEL_VALUE", spAlarmStationModel.getSelectedItemPosition());
        outState.putString("EMAIL_VALUE", etAccountEmail.getText().toString());
        outState.putString("EMAIL_CONFIRM_VALUE", etAccountConfirmEmail.getText().toString());
        outState.putString("SERIAL_NUMBER_VALUE", etSerialNumber.getText().toString());
        outState.putBoolean("LOGIN_DIALOG_OPEN", loginDialogOpen);
        outState.putBoolean("IS_MASTER_LOGIN", masterLogin);

        if (loginDialog != null) {
            outState.putString("LOGIN_DIALOG_PASSWORD_VALUE", loginDialog.getPassword());
            outState.putBoolean("LOGIN_DIALOG_CHECKBOX_STATE", loginDialog.isRememberChecked());
        }
    }

    /**
     * With a stored account e-mail, all four account views are hidden and the stored address is
     * written into the hidden field. Because updateConfirmState and isInputValid check the match
     * only when the field is visible, the confirmation field is then ignored. Without a stored
     * e-mail the views are shown and the button state is recomputed at once.
     */
    private void updateAccountViews() {
        if (PreferencesManager.hasAccountEmail(this)) {
            tvAccountEmail.setVisibility(View.GONE);
            tvConfirmAccountEmail.setVisibility(View.GONE);
            etAccountEmail.setVisibility(View.GONE);
            etAccountConfirmEmail.setVisibility(View.GONE);
            etAccountEmail.setText(PreferencesManager.getAccountEmail(this));
        } else {
            tvAccountEmail.setVisibility(View.VISIBLE);
            etAccountEmail.setVisibility(View.VISIBLE);
            etAccountConfirmEmail.setVisibility(View.VISIBLE);
            tvConfirmAccountEmail.setVisibility(View.VISIBLE);

            validateFields();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration) {
        Log.d(logTag, "onConfigurationChanged");
        super.onConfigurationChanged(newConfiguration);

        try {
            this.email = etAccountEmail.getText().toString().toLowerCase();
            this.serialNumber = etSerialNumber.getText().toString();

            String[] modelArray = getResources().getStringArray(R.array.am_new_alarm_model_array);
            // The spinner row indexes the same resource array the adapter was built from, so the
            // position and the text stay in step.
            this.model = modelArray[spAlarmStationModel.getSelectedItemPosition()];
            this.selectedModelPosition = spAlarmStationModel.getSelectedItemPosition();

            validateFields();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides when errors should be shown. If the e-mail field is hidden, errors appear once the
     * serial has text. If it is visible, errors appear once either field has text. On a fresh
     * screen with both fields empty, showErrors is false, so the button state is still computed
     * but no red messages appear.
     */
    private void validateFields() {
        boolean visibility = (etAccountEmail.getVisibility() == View.VISIBLE);
        if (!visibility) {
            boolean hasSerial = !etSerialNumber.getText().toString().isEmpty();
            updateConfirmState(hasSerial);
        } else {
            boolean hasSerial = !etSerialNumber.getText().toString().isEmpty();
            boolean hasEmail = !etAccountEmail.getText().toString().isEmpty();
            updateConfirmState(hasSerial || hasEmail);
        }
    }

    /**
     * The two validator calls also update the email and serialNumber fields as a side effect. For
     * the SMART_CLOUD_18 text or "Acessus", the button is enabled only when the e-mail is valid,
     * the serial is valid and, if visible, the two e-mail fields match. Any other model enables it
     * unconditionally, and onConfirmClicked separately rejects the placeholder entry.
     */
    private void updateConfirmState(boolean showErrors) {
        boolean emailValidation = validateEmail(etAccountEmail.getText().toString(), showErrors);
        boolean emailVisibility = (etAccountEmail.getVisibility() == View.VISIBLE);
        boolean emailMatch = true;
        // When the field is hidden, the stored account address is in use and there is no
        // confirmation to compare.
        if (emailVisibility && !etAccountEmail.getText().toString().equals(etAccountConfirmEmail.getText().toString())) {
            emailMatch = false;
        }
        boolean serialValidation = validateSerial(etSerialNumber.getText().toString(), showErrors);

        Log.w(logTag, "::model:" + model + "::resource:" + getResources().getStringArray(R.array.am_new_alarm_model_array)[5]);

        // Example: with model "Acessus", a valid e-mail, serial "123456789" (nine characters, if
        // Validator accepts it) and a different confirmation, emailMatch is false, so the button
        // is disabled.
        if (model != null && (model.equals(PanelModel.SMART_CLOUD_18.toString()) ||
                model.equals("Acessus"))) {
            boolean enabled = (emailValidation && serialValidation && emailMatch);
            Log.w(logTag, "checkSmartCloud18FieldsValidation::model ==" + model + ", setEnabled" + enabled);
            btnConfirm.setEnabled(emailValidation && serialValidation && emailMatch);
        } else {
            Log.w(logTag, "checkSmartCloud18FieldsValidation::model !=" + model);
            btnConfirm.setEnabled(true);
        }

        // The mismatch error is set or cleared whatever showErrors says, so it follows every
        // keystroke in either e-mail field.
        if (etAccountEmail.getVisibility() == View.VISIBLE && !etAccountEmail.getText().toString().equals(etAccountConfirmEmail.getText().toString())) {
            etAccountConfirmEmail.setError(getString(R.string.email_do_not_match));
        } else {
            etAccountConfirmEmail.setError(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initPresenter();

        setContentView(R.layout.activity_select_alarm_station_model);
        ButterKnife.bind(this);
        currentActivity = this;
        // A fresh instance starts with the dialog marked closed even if the static flag was left
        // true by an earlier one. On recreation the saved value replaces it a few lines below.
        loginDialogOpen = false;

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.tv_select_alarm_station_title);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            this.getSupportActionBar().setHomeButtonEnabled(true);
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
        // Clickability serves as a re-entry guard. onConfirmClicked turns it off, and onResume,
        // the login cancel, the error dialog confirm and some confirm branches turn it back on.
        btnConfirm.setClickable(true);

        modelAdapter = ArrayAdapter.createFromResource(this, R.array.am_new_alarm_model_array, R.layout.spinner_item_top);
        modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spAlarmStationModel.setAdapter(modelAdapter);
        spAlarmStationModel.setSelection(selectedModelPosition);

        // Only on recreation: puts back the spinner row, the field texts and the login dialog
        // state saved in onSaveInstanceState.
        if (savedInstanceState != null) {
            int position = savedInstanceState.getInt("SPINNER_MODEL_VALUE");
            spAlarmStationModel.setSelection(position);

            etAccountEmail.setText(savedInstanceState.getString("EMAIL_VALUE"));
            etAccountConfirmEmail.setText(savedInstanceState.getString("EMAIL_CONFIRM_VALUE"));
            etSerialNumber.setText(savedInstanceState.getString("SERIAL_NUMBER_VALUE"));

            loginDialogOpen = savedInstanceState.getBoolean("LOGIN_DIALOG_OPEN");
            password = savedInstanceState.getString("LOGIN_DIALOG_PASSWORD_VALUE");
            saveLoginChecked = savedInstanceState.getBoolean("LOGIN_DIALOG_CHECKBOX_STATE");
            masterLogin = savedInstanceState.getBoolean("IS_MASTER_LOGIN");

            // Because loginDialogOpen is already true here, showRequestSent passes the restored
            // password and checkbox state into the new dialog instead of opening an empty one.
            if (loginDialogOpen) {
                String temp_email = savedInstanceState.getString("EMAIL_VALUE");
                String temp_serial = savedInstanceState.getString("SERIAL_NUMBER_VALUE");

                showRequestSent(temp_email, temp_serial, masterLogin);
            }
        }

        // The button stays disabled while a search is running. onResult re-enables it on
        // DialogDismiss, or startStationSearch does so at once when Wi-Fi is off.
        btnSearchAlarmStations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSearchAlarmStations.setEnabled(false);
                startStationSearch();
            }
        });

        spAlarmStationModel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected entry's text becomes model and drives the three cases below: the
                // first array entry, SMART_CLOUD_18, and every other model.
                String modelSelected = parent.getItemAtPosition(position).toString();
                // Child 0 is the spinner's collapsed view showing the current choice; it is
                // recoloured on each selection and can be null before layout.
                TextView textChild = (TextView) parent.getChildAt(0);

                if (textChild != null) {
                    textChild.setTextColor(getResources().getColor(R.color.text_view_title));
                }

                model = modelSelected;
                selectedModelPosition = position;
                String[] modelResource = getResources().getStringArray(R.array.am_new_alarm_model_array);
                // The first array entry is treated as "nothing chosen": the serial and QR areas
                // are hidden and confirm is disabled.
                if (model != null && model.equals(modelResource[0])) {
                    Log.d(logTag, "Model[0]:" + modelResource[0]);
                    llSerialNumber.setVisibility(View.GONE);
                    rlQRCode.setVisibility(View.GONE);

                    Log.d(logTag, "onItemSelected() called with: setEnable: false");
                    btnConfirm.setEnabled(false);
                } else if (model != null && model.equals(PanelModel.SMART_CLOUD_18.toString())) {
                    validateFields();

                    llSerialNumber.setVisibility(View.VISIBLE);
                    updateAccountViews();
                    rlQRCode.setVisibility(View.VISIBLE);

                    // Opens CheckSerialActivity only when both camera and external storage write
                    // permissions are already granted. Otherwise it shows a generic failure toast;
                    // no permission is requested here.
                    rlQRCode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(getApplicationContext(), CheckSerialActivity.class);

                            int cameraPermission = PermissionChecker.checkSelfPermission(JCAMApplication.getContext(), Manifest.permission.CAMERA);
                            int writeStoragePerm = PermissionChecker.checkSelfPermission(JCAMApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            if (cameraPermission == PackageManager.PERMISSION_GRANTED && writeStoragePerm == PackageManager.PERMISSION_GRANTED) {
                                startActivity(i);
                            } else {
                                Toast.makeText(JCAMApplication.getContext(), JCAMApplication.getContext().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } else {
                    // Other models need no serial or e-mail on this screen, so their inputs are
                    // hidden and confirm is enabled.
                    llSerialNumber.setVisibility(View.GONE);
                    rlQRCode.setVisibility(View.GONE);

                    btnConfirm.setEnabled(true);
                }
                Log.d(logTag, "onItemSelected: " + model);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // This receiver goes to UDPService in the search intent, and setListener routes its
        // results into onResult.
        udpReceiver = new UDPResultReceiver(new Handler());
        udpReceiver.setListener(this);

        // Picked stations arrive as this broadcast action. The receiver is registered once per
        // instance and unregistered in onDestroy.
        selectReceiver = new StationSelectReceiver();
        IntentFilter filter = new IntentFilter("br.com.brisaro.am2.SELECT_SEARCH_ALARM_STATION");
        registerReceiver(selectReceiver, filter);

        this.addInputWatchers();

        // Seeds the cached values from the widgets as they are after any restore, in case no
        // selection or text event fires.
        email = etAccountEmail.getText().toString().toLowerCase();
        serialNumber = etSerialNumber.getText().toString();

        String[] modelArray = getResources().getStringArray(R.array.am_new_alarm_model_array);
        model = modelArray[spAlarmStationModel.getSelectedItemPosition()];
        selectedModelPosition = spAlarmStationModel.getSelectedItemPosition();

        // Validation runs last, so the button reflects the restored or empty fields.
        addConfirmEmailWatcher();
        validateFields();
    }

    /**
     * Revalidates on every change to the confirmation field, so the mismatch error and the button
     * state update live.
     */
    private void addConfirmEmailWatcher() {
        etAccountConfirmEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateFields();
            }
        });
    }

    @Override
    protected void onPresenterReady(CloudListener listener) {
        presenter = new SelectAlarmStationModelPresenter((SelectAlarmStationModelContract.SelectAlarmStationModelView) listener);

        this.fragmentHelper.putPresenter(getPresenterTag(), presenter);
    }

    @Override
    protected String getPresenterTag() {
        // The key is the canonical name of the presenter contract interface, the same for every
        // instance of this screen.
        return SelectAlarmStationModelContract.SelectAlarmStationModelPresenterContract.class.getCanonicalName();
    }

    /**
     * Old results are dropped first. With Wi-Fi on, UDPService is started with udpReceiver and the
     * search dialog is shown while replies come in to onResult. Without Wi-Fi, the dialog shows a
     * message instead and the search button is re-enabled, since no result will arrive. Any
     * exception while showing the dialog is printed and ignored.
     */
    private void startStationSearch() {
        foundStations.clear();

        if (ConnectionHelper.isWifiConnected()) {
            Intent intent = new Intent(SelectAlarmStationModelActivity.this, UDPService.class);
            intent.putExtra("nameTag", "UDPService");
            intent.putExtra("receiverTag", udpReceiver);

            startService(intent);

            try {
                searchDialog = SearchDialog.newInstance();
                searchDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                searchDialog.show(getSupportFragmentManager(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                searchDialog = SearchDialog.newInstance();
                searchDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                searchDialog.showMessage(getResources().getString(R.string.to_locate_plants_necessary_to_be_connect_to_wifi), getResources().getString(R.string.wifi_disconnected));
                searchDialog.show(getSupportFragmentManager(), "");

                btnSearchAlarmStations.setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        // Records this class name as the current activity in preferences and makes confirm
        // clickable again for a user coming back from a screen it launched.
        super.onResume();
        PreferencesManager.setCurrentActivity(JCAMApplication.getContext(), this.getClass().getName());
        btnConfirm.setClickable(true);
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity. The intent then opens MyPlacesActivity in a
        // cleared, fresh task, so back always lands on the places list.
        super.onBackPressed();
        Intent intent = new Intent(SelectAlarmStationModelActivity.this, MyPlacesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the single registerReceiver call in onCreate.
        super.onDestroy();
        unregisterReceiver(selectReceiver);
    }

    /**
     * The manual path, so foundStationMode is reset and the station details from any earlier
     * broadcast are not flagged as a search result. The placeholder entry shows a toast and
     * re-enables the button. SMART_CLOUD_18 syncs the e-mail field with the stored account and
     * re-enables the button right after routing. Other models leave it unclickable until onResume.
     */
    public void onConfirmClicked() {
        foundStationMode = false;
        btnConfirm.setClickable(false);
        if (model != null) {
            String[] modelArray = getResources().getStringArray(R.array.am_new_alarm_model_array);
            if (model.equals(modelArray[0])) {
                Toast.makeText(SelectAlarmStationModelActivity.this, getResources().getString(R.string.select_alarm_station_model), Toast.LENGTH_SHORT).show();
                btnConfirm.setClickable(true);
            } else if (model.equals(PanelModel.SMART_CLOUD_18.toString())) {
                if (PreferencesManager.hasAccountEmail(SelectAlarmStationModelActivity.this)) {
                    etAccountEmail.setText(PreferencesManager.getAccountEmail(SelectAlarmStationModelActivity.this));
                    etAccountEmail.setVisibility(View.GONE);
                } else {
                    etAccountEmail.setVisibility(View.VISIBLE);
                }
                startScreenForModel(((SelectAlarmStationModelPresenter) presenter).parseModel(model));
                btnConfirm.setClickable(true);
            } else {
                startScreenForModel(((SelectAlarmStationModelPresenter) presenter).parseModel(model));
            }
        } else {
            Toast.makeText(SelectAlarmStationModelActivity.this, getResources().getString(R.string.select_alarm_station_model), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The e-mail watcher snapshots the text and cursor in beforeTextChanged and rolls back in
     * afterTextChanged when the limit is passed. Example: a 50-character address plus a pasted
     * "abc" gives 53 > 50, so the 50-character text returns and the cursor goes back to where it
     * was before the paste.
     */
    private void addInputWatchers() {
        etAccountEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                emailCursor = etAccountEmail.getSelectionStart();
                previousEmail = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String newEmail = s.toString();
                // Restores the previous text when the maximum e-mail length is exceeded
                if (newEmail.length() > maxEmailLength) {
                    // Detaching the watcher stops setText from re-entering this same callback and
                    // overwriting the snapshot it is restoring.
                    etAccountEmail.removeTextChangedListener(this);
                    etAccountEmail.setText(previousEmail);
                    etAccountEmail.addTextChangedListener(this);
                    etAccountEmail.setSelection(emailCursor);
                }
                validateFields();
            }
        });

        // Any serial change revalidates, which may change the button state and the error shown on
        // the serial field.
        etSerialNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                validateFields();
            }
        });
    }

    /**
     * A null message from Validator means the text was accepted, and serialNumber takes it even if
     * the length check then fails. The length must also be 9 or 10, so an accepted 8-character
     * value still returns false. Passing a null message to setError clears the field's error.
     */
    private boolean validateSerial(String newSerial, boolean showErrors) {

        String serialReturn = Validator.validateSerialNumber(newSerial.toString());
        if(showErrors) etSerialNumber.setError(serialReturn);

        if (serialReturn == null) {
            serialNumber = newSerial.toString();
            Log.d("Same_serial", "validando:" + serialNumber);

            if ((serialNumber.length() == 9) || (serialNumber.length() == 10)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null Validator message means the address is valid; the lowercased address is then cached
     * in email. When showErrors is set, the message or its absence is written to the field.
     */
    private boolean validateEmail(String email, boolean showErrors) {
        String emailMessage = Validator.validateEmail(email.toString());
        if(showErrors) etAccountEmail.setError(emailMessage);

        if (emailMessage == null) {
            this.email = email.toString().toLowerCase();
            return true;
        }
        return false;
    }

    /**
     * Always shows field errors and sets the button from e-mail validity, serial validity and, if
     * visible, the e-mail match. The returned value covers only e-mail and serial validity.
     */
    public boolean isInputValid() {
        boolean emailValidation = validateEmail(etAccountEmail.getText().toString(), true);
        boolean serialValidation = validateSerial(etSerialNumber.getText().toString(), true);

        boolean emailMatch = true;
        boolean emailVisibility = (etAccountEmail.getVisibility() == View.VISIBLE);
        if (emailVisibility && !etAccountEmail.getText().toString().equals(etAccountConfirmEmail.getText().toString())) {
            emailMatch = false;
        }

        btnConfirm.setEnabled(emailValidation && serialValidation && emailMatch);

        return (emailValidation && serialValidation);
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        Log.d("Search Alarm Stations", "onReceiveResult");
        String serviceTag = resultData.getString("ServiceTag");
        if ("DialogDismiss".equals(serviceTag)) {
            Log.d(logTag, "Search Alarm Stations::onReceiveResult DialogDismiss");
            btnSearchAlarmStations.setEnabled(true);
            if (!foundStations.isEmpty()) {
                Log.d(logTag, "Search Alarm Stations::onReceiveResult::DialogDismiss:not_empty");
                resultAdapter = new SearchResultAdapter(this, R.layout.item_search_result, foundStations);
                searchDialog.showResults(resultAdapter);
            } else {
                Log.d(logTag, "Search Alarm Stations::onReceiveResult::DialogDismiss:empty");
                try {
                    searchDialog.showMessage(getResources().getString(R.string.no_alarm_station_in_network), getResources().getString(R.string.localization_fail));
                    searchDialog.displayMessageState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Log.d(logTag, "Search Alarm Stations::onReceiveResult:" + serviceTag);
            assert serviceTag != null;
            // The -1 limit keeps trailing empty fields. For example, "a;b;c;d;" splits into 5
            // parts ending in "", where the default split would give 4 and fail the length check.
            String responseChunks[] = serviceTag.split(";", -1);
            if (isResponseValid(responseChunks)) {
                Log.d(logTag, "Search Alarm Stations::onReceiveResult:valid_response");
                Log.d("Search Alarm Stations", "MODEL:" + this.model);
                Log.d("Search Alarm Stations", "MODEL SELECTED:" + this.selectedModelPosition);

                String[] modelArray = getResources().getStringArray(R.array.am_new_alarm_model_array);
                // A reply is kept if its first field equals the selected model text, or if the
                // placeholder first entry is selected, which accepts every model.
                if (model != null && responseChunks[0] != null
                        && (model.compareTo(responseChunks[0]) == 0
                        || model.compareTo(modelArray[0]) == 0)) {
                    Log.d(logTag, "Search Alarm Stations::onReceiveResult:valid_response:adding_alarm_station");

                    // The SearchStationResult is built from fields 0, 2, 3 and 4 with an empty
                    // string in the third argument; field 1 is not used.
                    SearchStationResult s = new SearchStationResult(responseChunks[0], responseChunks[2], "", responseChunks[3], responseChunks[4]);

                    if (!foundStations.contains(s)) {
                        foundStations.add(s);
                    }
                } else {
                    Log.d(logTag, "Search Alarm Stations::onReceiveResult:valid_response:invalid_alarm_station");
                }
            } else {
                Log.d(logTag, "Search Alarm Stations::onReceiveResult:invalid_response");
            }
        }
    }

    /**
     * Requires exactly five fields. Validator.parseFields applied to the trimmed fourth field must
     * report "valid" as its first element, and Validator.validateIpAddress must return null for
     * the trimmed third field.
     */
    private boolean isResponseValid(String[] responseChunks) {
        Log.d(logTag, "Search Alarm Stations::onReceiveResult responseIsValid::length:" + responseChunks.length);
        if (responseChunks.length != 5) return false;
        String address = responseChunks[3].trim();
        String mac = responseChunks[2].trim();

        return ("valid".equals(Validator.parseFields(address)[0]) && Validator.validateIpAddress(mac) == null);
    }

    @Override
    public void showRequestSent(String email, String serialNumber, boolean master) {
        Log.d(logTag, "onLogin() called with: email = [" + email + "], serial = [" + serialNumber + "], isMaster = [" + master + "]");

        masterLogin = master;

        Bundle args = new Bundle();
        args.putString("email", email);
        args.putString("serialNumber", serialNumber);
        args.putBoolean("is_master", master);
        if (loginDialogOpen) {
            args.putString("password", password);
            args.putBoolean("save_is_checked", saveLoginChecked);
        } else {
            loginDialogOpen = true;
        }


        try {
            loginDialog = LoginDialog.newInstance(args,
                    new LoginDialog.ForgotPasswordListener() {
                        @Override
                        public void onForgotPassword() {
                            ((SelectAlarmStationModelPresenter) presenter).notifyActivity(email, serialNumber);
                            loginDialogOpen = false;
                        }
                    });
            loginDialog.setCancelListener(new LoginDialog.CancelListener() {
                @Override
                public void onCancel() {
                    btnConfirm.setClickable(true);
                    loginDialogOpen = false;
                }
            });
            loginDialog.show(getSupportFragmentManager(), "dialog_login");
            loginDialog.setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNoAdminUser(String email, String serialNumber) {
        Intent intent = new Intent(SelectAlarmStationModelActivity.this, CreateAccountActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("serialNumber", serialNumber);
        intent.putExtra("is_master", true);
        startActivity(intent);
    }

    @Override
    public void showNoAssociatedUser(String email, String serialNumber, String localName) {
        Log.d(logTag, "oncreateAssociatedUser::email:" + email + ":serialNumber:" + this.serialNumber + ":localName:" + localName);
        Intent intent = new Intent(SelectAlarmStationModelActivity.this, CreateAssociatedUserActivity.class);
        intent.putExtra("email", email);
        intent.putExtra("serialNumber", serialNumber);
        intent.putExtra("local_name", localName);
        intent.putExtra("is_master", false);
        startActivity(intent);
    }

    /**
     * The presenter is passed into ResetPasswordDialog together with the e-mail and serial, and
     * any failure to show the dialog is printed and ignored.
     */
    public void showAccountDialog(String email, String serialNumber) {
        try {
            ResetPasswordDialog dialog = ResetPasswordDialog.newInstance(email, serialNumber, (SelectAlarmStationModelPresenter) presenter);
            dialog.setStyle(DialogFragment.STYLE_NORMAL,
                    R.style.Theme_AppCompat_Light_Dialog_Alert
            );
            dialog.show(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four Active models share one screen. Its address, port, MAC and connection type come
     * from the last broadcast, or are null if none arrived. SMART_CLOUD_18 forces validation and,
     * when it passes, saves the lowercased e-mail and asks the presenter to check the user's
     * status for that e-mail and serial. Any other PanelModel is only logged.
     */
    private void startScreenForModel(PanelModel model) {
        Intent intent;
        switch (model) {
            case ACTIVE_32_DUO:
            case ACTIVE_100_BUS:
            case ACTIVE_20_ETHERNET:
            case ACTIVE_20_ULTRA:
                intent = new Intent(getApplicationContext(), ActiveLineActivity.class);
                intent.putExtra("FOUND_STATION_MODE", foundStationMode);
                intent.putExtra("MODEL", this.model);
                intent.putExtra("ADDRESS", stationIp);
                intent.putExtra("PORT", stationPort);
                intent.putExtra("MAC", stationMac);
                intent.putExtra("CONNECTION_TYPE", connectionType);
                startActivity(intent);
                break;
            case SMART_CLOUD_18:
                if (isInputValid()) {
                    Log.d(logTag, "onClickConfirmButton::model_selected:" + PanelModel.SMART_CLOUD_18.toString() + "::email and serial are valid");

                    email = this.etAccountEmail.getText().toString().toLowerCase();
                    try {
                        // If saving fails, confirm is made clickable again, but checkUserStatus
                        // below still runs.
                        this.saveSelectedEmail();
                    } catch (Exception e) {
                        btnConfirm.setClickable(true);
                        e.printStackTrace();
                    }
                    ((SelectAlarmStationModelPresenter) presenter).checkUserStatus(this.email, serialNumber);
                } else {
                    // Failed validation leaves the button disabled until the next field edit runs
                    // validateFields again.
                    btnConfirm.setEnabled(false);
                    Log.d(logTag, "onClickConfirmButton::model_selected:" + PanelModel.SMART_CLOUD_18.toString() + "::email and serial are INVALID");
                }
                break;
            default:
                Log.w(logTag, "(startScreenAccordingToModel): Model not found.");
                break;
        }
    }

    @Override
    public void showInfoMessage(String message) {
        Log.e("-ALARM-", "[CreateAccountActivity] Show Error");
        this.errorDialog = CustomErrorDialog.create(getSupportFragmentManager(), message, new CustomErrorDialog.ErrorDialogListener() {
            @Override
            public void onConfirm() {
                btnConfirm.setClickable(true);
                presenter.resetConnecting();
                Log.i("-ALARM-", "ON ERROR ZONES!");
            }
        });

        this.errorDialog.setCancelable(false);
        this.errorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        if (getFragmentManager() != null) {
            try {
                this.errorDialog.showDialog(getSupportFragmentManager());
            } catch (Exception e) {
                Log.e("-ALARM-", "[CreateAccountActivity] Show Error Dialog Error");
                Log.e("-ALARM-", e.getMessage());
            }
        }
    }

    /**
     * Asks the presenter to check the cloud app version; it is called from onConnected.
     */
    private void notifyPresenterReady() {
        ((SelectAlarmStationModelPresenter) this.presenter).checkCloudVersion();
    }

    @Override
    public void onStatusChanged(int version) {
        try {
            if (!PreferencesManager.isSoftwareUpdateMessageDialogShown(currentActivity)) {
                PreferencesManager.setSoftwareUpdateMessageDialogShown(currentActivity, true);

                Log.d(MyPlacesFragment.class.getName(), "showSoftwareUpdateDialog::isShowing:true::ver:" + version);

                switch (version) {
                    case 1:
                        showSoftwareUpdateDialog(version);
                        break;
                    case 2:
                    case 3:
                        if (!PreferencesManager.isSoftwareUpdateMessageEnabled(currentActivity)) {
                            showSoftwareUpdateDialog(version);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                Log.d(MyPlacesFragment.class.getName(), "showSoftwareUpdateDialog::isShowing:false::ver:" + version);
                PreferencesManager.setSoftwareUpdateMessageDialogShown(JCAMApplication.getContext(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the message for versions 0 to 3, leaving it empty otherwise, and calls the inherited
     * onFinished first. Update opens the store page by market URI and closes every activity in
     * this task affinity. Cancel on version 1 also closes them. Cancel on other versions enables
     * the update message, which stops later version 2 and 3 dialogs in onStatusChanged.
     */
    private void showSoftwareUpdateDialog(int version) {
        final int ver = version;
        String message = "";
        switch (version) {
            case 0:
                message = getString(R.string.app_version_uptodate);
                break;
            case 1:
                message = getString(R.string.app_version_major_changes);
                break;
            case 2:
                message = getString(R.string.app_version_minor_changes);
                break;
            case 3:
                message = getString(R.string.app_version_patch_changes);
                break;
            default:
                break;
        }
        Log.e("-ALARM-", "[HomeFragment] createAndShowSoftwareUpdateDialog - Show Software Update Error");
        onFinished();
        if (getFragmentManager() != null) {
            try {
                SoftwareUpdateDialog.SoftwareUpdateListener listener = new SoftwareUpdateDialog.SoftwareUpdateListener() {
                    @Override
                    public void onUpdate() {
                        try {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=br.com.brisaro.am2"));
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            startActivity(marketIntent);
                            // Activity.finishAffinity exists only from API 16, so older devices go
                            // through the support ActivityCompat helper.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                ActivityCompat.finishAffinity(SelectAlarmStationModelActivity.this);
                            } else {
                                SelectAlarmStationModelActivity.this.finishAffinity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SelectAlarmStationModelActivity.this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        try {
                            if (ver == 1) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    ActivityCompat.finishAffinity(SelectAlarmStationModelActivity.this);
                                } else {
                                    SelectAlarmStationModelActivity.this.finishAffinity();
                                }
                            } else {
                                // Errors from closing the app or saving the preference are
                                // ignored.
                                PreferencesManager.enableSoftwareUpdateMessage(Cache.getContext());
                            }
                        } catch (Exception e) {

                        }
                    }
                };

                softwareUpdateDialog = SoftwareUpdateDialog.create(getSupportFragmentManager(), message, listener);
                // The dialog is shown only if that fragment is not already added, so the same
                // dialog is not added twice.
                if (!softwareUpdateDialog.isAdded()) {
                    softwareUpdateDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    softwareUpdateDialog.setCancelable(false);
                    softwareUpdateDialog.showDialog(getSupportFragmentManager());
                }
            } catch (Exception e) {
                Log.e("-ALARM-", "[HomeFragment] Show Software Update Dialog");
                e.printStackTrace();
            }
        }

        Log.d(MyPlacesFragment.class.getName(), "createAndShowSoftwareUpdateDialog::isShowing:false::ver:" + version);
    }

    @Override
    public void onConnected() {
        super.onConnected();
        notifyPresenterReady();
    }

    @Override
    public void showTryConnectAgain(String errorMessage) {

    }

    @Override
    public void checkForegroundReconnect() {

    }

    /**
     * Remembers the e-mail the user is checking with, for the screens that follow.
     */
    private void saveSelectedEmail() {
        // Stores the cached email field, which startScreenForModel sets to the lowercased field
        // text just before this call.
        PreferencesManager.setCurrentUserEmail(this, email);
    }

    /**
     * Applies a station chosen from the search results. It fills the address details, serial and
     * model, moves the spinner to that model, and then either routes immediately or waits for the
     * e-mail confirmation.
     */
    private class StationSelectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            etSerialNumber.setText("");

            // Marks the next routing as coming from a search, so ActiveLineActivity receives the
            // found station's details.
            foundStationMode = true;
            stationIp = intent.getStringExtra("SELECTED_ALARMSTATION_IP_DDNS");
            stationPort = intent.getStringExtra("SELECTED_ALARMSTATION_PORT");
            if (stationIp != null) {
                String[] ipFields = Validator.parseFields(stationIp);
                connectionType = ipFields[1];
            }
            stationMac = intent.getStringExtra("SELECTED_ALARMSTATION_MAC");
            serialNumber = intent.getStringExtra("SELECTED_ALARMSTATION_SERIAL_NUMBER");
            // The broadcast model replaces whatever was chosen and is parsed through the presenter
            // before the spinner is moved.
            model = intent.getStringExtra("SELECTED_ALARMSTATION_MODEL");

            PanelModel parsedModel = ((SelectAlarmStationModelPresenter) presenter).parseModel(model);

            if (PreferencesManager.hasAccountEmail(JCAMApplication.getContext())) {
                etAccountEmail.setText(PreferencesManager.getAccountEmail(JCAMApplication.getContext()));
            }

            etSerialNumber.setText(serialNumber);
            // ArrayAdapter.getPosition returns the index of a matching entry. Changing the
            // selection fires onItemSelected later, which sets model again from the spinner text.
            spAlarmStationModel.setSelection(modelAdapter.getPosition(model));

            updateAccountViews();

            // When the account e-mail is visible and unconfirmed, the button is only disabled and
            // routing waits for the user. Otherwise the model's screen or check starts straight
            // away.
            if (etAccountEmail.getVisibility() == View.VISIBLE && !etAccountConfirmEmail.getText().toString().equals(etAccountEmail.getText().toString())) {
                btnConfirm.setEnabled(false);
            } else {
                startScreenForModel(parsedModel);
            }
        }
    }


}
