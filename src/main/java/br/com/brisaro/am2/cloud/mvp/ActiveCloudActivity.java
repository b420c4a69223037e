/*
 * Screen for one cloud alarm station, identified by an int code from the launching intent and
 * loaded from the local database. It builds four tabs (areas, PGMs, problems, fired zones) that
 * are all added with one bundle of permission flags and the cloud code. It hides the PGM, problems
 * and fired-zones tabs when their lists are empty, and it colors the selected tab's title.
 * resolveStartTab must run before the tabs are built, because the final tab selection reads the
 * lastTab value it sets from shared preferences. onStart enables the tabs and refreshes the
 * problems badge, and onStop disables them.
 */
package br.com.brisaro.am2.cloud.mvp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.MyPlacesActivity;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.firedzones.FiredZonesFragment;
import br.com.brisaro.am2.cloud.mvp.partition.ActiveCloudPartitionFragment;
import br.com.brisaro.am2.cloud.mvp.pgm.PgmFragment;
import br.com.brisaro.am2.cloud.mvp.problem.ProblemFragment;
import br.com.brisaro.am2.cloud.mvp.users.ActiveCloudUsersActivity;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

import butterknife.ButterKnife;

import java.sql.SQLException;

public class ActiveCloudActivity extends AppCompatActivity{

	/* MARK CLASS ATTR */
	private FragmentTabHost tabHost = null;
    /**
     * Read from the intent, false when absent; only a master gets the overflow menu that opens the
     * user list.
     */
    private boolean isMaster;

    /**
     * Primary key of the ActiveCloud row, -1 if the intent lacks the extra; it also suffixes the
     * preferences file name read in resolveStartTab.
     */
    private int cloudCode;
    /**
     * Scratch references reused while recoloring tab titles; they carry no meaning between calls.
     */
    private ViewGroup currentTabView;
	private TextView currentTabTitle;
	/**
	 * Index of the tab whose title currently has the selected color; the change listener compares
	 * it to the new current tab.
	 */
	private int selectedTab;
	private ActiveCloud activeCloud;




    /* MARK LIFE CYCLE */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_cloud);
		ButterKnife.bind(this);

		Intent myIntent = getIntent();

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		toolbar.showOverflowMenu();

		// Without extras, cloudCode and isMaster keep their field defaults of 0 and false.
		if(myIntent.getExtras() != null) {
			cloudCode = myIntent.getIntExtra("active_cloud_code",-1);
            isMaster = myIntent.getBooleanExtra("active_cloud_is_master", false);
			try {
				activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(cloudCode);
			} catch (SQLException e) {
				e.printStackTrace();
			}
            toolbar.setTitle(activeCloud.getName());
		}

		// Runs after cloudCode is set, because it builds the preferences name from it. It also
		// runs before the tabs exist, because the selection at the end of onCreate reads lastTab.
		resolveStartTab();

		setSupportActionBar(toolbar);

		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// tabHost starts null on each new instance, so the tabs are built once per activity
		// instance.
		if(tabHost == null){
			tabHost = (FragmentTabHost) findViewById(R.id.tab_host);
			tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

			// Set up the tab's view content.
			Bundle bundle = new Bundle();
			// All four tabs below are added with this same bundle of permission flags plus the
			// cloud code.
			bundle.putBoolean("perm_arm", activeCloud.getPermArm());
			bundle.putBoolean("perm_inhibit", activeCloud.getPermInhibit());
			bundle.putBoolean("perm_pgm_on", activeCloud.getPermPgmOn());
			bundle.putBoolean("perm_program", activeCloud.getPermProgram());
			bundle.putBoolean("perm_notify", activeCloud.getPermNotify());
			bundle.putBoolean("perm_disarm", activeCloud.getPermDisarm());
			Log.wtf("PERM","CLOUD_PERM_PGM_ON"+activeCloud.getPermPgmOn());
			bundle.putBoolean("perm_pgm_off", activeCloud.getPermPgmOff());
			bundle.putInt("active_cloud_code", cloudCode);

			// Tab indexes 0 to 3 must stay in step with the indexes hard-coded in enableTabs,
			// disableTabs, the hideTab calls, setProblemsBadge and resolveStartTab.
			addTab(tabHost, 0, ActiveCloudPartitionFragment.class, "Alarms", R.string.tab_areas, bundle);
			addTab(tabHost, 1, PgmFragment.class, "Pgms", R.string.tab_pgm, bundle);
			addTab(tabHost, 2, ProblemFragment.class, "Problems", R.string.tab_problems, bundle);
			addTab(tabHost, 3, FiredZonesFragment.class, "Intrusao", R.string.tab_fired_zones, bundle);

			// Hide the tabs that have nothing to show
			try {
				// Empty fired-zone, PGM and problem lists hide tabs 3, 1 and 2. The views stay in
				// the widget with GONE visibility, so the child indexes do not change.
				if(DatabaseHelper.getInstance().getActiveCloudZoneDao().getFiredZoneNames(this.cloudCode).size()==0){
					hideTab(3);
				}
				if(DatabaseHelper.getInstance().getActiveCloudDao().queryForId(this.cloudCode).getPMGs().size() == 0){
					hideTab(1);
				}
				if(DatabaseHelper.getInstance().getActiveCloudDao().queryForId(this.cloudCode).getProblems().size() == 0){
					hideTab(2);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

		}

		if(tabHost != null) {
			// Child 1 of each indicator view is taken as its title TextView; tab 0 starts selected
			// and every other tab starts unselected.
			for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
				currentTabView = (ViewGroup) tabHost.getTabWidget().getChildAt(i);
				currentTabTitle = (TextView) currentTabView.getChildAt(1);//Get Tab Title by its Index

				if (i == 0)//To Check Which tab is selected
				{
					currentTabTitle.setTextColor(getResources().getColor(R.color.text_tab_selected));
					selectedTab = 0;
				} else {
					currentTabTitle.setTextColor(getResources().getColor(R.color.text_tab_unselected));
				}
			}
			// On a change, the title of the old selectedTab goes back to the unselected color and
			// the new current tab's title takes the selected color. Reselecting the same tab does
			// nothing.
			tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {
					int currentTab = tabHost.getCurrentTab();
					if (selectedTab != currentTab) {
						// Move the selected text color from the old tab to the new one
						currentTabView = (ViewGroup) tabHost.getTabWidget().getChildAt(selectedTab);
						currentTabTitle = (TextView) currentTabView.getChildAt(1);//Get Tab Title by its Index

						currentTabTitle.setTextColor(getResources().getColor(R.color.text_tab_unselected));//Change text color
						selectedTab = currentTab;
						currentTabView = (ViewGroup) tabHost.getTabWidget().getChildAt(currentTab);
						currentTabTitle = (TextView) currentTabView.getChildAt(1);//Get Tab Title by its Index
						currentTabTitle.setTextColor(getResources().getColor(R.color.text_tab_selected));//Change text color
					}
				}
			});

			Log.wtf("currentFragment", ": lastTab" + lastTab);
			// lastTab is used only if its tab is visible. For example, lastTab 2 with no problems
			// (tab hidden) falls back to selectedTab, which the loop above set to 0.
			if(lastTab!=null && tabHost.getTabWidget().getChildAt(lastTab).getVisibility() == View.VISIBLE)
			tabHost.setCurrentTab(lastTab);
			else
			tabHost.setCurrentTab(selectedTab);

		}
	}
	/**
	 * Start tab chosen by resolveStartTab; it stays 0 unless navigation to the last screen is
	 * requested.
	 */
	private Integer lastTab = 0 ;

	/**
	 * Maps the saved "current_bind" id of the last screen to a tab index. For example,
	 * "problem_fragment" gives 2, "fired_zones_activity" (the id FiredZonesPresenter returns as
	 * its caller id) gives 3, and an empty or unknown id gives 0.
	 */
	private void resolveStartTab() {
		Log.wtf("currentFragment", "ActiveCloudActivity: " + cloudCode);
		SharedPreferences sp = getApplication().getSharedPreferences(CloudiaService.prefsBase+cloudCode, Context.MODE_PRIVATE);
		String currentBind = sp.getString("current_bind", "");
		Log.wtf("currentFragment", "ActiveCloud: " + currentBind);

		boolean isNavigateToLastScreen = PreferencesManager.isNavigateToLastScreen(this);
		boolean isNavigateFromNotification = PreferencesManager.isNavigateFromNotification(this);

		// Either the user setting or the notification flag triggers it. The notification flag is
		// cleared at once, so it affects this start only.
		boolean shouldNavigateToLast = isNavigateToLastScreen || isNavigateFromNotification;
		PreferencesManager.setNavigateFromNotification(this, false);

		if (shouldNavigateToLast) {
			switch (currentBind) {
				case "fired_zones_activity":
					lastTab = 3;
					break;
				case "problem_fragment":
					lastTab = 2;
					break;
				case "pgm_fragment":
					lastTab = 1;
					break;
				default:
					lastTab = 0;
					break;
			}
		}
	}

	@Override
    protected void onResume() {
        super.onResume();
        // Resets the static pendingIntent that the users menu item sets just before leaving this
        // screen.
        ActiveCloudPartitionFragment.pendingIntent = null;
        PreferencesManager.setCurrentActivity(JCAMApplication.getContext(), this.getClass().getName());
    }

	// menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        // Non-masters get no overflow items, but true is still returned.
        if (isMaster) {
            getMenuInflater().inflate(R.menu.menu_overflow, menu);
        }
		// Return true to display menu
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

			// Opens the user list in a new, cleared task with the cloud code attached, and also
			// stores that intent in the partition fragment's static pendingIntent.
			case R.id.action_menu_overflow_active_cloud:
				Intent activeCloudUserList = new Intent();

				activeCloudUserList.putExtra("active_cloud_code",cloudCode);

				activeCloudUserList.setClass(getApplicationContext(), ActiveCloudUsersActivity.class);
				activeCloudUserList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activeCloudUserList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ActiveCloudPartitionFragment.pendingIntent = activeCloudUserList;
				startActivity(activeCloudUserList);

				return super.onOptionsItemSelected(item);

			// Up navigation behaves the same as back, so it ends in MyPlacesActivity.
			case android.R.id.home:
				// Handle the home button
				onBackPressed();
				return super.onOptionsItemSelected(item);

			default:
				return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * Recounts the problems on activeCloud each time the activity becomes visible, and shows or
	 * hides tab 2 to match.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		enableTabs();
		updateProblemsNumber(activeCloud);
	}

	/**
	 * Mirrors onStart, so the tabs stay disabled until the next onStart.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		disableTabs();
	}

	/**
	 * Back never returns to the previous activity. It starts MyPlacesActivity in a cleared task
	 * and finishes this one.
	 */
	@Override
	public void onBackPressed() {

		Intent intent = new Intent(this, MyPlacesActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}

	/* MARK CUSTOM METHODS */
	private void addTab(FragmentTabHost mTabHost, int index, Class<?> fragmentClass, String tag, int resId, Bundle bundle) {
		// index must equal the number of tabs already added, because the new indicator is fetched
		// by that child index to restyle it.
		TabHost.TabSpec tabSpec;
		tabSpec = mTabHost.newTabSpec(tag).setIndicator(getString(resId), null);

		mTabHost.addTab(tabSpec, fragmentClass, bundle);
		View tabView = mTabHost.getTabWidget().getChildAt(index);
		tabView.setBackgroundResource(R.drawable.tab_bg_selector);
		tabView.setPadding(0, 0, 0, 0);
	}

    /**
     * Assumes all four tabs exist; hidden tabs are enabled too but stay invisible.
     */
    public void enableTabs() {
        View tabAlarms = tabHost.getTabWidget().getChildAt(0);
        View tabPGM = tabHost.getTabWidget().getChildAt(1);
        View tabProblems = tabHost.getTabWidget().getChildAt(2);
		View tabfiredZones = tabHost.getTabWidget().getChildAt(3);

        tabAlarms.setEnabled(true);
        tabProblems.setEnabled(true);
        tabfiredZones.setEnabled(true);
        tabPGM.setEnabled(true);

    }

    public void disableTabs() {

        View tabAlarms = tabHost.getTabWidget().getChildAt(0);
        View tabPGM = tabHost.getTabWidget().getChildAt(1);
        View tabProblems = tabHost.getTabWidget().getChildAt(2);
		View tabfiredZones = tabHost.getTabWidget().getChildAt(3);

        tabAlarms.setEnabled(false);
        tabPGM.setEnabled(false);
        tabProblems.setEnabled(false);
		tabfiredZones.setEnabled(false);

    }
    /**
     * Hides the indicator with GONE and switches to tab 0 if the hidden tab was current. This
     * activity never hides tab 0 itself.
     */
    public void hideTab(int index){
	    tabHost.getTabWidget().getChildAt(index).setVisibility(View.GONE);

	    if(index==tabHost.getCurrentTab()){
	        tabHost.setCurrentTab(0);
        }
    }
    public void showTab(int index){
	    tabHost.getTabWidget().getChildAt(index).setVisibility(View.VISIBLE);
    }
    /**
     * Counts activeCloud's problems and passes the count to setProblemsBadge.
     */
    public void updateProblemsNumber(ActiveCloud activeCloud) {
		int problemsNumber = activeCloud.getProblems().size();

		Log.d("ActiveCloudActivity", "setProblemsNumber() called: " + problemsNumber);
		setProblemsBadge(problemsNumber);
	}

	/**
	 * With 3 problems, tab 2 is shown with the problems label plus " [3]" on one line, even if
	 * onCreate had hidden it. With 0 problems it gets the plain label, is hidden, and the current
	 * tab moves to 0 if it was tab 2.
	 */
	private void setProblemsBadge(int problemsNumber) {

		View tab = tabHost.getTabWidget().getChildAt(2);
		TextView title = (TextView) tab.findViewById(android.R.id.title);

        if (problemsNumber > 0) {
			tab.setVisibility(View.VISIBLE);

			title.setText(getString(R.string.tab_problems) + " [" + problemsNumber + "]");
			title.setMaxLines(1);

		} else {
			title.setText(getString(R.string.tab_problems));
			tab.setVisibility(View.GONE);
			if (tabHost.getCurrentTab() == 2) {
                tabHost.setCurrentTab(0);
            }
		}

    }

}
