/*
 * Asks for a password and hands the text and a checkbox state to a VerificationCallback.
 * newInstance reuses a fragment already registered under "password_dialog" and stores the callback
 * in a static field, so every instance reports to the latest callback. displayDialog adds the
 * fragment under that tag with an alert style and as non-cancelable, so only the OK and cancel
 * buttons close it, each notifying the callback when one is set.
 */
package br.com.brisaro.am2.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import br.com.brisaro.am2.R;

public class PasswordVerificationDialog extends DialogFragment {
	private static VerificationCallback listener;
	private EditText passwordField;
	private CheckBox showPasswordCheck;

	/**
	 * With a null fm a new instance is always made; otherwise a dialog already added under
	 * "password_dialog" is returned instead of creating a second one.
	 */
	public static PasswordVerificationDialog newInstance(FragmentManager fm, VerificationCallback listener) {
		PasswordVerificationDialog pwd = null;
		if (fm != null) {
			pwd = (PasswordVerificationDialog) fm.findFragmentByTag("password_dialog");
		}
		if (pwd == null) {
			pwd = new PasswordVerificationDialog();
		}
		PasswordVerificationDialog.listener = listener;
		pwd.setRetainInstance(true);
		return pwd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View view = inflater.inflate(R.layout.dialog_password_verification_layout, container, false);
		if (getDialog() != null) {
			getDialog().setCanceledOnTouchOutside(false);
		}
		passwordField = view.findViewById(R.id.et_am_dialog_insert_serial);
		showPasswordCheck = view.findViewById(R.id.cb_dialog_verification_password);
		passwordField.setError(null);
		passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		passwordField.requestFocus();
		Button btInsertSerial = view.findViewById(R.id.bt_ok_password_verification_dialog);
		btInsertSerial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// OK dismisses first and then reports, while cancel below reports first and then
				// dismisses.
				dismiss();
				if (listener != null) {
					listener.onConfirm(passwordField.getText().toString(), showPasswordCheck.isChecked());
				}
			}

		});

		Button btCancel = view.findViewById(R.id.bt_cancel_password_verification_dialog);
		btCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
				dismiss();
			}
		});

		// Asks for the soft keyboard to be visible when the window opens, so the focused field can
		// be typed into at once.
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		return view;
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		passwordField.setError(null);
		super.onDestroyView();
	}

	/**
	 * Adds this fragment under "password_dialog" only when it is not already added, setting the
	 * style and non-cancelable flag before the commit. commitAllowingStateLoss lets the add go
	 * through after the activity state was saved. If anything throws, the callback's onCancel runs
	 * and false is returned; an already-added dialog also gives false.
	 */
	public boolean displayDialog(FragmentManager fm) {
		int transaction = -1;
		if (!this.isAdded()) {
			Log.d("password_dialog", "show() called with: fm = [ !isAdded() ]");
			try {
				FragmentTransaction trans = fm.beginTransaction();
				trans.add(this, "password_dialog");
				this.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
				this.setCancelable(false);
				transaction = trans.commitAllowingStateLoss();
			} catch (Exception e) {
				Log.d("password_dialog", "show() called with: fm = [ " + e.getMessage() + "]");
				e.printStackTrace();
				if (listener != null) {
					listener.onCancel();
				}
				return false;
			}

		} else {
			Log.d("password_dialog", "show() called with: fm = [ isAdded() ]");
			return false;

		}

		if (transaction < 0) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * onConfirm receives the entered text and the checkbox state; onCancel serves both the cancel
	 * button and a failed display.
	 */
	public interface VerificationCallback {
		void onConfirm(String password, boolean checked);

		void onCancel();
	}
}
