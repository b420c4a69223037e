/*
 * Dialog that asks for a device password, strips spaces as they are typed, and checks the value
 * against the selected product's rules. A valid password goes to a PasswordListener together with
 * the save choice. newInstance sets static fields for the listener, the product name and whether
 * to hide the save option, so every instance shares them. ownListener ties the listener to one
 * instance, and onDestroy clears the static copy only if this dialog still owns it. The fragment
 * is retained across configuration changes, and errorPending marks a recreated view so a leftover
 * error gets cleared.
 */
package br.com.brisaro.am2.cloud.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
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
import br.com.brisaro.am2.utils.ConnectionHelper;

public class PasswordDialog extends DialogFragment {

    public interface PasswordListener{
        void onPasswordEntered(String password, boolean savePassword);
        void onForgotPassword();
    }

    private static PasswordListener listener;
    private PasswordListener ownListener;
    /**
     * When true, the save row is hidden, the checkbox is not read, and the password is always
     * reported with savePassword false.
     */
    private static boolean hideSaveOption;
    private static String product;
    private CheckBox savePasswordCheckBox;
    private LinearLayout buttonLayout;
    private TextView forgotPasswordView;
    private EditText passwordField;
    private boolean errorPending;

    static {
        product = "";
    }

    public PasswordDialog(){ errorPending = false;}

    public static PasswordDialog newInstance(PasswordListener listener, String product, boolean hideSaveOption){
        PasswordDialog.hideSaveOption = hideSaveOption;
        PasswordDialog dialog = new PasswordDialog();
        dialog.setRetainInstance(true);

        PasswordDialog.listener = listener;
        dialog.ownListener = listener;
        PasswordDialog.product = product;

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_password_layout, container, false);
        // Restored by the framework after the process was killed, the dialog has no listener to
        // take the password, so it closes and the user taps connect again.
        if (ownListener == null) dismiss();
        // Tapping outside the dialog does not close it.
        if (getDialog() != null)getDialog().setCanceledOnTouchOutside(false);

        savePasswordCheckBox = v.findViewById(R.id.cb_dialog_password);
        if(hideSaveOption)v.findViewById(R.id.ll_save_password_dialog_password).setVisibility(View.GONE);
        else savePasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                passwordField.setError(null);
            }
        });

        buttonLayout = v.findViewById(R.id.layout_password_buttons);
        forgotPasswordView = v.findViewById(R.id.tv_dialog_password_forgot_password);
        forgotPasswordView.setVisibility(View.VISIBLE);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified first, while the dialog is still attached, and only
                // then is the dialog closed.
                listener.onForgotPassword();
                dismiss();
            }
        });

        passwordField = v.findViewById(R.id.et_am_dialog_insert_serial);
        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
        passwordField.requestFocus();
        // The keyboard is shown after a 200 ms delay, once the field has focus. The try covers the
        // dialog being detached by then, when getActivity() can return null.
        passwordField.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(passwordField, 0);

                    // Set by onDestroyView, so this only runs on a view recreated for the retained
                    // instance, for example after rotation. It clears the error carried over.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // setText fires this watcher again, and the second pass finds no spaces and stops.
                // For example, typing "ab c" becomes "abc" with the cursor moved to the end. Any
                // edit also removes the extra button padding added for an error.
                String withoutSpaces = text.toString().replaceAll(" ", "");
                if (!text.toString().equals(withoutSpaces)){
                    passwordField.setText(withoutSpaces);
                    passwordField.setSelection(withoutSpaces.length());
                }

                resetButtonPadding();
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        ((Button) v.findViewById(R.id.bt_ok_insert_serial_dialog))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        submitPassword();
                    }
                });

        ((Button) v.findViewById(R.id.bt_cancel_insert_serial_dialog))
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The typed password is wiped before closing, so the retained instance
                        // does not keep it.
                        passwordField.setText("");
                        try{dismiss();}catch (Exception ex){ex.printStackTrace();}
                    }
                });

        passwordField.setError(null);
        return v;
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

    @Override
    public void onDestroy() {
        if (listener == ownListener) listener = null;
        ownListener = null;
        super.onDestroy();
    }

    private void submitPassword() {

        Log.wtf("NewPasswordDialog"," connect !!!");
        String password = passwordField.getText().toString();

        // ConnectionHelper decides validity for the product name passed to newInstance. On success
        // the field is cleared and the dialog closes. On failure the dialog stays open and shows
        // an error.
        if (ConnectionHelper.isValidPassword(password, PasswordDialog.product)) {
            listener.onPasswordEntered(password, (!hideSaveOption && savePasswordCheckBox.isChecked()));
            passwordField.setText("");

            try{dismiss();}catch (Exception ex){ex.printStackTrace();}
        } else {
            // Two product names get their own range message. Any other value, including the
            // initial empty string, gets the general one.
            switch (PasswordDialog.product) {
                case "JFL SmartCloud 18":
                case "Acessus":
                    passwordField.setError(getActivity().getResources().getString(R.string.acessus_password_out_of_range)+".");
                    break;
                default:
                    passwordField.setError(getActivity().getResources().getString(R.string.password_out_of_range)+".");
            }


            updateButtonPadding();
            // After an error, tapping the field clears the error and the padding. This listener
            // stays set for later taps as well.
            passwordField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordField.setError(null);
                    resetButtonPadding();
                }
            });
        }
    }

    private void updateButtonPadding(){
        // Offsets are given in dp and converted to pixels. At density 2.0, 70 dp becomes 140 px
        // and 20 dp becomes 40 px. The larger gap applies when the save row is hidden.
        float scale = getResources().getDisplayMetrics().density;

        if (hideSaveOption)buttonLayout.setPadding(0,(int)(70 * scale),0,0);
        else buttonLayout.setPadding(0,(int)(20 * scale),0,0);
    }

    private void resetButtonPadding(){
        buttonLayout.setPadding(0,0,0,0);
    }
}
