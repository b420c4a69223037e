/*
 * Renders each Partition as a card in a ListView and turns its buttons into commands for the alarm
 * panel. getView reuses rows through a holder stored as the view tag. For every row it then
 * reattaches click listeners, sets button visibility from the user's permissions and the
 * partition's readiness, and narrows that by partition status. It also writes the status text and
 * card colour and wires the floor-plan icon. Commands go to the CommandControl singleton, while
 * the zones and floor-plan actions hand intents to the owning fragment's deferIntent.
 * setUserProfile must be called before the list first draws, because getView and its helpers
 * dereference userProfile.
 */
package br.com.brisaro.am2.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.FloorPlanActivity;
import br.com.brisaro.am2.activity.PartitionListFragment;
import br.com.brisaro.am2.activity.TabActivity;
import br.com.brisaro.am2.activity.ZonesActivity;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.domain.PanelItemType;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.UserProfile;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.domain.ZoneStatus;

import java.util.ArrayList;
import java.util.List;

public class PartitionAdapter extends BaseAdapter {

    private PartitionListFragment parentFragment;
    private List<Partition> partitions;
    private LayoutInflater inflater;
    /**
     * Permissions of the current user; it has no default and stays null until setUserProfile runs.
     */
    private UserProfile userProfile;

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public PartitionAdapter(final PartitionListFragment fragment) {
        // The fragment must be attached, since its context is needed to obtain the inflater.
        inflater = LayoutInflater.from(fragment.getContext());
        partitions = new ArrayList<>();
        parentFragment = fragment;
    }

    /**
     * Each add redraws the list, so adding many partitions one by one triggers one notification
     * per call.
     */
    public boolean addPartition(Partition partition) {
        boolean result = partitions.add(partition);
        notifyDataSetChanged();
        return result;
    }

    public void clearPartitions() {
        partitions.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return partitions.size();
    }

    public Partition getPartition(final int position) {
        return partitions.get(position);
    }

    @Override
    public Object getItem(final int i) {
        return getPartition(i);
    }

    @Override
    public long getItemId(final int i) {
        // The position doubles as the id, so ids change when partitions are cleared and re-added
        // in another order.
        return i;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final Partition partition = getPartition(position);

        PartitionViewHolder viewHolder;
        View view;

        // A row is inflated and its holder stored as the tag only when the ListView has no view to
        // recycle; otherwise the tag returns the views found earlier.
        if (convertView == null) {
            view = inflater.inflate(R.layout.partition_item, null);
            viewHolder = createViewHolder(view);

            view.setTag(viewHolder);
        } else {
            viewHolder = (PartitionViewHolder) convertView.getTag();
            view = convertView;
        }

        // Listeners are reattached on every call because a recycled row may have shown another
        // partition. Order matters: updateButtonVisibility decides which buttons are GONE, and
        // updateStatusButtons only toggles the rest between VISIBLE and INVISIBLE, so swapping the
        // two calls would lose the permission result.
        bindButtonListeners(partition, viewHolder);
        updateButtonVisibility(partition,  viewHolder);
        updateStatusButtons(partition, viewHolder);
        updateStatus(partition, viewHolder);
        setupFloorPlanClick(partition, viewHolder);

        // Partitions the user may not arm still take a position, but their row is hidden; the
        // binding above still runs for them.
        if (!userProfile.containsArmPartition(partition)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void setupFloorPlanClick(final Partition partition, final PartitionViewHolder viewHolder) {
        viewHolder.floorPlanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(parentFragment.getActivity(), FloorPlanActivity.class);

                Log.v("-JFL-", "Partition adapter to floorplan: " + partition.getName());

                intent.putExtra("PartitionID", partition.getID());

                parentFragment.deferIntent(intent);
            }
        });
    }

    private void updateButtonVisibility(final Partition partition, final PartitionViewHolder viewHolder) {

        // Electrifier partitions keep the icon's space in the layout but hide the icon.
        if(partition.getCode().equals(PanelItemType.PARTITION_ELECTRIFIER)) {
            viewHolder.floorPlanIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.floorPlanIcon.setVisibility(View.VISIBLE);
        }

        // With arm permission, this step leaves exactly one of armButton and armAwayButton
        // visible; the away button is chosen only when the partition is not ready and the user
        // also has stay permission. Without arm permission no branch runs, and getView hides the
        // whole row in that case.
        if (userProfile.containsArmPartition(partition) && partition.isReady()) {
            viewHolder.armButton.setVisibility(View.VISIBLE);
            viewHolder.armAwayButton.setVisibility(View.GONE);

        } else if(userProfile.containsArmPartition(partition) && userProfile.containsStayPartition(partition) && !partition.isReady()) {
            viewHolder.armButton.setVisibility(View.GONE);
            viewHolder.armAwayButton.setVisibility(View.VISIBLE);

        } else if(userProfile.containsArmPartition(partition) && !userProfile.containsStayPartition(partition) && !partition.isReady()) {
            viewHolder.armButton.setVisibility(View.VISIBLE);
            viewHolder.armAwayButton.setVisibility(View.GONE);
        }

        // The stay button follows the disarm permission, and the disarm button follows the bypass
        // permission.
        if (userProfile.containsDisarmPartition(partition)) {
            viewHolder.armStayButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.armStayButton.setVisibility(View.GONE);
        }

        if(userProfile.containsBypassPartition(partition)) {
            viewHolder.disarmButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.disarmButton.setVisibility(View.GONE);
        }
    }

    private void updateStatusButtons(final Partition partition, final PartitionViewHolder viewHolder) {
        // Statuses not listed here leave the buttons as updateButtonVisibility set them. Example:
        // for a not-ready partition and a user with arm and stay permissions, armButton is GONE
        // and armAwayButton VISIBLE. Under DISARMED_BUZZER_STOPPED the arm button becomes enabled
        // but stays GONE, and the away button stays visible and enabled.
        switch (partition.getStatus()) {
            case DISARMED_BUZZER_STOPPED:
            case DISARMED_BUZZER_PLAYING:
                viewHolder.disarmButton.setEnabled(false);
                // Unlike the other buttons here, disarm is set INVISIBLE even when it was GONE, so
                // it keeps its space while the partition is disarmed.
                viewHolder.disarmButton.setVisibility(View.INVISIBLE);
                // For electrifier partitions whose electrifier function is off, arming is disabled
                // and the button is hidden but keeps its place.
                viewHolder.armButton.setEnabled(isButtonEnabled(partition));
                if(viewHolder.armButton.getVisibility() != View.GONE) {
                    viewHolder.armButton.setVisibility(isButtonEnabled(partition) ?
                            View.VISIBLE :
                            View.INVISIBLE);
                }
                viewHolder.armStayButton.setEnabled(true);
                if(viewHolder.armStayButton.getVisibility() != View.GONE) {
                    viewHolder.armStayButton.setVisibility(View.VISIBLE);
                }
                viewHolder.armAwayButton.setEnabled(true);
                if(viewHolder.armAwayButton.getVisibility() != View.GONE) {
                    viewHolder.armAwayButton.setVisibility(View.VISIBLE);
                }
                break;

            case ARMED_BUZZER_STOPPED:
            case ARMED_BUZZER_PLAYING:
            case ARMED_STAY_BUZZER_STOPPED:
            case ARMED_STAY_BUZZER_PLAYING:
                // Armed partitions offer only disarming, and for electrifier partitions only when
                // their electrifier function is on.
                viewHolder.disarmButton.setEnabled(isButtonEnabled(partition));
                if(viewHolder.disarmButton.getVisibility() != View.GONE) {
                    viewHolder.disarmButton.setVisibility(isButtonEnabled(partition) ?
                            View.VISIBLE :
                            View.INVISIBLE);
                }
                viewHolder.armButton.setEnabled(false);
                if(viewHolder.armButton.getVisibility() != View.GONE) {
                    viewHolder.armButton.setVisibility(View.INVISIBLE);
                }
                viewHolder.armStayButton.setEnabled(false);
                if(viewHolder.armStayButton.getVisibility() != View.GONE) {
                    viewHolder.armStayButton.setVisibility(View.INVISIBLE);
                }
                viewHolder.armAwayButton.setEnabled(false);
                if(viewHolder.armAwayButton.getVisibility() != View.GONE) {
                viewHolder.armAwayButton.setVisibility(View.INVISIBLE);
                }
                break;

            case ARM_NOT_MONIT_BUZZER_PLAYING:
            case ARM_NOT_MONIT_BUZZER_STOPPED:
                // Partitions armed without monitoring get no usable buttons.
                viewHolder.disarmButton.setEnabled(false);
                if(viewHolder.disarmButton.getVisibility() != View.GONE) {
                    viewHolder.disarmButton.setVisibility(View.INVISIBLE);
                }
                viewHolder.armButton.setEnabled(false);
                if(viewHolder.armButton.getVisibility() != View.GONE) {
                    viewHolder.armButton.setVisibility(View.INVISIBLE);
                }
                viewHolder.armStayButton.setEnabled(false);
                if(viewHolder.armStayButton.getVisibility() != View.GONE) {
                    viewHolder.armStayButton.setVisibility(View.INVISIBLE);
                }
                viewHolder.armAwayButton.setEnabled(false);
                if(viewHolder.armAwayButton.getVisibility() != View.GONE) {
                    viewHolder.armAwayButton.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // Runs after the switch so it overrides it: a user without stay permission cannot arm a
        // not-ready partition, and has no away button either, since updateButtonVisibility left it
        // GONE.
        if(!userProfile.containsStayPartition(partition) && userProfile.containsArmPartition(partition) && !partition.isReady()) {
            viewHolder.armButton.setEnabled(false);
            if (viewHolder.armButton.getVisibility() != View.GONE) {
                viewHolder.armButton.setVisibility(View.INVISIBLE);
            }
        }

        // In the same way, the stay button is disabled for a not-ready partition when the user
        // holds both disarm and arm permissions.
        if(userProfile.containsDisarmPartition(partition) && userProfile.containsArmPartition(partition) && !partition.isReady()) {
            viewHolder.armStayButton.setEnabled(false);
            if (viewHolder.armStayButton.getVisibility() != View.GONE) {
                viewHolder.armStayButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean isButtonEnabled(final Partition partition) {
        // Only electrifier partitions can be blocked, through their arm/disarm electrifier flag;
        // every other partition always returns true.
        if(partition.getCode() == PanelItemType.PARTITION_ELECTRIFIER) {
            if(!partition.isFunctionArmDisarmElectrifierEnable()) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    private void updateStatus(final Partition partition, final PartitionViewHolder viewHolder) {
        updateName(partition, viewHolder);
        updateStatusText(partition, viewHolder);
    }

    /**
     * Appends a zone summary to the status text that updateStatusText has already written, so it
     * must run after that text is set.
     */
    private void updateCardBackground(final Partition partition, final PartitionViewHolder viewHolder) {
        boolean hasProblemInZones = false;
        // Short circuit, low battery, no signal and open tamper count as problems, and they take
        // priority over plain open zones.
        for( Zone zone : partition.getZones() ) {
            if(zone.getStatus() == ZoneStatus.IN_SHORT_CIRCUIT || zone.getStatus() == ZoneStatus.LOW_BATTERY ||
                    zone.getStatus() == ZoneStatus.NO_SIGNAL || zone.getStatus() == ZoneStatus.OPENED_TAMPER) {
                hasProblemInZones = true;
                break;
            }
        }

        String status = viewHolder.statusText.getText().toString();

        // Example: zones in OPENED and LOW_BATTERY give the yellow card with only the problems
        // suffix. A single OPENED zone gives the normal card plus the open-zones suffix. Neither
        // kind of zone gives the normal card with unchanged text.
        if(!hasProblemInZones) {
            boolean hasZoneOpen = false;
            for ( Zone zone : partition.getZones()) {
                if(zone.getStatus() == ZoneStatus.OPENED) {
                    hasZoneOpen = true;
                    break;
                }
            }

            if(hasZoneOpen) {
                viewHolder.statusText.setText(status + parentFragment.getResources().getString(R.string.partition_status_opens_zones));
            }
            viewHolder.root.setBackgroundDrawable(parentFragment.getResources().getDrawable(R.drawable.partition_card_shape));
        } else {
            viewHolder.statusText.setText(status + parentFragment.getResources().getString(R.string.partition_status_with_problems));
            viewHolder.root.setBackgroundDrawable(parentFragment.getResources().getDrawable(R.drawable.partition_card_shape_yellow));
        }
    }

    private void updateStatusText(final Partition partition, final PartitionViewHolder viewHolder) {
        // Any buzzer-playing status shows the fired text, the alarm icon and a red card, and skips
        // updateCardBackground, so zone suffixes never appear on a fired partition.
        switch (partition.getStatus()) {
            case DISARMED_BUZZER_STOPPED:
                viewHolder.statusText.setText(parentFragment.getResources().getString(R.string.disarmed_buzzer));
                viewHolder.alarmIcon.setVisibility(View.GONE);
                updateCardBackground(partition, viewHolder);
                break;

            case DISARMED_BUZZER_PLAYING:
            case ARMED_BUZZER_PLAYING:
            case ARMED_STAY_BUZZER_PLAYING:
            case ARM_NOT_MONIT_BUZZER_PLAYING:
                viewHolder.statusText.setText(parentFragment.getResources().getString(R.string.partition_status_fired));
                viewHolder.alarmIcon.setVisibility(View.VISIBLE);
                viewHolder.root.setBackgroundDrawable(parentFragment.getResources().getDrawable(R.drawable.partition_card_shape_red));
                break;

            case ARMED_BUZZER_STOPPED:
                viewHolder.statusText.setText(parentFragment.getResources().getString(R.string.armed_buzzer));
                viewHolder.alarmIcon.setVisibility(View.GONE);
                updateCardBackground(partition, viewHolder);
                break;

            case ARMED_STAY_BUZZER_STOPPED:
                viewHolder.statusText.setText(parentFragment.getResources().getString(R.string.armed_stay_buzzer));
                viewHolder.alarmIcon.setVisibility(View.GONE);
                updateCardBackground(partition, viewHolder);
                break;

            default:
                // Other statuses show their own label and still get the zone check.
                viewHolder.statusText.setText(partition.getStatus().getLabel());
                viewHolder.alarmIcon.setVisibility(View.GONE);
                updateCardBackground(partition, viewHolder);
                break;
        }
    }

    private void updateName(final Partition partition, final PartitionViewHolder viewHolder) {
        viewHolder.nameText.setText(partition.getName());
    }

    private void bindButtonListeners(final Partition partition, final PartitionViewHolder viewHolder) {
        // Each listener captures the partition of this getView call, so rebinding the row replaces
        // it with one for the new partition.
        viewHolder.armButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommandControl.getInstance().armPartition(partition);
            }
        });

        viewHolder.armAwayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommandControl.getInstance().forceArmPartition(partition);
            }
        });

        viewHolder.armStayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommandControl.getInstance().stayArmPartition(partition);
            }
        });
        viewHolder.disarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommandControl.getInstance().disarmPartition(partition);
            }
        });

        viewHolder.zonesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A partition without zones only shows a toast; otherwise the tabs are disabled
                // before the zones screen is handed to the fragment to start.
                if(!partition.getZones().isEmpty()) {
                    TabActivity ta = (TabActivity) parentFragment.getActivity();
                    if (ta != null) {
                        ta.disableTabs();
                    }

                    Intent intent = new Intent(ta, ZonesActivity.class);

                    intent.putExtra("PartitionID", partition.getID());

                    parentFragment.deferIntent(intent);
                } else {
                    Toast.makeText(parentFragment.getContext(), parentFragment.getResources().getString(R.string.no_zone_to_partition), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs once per inflated row, so later getView calls skip the findViewById lookups.
     */
    private PartitionViewHolder createViewHolder(View view) {
        PartitionViewHolder vh = new PartitionViewHolder();

        vh.root = (LinearLayout) view.findViewById(R.id.root);
        vh.nameText = (TextView) view.findViewById(R.id.partition_name_text_view);
        vh.statusText = (TextView) view.findViewById(R.id.partition_status_text_view);
        vh.armButton = (Button) view.findViewById(R.id.arm_button);
        vh.armStayButton = (Button) view.findViewById(R.id.arm_stay_button);
        vh.armAwayButton = (Button) view.findViewById(R.id.arm_away_button);
        vh.disarmButton = (Button) view.findViewById(R.id.disarm_button);
        vh.zonesButton = (Button) view.findViewById(R.id.zones_button);
        vh.alarmIcon = (ImageView) view.findViewById(R.id.alarm_icon_image_view);
        vh.floorPlanIcon = (ImageView) view.findViewById(R.id.floor_plan_icon_image_view);

        return vh;
    }

    private class PartitionViewHolder {
        LinearLayout root = null;
        TextView nameText = null;
        TextView statusText = null;
        ImageView alarmIcon = null;
        ImageView floorPlanIcon = null;
        Button armButton;
        Button disarmButton;
        Button zonesButton;
        Button armAwayButton;
        Button armStayButton;
    }
}
