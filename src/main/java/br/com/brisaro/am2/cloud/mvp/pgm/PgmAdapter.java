/*
 * Renders each PGM of an active cloud as a list row with a numbered label, the PGM name and an
 * on/off switch. Whether the switch can be used depends on the "perm_pgm_on" and "perm_pgm_off"
 * booleans in the argument bundle. Flipping the switch calls the presenter's activate or
 * deactivate for that PGM. getView detaches the old listener, binds the state with setChecked, and
 * only then attaches a new listener. Because of that order, binding never sends a command by
 * itself.
 */
package br.com.brisaro.am2.cloud.mvp.pgm;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloudPGM;

import java.util.List;

public class PgmAdapter extends BaseAdapter {
    private List<ActiveCloudPGM> pgms;
    private LayoutInflater inflater;
    private String label;
    private PgmPresenter presenter;
    /**
     * A missing permission key reads as false in Bundle.getBoolean, which leaves the switch
     * disabled.
     */
    private final Bundle args;

    PgmAdapter(Context context, List<ActiveCloudPGM> pgms, PgmPresenter presenter, Bundle args) {
        this.inflater = LayoutInflater.from(context);
        this.pgms = pgms;
        this.presenter = presenter;
        this.args = args;
        label = context.getResources().getString(R.string.active_cloud_pgm_label);
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of failing.
        return pgms != null ? pgms.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return pgms.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final ActiveCloudPGM activeCloudPGM = (ActiveCloudPGM) getItem(i);
        PgmViewHolder holder;

        if (view == null) {
            // Inflated without a parent, so the row ignores layout params from the ListView.
            view = inflater.inflate(R.layout.active_cloud_pgm_item, null);
            holder = createHolder(view);
            view.setTag(holder);

        } else {
            holder = (PgmViewHolder) view.getTag();
        }

        // A recycled row still holds the listener of the PGM it showed before.
        holder.toggle.setOnCheckedChangeListener(null);
        // bindPgm calls setChecked, so it must run while no listener is attached. Otherwise a
        // recycled row would send an activate or deactivate command just by being displayed.
        bindPgm(activeCloudPGM, holder);
        bindToggle(activeCloudPGM, holder);
        return view;
    }

    private PgmViewHolder createHolder(View view) {
        PgmViewHolder holder = new PgmViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.active_cloud_pgm_name);
        holder.codeView = (TextView) view.findViewById(R.id.active_cloud_pgm_code);
        holder.toggle = (SwitchCompat) view.findViewById(R.id.active_cloud_pgm_toggle);
        return holder;
    }

    private void bindPgm(ActiveCloudPGM activeCloudPGM, PgmViewHolder holder) {
        // PGM ids are zero-based but shown one-based. For example, pgmId 0 shows as the label
        // followed by " 1". The label goes to nameView and the PGM's own name goes to codeView.
        String name = label + " " + (activeCloudPGM.getPgmId() + 1);
        holder.codeView.setText(activeCloudPGM.getName());
        holder.nameView.setText(name);
        holder.toggle.setChecked(activeCloudPGM.getEnabled());

        boolean permPgmOn = args.getBoolean("perm_pgm_on");
        boolean permPgmOff = args.getBoolean("perm_pgm_off");


//        Regras para liberação do Switch
        holder.toggle.setEnabled(false);
        // A switch that is on can be used only with the turn-off permission, and one that is off
        // only with the turn-on permission. For example, a checked switch with perm_pgm_off false
        // stays disabled even if perm_pgm_on is true.
        if (holder.toggle.isChecked() && permPgmOff) {
            holder.toggle.setEnabled(true);
        }
        if (holder.toggle.isChecked() == false && permPgmOn) {
            holder.toggle.setEnabled(true);
        }


    }

    private void bindToggle(final ActiveCloudPGM activeCloudPGM, PgmViewHolder holder) {
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The command is chosen from the PGM's stored enabled state, not from the new
                // checked value. The model object is not changed here, so the row reflects the
                // real state only after the list is rebuilt.
                if (activeCloudPGM.getEnabled()) {
                    Log.i("-JFL-", "Clink DEACTIVATE on PGM: " + activeCloudPGM.getPgmId());
                    presenter.deactivate(activeCloudPGM.getPgmId());
                } else {
                    Log.i("-JFL-", "Clink ACTIVATE on PGM: " + activeCloudPGM.getPgmId());
                    presenter.activate(activeCloudPGM.getPgmId());
                }
            }
        });
    }

    /**
     * Caches the row's views in the view tag so recycled rows skip findViewById.
     */
    private class PgmViewHolder {
        TextView nameView = null;
        TextView codeView = null;
        SwitchCompat toggle = null;
    }
}
