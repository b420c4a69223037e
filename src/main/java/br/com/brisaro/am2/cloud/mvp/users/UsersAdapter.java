/*
 * Renders the associated users as cards in a RecyclerView. Enabled users get an overflow menu to
 * edit or remove them. Disabled users get accept and reject buttons that call UsersPresenter
 * directly, while removal goes through the activity's confirmation dialog. The list is held as
 * given and is not changed here; new data arrives as a new adapter built by the activity.
 */
package br.com.brisaro.am2.cloud.mvp.users;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.AssociatedUser;
import br.com.brisaro.am2.cloud.mvp.editchilduser.EditAssociatedUserActivity;

import java.util.List;

/**
 * The adapter is declared without a holder type, so the two overrides cast to UserViewHolder,
 * which createUserViewHolder supplies for every view type.
 */
public class UsersAdapter extends RecyclerView.Adapter {
    /**
     * context launches the popup menus and the edit screen; activity is used only to open the
     * delete dialog.
     */
    private final Context context;
    private List<AssociatedUser> users;
    private UsersPresenter presenter;
    private ActiveCloudUsersActivity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((UserViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createUserViewHolder(parent, viewType);
    }

    public UsersAdapter(List<AssociatedUser> users, UsersPresenter presenter, Context context, ActiveCloudUsersActivity activity) {
        this.context = context;
        this.users = users;
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * viewType is ignored. attachToRoot is false because RecyclerView adds the view itself; parent
     * still supplies the layout params.
     */
    public UserViewHolder createUserViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.card_active_cloud_child, parent, false);

        return new UserViewHolder(itemView);
    }

    public void bindViewHolder(final UserViewHolder holder, int position) {
        final AssociatedUser user = users.get(position);
        holder.nameText.setText(user.getUsername());
        holder.emailText.setText(user.getEmail());
        setupOverflowMenu(holder, user);

        // Holders are recycled, so both branches set both visibilities explicitly rather than
        // relying on the layout's defaults.
        if(user.isEnabled()) {
            holder.inactiveLayout.setVisibility(View.GONE);
            holder.overflowButton.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space, so pending and enabled cards keep the same width
            // for the text.
            holder.overflowButton.setVisibility(View.INVISIBLE);
            holder.inactiveLayout.setVisibility(View.VISIBLE);

            holder.acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.acceptUser(user);
                }
            });

            holder.rejectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.rejectUser(user);
                }
            });
        }
    }

    /**
     * A new listener is set on every bind and captures the current user, so a recycled card acts
     * on the user it now shows.
     */
    private void setupOverflowMenu(UserViewHolder holder, final AssociatedUser user) {
        holder.overflowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, view);
                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.menu_cloud_user_fragment, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            case R.id.menu_cloud_edit_user:
                                Intent editUser = new Intent(context, EditAssociatedUserActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK lets the start succeed even if context is
                                // not an Activity. Passing the user as an extra requires
                                // AssociatedUser to be Parcelable or Serializable.
                                editUser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                editUser.putExtra("associated_user", user);
                                editUser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // When the service exists, the target screen and selected user are
                                // recorded on it before the edit screen starts.
                                if (presenter.getCloudiaService() != null) {
                                    presenter.getCloudiaService().setCurrentScreen("edit_associated_user_activity");
                                    presenter.getCloudiaService().setSelectedUser(user);
                                }
                                context.startActivity(editUser);
                                break;
                            case R.id.menu_cloud_user_remove:
                                Log.i("ChildRVAdapter", "onMenuItemClick: " + user.getUsername());
                                // No request is sent here; the activity asks for confirmation
                                // first.
                                activity.showDeleteConfirmationDialog(user);
                                break;
                        }
                        // Both items return false, so the click is not reported as handled.
                        return false;
                    }
                });
                try {
                    popupMenu.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return users != null ? users.size() : 0;
    }

    /**
     * The six lookups run once per inflated card, not once per bind.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        TextView        nameText;
        TextView        emailText;
        LinearLayout    inactiveLayout;
        ImageView       overflowButton;
        Button          acceptButton;
        Button          rejectButton;

        UserViewHolder(View itemView) {
            super(itemView);
            nameText        = (TextView) itemView.findViewById(R.id.tv_card_child_name);
            emailText       = (TextView) itemView.findViewById(R.id.tv_card_child_email);
            inactiveLayout  = (LinearLayout) itemView.findViewById(R.id.ll_card_child_inactive);
            overflowButton  = (ImageView) itemView.findViewById(R.id.ib_am_user_cloud_overflow);
            acceptButton    = (Button) itemView.findViewById(R.id.bt_card_child_accept);
            rejectButton    = (Button) itemView.findViewById(R.id.bt_card_child_reject);
        }
    }
}
