/*
 * Shows a non-cancellable progress dialog while the app connects to an alarm station, with a
 * message and a cancel button. newInstance reuses the fragment already added under the tag that
 * show uses. onCreateView fills the views, and setConnectingState wires cancel. The message text
 * lives in a static field shared by every instance, so setMessage and later rebuilds of the view
 * all show the same text. Cancelling notifies the listener, disconnects CommandControl and
 * dismisses.
 */
package br.com.brisaro.am2.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.communication.CommandControl;

public class ConnectingDialog extends DialogFragment {

    /**
     * Static, so it outlives any one instance; an empty string means the text has not yet been
     * built from the station name.
     */
    private static String message = "";
    private String stationName;
    private Button cancelButton;
    private TextView messageView;
    private TextView titleView;
    private ConnectingListener listener;
    private ProgressBar progressBar;

    public static ConnectingDialog newInstance(AppCompatActivity activity, String stationName) {

        ConnectingDialog dialogFragment = (ConnectingDialog)
                activity.getSupportFragmentManager()
                        .findFragmentByTag("dialog_connecting_station");

        if (dialogFragment == null) {
            dialogFragment = new ConnectingDialog();
            // Reset only for a fresh dialog, so a reused one keeps the message last set.
            message = "";
        }

        dialogFragment.stationName = stationName;
        dialogFragment.setRetainInstance(true);
        // Back presses and outside touches do not close it; only the cancel button does.
        dialogFragment.setCancelable(false);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_connecting, container, false);

        this.titleView = (TextView) view.findViewById(R.id.tv_am_dialog_connecting_title);
        this.titleView.setText(R.string.connecting);
        this.messageView = (TextView) view.findViewById(R.id.tv_wait_message);
        // Built from the station name only when no message has been stored yet.
        if (message.isEmpty()) {
            message = getContext().getString(R.string.wait_message) + " " + stationName;
        }
        this.messageView.setText(message);
        this.cancelButton = (Button) view.findViewById(R.id.bt_cancel_connecting);
        this.progressBar = (ProgressBar) view.findViewById(R.id.pb_connecting);

        // getDialog is null when the fragment is not shown as a dialog, so the title feature is
        // requested only when a dialog exists.
        if (getDialog() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        setConnectingState();
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        Log.d("ConnectingDialog", "onDestroyView");
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * The text is always stored in the static field, so setConnectingState shows it when the
     * view is created or rebuilt.
     */
    public void setMessage(String message) {
        Log.d("ConnectingDialog", "setMessage: " + message);
        ConnectingDialog.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Uses the views assigned in onCreateView, so it must run only after they are set.
     */
    public void setConnectingState() {
        Log.d("ConnectingDialog", "setConnectingToAlarmStation");
        this.titleView.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.messageView.setText(message);
        this.cancelButton.setEnabled(true);
        this.cancelButton.setOnClickListener(

                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (ConnectingDialog.this.listener != null) {
                            listener.onCancelled();
                        }

                        // The blocking disconnect and then the async one are both called, after
                        // the listener has been told.
                        CommandControl commandControl = CommandControl.getInstance();
                        commandControl.disconnect();
                        commandControl.disconnectAsync();

                        try {
                            ConnectingDialog.this.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    public void show(FragmentManager fragmentManager) {
        Log.d("ConnectingDialog", "show");
        // A null manager makes beginTransaction throw inside the try, where the exception is
        // printed and nothing is shown.
        if (!this.isAdded()) {
            try {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(this, "dialog_connecting_station");
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Can be set before or after show, because the cancel handler reads the field at click time.
     */
    public void setListener(ConnectingListener listener) {
        this.listener = listener;
    }

    public interface ConnectingListener {
        void onCancelled();
    }
}
