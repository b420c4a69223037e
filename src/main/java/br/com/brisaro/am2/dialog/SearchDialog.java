/*
 * Shows search progress, then either a list of found alarm stations or a message. A three-value
 * state, the result adapter and the message text all live in static fields, so onCreateView can
 * rebuild whichever panel applied before the view was recreated. showResults switches a live view
 * to the list. showMessage only records text and state, which displayMessageState renders the next
 * time onCreateView runs. Confirming a selected result broadcasts its details. Confirming, the
 * message OK, cancel and a back-press cancel each call reset to return to idle.
 */
package br.com.brisaro.am2.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.adapter.SearchResultAdapter;
import br.com.brisaro.am2.utils.SearchStationResult;

import com.activeandroid.util.Log;

public class SearchDialog extends DialogFragment {
    private static String messageTitle;
    private static String messageBody;
    /**
     * Static, so it is shared by all instances and survives view recreation; STATE_IDLE is not
     * final and is declared later, so this reads its default 0, which equals its value.
     */
    private static int state = SearchDialog.STATE_IDLE;
    /**
     * Kept statically so restoreResults can reattach the same adapter, with its selection, to a
     * rebuilt list.
     */
    private static SearchResultAdapter resultsAdapter;
    private static String logTag = SearchDialog.class.getCanonicalName();
    private static int STATE_IDLE = 0;
    private static int STATE_RESULTS = 1;
    private static int STATE_MESSAGE = 2;
    private LinearLayout progressLayout;
    private RelativeLayout resultLayout;
    private RelativeLayout messageLayout;
    private TextView titleView;
    private TextView messageView;
    private ListView resultsList;

    public SearchDialog() {

        super();

    }

    public static SearchDialog newInstance() {

        SearchDialog dialog = new SearchDialog();
        dialog.setRetainInstance(true);
        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout to use as dialog or embedded fragment
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_searching, container, false);
        // Set up the inputs
        Button btOk = view.findViewById(R.id.button_ok);
        Button btOkMessage = view.findViewById(R.id.button_ok_message);
        Button btCancel = view.findViewById(R.id.button_cancel);
        progressLayout = (LinearLayout) view.findViewById(R.id.search_progress);
        resultLayout = (RelativeLayout) view.findViewById(R.id.search_result);
        messageLayout = (RelativeLayout) view.findViewById(R.id.search_result_message);
        titleView = (TextView) view.findViewById(R.id.central_list_message_title);
        messageView = (TextView) view.findViewById(R.id.central_list_message);
        resultsList = view.findViewById(R.id.lv_search_results);


        // Initialize the properties if the dialog is already in result state
        if (state == STATE_RESULTS) {
            // Only the results panel may be dismissed by back or an outside touch; the progress
            // and message panels require a button.
            setCancelable(true);
            restoreResults();
        } else {
            setCancelable(false);
            if (state == STATE_IDLE) {
                progressLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
                messageLayout.setVisibility(View.GONE);
            } else if (state == STATE_MESSAGE) {
                displayMessageState();
            }

        }


        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "onCreateView::btOk::setOnClickListener::onClick");
                confirmSelection();
            }
        });

        btOkMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "onCreateView::btOkMessage::setOnClickListener::onClick");
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reset();
            }
        });


        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(logTag, "onCreateView::btCancel::setOnClickListener::onClick");
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                reset();
            }
        });

        return view;

    }

    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }


    public void confirmSelection() {
        // Requires showResults to have stored an adapter. Without a selected result, nothing is
        // sent and the dialog stays open.
        if (resultsAdapter.getSelectedResult() != null) {
            SearchStationResult result = resultsAdapter.getSelectedResult();

            Intent intent = new Intent();
            // Each extra is read from the selected result, and the broadcast goes out before the
            // state is reset.
            intent.setAction("br.com.brisaro.am2.SELECT_SEARCH_ALARM_STATION");
            Log.d(logTag, "SELECTED_ALARMSTATION_MODEL:" + result.getModel());
            intent.putExtra("SELECTED_ALARMSTATION_MODEL", result.getModel());

            intent.putExtra("SELECTED_ALARMSTATION_MAC", result.getMac());
            intent.putExtra("SELECTED_ALARMSTATION_PORT", result.getPort());
            intent.putExtra("SELECTED_ALARMSTATION_IP_DDNS", result.getIpDdns());
            Log.d(logTag, "selectResult::not null::serial number:" + result.getSerialNumber());
            intent.putExtra("SELECTED_ALARMSTATION_SERIAL_NUMBER", result.getSerialNumber());
            getActivity().sendBroadcast(intent);

            // Resetting before dismissing means the next dialog opened starts at the progress
            // panel rather than the list.
            reset();
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(logTag, "selectResult::null");
        }
    }

    /**
     * Needs onCreateView to have run, since it uses the view fields; it also stores the adapter
     * statically for later restores.
     */
    public void showResults(SearchResultAdapter resultsAdapter) {
        setCancelable(true);
        state = STATE_RESULTS;
        SearchDialog.resultsAdapter = resultsAdapter;
        resultsList.setAdapter(resultsAdapter);
        progressLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Unlike showResults, this leaves cancelability to the caller, as onCreateView sets it just
     * before.
     */
    public void restoreResults() {
        state = STATE_RESULTS;
        resultsList.setAdapter(resultsAdapter);
        resultLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        reset();
        super.onCancel(dialog);
    }

    /**
     * Clears the selection and returns to idle, but keeps the adapter and any message text in the
     * static fields.
     */
    public void reset() {
        if (resultsAdapter != null)
            resultsAdapter.clearSelection();
        state = STATE_IDLE;
    }


    /**
     * Only records state and text; the current view is left unchanged until onCreateView next
     * calls displayMessageState.
     */
    public void showMessage(String message, String title) {
        state = STATE_MESSAGE;
        messageTitle = title;
        messageBody = message;
    }

    /**
     * Shows the stored title and body and hides the other two panels.
     */
    public void displayMessageState() {
        state = STATE_MESSAGE;
        titleView.setText(messageTitle);
        messageView.setText(messageBody);
        messageLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.GONE);
    }
}
