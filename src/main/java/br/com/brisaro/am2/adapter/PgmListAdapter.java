/*
 * Backs a list of PGM rows, each showing a name, a code label and a switch that sends activate or
 * deactivate commands through the shared CommandControl instance. Callers fill the list with
 * addPgm or clearPgms and should call setUserProfile before rows are drawn, because getView
 * consults the profile to decide whether each row's switch is shown. getView reuses recycled rows
 * through a holder kept in the view tag and rebinds each row in a fixed order: drop the old switch
 * listener, write the data, attach a listener for the current PGM, then set the switch visibility.
 */
package br.com.brisaro.am2.adapter;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.UserProfile;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Class PGM list adapter
 *
 */
public class PgmListAdapter extends BaseAdapter {

    /**
     * Backing list in insertion order; positions passed to getView, getItem and getPgm index
     * straight into it.
     */
    private List<Pgm> pgmList;
    private LayoutInflater inflater;
    /**
     * Stays null until setUserProfile is called, and updateToggleVisibility reads it on every
     * getView.
     */
    private UserProfile userProfile;

    @Override
    public Object getItem(int position) {
        return getPgm(position);
    }

    /**
     * Constructor.
     *
     * @param context the app context to be used.
     */
    public PgmListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        pgmList = new ArrayList<>();
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    /**
     * Appends to the end and refreshes the list view; the return value is that of List.add, which
     * for an ArrayList is true.
     */
    public boolean addPgm(Pgm pgm) {
        boolean added = pgmList.add(pgm);
        notifyDataSetChanged();
        return added;
    }

    /**
     * Removes all PGM's, clearing the list.
     */
    public void clearPgms() {
        pgmList.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the number of itens.
     *
     * @return an int value representing the number of itens.
     */
    public int getCount() {
        return pgmList.size();
    }

    /**
     * Returns the PGM by the position.
     *
     * @param position the itemS position.
     * @return PGM object instance
     */
    public Pgm getPgm(int position) {
        return pgmList.get(position);
    }

    /**
     * Returns the itens position.
     *
     * @param position the itens position.
     * @return the position.
     */
    public long getItemId(int position) {
        // The id is the position itself, so after clearPgms and a refill the same id can name a
        // different PGM.
        return position;
    }

    /**
     * Returns the itens View.
     *
     * @param position the position of the item.
     * @param view the reused view.
     * @param parent the parent view.
     * @return the View of the item.
     */
    public View getView(int position, View view, ViewGroup parent) {
        PgmViewHolder holder;

        // Throws IndexOutOfBoundsException if position lies outside 0..getCount()-1.
        final Pgm pgm = pgmList.get(position);

        if (view == null) {
            // Inflated with no parent, so the layout parameters declared on the row's root are not
            // applied by the inflater.
            view = inflater.inflate(R.layout.pgm_item, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (PgmViewHolder) view.getTag();
        }

        // Must come before bindPgm, because setChecked there would otherwise fire the listener
        // left from the row's previous PGM and send a command for that PGM.
        clearToggleListener(holder);

        bindPgm(holder, pgm);

        // Attached only after setChecked, so that binding a row never issues a command.
        setToggleListener(pgm, holder);

        updateToggleVisibility(pgm, holder);

        return view;
    }

    private void updateToggleVisibility(Pgm pgm, PgmViewHolder holder) {
        // A PGM not in the profile gets a GONE switch, which also removes the switch's space from
        // the row.
        if (userProfile.containsPgm(pgm)) {
            holder.toggle.setVisibility(View.VISIBLE);
        } else {
            holder.toggle.setVisibility(View.GONE);
        }
    }

    private void clearToggleListener(PgmViewHolder holder) {
        holder.toggle.setOnCheckedChangeListener(null);
    }

    private void setToggleListener(final Pgm pgm, final PgmViewHolder holder) {
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CommandControl cc = CommandControl.getInstance();
                // The branch follows the PGM's current isActive state, not isChecked: an active
                // PGM is sent a deactivate command and its switch text turns gray, while an
                // inactive one is sent an activate command and takes the action color.
                if (pgm.isActive()) {
                    Log.i("PGM", "deactivate");
                    cc.deactivatePgm(pgm);
                    holder.toggle.setTextColor(JCAMApplication.getContext().getResources().getColor(R.color.gray_button));
                } else {
                    Log.i("PGM", "activate");
                    cc.activatePgm(pgm);
                    holder.toggle.setTextColor(JCAMApplication.getContext().getResources().getColor(R.color.action));
                }
            }
        });
    }

    private void bindPgm(PgmViewHolder holder, Pgm pgm) {
        holder.codeView.setText(pgm.getName());
        holder.nameView.setText(pgm.getCode().getLabel().toUpperCase());
        holder.toggle.setChecked(pgm.isActive());
    }

    private PgmViewHolder createViewHolder(View view) {
        PgmViewHolder holder = new PgmViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.pgm_name);
        holder.codeView = (TextView) view.findViewById(R.id.pgm_code);
        holder.toggle = (SwitchCompat) view.findViewById(R.id.pgm_toggle);
        return holder;
    }


    /**
     * Caches the three child views of a row so recycled rows skip findViewById; one instance lives
     * in each row's tag.
     */
    private class PgmViewHolder {
        TextView nameView = null;
        TextView codeView = null;
        SwitchCompat toggle = null;
    }
}
