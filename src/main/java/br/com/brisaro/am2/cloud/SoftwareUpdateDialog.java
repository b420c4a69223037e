/*
 * Asks the user whether to install a software update. The cancel and update buttons each notify a
 * SoftwareUpdateListener and then dismiss the dialog. As with the other dialogs in this package,
 * create reuses a fragment found under the "software_update_dialog" tag and keeps the message and
 * listener in static fields, so the latest create call decides what is shown. onDestroy clears the
 * static listener, so a dialog shown again without a new create call still dismisses on either
 * button but notifies no one.
 */
package br.com.brisaro.am2.cloud;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.brisaro.am2.R;

public class SoftwareUpdateDialog extends DialogFragment {

    private static String message;
    private static SoftwareUpdateListener listener;

    /**
     * Must be called before showDialog, because it sets the static message and listener that the
     * view reads when it is built; the fragment is retained across configuration changes.
     */
    public static SoftwareUpdateDialog create(FragmentManager manager, String message, SoftwareUpdateListener listener) {

        SoftwareUpdateDialog fragment = (SoftwareUpdateDialog) manager.findFragmentByTag("software_update_dialog");

        if (fragment == null) {
            fragment = new SoftwareUpdateDialog();
        }

        fragment.setRetainInstance(true);

        SoftwareUpdateDialog.message = message;
        SoftwareUpdateDialog.listener = listener;

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_software_update, container, false);
        TextView messageView = (TextView) view.findViewById(R.id.tv_am_message_dialog_error);

        // A null or empty message leaves the layout's default text.
        if (message != null && !message.isEmpty()) {
            messageView.setText(message);
        }

        Button cancelView = (Button) view.findViewById(R.id.bt_am_cancel_error_dialog);
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }

                // dismissAllowingStateLoss avoids an exception when the click arrives after the
                // activity has saved its state, and the try keeps any other failure from crashing
                // the click handler.
                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Button updateView = (Button) view.findViewById(R.id.bt_am_update_error_dialog);
        updateView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdate();
                }

                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }


    @Override
    public void onDestroyView() {
        // Same retained-dialog guard as in CustomErrorDialog: with no dismiss message, tearing
        // down the view during a configuration change does not dismiss the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Drops the static reference, so the listener is not kept alive after the fragment is
        // destroyed.
        SoftwareUpdateDialog.listener = null;
        super.onDestroy();
    }

    /**
     * Adds the fragment only when it is not already added, under the tag that create searches for.
     */
    public void showDialog(FragmentManager manager) {
        if (!isAdded()) {
            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, "software_update_dialog");
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface SoftwareUpdateListener {
        void onCancel();

        void onUpdate();
    }
}
