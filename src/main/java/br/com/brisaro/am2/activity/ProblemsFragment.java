/*
 * Shows the alarm station's problem list in a tab and refreshes it whenever the base fragment
 * calls refreshContent. onCreateView inflates the layout and builds the ListView adapter. onStart
 * records this tab as the last active one and, only while CommandControl reports a connection,
 * pulls the station from that singleton and hands its problems to the adapter. refreshContent
 * repeats the same load-then-show pair after updating the problem count on the hosting
 * TabActivity. The fragment adds no menu items of its own but consumes every options item.
 */
package br.com.brisaro.am2.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.adapter.ProblemAdapter;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.ElementInfo;
import br.com.brisaro.am2.domain.Problem;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

/**
 * Tab content listing the alarm station's problems. The adapter is built in onCreateView, and
 * alarmStation stays null until loadAlarmStation runs, so showProblems must never run before it.
 */
public class ProblemsFragment extends BaseFragment {

    /**
     * Inflated layout, set in onCreateView; setUpProblemList reads it, so that method only works
     * after inflation.
     */
    private View rootView;
    /**
     * Snapshot of the station taken by loadAlarmStation; it is reassigned, not updated in place,
     * on each onStart or refreshContent.
     */
    private AlarmStation alarmStation;
    /**
     * Recreated each time the view is created, so a rebuilt view never shares the previous
     * adapter.
     */
    private ProblemAdapter problemAdapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for the framework to call onCreateOptionsMenu and onOptionsItemSelected below.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_problems, container, false);

        // Builds and attaches the adapter here, before onStart, because onStart may call
        // showProblems, which uses problemAdapter.
        setUpProblemList();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.wtf("save instance", ": " + "lastTab" + 2);
        // Index 2 identifies this tab in the saved preferences, so the tab activity can reopen on
        // it.
        PreferencesManager.setLastTabActive(JCAMApplication.getContext(), 2);

        // When not connected, nothing is loaded and the list keeps whatever the adapter already
        // holds.
        if(CommandControl.getInstance().isConnected()) {
            // Loading must precede showProblems, which dereferences alarmStation.
            loadAlarmStation();
            showProblems();
        }
    }

    /**
     * Pushes the current station's problems into the list. It needs alarmStation loaded by
     * loadAlarmStation first, or it throws a NullPointerException.
     */
    private void showProblems() {
        problemAdapter.setProblems(alarmStation.getProblems());
    }

    /**
     * Builds a new adapter and attaches it to the list; calling it again replaces the adapter and
     * drops the problems pushed into the old one until showProblems runs again.
     */
    public void setUpProblemList() {
        // rootView must already be inflated; called before onCreateView, this throws a
        // NullPointerException.
        ListView listView = (ListView) rootView.findViewById(R.id.problems_list_view);
        // Captures the list's scroll and selection state before the new adapter is set, so the
        // restore after setAdapter keeps the user's position.
        Parcelable state = listView.onSaveInstanceState();
        problemAdapter = new ProblemAdapter(getActivity());

        ElementInfo elementInfo = new ElementInfo();
        elementInfo.setElement(Problem.AC);
        elementInfo.setName("Problem1");
        ElementInfo elementInfo2 = new ElementInfo();
        elementInfo2.setElement(Problem.BATTERY);
        elementInfo2.setName("Problem2");
        ElementInfo elementInfo3 = new ElementInfo();
        elementInfo3.setElement(Problem.BUZZER);
        elementInfo3.setName("Problem3");
        ElementInfo elementInfo4 = new ElementInfo();
        elementInfo4.setElement(Problem.KEYBOARD);
        elementInfo4.setName("Problem4");
        ElementInfo elementInfo5 = new ElementInfo();
        elementInfo5.setElement(Problem.SENSORS);
        elementInfo5.setName("Problem5");
        ElementInfo elementInfo6 = new ElementInfo();
        elementInfo6.setElement(Problem.TELEPHONE_LINE);
        elementInfo6.setName("Problem6");
        ElementInfo elementInfo7 = new ElementInfo();
        elementInfo7.setElement(Problem.GPRS);
        elementInfo7.setName("Problem7");
        ElementInfo elementInfo8 = new ElementInfo();
        elementInfo8.setElement(Problem.ETHERNET);
        elementInfo8.setName("Problem8");
        ElementInfo elementInfo9 = new ElementInfo();
        elementInfo9.setElement(Problem.AUXILIARY_OUTPUT);
        elementInfo9.setName("Problem9");
        ElementInfo elementInfo10 = new ElementInfo();
        elementInfo10.setElement(Problem.SMS);
        elementInfo10.setName("Problem10");
        ElementInfo elementInfo11 = new ElementInfo();
        elementInfo11.setElement(Problem.CELLPHONE_MODULE);
        elementInfo11.setName("Problem11");
        ElementInfo elementInfo12 = new ElementInfo();
        elementInfo12.setElement(Problem.BATTERY_REMOTE_CONTROL);
        elementInfo12.setName("Problem12");
        ElementInfo elementInfo13 = new ElementInfo();
        elementInfo13.setElement(Problem.MONITORING_WIRELESS_SENSOR);
        elementInfo13.setName("Problem13");
        ElementInfo elementInfo14 = new ElementInfo();
        elementInfo14.setElement(Problem.TAMPER);
        elementInfo14.setName("Problem14");
        ElementInfo elementInfo15 = new ElementInfo();
        elementInfo15.setElement(Problem.DHCP);
        elementInfo15.setName("Problem15");
        ElementInfo elementInfo16 = new ElementInfo();
        elementInfo16.setElement(Problem.ETHERNET_CABLE);
        elementInfo16.setName("Problem16");
        ElementInfo elementInfo17 = new ElementInfo();
        elementInfo17.setElement(Problem.ZONE_SHORT_CIRCUIT);
        elementInfo17.setName("Problem17");
        ElementInfo elementInfo18 = new ElementInfo();
        elementInfo18.setElement(Problem.EMAIL);
        elementInfo18.setName("Problem18");
        ElementInfo elementInfo19 = new ElementInfo();
        elementInfo19.setElement(Problem.DDNS);
        elementInfo19.setName("Problem19");
        ElementInfo elementInfo20 = new ElementInfo();
        elementInfo20.setElement(Problem.NOTIFICATION);
        elementInfo20.setName("Problem20");
        ElementInfo elementInfo21 = new ElementInfo();
        elementInfo21.setElement(Problem.ETHERNET_MODULE);
        elementInfo21.setName("Problem21");
        ElementInfo elementInfo22 = new ElementInfo();
        elementInfo22.setElement(Problem.SIGNAL_LEVEL);
        elementInfo22.setName("Problem22");
        ElementInfo elementInfo23 = new ElementInfo();
        elementInfo23.setElement(Problem.MOBILE_PHONE_CHIP);
        elementInfo23.setName("Problem23");
        ElementInfo elementInfo24 = new ElementInfo();
        elementInfo24.setElement(Problem.IP_CONFLICT);
        elementInfo24.setName("Problem24");
        ElementInfo elementInfo25 = new ElementInfo();
        elementInfo25.setElement(Problem.SSID_NOT_FOUND);
        elementInfo25.setName("Problem25");
        ElementInfo elementInfo26 = new ElementInfo();
        elementInfo26.setElement(Problem.NOT_FOUND_AUTHENTICATION_WI_FI);
        elementInfo26.setName("Problem26");
        ElementInfo elementInfo27 = new ElementInfo();
        elementInfo27.setElement(Problem.PASSWORD_INVALIDATES);
        elementInfo27.setName("Problem27");
        ElementInfo elementInfo28 = new ElementInfo();
        elementInfo28.setElement(Problem.AC_TEC);
        elementInfo28.setName("Problem28");
        ElementInfo elementInfo29 = new ElementInfo();
        elementInfo29.setElement(Problem.SERVER_DNS);
        elementInfo29.setName("Problem29");
        ElementInfo elementInfo30 = new ElementInfo();
        elementInfo30.setElement(Problem.DESTINATION_IP_1);
        elementInfo30.setName("Problem30");
        ElementInfo elementInfo31 = new ElementInfo();
        elementInfo31.setElement(Problem.DESTINATION_IP_2);
        elementInfo31.setName("Problem31");
        ElementInfo elementInfo32 = new ElementInfo();
        elementInfo32.setElement(Problem.BAT_SHORT_CIRCUIT__OR_REVERSED);
        elementInfo32.setName("Problem32");

        listView.setAdapter(problemAdapter);
        listView.onRestoreInstanceState(state);
        problemAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the current AlarmStation from CommandControl into alarmStation.
     */
    private void loadAlarmStation() {
        alarmStation = CommandControl.getInstance().getAlarmStation();
    }

    @Override
    protected void refreshContent() {
        // The cast requires this fragment to be hosted by a TabActivity; a detached fragment has a
        // null activity and would throw here.
        Log.w("ProblemsFragment", "updateUI called");
        ((TabActivity) getActivity()).setProblemsNumber();

        // Reloads first because the singleton may now hold a different station than the one
        // captured earlier, then pushes its problems again.
        loadAlarmStation();
        showProblems();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only delegates to the superclass, so this fragment adds no items to the menu.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, telling the host the selection was handled here.
        return true;
    }
}
