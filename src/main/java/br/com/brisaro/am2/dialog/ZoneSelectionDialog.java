/*
 * Lets the user pick one zone from a ZoneAdapter list and broadcasts the chosen zone's name and ID
 * with a stored click position. The dialog registers itself as the adapter's check listener, so
 * each selection change enables or disables OK. The click coordinates are static and come from
 * setClickPosition, which must be called before confirming. Confirming with no zone selected does
 * nothing.
 */
package br.com.brisaro.am2.dialog;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.adapter.ZoneAdapter;
import br.com.brisaro.am2.domain.Zone;

/**
 * Built on the framework DialogFragment, unlike the support-library dialogs beside it.
 */
public class ZoneSelectionDialog extends DialogFragment implements ZoneAdapter.ZoneCheckListener {
    private ZoneAdapter zoneAdapter;
    private Button okButton;
    /**
     * Static and shared across instances; they default to 0.0 and keep the last position set, even
     * for a later dialog.
     */
    private static double clickX;
    private static double clickY;

    public ZoneSelectionDialog() {

        super();

    }

    public static ZoneSelectionDialog newInstance(ZoneAdapter zoneAdapter) {
        ZoneSelectionDialog dialog = new ZoneSelectionDialog();
        dialog.setRetainInstance(true);
        dialog.zoneAdapter = zoneAdapter;

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance sets the adapter, so an instance created another way, such as through
        // the empty constructor, has none and removes itself without a view.
        if (zoneAdapter == null) {
            // Without this, onActivityCreated would use the dialog that dismiss drops.
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // Inflate the layout to use as dialog or embedded fragment
        View view = inflater.inflate(R.layout.dialog_zones, container,
                false);
        // Set up the inputs
        zoneAdapter.setCheckListener(this);
        this.okButton = (Button) view.findViewById(R.id.button_ok);
        // OK starts disabled and is enabled only after a selection change reports a selected zone,
        // even if the adapter already held one.
        this.okButton.setEnabled(false);
        Button cancelButton = (Button) view.findViewById(R.id.button_cancel);
        ListView resultsList = (ListView) view
                .findViewById(R.id.lv_search_results);
        resultsList.setAdapter(zoneAdapter);

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {

                confirmSelection();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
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
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }


    public void setClickPosition(double x, double y) {
        ZoneSelectionDialog.clickX = x;
        ZoneSelectionDialog.clickY = y;
    }

    public void confirmSelection() {

        if (zoneAdapter.getSelectedZone() != null) {
            Zone zone = zoneAdapter.getSelectedZone();

            Intent intent = new Intent();
            intent.setAction("br.com.brisaro.am2.SELECT_ZONES");
            intent.putExtra("SELECTED_ZONE_NAME", zone.getName());
            intent.putExtra("SELECTED_ZONE_ID", zone.getID());
            Log.e("CLICKED X", "" + clickX);
            Log.e("CLICKED Y", "" + clickY);
            // The coordinates travel as double extras, e.g. a position set as (120.5, 48.0)
            // arrives unchanged.
            intent.putExtra("SELECTED_ZONE_X", clickX);
            intent.putExtra("SELECTED_ZONE_Y", clickY);

            getActivity().sendBroadcast(intent);
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
    }

    @Override
    public void onCheckChanged() {
        // okButton is null until onCreateView has run, so check events before then are ignored.
        if (okButton != null) {
            if (zoneAdapter.getSelectedZone() != null)
                okButton.setEnabled(true);
            else
                okButton.setEnabled(false);
        }

    }
}
