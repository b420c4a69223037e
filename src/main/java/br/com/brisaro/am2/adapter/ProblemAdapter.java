/*
 * Backs a list of panel problem rows, each made of an icon and a localized description chosen from
 * the ElementInfo's element kind. The list is replaced through setProblems, which clears and then
 * appends, or extended through addProblems, and each change calls notifyDataSetChanged. getView
 * recycles rows through a holder kept in the view tag, and bindProblem maps the element kind to
 * one drawable and one string resource in a single switch. Descriptions are read through the
 * application context from JCAMApplication rather than the context given to the constructor.
 */
package br.com.brisaro.am2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.domain.ElementInfo;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 *  Provide views for a Problem list.
 *
 */
public class ProblemAdapter extends BaseAdapter {

    /**
     * Holds entries in the order they were added; duplicates are kept, so the same problem added
     * twice shows as two rows.
     */
    private List<ElementInfo> problems;
    private LayoutInflater inflater;

    /**
     * Constructor.
     */
    public ProblemAdapter(Context context) {
        // Only the inflater is derived from this context; the context itself is not stored.
        inflater = LayoutInflater.from(context);
        problems = new ArrayList<>();
    }

    /**
     * Add problem at end of the problem List
     *
     * @param problems the Collection to be added
     * @return boolean
     */
    public boolean addProblems(Collection<? extends ElementInfo> problems) {
        // For an ArrayList, addAll returns false only when nothing was added, as with an empty
        // collection, yet the view is still notified; a null collection throws
        // NullPointerException.
        boolean added = this.problems.addAll(problems);
        for(int i = 0; i < problems.size(); i++) {

        }
        notifyDataSetChanged();
        return added;
    }

    public void setProblems(Collection<? extends ElementInfo> problems) {
        // Clearing first gives replace behavior: with 10 rows shown, setProblems with 3 entries
        // leaves exactly 3 rows, and the adapter is notified twice, once per step.
        clearProblems();
        addProblems(problems);
    }

    public void clearProblems() {
        problems.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        // Tracks the backing list directly, so the count changes as soon as addProblems or
        // clearProblems runs.
        return problems.size();
    }

    /**
     * The index must lie in 0..getCount()-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public ElementInfo getProblem(int position) {
        return problems.get(position);
    }

    /**
     * Returns the same ElementInfo as getProblem, typed as Object for the BaseAdapter contract.
     */
    public Object getItem(int position) {
        return getProblem(position);
    }

    public long getItemId(int position) {
        // Positions serve as ids, so an id does not stay attached to one problem across
        // setProblems calls.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        ProblemViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so layout parameters declared on the row's root are not
            // applied by the inflater.
            view = inflater.inflate(R.layout.problem_item, null);
            holder = createViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ProblemViewHolder) view.getTag();
        }

        // Binding runs on every call, for new and recycled rows alike, so the holder's icon and
        // text are overwritten each time.
        bindProblem(position, holder);

        return view;
    }

    private void bindProblem(int position, ProblemViewHolder holder) {
        // Read again by position rather than passed in, so the row shows whatever the list holds
        // at bind time.
        ElementInfo element = problems.get(position);

        // Each case sets both the icon and the description; switching on an enum reference throws
        // NullPointerException if getElement returns null.
        switch (element.getElement()) {
            case AC:
                holder.iconView.setImageResource(R.drawable.appicon_problem_ac);
                // getString resolves against the current locale at bind time; for example an
                // element of AC shows appicon_problem_ac with the ac_network_problem text in the
                // device language.
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.ac_network_problem));
                break;
            case BATTERY:
                holder.iconView.setImageResource(R.drawable.appicon_problem_bat);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.battery_problem));
                break;
            case BUZZER:
                holder.iconView.setImageResource(R.drawable.appicon_problem_buzzer);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.sirens_problem));
                break;
            case KEYBOARD:
                holder.iconView.setImageResource(R.drawable.appicon_problem_keyboard);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.keyboard_problem));
                break;
            case SENSORS:
                holder.iconView.setImageResource(R.drawable.appicon_problem_sensor);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.sensor_problem));
                break;
            case TELEPHONE_LINE:
                holder.iconView.setImageResource(R.drawable.appicon_problem_phone);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.telephone_line_problem));
                break;
            case GPRS:
                holder.iconView.setImageResource(R.drawable.appicon_problem_gprs);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.gprs_problem));
                break;
            // ETHERNET, ETHERNET_CABLE and ETHERNET_MODULE are separate kinds, each with its own
            // icon and string, so the row tells which of the three reports the problem.
            case ETHERNET:
                holder.iconView.setImageResource(R.drawable.appicon_problem_eth);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.ethernet_problem));
                break;
            case AUXILIARY_OUTPUT:
                holder.iconView.setImageResource(R.drawable.appicon_problem_aux_out);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.output_aux_problem));
                break;
            case SMS:
                holder.iconView.setImageResource(R.drawable.appicon_problem_sms);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.sms_problem));
                break;
            // CELLPHONE_MODULE and MOBILE_PHONE_CHIP are distinct kinds with their own icons and
            // texts.
            case CELLPHONE_MODULE:
                holder.iconView.setImageResource(R.drawable.appicon_problem_mobile_module);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.cell_module_problem));
                break;
            // BATTERY_REMOTE_CONTROL has its own icon and text, separate from the panel BATTERY
            // case above.
            case BATTERY_REMOTE_CONTROL:
                holder.iconView.setImageResource(R.drawable.appicon_problem_remote_bat);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.wireless_device_battery_problem));
                break;
            case MONITORING_WIRELESS_SENSOR:
                holder.iconView.setImageResource(R.drawable.appicon_problem_wireless_sensor);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.wireless_sensor_problem));
                break;
            case TAMPER:
                holder.iconView.setImageResource(R.drawable.appicon_problem_tamper);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.tamper_problem));
                break;
            case DHCP:
                holder.iconView.setImageResource(R.drawable.appicon_problem_dhcp);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.dhcp_problem));
                break;
            case ETHERNET_CABLE:
                holder.iconView.setImageResource(R.drawable.appicon_problem_eth_cab);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.network_cable_problem));
                break;
            case ZONE_SHORT_CIRCUIT:
                holder.iconView.setImageResource(R.drawable.appicon_problem_shortcricuit);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.zone_short_problem));
                break;
            case EMAIL:
                holder.iconView.setImageResource(R.drawable.appicon_problem_email);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.email_problem));
                break;
            case DDNS:
                holder.iconView.setImageResource(R.drawable.appicon_problem_dns);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.ddns_problem));
                break;

            case NOTIFICATION:
                holder.iconView.setImageResource(R.drawable.appicon_problem_notification);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.notification_problem));
                break;

            case ETHERNET_MODULE:
                holder.iconView.setImageResource(R.drawable.appicon_problem_ethernet);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.ethernet_module_problem));
                break;

            case SIGNAL_LEVEL:
                holder.iconView.setImageResource(R.drawable.appicon_problem_signal);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.signal_or_carrier_problem));
                break;

            case MOBILE_PHONE_CHIP:
                holder.iconView.setImageResource(R.drawable.appicon_problem_chip);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.cell_chip_problem));
                break;

            case IP_CONFLICT:
                holder.iconView.setImageResource(R.drawable.appicon_problem_ip_conflict);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.ip_conflict));
                break;

            // The Wi-Fi kinds SSID_NOT_FOUND, NOT_FOUND_AUTHENTICATION_WI_FI and
            // PASSWORD_INVALIDATES each pick their own icon and message.
            case SSID_NOT_FOUND:
                holder.iconView.setImageResource(R.drawable.appicon_problem_ssid_not_found);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.ssid_not_found));
                break;

            case NOT_FOUND_AUTHENTICATION_WI_FI:
                holder.iconView.setImageResource(R.drawable.appicon_problem_not_found_authentication);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.wifi_authentication_not_found));
                break;

            case PASSWORD_INVALIDATES:
                holder.iconView.setImageResource(R.drawable.appicon_problem_password_invalidates);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.invalid_wifi_password));
                break;

            // AC_TEC is separate from AC and uses the keyboard AC fault text instead of the AC
            // network one.
            case AC_TEC:
                holder.iconView.setImageResource(R.drawable.appicon_problem_ac_tec);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.ac_fault_on_theKeyboard));
                break;

            case SERVER_DNS:
                holder.iconView.setImageResource(R.drawable.appicon_problem_server_dns);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.dns_server_problem));
                break;

            // The two destination IP kinds use distinct icons and strings, so each row names which
            // of the two destinations has the problem.
            case DESTINATION_IP_1:
                holder.iconView.setImageResource(R.drawable.appicon_problem_destination_ip1);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.problem_ip_destination_1));
                break;

            case DESTINATION_IP_2:
                holder.iconView.setImageResource(R.drawable.appicon_problem_destination_ip2);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.problem_ip_destination_2));
                break;

            case BAT_SHORT_CIRCUIT__OR_REVERSED:
                holder.iconView.setImageResource(R.drawable.appicon_problem_bat_short_circuit_or_reversed);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.shorted_or_reversed_battery));
                break;

            case BUS:
                holder.iconView.setImageResource(R.drawable.appicon_problem_bus);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.bus));
                break;

            // BUZZER_BUS is matched on its own, apart from both BUZZER and BUS.
            case BUZZER_BUS:
                holder.iconView.setImageResource(R.drawable.appicon_problem_buzzer_bus);
                holder.descriptionView.setText(JCAMApplication.getContext().getString(R.string.buzzer_bus));
                break;

        }
    }

    /**
     * Looks up the two child views once per inflated row; getView then stores the holder in the
     * view's tag for reuse.
     */
    private ProblemViewHolder createViewHolder(View view) {
        ProblemViewHolder holder = new ProblemViewHolder();
        holder.descriptionView = (TextView) view.findViewById(R.id.problem_description);
        holder.iconView = (ImageView) view.findViewById(R.id.problem_icon);
        return holder;
    }

    /**
     * Per-row cache of the icon and description views, kept with the row while it is recycled.
     */
    private class ProblemViewHolder {
        ImageView iconView = null;
        TextView descriptionView = null;
    }

}
