/*
 * Binds each ActiveCloudPartition to a card in a RecyclerView list. Each card shows the partition
 * name and arm and disarm buttons, which are shown or hidden by the partition's status and by the
 * "perm_arm" and "perm_disarm" flags in the arguments Bundle. A status line and card color are
 * derived from the zones that zoneMap lists for that partition. Button clicks pass the partition
 * code's value to the presenter. Holders are recycled, so every bind resets visibility, background
 * and alarm icon before applying the current partition, and createHolder must have run so that
 * context is set before any color is loaded.
 */
package br.com.brisaro.am2.cloud.mvp.partition;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.model.AreaType;
import br.com.brisaro.am2.cloud.model.ZoneStatus;
import br.com.brisaro.am2.cloud.mvp.activecloud.ListListener;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class ActiveCloudPartitionAdapter extends RecyclerView.Adapter<ActiveCloudPartitionAdapter.PartitionViewHolder>
  {
    /**
     * Backing list; getItemCount treats null as empty, but bindPartition indexes it directly.
     */
    private List<ActiveCloudPartition> partitions;
    /**
     * Zones keyed by partition code; applyZoneStatus expects an entry for every partition's code,
     * which the fragment builds from the same areas.
     */
    private Map<AreaType, List<ActiveCloudZone>> zoneMap;
    /**
     * Cast from the ListListener passed in, so the constructor throws ClassCastException for any
     * other implementation.
     */
    private ActiveCloudPartitionPresenter presenter;
    /**
     * Set from the parent in createHolder and later used to load the red and yellow card drawables
     * and the fired text.
     */
    private Context context;
    /**
     * Fragment arguments; only the two permission booleans are read here.
     */
    private Bundle arguments;

    public ActiveCloudPartitionAdapter(List<ActiveCloudPartition> partitions, ListListener presenter, Bundle arguments, Map<AreaType, List<ActiveCloudZone>> zoneMap){
        this.partitions = partitions;
        this.presenter = (ActiveCloudPartitionPresenter) presenter;
        this.arguments = arguments;
        this.zoneMap = zoneMap;
    }

    @Override
    public PartitionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        return createHolder(viewGroup, viewType);
    }

    public PartitionViewHolder createHolder(ViewGroup viewGroup, int viewType)
    {
        // Stores the parent's context on the adapter for applyZoneStatus; RecyclerView always
        // creates a holder before binding one, so it is set by the first bind.
        context = viewGroup.getContext();
        // attachToRoot is false because RecyclerView adds the card to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_active_cloud_partition, viewGroup, false);
        return new PartitionViewHolder(v);
    }


    @Override
    public void onBindViewHolder(PartitionViewHolder partitionViewHolder, int position)
    {
        bindPartition(partitionViewHolder, position);
    }

    public void bindPartition(PartitionViewHolder partitionViewHolder, int position)
    {
        // Final so each click listener built below acts on the partition bound now, not on
        // whatever later occupies this position.
        final ActiveCloudPartition p = partitions.get(position);
        partitionViewHolder.nameText.setText(p.getName());

        // Listeners and button visibility are reassigned on every bind because a recycled holder
        // still carries the previous partition's listeners and states.
        setClickListeners(p, partitionViewHolder);
        updateArmButtons(p, partitionViewHolder);



        // The declared SQLException is printed and swallowed, so binding ends with whatever the
        // zone pass had already set.
        try {
            applyZoneStatus(partitionViewHolder, p);
        }
        catch (SQLException e){
            e.printStackTrace();
        }

    }

    private void applyZoneStatus(PartitionViewHolder partitionViewHolder, ActiveCloudPartition partition) throws SQLException {
        // A missing entry yields null here and the loop below then throws NullPointerException.
        List<ActiveCloudZone> zones = zoneMap.get(partition.getCode());
        // Electrifier areas ignore zone problems and zone fire; only their own triggered status
        // turns the card red.
        boolean isElectrifier = partition.getCode() == AreaType.ELECTRIFIER_AREA ;
        boolean hasProblem = false, isStayOpened = false, onFire = false;

        // One pass sets three independent flags; a zone sets at most one, but different zones can
        // set several. Both tamper constants count as a problem.
        for (ActiveCloudZone zone : zones){
            if (zone.getStatus() == ZoneStatus.ZONE_LOW_BATTERY || zone.getStatus() == ZoneStatus.ZONE_ZONE_IN_SHORT || zone.getStatus() == ZoneStatus.ZONE_NO_SENSOR_COMMUNICATION ||
                    zone.getStatus() == ZoneStatus.ZONE_OPENED_TAMPER || zone.getStatus() == ZoneStatus.ZONE_OPENNED_TAMPER ) {
                hasProblem = true;
            }
            if(zone.getStatus() == ZoneStatus.ZONE_ON_FIRE){
                onFire = true;
            }
            if (zone.getStatus() == ZoneStatus.ZONE_OPENED_ZONE){
                isStayOpened = true;
            }
        }

        // Base text is the area status description; the suffixes below are appended to this text
        // read back from the view.
        partitionViewHolder.statusText.setText(partition.getAreaStatus().getDescription());

        String status = partitionViewHolder.statusText.getText().toString();

        // Reset to the defaults captured when the holder was built, so a recycled card does not
        // keep red or yellow from an earlier partition.
        partitionViewHolder.alarmIcon.setVisibility(partitionViewHolder.defaultAlarmIconVisibility);
        partitionViewHolder.rootLayout.setBackgroundDrawable(partitionViewHolder.defaultBackground);

        // A problem (yellow plus suffix) wins over open zones (suffix only, default background).
        // An electrifier skips the first branch but can still get the open-zones suffix.
        if (hasProblem && !isElectrifier){

            status += JCAMApplication.getContext().getResources().getString(R.string.partition_status_with_problems);
            partitionViewHolder.statusText.setText(status);
            partitionViewHolder.rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.partition_card_shape_yellow));

        } else if(isStayOpened){

            status += JCAMApplication.getContext().getResources().getString(R.string.partition_status_opens_zones);
            partitionViewHolder.statusText.setText(status);

        }

        // Checked last, so it overwrites both text and background: zones [low battery, on fire] on
        // a normal area first turn the card yellow with the problem suffix, then red with the
        // fired text and the alarm icon shown.
        if (onFire && !isElectrifier){

            partitionViewHolder.alarmIcon.setVisibility(View.VISIBLE);
            partitionViewHolder.rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.partition_card_shape_red));
            partitionViewHolder.statusText.setText(context.getResources().getString(R.string.partition_status_fired));
        }

        // For an electrifier the trigger comes from the area status itself, not from zones, and
        // yields the same red card.
        if (isElectrifier && partition.getAreaStatus().isTriggered()){
            partitionViewHolder.alarmIcon.setVisibility(View.VISIBLE);
            partitionViewHolder.rootLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.partition_card_shape_red));
            partitionViewHolder.statusText.setText(context.getResources().getString(R.string.partition_status_fired));
        }

    }

    @Override
    public int getItemCount()
    {
        return partitions != null ? partitions.size() : 0;
    }



    /**
     * Arm and disarm send the partition code's int value to the presenter; the logged index comes
     * from indexOf on the current list at click time.
     */
    private void setClickListeners(final ActiveCloudPartition p, PartitionViewHolder partitionViewHolder){

        partitionViewHolder.armButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.arm(p.getCode().getValue());
                Log.v("-JFL-", "(Apush) Partition: " + p.getName() + "Button Arm, int index: "+ partitions.indexOf(p) );
            }
        });

        partitionViewHolder.armAwayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.v("-JFL-", "(Apush) Partition: " + p.getName() + "Button Arm Away, int index: "+ partitions.indexOf(p) );
            }
        });

        partitionViewHolder.armStayButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Log.v("-JFL-", "(Apush) Partition: " + p.getName() + "Button Arm Stay, int index: "+ partitions.indexOf(p) );
            }
        });

        partitionViewHolder.disarmButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                presenter.disarm(p.getCode().getValue());
                Log.v("-JFL-", "(Apush) Partition: " + p.getName() + "Button Arm Disarm, int index: "+ partitions.indexOf(p) );
            }
        });

        // Electrifier cards hide floor plan and zones with INVISIBLE, which keeps their layout
        // space, and get no new listeners; the hidden views may still hold listeners from a
        // previous bind.
        if (p.getCode() == AreaType.ELECTRIFIER_AREA){
            partitionViewHolder.floorPlanIcon.setVisibility(View.INVISIBLE);
            partitionViewHolder.zonesButton.setVisibility(View.INVISIBLE);
        } else{
            partitionViewHolder.floorPlanIcon.setVisibility(View.VISIBLE);
            partitionViewHolder.zonesButton.setVisibility(View.VISIBLE);
            partitionViewHolder.floorPlanIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The floor plan opens only if write-external-storage permission is already
                    // granted; nothing requests it here, and a denied check just shows the failure
                    // toast.
                    if(PermissionChecker.checkSelfPermission(JCAMApplication.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE") == PermissionChecker.PERMISSION_GRANTED){
                        presenter.showFloorPlan(p.getCode().getValue());
                    }else{
                        Toast.makeText(JCAMApplication.getContext(),JCAMApplication.getContext().getString(R.string.failure), Toast.LENGTH_SHORT).show();
                    }


                    Log.v("-JFL-", "(ShowFloorPlan) Partition: " + p.getName());
                }
            });

            partitionViewHolder.zonesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.showZones(p.getCode().getValue());
                    Log.v("-JFL-", "(ShowZones) Partition: " + p.getName());
                }
            });
        }

    }

    /**
     * Armed: arm hidden, disarm shown only with disarm permission. Disarmed: the reverse. Not
     * programmed: the whole card is removed. Any other status: each button follows its own
     * permission. Stay and away are set GONE in every case except not programmed, where they keep
     * their previous state.
     */
    private void updateArmButtons(ActiveCloudPartition p, PartitionViewHolder partitionViewHolder){

        // Bundle.getBoolean returns false for a missing key, so an absent permission hides its
        // button.
        boolean armPermission = arguments.getBoolean("perm_arm");
        boolean disarmPermission = arguments.getBoolean("perm_disarm");

        // Reset first because a recycled holder may have been hidden by an earlier not-programmed
        // partition.
        partitionViewHolder.rootLayout.setVisibility(View.VISIBLE);
        partitionViewHolder.cardView.setVisibility(View.VISIBLE);

        if (p.getAreaStatus().isArmed()){
            partitionViewHolder.armButton.setVisibility(View.INVISIBLE);

            if (disarmPermission) {
                partitionViewHolder.disarmButton.setVisibility(View.VISIBLE);
            } else {
                partitionViewHolder.disarmButton.setVisibility(View.INVISIBLE);
            }

            partitionViewHolder.armStayButton.setVisibility(View.GONE);
            partitionViewHolder.armAwayButton.setVisibility(View.GONE);
        } else if (p.getAreaStatus().isDisarmed()){
            if (armPermission){
                partitionViewHolder.armButton.setVisibility(View.VISIBLE);
            } else {
                partitionViewHolder.armButton.setVisibility(View.INVISIBLE);
            }

            partitionViewHolder.disarmButton.setVisibility(View.INVISIBLE);
            partitionViewHolder.armStayButton.setVisibility(View.GONE);
            partitionViewHolder.armAwayButton.setVisibility(View.GONE);
        } else if (p.getAreaStatus().isNotProgrammed()) {
            partitionViewHolder.rootLayout.setVisibility(View.GONE); //isso deixa o cartão invisível
            partitionViewHolder.cardView.setVisibility(View.GONE);
        } else {
            Log.v("-JFL-", "Não consegui checar o status");
            partitionViewHolder.armButton.setVisibility(armPermission ? View.VISIBLE : View.INVISIBLE);
            partitionViewHolder.disarmButton.setVisibility(disarmPermission ? View.VISIBLE : View.INVISIBLE);
            partitionViewHolder.armStayButton.setVisibility(View.GONE);
            partitionViewHolder.armAwayButton.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the card's views once per inflated layout and records the layout's original
     * background and alarm-icon visibility, which applyZoneStatus restores on every bind.
     */
    class PartitionViewHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        TextView statusText;
        Button armButton;
        Button armStayButton;
        Button armAwayButton;
        Button disarmButton;
        Button zonesButton;
        ImageView alarmIcon;
        ImageView floorPlanIcon;
        CardView cardView;
        LinearLayout rootLayout;
        Drawable defaultBackground;
        int defaultAlarmIconVisibility;

        PartitionViewHolder(View v){
            super(v);
            cardView = (CardView) v.findViewById(R.id.card_active_cloud_view);
            rootLayout = (LinearLayout) v.findViewById(R.id.root);
            nameText = (TextView) v.findViewById(R.id.partition_name_text_view);
            statusText = (TextView) v.findViewById(R.id.partition_status_text_view);
            armButton =  (Button) v.findViewById(R.id.arm_button);
            armStayButton = (Button) v.findViewById(R.id.arm_stay_button);
            armAwayButton = (Button) v.findViewById(R.id.arm_away_button);
            disarmButton = (Button) v.findViewById(R.id.disarm_button);
            zonesButton = (Button) v.findViewById(R.id.zones_button);
            alarmIcon = (ImageView) v.findViewById(R.id.alarm_icon_image_view);
            floorPlanIcon = (ImageView) v.findViewById(R.id.floor_plan_icon_image_view);
            defaultBackground = rootLayout.getBackground();
            defaultAlarmIconVisibility = alarmIcon.getVisibility();
        }

    }

}
