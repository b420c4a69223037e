/*
 * Shows the list of saved alarm stations and cloud accounts, and drives connecting to them. The
 * fragment is the view for a HomeFragmentPresenter, which a PresenterFactory keeps across
 * recreation, and for the ConnectionPresenter singleton. Both call back into it to show or hide
 * the connecting, waiting, password, error and update dialogs. Binding the cloud service in
 * onStart leads to onConnected, which builds the adapter from the database, starts polling and may
 * offer to reconnect if the inactivity timer expired while the app was away. Static fields carry
 * the pending loading message, the search-open flag and the returned-from-background flag across
 * fragment instances.
 */
package br.com.brisaro.am2.activity;

import android.Manifest;
import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.callbacks.MessageCallback;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.CustomErrorDialog;
import br.com.brisaro.am2.cloud.WaitingDialog;
import br.com.brisaro.am2.cloud.SoftwareUpdateDialog;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.ActiveCloudActivity;
import br.com.brisaro.am2.cloud.mvp.home.ActiveCloudContract;
import br.com.brisaro.am2.cloud.mvp.home.HomeFragmentPresenter;
import br.com.brisaro.am2.cloud.mvp.selectmodel.SelectAlarmStationModelActivity;
import br.com.brisaro.am2.cloud.mvp.zones.ActiveCloudZoneActivity;
import br.com.brisaro.am2.cloud.utils.InactivityTimer;
import br.com.brisaro.am2.cloud.utils.PasswordDialog;
import br.com.brisaro.am2.cloud.utils.PresenterFactory;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.communication.ConnectionManager;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.dialog.ConnectingAgainDialog;
import br.com.brisaro.am2.dialog.ConnectingDialog;
import br.com.brisaro.am2.dialog.DeleteStationDialog;
import br.com.brisaro.am2.dialog.DisconnectConfirmationDialog;
import br.com.brisaro.am2.dialog.LicenseAgreementDialog;
import br.com.brisaro.am2.dialog.PasswordCancelListener;
import br.com.brisaro.am2.dialog.PasswordVerificationDialog;
import br.com.brisaro.am2.dialog.ResetPasswordDialog;
import br.com.brisaro.am2.dialog.StationPasswordDialog;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.presenter.ConnectionPresenter;
import br.com.brisaro.am2.firebase.notification.NotificationChannelManager;
import br.com.brisaro.am2.renderer.AlarmStationCollection;
import br.com.brisaro.am2.renderer.AlarmStationRendererAdapter;
import br.com.brisaro.am2.renderer.AlarmStationRendererBuilder;
import br.com.brisaro.am2.renderer.RenderableStation;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PermissionChecker;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.brisaro.am2.utils.SirenRingtoneInstaller;
import br.com.brisaro.am2.utils.StatusBarUtils;

import com.github.clans.fab.FloatingActionButton;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the three callback interfaces so that the home presenter, the connection presenter
 * and the delete-station dialog can all report back to this single screen.
 */
public class MyPlacesFragment extends BaseFragment implements DeleteStationDialog.DeleteStationListener, ActiveCloudContract.ActiveCloudPartitionView, MessageCallback {

    /**
     * ConnectionPresenter singleton for direct station connections. It is fetched again in
     * onResume if null and pointed back at this fragment each time the fragment resumes.
     */
    private ConnectionPresenter stationManager;
    /**
     * Rebuilt from scratch on every setupAdapter call. It stays null until onConnected or
     * onDeleted has run, and search filtering and refreshContent both dereference it.
     */
    private AlarmStationRendererAdapter<RenderableStation> adapter;
    private TextView noAlarmStationText;
    private Toolbar toolbar;
    private WaitingDialog loadingDialog;
    private CustomErrorDialog errorDialog;
    private View rootView;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    /**
     * First created in onCreate, then replaced in onCreateView by initPresenter with the instance
     * held in presenterStore (or a newly stored one). After onCreateView it is always the stored
     * instance.
     */
    HomeFragmentPresenter presenter;
    /**
     * Backed by the activity's support FragmentManager and keyed by the canonical name of
     * ActiveCloudMarker, so the presenter outlives this fragment's view.
     */
    private PresenterFactory presenterStore;
    private ConnectingDialog connectingStationDialog;


    /**
     * Set to true only by the inactivity listener's onExpired. It is read and cleared in
     * onConnected, and also cleared by a shown cloud password dialog and by cancelling the
     * reconnect prompt. It is static, so the value survives fragment instances.
     */
    private static boolean appReturnedFromBackground;

    /**
     * True between onConnected and either onDisconnected or unbindCloudService. It gates unbinding
     * in onStop and unbindCloudService, and whether setupSearchView builds the search view or
     * defers it.
     */
    private boolean cloudiaServiceBound;
    private SoftwareUpdateDialog softwareUpdateDialog;
    private CustomErrorDialog iotAppDialog;
    /**
     * Code of the loading message currently on screen, or -1 when none. It is static so
     * restoreState can re-show the same waiting dialog after recreation.
     */
    private static int pendingLoadingMessage = -1;
    /**
     * Cleared when reconnecting needs a station password. The next onAlarmStationConnected then
     * skips opening TabActivity once and sets this back to true.
     */
    private boolean shouldOpenTabs = true;

    /**
     * While this dialog is visible, showConnectingToAlarmStationDialog returns without showing
     * anything.
     */
    private ConnectingAgainDialog tryConnectAgainDialog;
    /**
     * Holds the menu when setupSearchView ran before the cloud service was bound. onConnected
     * replays setupSearchView with it.
     */
    private Menu optionsMenu = null;
    MenuItem searchMenuItem;
    private SearchView searchView;
    /**
     * Query text saved in onSaveInstanceState and read back in restoreState. setupSearchView puts
     * it back into the search field.
     */
    private String searchText;
    /**
     * Static, and accessed through the synchronized static setter and getter, so it holds its
     * value across fragment instances.
     */
    private static boolean searchViewOpened;

    protected final String logTag = "HomeFragmentPresenter";
    /**
     * Set through setRefreshOnResume and read only in onConnected, where true makes the presenter
     * refresh the active clouds.
     */
    private boolean refreshOnResume;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Captured in onAttach and used for preferences, intents and runOnUiThread. It is null before
     * attachment, which onDeleted checks.
     */
    private Activity activity = null;

    PasswordVerificationDialog passwordDialog;


    public MyPlacesFragment() {
    }

    /**
     * Keeps the host activity so later callbacks can reach it without calling getActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(logTag, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields through configuration changes, and onCreate does
        // not run again for it; that is why the presenter and dialog fields persist across
        // rotation.
        setRetainInstance(true);
        setHasOptionsMenu(true);

        // Only a fresh creation clears the license-shown flag, so showLicenseAgreement checks
        // acceptance again once per launch rather than after each restore.
        if (savedInstanceState == null) {
            PreferencesManager.setSoftwareLicenseDialogShown(activity, false);
        }

        presenter = new HomeFragmentPresenter(this);

        // The shared tracker gets a listener built by a static factory, so the listener holds no
        // reference to this fragment.
        JCAMApplication.getCloudActivityTracker().setListener(newForegroundListener(logTag));
    }

    /**
     * Returns a listener whose onExpired only sets the static appReturnedFromBackground flag.
     * onConnected later turns that flag into a reconnect prompt.
     */
    private static InactivityTimer.InactivityListener newForegroundListener(final String logTag) {
        return new InactivityTimer.InactivityListener() {
            @Override
            public void onExpired() {
                Log.d(logTag, "appComesForegroundFromBackground() called");

                appReturnedFromBackground = true;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView() called with: inflater = [" + inflater + "], container = [" + container + "], savedInstanceState = [" + savedInstanceState + "]");

        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_my_places_cards);
        // Fixed size lets RecyclerView skip relayout of itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Must exist before initPresenter runs, because initPresenter reads and writes this store.
        presenterStore = new PresenterFactory(getActivity().getSupportFragmentManager(), logTag);

        // Replaces the presenter made in onCreate with the stored one, or stores a new one, and
        // attaches this fragment as its view.
        initPresenter();

        stationManager = ConnectionPresenter.getInstance();
        // The singleton may still point at a previous fragment, so this fragment registers itself
        // before any station callback can arrive.
        stationManager.setView(this);
        this.noAlarmStationText = (TextView) rootView.findViewById(R.id.no_alarm_station_text_view);

        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // Hides the soft keyboard if some view in the activity still has focus when the list
        // appears.
        View currentFocusView = getActivity().getCurrentFocus();
        if (currentFocusView != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
        }

        // Runs after the presenter is ready, because it may enable polling and show the waiting
        // dialog.
        restoreState(savedInstanceState);

        // The listener asks the presenter to reload the cloud accounts. The spinner stops in
        // onFinished, which sets refreshing to false.
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeHomeFragment);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refreshActiveClouds();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh only while the list is scrolled to the top
                swipeRefreshLayout.setEnabled((layoutManager.findFirstCompletelyVisibleItemPosition() == 0));
            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        Log.d(logTag, "onStart() called");
        super.onStart();

        // Starts binding the cloud service. When the connection completes the presenter calls
        // onConnected, where most of the list setup happens.
        presenter.bindCloudiaService();

        if (toolbar != null) {
            toolbar.setTitle(R.string.title_my_places);
            toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        }

        // Ensures both device identifiers exist before any cloud work uses them.
        initDeviceIds();
        setupAddPlaceButton();

        showLicenseAgreement();


        // If any of the three permissions is missing, all three are requested, and the result
        // handler installs the siren and creates the channel. If all are granted, that work
        // happens here directly.
        if (!PermissionChecker.hasAllPermissions(JCAMApplication.getContext(), requiredPermissions)) {
            ActivityCompat.requestPermissions(getActivity(), requiredPermissions, permissionRequestCode);
        } else {
            SirenRingtoneInstaller.installSiren(getContext());
            if (!PreferencesManager.isFcmChannelRecreated(JCAMApplication.getContext())) {
                NotificationChannelManager.recreateFcmChannels(JCAMApplication.getContext());
            }
            // Notification channels exist only from Android O (API 26). Creation runs once,
            // guarded by a preference that is marked right after.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                if (!PreferencesManager.isFcmChannelCreated(JCAMApplication.getContext())) {
                    NotificationChannelManager.createChannel(JCAMApplication.getContext());
                    PreferencesManager.markFcmChannelCreated(JCAMApplication.getContext());
                }
            }
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // For each cloud account under the stored account email whose subscribed flag is set, push
        // notifications are subscribed again with the stored registration id and language. A
        // SQLException only prints its trace, and the preference is still written afterwards.
        if (PreferencesManager.isNsrvSubscribedOnStart(getContext())) {

            try {
                // An in() clause with one value matches rows whose cloud_account_email equals the
                // stored email.
                List<ActiveCloud> activeClouds = DatabaseHelper.getInstance().getActiveCloudDao().queryBuilder().where().in("cloud_account_email", PreferencesManager.getAccountEmail(getContext())).query();
                for (ActiveCloud ac : activeClouds)
                    if (ac.getSubscribed())
                        presenter.subscribePushNotifications(ac, PreferencesManager.getPushdRegistrationId(getContext()), PreferencesManager.getPushdRegistrationLanguage(getContext()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
            PreferencesManager.setNsrvSubscribedOnStart(getContext(), true);
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops a connecting dialog left from before the pause. Failures such as a dialog that is
        // no longer attached are only printed.
        if (connectingStationDialog != null) {
            try {
                connectingStationDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A FAIL state reached while paused is reset to ready and its connecting dialog hidden, so
        // the list does not come back covered by a stale dialog.
        synchronized (this) {
            ConnectionManager.ConnectionState connectionState = ConnectionManager.getInstance().getState();
            Log.d(("onResume"), "sendCommandToAlarmStationReadyStatus:" + connectionState);
            if (connectionState == ConnectionManager.ConnectionState.FAIL) {
                ConnectionManager.getInstance().setStateReady();
                hideConnectingDialog();
            }
        }

           /*
             To set the title on the action bar
         */

        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_my_places));
        }


        // Fetches the singleton again if needed and re-registers this fragment. CommandControl is
        // then bound to the same presenter so station commands report here.
        if (stationManager == null) {
            stationManager = ConnectionPresenter.getInstance();
        }

        stationManager.setView(this);
        CommandControl.getInstanceWithView(stationManager);
    }

    /**
     * Asks the presenter to check the web service version. It is called as the last step of
     * onConnected.
     */
    private void refreshPresenterData() {
        this.presenter.checkWebServiceVersion();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "onPause() called");

        // Polling stops while the screen is paused. onConnected turns it back on through
        // setPollingEnabled after the service binds again.
        if (this.presenter.isPoolingActive()) {
            this.presenter.pausePolling();
        }

        // The store-link dialog from showMessage is closed rather than left over the next screen.
        if (iotAppDialog != null && iotAppDialog.isVisible()) {
            iotAppDialog.dismiss();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // searchView is still null until setupSearchView has run with the service bound, in which
        // case no query is saved.
        if (searchView != null) {
            searchText = searchView.getQuery().toString();
            savedInstanceState.putString("searchText", searchText);
        }

        // Lets restoreState resume polling after a rotation.
        savedInstanceState.putBoolean("is_pulling", presenter.isPoolingActive());

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onStop() {
        Log.d(logTag, "onStop() called");
        super.onStop();
        // Unbinds only when a bind completed, since onConnected is what set this flag.
        if (cloudiaServiceBound) {
            presenter.unbindCloudiaService();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(logTag, "onDestroyView() called");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sets the action bar title again after rotation or another configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.title_my_places));
        }
    }

    /**
     * True only when the presenter exists, holds a cloud service reference and reports being
     * connected. All three conditions are checked in that order, so a missing presenter
     * short-circuits.
     */
    private boolean isAccessusConnected() {
        boolean accessusConnected = this.presenter != null &&
                this.presenter.getCloudiaService() != null
                && this.presenter.isConnected();
        Log.d(logTag, "isAcessusConnected() called [isAcessusConnected]" + accessusConnected);
        return accessusConnected;
    }

    /**
     * Delegates to the CommandControl singleton's direct station connection state.
     */
    private boolean isStationConnected() {
        return CommandControl.getInstance().isConnected();
    }

    /**
     * Runs from the reconnect prompt's OK with flags captured when the prompt was built. The cloud
     * path wins: if a connected cloud is found, polling resumes and the saved password is reused
     * (as admin), or the user is asked for one. The station path runs only when no cloud was
     * connected. For example, accessusConnected false, stationConnected true and a station whose
     * password is null sets shouldOpenTabs false and opens the station password dialog. If
     * accessusConnected is true but no connected cloud is found, nothing happens.
     */
    public void handleConnectAction(boolean accessusConnected, boolean stationConnected) {

        AlarmStation currentStation = CommandControl.getInstance().getCurrentStation();
        // False when there is no current station, so the station branch needs both a station and a
        // null password.
        boolean isPasswordMissing = currentStation != null &&
                currentStation.getPassword() == null;
        if (accessusConnected) {
            ActiveCloud ac = this.presenter.getCloudiaService().findConnectedCloud();
            if (ac != null) {
                this.presenter.resumeCloudiaPolling();
                if (!ac.getSavePassword()) {
                    showPasswordVerificationDialog();
                } else {
                    // Reconnects with the stored account password and passes true for the admin
                    // flag.
                    this.presenter.reconnectWithPassword(ac.getAccountPassword(), true);
                }
            }
        } else if (stationConnected && isPasswordMissing) {
            shouldOpenTabs = false;
            onLoading();
        }
    }

    /**
     * Asks for the connected cloud's password. An entered password connects with the cloud's code
     * and the chosen admin flag, and forgot-password asks the presenter to show a message for the
     * account email and serial number. The cloud is captured when the dialog is built. The
     * background flag is cleared only if show did not throw.
     */
    public void showCloudPasswordDialog() {
        Log.d(logTag, "onStart() called showConnectPasswordDialog() called [isShowConnectAgainDialog]" + appReturnedFromBackground);
        final ActiveCloud activeCloud = this.presenter.getCloudiaService().findConnectedCloud();
        PasswordDialog dialog = PasswordDialog.newInstance(new PasswordDialog.PasswordListener() {
            @Override
            public void onPasswordEntered(String password, boolean isAdminUser) {
                presenter.connectToCloud(activeCloud.getCode(), password, isAdminUser);
            }

            @Override
            public void onForgotPassword() {
                presenter.showTitleMessage(activeCloud.getAccountEmail(), activeCloud.getSerialNumber());
            }
        }, "JFL SmartCloud 18", false);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        try {
            dialog.show(getFragmentManager(), "password");
            appReturnedFromBackground = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses any reconnect dialog first, obtaining it through newInstance with a null listener
     * and ignoring failures. It then opens the password verification dialog: cancel disconnects
     * the connected cloud station and redraws the list, and confirm reconnects with the typed
     * password and admin flag.
     */
    public void showPasswordVerificationDialog() {
        try {    //Dismiss ConnectingAgain dialog
            ConnectingAgainDialog dialog = ConnectingAgainDialog.newInstance(getFragmentManager(), null);
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(logTag, "showConnectPasswordDialog() called");

        passwordDialog = PasswordVerificationDialog.newInstance(getFragmentManager(),
                new PasswordVerificationDialog.VerificationCallback() {
                    @Override
                    public void onCancel() {
                        presenter.disconnectConnectedSmartCloudAlarmStation();
                        refreshContent();
                    }

                    @Override
                    public void onConfirm(String password, boolean isAdmin) {
                        presenter.reconnectWithPassword(password, isAdmin);
                    }
                });

        passwordDialog.displayDialog(getFragmentManager());
    }


    /**
     * Restores the search text and, if polling was active when state was saved, enables polling
     * again. It then either shows the waiting dialog again for the static pending code or calls
     * onFinished to clear a leftover one. For example, after a rotation while code 6 was showing,
     * pendingLoadingMessage is 6 and showLoading(6) shows the authenticating text again.
     */
    private void restoreState(Bundle savedInstanceState) {
        Log.d(logTag, "restoreState() called with: savedInstanceState = [" + savedInstanceState + "]");

        if (savedInstanceState != null) {
            searchText = savedInstanceState.getString("searchText");
            boolean is_pulling = savedInstanceState.getBoolean("is_pulling", false);
            if (is_pulling) {
                Log.i("-JFL-*", "Orientation Changed!");
                presenter.setPollingEnabled(true);
            }
        }

        if (pendingLoadingMessage >= 0) {
            showLoading(pendingLoadingMessage);
        } else {
            onFinished();
        }
    }


    /**
     * Wires the add-place button. When a station or cloud is connected, the user must first
     * confirm disconnecting. Confirming disconnects the station asynchronously, clears the
     * connected cloud, marks the presenter not connected, and then opens the model picker.
     */
    private void setupAddPlaceButton() {
        final FloatingActionButton btnFloatingAddPlace = (FloatingActionButton) rootView.findViewById(R.id.btnFloatingActionAddPlace);
        btnFloatingAddPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommandControl.getInstance().isConnected() || presenter.getConnectedActiveCloud() != null) {
                    DisconnectConfirmationDialog disconnectDialog = DisconnectConfirmationDialog.newInstance();
                    disconnectDialog.setListener(new DisconnectConfirmationDialog.DisconnectListener() {
                        @Override
                        public void onConfirmed() {
                            CommandControl.getInstance().disconnectAsync();
                            presenter.setConnectedActiveCloud(null); //Disconnect cloud if any was connected
                            presenter.setConnected(false);
                            openSelectStationModel();
                        }
                    });
                    disconnectDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    disconnectDialog.show(getFragmentManager(), "DISCONNECT_ALARM_STATIONS_DIALOG");
                } else {
                    openSelectStationModel();
                }
            }

            // Enforces a limit of 25 registrations, read from alarmStationsCreated, which
            // loadAlarmStationList writes as stations plus clouds. For example, 20 stations and 5
            // clouds give 25, so a toast names the limit and nothing opens; with 24 the search
            // view collapses, the open flag is cleared and the model picker starts. Nothing
            // happens while the fragment is detached.
            void openSelectStationModel() {
                Intent intent = new Intent();
                if (getActivity() != null) {
                    int alarmStationsCreated = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("alarmStationsCreated", 0);
                    if (alarmStationsCreated < 25) {
                        if (searchMenuItem != null) {
                            searchMenuItem.collapseActionView();
                        }
                        setSearchViewOpened(false);
                        intent.setClass(getActivity(), SelectAlarmStationModelActivity.class);
                        startActivity(intent);
                    } else {
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), String.format(getResources().getString(R.string.max_possible_registrations_format), 25), Toast.LENGTH_LONG).show();
                    }
                }
            }

        });

    }

    /**
     * An empty store creates and stores a presenter, and a non-empty one is restored from. Any
     * exception is rethrown unchecked, so a failure here stops the view from being created.
     */
    private void initPresenter() {
        try {
            if (presenterStore.isStoreEmpty())
                createPresenter(this);
            else
                restorePresenter(this);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Stores the new presenter under the marker's canonical name, the same key restorePresenter
     * reads.
     */
    private void createPresenter(ActiveCloudContract.ActiveCloudPartitionView view) {
        presenter = new HomeFragmentPresenter(view);
        presenterStore.put(ActiveCloudContract.ActiveCloudMarker.class.getCanonicalName(), presenter);
    }

    /**
     * Falls back to creating a presenter if the store has nothing under the key. Otherwise the
     * stored presenter is re-attached to this fragment so its callbacks reach the current view.
     */
    private void restorePresenter(ActiveCloudContract.ActiveCloudPartitionView view) {
        presenter = (HomeFragmentPresenter) presenterStore.get(ActiveCloudContract.ActiveCloudMarker.class.getCanonicalName());
        if (presenter == null) {
            createPresenter(view);
        } else {
            presenter.attachView(view);
        }
    }

    /**
     * Replaces the adapter with one over an empty collection, then fills it through
     * loadAlarmStationList. The layout manager state is saved before the swap and restored after
     * it so the scroll position survives the rebuild.
     */
    private void setupAdapter() {
        Parcelable recyclerViewState;
        recyclerViewState = recyclerView.getLayoutManager().onSaveInstanceState(); //save recyclerview state
        adapter = new AlarmStationRendererAdapter<>(activity.getLayoutInflater(),
                new AlarmStationRendererBuilder(getActivity(), this, stationManager, presenter),
                new AlarmStationCollection(new LinkedList<>()));
        recyclerView.setAdapter(adapter);
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewState); // restore recyclerview state
        adapter.notifyDataSetChanged();

        loadAlarmStationList();
    }

    /**
     * The order matters: the result handler reads index 1 of the grant results, which maps to
     * WRITE_EXTERNAL_STORAGE here.
     */
    private final String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private final int permissionRequestCode = 1;

    /**
     * Acts only on this fragment's request code. The siren is installed when the second grant
     * result is granted, and the notification channel is created whatever was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                SirenRingtoneInstaller.installSiren(JCAMApplication.getContext());
            }

            NotificationChannelManager.createChannel(JCAMApplication.getContext());
        }
    }

    /**
     * Each identifier is created only while its preference is empty, so both are written once per
     * install. The cloud id is the platform ANDROID_ID and is passed to the presenter only on that
     * first run. The device id comes from the pattern yyMMddSSS: two-digit year, month, day and
     * milliseconds, at most nine digits, which fits in an int. parseInt drops leading zeros, so a
     * year 00 to 09 gives a shorter id.
     */
    private void initDeviceIds() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (sharedPref.getString("deviceCloudId", "").equals("")) {
            final String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            presenter.setApplicationId(androidId);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("deviceCloudId", androidId);
            editor.apply();
        }

        if (sharedPref.getString("deviceId", "").equals("")) {
            String timeStamp = new SimpleDateFormat("yyMMddSSS", Locale.getDefault()).format(new Date());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("deviceId", "" + Integer.parseInt(timeStamp));
            editor.apply();
        }
    }

    /**
     * Reads both tables newest-first and stores their combined count with a synchronous commit,
     * because the add button's 25-place limit reads it. It merges stations then clouds, sorts the
     * merged list, toggles the empty-list text and hands the list to the adapter. A SQLException
     * is logged and the adapter keeps whatever it held.
     */
    private void loadAlarmStationList() {
        try {
            LinkedList<RenderableStation> modelList = new LinkedList<>();
            List<AlarmStation> alarmStationsList = DatabaseHelper.getInstance().getAlarmStationDao().queryBuilder().orderBy("last_connection_date", false).query();
            List<ActiveCloud> activeCloudList = DatabaseHelper.getInstance().getActiveCloudDao().queryBuilder().orderBy("last_connection_date", false).query();

            Log.d("-JFL-", "ActiveCloud Size! " + activeCloudList.size());
            int ackNumbers = alarmStationsList.size() + activeCloudList.size();
            if (getActivity() != null)
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("alarmStationsCreated", ackNumbers).commit();

            for (AlarmStation alarmStation : alarmStationsList) {
                modelList.add(alarmStation);
                Log.e("###### Alarm", alarmStation.getName());
            }
            for (ActiveCloud activeCloudStation : activeCloudList) {
                modelList.add(activeCloudStation);
                Log.e("updateAllAlarmStations", "::name:" + (activeCloudStation.getName() == null ? "" : activeCloudStation.getName()));
            }

            // Collections.sort is stable, so items with equal dates keep the station-before-cloud
            // order of the merge.
            Collections.sort(modelList, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByLastConnection(((RenderableStation) o1), ((RenderableStation) o2));
                }

                // Newest first: for a newer A and an older B, B.compareTo(A) is negative, so A
                // sorts ahead. An item without a date returns 1 when it is the first argument and
                // -1 when it is the second, which pushes undated items toward the end.
                public int compareByLastConnection(RenderableStation s1, RenderableStation s2) {
                    Date lastConnectionDate1 = s1.getLastConnectionDate();
                    Date lastConnectionDate2 = s2.getLastConnectionDate();
                    if (lastConnectionDate1 == null) {
                        return 1;
                    }
                    if (lastConnectionDate2 == null) {
                        return -1;
                    }
                    return lastConnectionDate2.compareTo(lastConnectionDate1);
                }
            });

            //Hides Alarm station list text if it has elements
            if (!modelList.isEmpty()) {
                noAlarmStationText.setVisibility(View.GONE);
            } else {
                noAlarmStationText.setVisibility(View.VISIBLE);
            }

            // Passes the same list both wrapped in a new collection and as the raw model list.
            adapter.updateAll(new AlarmStationCollection(modelList), modelList);

        } catch (SQLException e) {
            Log.e("GeneralError", e.getMessage(), e);
        }
    }

    /**
     * The shown flag (cleared on a fresh onCreate) limits the check to once per launch and is set
     * before the dialog opens. If the license is not accepted, a dialog asks. Accepting records
     * acceptance and opens HelpActivity. Declining clears the shown flag and finishes the
     * activity, so the next launch asks again.
     */
    private void showLicenseAgreement() {
        boolean isSoftwareLicenseDialogShown = PreferencesManager.isSoftwareLicenseDialogShown(activity);
        if (!isSoftwareLicenseDialogShown) {
            PreferencesManager.setSoftwareLicenseDialogShown(activity, true);

            boolean isAccepted = PreferencesManager.isSoftwareLicenseAccepted(activity);

            if (!isAccepted) {
                LicenseAgreementDialog myDialogFragment = LicenseAgreementDialog.newInstance();
                myDialogFragment.setListener(new LicenseAgreementDialog.LicenseListener() {
                    @Override
                    public void onAccept() {
                        PreferencesManager.acceptSoftwareLicense(activity);

                        Intent intent = new Intent(activity, HelpActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onDecline() {
                        PreferencesManager.setSoftwareLicenseDialogShown(activity, false);
                        activity.finish();
                    }
                });
                myDialogFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                myDialogFragment.show(getFragmentManager(), "SOFTWARE_LICENSE_AGREEMENT_DIALOG");
            }
        }
    }

    /**
     * The shown preference toggles on each call: when false it becomes true and a dialog may open,
     * and when true it is reset to false and nothing is shown, so consecutive calls alternate.
     * Version 1 always shows. Versions 2 and 3 show only while the update message is not enabled,
     * and cancelling such a dialog enables it, which stops later minor and patch notices. Other
     * values show nothing.
     */
    @Override
    public void onStatusChanged(int version) {
        try {
            if (!PreferencesManager.isSoftwareUpdateMessageDialogShown(activity)) {
                PreferencesManager.setSoftwareUpdateMessageDialogShown(activity, true);
                Log.d(MyPlacesFragment.class.getName(), "showSoftwareUpdateDialog::isShowing:true::ver:" + version);
                switch (version) {
                    case 1:
                        createAndShowSoftwareUpdateDialog(version);
                        break;
                    case 2:
                    case 3:
                        if (!PreferencesManager.isSoftwareUpdateMessageEnabled(activity)) {
                            createAndShowSoftwareUpdateDialog(version);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                Log.d(MyPlacesFragment.class.getName(), "showSoftwareUpdateDialog::isShowing:false::ver:" + version);
                PreferencesManager.setSoftwareUpdateMessageDialogShown(JCAMApplication.getContext(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Chooses the message by version, with any unmatched version leaving it empty. It clears the
     * connecting and waiting dialogs and redraws the list, then shows a non-cancelable update
     * dialog if it is not already added.
     */
    private void createAndShowSoftwareUpdateDialog(final int version) {
        String message = "";

        switch (version) {
            // The latest version installed.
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
            default:
                break;
        }

        Log.e("-JFL-", "[HomeFragment] createAndShowSoftwareUpdateDialog - Show Software Update Error");
        hideConnectingDialog();
        onFinished();
        refreshContent();

        try {
            if (getFragmentManager() != null) {
                try {
                    SoftwareUpdateDialog.SoftwareUpdateListener listener = new SoftwareUpdateDialog.SoftwareUpdateListener() {
                        // Opens the store listing through the market scheme and falls back to the
                        // web listing when no app handles that scheme. It then finishes every
                        // activity of the task affinity, so the app closes. Any failure is
                        // swallowed.
                        @Override
                        public void onUpdate() {
                            try {
                                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=br.com.brisaro.am2"));
                                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                                try {
                                    startActivity(marketIntent);
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=br.com.brisaro.am2"))
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT));
                                }
                                // Activity.finishAffinity exists from Jelly Bean (API 16), and
                                // older releases go through the compat helper.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    ActivityCompat.finishAffinity(getActivity());
                                } else {
                                    getActivity().finishAffinity();
                                }
                            } catch (Exception ex) {
                            }
                        }

                        // Cancelling a version-1 notice closes the app the same way as updating.
                        // For other versions it enables the update message preference, which the
                        // version 2 and 3 case checks to stop showing the dialog.
                        @Override
                        public void onCancel() {
                            try {
                                if (version == 1) {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                        ActivityCompat.finishAffinity(getActivity());
                                    } else {
                                        getActivity().finishAffinity();
                                    }
                                } else {
                                    PreferencesManager.enableSoftwareUpdateMessage(getContext());
                                }
                            } catch (Exception ex) {
                            }
                        }
                    };

                    softwareUpdateDialog = SoftwareUpdateDialog.create(getFragmentManager(), message, listener);

                    if (!softwareUpdateDialog.isAdded()) {
                        softwareUpdateDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        softwareUpdateDialog.setCancelable(false);
                        softwareUpdateDialog.showDialog(getFragmentManager());
                    }
                } catch (Exception ex) {
                    Log.e("-JFL-", "[HomeFragment] Show Software Update Dialog");
                    ex.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(MyPlacesFragment.class.getName(), "createAndShowSoftwareUpdateDialog::isShowing:false::ver:" + version);
    }

    /**
     * Posts to the UI thread: onDeleted, which posts setupAdapter when updates are not locked, and
     * then notifies the current adapter. The rebuild therefore runs in a later UI pass, after this
     * notify.
     */
    @Override
    public void refreshContent() {
        // need to make a method call in order
        // to redraw the contents of the list
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onDeleted();
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Shows the presenter's result in a ResetPasswordDialog that also gets the presenter. Show
     * failures are only printed.
     */
    @Override
    public void showCommandResult(String title, String message) {
        try {
            ResetPasswordDialog dialog = ResetPasswordDialog.newInstance(title, message, this.presenter);
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            dialog.show(getFragmentManager(), "emailConfirmation");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the connecting dialog found by its tag and marks CommandControl READY. It then
     * either hands TabActivity to the host through deferIntent, which requires the host to be a
     * BaseActivity, or consumes the one-time skip that handleConnectAction set.
     */
    @Override
    public void onAlarmStationConnected() {
        super.onAlarmStationConnected();
        Log.d(logTag, "onAlarmStationConnected() called");

        ConnectingDialog dialog = (ConnectingDialog) getFragmentManager().findFragmentByTag("dialog_connecting_station");

        if (dialog != null) {
            Log.wtf("ConnectingDialog", "showConnectedToAlarmStation dismiss !!!");
            try {
                dialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        CommandControl.getInstance().setState(CommandControl.CommunicationState.READY);
        if (shouldOpenTabs) {
            Intent intent;
            intent = new Intent(activity, TabActivity.class);
            ((BaseActivity) activity).deferIntent(intent);
        } else {
            shouldOpenTabs = true;
        }
    }

    /**
     * Returns early while the retry dialog is visible. Otherwise it builds a new non-cancelable
     * connecting dialog on each call and shows it on the activity's support FragmentManager. Show
     * failures are only printed.
     */
    @Override
    public void showConnectingToAlarmStationDialog(String alarmName) {

        if (tryConnectAgainDialog != null && tryConnectAgainDialog.isVisible()) {
            return;
        }

        Log.d(logTag, "showConnectingToAlarmStationDialog() called with: alarmStation = [" + alarmName + "]");

        FragmentManager fm = getActivity().getSupportFragmentManager();
        connectingStationDialog = ConnectingDialog.newInstance((AppCompatActivity) getActivity(), alarmName);
        connectingStationDialog.setCancelable(false);
        if (!connectingStationDialog.isVisible()) {
            Log.w(logTag, "showConnectingToAlarmStationDialog() show !!!");
            try {
                connectingStationDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                connectingStationDialog.show(fm);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Updates the text only while the connecting dialog is on screen. Otherwise the message is
     * dropped.
     */
    @Override
    public void showWaitingMessage(String message) {
        if (connectingStationDialog != null && connectingStationDialog.isVisible()) {
            connectingStationDialog.setMessage(message);
        }
    }

    /**
     * Clears the connecting and waiting dialogs, then shows an action-mode dialog whose cancel
     * button opens the store listing for the companion app. The dialog is kept in iotAppDialog so
     * onPause can close it.
     */
    @Override
    public void showMessage(String message) {
        try {
            hideConnectingDialog();
            onFinished();

            iotAppDialog = CustomErrorDialog.create(getFragmentManager(), message)
                    .setMode(CustomErrorDialog.MODE_ACTION).setMessage(message).setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openIotAppStore();
                        }
                    });

            iotAppDialog.showDialog(getFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries the market scheme first and the web listing if no app handles it. Other failures,
     * including from the fallback, are only printed.
     */
    private void openIotAppStore() {
        try {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=br.com.brisaro.am.iot")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=br.com.brisaro.am.iot")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the station password dialog bound to stationManager. It is non-cancelable with a null
     * cancel listener, so the user must answer it, and it is tagged dialog_password_station.
     */
    @Override
    public void onLoading() {
        Log.d(logTag, "showConnectPasswordDialog() called");

        StationPasswordDialog dialog = StationPasswordDialog.newInstance(stationManager);
        dialog.setCancelable(false);
        dialog.setCancelListener((PasswordCancelListener) null);
        if (!dialog.isVisible()) {
            try {
                FragmentManager fm = getFragmentManager();
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.show(fm, "dialog_password_station");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Hides the connecting dialog and shows the message in an error dialog kept in errorDialog,
     * which hideErrorDialog can later dismiss. Nothing is shown while there is no FragmentManager.
     */
    @Override
    public void showAlarmStationConnectError(String message) {
        hideConnectingDialog();
        if (getFragmentManager() != null) {
            try {
                errorDialog = CustomErrorDialog.create(getFragmentManager(), message);
                errorDialog.setMessage(message);

                if (!errorDialog.isAdded()) {
                    errorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    errorDialog.showDialog(getFragmentManager());
                }

            } catch (Exception e) {
                Log.e("-JFL-", "[HomeFragment] Show Error Dialog Error");
                Log.e("-JFL-", "[HomeFragment] " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Pending transactions run first, so a connecting dialog whose show is still queued can be
     * found by its tag. Dismissing with state loss allowed works even after state was saved. A
     * null FragmentManager on a detached fragment throws inside the try and is only printed.
     */
    public void hideConnectingDialog() {
        //Hide Connecting Dialog
        Log.d(logTag, "hideConnectingDialog() called");

        try {
            getFragmentManager().executePendingTransactions();
            ConnectingDialog dialog =
                    (ConnectingDialog) getFragmentManager().findFragmentByTag("dialog_connecting_station");
            if (dialog != null)
                dialog.dismissAllowingStateLoss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable retry dialog after clearing the other dialogs. It is added with
     * commitAllowingStateLoss so it can appear even after state was saved, under the tag
     * connectingAgainDialog.
     */
    @Override
    public void showTryConnectAgain(String errorMessage) {

        Log.d(logTag, "showTryConnectAgain() called with: message = [" + errorMessage + "]");
        hideConnectingDialog();
        onFinished();

        tryConnectAgainDialog = ConnectingAgainDialog.newInstance(getFragmentManager(), new ConnectingAgainDialog.ConnectingAgainListener() {

            // With internet reachable, retries the current station. Otherwise it closes the
            // dialogs and opens the system Wi-Fi picker so the user can change networks.
            @Override
            public void onOkClicked() {
                if (ConnectionHelper.isInternetReachable()) {
                    stationManager.connectToCurrentStation();
                } else {
                    //WiFi network picker
                    try {
                        hideConnectingDialog();
                        tryConnectAgainDialog.dismiss();
                        startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Closes both the connecting and retry dialogs, and leaves the station unconnected.
            @Override
            public void onCancelClicked() {
                try {
                    hideConnectingDialog();
                    tryConnectAgainDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }, errorMessage);
        tryConnectAgainDialog.setCancelable(false);

        if (getFragmentManager() != null) {
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.add(tryConnectAgainDialog, "connectingAgainDialog");
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the adapter on the UI thread, but only while attached and while updateLocked is not
     * set. refreshContent goes through this method too.
     */
    @Override
    public void onDeleted() {
        Log.d(logTag, "updateAllAlarmStations() called");
        if (activity != null && !updateLocked) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyPlacesFragment.this.setupAdapter();
                }
            });
        }
    }

    /**
     * Clearing first stops items from being duplicated when the menu is created again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_my_places, menu);
        setupSearchView(menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The search item is visible only while the toolbar title equals the My Places title. Other
     * screens that share the toolbar hide it.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        Log.wtf("HomeFragment", "onPrepareOptionsMenu");
        if (toolbar != null && getActivity() != null) {
            if (toolbar.getTitle().equals(getResources().getString(R.string.title_my_places))) {
                menu.findItem(R.id.menu_search).setVisible(true);
            } else menu.findItem(R.id.menu_search).setVisible(false);
        }
    }

    /**
     * Builds the search view only while attached and with the service bound. Otherwise it keeps
     * the menu for onConnected to replay. Expanding and collapsing recolor the toolbar and status
     * bar and keep the static open flag in step. A previous query or open state is put back by
     * expanding the item and setting the query.
     */
    private void setupSearchView(Menu menu) {
        Log.wtf("HomeFragment", "setupSearchView");
        if (getActivity() != null && cloudiaServiceBound) {
            SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

            // Initialise menu items
            searchMenuItem = menu.findItem(R.id.menu_search);

            MenuItem.OnMenuItemClickListener searchClickListener = new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Log.wtf("HomeFragment", "onMenuItemClick: setSearchViewOpenedtrue");
                    setSearchViewOpened(true);
                    return false;
                }
            };

            searchMenuItem.setOnMenuItemClickListener(searchClickListener);

            MenuItemCompat.setOnActionExpandListener(searchMenuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    Log.wtf("HomeFragment", "onMenuItemActionCollapse");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.action_bar));
                    StatusBarUtils.setStatusBarColor(getActivity(), R.color.status_bar);
                    setSearchViewOpened(false);
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    Log.wtf("HomeFragment", "onMenuItemActionCollapse");
                    toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    StatusBarUtils.setStatusBarColor(getActivity(), R.color.gray_button);
                    setSearchViewOpened(true);
                    return true;
                }
            });

            searchView = (SearchView) searchMenuItem.getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
            searchView.setIconifiedByDefault(true);
            searchView.setIconified(false);
            // Sets the maximum width to the display width so the expanded field can span the
            // toolbar.
            searchView.setMaxWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth());
            searchView.onActionViewCollapsed();
            searchView.setLayoutParams(new Toolbar.LayoutParams(Gravity.RIGHT));
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    // An empty query filters with an empty string. A non-empty query also notifies
                    // the adapter after starting the filter.
                    if (TextUtils.isEmpty(newText)) {
                        adapter.createFilter().filter("");
                    } else {
                        adapter.createFilter().filter(newText);
                        adapter.notifyDataSetChanged();
                    }

                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false lets the SearchView take its default submit action.
                    return false;
                }
            };

            searchView.setOnQueryTextListener(queryTextListener);

            if ((searchText != null && !searchText.isEmpty())
                    || searchViewOpened) {
                searchMenuItem.expandActionView();
                searchView.setQuery(searchText, true);
            }
        } else {
            optionsMenu = menu;
        }
    }

    /**
     * Called once the cloud service binds. The adapter is built first and then the bound flag is
     * set, since setupSearchView needs the flag. Polling is enabled and a pull started, a deferred
     * menu is replayed, and clouds are refreshed if requested. A return from the background
     * prompts to reconnect only when a cloud or station connection is active, and the flag is
     * cleared either way. The web service version is checked last.
     */
    @Override
    public void onConnected() {
        Log.v("-JFL-", "HomeFragment cloudiaServiceConnected");
        setupAdapter();
        cloudiaServiceBound = true;
        Log.d(logTag, "onResume() called: ");

        if (this.presenter != null) {
            presenter.setPollingEnabled(true);
            presenter.pullUpdates("", (List) null);
        } else {
            Log.d(logTag, "onResume() called getConnectedActiveCloud is null");
        }

        if (optionsMenu != null) {
            setupSearchView(optionsMenu);
        }

        if (refreshOnResume) {
            this.presenter.refreshActiveClouds();
        }

        Log.d(logTag, "onResume() called [appComesForegroundFromBackground]: " + appReturnedFromBackground);
        if (appReturnedFromBackground) {
            if (isAccessusConnected() || isStationConnected())
                showReconnectPrompt();

            appReturnedFromBackground = false;
        }
        refreshPresenterData();
    }

    /**
     * Redraws the list on the UI thread, if the adapter exists, before the base class handles the
     * disconnect.
     */
    @Override
    public void onAlarmStationDisconnected() {
        Log.d("HomeFragment", "onAlarmStationDisconnected");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MyPlacesFragment.this.adapter != null) {
                    MyPlacesFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
        super.onAlarmStationDisconnected();
    }

    /**
     * Lets onStop and unbindCloudService skip unbinding once the service has dropped.
     */
    @Override
    public void onDisconnected() {
        cloudiaServiceBound = false;
    }

    /**
     * Binds through the application context so the binding does not belong to this activity.
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    @Override
    public void bindCloudService(ServiceConnection serviceConnection) {
        Log.v("-JFL-", "onServiceConnected HOME FRAGMENT");
        Intent intent = new Intent(getActivity().getApplicationContext(), CloudiaService.class);
        getActivity().getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinds only while attached and bound, then clears the flag, so repeated calls do nothing.
     */
    @Override
    public void unbindCloudService(ServiceConnection serviceConnection) {
        Log.v("-JFL-", "Unbind onServiceDisconnected HOME FRAGMENT");
        if (getActivity() != null && cloudiaServiceBound) {
            getActivity().getApplicationContext().unbindService(serviceConnection);
            cloudiaServiceBound = false;
        }
    }

    /**
     * Creates the waiting dialog with the FragmentManager, shows it and sets the message again
     * after showing. Failures and a missing FragmentManager are only logged.
     */
    @Override
    public void showLoading(String message) {
        if (getFragmentManager() != null) {
            try {
                loadingDialog = WaitingDialog.create(message, getFragmentManager());
                loadingDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                Log.d(logTag, "showLoading(message) show()");
                loadingDialog.showDialog(getFragmentManager());
                if (loadingDialog != null) {
                    loadingDialog.setMessage(message);
                }
            } catch (Exception e) {
                Log.d(logTag, "showLoading(message) Exception = [" + e.getMessage() + "]");
                e.printStackTrace();
            }
        } else {
            Log.d(logTag, "showLoading() getFragmentManager() == null");
        }
    }

    /**
     * Records the code in the static field so restoreState can show the same dialog again after
     * recreation. Codes 0 to 6 map to string resources and any other code shows an empty message;
     * for example, 5 shows the station status text.
     */
    @Override
    public void showLoading(int loadingMessage) {
        Log.d(logTag, "showLoading() called with: loadingMessage = [" + loadingMessage + "]");
        pendingLoadingMessage = loadingMessage;
        String message = "";
        switch (loadingMessage) {
            case 0:
                message = getString(R.string.active_cloud_users_fragment_wait);
                break;
            case 1:
                message = getString(R.string.getting_alarm_station_programming);
                break;
            case 2:
                message = getString(R.string.panic_command);
                break;
            case 3:
                message = getString(R.string.silence_command);
                break;
            case 4:
                message = getString(R.string.subscribe_command);
                break;
            case 5:
                message = getString(R.string.getting_alarm_station_status);
                break;
            case 6:
                message = getString(R.string.authenticating);
                break;
            default:
                break;
        }

        showLoading(message);
    }

    /**
     * Dismisses the last error dialog created here, with state loss allowed. Failures are only
     * logged.
     */
    public void hideErrorDialog() {
        Log.e("-JFL-", "[HomeFragment] Hide Loading");
        if (errorDialog != null) {
            try {
                errorDialog.dismissAllowingStateLoss();
            } catch (Exception e) {
                Log.e("-JFL-", "[HomeFragment] Hide Loading Error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the pending code so restoreState will not show the dialog again. It looks up the
     * fragment tagged waiting_fragment in the activity's manager rather than trusting the field,
     * so a dialog shown before recreation is found as well. It also stops the swipe spinner.
     */
    @Override
    public void onFinished() {
        Log.e("-JFL-", "[HomeFragment] Hide Loading");
        Log.d(logTag, "hideLoading() called");

        pendingLoadingMessage = -1;

        try {
            loadingDialog = (WaitingDialog) getActivity().getSupportFragmentManager().findFragmentByTag("waiting_fragment");

            if (loadingDialog != null) {
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
            }

            if (swipeRefreshLayout != null)
                swipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {
            Log.e(logTag, "[HomeFragment] Hide Loading Error");
            e.printStackTrace();
        }
    }

    /**
     * Clears the connecting and waiting dialogs and redraws the list, then shows the message in a
     * non-cancelable dialog kept in errorDialog.
     */
    @Override
    public void showInfoMessage(String message) {
        Log.e("-JFL-", "[HomeFragment] Show Error: " + message);

        hideConnectingDialog();
        onFinished();
        refreshContent();

        if (getFragmentManager() != null) {
            try {
                errorDialog = CustomErrorDialog.create(getFragmentManager(), message);

                if (!errorDialog.isAdded()) {
                    errorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    errorDialog.setCancelable(false);
                    errorDialog.showDialog(getFragmentManager());
                }
            } catch (Exception e) {
                Log.e("-JFL-", "[HomeFragment] Show Error Dialog Error");
                e.printStackTrace();
            }
        }
    }

    /**
     * Confirming this non-cancelable error opens the cloud password dialog again, so the user gets
     * another attempt.
     */
    @Override
    public void showErrorMessage(String message) {
        errorDialog = CustomErrorDialog.create(getFragmentManager(), message,
                new CustomErrorDialog.ErrorDialogListener() {
                    @Override
                    public void onConfirm() {
                        showCloudPasswordDialog();
                    }
                });

        if (!errorDialog.isAdded()) {
            errorDialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
            errorDialog.setCancelable(false);
            errorDialog.showDialog(getFragmentManager());
        }
    }


    /**
     * Opens the cloud screen using per-cloud preferences stored under CloudiaService.prefsBase
     * plus the cloud code. If the navigate-to-last-screen preference is on and the last screen
     * bound was zone_activity, it goes straight to the zone screen with the saved partition code
     * (0 if absent) and perm inhibit; otherwise it opens the main cloud screen. Before starting,
     * it clears the dialogs, pauses polling, unbinds the service, marks the presenter connected
     * and clears the pending code.
     */
    @Override
    public void showActiveCloud(ActiveCloud activeCloud) {
        Log.d(logTag, "connect() called with: code = [" + activeCloud.getCode() + "], isMaster = [" + activeCloud.isAdminUser() + "]");

        Intent intent;

        SharedPreferences sharedPref = getActivity().getSharedPreferences(CloudiaService.prefsBase + activeCloud.getCode(), Context.MODE_PRIVATE);

        String current_bind = sharedPref.getString("current_bind", "");
        int active_cloud_partition_code = sharedPref.getInt("active_cloud_partition_code", 0);

        boolean navigateToLastActivityOnStart = PreferencesManager.isNavigateToLastScreen(getContext());
        boolean lastActiveZoneFrag = current_bind.equals("zone_activity");

        if (navigateToLastActivityOnStart && lastActiveZoneFrag) {
            intent = new Intent(getContext(), ActiveCloudZoneActivity.class);
            intent.putExtra("active_cloud_partition_code", active_cloud_partition_code);
            intent.putExtra("perm_inhibit", activeCloud.getPermInhibit());
        } else {
            intent = new Intent(activity, ActiveCloudActivity.class);
        }

        intent.putExtra("active_cloud_code", activeCloud.getCode());
        intent.putExtra("active_cloud_is_master", activeCloud.isAdminUser());

        onFinished();
        hideErrorDialog();

        this.presenter.pausePolling();
        this.presenter.unbindCloudiaService();
        this.presenter.setConnected(true);
        pendingLoadingMessage = -1;
        startActivityForResult(intent, 1);
    }

    /**
     * Reads both connection flags before disconnecting the cloud station, so OK acts on the state
     * from before the disconnect. Cancel releases the cloud station, disconnects the station
     * asynchronously, clears the background flag and redraws the list. The prompt cannot be
     * dismissed without choosing.
     */
    public void showReconnectPrompt() {
        Log.d(logTag, "showTryConnectAgain() called");
        onFinished();
        final boolean accessusConnected = isAccessusConnected();
        final boolean stationConnected = isStationConnected();


        if (isAccessusConnected()) {
            this.presenter.disconnectConnectedSmartCloudAlarmStation();
        }

        ConnectingAgainDialog reconnectDialog = ConnectingAgainDialog.newInstance(getFragmentManager(), new ConnectingAgainDialog.ConnectingAgainListener() {

            @Override
            public void onOkClicked() {
                handleConnectAction(accessusConnected, stationConnected);
            }

            @Override
            public void onCancelClicked() {
                presenter.releaseConnectedSmartCloudAlarmStation();
                CommandControl.getInstance().disconnectAsync();
                appReturnedFromBackground = false;
                refreshContent();
            }
        }, null);
        reconnectDialog.setCancelable(false);
        reconnectDialog.show(this.getFragmentManager());
    }

    /**
     * Static and synchronized on the class, so the flag is shared by all instances and search view
     * callbacks.
     */
    public static synchronized void setSearchViewOpened(boolean isOpen) {
        searchViewOpened = isOpen;
    }

    public static synchronized boolean isSearchViewOpened() {
        return searchViewOpened;
    }

    @Override
    public void onLoaded() {

    }

    @Override
    public void showConnectedToAlarmStation(String stationId) {

    }

    /**
     * Read only in onConnected, so it takes effect at the next service bind.
     */
    public void setRefreshOnResume(boolean isRefreshOnResume) {
        refreshOnResume = isRefreshOnResume;
    }
}
