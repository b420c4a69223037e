package br.com.brisaro.am2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.domain.Zone;

import java.util.ArrayList;

/**
 * Provide views to a the zone list.
 *
 */
public class ZoneAdapter extends ArrayAdapter<Zone> {

    private Context context;
    private int layoutResId;
    private ArrayList<Zone> zones;
    /**
     * Static, so it is shared by every ZoneAdapter instance.
     */
    private static int selectedPosition = -1;
    /**
     * The selection is kept by Zone object, not by position, so a row stays selected after the
     * list is reordered.
     */
    private Zone selectedZone;
    private ZoneCheckListener listener;

    /**
     * Interface used to notify observers when a radiobutton was selected.
     */
    public interface ZoneCheckListener {
        void onCheckChanged();
    }

    /**
     * Construct a new ArrayAdapter based on the specified ArrayList of zones and
     * layout.
     */
    public ZoneAdapter(Context context, int layoutResId, ArrayList<Zone> zones) {
        super(context, layoutResId, zones);

        this.context = context;
        this.zones = zones;
        this.layoutResId = layoutResId;
    }

    /**
     * Set the zones to be displayed
     */
    public void setZones(ArrayList<Zone> zones) {
        this.zones = zones;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    /**
     * Get the zones displayed
     */
    public ArrayList getZones() {
        return this.zones;
    }

    /**
     *  Sets the radiobutton checked change listener
     *
     * param listener the ZoneCheckListener iterface
     */
    public void setCheckListener(ZoneCheckListener listener) {
        this.listener = listener;
    }

    /**
     *  Get the selected zone.
     *
     * @return Zone the selected radiobutton.
     */
    public Zone getSelectedZone() {
        // indexOf compares with equals. If the selected zone is no longer in the list, the
        // selection is dropped and null is returned.
        int index = zones.indexOf(selectedZone);
        if (index != -1) {
            return this.selectedZone;
        }
        this.selectedZone = null;
        return null;
    }

    /**
     * Constructs the components of the row in the layout.
     *
     * @param position the components position to be filled
     * @param convertView the view being reused
     * @param parent the parent view
     * @return the result view
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            LayoutInflater mInflater = ((Activity)context).getLayoutInflater();
            convertView = mInflater.inflate(layoutResId, parent, false);
        }

        final RadioButton radiobtn = (RadioButton)convertView.findViewById(R.id.radioButton);
        // Only the first row equal to the selected zone is shown checked. With no selection, the
        // index is -1 and every row is unchecked.
        int index = zones.indexOf(selectedZone);
        if(position == index) {
            radiobtn.setChecked(true);
        } else {
            radiobtn.setChecked(false);
        }

        // Replaced on each bind. It fires on any checked-state change, including setChecked calls
        // made while rebinding a recycled row.
        radiobtn.setOnCheckedChangeListener(
                new RadioButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (listener != null) {
                            listener.onCheckChanged();
                        }
                    }
                });

        // The click is handled on the whole row, not on the radio button. The captured position is
        // refreshed on every bind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // The Zone is stored as well as the position so getView and getSelectedZone can
                // find it after the list changes.
                selectedZone = zones.get(selectedPosition);
                notifyDataSetChanged();
            }
        });

        Zone zone = zones.get(position);
        TextView tvName = (TextView)convertView.findViewById(R.id.tv_zone_name);
        tvName.setText(zone.getName());

        return convertView;
    }

    public void clearSelection() {
        this.selectedPosition = -1;
        this.selectedZone = null;
        notifyDataSetChanged();
    }

}
