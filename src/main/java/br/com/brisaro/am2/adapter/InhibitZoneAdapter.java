/*
 * Feeds a list view with zone rows and tracks which zones the user has ticked for inhibiting.
 * Callers fill the adapter with addZone or clearZones and set a UserProfile. getView then inflates
 * or recycles a row, binds name, code and status text, picks a background by status and wires the
 * checkbox and the row click. The checkbox listener and the row click both write to checkedZones.
 * Callers read it back through getCheckedZones, or save and restore it as a position-indexed list
 * of booleans through getCheckedStates and setCheckedStates. Every mutator calls
 * notifyDataSetChanged so visible rows are redrawn.
 */
package br.com.brisaro.am2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.domain.UserProfile;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.domain.ZoneStatus;

import java.util.ArrayList;
import java.util.List;

public class InhibitZoneAdapter extends BaseAdapter {

    /**
     * Rows in display order; a row's position is its index here, which getItemId also returns.
     */
    private List<Zone> zones;
    /**
     * Zones the user has ticked, in the order they were ticked; contains and remove test
     * membership with Zone's equality.
     */
    private List<Zone> checkedZones;
    private LayoutInflater inflater;
    /**
     * Holds the row most recently bound by getView and is overwritten on each call; the helpers
     * take the holder as a parameter instead of reading this field.
     */
    private ZoneViewHolder viewHolder = null;
    private Context context = null;
    /**
     * Null until setUserProfile is called, and while it is null no checkbox is shown.
     */
    private UserProfile userProfile;

    public InhibitZoneAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.zones = new ArrayList<>();
        this.checkedZones = new ArrayList<>();
        this.context = context;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Appends at the end and returns the list's add result; duplicates are not rejected.
     */
    public boolean addZone(final Zone zone) {
        boolean returnValue = this.zones.add(zone);
        notifyDataSetChanged();
        return returnValue;
    }

    /**
     * Checked zones are left as they are, so a tick on a zone that is added again later still
     * shows.
     */
    public void clearZones(){
        this.zones.clear();
        notifyDataSetChanged();
    }

    /**
     * Unticks everything while the zones themselves stay listed.
     */
    public void clearCheckedZones() {
        this.checkedZones.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    public Zone getZone(int pos) {
        return zones.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public Object getItem(int pos) {
        return getZone(pos);
    }

    /**
     * Inflates a row only when no recycled view is passed; otherwise it reuses the holder stored
     * in the view's tag. The check listener is bound before updateCheckedState. The setChecked
     * call there can then only fire the listener for this row's own zone, which leaves
     * checkedZones as it already was.
     */
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        final Zone zone = getZone(pos);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zone_item, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ZoneViewHolder) convertView.getTag();
        }

        bindZoneInfo(viewHolder, zone);
        bindCheckListener(zone, viewHolder);
        updateInhibitVisibility(zone, viewHolder);
        updateCheckedState(zone, viewHolder);
        updateStatusBackground(zone, viewHolder);
        updateStatusTextColor(zone, viewHolder);
        bindClickListener(zone, viewHolder);

        return convertView;
    }

    /**
     * Transparent for inhibited, opened, closed and any unlisted status, opaque red for a
     * triggered zone, and opaque yellow for short circuit, tamper, low battery and no signal.
     * Every case sets a colour, so a recycled row never keeps the previous zone's background.
     */
    private void updateStatusBackground(final Zone zone, final ZoneViewHolder viewHolder) {

        switch (zone.getStatus()) {

            case INHIBITED:

                viewHolder.rootLayout.setBackgroundColor(0x00000000);
                break;

            case OPENED:

                viewHolder.rootLayout.setBackgroundColor(0x00000000);
                break;

            case IN_SHOOTING:

                viewHolder.rootLayout.setBackgroundColor(0xffff0000);
                break;


            case CLOSED:

                viewHolder.rootLayout.setBackgroundColor(0x00000000);
                break;

            case IN_SHORT_CIRCUIT:

                viewHolder.rootLayout.setBackgroundColor(0xFFFFFF00);
                break;

            case OPENED_TAMPER:

                // Same as short circuit.
                viewHolder.rootLayout.setBackgroundColor(0xFFFFFF00);
                break;

            case LOW_BATTERY:

                // Same as short circuit.
                viewHolder.rootLayout.setBackgroundColor(0xFFFFFF00);
                break;

            case NO_SIGNAL:

                // Same as short circuit.
                viewHolder.rootLayout.setBackgroundColor(0xFFFFFF00);
                break;

            default:

                viewHolder.rootLayout.setBackgroundColor(0x00000000);
                break;
        }
    }

    /**
     * Logs the status and gives the status text the same resource colour whatever the status is.
     */
    private void updateStatusTextColor(final Zone zone, final ZoneViewHolder viewHolder) {

        Log.d(InhibitZoneAdapter.class.getName(), "setZoneDisparoVisibility::" + zone.getStatus().getDescription());

        viewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.counter_text_bg));
    }

    /**
     * Sets the checkbox explicitly in both cases so a recycled row does not carry another zone's
     * tick.
     */
    private void updateCheckedState(final Zone zone, final ZoneViewHolder viewHolder) {
        if (checkedZones.contains(zone)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
    }

    /**
     * Shows the checkbox only when a profile is set and synced, the zone is not DISABLED and the
     * zone allows inhibiting. Every other case hides it with GONE. A null holder is ignored.
     */
    public void updateInhibitVisibility(final Zone zone, final ZoneViewHolder viewHolder) {

        if (viewHolder != null) {
            if (userProfile != null && userProfile.isSynced() && zone.getStatus() != ZoneStatus.DISABLED) {
                if (zone.getAllowInhibit()) {
                    viewHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkBox.setVisibility(View.GONE);
                }
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
        }
    }

    private void bindCheckListener(final Zone zone, final ZoneViewHolder viewHolder) {

        // Need to remove the listener first because of View recycling.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean value) {

                if (checkedZones == null) {
                    return;
                }
                // A true value adds the zone once and skips duplicates; false removes it, which
                // does nothing when the zone was not in the list.
                if (value) {
                    if (!checkedZones.contains(zone)) {
                        checkedZones.add(zone);
                    }
                } else {
                    checkedZones.remove(zone);
                }
            }
        });
    }

    /**
     * Clicking the row toggles the checkbox while it is visible, which fires the check listener, so checkedZones also
     * follows row clicks.
     */
    private void bindClickListener(final Zone zone, final ZoneViewHolder viewHolder) {
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Log.d("addClickListenerToCard", "onClick");
                if (viewHolder.checkBox.getVisibility() != View.VISIBLE) {
                    return;
                }
                if (viewHolder.checkBox.isChecked()) {
                    viewHolder.checkBox.setChecked(false);
                    Log.d("addClickListenerToCard", "onClick - FALSE ]");
                } else {
                    viewHolder.checkBox.setChecked(true);
                    Log.d("addClickListenerToCard", "onClick - TRUE ]");
                }
            }
        });
    }

    /**
     * Binds the zone's name, code and status text to the given holder.
     */
    private void bindZoneInfo(final ZoneViewHolder viewHolder, final Zone zone) {

        viewHolder.typeView.setText(zone.getName());
        // The code's label goes upper-cased into nameView while the zone name goes into typeView.
        viewHolder.nameView.setText(zone.getCode().getLabel().toUpperCase());

        switch (zone.getStatus()) {

            case INHIBITED:

                viewHolder.statusView.setText(R.string.zone_status_inibida);
                break;

            case OPENED:

                viewHolder.statusView.setText(R.string.zone_status_aberta);
                break;

            case IN_SHOOTING:

                viewHolder.statusView.setText(R.string.zone_status_disparada);
                break;

            case CLOSED:

                viewHolder.statusView.setText(R.string.zone_status_fechada);
                break;

            case IN_SHORT_CIRCUIT:

                viewHolder.statusView.setText(R.string.zone_status_in_short);
                break;

            case OPENED_TAMPER:

                viewHolder.statusView.setText(R.string.zone_status_tamper);
                break;

            case LOW_BATTERY:

                viewHolder.statusView.setText(R.string.zone_status_low_battery);
                break;

            case NO_SIGNAL:

                viewHolder.statusView.setText(R.string.zone_status_no_sensor);
                break;

            case DISABLED:

                viewHolder.statusView.setText(R.string.zone_status_desabilitada);
                break;

            // Unlisted statuses set no text, so the row keeps the status text it last showed.
            default:
                break;

        }
    }

    /**
     * Creates a new {@link ZoneViewHolder} using the information on the given
     * {@link View}.
     */
    private ZoneViewHolder createViewHolder(final View convertView) {

        final ZoneViewHolder viewHolder = new ZoneViewHolder();
        viewHolder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.zone_item_root_layout);
        viewHolder.nameView = (TextView) convertView.findViewById(R.id.zone_name);
        viewHolder.typeView = (TextView) convertView.findViewById(R.id.zone_type);
        viewHolder.statusView = (TextView) convertView.findViewById(R.id.zone_status);
        viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.inhibit_zone_check_box);
        return viewHolder;
    }

    /**
     * @return Returns a list with the checked zones.
     */
    public List<Zone> getCheckedZones() {
        // Returns the adapter's own list rather than a copy, so changes the caller makes to it
        // alter which rows show as checked at the next redraw.
        return this.checkedZones;
    }

    /**
     * @return Returns a list with the current checked states of the list of
     * Zones.
     */
    public List<Boolean> getCheckedStates() {
        // Example: with zones A, B and C and only C checked, the result is [false, false, true].
        final int numStates = this.zones.size();
        final List<Boolean> returnValue = new ArrayList<Boolean>(numStates);

        for (int i = 0; i < numStates; i++) {

            if (this.checkedZones.contains(zones.get(i))) {
                returnValue.add(true);
            } else {
                returnValue.add(false);
            }
        }

        return returnValue;
    }

    /**
     * Restores ticks by position. checkedZones is cleared first, then filled only if states has
     * exactly one entry per zone. Example: with three zones, [true, false, true] checks the first
     * and third; a list of two entries leaves nothing checked.
     */
    public void setCheckedStates(final List<Boolean> states) {

        final int numStates = states.size();

        this.checkedZones.clear();

        if (getCheckedStates().size() == numStates) {

            for (int i = 0; i < numStates; i++) {

                if (states.get(i)) {
                    this.checkedZones.add(zones.get(i));
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so a recycled row is bound without repeating the findViewById
     * lookups.
     */
    private class ZoneViewHolder {

        RelativeLayout rootLayout = null;
        TextView nameView = null;
        TextView typeView = null;
        TextView statusView = null;
        CheckBox checkBox = null;
    }

}
