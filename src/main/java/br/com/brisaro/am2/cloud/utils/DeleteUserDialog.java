/*
 * Confirmation dialog for removing an associated user. newInstance stores the user and a listener,
 * and onCreateView shows the user's name and routes the confirm and cancel buttons to that
 * listener. The user and listener are static fields, so the latest newInstance call sets them for
 * every instance. The fragment is retained across configuration changes.
 */
package br.com.brisaro.am2.cloud.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.AssociatedUser;

public class DeleteUserDialog extends DialogFragment {

    /**
     * Set only by newInstance. Neither button dismisses the dialog, so closing it is left to the
     * listener.
     */
    private static DeleteUserListener listener;
    private static AssociatedUser user;

    public interface DeleteUserListener {
        void onConfirm();
        void onCancel();
    }

    public AssociatedUser getUser() {
        return user;
    }

    public static DeleteUserDialog newInstance(AssociatedUser user, DeleteUserListener listener) {
        DeleteUserDialog dialog = new DeleteUserDialog();
        dialog.setRetainInstance(true);

        DeleteUserDialog.listener = listener;
        DeleteUserDialog.user = user;

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_delete_user, container, false);
        // Restored by the framework after the process was killed, the dialog has no user or
        // listener, so it closes and the user asks to remove the user again.
        if (user == null) {
            dismiss();
            return null;
        }
        TextView message = v.findViewById(R.id.tv_message_dialog_user_delete);
        // The message is the localized text, then a space, then the username.
        message.setText(getContext().getResources().getString(R.string.deleting_user_message) + " " + user.getUsername());

        Button confirmButton = v.findViewById(R.id.bt_confirm_delete_user_dialog);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });

        Button cancelButton = v.findViewById(R.id.bt_cancel_delete_user_dialog);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel();
            }
        });

        return v;
    }

    /**
     * With a retained instance, the view is torn down on a configuration change. Clearing the
     * dismiss message stops that teardown from also dismissing the fragment.
     */
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }
}
