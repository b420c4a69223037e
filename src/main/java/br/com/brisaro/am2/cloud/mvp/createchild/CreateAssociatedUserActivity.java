/*
 * Screen for registering an associated user for a device whose serial number and email arrive in
 * the launching intent. Text watchers validate the email, name and password on each edit, and each
 * edit sets the confirm button's enabled state from isFormValid. The confirm click passes the
 * stored values, the save-password choice and an optional card image to CreateChildPresenter. The
 * card image comes from a camera capture or gallery pick started by startImageIntent and is turned
 * into PNG bytes in onActivityResult. It is kept across activity recreation through the saved
 * instance state. onSuccess moves to MyPlacesActivity, and back navigation returns to model
 * selection in a fresh task.
 */
package br.com.brisaro.am2.cloud.mvp.createchild;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudActivity2;
import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;
import br.com.brisaro.am2.cloud.mvp.selectmodel.SelectAlarmStationModelActivity;
import br.com.brisaro.am2.dialog.ImagePickerDialog;
import br.com.brisaro.am2.utils.ImageHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.brisaro.am2.utils.Validator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.IOException;

/**
 * ButterKnife fills the fields from etEmail through ivAlarmStationImage when bind runs in
 * onCreate.
 */
public class CreateAssociatedUserActivity extends ActiveCloudActivity2 implements CreateChildContract.View {

    @BindView(R.id.et_am_create_child_email)
    EditText etEmail;
    @BindView(R.id.et_am_create_child_password)
    EditText etPassword;
    @BindView(R.id.et_am_create_child_name)
    EditText etName;
    @BindView(R.id.et_am_create_child_local_name)
    EditText etLocalName;
    @BindView(R.id.et_am_create_child_serial)
    EditText etSerial;
    @BindView(R.id.bt_am_create_child_confirm)
    Button btConfirm;
    @BindView(R.id.cb_create_child_save_password)
    AppCompatCheckBox savePasswordCheckBox;

    @BindView(R.id.iv_new_my_place_image)
    ImageView ivAlarmStationImage;
    @BindView(R.id.tv_new_my_place_info)
    TextView tvAlarmStationInfo;

    /**
     * Each flag is set by its text watcher. emailValid is also forced true when the email comes
     * from the intent, because that field is then disabled.
     */
    private boolean passwordValid = false;
    private boolean nameValid = false;
    private boolean emailValid = false;

    /**
     * PNG bytes of the chosen picture, or null until one is picked; createUser receives it
     * unchanged.
     */
    private byte[] cardImage;
    private Uri imageUri;

    /**
     * name, password and email change only when their watcher accepts the text. A later invalid
     * edit therefore leaves the last valid value here, and that value is what confirm sends.
     */
    private String email;
    private String password;
    private String name;
    private String serialNumber;
    private String localName;

    /**
     * Static, so it is shared by all instances. It becomes true when camera capture starts and
     * false only after a successful result is handled; a cancelled capture returns early and
     * leaves it true.
     */
    public static boolean capturingImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initPresenter();
        setContentView(R.layout.activity_create_child);
        // Binding must happen before setupTextWatchers and the intent handling below, because both
        // use the bound fields.
        ButterKnife.bind(this);
        setupTextWatchers();

        Validator.init();

        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            serialNumber = intent.getStringExtra("serialNumber");
            email = intent.getStringExtra("email");
            localName = intent.getStringExtra("local_name");

            // With no local name in the extras, the serial is used instead; extras holding only
            // serialNumber show that serial in the local-name field.
            if (localName == null || localName.isEmpty()) {
                localName = intent.getStringExtra("serialNumber");
            }

            etLocalName.setText(localName);

            // The watchers are already attached, so setting this text runs the email watcher,
            // which may set an error and clear emailValid. The line below then forces emailValid
            // back to true.
            etEmail.setText(email);
            etEmail.setEnabled(false);
            emailValid = true;

            etSerial.setText(serialNumber);
            etSerial.setEnabled(false);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.am_new_associated_user);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button calls super.onBackPressed directly, which skips the override below
            // that relaunches model selection, and then falls through to
            // super.onOptionsItemSelected.
            case android.R.id.home:
                super.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        PreferencesManager.setCurrentActivity(JCAMApplication.getContext(), this.getClass().getName());

        // These are written on every resume; with no intent extras, email and serialNumber are
        // still null at this point.
        PreferencesManager.setCurrentUserEmail(JCAMApplication.getContext(), email);
        PreferencesManager.setCurrentSmartSerial(JCAMApplication.getContext(), serialNumber);
        Log.d("SAVING_SERIAL", "AssociatedUser: " + serialNumber);
        PreferencesManager.setCurrentSmartName(JCAMApplication.getContext(), localName);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // CLEAR_TASK with NEW_TASK starts model selection in a fresh task, so back from here does
        // not return to the screens that led to this one.
        Intent intent = new Intent(this, SelectAlarmStationModelActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        finish();
    }

    @Override
    public void onSuccess() {

        // This starts MyPlacesActivity from this screen and then finishes this screen.
        Intent intent = new Intent(this, MyPlacesActivity.class);

        // Together these flags make an existing MyPlacesActivity in the task receive the intent,
        // with the screens above it dropped, instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        startActivity(intent);
        finish();

    }

    /**
     * Sends the stored values, including localName from the intent and a possibly null cardImage.
     */
    @OnClick(R.id.bt_am_create_child_confirm)
    public void createAssociatedUser() {
        ((CreateChildPresenter) presenter).createUser(email, serialNumber, password, name, localName, isSavePasswordChecked(), cardImage);
    }

    @Override
    protected void onPresenterReady(CloudListener listener) {
        // The listener must implement CreateChildContract.View, otherwise this cast throws.
        this.presenter = new CreateChildPresenter((CreateChildContract.View) listener, getApplicationContext());
        this.fragmentHelper.addPresenter(getPresenterTag(), this.presenter);
    }

    @Override
    protected String getPresenterTag() {
        // The same tag is used when the presenter is registered with fragmentHelper above.
        return CreateChildContract.View.class.getCanonicalName();
    }


    private void setupTextWatchers() {
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String error = Validator.validateEmail(s.toString());

                if (error == null) {
                    email = s.toString();
                    emailValid = true;
                } else {
                    emailValid = false;
                    etEmail.setError(error);
                }
                btConfirm.setEnabled(isFormValid());
            }
        });

        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String error = Validator.validateAccountName(s.toString());

                if (error == null) {
                    name = s.toString();
                    nameValid = true;
                } else {
                    nameValid = false;
                    etName.setError(error);
                }
                btConfirm.setEnabled(isFormValid());
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed. Writing the stripped text back runs this watcher again,
                // which then finds no spaces; for example, "ab c" becomes "abc" with the cursor at
                // index 3.
                String pass = s.toString().replaceAll(" ", "");

                if (!s.toString().equals(pass)) {
                    etPassword.setText(pass);
                    etPassword.setSelection(pass.length());
                }

                String error = Validator.validatePassword(pass);

                if (error == null) {
                    password = pass;
                    passwordValid = true;
                } else {
                    passwordValid = false;
                    etPassword.setError(error);
                }
                btConfirm.setEnabled(isFormValid());
            }
        });
    }

    private boolean isSavePasswordChecked() {
        return savePasswordCheckBox.isChecked();
    }

    public boolean isFormValid() {
        return emailValid && nameValid && passwordValid;
    }

    @OnClick(R.id.ll_new_my_place_image)
    public void selectImageForMyPlace() {
        try {
            // The dialog receives this screen's name as its argument; any exception while showing
            // it is only logged.
            ImagePickerDialog imagePickerDialog = ImagePickerDialog.newInstance("CreateAssociatedUserActivity");
            imagePickerDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            imagePickerDialog.show(getFragmentManager(), "pickImage");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 1 = camera, 2 = gallery; also used as request codes
    public void startImageIntent(int optionSelected) {

        if (optionSelected == 1) {
            capturingImage = true;

            try {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The capture starts only if some app can handle it; otherwise nothing happens and
                // capturingImage stays true.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (optionSelected == 2) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("-JFL-", "onActiveResult");
        Log.v("-JFL-", "onActiveResult request code: " + requestCode);
        Log.v("-JFL-", "onActiveResult result code: " + resultCode);

        // A cancelled or failed result returns before anything changes, so any earlier image and
        // preview stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 2) {
            imageUri = data.getData();

            try {
                // A decode failure leaves cardImage and the preview as they were.
                Bitmap bm = ImageHelper.decodeUri(imageUri, this);
                cardImage = ImageHelper.toPngBytes(bm);

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

        } else if (requestCode == 1) {

            // Because the capture intent carries no output URI, the camera returns a small bitmap
            // under the "data" extra, and that bitmap is what gets stored.
            Bundle extras = data.getExtras();

            Bitmap imageBitmap = (Bitmap) extras.get("data");

            cardImage = ImageHelper.toPngBytes(imageBitmap);
        }

        // Both branches reach this point: the image view replaces the info text and shows the PNG
        // bytes.
        tvAlarmStationInfo.setVisibility(View.GONE);
        ivAlarmStationImage.setVisibility(View.VISIBLE);
        Glide.with(this).load(cardImage).into(ivAlarmStationImage);
        capturingImage = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(className, "onSaveInstanceState: ");

        super.onSaveInstanceState(outState);

        // The bytes may be null; they are stored under the key that onRestoreInstanceState reads
        // back.
        outState.putByteArray("CloudAssociatedUserProfileImage", cardImage);

        if (cardImage != null) {
            tvAlarmStationInfo.setVisibility(View.GONE);
            ivAlarmStationImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(cardImage).into(ivAlarmStationImage);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.d(className, "onRestoreInstanceState:");

        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has set up the views, so the preview can be redrawn here from
        // the saved bytes.
        cardImage = savedInstanceState.getByteArray("CloudAssociatedUserProfileImage");

        if (cardImage != null) {
            tvAlarmStationInfo.setVisibility(View.GONE);
            ivAlarmStationImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(cardImage).into(ivAlarmStationImage);
        }
    }


    @Override
    public void showTryConnectAgain(String errorMessage) {
        //UNUSED
    }

    @Override
    public void checkForegroundReconnect() {
        //UNUSED
    }

    @Override
    public void onStatusChanged(int status) {
        //UNUSED
    }
}
