/*
 * Renders each problem of an active cloud as a list row with an icon and a description chosen by
 * the problem type. Rows are recycled through a view holder, and every call to getView rebinds
 * both views. The inflater exists only when a context is supplied. getView inflates new rows with
 * it and reuses the tagged holder for recycled ones. Text is resolved through the application
 * context rather than the context passed in.
 */
package br.com.brisaro.am2.cloud.mvp.problem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloudProblem;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.util.List;

public class ProblemAdapter extends BaseAdapter {
    private List<ActiveCloudProblem> problems;
    private LayoutInflater inflater;
    private Context context;
    private ProblemPresenter presenter;

    ProblemAdapter(Context context, List<ActiveCloudProblem> problems, ProblemPresenter presenter) {
        // With a null context the inflater stays null, and getView can then only work with
        // recycled rows.
        if (context != null) {
            this.inflater = LayoutInflater.from(context);
        }
        this.problems = problems;
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows.
        return problems != null ? problems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return problems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProblemViewHolder holder;
        ActiveCloudProblem activeCloudProblem = (ActiveCloudProblem) getItem(i);

        if (view == null) {
            // Inflated without a parent, so the ListView's layout params are not applied.
            view = inflater.inflate(R.layout.active_cloud_problem_item, null);
            holder = createHolder(view);
            view.setTag(holder);
        } else {
            holder = (ProblemViewHolder) view.getTag();
        }

        // Rebinding on every call matters because a recycled row still shows the previous
        // problem's icon and text.
        bindProblem(activeCloudProblem, holder);
        return view;
    }

    private void bindProblem(ActiveCloudProblem activeCloudProblem, ProblemViewHolder holder) {
        // A problem type with no case here changes nothing. A recycled row keeps the earlier
        // problem's icon and text, and a new row keeps the layout defaults.
        switch (activeCloudProblem.getProblem()) {
            case PROB__WIRELESS_SENSOR_LOW_BATTERY:
                holder.icon.setImageResource(R.drawable.appicon_problem_remote_bat);
                // The application context resolves strings, not the context stored in this
                // adapter.
                holder.description.setText(JCAMApplication.getContext().getString(R.string.prob_wireless_sensor_low_battery));
                break;

            case PROB__REMOTE_CONTROL_LOW_BATTERY:
                holder.icon.setImageResource(R.drawable.appicon_problem_bat_control);
                holder.description.setText(JCAMApplication.getContext().getString(R.string.prob_remote_control_low_battery));
                break;

            case PROB__SIREN_OUTPUT_SHORT_CIRCUIT:
                holder.icon.setImageResource(R.drawable.appicon_problem_buzzer);
                holder.description.setText(JCAMApplication.getContext().getString(R.string.prob_siren_output_short_circuit));
                break;

            case PROB__NO_ALTERNATE_CURRENT:
                holder.icon.setImageResource(R.drawable.appicon_problem_ac);
                holder.description.setText(JCAMApplication.getContext().getString(R.string.prob_no_alternate_current));
                break;

            // Bus sensor supervision reuses the wireless sensor icon.
            case PROB__BUS_SENSOR_SUPERVISION:
                holder.icon.setImageResource(R.drawable.appicon_problem_wireless_sensor);
                holder.description.setText(JCAMApplication.getContext().getString(R.string.prob_bus_sensor_supervision));
                break;

            case PROB__BUS_SIREN_SUPERVISION:
                holder.icon.setImageResource(R.drawable.appicon_problem_buzzer_bus);
                holder.description.setText(JCAMApplication.getContext().getString(R.string.prob_bus_siren_supervision));
                break;

            case PROB__TAMPER_BUS_SENSOR:
                holder.icon.setImageResource(R.drawable.appicon_problem_tamper);
                holder.description.setText(JCAMApplication.getContext().getString(R.string.prob_tamper_bus_sensor));
                break;

            case PROB__BUS_OUTPUT_SHORT_CIRCUIT:
                holder.icon.setImageResource(R.drawable.appicon_problem_bus);
                holder.description.setText(JCAMApplication.getContext().getString(R.string.prob_bus_output_short_circuit));
                break;
        }
    }

    /**
     * Looks up the two row views once so binding can reuse them.
     */
    private ProblemViewHolder createHolder(View view) {
        ProblemViewHolder holder = new ProblemViewHolder();
        holder.description = (TextView) view.findViewById(R.id.problem_description);
        holder.icon = (ImageView) view.findViewById(R.id.problem_icon);
        return holder;
    }

    /**
     * Holds the row's views in the view tag.
     */
    class ProblemViewHolder {
        TextView description;
        ImageView icon;
    }
}
