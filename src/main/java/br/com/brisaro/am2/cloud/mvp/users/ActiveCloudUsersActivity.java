/*
 * Shows the users associated with one alarm site and lets the account holder manage them. onCreate
 * reads the site code from the launching intent, loads the matching ActiveCloud row from the local
 * database and sets up a pull-to-refresh list. Once the base class reports a connection,
 * onConnected asks UsersPresenter to fetch the users. The presenter then calls back into showUsers
 * and the empty-message methods. UsersAdapter renders each user and routes removals back through
 * showDeleteConfirmationDialog, whose confirmation goes to the presenter again. onStatusChanged is
 * a separate path that shows an app-update dialog.
 */
package br.com.brisaro.am2.cloud.mvp.users;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.SoftwareUpdateDialog;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.AssociatedUser;
import br.com.brisaro.am2.cloud.mvp.ActiveCloudActivity;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudActivity2;
import br.com.brisaro.am2.cloud.mvp.activecloud.CloudListener;
import br.com.brisaro.am2.cloud.utils.DeleteUserDialog;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.PreferencesManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.Cache;

import java.sql.SQLException;
import java.util.List;

/**
 * The casts to UsersPresenter below rely on onPresenterReady having stored a UsersPresenter in the
 * inherited presenter field.
 */
public class ActiveCloudUsersActivity extends ActiveCloudActivity2 implements UsersContract.View {
    /**
     * These three fields are filled by ButterKnife.bind in onCreate, so they are null until the
     * layout has been set.
     */
    @BindView(R.id.rv_user_fragment_child_cards) RecyclerView mRecyclerView;
    @BindView(R.id.tv_user_fragment_no_child)    TextView emptyChildMessage;

    @BindView(R.id.swipe_active_cloud_users)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Kept as a field so the scroll listener can ask it for the first fully visible row.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Holds the most recent delete dialog; its listener reads this field at click time rather than
     * a captured local.
     */
    private DeleteUserDialog deleteDialog;
    private SoftwareUpdateDialog softwareUpdateDialog;
    /**
     * The serial number of this site keys every user fetch, and its admin flag is passed on when
     * going back.
     */
    protected ActiveCloud cloud;
    /**
     * Kept so onBackPressed can forward the same extras, including the site code, to the previous
     * screen.
     */
    private Bundle intentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();

        setContentView(R.layout.activity_active_cloud_users);
        // Binding must follow setContentView so the bound ids exist in the view tree.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.manage_users);
        }

        intentExtras = getIntent().getExtras();

        // -1 remains only when the intent carries no extras at all; extras without the key yield
        // getInt's default of 0. The chosen value is then used as the row id, so code 7 queries
        // the ActiveCloud with id 7.
        int cloudCode = -1;
        if (intentExtras != null) {
            cloudCode = intentExtras.getInt("active_cloud_code", 0);
        }
        // A database failure is only printed; cloud keeps whatever value it had.
        try {
            cloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(cloudCode);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        layoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // Pull-to-refresh reloads the list from the server for this site's serial number.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((UsersPresenter)presenter).fetchAssociatedUsers(cloud.getSerialNumber());
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The gesture is enabled only while row 0 is fully visible. For example, after
                // scrolling until row 3 is the first complete row, this passes false and pulling
                // down does not refresh.
                swipeRefreshLayout.setEnabled(layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPresenterReady(CloudListener listener) {
        // The listener is cast to View. The presenter is then saved under getPresenterTag() so
        // fragmentHelper can return this same instance.
        presenter = new UsersPresenter((UsersContract.View) listener);
        fragmentHelper.savePresenter(getPresenterTag(), presenter);
    }

    @Override
    protected String getPresenterTag() {
        // The key is the canonical name of the nested interface,
        // "br.com.brisaro.am2.cloud.mvp.users.UsersContract.Presenter".
        return UsersContract.Presenter.class.getCanonicalName();
    }

    @Override
    public void onActiveCloudLoaded(ActiveCloud loadedCloud) {
    }

    @Override
    public void onStatusChanged(int status) {
        String message = "";

        // Status values 0 to 3 each select a version message; any other value keeps the message
        // empty.
        switch (status) {
            case 0:
                message = getString(R.string.app_version_uptodate);
                break;
            case 1:
                message = getString(R.string.app_version_major_changes);
                break;
            case 2:
                message = getString(R.string.app_version_minor_changes);
                break;
            case 3:
                message = getString(R.string.app_version_patch_changes);
                break;
        }

        Log.e("-APP-", "[ActivityCloudUsersActivity] showSoftwareUpdateDialog - Show Software Update Error");
        // Loading state is ended before the update dialog appears.
        onFinished();

        if (getFragmentManager() != null) {
            try {
                SoftwareUpdateDialog.SoftwareUpdateListener listener = new SoftwareUpdateDialog.SoftwareUpdateListener() {
                    @Override
                    public void onUpdate() {
                        try {
                            // Opens the app's store page in a new task, then closes this activity
                            // and the ones below it in the same task.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=br.com.brisaro.am2"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                            startActivity(intent);
                            // Activity.finishAffinity exists only from Jelly Bean on, so older
                            // versions go through the compat helper.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                ActivityCompat.finishAffinity(ActiveCloudUsersActivity.this);
                            } else {
                                finishAffinity();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(ActiveCloudUsersActivity.this, getString(R.string.failure), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        try {
                            // A major change forces the user to update
                            if (status == 1) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    ActivityCompat.finishAffinity(ActiveCloudUsersActivity.this);
                                } else {
                                    finishAffinity();
                                }
                            } else {
                                // For statuses other than 1 the app stays open, and only the
                                // preference helper is called, using the context held by
                                // ActiveAndroid's Cache.
                                PreferencesManager.enableSoftwareUpdateMessage(Cache.getContext());
                            }
                        } catch (Exception ex) {
                            // Do nothing
                        }
                    }
                };

                softwareUpdateDialog = SoftwareUpdateDialog.create(getSupportFragmentManager(), message, listener);
                // Styling and showing happen only when the returned dialog is not already added to
                // a fragment manager.
                if (!softwareUpdateDialog.isAdded()) {
                    softwareUpdateDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    // Back presses and outside taps do not dismiss the dialog; it closes only
                    // through its own controls.
                    softwareUpdateDialog.setCancelable(false);
                    softwareUpdateDialog.showDialog(getSupportFragmentManager());
                }

            } catch (Exception ex) {
                Log.e("-APP-", "[HomeFragment] Show Software Update Dialog");
                ex.printStackTrace();
            }
        }

        Log.d(ActiveCloudUsersActivity.class.getName(), "createAndShowSoftwareUpdateDialog::isShowing:false::ver:" + status);
    }

    @Override
    public void showUsers(List<AssociatedUser> users) {
        // Each result builds a new adapter that replaces the old one. This activity is passed both
        // as the Context and as the target for delete confirmations.
        mRecyclerView.setAdapter(new UsersAdapter(users, (UsersPresenter) presenter, this, this));
    }

    /**
     * Called from UsersAdapter when the remove menu item is chosen; the delete request is sent
     * only after confirmation.
     */
    public void showDeleteConfirmationDialog(AssociatedUser user) {
        if (getFragmentManager() != null) {
            deleteDialog = DeleteUserDialog.newInstance(user, new DeleteUserDialog.DeleteUserListener() {
                @Override
                public void onConfirm() {
                    ((UsersPresenter)presenter).deleteUser(deleteDialog.getUser());
                    try {
                        deleteDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                    try {
                        deleteDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            deleteDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);

            try {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(deleteDialog, "delete_confirmation_dialog");
                // Unlike commit, commitAllowingStateLoss does not throw when the activity's state
                // has already been saved; in that case the dialog is not restored after
                // recreation.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                Log.d(className, "showDeleteConfirmationDialog: " + e.getMessage());
            }
        }
    }

    @Override
    public void showEmptyMessage() {
        emptyChildMessage.setVisibility(View.VISIBLE);
        // The presenter calls this or hideEmptyMessage on every successful fetch, so this is where
        // the pull-to-refresh spinner stops.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void hideEmptyMessage() {
        emptyChildMessage.setVisibility(View.GONE);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onConnected() {
        // A logged-out user is sent to goToMyPlaces, and super.onConnected and the fetch are
        // skipped.
        if (!presenter.getCloudiaService().isLoggedIn()) {
            goToMyPlaces();
            return;
        }

        super.onConnected();
        ((UsersPresenter)presenter).fetchAssociatedUsers(cloud.getSerialNumber());

        if (presenter.getCloudiaService() != null) {
            // The screen name matches UsersPresenter.getCallerId.
            presenter.getCloudiaService().setCurrentScreen("user_fragment");
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key reopens ActiveCloudActivity with the site's admin flag and the
        // original extras, then lets super finish this screen.
        Intent intent = new Intent(this, ActiveCloudActivity.class);
        intent.putExtra("active_cloud_is_master", cloud.isAdminUser());
        intent.putExtras(intentExtras);
        startActivity(intent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up button calls super.onBackPressed directly, so unlike the back key
                // it does not start ActiveCloudActivity.
                super.onBackPressed();
                return super.onOptionsItemSelected(item);
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
