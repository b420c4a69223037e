/*
 * Draws one alarm-station card in a recycler list and wires its connect and disconnect buttons,
 * card tap and overflow menu. inflate must run before render, because it creates the view holder
 * that every bind step writes into. render casts the item to AlarmStation and applies the bind
 * steps in a fixed order. Header icons are set first, and bindIcons later hides or replaces them
 * depending on whether this station is the one CommandControl is connected to. Click handlers read
 * button visibility and CommandControl state when tapped, so they follow whatever
 * bindConnectionState last set.
 */
package br.com.brisaro.am2.renderer;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.ActiveLineActivity;
import br.com.brisaro.am2.activity.BaseFragment;
import br.com.brisaro.am2.activity.TabActivity;
import br.com.brisaro.am2.cloud.CloudiaService;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.dialog.DeleteStationDialog;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Partition;
import br.com.brisaro.am2.domain.PartitionStatus;
import br.com.brisaro.am2.domain.Zone;
import br.com.brisaro.am2.domain.ZoneStatus;
import br.com.brisaro.am2.presenter.ConnectionPresenter;
import br.com.brisaro.am2.utils.ConnectionHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pedrogomez.renderers.Renderer;

public class AlarmStationRenderer extends Renderer<RenderableStation> {

    private final Context context;
    /**
     * Used only by the connect button to start a connection to this card's station.
     */
    private ConnectionPresenter connector;
    /**
     * Set by inflate and read by render and the disconnect handler; it stays null until inflate
     * has run.
     */
    private AlarmStationViewHolder viewHolder;

    /**
     * Host fragment whose updateLocked flag is held true while the overflow menu is open; it must
     * also implement DeleteStationListener for deletion to work.
     */
    private BaseFragment activityHost;

    public AlarmStationRenderer(Context context, BaseFragment activityHost, ConnectionPresenter connector) {
        this.context = context;
        this.activityHost = activityHost;
        this.connector = connector;
    }


    @Override
    public Context getContext() {
        return context;
    }

    @Override
    protected void setUpView(View rootView) {
    }

    @Override
    protected void hookListeners(View rootView) {
    }

    @Override
    protected View inflate(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false so the recycler attaches the view itself; parent is passed only
        // for its layout params.
        View inflatedView = inflater.inflate(R.layout.card_alarm_station, parent, false);
        viewHolder = new AlarmStationViewHolder(inflatedView);
        return inflatedView;

    }

    @Override
    public void render() {
        // Every step casts getContent to AlarmStation, so this renderer must only receive
        // AlarmStation items; bindIcons runs after bindHeader so it can hide the icons bindHeader
        // sets.
        bindHeader(viewHolder, (AlarmStation) getContent());
        bindProfileImage(viewHolder, (AlarmStation) getContent());
        bindButtons(viewHolder, (AlarmStation) getContent());
        bindCardClick(viewHolder, (AlarmStation) getContent());
        bindConnectionState(viewHolder, (AlarmStation) getContent());
        bindIcons(viewHolder, (AlarmStation) getContent());
        bindPopupButton(viewHolder, (AlarmStation) getContent());
    }



    // Initialize views
    public static class AlarmStationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_am_my_places_alarm_station_name) TextView name;
        @BindView(R.id.has_problems_imagemview) ImageView problemsImageView;
        @BindView(R.id.is_fired_imagemview) ImageView alarmImageView;
        @BindView(R.id.b_am_my_places_alarm_station_connect_button) Button connectButton;
        @BindView(R.id.b_am_my_places_alarm_station_disconnect_button) Button disconnectButton;
        @BindView(R.id.icons_linear_layout) LinearLayout iconsLayout;
        @BindView(R.id.ib_am_my_places_alarm_station_overflow) ImageButton showPopupButton;
        @BindView(R.id.im_am_my_places_alarm_station_image) RoundedImageView profileImageView;
        @BindView(R.id.card_view) CardView cardView;

        public AlarmStationViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the generated binding, which fails if any id is
            // missing from the inflated layout.
            ButterKnife.bind(this, itemView);
        }

    }

    // Bind the name in the nameview
    private void bindHeader(final AlarmStationViewHolder holder, final AlarmStation station) {
        holder.name.setText(station.getName());
        // Both icons start as active here; bindIcons decides afterwards whether they stay visible
        // and which image they show.
        holder.problemsImageView.setImageResource(R.drawable.ic_alert_active);
        holder.alarmImageView.setImageResource(R.drawable.ic_alarm_active);
    }

    // Try to bind stations profile image
    private void bindProfileImage(final AlarmStationViewHolder holder, final AlarmStation station) {
        byte[] bitmapdata = station.getProfileImage();

        // Without stored bytes the default logo is shown; decodeByteArray returns null for bytes
        // it can't decode, which leaves the drawable empty.
        if (bitmapdata != null) {
            BitmapDrawable bmDrawable = new BitmapDrawable(
                    context.getResources(),
                    BitmapFactory.decodeByteArray(bitmapdata,0, bitmapdata.length)
            );
            holder.profileImageView.setImageDrawable(bmDrawable);
        }
        else {
            holder.profileImageView.setImageResource(R.drawable.img_logo_jfl_menu);
        }
    }


    private void bindButtons(final AlarmStationViewHolder holder, final AlarmStation station) {
        holder.connectButton.setTag(station.getCode());
        holder.connectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 Log.wtf("connect", " connect !!!!");
                 // The tap reaches the presenter only when a network is available; otherwise a
                 // dialog is shown and no connection is attempted.
                 if (ConnectionHelper.isNetworkAvailable()) {
                     Log.wtf("connect", " hasNetworkData !!!!");
                    connector.connectToStation(station);
                 } else {
                     Log.wtf("connect", " showNotConnectedToNetworkMessage !!!!");
                     ConnectionHelper.showNoConnectionDialog(v.getContext());
                 }
            }
        });

        holder.disconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After disconnecting, the buttons are swapped by hand and the shared connected
                // flag is cleared, since render is not called again from here.
                ConnectionHelper.disconnectStation(v);
                holder.connectButton.setVisibility(View.VISIBLE);
                holder.disconnectButton.setVisibility(View.GONE);
                ConnectionPresenter.setConnected(false);

                // Rebind the popup menu for the disconnected state
                bindPopupButton(viewHolder, (AlarmStation) getContent());
            }
        });
    }

    private void bindCardClick(final AlarmStationViewHolder holder, final AlarmStation station) {
        holder.cardView.setTag(station.getCode());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Opens the tab screen only for a usable card, with a network and a live command
                // connection. Example: while connected to station A, card B shows its connect
                // button disabled and its disconnect button hidden, so tapping B does nothing.
                if (holder.connectButton.isEnabled() || holder.disconnectButton.getVisibility() == View.VISIBLE ) {
                    if (ConnectionHelper.isNetworkAvailable()) {
                        if (CommandControl.getInstance().isConnected()) {
                            Intent tabActivityIntent = new Intent(context, TabActivity.class);
                            context.startActivity(tabActivityIntent);
                        }
                    } else {
                        ConnectionHelper.showNoConnectionDialog(v.getContext());
                    }
                }
            }
        });
    }

    private void bindConnectionState(final AlarmStationViewHolder holder, final AlarmStation station) {
        // A new CloudiaService is asked for the connected cloud on every render.
        ActiveCloud activeCloud = new CloudiaService().getConnectedCloud();


        CommandControl commandControl = CommandControl.getInstance();
        // Three cases apply here. With neither a command connection nor a cloud, the connect
        // button is enabled. If this station is CommandControl's current one, the disconnect
        // button shows. In every other case connect shows disabled, so this card's connect button
        // and card tap do nothing.
        if (!commandControl.isConnected() && activeCloud == null) {
            holder.connectButton.setVisibility(View.VISIBLE);
            holder.disconnectButton.setVisibility(View.GONE);
            holder.connectButton.setEnabled(true);
        }
        else if (commandControl.getCurrentStation() != null &&  commandControl.getCurrentStation().equals(station)){
            holder.connectButton.setVisibility(View.GONE);
            holder.disconnectButton.setVisibility(View.VISIBLE);
        }
        else {
            holder.connectButton.setVisibility(View.VISIBLE);
            holder.disconnectButton.setVisibility(View.GONE);
            holder.connectButton.setEnabled(false);
        }
    }

    private void bindIcons(final AlarmStationViewHolder holder, final AlarmStation station) {
        CommandControl commandControl = CommandControl.getInstance();
        // Status icons appear only on the card of the station CommandControl is connected to, and
        // their state is read from CommandControl's current station rather than the list item.
        if (commandControl.isConnected() && commandControl.getCurrentStation() != null && commandControl.getCurrentStation().equals(station)) {
            AlarmStation activeStation = commandControl.getCurrentStation();
            holder.problemsImageView.setVisibility(View.VISIBLE);
            holder.alarmImageView.setVisibility(View.VISIBLE);
            holder.iconsLayout.setVisibility(View.VISIBLE);
            // Each of these hides its own image when there is nothing to report, while the icon
            // row stays visible.
            bindProblemIcon(holder, activeStation);
            bindAlarmIcon(holder, activeStation);
        }
        else {
            holder.problemsImageView.setVisibility(View.GONE);
            holder.alarmImageView.setVisibility(View.GONE);
            holder.iconsLayout.setVisibility(View.GONE);
        }
    }

    private void bindProblemIcon(AlarmStationViewHolder holder, AlarmStation station) {
        if (hasProblems(station)) {
            holder.problemsImageView.setImageResource(R.drawable.ic_alert_active);
        }
        else {
            holder.problemsImageView.setImageResource(R.drawable.ic_alert_inactive);
            holder.problemsImageView.setVisibility(View.GONE);
        }
    }

    /**
     * A station has problems when its problem list is non-empty or any zone is short-circuited,
     * tamper-open, low on battery or without signal; the loop stops at the first such zone.
     */
    private boolean hasProblems(AlarmStation station) {
        // Locks on this renderer, so calls on the same renderer from different threads run one at
        // a time.
        synchronized (this) {
            boolean hasZoneProblems = false;
            for (Zone zone : station.getZones()) {
                if (zone.getStatus().equals(ZoneStatus.IN_SHORT_CIRCUIT)
                        || zone.getStatus().equals(ZoneStatus.OPENED_TAMPER)
                        || zone.getStatus().equals(ZoneStatus.LOW_BATTERY)
                        || zone.getStatus().equals(ZoneStatus.NO_SIGNAL)) {
                    hasZoneProblems = true;
                    break;
                }
            }
            return !station.getProblems().isEmpty() || hasZoneProblems;
        }
    }

    private void bindAlarmIcon(AlarmStationViewHolder holder, AlarmStation station) {
        boolean alarmOn = false;
        // The alarm counts as on when any partition is in one of the four buzzer-playing states;
        // the loop stops at the first match.
        for (Partition partition : station.getPartitions()) {
            if (partition.getStatus().equals(PartitionStatus.DISARMED_BUZZER_PLAYING)
                    || partition.getStatus().equals(PartitionStatus.ARMED_BUZZER_PLAYING)
                    || partition.getStatus().equals(PartitionStatus.ARMED_STAY_BUZZER_PLAYING)
                    || partition.getStatus().equals(PartitionStatus.ARM_NOT_MONIT_BUZZER_PLAYING)) {
                alarmOn = true;
                break;
            }
        }
        if (alarmOn) {
            holder.alarmImageView.setImageResource(R.drawable.ic_alarm_active);
        }
        else {
            holder.alarmImageView.setImageResource(R.drawable.ic_alarm_inactive);
            holder.alarmImageView.setVisibility(View.GONE);
        }
    }

    private void bindPopupButton(final AlarmStationViewHolder holder, final AlarmStation station) {
        holder.showPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateLocked stays true from opening until the dismiss listener below clears it.
                activityHost.updateLocked = true;
                Log.d("POPUP Opened ","UI Locked");
                PopupMenu popup = new PopupMenu(context, v);

                // On the connected station's own card (connect hidden while CommandControl is
                // connected), every item is disabled and no click listener is set, so edit and
                // delete are blocked while connected.
                if (CommandControl.getInstance().isConnected() && holder.connectButton.getVisibility() == View.GONE ) {
                    popup.getMenuInflater().inflate(R.menu.menu_stations, popup.getMenu());
                    for (int i = 0; i < popup.getMenu().size(); i++) {
                        popup.getMenu().getItem(i).setEnabled(false);
                    }
                    popup.show();
                }
                else {
                    popup.getMenuInflater().inflate(R.menu.menu_stations, popup.getMenu());
                    for (int i = 0; i < popup.getMenu().size(); i++) {
                        popup.getMenu().getItem(i).setEnabled(true);
                    }
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            switch (menuItem.getItemId()) {
                                case R.id.menu_edit:
                                    editStation(station);
                                    break;
                                case R.id.menu_delete:
                                    showDeleteDialog(station);
                                    break;
                                default:
                                    break;
                            }
                            // Returning false marks the click as not consumed; the chosen action
                            // has already run above.
                            return false;
                        }
                    });
                    popup.show();
                }

                // Set on both branches, so the lock is released however the menu closes.
                popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        Log.d("POPUP Closed ","UI Unlocked");
                        activityHost.updateLocked = false;
                    }
                });
            }
        });

    }

    private void editStation(AlarmStation station) {
        Log.d("-JFL-", "updateAlarmStation: " + station.getName());
        // ActiveLineActivity is opened in edit mode, with the station code identifying the station
        // to edit.
        Intent editIntent = new Intent(context, ActiveLineActivity.class);
        editIntent.putExtra("EDITING_MODE", true);
        editIntent.putExtra("ALARM_STATION_ID", station.getCode());
        context.startActivity(editIntent);
    }

    public void showDeleteDialog(AlarmStation station) {
        try {
            // Requires activityHost to implement DeleteStationListener and context to be a
            // FragmentActivity; if either cast fails, the exception is printed and no dialog
            // appears.
            DeleteStationDialog dialog = DeleteStationDialog.newInstance((DeleteStationDialog.DeleteStationListener)activityHost, station);
            // Not cancelable, so back or an outside tap won't dismiss the dialog; the user must
            // choose an action.
            dialog.setCancelable(false);
            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "dialog_delete_station");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
