/*
 * Builds a FragmentTabHost with three fragment tabs, reopens the tab saved in preferences and
 * saves the index on every change. The toolbar title comes from CommandControl's current station.
 * On resume the tabs are re-enabled and the problems count refreshed, which refreshContent also
 * does. Back and the error dialog's confirmation both start MyPlacesActivity as the root of a new
 * cleared task.
 */
package br.com.brisaro.am2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

/**
 * Screen of the connected local alarm station, in three tabs: partitions (0), PGMs (1) and
 * problems (2). It opens on the tab the fragments last recorded with setLastTabActive.
 */
public class TabActivity extends BaseActivity {

    private FragmentTabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_cloud);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // With no current station the toolbar keeps its default title.
        AlarmStation station = CommandControl.getInstance().getCurrentStation();
        if (toolbar != null) {
            if (station != null) {
                toolbar.setTitle(station.getName());
            }
            setSupportActionBar(toolbar);
        }

        tabHost = (FragmentTabHost) findViewById(R.id.tab_host);
        // Setup must come before addTab; the tab host needs the fragment manager and the container
        // to place fragments in.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        addTab("Alarms", R.string.tab_areas, PartitionListFragment.class);
        addTab("Pgms", R.string.tab_pgm, PgmListFragment.class);
        addTab("Problems", R.string.tab_problems, ProblemsFragment.class);

        int lastTab = PreferencesManager.getLastTabActive(this);
        // Only indexes 0 to 2 are restored; any other saved value leaves the first tab selected.
        if (lastTab >= 0 && lastTab < 3) {
            tabHost.setCurrentTab(lastTab);
        }
        // Attached after the restore, so restoring the tab does not write the preference again.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // The index is saved, not the tag, matching what getLastTabActive returns.
                PreferencesManager.setLastTabActive(TabActivity.this, tabHost.getCurrentTab());
            }
        });
    }

    private void addTab(String tag, int titleRes, Class<?> fragmentClass) {
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(titleRes), null), fragmentClass, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets NotificationActivity return here.
        PreferencesManager.setCurrentActivity(JCAMApplication.getContext(), this.getClass().getName());
        // Tabs disabled before a zones screen opened become usable again on return.
        enableTabs();
        setProblemsNumber();
    }

    @Override
    public void onBackPressed() {
        openMyPlaces();
    }

    private void openMyPlaces() {
        Intent intent = new Intent(TabActivity.this, MyPlacesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Called before a partition's zones screen opens, so no other tab is chosen meanwhile.
     */
    public void disableTabs() {
        setTabsEnabled(false);
    }

    public void enableTabs() {
        setTabsEnabled(true);
    }

    private void setTabsEnabled(boolean enabled) {
        // Enables or disables every tab, so none can be chosen while disabled.
        for (int i = 0; i < tabHost.getTabWidget().getTabCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setEnabled(enabled);
        }
    }

    /**
     * Shows the number of the connected station's problems in the problems tab title, as
     * "Problems [3]"; without problems the plain title.
     */
    public void setProblemsNumber() {
        AlarmStation station = CommandControl.getInstance().getCurrentStation();
        // No current station counts as zero problems.
        int problems = station == null ? 0 : station.getProblems().size();
        // Index 2 is the problems tab, the third added in onCreate.
        View tab = tabHost.getTabWidget().getChildAt(2);
        TextView title = (TextView) tab.findViewById(android.R.id.title);
        title.setText(problems > 0 ? getString(R.string.tab_problems) + " [" + problems + "]"
                : getString(R.string.tab_problems));
    }

    /**
     * Shows the error; confirming it returns to the places list.
     */
    public void onError(String message) {
        try {
            CustomErrorDialog dialog = CustomErrorDialog.create(getSupportFragmentManager(), message,
                    new CustomErrorDialog.ErrorDialogListener() {
                        @Override
                        public void onConfirm() {
                            openMyPlaces();
                        }
                    });
            // Not cancelable, so the dialog can only be closed by confirming.
            dialog.setCancelable(false);
            dialog.showDialog(getSupportFragmentManager());
        } catch (Exception e) {
            // If the dialog cannot be shown the error is only printed and the screen stays.
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshContent() {
        // Only the problems title is refreshed here; the tab contents are left to their fragments.
        setProblemsNumber();
    }
}
