/*
 * Renders one card per ActiveCloud in the home list and passes the card's button clicks to the
 * HomeFragmentPresenter. inflate creates the card and its ActiveCloudViewHolder once, and render
 * runs each time content is bound to that card. render fills the name, serial, image and badges
 * and re-attaches every click listener with the current content captured. The presenter's
 * connected cloud is the shared state: the card whose code matches it shows the disconnect button
 * and the alarm icons, and the popup menu disables items according to it. Connecting, editing and
 * deleting open dialogs whose callbacks call back into the presenter.
 */
package br.com.brisaro.am2.renderer;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.BaseFragment;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.model.AreaType;
import br.com.brisaro.am2.cloud.model.AssociatedUser;
import br.com.brisaro.am2.cloud.model.OnCompleteListener;
import br.com.brisaro.am2.cloud.model.ZoneStatus;
import br.com.brisaro.am2.cloud.model.dto.ListAssociatedUsersResponse;
import br.com.brisaro.am2.cloud.mvp.home.HomeFragmentPresenter;
import br.com.brisaro.am2.cloud.utils.PasswordDialog;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.dialog.DeleteStationDialog;
import br.com.brisaro.am2.dialog.DisconnectConfirmationDialog;
import br.com.brisaro.am2.utils.ConnectionHelper;
import br.com.brisaro.am2.utils.ImageHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pedrogomez.renderers.Renderer;

import java.sql.SQLException;

/**
 * Content arrives as RenderableStation and is cast to ActiveCloud everywhere, so this renderer
 * must only be used for ActiveCloud content or render throws ClassCastException.
 */
public class ActiveCloudRenderer extends Renderer<RenderableStation> {

    private final Context context;
    /**
     * Hosting fragment; it supplies the fragment manager for dialogs, the updateLocked flag
     * toggled by the popup menu, and the listener for station deletion.
     */
    private BaseFragment activity;
    /**
     * Holds the shared connection state (getConnectedActiveCloud, setConnected, polling) that
     * every listener here reads or changes.
     */
    private HomeFragmentPresenter presenter;
    /**
     * Created in inflate and reused by each later render, so render must not run before inflate.
     */
    private ActiveCloudViewHolder viewHolder;

    ActiveCloudRenderer(Context context, BaseFragment activity, HomeFragmentPresenter presenter) {
        this.context = context;
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        View card = inflater.inflate(R.layout.card_active_cloud, parent, false);
        viewHolder = new ActiveCloudViewHolder(card);
        return card;
    }

    @Override
    protected void hookListeners(View rootView) {
    }

    /**
     * Order matters: renderConnectButtons first resets connect to visible and disconnect to gone,
     * and setConnectListeners then swaps them for the connected cloud; reversing the two calls
     * would always leave connect showing.
     */
    @Override
    public void render() {
        renderName(viewHolder, (ActiveCloud) getContent());
        renderMasterIcon(viewHolder, (ActiveCloud) getContent());
        renderConnectButtons(viewHolder, (ActiveCloud) getContent());
        setConnectListeners(viewHolder, (ActiveCloud) getContent());
        setCardClickListener(viewHolder, (ActiveCloud) getContent());
        renderSerial(viewHolder, (ActiveCloud) getContent());
        renderPendingUsers(viewHolder, (ActiveCloud) getContent());
        setPopupButtonListener(viewHolder, (ActiveCloud) getContent());
        loadProfileImage(viewHolder, (ActiveCloud) getContent());

        // Both alarm icons are hidden on every render so that badges from earlier content on a
        // reused card don't linger; they come back only for the connected cloud.
        viewHolder.firedImageView.setVisibility(View.GONE);
        viewHolder.problemsImageView.setVisibility(View.GONE);
        // Clouds are matched by code with ==, so a card counts as connected only when its code
        // equals the presenter's connected cloud code.
        if (presenter.getConnectedActiveCloud() != null) {
            if (presenter.getConnectedActiveCloud().getCode() == ((ActiveCloud) getContent()).getCode())
                renderAlarmStatus(viewHolder, (ActiveCloud) getContent());
        }
    }

    /**
     * With no card image of its own, the card loads the default logo bytes, so a recycled image
     * view never keeps the previous cloud's picture.
     */
    void loadProfileImage(ActiveCloudViewHolder viewHolder, ActiveCloud content) {
        if (content.getCardImage() != null) {
            Glide.with(context).load(content.getCardImage()).into(viewHolder.profileImageView);
        } else {
            Glide.with(context).load(ImageHelper.getDefaultLogoBytes()).into(viewHolder.profileImageView);
        }
    }

    @Override
    protected void setUpView(View rootView) {

    }

    /**
     * A card click does something only while the presenter has a connected cloud and this card
     * shows its disconnect button; it then reconnects to the presenter's connected cloud, not
     * necessarily to activeCloud.
     */
    void setCardClickListener(ActiveCloudViewHolder viewHolder, final ActiveCloud activeCloud) {
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter.getConnectedActiveCloud() != null && viewHolder.disconnectButton.getVisibility() == View.VISIBLE) {
                    presenter.connectCloud(presenter.getConnectedActiveCloud());
                }
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift between
     * admin and non-admin cards.
     */
    private void renderMasterIcon(ActiveCloudViewHolder viewHolder, ActiveCloud content) {
        if (content.isAdminUser()) {
            viewHolder.isMasterIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isMasterIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called only for the connected cloud; areas and zones come from the presenter's connected
     * cloud, while problems come from the rendered content.
     */
    private void renderAlarmStatus(ActiveCloudViewHolder viewHolder, ActiveCloud content) {
        boolean isFired = false;

        // The problems icon shows when the content's problem list is non-empty; it was already
        // hidden in render, so an empty list leaves it hidden.
        if (!content.getProblems().isEmpty()) {
            viewHolder.problemsImageView.setVisibility(View.VISIBLE);
        }

        // Only the first electrifier area decides the fired state
        for (ActiveCloudPartition activeCloudPartition : presenter.getConnectedActiveCloud().getAreas()) {
            if (activeCloudPartition.getCode() == AreaType.ELECTRIFIER_AREA) {
                isFired = activeCloudPartition.getAreaStatus().isTriggered();
                break;
            }
        }

        // Zones are checked only when no electrifier area is triggered; any single zone with
        // status ZONE_ON_FIRE is enough to show the fired icon.
        if (!isFired) {
            for (ActiveCloudZone activeCloudZone : presenter.getConnectedActiveCloud().getZones()) {
                if (activeCloudZone.getStatus() == ZoneStatus.ZONE_ON_FIRE) {
                    isFired = true;
                    break;
                }
            }
        }

        if (isFired) {
            viewHolder.firedImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hidden first so that non-admin cards, failed requests and null or empty user lists all end
     * with the icon hidden.
     */
    private void renderPendingUsers(final ActiveCloudViewHolder viewHolder, final ActiveCloud content) {
        viewHolder.isPendingUsers.setVisibility(View.GONE);

        if (content.isAdminUser()) {
            presenter.listAssociatedUsers(content.getSerialNumber(), new CloudCallbacks.ChatCallback() {
                @Override
                public void onChatMessage(ListAssociatedUsersResponse listAssociatedUsersResponse) {
                    // The request is asynchronous; if the card was rebound to other content before
                    // the answer arrived, the result is dropped so it cannot change that other
                    // cloud's icon.
                    if (getContent() != content) {
                        return;
                    }
                    if (listAssociatedUsersResponse.getAssociatedUsers() != null) {
                        // The first disabled user shows the icon and stops the loop; for example,
                        // [enabled, disabled] hides it and then shows it, while a list of only
                        // enabled users leaves it hidden.
                        for (AssociatedUser associatedUser : listAssociatedUsersResponse.getAssociatedUsers()) {
                            if (!associatedUser.isEnabled()) {
                                viewHolder.isPendingUsers.setVisibility(View.VISIBLE);
                                break;
                            } else {
                                viewHolder.isPendingUsers.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    Log.e("-JFL-", "ActiveCloudRenderer: " + errorMessage);
                }
            });
        }
    }

    private void renderName(ActiveCloudViewHolder viewHolder, final ActiveCloud content) {
        viewHolder.name.setText(content.getName());
    }

    /**
     * Connect starts visible and disconnect hidden for every card; the button is enabled only when
     * neither CommandControl nor a new CloudiaService reports an existing connection.
     */
    private void renderConnectButtons(ActiveCloudViewHolder viewHolder, final ActiveCloud content) {
        ActiveCloud connectedCloud = new CloudiaService().getConnectedCloud();
        CommandControl commandControl = CommandControl.getInstance();

        viewHolder.connectButton.setVisibility(View.VISIBLE);
        viewHolder.disconnectButton.setVisibility(View.GONE);

        if (!commandControl.isConnected() && connectedCloud == null) {
            viewHolder.connectButton.setEnabled(true);
        } else {
            viewHolder.connectButton.setEnabled(false);
        }
    }

    /**
     * For the connected cloud (matched by code) this swaps to the disconnect button; every other
     * card shows connect and stores its code in the button's tag.
     */
    private void setConnectListeners(final ActiveCloudViewHolder viewHolder, final ActiveCloud content) {
        if (presenter.getConnectedActiveCloud() != null && presenter.getConnectedActiveCloud().getCode() == content.getCode()) {
            viewHolder.connectButton.setVisibility(View.GONE);
            viewHolder.disconnectButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.connectButton.setTag(content.getCode());
            viewHolder.disconnectButton.setVisibility(View.GONE);
            viewHolder.connectButton.setVisibility(View.VISIBLE);
        }

        // Listeners capture this render's content, so a card that is re-rendered with other
        // content gets fresh listeners instead of acting on the old cloud.
        viewHolder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // Without a network only the no-connection dialog is shown and no presenter call
                // is made.
                if (ConnectionHelper.isNetworkAvailable()) {
                    // With a stored password the connection starts at once and asks for the
                    // password to be saved (true); otherwise the dialog's own save choice is
                    // passed on.
                    if (content.getSavePassword()) {
                        resetSelection();
                        presenter.connectToCloud(content.getCode(), content.getAccountPassword(), true);
                    } else {
                        PasswordDialog dialog = PasswordDialog.newInstance(new PasswordDialog.PasswordListener() {
                            @Override
                            public void onPasswordEntered(String password, boolean salvar) {
                                // resetSelection runs before connectToCloud so the presenter drops
                                // any previous connected cloud and pauses polling before the new
                                // connection starts.
                                resetSelection();
                                presenter.connectToCloud(content.getCode(), password, salvar);
                            }

                            @Override
                            public void onForgotPassword() {
                                presenter.showTitleMessage(content.getAccountEmail(), content.getSerialNumber());
                            }
                        }, "JFL SmartCloud 18", false);
                        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                        // A failure to show the dialog is only printed; the click then has no
                        // effect.
                        try {
                            dialog.show(activity.getFragmentManager(), "password");

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ConnectionHelper.showNoConnectionDialog(view.getContext());
                }
            }
        });

        // The presenter is cleared and polling stopped before the card itself is switched back to
        // the connect button; resetSelection then repeats the clearing, also pausing polling and
        // hiding progress.
        viewHolder.disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fired and problems icons are hidden here along with the presenter state.
                presenter.setConnectedActiveCloud(null);
                presenter.setConnected(false);
                presenter.stopPolling();
                viewHolder.connectButton.setVisibility(View.VISIBLE);
                viewHolder.disconnectButton.setVisibility(View.GONE);
                viewHolder.firedImageView.setVisibility(View.GONE);
                viewHolder.problemsImageView.setVisibility(View.GONE);
                resetSelection();
            }
        });

        viewHolder.panicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The panic command needs only the cloud code and a network; it does not check
                // whether this card is the connected one.
                if (ConnectionHelper.isNetworkAvailable()) {
                    presenter.triggerPanic(content.getCode());
                } else {
                    ConnectionHelper.showNoConnectionDialog(view.getContext());
                }
            }
        });
    }

    /**
     * Shared by connect and disconnect: it leaves the presenter with no connected cloud, not
     * connected, polling paused and no progress shown.
     */
    private void resetSelection() {
        presenter.setConnectedActiveCloud(null);
        presenter.setConnected(false);
        presenter.pausePolling();
        presenter.hideProgress();
    }

    private void renderSerial(final ActiveCloudViewHolder holder, final ActiveCloud content) {
        holder.textViewSerial.setText(content.getSerialNumber());
    }

    /**
     * Everything about the menu is decided on each click, so item states follow the presenter's
     * connection at the moment the menu opens, not at render time.
     */
    private void setPopupButtonListener(ActiveCloudViewHolder holder, final ActiveCloud activeCloud) {
        Log.d("HomeFragmentPresenter", "setShowPopupButtonListener() called with: " + "holder = [" + holder + "], activeCloud = [" + activeCloud + "]");

        holder.showPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popupMenu = createPopupMenu(activeCloud, view);
                boolean selectedCloud = presenter.getConnectedActiveCloud() != null && (presenter.getConnectedActiveCloud().getCode() == activeCloud.getCode());

                // The first two menu items are disabled while this card's cloud is the connected
                // one.
                if (selectedCloud) {
                    setMenuItemEnabled(popupMenu, 0, false);
                    setMenuItemEnabled(popupMenu, 1, false);
                    // Without notify permission the third item is disabled and renamed to the
                    // subscribe_alarm_station text, whichever menu resource was inflated.
                    if (!isSilenceAllowed(activeCloud)) {
                        setMenuItemEnabled(popupMenu, 2, false);
                        popupMenu.getMenu().getItem(2).setTitle(context.getString(R.string.subscribe_alarm_station));
                    }
                } else {
                    // While another cloud is connected (this card shows no connect button), the
                    // first two items are disabled here too; otherwise they are enabled.
                    if (presenter.getConnectedActiveCloud() != null && holder.connectButton.getVisibility() == View.GONE) {
                        setMenuItemEnabled(popupMenu, 0, false);
                        setMenuItemEnabled(popupMenu, 1, false);
                    } else {
                        setMenuItemEnabled(popupMenu, 0, true);
                        setMenuItemEnabled(popupMenu, 1, true);
                    }
                    if (!isSilenceAllowed(activeCloud)) {
                        setMenuItemEnabled(popupMenu, 2, false);
                        popupMenu.getMenu().getItem(2).setTitle(context.getString(R.string.subscribe_alarm_station));
                    }
                }

                // Pairs with createPopupMenu, which sets updateLocked to true; the fragment stays
                // locked until the menu is dismissed.
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        Log.d("POPUP Closed ", "UI Unlocked");
                        activity.updateLocked = false;
                    }
                });

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {
                        // Item ids are matched here, while the enable rules above use positions 0
                        // to 2, so both must stay in step with the two menu resources.
                        switch (item.getItemId()) {
                            case R.id.menu_delete:
                                deleteStation(activeCloud);
                                break;
                            case R.id.menu_edit:
                                editStation(activeCloud);
                                break;
                            // The chosen cloud has its subscribed flag set here.
                            // createPopupMenu reads activeCloud's own flag.
                            case R.id.menu_subscribe:
                                // The subscribe request carries the push registration id and
                                // language stored in preferences.
                                presenter.subscribePushNotifications(activeCloud, PreferencesManager.getPushdRegistrationId(context), PreferencesManager.getPushdRegistrationLanguage(context));

                                try {
                                    ActiveCloud cloud = activeCloud;
                                    if (cloud != null) {
                                        cloud.setSubscribed(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Log.d(ActiveCloudRenderer.class.getName(), "PUSHDID:" + PreferencesManager.getPushdRegistrationId(context));
                                break;
                            case R.id.menu_silence:
                                // Silencing requires notify permission; without it the item is
                                // only disabled and no request is sent.
                                if (activeCloud.getPermNotify()) {
                                    item.setEnabled(true);
                                    presenter.silenceCloud(activeCloud, PreferencesManager.getPushdRegistrationId(context), PreferencesManager.getPushdRegistrationLanguage(context));

                                    try {
                                        // After silencing, the subscribed flag is cleared on the
                                        // presenter's connected cloud, which may differ from
                                        // activeCloud when another cloud is connected.
                                        ActiveCloud cloud = presenter.getConnectedActiveCloud();
                                        if (cloud != null) {
                                            cloud.setSubscribed(false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    item.setEnabled(false);
                                }
                                break;
                        }
                        // Returns false for every item, handled or not.
                        return false;

                    }
                });

                // If show throws, the error is only printed.
                try {
                    popupMenu.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creating the menu sets the fragment's updateLocked flag to true; the dismiss listener added
     * by the caller sets it back to false.
     */
    private PopupMenu createPopupMenu(ActiveCloud content, View view) {

        Log.d("POPUP Opened ", "UI Locked");
        activity.updateLocked = true;

        PopupMenu popupMenu = new PopupMenu(context, view);
        MenuInflater inflater = popupMenu.getMenuInflater();

        // Subscribed clouds get menu_active_cloud and the others menu_active_cloud_silenced, so a
        // change of the subscribed flag changes the menu on the next open.
        if (content.getSubscribed()) {
            inflater.inflate(R.menu.menu_active_cloud, popupMenu.getMenu());
        } else {
            inflater.inflate(R.menu.menu_active_cloud_silenced, popupMenu.getMenu());
        }

        return popupMenu;
    }

    /**
     * Works by position, so menuItem must be a valid index in the inflated menu or getItem throws.
     */
    private void setMenuItemEnabled(PopupMenu menu, int menuItem, boolean status) {
        MenuItem menuItemEdit = menu.getMenu().getItem(menuItem);
        menuItemEdit.setEnabled(status);
    }

    private boolean isSilenceAllowed(ActiveCloud activeCloud) {
        return activeCloud.getPermNotify();
    }

    /**
     * A null cloud does nothing; while either the presenter or CommandControl reports a
     * connection, the user must first confirm a disconnect before the password dialog appears.
     */
    private void editStation(final ActiveCloud cloud) {
        if (cloud != null) {
            if (presenter.isConnected() || CommandControl.getInstance().isConnected()) {
                DisconnectConfirmationDialog dialog = DisconnectConfirmationDialog.newInstance(activity.getString(R.string.edit_disconnect_alarm_stations_confirmation));
                dialog.setListener(new DisconnectConfirmationDialog.DisconnectListener() {
                    @Override
                    public void onConfirmed() {
                        // The async disconnect and the presenter release happen before the
                        // password dialog, so login never starts while the old connection is still
                        // held by the presenter.
                        CommandControl.getInstance().disconnectAsync();
                        presenter.hideProgress();
                        presenter.releaseConnectedSmartCloudAlarmStation();
                        showPasswordDialog(cloud);
                    }
                });
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
                dialog.show(activity.getFragmentManager(), "DISCONNECT_ALARM_STATIONS_DIALOG");
            } else {
                showPasswordDialog(cloud);
            }
        }
    }

    private void showPasswordDialog(final ActiveCloud cloud) {
        PasswordDialog dialog = PasswordDialog.newInstance(new PasswordDialog.PasswordListener() {
            @Override
            public void onPasswordEntered(final String password, boolean salvar) {
                // The entered password logs in with the cloud's stored email, serial, admin flag
                // and code; the save choice (salvar) is not used here.
                presenter.loginUser(cloud.getAccountEmail(), password, cloud.getSerialNumber(), cloud.isAdminUser(), cloud.getCode());
            }

            @Override
            public void onForgotPassword() {
                presenter.showTitleMessage(cloud.getAccountEmail(), cloud.getSerialNumber());
            }
        }, "JFL SmartCloud 18", true);

        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert);
        try {
            dialog.show(activity.getFragmentManager(), "password");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * activity must implement DeleteStationDialog.DeleteStationListener and context must be a
     * FragmentActivity; otherwise the casts below throw ClassCastException, and the show failure
     * is only printed.
     */
    private void deleteStation(final ActiveCloud cloud) {
        if (cloud != null) {
            DeleteStationDialog dialog = DeleteStationDialog.newInstance((DeleteStationDialog.DeleteStationListener) activity, cloud);
            // Not cancelable, so the user must answer the dialog explicitly.
            dialog.setCancelable(false);
            dialog.setCloudCallback(new OnCompleteListener() {
                @Override
                public void onComplete() {

                    // On completion the local registration mark for the serial is removed and push
                    // notifications for the cloud are silenced.
                    if (PreferencesManager.isSmartCloudRegistered(context, cloud.getSerialNumber())) {
                        PreferencesManager.removeSmartCloudRegistered(context, cloud.getSerialNumber());
                    }
                    String pushdId = PreferencesManager.getPushdRegistrationId(context);
                    String language = PreferencesManager.getPushdRegistrationLanguage(context);
                    presenter.silenceCloud(cloud, pushdId, language);

                    // Deleting the connected cloud also turns off polling and the Cloudia service
                    // and clears the presenter's connected cloud; deleting any other cloud leaves
                    // the connection untouched.
                    if (presenter.getConnectedActiveCloud() != null && cloud.getCode() == presenter.getConnectedActiveCloud().getCode()) {
                        presenter.setPollingEnabled(false);
                        presenter.setCloudiaServiceEnabled(false);
                        presenter.setConnectedActiveCloud(null);
                    }
                    presenter.hideProgress();

                    //Checar se existe alguma estacao cadastrada na conta
                    try {
                        // An empty ActiveCloud table means the last station was removed; a
                        // database error is only printed and keeps the saved email.
                        if (DatabaseHelper.getInstance().getActiveCloudDao().queryForAll().isEmpty()) {
                            //Nao existe estacao na conta, apagar email salvo nas preferencias.
                            PreferencesManager.setAccountEmail(JCAMApplication.getContext(), "");
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
            try {
                dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog_delete_station");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fields are package-private so the generated ViewBinding class can assign them directly.
     */
    static class ActiveCloudViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_am_my_places_active_cloud_name)
        TextView name;
        @BindView(R.id.iv_is_master)
        ImageView isMasterIcon;
        @BindView(R.id.b_am_my_places_active_cloud_connect_button)
        Button connectButton;
        @BindView(R.id.b_am_my_places_active_cloud_disconnect_button)
        Button disconnectButton;
        @BindView(R.id.ib_am_my_places_active_cloud_overflow)
        ImageButton showPopupButton;
        @BindView(R.id.im_am_my_places_active_cloud_image)
        RoundedImageView profileImageView;
        @BindView(R.id.card_active_cloud_view)
        CardView cardView;
        @BindView(R.id.tv_am_cloud_serial)
        TextView textViewSerial;
        @BindView(R.id.b_am_my_places_active_cloud_panic_button)
        Button panicButton;
        @BindView(R.id.iv_pending_users)
        ImageView isPendingUsers;
        @BindView(R.id.iv_has_problems_cloud_active)
        ImageView problemsImageView;
        @BindView(R.id.im_am_account_is_fired_cloud)
        ImageView firedImageView;

        ActiveCloudViewHolder(View itemView) {
            super(itemView);
            // Binding happens in the constructor, so every field is set before render uses the
            // holder; a missing view id fails here instead of later in render.
            ButterKnife.bind(this, itemView);
        }
    }

}
