package br.com.brisaro.am2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.domain.PanelModel;
import br.com.brisaro.am2.utils.SearchStationResult;

import java.util.ArrayList;

/**
 * Provide views to a the Search result list.
 * Contains the station elements(model, PORT, MAC, IP/DDNS, Serial Number)
 *
 */
public class SearchResultAdapter extends ArrayAdapter<SearchStationResult> {

    private Context context;
    private int layoutResId;
    private ArrayList<SearchStationResult> results;
    /**
     * Static, so the selection is shared by every instance and outlives the adapter until
     * clearSelection runs. -1 means nothing selected.
     */
    private static int selectedPosition = -1;

    /**
     * Construct a new ArrayAdapter based on the specified ArrayList of search Results and
     * layout.
     */
    public SearchResultAdapter(Context context, int layoutResId, ArrayList<SearchStationResult> results) {
        // The superclass keeps the same list instance, so getCount and getView index the same
        // data.
        super(context, layoutResId, results);

        this.context = context;
        this.results = results;
        this.layoutResId = layoutResId;
    }

    /**
     * Gets the selected search result.
     *
     * @return SearchStationResult
     */
    public SearchStationResult getSelectedResult() {
        // The stored position is not re-checked against the list size. If the results shrink
        // without clearSelection, get throws IndexOutOfBoundsException.
        if (selectedPosition != -1) {
            return results.get(selectedPosition);
        }
        return null;
    }

    /**
     * Constructs the components of the row in the layout.
     *
     * @param position the components position to be filled
     * @param convertView the view being reused
     * @param parent the parent view
     * @return the result view
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The context must be an Activity, otherwise this cast throws ClassCastException.
            LayoutInflater mInflater = ((Activity)context).getLayoutInflater();
            convertView = mInflater.inflate(layoutResId, parent, false);
        }

        // set the selected radio button
        RadioButton radiobtn = (RadioButton)convertView.findViewById(R.id.radioButton);
        if(position == selectedPosition) {
            radiobtn.setChecked(true);
        } else {
            radiobtn.setChecked(false);
        }

        // Re-registered on each bind because a recycled row now stands for a different position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position; // set the new selected radio button
                // Redraws all rows so the previously checked radio button is unchecked.
                notifyDataSetChanged(); // tells the GUI to update the View
            }
        });

        SearchStationResult result = results.get(position);

        //Set Model
        LinearLayout modelLayout = (LinearLayout)convertView.findViewById(R.id.model_layout);
        // Every layout's visibility is set on each bind since recycled rows keep the previous
        // result's state.
        modelLayout.setVisibility(View.VISIBLE);
        TextView tvModel = (TextView)convertView.findViewById(R.id.tv_am_search_result_model);
        tvModel.setText(result.getModel());

        //Set MAC
        LinearLayout macLayout = (LinearLayout)convertView.findViewById(R.id.mac_layout);
        macLayout.setVisibility(View.GONE); // mac is not shown in the layout
        TextView tvMAC = (TextView)convertView.findViewById(R.id.tv_am_search_result_mac);
        tvMAC.setText(result.getMac());

        LinearLayout addressLayout = (LinearLayout)convertView.findViewById(R.id.address_layout);
        LinearLayout portLayout = (LinearLayout)convertView.findViewById(R.id.port_layout);
        LinearLayout serialNumberLayout = (LinearLayout)convertView.findViewById(R.id.serial_number_layout);

        // If you are SmartCloud the IP and port are not available for display.
        if (result.getModel() != null && result.getModel().equals(PanelModel.SMART_CLOUD_18.toString())) {
            serialNumberLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            portLayout.setVisibility(View.GONE);
            TextView tvSerialNumber = (TextView)convertView.findViewById(R.id.tv_am_search_result_serial_number);
            tvSerialNumber.setText(result.getSerialNumber()); // Configures the Serial Number instead of the IP and Port
        } else {
            serialNumberLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            portLayout.setVisibility(View.VISIBLE);
            //Set IP/DDNS
            TextView tvIpDdns = (TextView)convertView.findViewById(R.id.tv_am_search_result_ip_ddns);
            tvIpDdns.setText(result.getIpDdns());

            //Set Port
            TextView tvPort = (TextView)convertView.findViewById(R.id.tv_am_search_result_port);
            tvPort.setText(result.getPort());
        }

        return convertView;
    }

    /**
     * Does not refresh the list, so visible rows keep their checked state until the next redraw.
     */
    public void clearSelection() {
        selectedPosition = -1;
    }
}
