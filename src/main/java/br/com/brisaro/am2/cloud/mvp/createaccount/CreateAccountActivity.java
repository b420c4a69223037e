/*
 * Screen that creates a cloud account for an alarm station, or edits an existing one when the
 * launching intent carries a nonzero "ActiveCloudID". Each input has a text watcher that validates
 * the text, stores the accepted value in a matching field and sets a validity flag, then enables
 * the confirm button only when all five flags hold. Confirming sends those stored values, the
 * save-password choice and any picked image bytes to the presenter; its onSaveSuccess or
 * onUpdateSuccess callback returns the user to the places list. The station image comes from the
 * camera or gallery through onActivityResult and is kept across instance-state saves.
 */
package br.com.brisaro.am2.cloud.mvp.createaccount;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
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
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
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

public class CreateAccountActivity extends ActiveCloudActivity2 implements EditAccountContract.EditAccountView {

	/**
	 * Nonzero only in edit mode; passed to updateAccount to identify the stored cloud.
	 */
	private int activeCloudId;
	private boolean isEditing = false;
	private boolean isMaster;
	/**
	 * One flag per input; each watcher or loadCloudAccount sets it, and isFormValid requires all
	 * five.
	 */
	private boolean accountNameValid = false, emailValid = false, passwordValid = false, serialValid = false, localNameValid = false;
	private boolean resultReceived = false;
	private Uri imageUri;
	private byte[] imageBytes;

	private String serialNumber, localName, originalLocalName, accountEmail, accountName, accountPassword, accountCpf;

	@BindView(R.id.et_am_login_account_email) EditText etAccountName;
	@BindView(R.id.et_am_new_account_email) EditText etAccountEmail;
	@BindView(R.id.et_am_create_master_password) EditText etAccountPassword;
	@BindView(R.id.et_am_new_account_serial) EditText etStationSerial;
	@BindView(R.id.et_am_new_account_local_name) EditText etLocalName;
	@BindView(R.id.bt_am_new_account_confirm) Button btConfirm;
	@BindView(R.id.cb_create_accont_save_password) AppCompatCheckBox savePasswordCheckBox;
	@BindView(R.id.tv_new_my_place_info) TextView tvAlarmStationInfo;
	@BindView(R.id.iv_new_my_place_image) ImageView ivAlarmStationImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the intent is read because loadCloudAccount casts and uses presenter.
		initPresenter();

		setContentView(R.layout.activity_create_account);
		ButterKnife.bind(this);
		// Watchers are attached before any setText below, so filling a field programmatically also
		// runs its validation.
		setupTextWatchers();
		Validator.init();

		Intent i = getIntent();
		// With no extras neither branch runs, isEditing stays false and every validity flag stays
		// false until the user types valid input.
		if (i.getExtras() != null) {
			activeCloudId = i.getIntExtra("ActiveCloudID", 0);
			if (activeCloudId != 0) {
				isEditing = true;
				loadCloudAccount(activeCloudId);
			} else {
				serialNumber = i.getStringExtra("serialNumber");
				accountEmail = i.getStringExtra("email");
				isMaster = i.getBooleanExtra("is_master", false);
				if (isMaster) {
					// The email is shown only for a master user, but accountEmail keeps the intent
					// value either way and is what createAccount receives.
					etAccountEmail.setText(accountEmail);
				}
				etAccountEmail.setEnabled(false);
				// Set after setText so it overrides whatever the email watcher decided; the field
				// is disabled, so the intent value is taken as given.
				emailValid = true;

				etStationSerial.setText(serialNumber);
				etStationSerial.setEnabled(false);
				serialValid = true;
			}
		}

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (isEditing) {
			toolbar.setTitle(R.string.am_edit_alarm_title);
		} else {
			toolbar.setTitle(R.string.am_new_admin_user);
		}
		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@OnClick(R.id.ll_new_my_place_image)
	public void selectImageForMyPlace() {
		try {
			ImagePickerDialog pickDialog = ImagePickerDialog.newInstance("CreateAccountActivity");
			pickDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
			pickDialog.show(getFragmentManager(), "pickImage");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Set while the camera capture is pending, cleared once a result is handled.
	public static boolean awaitingCameraResult;

	/**
	 * Source 1 opens the camera and 2 the gallery; each request code equals its source so
	 * onActivityResult can tell the results apart.
	 */
	public void startImageSource(int source) {
		if (source == 1) {
			awaitingCameraResult = true;
			try {
				Intent pickFromCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera activity is started only when some installed app can handle the
				// capture intent.
				if (pickFromCamera.resolveActivity(getPackageManager()) != null) {
					startActivityForResult(pickFromCamera, 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (source == 2) {
			Intent pickFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pickFromGalleryIntent.setType("image/*");
			startActivityForResult(pickFromGalleryIntent, 2);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Set for every result, including cancelled ones, before the early return.
		resultReceived = true;

		// A cancelled or failed pick returns here, leaving the previous image and
		// awaitingCameraResult unchanged.
		if (resultCode != RESULT_OK)
			return;

		if (requestCode == 2) {
			// Gallery result: the chosen URI is decoded to a bitmap and re-encoded as PNG; on a
			// read error the preview is not touched.
			imageUri = data.getData();
			try {
				Bitmap myBitmap = ImageHelper.decodeUri(imageUri, this);
				imageBytes = ImageHelper.toPngBytes(myBitmap);
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
		} else if (requestCode == 1) {
			Bundle extras = data.getExtras();
			// Without an output URI the capture intent returns a small thumbnail bitmap in the
			// "data" extra.
			Bitmap myBitmap = (Bitmap) extras.get("data");
			imageBytes = ImageHelper.toPngBytes(myBitmap);
		}

		tvAlarmStationInfo.setVisibility(View.GONE);
		ivAlarmStationImage.setVisibility(View.VISIBLE);
		Glide.with(this).load(imageBytes).into(ivAlarmStationImage);

		awaitingCameraResult = false;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Only create mode records the current screen, email and serial in preferences.
		if (!isEditing) {
			PreferencesManager.setCurrentActivity(JCAMApplication.getContext(), this.getClass().getName());
			PreferencesManager.setCurrentUserEmail(JCAMApplication.getContext(), accountEmail);
			PreferencesManager.setCurrentSmartSerial(JCAMApplication.getContext(), serialNumber);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		Class clazz;

		if (isEditing) {
			// Leaving edit mode drops the connected cloud before going back to the places list.
			presenter.getCloudiaService().setConnectedCloud(null);
			clazz = MyPlacesActivity.class;
		} else {
			clazz = SelectAlarmStationModelActivity.class;
		}

		Intent sacIntent = new Intent(this, clazz);
		// CLEAR_TASK together with NEW_TASK starts the target as the root of a fresh task,
		// discarding this screen's back stack.
		sacIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		sacIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(sacIntent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home arrow calls the base back handling directly, so it skips the redirect
				// done in this class's onBackPressed.
				super.onBackPressed();
				return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveSuccess() {
		// The first saved account's email becomes the stored account email; later saves keep it.
		if (!PreferencesManager.hasAccountEmail(this)) {
			PreferencesManager.setAccountEmail(this, accountEmail);
		}
		onBackPressed();
		Intent myPlacesIntent = new Intent(this, MyPlacesActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing places screen and removes anything above
		// it.
		myPlacesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(myPlacesIntent);
	}

	@OnClick(R.id.bt_am_new_account_confirm)
	public void onCreateAccountClicked() {
		submitAccount();
	}

	/**
	 * Values come from the fields the watchers and loadCloudAccount filled, not from the
	 * EditTexts, so only text that passed validation is sent.
	 */
	private void submitAccount() {
		if (isEditing) {
			((EditAccountPresenter) presenter).updateAccount(accountName, accountEmail, accountPassword, serialNumber, accountCpf, localName, isMaster, activeCloudId, isSavePasswordChecked(), imageBytes);
		} else {
			// Create mode also sends the push registration id read from preferences.
			String registrationId = PreferencesManager.getPushdRegistrationId(this);
			((EditAccountPresenter) presenter).createAccount(accountName, accountEmail, accountPassword, serialNumber, accountCpf, localName, isMaster, isSavePasswordChecked(), registrationId, imageBytes);
		}
	}

	@Override
	protected void onPresenterReady(CloudListener cloudListener) {
		// The base class hands this activity in as the listener; the presenter is kept in
		// fragmentHelper under getPresenterTag().
		presenter = new EditAccountPresenter((EditAccountContract.EditAccountView) cloudListener);
		fragmentHelper.savePresenter(getPresenterTag(), presenter);
	}

	@Override
	protected String getPresenterTag() {
		// The CreateChildView class name serves as the storage key for this presenter.
		return EditAccountContract.CreateChildView.class.getCanonicalName();
	}

	private boolean isSavePasswordChecked() {
		return savePasswordCheckBox.isChecked();
	}

	private void setupTextWatchers() {
		etLocalName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String status = Validator.validateLocalName(s.toString());
				if (status == null) {
					localName = s.toString();
					localNameValid = true;
				} else {

					localNameValid = false;
					etLocalName.setError(status);

					// When editing, the unchanged original name is still accepted.
					if (isEditing && !s.toString().trim().isEmpty() && s.toString().trim().equals(originalLocalName)) {
						localNameValid = true;
						etLocalName.setError(null);
					} else {
						localNameValid = false;
						etLocalName.setError(status);
					}
				}
				// Recomputed after every edit, so one invalid field disables the button at once.
				btConfirm.setEnabled(isFormValid());
			}
		});

		etStationSerial.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String status = null;
				// In edit mode validation is skipped, so any serial text is accepted.
				if (!isEditing) {
					status = Validator.validateSerialNumber(s.toString());
				}
				if (status == null) {
					serialNumber = s.toString();
					serialValid = true;
				} else {
					serialValid = false;
					etStationSerial.setError(status);
				}
				btConfirm.setEnabled(isFormValid());
			}
		});

		etAccountEmail.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String status = Validator.validateEmail(s.toString());
				if (status == null) {
					// An invalid edit keeps the last valid email in accountEmail, but the false
					// flag keeps the button disabled.
					accountEmail = s.toString();
					emailValid = true;
				} else {
					emailValid = false;
					etAccountEmail.setError(status);
				}
				btConfirm.setEnabled(isFormValid());
			}
		});

		etAccountName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String status = Validator.validateAccountName(s.toString());
				if (status == null) {
					accountName = s.toString();
					accountNameValid = true;
				} else {
					accountNameValid = false;
					etAccountName.setError(status);
				}
				btConfirm.setEnabled(isFormValid());
			}
		});

		etAccountPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Spaces are not allowed in the password.
				String pass = s.toString().replaceAll(" ", "");
				if (!s.toString().equals(pass)) {
					// setText fires this watcher again with the space-free text, which then
					// matches and stops. Example: "ab c" becomes "abc", and the cursor moves to
					// its end.
					etAccountPassword.setText(pass);
					etAccountPassword.setSelection(pass.length());
				}

				String status = Validator.validatePassword(pass);
				if (status == null) {
					accountPassword = pass;
					passwordValid = true;
				} else {
					passwordValid = false;
					etAccountPassword.setError(status);
				}
				btConfirm.setEnabled(isFormValid());
			}
		});
	}

	public boolean isFormValid() {
		return localNameValid && serialValid && emailValid && accountNameValid && passwordValid;
	}

	private void loadCloudAccount(int id) {
		// Each flag is set before its setText because the watcher triggered by setText may then
		// clear it if the stored value fails validation.
		ActiveCloud alarmStation = ((EditAccountPresenter) presenter).loadCloud(id);

		accountName = alarmStation.getAccountName();
		accountNameValid = true;
		etAccountName.setText(accountName);
		etAccountName.setEnabled(true);

		accountEmail = alarmStation.getAccountEmail();
		emailValid = true;
		etAccountEmail.setText(accountEmail);
		etAccountEmail.setEnabled(false);

		isMaster = alarmStation.isAdminUser();
		savePasswordCheckBox.setChecked(alarmStation.getSavePassword());
		// Only an admin user may rename the place.
		if (isMaster) {
			etLocalName.setEnabled(true);
		} else {
			etLocalName.setEnabled(false);
		}

		// A missing CPF is sent as an empty string on update.
		accountCpf = alarmStation.getAccountCPF() == null ? "" : alarmStation.getAccountCPF();

		serialNumber = alarmStation.getSerialNumber();
		serialValid = true;
		etStationSerial.setText(serialNumber);
		etStationSerial.setEnabled(false);

		localName = alarmStation.getName();
		// Set before setText so the local-name watcher can accept this exact name even if it fails
		// validation.
		originalLocalName = localName;
		localNameValid = true;
		etLocalName.setText(localName);

		accountPassword = alarmStation.getAccountPassword();
		// No flag is set here; the password watcher decides passwordValid from this text.
		etAccountPassword.setText(accountPassword);

		// Without a stored card image the default logo bytes are shown and later submitted.
		imageBytes = alarmStation.getCardImage() == null ? ImageHelper.getDefaultLogoBytes() : alarmStation.getCardImage();
		if (imageBytes != null) {
			tvAlarmStationInfo.setVisibility(View.GONE);
			ivAlarmStationImage.setVisibility(View.VISIBLE);
			Glide.with(this).load(imageBytes).into(ivAlarmStationImage);
		}

		isFormValid();
	}

	@Override
	public void onConnected() {
		// In edit mode a connection with no connected cloud sends the user back to the places list
		// instead of the base handling.
		if (isEditing && presenter.getCloudiaService().getConnectedCloud() == null) {
			goToMyPlaces();
		} else {
			super.onConnected();
		}
	}

	@Override
	public void onStatusChanged(int status) {

	}

	@Override
	public void showTryConnectAgain(String message) {

	}

	@Override
	public void showErrorMessage(String msg) {
		if (getFragmentManager() != null) {
			try {
				errorDialog.setMessage(msg);
				// Confirming disconnects the active cloud and returns to the places list; the
				// dialog cannot be cancelled, so confirming is the only way out.
				errorDialog = CustomErrorDialog.create(getSupportFragmentManager(), msg, new CustomErrorDialog.ErrorDialogListener() {
					@Override
					public void onConfirm() {
						presenter.disconnectActiveCloud();
						goToMyPlaces();
					}
				});

				errorDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
				errorDialog.setCancelable(false);
				errorDialog.showDialog(getSupportFragmentManager());
			} catch (Exception ex) {
				Log.e("-APP-", ex.getMessage());
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the image bytes are saved explicitly, under "CloudProfileImage";
		// onRestoreInstanceState reads that key to redisplay the preview.
		outState.putByteArray("CloudProfileImage", imageBytes);

		if (imageBytes != null) {
			tvAlarmStationInfo.setVisibility(View.GONE);
			ivAlarmStationImage.setVisibility(View.VISIBLE);
			Glide.with(this).load(imageBytes).into(ivAlarmStationImage);
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		imageBytes = savedInstanceState.getByteArray("CloudProfileImage");
		if (imageBytes != null) {
			tvAlarmStationInfo.setVisibility(View.GONE);
			ivAlarmStationImage.setVisibility(View.VISIBLE);
			Glide.with(this).load(imageBytes).into(ivAlarmStationImage);
		}
	}

	@Override
	public void onUpdateSuccess() {
		// Same flow as onSaveSuccess: record the first account email, run the back navigation,
		// then bring up the places list.
		if (!PreferencesManager.hasAccountEmail(this)) {
			PreferencesManager.setAccountEmail(this, accountEmail);
		}
		onBackPressed();
		Intent myPlacesIntent = new Intent(this, MyPlacesActivity.class);
		myPlacesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(myPlacesIntent);
	}

	@Override
	public void checkForegroundReconnect() {

	}
}
