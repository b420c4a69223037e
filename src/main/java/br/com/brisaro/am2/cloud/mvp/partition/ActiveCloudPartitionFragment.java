/*
 * Shows the areas of one active cloud, loaded from the local database by the "active_cloud_code"
 * argument, as a list of partition cards, with an empty-state text when no area is programmed.
 * Each load or resume rebuilds the adapter with a fresh zone map and keeps the scroll position.
 * Opening zones or a floor plan stores the target Intent in a static slot, asks the presenter to
 * push the cloud and shows loading. onFinished then starts that Intent only for the fragment that
 * stored it, and an info message cancels it.
 */
package br.com.brisaro.am2.cloud.mvp.partition;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.model.AreaType;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudFragment;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.cloud.mvp.floorplan.ActiveCloudFloorPlan;
import br.com.brisaro.am2.cloud.mvp.zones.ActiveCloudZoneActivity;
import br.com.brisaro.am2.dao.DatabaseHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActiveCloudPartitionFragment extends ActiveCloudFragment implements ActiveCloudPartitionContract.PartitionView{
    private RecyclerView partitionList;
    private TextView noAreasText;
    private boolean permInhibit;
    private ActiveCloud activeCloud;

    private ActiveCloudPartitionAdapter partitionAdapter;
    public static Intent pendingIntent;
    private static ActiveCloudPartitionFragment pendingOwner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_active_cloud_partition, container, false);

        // Set up first because the adapter built below receives the presenter.
        setupPresenter(savedInstanceState);
        noAreasText = (TextView) v.findViewById(R.id.tv_there_are_no_programmed_areas);



        try {
            // This lookup is repeated in the next try block, whose result replaces it.
            activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(getArguments().getInt("active_cloud_code"));
        } catch (SQLException e1) {
            e1.printStackTrace();
        }

        // Forwarded to the zones screen in showZones.
        permInhibit = getArguments().getBoolean("perm_inhibit");

        partitionList = (RecyclerView) v.findViewById(R.id.rv_user_fragment_partition_cards);
        partitionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        getArguments().getBoolean("perm_arm",false);


        try {
            activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(getArguments().getInt("active_cloud_code"));
            updateNoAreasText();

            // The adapter gets a new ArrayList of the areas, and the zone map is built from the
            // same areas, so both match this load.
            partitionAdapter = new ActiveCloudPartitionAdapter(new ArrayList<ActiveCloudPartition>(activeCloud.getAreas()), presenter, getArguments(), buildZoneMap(new ArrayList(activeCloud.getAreas())));
            partitionList.setAdapter(partitionAdapter);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return v;
    }

    /**
     * One entry per partition code holding that area's zones; if two partitions share a code, the
     * later one's list replaces the earlier.
     */
    private Map<AreaType, List<ActiveCloudZone>> buildZoneMap(List<ActiveCloudPartition> list){
        Map<AreaType, List<ActiveCloudZone>> map = new HashMap<>();
        for (ActiveCloudPartition p : list){
            map.put(p.getCode(), p.getActiveCloud().getZonesByArea(p.getCode()));
        }

        return map;
    }

    @Override
    public void onResume(){
        super.onResume();
        try {
            // Reloads by the current cloud's code so a return to this screen shows database
            // changes; relies on activeCloud having been set in onCreateView.
            activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(activeCloud.getCode());
            onActiveCloudLoaded(activeCloud);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Shows the empty text when no area of the cloud is programmed
    private void updateNoAreasText(){

        // Areas with a null status are not counted, so they keep the text hidden: 3 areas with 2
        // not programmed and 1 null give 2 != 3 and hide it. An empty area collection gives 0 == 0
        // and shows it.
        int notProgrammedCount = 0;

        Collection<ActiveCloudPartition> areas = activeCloud.getAreas();
        for (ActiveCloudPartition area : areas){

            if (area.getAreaStatus() != null) {

                if (area.getAreaStatus().isNotProgrammed()) {
                    notProgrammedCount++;
                }
            }

        }

        if (notProgrammedCount == areas.size())
            noAreasText.setVisibility(View.VISIBLE);
        else
            noAreasText.setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActiveCloudLoaded(ActiveCloud activeCloud) {

        this.activeCloud = activeCloud;
        updateNoAreasText();

        // Saved before the adapter is swapped and restored after, so setAdapter does not send the
        // list back to the top.
        Parcelable recyclerViewState = partitionList.getLayoutManager().onSaveInstanceState();


        partitionAdapter = new ActiveCloudPartitionAdapter(new ArrayList<ActiveCloudPartition>(activeCloud.getAreas()), presenter, getArguments(), buildZoneMap(new ArrayList(activeCloud.getAreas())));
        partitionList.setAdapter(partitionAdapter);

        partitionList.getLayoutManager().onRestoreInstanceState(recyclerViewState);

        partitionAdapter.notifyDataSetChanged();

        // The superclass is notified last, after the list already shows the new cloud.
        super.onActiveCloudLoaded(activeCloud);
    }

    @Override
    protected void setPresenter(ActiveCloudListener viewRef){
        this.presenter = new ActiveCloudPartitionPresenter(viewRef);
        // Saved under the PartitionPresenter interface's canonical name, the same key that
        // getPresenterName returns.
        this.presenterFactory.savePresenter(getPresenterName(), this.presenter);
    }

    @Override
    protected String getPresenterName(){
        return ActiveCloudPartitionContract.PartitionPresenter.class.getCanonicalName();
    }

    @Override
    public void showZones(int activeCloudCode, int partitionCode) {

        // The intent is stored before the cloud is refreshed, and is started in onFinished.
        Intent i = new Intent(getActivity(), ActiveCloudZoneActivity.class);
        i.putExtra("active_cloud_code", activeCloudCode);
        i.putExtra("active_cloud_partition_code", partitionCode);
        i.putExtra("perm_inhibit", permInhibit);
        // Static fields outlive this instance; pendingOwner ties the Intent to this fragment so
        // another instance's onFinished will not start it.
        pendingIntent = i;
        pendingOwner = this;
        startPresenter();


    }

    @Override
    public void showInfoMessage(String value)
    {
        // Any info message, including the presenter's generic error, drops a pending navigation.
        pendingIntent = null;
        super.showInfoMessage(value);

    }

    @Override
    public void onFinished()
    {
        super.onFinished();
        // Both static fields are cleared after starting, so one push opens the screen once.
        if (pendingIntent != null && pendingOwner == this){
            context.startActivity(pendingIntent);
            pendingIntent = null;
            pendingOwner = null;
        }

    }

    @Override
    public void showFloorPlan(int activeCloudCode, int partitionCode) {

        // Unlike showZones, no perm_inhibit extra is added.
        Intent i = new Intent(getActivity(), ActiveCloudFloorPlan.class);
        i.putExtra("active_cloud_code", activeCloudCode);
        i.putExtra("active_cloud_partition_code", partitionCode);
        pendingIntent = i;
        pendingOwner = this;
        startPresenter();
    }

    private void startPresenter()
    {
        // The push is requested before the loading message; the stored Intent is handled when
        // onFinished arrives.
        presenter.pushActiveCloud();
        showLoading(getString(R.string.updating_status));
    }

}
