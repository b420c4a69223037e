/*
 * Backs the zone list: each row shows a zone's name, code label and status with colors, plus a
 * checkbox that marks the zone for inhibition. Each zone is kept in one of two lists, checkedZones
 * or uncheckedZones. All zones start unchecked, and checkbox changes, whether from a tap or a row
 * click, move them between the lists. getCheckedStates and restoreCheckedStates turn the selection
 * into a position-aligned list of booleans and back. The activity uses them to save checks and to
 * carry them into a rebuilt adapter.
 */
package br.com.brisaro.am2.cloud.mvp.zones;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.model.ZoneStatus;

import java.util.ArrayList;
import java.util.List;

public class ZoneAdapter extends BaseAdapter {

    /**
     * When false, checkboxes are disabled and no row click listener is set.
     */
    private boolean selectionEnabled = false;
    private ActiveCloudZonePresenter presenter;
    private LayoutInflater inflater;
    /**
     * Holds the row bound most recently; every getView overwrites it.
     */
    private ViewHolder currentHolder = null;
    private List<ActiveCloudZone> zones;
    /**
     * Membership is tested with contains and remove, so it depends on ActiveCloudZone equality.
     */
    private List<ActiveCloudZone> checkedZones;
    private List<ActiveCloudZone> uncheckedZones;
    private Context context;

    ZoneAdapter(List<ActiveCloudZone> zones, Context context, ActiveCloudZonePresenter presenter, boolean enabled) {

        inflater = LayoutInflater.from(context);
        this.zones = zones;
        this.checkedZones = new ArrayList<ActiveCloudZone>();
        this.uncheckedZones = new ArrayList<ActiveCloudZone>();
        // Every zone starts out unchecked.
        initUncheckedZones(zones);
        this.presenter = presenter;
        this.context = context;
        selectionEnabled = enabled;
    }

    @Override
    public int getCount() {
        return zones.size();
    }

    @Override
    public Object getItem(int position) {
        return zones.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActiveCloudZone zone = (ActiveCloudZone) getItem(position);

        // Recycled rows get their ViewHolder back from the tag. Because such a row may still show
        // another zone's state, each bind below sets everything it touches.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.active_cloud_zone_iten, null);
            currentHolder = createHolder(convertView);
            convertView.setTag(currentHolder);

        } else
            currentHolder = (ViewHolder) convertView.getTag();

        // The listener must be replaced before bindChecked calls setChecked. Otherwise setChecked
        // on a recycled row would fire the previous zone's listener and move that zone between the
        // lists.
        bindCheckListener(zone, currentHolder);
        bindCheckBoxVisibility(zone, currentHolder);
        bindStatus(zone, currentHolder);
        bindChecked(zone, currentHolder);
        bindColors(zone, currentHolder);

        if (selectionEnabled)
            setRowClickListener(currentHolder);

        return convertView;
    }

    private void bindStatus(ActiveCloudZone zone, ViewHolder holder) {
        // Faz o bind das TextViews que mostram o status
        holder.typeText.setText(zone.getName());
        // nameText gets the upper-cased code label and typeText gets the zone name.
        holder.nameText.setText(zone.getCode().getLabel().toUpperCase());
        switch (zone.getStatus()) {
            case ZONE_DISABLED:
                holder.statusText.setText(R.string.zone_status_desabilitada);
                break;
            case ZONE_INHIBIT:
                holder.statusText.setText(R.string.zone_status_inibida);
                break;
            case ZONE_ZONE_IN_SHORT:
                holder.statusText.setText(R.string.zone_status_disparada);
                break;
            case ZONE_NO_SENSOR_COMMUNICATION:
                holder.statusText.setText(R.string.zone_status_no_sensor);
                break;
            case ZONE_OPENNED_TAMPER:
            // Both tamper constants show the same text.
            case ZONE_OPENED_TAMPER:
                holder.statusText.setText(R.string.zone_status_tamper);
                break;
            case ZONE_LOW_BATTERY:
                holder.statusText.setText(R.string.zone_status_low_battery);
                break;
            case ZONE_ON_FIRE:
                // A fire zone shows the same text as a zone in short.
                holder.statusText.setText(R.string.zone_status_disparada);
                break;
            case ZONE_OPENED_ZONE:
                holder.statusText.setText(R.string.zone_status_aberta);
                break;
            case ZONE_CLOSED_ZONE:
                holder.statusText.setText(R.string.zone_status_fechada);
                break;
        }
    }

    private void bindCheckListener(final ActiveCloudZone zone, ViewHolder holder) {
        // Remove o anterior
        holder.checkBox.setOnCheckedChangeListener(null);

        // Seta novo para adicionar ou remover a zone da lista de clicados
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking moves the zone into checkedZones once; the contains test stops repeated
                // events from adding it twice. Unchecking does the reverse.
                if (isChecked) {
                    if (!checkedZones.contains(zone)) {
                        uncheckedZones.remove(zone);
                        checkedZones.add(zone);
                    }
                } else {
                    checkedZones.remove(zone);
                    if (!uncheckedZones.contains(zone))
                        uncheckedZones.add(zone);
                }
            }
        });
        // Checkboxes são habilitados para acionar o evento apenas se a pessoa tiver permissão de inibir
        holder.checkBox.setEnabled(selectionEnabled);
    }

    private void bindChecked(ActiveCloudZone zone, ViewHolder holder) {

        if (checkedZones.contains(zone))
            holder.checkBox.setChecked(true);
        else
            holder.checkBox.setChecked(false);
    }

    public void bindCheckBoxVisibility(ActiveCloudZone zone, ViewHolder viewHolder) {
        if (viewHolder != null) {
            // Disabled zones hide the checkbox but stay in uncheckedZones.
            if (zone.getStatus().equals(ZoneStatus.ZONE_DISABLED)) {
                viewHolder.checkBox.setVisibility(View.GONE);
            } else {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindColors(ActiveCloudZone zone, ViewHolder holder) {
        // Reset default values
        holder.statusText.setTextColor(context.getResources().getColor(R.color.black));
        holder.nameText.setTextColor(context.getResources().getColor(R.color.black));
        holder.typeText.setTextColor(context.getResources().getColor(R.color.black));
        holder.firedIcon.setVisibility(View.GONE);

        switch (zone.getStatus()) {
            case ZONE_DISABLED:
                holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
                break;
            case ZONE_INHIBIT:
                holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
                break;
            case ZONE_ZONE_IN_SHORT:
                holder.rootLayout.setBackgroundColor(Color.YELLOW);
                break;
            case ZONE_NO_SENSOR_COMMUNICATION:
                holder.rootLayout.setBackgroundColor(Color.YELLOW);
                break;
            case ZONE_OPENNED_TAMPER:
            case ZONE_OPENED_TAMPER:
                holder.rootLayout.setBackgroundColor(Color.YELLOW);
                break;
            case ZONE_LOW_BATTERY:
                holder.rootLayout.setBackgroundColor(Color.YELLOW);
                break;
            case ZONE_ON_FIRE:
                // Fire rows get a red background, white text and the fired icon.
                holder.rootLayout.setBackgroundColor(Color.RED);

                holder.firedIcon.setVisibility(View.VISIBLE);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.white));
                holder.nameText.setTextColor(context.getResources().getColor(R.color.white));
                holder.typeText.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case ZONE_OPENED_ZONE:
                holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
                break;
            case ZONE_CLOSED_ZONE:
                holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
                break;

            default:
                holder.rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void setRowClickListener(final ViewHolder holder) {

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Row clicks are ignored while the checkbox is hidden. Otherwise a click toggles
                // the box, which fires its listener and updates the lists.
                if (holder.checkBox.getVisibility() != View.VISIBLE)
                    return;
                if (holder.checkBox.isChecked())
                    holder.checkBox.setChecked(false);
                else
                    holder.checkBox.setChecked(true);
            }
        });
    }

    private ViewHolder createHolder(View v) {

        ViewHolder holder = new ViewHolder();
        // The views are looked up once per inflated row and cached in the holder.
        holder.rootLayout = (RelativeLayout) v.findViewById(R.id.zone_item_root_layout);
        holder.nameText = (TextView) v.findViewById(R.id.zone_name);
        holder.typeText = (TextView) v.findViewById(R.id.zone_type);
        holder.statusText = (TextView) v.findViewById(R.id.zone_status);
        holder.checkBox = (CheckBox) v.findViewById(R.id.inhibit_zone_check_box);
        holder.firedIcon = (ImageView) v.findViewById(R.id.iv_zone_fired);
        return holder;
    }

    /**
     * Return a list of partition's zones that are checked.
     *
     * @return ArrayList of checked zones.
     */
    List<ActiveCloudZone> getCheckedZones() {
        // Returns the live list, so later checkbox changes appear in it.
        return checkedZones;
    }

    List<ActiveCloudZone> getUncheckedZones() {
        return uncheckedZones;
    }

    /**
     * Return a list of checked status for every single position on the original list of zones.
     * Checked zones will be set to true, not checked to false.
     *
     * @return ArrayList of booleans.
     */
    List<Boolean> getCheckedStates() {

        // For example, zones A, B and C with only C checked give [false, false, true].
        int listSize = zones.size();
        List<Boolean> checkedStates = new ArrayList<Boolean>(listSize);

        for (int i = 0; i < listSize; i++) {
            if (checkedZones.contains(zones.get(i)))
                checkedStates.add(true);
            else
                checkedStates.add(false);
        }

        return checkedStates;
    }

    /**
     * Set every checked zone state so the same zones will be checked. Should be called after
     * calling getCheckedStates() to get the data from the adapter.
     *
     * @param oldCheckedStates checked states, one per zone position
     */
    void restoreCheckedStates(List<Boolean> oldCheckedStates) {
        // Resets everything to unchecked, then checks the zones at true positions, but only if the
        // list length matches the zone count. For example, [true, false, true] over A, B and C
        // checks A and C, while a 2-element list leaves all three unchecked.
        int listSize = oldCheckedStates.size();
        checkedZones.clear();
        uncheckedZones.clear();
        initUncheckedZones(zones);

        if (getCheckedStates().size() == listSize) {

            for (int i = 0; i < listSize; i++) {
                if (oldCheckedStates.get(i)) {
                    checkedZones.add(zones.get(i));
                    uncheckedZones.remove(zones.get(i));
                }
            }
        }

        // Redraws the rows so the checkboxes match the restored lists.
        notifyDataSetChanged();
    }

    private void initUncheckedZones(List<ActiveCloudZone> zones) {
        for (ActiveCloudZone z : zones) {
            uncheckedZones.add(z);
        }
    }

    /**
     * Caches one row's views so recycled rows skip the findViewById calls.
     */
    private class ViewHolder {
        RelativeLayout rootLayout = null;
        TextView nameText = null;
        TextView typeText = null;
        TextView statusText = null;
        CheckBox checkBox = null;
        ImageView firedIcon = null;
    }
}
