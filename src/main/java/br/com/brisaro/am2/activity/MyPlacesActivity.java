/*
 * Hosts the places list fragment inside a drawer layout with a toolbar and side navigation menu.
 * onCreate sets up the toolbar, drawer toggle and navigation listener. On a fresh start it then
 * adds a MyPlacesFragment; on recreation it instead restores the fragment's static search-view
 * flag from the saved bundle. onResume colors the toolbar and status bar from that flag, and
 * onSaveInstanceState writes it back, so the flag round-trips through the bundle. Menu items other
 * than home start other activities.
 */
package br.com.brisaro.am2.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.utils.ImageHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.NotificationCenter;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.brisaro.am2.utils.StatusBarUtils;

import java.sql.SQLException;

/**
 * Main activity listing the user's places, with the side navigation menu.
 */
public class MyPlacesActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

  /**
   * Set to the home fragment the first time replaceFragment runs.
   */
  private Fragment currentFragment;

  private DrawerLayout drawerLayout;

  private NavigationView navigationView;

  /**
   * Non-null after the first replaceFragment call, which makes every later call only log.
   */
  private MyPlacesFragment homeFragment;

  private Toolbar toolbar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_places);
    // Stores this activity as the shared application context, which onResume reads back.
    JCAMApplication.setContext(this);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      toolbar.setTitle(R.string.title_my_places);
      toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
      setSupportActionBar(toolbar);

      if (getSupportActionBar() != null) {
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
    }

    if (toolbar == null){
      toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    if (toolbar != null) {
      toolbar.setTitle(R.string.title_my_places);
      toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
      toolbar.setNavigationIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_menu_black_24dp));
    }


    if (Build.VERSION.SDK_INT > 9) {
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
    }

    drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

    // side menu
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
        R.string.drawer_open, R.string.drawer_close);
    // The toggle ties drawer opening and closing to the toolbar's menu icon. syncState matches the
    // icon to the drawer's current state.
    drawerLayout.setDrawerListener(toggle);
    toggle.syncState();
    drawerLayout.setDrawingCacheEnabled(false);
    drawerLayout.setAnimationCacheEnabled(false);

    // navigation view
    navigationView = (NavigationView) findViewById(R.id.nav_view);
    navigationView.setNavigationItemSelectedListener(this);
    // On recreation no fragment is added here; only the search-view flag is restored into the
    // static state of MyPlacesFragment.
    if (savedInstanceState != null) {
      Boolean savedIsSearchViewOpened = savedInstanceState.getBoolean("isSearchViewOpenedState");
      Log.wtf("HomeFragment", "savedIsSearchViewOpened:" + savedIsSearchViewOpened);
      MyPlacesFragment.setSearchViewOpened(savedIsSearchViewOpened);
    } else {
      replaceFragment(currentFragment == null);
    }
  }

  @Override
  public void onBackPressed() {
    Log.wtf("HomeFragment", "onBackPressed: toolbar is null:" + (toolbar == null));
    if (toolbar != null) {
      // Resets the toolbar and status bar to the normal colors before leaving, undoing the
      // search-view colors set in onResume.
      toolbar.setBackgroundColor(getResources().getColor(R.color.action_bar));
      StatusBarUtils.setStatusBarColor(this, R.color.status_bar);
    }
    super.onBackPressed();
  }

  @Override
  public void onStart() {
    super.onStart();
    if (toolbar == null){
      toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    if (toolbar != null) {
      toolbar.setTitle(R.string.title_my_places);
      toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
    }

    // Reloads the header image from preferences at every start, so a picture changed elsewhere
    // shows on return. The drawer is also closed.
    View view = navigationView.getHeaderView(0);
    ImageView circleImageViewCustom = (ImageView) view.findViewById(R.id.circleImageViewCustom);
    ImageHelper.loadImage(this, PreferencesManager.getPartnerImage(this), circleImageViewCustom,true);
    drawerLayout.closeDrawer(Gravity.LEFT);

  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d("HomeFragmentPresenter",
        "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode
            + "], data = [" + data + "]");
  }

  @Override
  public void onResume() {
    super.onResume();

    // Records this activity as the current one and clears the flag for arriving from a
    // notification.
    PreferencesManager.setCurrentActivity(JCAMApplication.getContext(), this.getClass().getName());
    PreferencesManager.setNavigateFromNotification(this, false);

    Log.d("MyPlacesActivity", "onResume:");
    Log.d("HomeFragment", "onResume:" + MyPlacesFragment.isSearchViewOpened());
    // Uses toolbar without a null check, so it relies on the toolbar having been found in onCreate
    // or onStart. An open search view gives a white toolbar and gray status bar; otherwise the
    // normal action bar colors apply.
    if (MyPlacesFragment.isSearchViewOpened()) {
      toolbar.setBackgroundColor(getResources().getColor(R.color.white));
      StatusBarUtils.setStatusBarColor(this, R.color.gray_button);
    } else {
      toolbar.setBackgroundColor(getResources().getColor(R.color.action_bar));
      StatusBarUtils.setStatusBarColor(this, R.color.status_bar);
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Boolean searchViewOpened = MyPlacesFragment.isSearchViewOpened();
    // Paired with onCreate, which reads the same key back on recreation.
    outState.putBoolean("isSearchViewOpenedState", searchViewOpened);
  }

  //region nav item
  @Override
  public boolean onNavigationItemSelected(MenuItem item) {
    // Handle navigation view item clicks here.
    int id = item.getItemId();

    if (id == R.id.nav_home) {
      // Selecting home again does not reload the list once homeFragment exists.
      replaceFragment(currentFragment == null);
    } else if (id == R.id.nav_configuration) {
      openPreferences();
    } else if (id == R.id.nav_notification) {
      openNotifications();
    } else if (id == R.id.nav_about) {
      openAbout();
    } else if (id == R.id.nav_help) {
      openHelp();
    }

    // Every item, including an unknown id, closes the drawer and returns true so the item is shown
    // as selected.
    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
    drawer.closeDrawer(Gravity.LEFT | Gravity.START);

    return true;
  }

  private void replaceFragment(boolean noCurrentFragment) {
    Log.wtf("HomeFragment", "replaceFragment !!" + noCurrentFragment);

    // find first fragment.
    if (homeFragment == null) {
      homeFragment = new MyPlacesFragment();
      // The list refreshes on resume only when the launching intent carries user_was_deleted set
      // to true. With no extras the value stays false.
      homeFragment.setRefreshOnResume((getIntent().getExtras() != null)
          && getIntent().getExtras().getBoolean("user_was_deleted", false));
      currentFragment = homeFragment;
      String fragmentTag = currentFragment.getClass().getCanonicalName();
      // Looks for a fragment already registered under the class-name tag, so no second copy is
      // added on top of one the fragment manager already holds.
      MyPlacesFragment fragmentByTag = (MyPlacesFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
      if (fragmentByTag == null) {
        try {
          // replace removes whatever is in frame_container before adding the list.
          getSupportFragmentManager().beginTransaction()
              .replace(R.id.frame_container, currentFragment, fragmentTag)
              .commit();
        }catch (Exception e){
          e.printStackTrace();
        }

      }
    } else {
      Log.d("MainActivity", "Fragment is null because Configuration item is not a fragment..");
    }
  }



  /**
   * Open help activity.
   */
  private void openHelp() {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setClass(MyPlacesActivity.this, HelpActivity.class);
    startActivity(intent);
  }

  /**
   * Open preferences activity.
   */
  private void openPreferences() {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setClass(MyPlacesActivity.this, PreferencesActivity.class);
    startActivity(intent);
  }

  /**
   * Open notifications activity.
   */
  private void openNotifications() {
    Intent intent = new Intent();
    // Marks the launch as coming from the menu rather than from a status bar notification.
    intent.putExtra("on_click_in_notification_status_bar", false);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setClass(MyPlacesActivity.this, NotificationActivity.class);
    // All notifications are cleared before the notifications screen opens.
    NotificationCenter.clearAllNotifications();
    startActivity(intent);
  }

  /** Open about activity. */
  private void openAbout() {
    Intent intent = new Intent();
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.setClass(MyPlacesActivity.this, AboutActivity.class);
    startActivity(intent);
  }
  //endregion

  @Override
  protected void refreshContent() throws SQLException {

  }

  /**
   * This hook and refreshContent are empty here: this screen registers no foreground listener and
   * refreshes nothing through BaseActivity.
   */
  @Override
  protected void registerForegroundListener() {

  }

}
