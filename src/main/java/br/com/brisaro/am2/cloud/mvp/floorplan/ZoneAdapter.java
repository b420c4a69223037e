/*
 * List adapter that shows one row per zone, with a radio button and the zone's name, and tracks a
 * single selected zone. Tapping a row stores that zone and redraws the list, so only that row's
 * radio button is checked. Each change to a radio button is reported to the selection listener,
 * and ZoneDialog uses that report to enable its OK button. The selection is held as a zone object
 * rather than a position, so after setZones it survives only if the new list contains an equal
 * zone.
 */
package br.com.brisaro.am2.cloud.mvp.floorplan;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;

import java.util.ArrayList;

class ZoneAdapter extends ArrayAdapter<ActiveCloudZone> {

    private ArrayList<ActiveCloudZone> zones;
    private Context context;
    private int layoutId;
    private static int selectedPosition = -1;
    private ZoneSelectionListener listener;
    private ActiveCloudZone selectedZone;

    public interface ZoneSelectionListener {
        void onSelectionChanged();
    }

    public ZoneAdapter(Context context, int layoutId, ArrayList<ActiveCloudZone> zones, ZoneSelectionListener listener) {
        super(context, layoutId, zones);
        this.context = context;
        this.zones = zones;
        this.layoutId = layoutId;
        this.listener = listener;
    }

    public void setSelectionListener(ZoneSelectionListener listener) {
        this.listener = listener;
    }

    public void setZones(ArrayList<ActiveCloudZone> zones) {
        this.zones = zones;
        notifyDataSetChanged();
    }

    /**
     * Counts the zones field rather than the list given to super, so the count follows setZones.
     */
    @Override
    public int getCount() {
        return zones.size();
    }

    public ArrayList getZones() {
        return zones;
    }

    /**
     * Returns the stored selection only while indexOf, which uses equals, still finds it in the
     * current list. Otherwise the stale selection is dropped and null is returned.
     */
    ActiveCloudZone getSelectedZone() {
        if (zones.indexOf(selectedZone) != -1) {
            return selectedZone;
        } else {
            selectedZone = null;
            return null;
        }
    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(layoutId, parent, false);
        }

        final RadioButton rb = (RadioButton) convertView.findViewById(R.id.radioButton);
        rb.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (listener != null) {
                    listener.onSelectionChanged();
                }
            }
        });
        // Recycled rows keep their old checked state, so every bind sets the radio button
        // explicitly. A null or missing selection gives index -1, which matches no row.
        if (position == zones.indexOf(selectedZone)) {
            rb.setChecked(true);
        } else {
            rb.setChecked(false);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                selectedZone = zones.get(position);
                notifyDataSetChanged();
            }
        });

        ActiveCloudZone zone = zones.get(position);
        TextView textView = convertView.findViewById(R.id.tv_zone_name);
        textView.setText(zone.getName());

        return convertView;
    }

    /**
     * Redrawing after this unchecks every row, because no position matches index -1.
     */
    void clearSelection() {
        selectedPosition = -1;
        selectedZone = null;
        notifyDataSetChanged();
    }
}
