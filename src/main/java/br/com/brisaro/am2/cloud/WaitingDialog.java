/*
 * Shows a waiting dialog that the user cannot cancel, with a message that can change while it is
 * on screen. The message lives in a static field set by create and setMessage and is applied in
 * onStart, so a view rebuilt for the retained fragment shows the latest text. showDialog re-adds
 * the fragment when it is already attached, so calling it again redisplays the dialog.
 */
package br.com.brisaro.am2.cloud;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.brisaro.am2.R;

public class WaitingDialog extends DialogFragment {

    /**
     * The text is static and shared; messageView is the reference to the current view that
     * setMessage updates directly once the view has been inflated.
     */
    private static String message;
    private TextView messageView;

    public static WaitingDialog create(String message, FragmentManager manager) {

        WaitingDialog fragment = (WaitingDialog) manager.findFragmentByTag("waiting_fragment");

        if (fragment == null) {
            fragment = new WaitingDialog();
        }
        fragment.setRetainInstance(true);
        // Back presses and touches outside do not close the dialog, so only code can dismiss it.
        fragment.setCancelable(false);

        WaitingDialog.message = message;

        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_custom_wait, container, false);
        messageView = (TextView) view.findViewById(R.id.tv_am_dialog_wait);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // The text is applied here rather than in onCreateView, so a message set before the view
        // existed still appears.
        if (messageView != null) {
            if (message != null && !message.isEmpty()) {
                messageView.setText(message);
            }
        }
    }


    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public void setMessage(String msg) {
        message = msg;
        if (messageView != null) {
            messageView.setText(msg);
        }
    }

    /**
     * If the fragment is already added, it is removed and the removal is executed at once, so the
     * add that follows in a fresh transaction shows it again. If it is not added, the first
     * transaction is used directly.
     */
    public void showDialog(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        if (this.isAdded()) {
            ft.remove(this);
            ft.commitAllowingStateLoss();
            manager.executePendingTransactions();
            ft = manager.beginTransaction();
        }

        if (!isAdded()) {
            try {
                ft.add(this, "waiting_fragment");
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
