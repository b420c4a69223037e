/*
 * Dialog that lists zones through a ZoneAdapter supplied by the caller and reports the chosen
 * zone's id to a ZoneDialogListener. newInstance keeps the adapter and the listener in fields of a
 * retained fragment, so they survive configuration changes. If the fragment is recreated without
 * them, it closes itself. The OK button starts disabled and is enabled only while the adapter
 * holds a selection that is still in its list, which the adapter's selection callback checks.
 */
package br.com.brisaro.am2.cloud.mvp.floorplan;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;

import java.util.ArrayList;

public class ZoneDialog extends DialogFragment implements ZoneAdapter.ZoneSelectionListener {

    private ArrayList<ActiveCloudZone> zones;
    private ZoneDialogListener listener;
    private ZoneAdapter adapter;
    private Button okButton;

    @Override
    public void onSelectionChanged() {
        // Ignored while no view exists yet to hold the button.
        if (okButton != null) {
            if (adapter.getSelectedZone() != null) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }
    }

    public interface ZoneDialogListener {
        void onZoneSelected(int zoneId);
    }

    public static ZoneDialog newInstance(ArrayList<ActiveCloudZone> list, ZoneAdapter adapterZones, ZoneDialogListener l) {
        ZoneDialog frag = new ZoneDialog();
        // Retaining the instance keeps the adapter and listener fields, which cannot go into a
        // bundle, across activity recreation.
        frag.setRetainInstance(true);
        frag.zones = list;
        frag.listener = l;
        frag.adapter = adapterZones;
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that the system restores through its no-argument constructor has no adapter,
        // and so nothing to show.
        if (adapter == null) {
            // Without this, onActivityCreated would use the dialog that dismiss drops.
            setShowsDialog(false);
            dismiss();
            return null;
        }
        View v = inflater.inflate(R.layout.dialog_zones, container, false);

        adapter.setSelectionListener(this);
        okButton = v.findViewById(R.id.button_ok);
        okButton.setEnabled(false);
        Button cancelButton = v.findViewById(R.id.button_cancel);
        ListView lvSearchResult = v.findViewById(R.id.lv_search_results);
        lvSearchResult.setAdapter(adapter);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reached only while the button is enabled, and onSelectionChanged enables it only
                // after it finds a selection.
                listener.onZoneSelected(adapter.getSelectedZone().getId());
                try {
                    // dismiss can throw once the fragment's state has been saved; the failure is
                    // only logged.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        // Clear the dismiss message so the retained dialog is not dismissed along with its view
        if ((getDialog() != null) && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
