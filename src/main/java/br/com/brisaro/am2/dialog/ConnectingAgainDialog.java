/*
 * Asks the user whether to try connecting to the central again, with OK and cancel buttons and an
 * optional message. A caller gets the dialog through newInstance, which reuses any fragment
 * already added under the tag that show uses, and then calls show. onCreateView builds the view
 * and bindButtons wires both buttons. Each button notifies the listener, when one is set, before
 * dismissing.
 */
package br.com.brisaro.am2.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.brisaro.am2.R;

public class ConnectingAgainDialog extends DialogFragment {

    /**
     * Replaced on each newInstance call, so a reused dialog reports to the most recent caller.
     */
    private ConnectingAgainListener listener;
    private Button okButton;
    private Button cancelButton;
    /**
     * Null hides the message line.
     */
    private String message = null;

    /**
     * Leaves message unchanged, so a reused instance keeps any text set by an earlier call to the
     * other overload.
     */
    public static ConnectingAgainDialog newInstance(final FragmentManager fragmentManager, final ConnectingAgainListener listener) {

        ConnectingAgainDialog dialogFragment = (ConnectingAgainDialog)
                fragmentManager.findFragmentByTag("ConnectingAgainDialog");

        if (dialogFragment == null) {
            dialogFragment = new ConnectingAgainDialog();
        }

        // Retained so the fragment, with its listener and message, survives configuration changes
        // instead of being recreated empty.
        dialogFragment.setRetainInstance(true);
        dialogFragment.listener = listener;

        return dialogFragment;
    }

    public static ConnectingAgainDialog newInstance(final FragmentManager fragmentManager, final ConnectingAgainListener listener, String message) {

        ConnectingAgainDialog dialogFragment = (ConnectingAgainDialog)
                fragmentManager.findFragmentByTag("ConnectingAgainDialog");

        if (dialogFragment == null) {
            dialogFragment = new ConnectingAgainDialog();
        }

        dialogFragment.setRetainInstance(true);
        dialogFragment.listener = listener;
        dialogFragment.message = message;

        return dialogFragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.wtf("ConnectiongDialog", "onCreateView !!!");

        View view = inflater.inflate(R.layout.dialog_connect_again, container, false);
        TextView title = (TextView) view.findViewById(R.id.tv_am_connect_again_dialog__title);
        TextView messageTextView = (TextView) view.findViewById(R.id.tv_wait_message);
        if(this.message == null){
            messageTextView.setVisibility(View.GONE);
        } else{
            messageTextView.setText(message);
        }
        title.setText(R.string.reconnect_again_with_central);

        this.cancelButton = (Button) view.findViewById(R.id.bt_cancel_connecting);
        this.okButton = (Button) view.findViewById(R.id.bt_ok_connecting);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        bindButtons();

        return view;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs both buttons to have been found by onCreateView first, which calls it after doing so.
     */
    public void bindButtons() {

        this.okButton.setEnabled(true);
        this.okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (ConnectingAgainDialog.this.listener != null) {
                    listener.onOkClicked();
                }

                // A failing dismiss is printed and ignored, so the click does not crash.
                try {
                    ConnectingAgainDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.cancelButton.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        if (ConnectingAgainDialog.this.listener != null) {
                            listener.onCancelClicked();
                        }

                        try {
                            ConnectingAgainDialog.this.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * With a retained instance, clearing the dismiss message keeps the view's destruction during a
     * configuration change from dismissing the dialog.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Adds the dialog only when the manager is non-null and the dialog is not already added, so
     * repeated calls show a single dialog. commitAllowingStateLoss lets the add go through even
     * after the activity has saved its state.
     */
    public void show(FragmentManager fragmentManager) {

        if (fragmentManager != null && !this.isAdded()) {
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(this, "ConnectingAgainDialog");
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                Log.d("ActiveCloudFragment", e.getMessage());
                e.printStackTrace();
            }
        }
    }


    public interface ConnectingAgainListener {

        void onOkClicked();
        void onCancelClicked();
    }

}
