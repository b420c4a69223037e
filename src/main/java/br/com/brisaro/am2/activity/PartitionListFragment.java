/*
 * Lists the partitions of the station connected through CommandControl that are active and that
 * the station's user profile allows to be armed. onStart builds the list only while CommandControl
 * reports a connection, and refreshContent reloads the station and rebuilds the rows. Tapping a
 * partition that has zones disables the host TabActivity's tabs and hands an intent for
 * ZonesActivity to deferIntent; a partition without zones only shows a toast.
 */
package br.com.brisaro.am2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.adapter.PartitionAdapter;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.UserProfile;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

public class PartitionListFragment extends BaseFragment {

    private View rootView;
    private PartitionAdapter partitionAdapter;
    private AlarmStation alarmStation;

    private String logTag = PartitionListFragment.class.getCanonicalName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate() called with: " + "savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        // Records tab 0 as the last active tab each time the fragment is created.
        PreferencesManager.setLastTabActive(JCAMApplication.getContext(), 0);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView() called with: " + "inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");
        rootView = inflater.inflate(R.layout.fragment_alarms, container, false);
        // Adapter is created per view and filled later by showPartitions.
        partitionAdapter = new PartitionAdapter(this);

        return rootView;
    }

    @Override
    public void onStart() {
        Log.d(logTag, "onStart() called");

        super.onStart();

        // Without a connection nothing is bound, and the list stays as inflated.
        if (CommandControl.getInstance().isConnected()) {
            setUpPartitionList();
            loadAlarmStation();
            refreshContent();
        }
    }

    public void setUpPartitionList() {
        ListView partitionListView = ((ListView)rootView.findViewById(R.id.partition_list_view));

        // Saves the scroll state before setting the adapter and restores it afterwards, so a
        // refresh keeps the user's position. Example: first visible row 5 whose top is 12 px below
        // a 4 px padding restores as index 5 with offset 8.
        Parcelable state = partitionListView.onSaveInstanceState();
        int index = partitionListView.getFirstVisiblePosition();
        View v = partitionListView.getChildAt(0);
        int top = (v == null) ? 0 : (v.getTop() - partitionListView.getPaddingTop());

        partitionListView.setAdapter(partitionAdapter);

        partitionListView.setSelectionFromTop(index, top);
        partitionListView.onRestoreInstanceState(state);

        partitionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {


                // Partitions with no zones do not open the zone screen.
                if (!partitionAdapter.getPartition(position).getZones().isEmpty()) {

                    TabActivity activity = (TabActivity) getActivity();
                    if (activity != null) {
                        // Tabs are disabled before the zone screen is started.
                        activity.disableTabs();
                    }

                    Intent i = new Intent(activity, ZonesActivity.class);
                    // Only the partition's ID is passed to ZonesActivity.
                    i.putExtra("PartitionID", partitionAdapter.getPartition(position).getID());

                    deferIntent(i);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_zone_to_partition), Toast.LENGTH_SHORT).show();
                }
            }
        });


     }

    @Override
    public void deferIntent(Intent i) {
        super.deferIntent(i);
    }

    public void loadAlarmStation() {
        // Reads the current station again on each refresh, so a newer station from CommandControl
        // replaces the old one.
        alarmStation = CommandControl.getInstance().getCurrentStation();
    }

    /**
     * Atualização dos dados apresentados na tela.
     */
    public void showPartitions() {
        // With no station, the adapter gets a null profile and no rows.
        UserProfile userProfile = (alarmStation != null) ? alarmStation.getUserProfile() : null;
        partitionAdapter.clearPartitions();
        partitionAdapter.setUserProfile(userProfile);

        if (alarmStation != null) {
            for (Partition partition : alarmStation.getPartitions()) {
                // Adds only partitions that are active and armable under the profile.
                if (partition.isActive() && userProfile.containsArmPartition(partition)) {
                    partitionAdapter.addPartition(partition);
                }
            }
        }

        TextView noPartitions;
        try {
            // Looked up in the host activity's view rather than rootView; if getActivity() returns
            // null, the catch below stops the exception from propagating.
            noPartitions = (TextView) getActivity().findViewById(R.id.no_partitions_text_view);

            if (noPartitions != null) {
                if (partitionAdapter.isEmpty()) {
                    noPartitions.setVisibility(View.VISIBLE);
                } else {
                    noPartitions.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshContent() {
        Log.w(logTag, "updateUI called");

        // Rebinds the adapter before loading the station and refilling the rows, keeping the
        // scroll position.
        setUpPartitionList();
        loadAlarmStation();
        showPartitions();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports every menu item as handled, so none reaches further handlers.
        return true;
    }

}
