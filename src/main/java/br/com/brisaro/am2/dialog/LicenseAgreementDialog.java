/*
 * Shows a license agreement that cannot be cancelled, and gates its accept button on scrolling the
 * terms to the bottom and then ticking a checkbox. The scroll listener sets termsScrolled and
 * enables the checkbox. Each checkbox click copies its checked state into termsAccepted and into
 * the accept button. Both flags are static and reset only by newInstance, so they outlive a single
 * view and are read back when onCreateView rebuilds the retained fragment's view. Accept and
 * decline each notify the optional LicenseListener before dismissing.
 */
package br.com.brisaro.am2.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.brisaro.am2.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class LicenseAgreementDialog extends DialogFragment {
    private static final String logTag = LicenseAgreementDialog.class.getCanonicalName();
    private LicenseListener listener;
    /**
     * Static, so shared by every instance of this dialog; termsScrolled is set only by reaching
     * the bottom, and termsAccepted only by a checkbox click.
     */
    private static boolean termsScrolled;
    private static boolean termsAccepted;

    public static LicenseAgreementDialog newInstance() {

        LicenseAgreementDialog dialog = new LicenseAgreementDialog();
        // Resetting here means each newly created dialog starts with the terms unread and not
        // accepted, whatever an earlier instance recorded.
        termsScrolled = false;
        termsAccepted = false;
        // Retaining keeps the fragment and its listener across configuration changes; not
        // cancelable means back or an outside touch cannot close it without choosing accept or
        // decline.
        dialog.setRetainInstance(true);
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.software_license_agreement_dialog, container, false);

        final Button acceptButton = view.findViewById(R.id.bt_update);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null)
                        listener.onAccept();

                    // Dismissing with state loss allowed avoids the exception plain dismiss throws
                    // once the host has saved its state.
                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        final Button declineButton = view.findViewById(R.id.bt_cancel);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (listener != null)
                        listener.onDecline();

                    dismissAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        final CheckBox termsCheckBox = view.findViewById(R.id.cb_accept_terms_and_conditions);
        // On a rebuilt view, an earlier scroll to the end re-enables the checkbox and restores the
        // accept button from the saved choice; otherwise both keep the layout's own enabled state.
        if (termsScrolled) {
            termsCheckBox.setEnabled(true);
            acceptButton.setEnabled(termsAccepted);
        }

        termsCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (termsCheckBox.isEnabled()) {
                    acceptButton.setEnabled(termsCheckBox.isChecked());
                    termsAccepted = termsCheckBox.isChecked();
                }
            }
        });


        final ScrollView scrollView = view.findViewById(R.id.sv_software_license_agreement);
        scrollView.getViewTreeObserver().
                addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        if (scrollView != null) {
                            // The last child's bottom plus bottom padding, minus the visible
                            // height plus scroll offset, is the unseen content below. For example,
                            // bottom 2000, padding 0, height 800 and scrollY 1200 give 0, meaning
                            // the end is reached; only an exact 0 counts.
                            View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                            int diff = (view.getBottom() + scrollView.getPaddingBottom() -
                                    (scrollView.getHeight() + scrollView.getScrollY()));
                            if (diff == 0) {
                                termsCheckBox.setEnabled(true);
                                termsScrolled = true;
                            }
                        }
                    }
                });

        HtmlTextView licenseTitle = view.findViewById(R.id.tv_title);
        licenseTitle.setHtml(getString(R.string.software_license_agreement_title));
        HtmlTextView licenseText = view.findViewById(R.id.tv_license_agreement);
        licenseText.setHtml(getString(R.string.software_license_agreement));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is torn down on a configuration change.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    public void setListener(LicenseListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the host to learn the user's choice; whichever method runs, the dialog
     * dismisses itself right after.
     */
    public interface LicenseListener {
        void onAccept();

        void onDecline();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // getDialog is null when the fragment is embedded rather than shown as a dialog; the
            // exception is then only logged. Otherwise the window is stretched to fill the screen.
            Window window = getDialog().getWindow();
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            Log.e(logTag, "onResume: " + e.getMessage());
        }

    }
}
