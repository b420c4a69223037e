/*
 * Asks the user to confirm disconnecting and reports a confirmation to the DisconnectListener
 * given to setListener. A non-empty message passed to newInstance replaces the layout's question
 * text. Confirm notifies the listener and dismisses, while cancel only dismisses.
 */
package br.com.brisaro.am2.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.brisaro.am2.R;

public class DisconnectConfirmationDialog extends DialogFragment {

    private DisconnectListener listener;
    /**
     * An empty string keeps the question text from the layout.
     */
    private String message = "";

    public static DisconnectConfirmationDialog newInstance() {
        DisconnectConfirmationDialog dialogFragment = new DisconnectConfirmationDialog();
        // Retained, together with its message and listener, across configuration changes.
        dialogFragment.setRetainInstance(true);
        return dialogFragment;
    }

    public static DisconnectConfirmationDialog newInstance(String message) {
        DisconnectConfirmationDialog dialogFragment = new DisconnectConfirmationDialog();
        dialogFragment.setRetainInstance(true);
        dialogFragment.message = message;

        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.disconnect_alarm_stations_confirmation, container, false);
        final Button confirmationButton = (Button) view.findViewById(R.id.bt_confirm);
        if(!message.isEmpty()) {
            TextView title = (TextView) view.findViewById(R.id.tv_question);
            title.setText(message);
        }
        confirmationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the confirm button neither reports nor dismisses, so the
                // dialog stays open.
                if(listener != null) {
                    listener.onConfirmed();
                    dismiss();
                }
            }
        });

        final Button cancelButton = (Button) view.findViewById(R.id.bt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    DisconnectConfirmationDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setListener(DisconnectListener listener) {
        this.listener = listener;
    }

    public interface DisconnectListener {
        void onConfirmed();
    }
}
