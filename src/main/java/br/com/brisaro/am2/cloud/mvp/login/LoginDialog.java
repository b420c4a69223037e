/*
 * Login dialog that collects an email and password, keeps the confirm button enabled only while
 * both pass the Validator checks, and hands the login to LoginPresenter. Values preset in the
 * arguments bundle (serial number, email, master flag, password and remember flag) prefill the
 * form, and a preset email locks the email field. The dialog binds the cloud service in onStart
 * and unbinds it in onStop, and serviceBound records whether the bind succeeded. The presenter
 * calls back to show or hide a wait dialog and to show errors. On success it finishes the activity
 * and opens the places screen.
 */
package br.com.brisaro.am2.cloud.mvp.login;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.cloud.WaitingDialog;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.brisaro.am2.utils.Validator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class LoginDialog extends DialogFragment implements LoginContract.LoginView {

    public interface CancelListener {
        void onCancel();
    }
    public interface ForgotPasswordListener {
        void onForgotPassword();
    }
    private ForgotPasswordListener forgotPasswordListener;

    protected final String tag = getClass().getCanonicalName();
    @BindView(R.id.et_am_login_account_email) EditText etLoginEmail;
    @BindView(R.id.et_am_login_account_password) EditText etLoginPassword;
    @BindView(R.id.bt_am_login_confirm) Button btConfirm;
    @BindView(R.id.bt_am_cancel_login) Button btCancelLogin;
    private LoginPresenter presenter;
    /**
     * Validity flag for the email; isFormValid combines it with passwordValid. Both flags are set
     * from the arguments in onCreateView and then updated by the text watchers.
     */
    private boolean emailValid = false;
    private boolean passwordValid = false;
    private CheckBox passwordCheckBox;
    /**
     * The preset password, or the last typed password that passed validation. login sends this
     * value, not the text currently in the field.
     */
    private String password;
    private boolean saveChecked;
    private CancelListener cancelListener;
    private View rootView;
    private String serialNumber;
    /**
     * The preset email, or the last typed email that passed validation. login sends this value.
     */
    private String email;
    private WaitingDialog waitDialog;
    private CustomErrorDialog errorDialog;
    private boolean serviceConnected = false;
    /**
     * True only when bindService reported success, so onStop unbinds only a binding that actually
     * exists.
     */
    private boolean serviceBound = false;
    /**
     * Holds the bundle set in newInstance. onCreate reloads it from getArguments, so it is also
     * present after the framework recreates the fragment.
     */
    private Bundle arguments;
    private TextView forgotPasswordView;
    private boolean isMaster;

    /**
     * Stores the bundle both directly and through setArguments. It also retains the instance, so
     * the listener field, which the bundle cannot carry, survives configuration changes.
     */
    public static LoginDialog newInstance(Bundle arguments, ForgotPasswordListener l) {
        LoginDialog dialog = new LoginDialog();
        dialog.arguments = arguments;
        dialog.setArguments(arguments);
        dialog.forgotPasswordListener = l;
        dialog.setRetainInstance(true);
        return dialog;
    }

    /**
     * Reads the field's current text, which can differ from the validated password field.
     */
    public String getPassword() {
        return etLoginPassword.getText().toString();
    }

    public boolean isRememberChecked() {
        return passwordCheckBox.isChecked();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.dialog_login, container, false);
        ButterKnife.bind(this, rootView);
        // Hides the dialog's title. The request must come before the dialog gets its content,
        // which DialogFragment sets only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (arguments != null) {
            serialNumber = arguments.getString("serialNumber");
            email = arguments.getString("email");
            isMaster = arguments.getBoolean("is_master", false);
            password = arguments.getString("password","");
            // An absent password becomes an empty string. If validation rejects it, the error mark
            // is shown only for a non-empty preset, so a blank form opens without one.
            String err = Validator.validatePassword(password);
            if (err == null){
                passwordValid = true;
            }else{
                passwordValid = false;
                if (!password.isEmpty()) {
                    etLoginPassword.setError(err);
                }
            }

            saveChecked = arguments.getBoolean("save_is_checked", false);
            // A preset email is locked and counts as valid without going through validateEmail.
            // Otherwise the field is editable and starts out invalid.
            if (email != null && !"".equals(email)) {
                etLoginEmail.setEnabled(false);
                etLoginEmail.setText(email);
                emailValid = true;
            } else {
                etLoginEmail.setEnabled(true);
                etLoginEmail.setText("");
                emailValid = false;
            }
        }
        // With no arguments bundle, password is still null here, which leaves the field empty.
        etLoginPassword.setText(password);
        etLoginPassword.requestFocus();

        passwordCheckBox = rootView.findViewById(R.id.cb_dialog_password);
        passwordCheckBox.setChecked(saveChecked);

        forgotPasswordView = (TextView) rootView.findViewById(R.id.tv_dialog_password_forgot_password);
        forgotPasswordView.setVisibility(View.VISIBLE);
        forgotPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPasswordListener.onForgotPassword();
                dismiss();
            }
        });

        // Watchers are added only after the fields are prefilled, so they react to the user's
        // edits alone.
        addTextWatchers();
        FragmentManager fm = getFragmentManager();
        // Finds dialogs left in the fragment manager under these tags, so their references are
        // restored after recreation. Either lookup may return null.
        waitDialog = (WaitingDialog) fm.findFragmentByTag("login_wait");
        errorDialog = (CustomErrorDialog) fm.findFragmentByTag("login_error");

        // Sets the initial enabled state, because the watchers fire only on later edits.
        btConfirm.setEnabled(isFormValid());
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        presenter = new LoginPresenter(this, this.getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.bindToCloudService();
    }

    @Override
    public void onStop() {
        // Unbinds only after a successful bind, because unbindService throws for a connection that
        // was never bound.
        if(serviceBound)
            presenter.unbindFromCloudService();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.bt_am_cancel_login)
    public void cancelLogin() {
        try {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCloudConnected() {
        serviceConnected = true;
    }

    @Override
    public void onCloudDisconnected() {
        serviceConnected = false;
    }

    @Override
    public void bindCloudService(ServiceConnection connection) {
        // Binds through the application context, so the binding is not tied to the activity.
        // BIND_AUTO_CREATE starts the service if it is not running, and the returned result goes
        // into serviceBound.
        Intent intent = new Intent(getActivity().getApplicationContext(), CloudiaService.class);
        serviceBound = getActivity().getApplicationContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbindCloudService(ServiceConnection connection) {
        // Clears both flags after unbinding, so a later onStop skips a second unbind.
        getActivity().getApplicationContext().unbindService(connection);
        serviceConnected = false;
        serviceBound = false;
    }

    @Override
    public void openMyPlaces() {
        getActivity().finish();
        Intent intent = new Intent(getActivity(), MyPlacesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        JCAMApplication.getContext().startActivity(intent);
    }

    @Override
    public void showWaitDialog() {
        try {
            // Replaces any earlier wait dialog reference with a new dialog. The user cannot cancel
            // it, so it stays until hideWaitDialog. Failures while showing it are only logged.
            waitDialog = WaitingDialog.create(getString(R.string.create_wait), getFragmentManager());
            waitDialog.setCancelable(false);
            waitDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            if (waitDialog != null) {
                waitDialog.showDialog(getFragmentManager());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideWaitDialog() {
        try {
            if (waitDialog != null) {
                // dismissAllowingStateLoss lets the dialog close even when the result arrives
                // after the activity has saved its state.
                waitDialog.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bt_am_login_confirm)
    public void login() {
        String pushdId = PreferencesManager.getPushdRegistrationId(getContext());
        presenter.login(email, password, serialNumber, isMaster, pushdId, passwordCheckBox.isChecked());
    }

    @Override
    public void showError(String errorMessage) {
        errorDialog = CustomErrorDialog.create(getFragmentManager(), errorMessage);
        errorDialog.setCancelable(true);
        errorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        if (getFragmentManager() != null) {
                try {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.add(errorDialog, "login_error");
                    ft.commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Both watchers revalidate the whole text after each edit. An invalid entry marks the field
     * and disables confirm, but email or password keeps its last valid value.
     */
    private void addTextWatchers() {
        etLoginEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count,int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String err = Validator.validateEmail(s.toString());
                if (err == null){
                    email = s.toString();
                    emailValid = true;
                }else{
                    emailValid = false;
                    etLoginEmail.setError(err);
                }
                btConfirm.setEnabled(isFormValid());
            }
        });
        etLoginPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,int count,int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String err = Validator.validatePassword(s.toString());
                if ( err == null){
                    password = s.toString();
                    passwordValid = true;
                }else{
                    passwordValid = false;
                    etLoginPassword.setError(err);
                }
                btConfirm.setEnabled(isFormValid());
            }
        });
    }

    /**
     * Confirm needs both flags. With no arguments bundle both stay false, so confirm starts
     * disabled.
     */
    public boolean isFormValid(){
       return (emailValid && passwordValid);
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
