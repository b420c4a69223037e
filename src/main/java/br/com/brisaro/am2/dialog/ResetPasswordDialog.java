/*
 * Asks the user to confirm sending a new password to an email address, and on confirmation hands
 * the email and username to a PairListener. newInstance stores all three values in plain fields
 * rather than an arguments bundle, and setRetainInstance keeps them across configuration changes.
 * The custom show adds the fragment through a transaction that tolerates state loss, and does so
 * only when the fragment is not already added. Cancelling just dismisses and notifies nobody.
 */
package br.com.brisaro.am2.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.mvp.activecloud.PairListener;

/**
 *
 * Dialog used to confirm the reset of a password.
 *
 */

public class ResetPasswordDialog extends DialogFragment {

    //Email to reach on conformation
    private String email;
    //Username of the account to reset
    private String username;
    //Presenter to notify the user selection
    private PairListener presenter;
    //Email address title
    private TextView emailTitle;


    /**
     * The presenter must not be null, since the confirm button calls it without a check; email is
     * shown as given.
     */
    public static ResetPasswordDialog newInstance(String email, String username, PairListener presenter) {
        ResetPasswordDialog dialog = new ResetPasswordDialog();
        dialog.email = email;
        dialog.username = username;
        dialog.presenter = presenter;
        dialog.setRetainInstance(true);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.reset_password_confirmation, container, false);
        // Set up the input
        emailTitle = (TextView) view.findViewById(R.id.tv_title_email);
        // The title is the localized prefix, a space, the email and a full stop.
        emailTitle.setText(getString(R.string.send_new_password) + " " + email + ".");

        Button btEmailConfirmation = view.findViewById(R.id.bt_confirm_email_confirmation);
        btEmailConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Dismissal comes first and any exception from it is swallowed, so the
                    // presenter is still called even if dismissing failed.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                presenter.onPairSelected(email, username);
            }
        });

        Button btCancelation = view.findViewById(R.id.bt_cancel_email_confirmation);
        btCancelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;

    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained dialog from being dismissed as its view
        // is destroyed on a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }


    public void show(FragmentManager manager) {
        // A null manager or an already added fragment makes this do nothing, which prevents a
        // second copy from being added.
        if (manager != null && !isAdded()) {
            try {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, "ResetPasswordConfirmationDialog");
                // Committing with state loss allowed lets this run after the host saved its state,
                // though the addition may then not survive a restore.
                transaction.commitAllowingStateLoss();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }



}
