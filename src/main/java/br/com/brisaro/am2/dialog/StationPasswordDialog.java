/*
 * Collects a numeric station password and passes it, with a checkbox state, to a
 * ConnectionPresenter. The presenter is stored directly on the instance, not in the arguments, and
 * retain-instance keeps that reference across configuration changes. connect() checks the text
 * with ConnectionHelper.isValidPassword. A valid password goes to connectWithPassword and the
 * dialog closes. An invalid one shows a field error and pushes the buttons down until the user
 * types or taps the field. Cancel disconnects and notifies only when a PasswordCancelListener was
 * set.
 */
package br.com.brisaro.am2.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.presenter.ConnectionPresenter;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.InputFilters;

public class StationPasswordDialog extends DialogFragment {
	private PasswordCancelListener cancelListener;
	private ConnectionPresenter presenter;
	private EditText passwordField;
	private CheckBox showPasswordCheck;
	private LinearLayout buttonsLayout;
	/**
	 * Set when the view is destroyed; the next view's delayed keyboard task clears it together
	 * with any field error.
	 */
	private boolean errorPending = false;

	/**
	 * connect() does nothing while presenter is null, so instances must come from this factory.
	 */
	public static StationPasswordDialog newInstance(ConnectionPresenter connectionPresenter) {
		StationPasswordDialog stationPasswordDialog = new StationPasswordDialog();
		stationPasswordDialog.presenter = connectionPresenter;
		stationPasswordDialog.setRetainInstance(true);
		return stationPasswordDialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.dialog_password_layout, container, false);
		if (getDialog() != null) {
			getDialog().setCanceledOnTouchOutside(false);
		}
		buttonsLayout = view.findViewById(R.id.layout_password_buttons);

		TextView tvForgotPassword = view.findViewById(R.id.tv_dialog_password_forgot_password);
		tvForgotPassword.setVisibility(View.GONE);

		passwordField = view.findViewById(R.id.et_am_dialog_insert_serial);
		// Requests a numeric keypad with the password variation; the transformation method below
		// masks the digits.
		passwordField.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		passwordField.setError(null);
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());

		passwordField.setFilters(InputFilters.numericRange0To999999());

		showPasswordCheck = view.findViewById(R.id.cb_dialog_password);

		// Toggling the checkbox only clears the field error and does not change masking; its state
		// is read in connect().
		showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				passwordField.setError(null);
			}
		});

		passwordField.requestFocus();
		// The keyboard is shown 200 ms after focus is requested; any exception, such as one from a
		// missing activity, is printed and ignored.
		passwordField.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					InputMethodManager imgr = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imgr.showSoftInput(passwordField, 0);
					// errorPending is only true after onDestroyView, so this clearing step runs
					// only for a rebuilt view.
					if (errorPending) {
						errorPending = false;
						passwordField.setError(null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 200);

		passwordField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Any edit removes the extra top padding that an invalid-password error added.
				resetPadding();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Button btInsertSerial = view.findViewById(R.id.bt_ok_insert_serial_dialog);
		btInsertSerial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				connect();
			}
		});

		Button btCancel = view.findViewById(R.id.bt_cancel_insert_serial_dialog);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("dialog_password_station", "showConnectPasswordDialog Cancel onClick()");

				// presenter.disconnect() runs only when a cancel listener is set; without one,
				// cancel just clears the field and dismisses.
				if (cancelListener != null) {
					presenter.disconnect();
					cancelListener.onCancelled();
				}
				passwordField.setText("");
				try {
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		return view;
	}

	protected void connect() {
		Log.wtf("PasswordDialog", " connect !!!");
		if (presenter != null) {
			Log.wtf("PasswordDialog", " connectionDialogsPresenter !!!");
			String stringPassword = passwordField.getText().toString();
			// The field is cleared and the dialog dismissed only after the password has been
			// handed to the presenter.
			if (ConnectionHelper.isValidPassword(stringPassword, "ActiveAlarmStation")) {
				Log.wtf("PasswordDialog", " connectInAlarmStation !!!");
				this.presenter.connectWithPassword(stringPassword, showPasswordCheck.isChecked());
				passwordField.setText("");
				try {
					this.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Shows the out-of-range message with a trailing period, moves the buttons down
				// and installs a field click listener, so tapping the field clears both the error
				// and the padding.
				passwordField.setError(getActivity().getResources().getString(R.string.password_out_of_range) + ".");
				showErrorPadding();
				passwordField.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						passwordField.setError(null);
						resetPadding();
					}
				});
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		passwordField.setError(null);
		errorPending = true;
		super.onDestroyView();
	}

	private void showErrorPadding(){
			DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 20 dp to pixels, truncated by the int cast; density 2.0 gives 40 px, and 1.33
		// gives 26.6, stored as 26.
		int padding = (int)(20 *  (metrics.density));
		buttonsLayout.setPadding(0,padding,0,0);

	}
	private void resetPadding(){
		buttonsLayout.setPadding(0,0,0,0);
	}

	/**
	 * Adds the fragment under "dialog_password_station" only if it is not yet added.
	 * commitAllowingStateLoss permits the add after state was saved, and exceptions are logged,
	 * not rethrown. Nothing is returned, so callers cannot tell whether the add happened.
	 */
	public void displayDialog(FragmentManager fm) {
		if (!this.isAdded()) {
			Log.d("dialog_password_station", "show() called with: fm = [ !isAdded() ]");
			try {
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.add(this, "dialog_password_station");
				transaction.commitAllowingStateLoss();
			} catch (Exception e) {
				Log.d("dialog_password_station", "show() called with: fm = [ " + e.getMessage() + "]");
				e.printStackTrace();
			}
		} else {
			Log.d("dialog_password_station", "show() called with: fm = [ isAdded() ]");
		}
		// These settings run after the commit is scheduled and in both branches, including when
		// the dialog was already added.
		this.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
		this.setCancelable(false);
	}

	public void setCancelListener(PasswordCancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}
}
