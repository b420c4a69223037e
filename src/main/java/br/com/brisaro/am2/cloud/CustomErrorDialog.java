/*
 * Shows an error message in a retained dialog fragment, in one of two layouts. By default it shows
 * the plain message with an OK button; in action mode it shows a cancel button and turns one word
 * of the text into a tappable link. The static create methods reuse any fragment already
 * registered under the "custom_error_dialog" tag and keep the message and confirm listener in
 * static fields, so the latest create or setMessage call decides what any instance displays.
 * Callers chain setMode and setCancelListener before showDialog, because onCreateView reads the
 * mode and the listeners only when the view is built.
 */
package br.com.brisaro.am2.cloud;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.brisaro.am2.R;

import java.util.Locale;

public class CustomErrorDialog extends DialogFragment {

    public static String LANGUAGE_PT = "pt";
    public static String LANGUAGE_EN = "en";
    public static String LANGUAGE_ES = "es";

    /**
     * Static, so the values are shared by all instances and survive the view being rebuilt for the
     * retained fragment; create and setMessage overwrite them.
     */
    private static String message;
    private static ErrorDialogListener okListener;

    /**
     * Starts at 0, which selects the OK layout; only a value equal to MODE_ACTION switches to the
     * cancel-and-link layout.
     */
    private int mode;
    public static int MODE_ACTION = 1;

    private static String HERE_TEXT = "here";
    private static String AQUI_ACCENT_TEXT = "aquí";
    private static String AQUI_TEXT = "aqui";

    /**
     * In action mode, okClickListener runs from the cancel button (see setupDismissOnClick), and
     * cancelClickListener runs from the linked word.
     */
    public OnClickListener okClickListener;
    public OnClickListener cancelClickListener;

    /**
     * Looks the fragment up by tag so that a second request updates the one already shown instead
     * of stacking another, and clears any confirm listener left by an earlier call.
     */
    public static CustomErrorDialog create(FragmentManager manager, String message) {

        CustomErrorDialog fragment = (CustomErrorDialog) manager.findFragmentByTag("custom_error_dialog");

        if (fragment == null) {
            fragment = new CustomErrorDialog();
        }

        fragment.setRetainInstance(true);

        CustomErrorDialog.message = message;
        CustomErrorDialog.okListener = null;

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog's content is set, which the
        // DialogFragment does later in its lifecycle.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    public static CustomErrorDialog create(FragmentManager manager, String message, ErrorDialogListener listener) {

        CustomErrorDialog fragment = (CustomErrorDialog) manager.findFragmentByTag("custom_error_dialog");
        if (fragment == null) {
            fragment = new CustomErrorDialog();
        }

        fragment.setRetainInstance(true);

        CustomErrorDialog.message = message;
        CustomErrorDialog.okListener = listener;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = inflater.inflate(R.layout.dialog_custom_error, container, false);
        TextView messageView = (TextView) view.findViewById(R.id.tv_am_message_dialog_error);

        // A null or empty message leaves the layout's default text in place.
        if (message != null && !message.isEmpty()) {
            messageView.setText(message);
        }

        Button okView = (Button) view.findViewById(R.id.bt_am_ok_error_dialog);
        okView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onConfirm();
                }

                try {
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button cancelView = (Button) view.findViewById(R.id.bt_am_error_dialog_cancel);

        // In action mode the OK button is hidden, so the only ways out are the cancel button and
        // the linked word.
        if (mode == MODE_ACTION) {
            this.setupDismissOnClick(cancelView);
            cancelView.setVisibility(View.VISIBLE);
            okView.setVisibility(View.GONE);
            linkifyMessage(messageView);
        } else {
            cancelView.setVisibility(View.GONE);
            okView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Picks the link word from the device language: English searches for "here", Spanish for
     * "aquí", and any other language for "aqui". For example, "Tap here to retry" on an English
     * device gives index 4, so the span covers characters 4 to 8. If the word is absent, the text
     * is set with no link. LinkMovementMethod is what lets the span receive taps.
     */
    private void linkifyMessage(TextView view) {
        view.setMovementMethod(LinkMovementMethod.getInstance());

        ClickableSpan link = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onCancelClicked(widget);
                Log.d("CLICKK", "cliked");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        };
        int index = 0;
        String language = Locale.getDefault().getLanguage();

        if (language.equals(LANGUAGE_EN)) {
            index = CustomErrorDialog.message.indexOf(HERE_TEXT);
        } else if (language.equals(LANGUAGE_ES)) {
            index = CustomErrorDialog.message.indexOf(AQUI_ACCENT_TEXT);
        } else {
            index = CustomErrorDialog.message.indexOf(AQUI_TEXT);
        }

        SpannableString clickable = new SpannableString(CustomErrorDialog.message);
        // each of the link words is four characters long
        if (index >= 0) {
            clickable.setSpan(link, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        view.setText(clickable);

        // cor do ponto clicado, caso queira cor para background da palavra que foi empressa over.
        view.setHighlightColor(Color.TRANSPARENT);
        view.setLinkTextColor(getResources().getColor(R.color.action));
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message keeps the retained fragment's dialog from being dismissed
        // when its view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Writes the shared static field, so the new text applies to any instance whose view is built
     * afterwards.
     */
    public CustomErrorDialog setMessage(String message) {
        CustomErrorDialog.message = message;
        return this;
    }

    /**
     * Adds the fragment under the same tag that create searches for; a fragment that is already
     * added is left alone. commitAllowingStateLoss lets this run after state has been saved,
     * though the add may then be lost on restore.
     */
    public void showDialog(FragmentManager manager) {
        if (!isAdded()) {

            try {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, "custom_error_dialog");
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface ErrorDialogListener {
        void onConfirm();
    }

    /**
     * Runs okClickListener first and then dismisses; the dismiss is wrapped so that a failure,
     * such as no dialog being attached, cannot crash the click.
     */
    private void setupDismissOnClick(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
                try {
                    getDialog().dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from the clickable span: it notifies cancelClickListener and then dismisses the
     * dialog, following the same pattern as the cancel button.
     */
    private void onCancelClicked(View widget) {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(widget);
        }
        try {
            getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns this so the call can be chained after create and before showDialog.
     */
    public CustomErrorDialog setCancelListener(OnClickListener listener) {
        this.cancelClickListener = listener;
        return this;
    }

    /**
     * Must be set before the view is created; changing it later has no effect on a view already
     * built.
     */
    public CustomErrorDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }
}
