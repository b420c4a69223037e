/*
 * Recycler adapter for station cards that can filter them by name. updateAll fills the renderer
 * collection and records the full list for filtering. The filter matches names in a background
 * pass, and publishResults then swaps both the visible list and the renderer collection.
 * getItemCount counts visibleStations rather than the renderer collection, so the two must stay
 * the same size.
 */
package br.com.brisaro.am2.renderer;

import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Filter;

import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.domain.AlarmStation;

import com.pedrogomez.renderers.AdapteeCollection;
import com.pedrogomez.renderers.RVRendererAdapter;
import com.pedrogomez.renderers.RendererBuilder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AlarmStationRendererAdapter<A> extends RVRendererAdapter {

    /**
     * Full list kept as the filter's source; visibleStations holds the subset currently shown.
     */
    private LinkedList<RenderableStation> allStations = new LinkedList<>();
    private LinkedList<RenderableStation> visibleStations = new LinkedList<>();


    public AlarmStationRendererAdapter(LayoutInflater layoutInflater, RendererBuilder builder ,AdapteeCollection collection) {
        super(builder, collection);
    }

    @Override
    public int getItemCount() {
        return visibleStations.size();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void updateAll(AlarmStationCollection collection, LinkedList<RenderableStation> stations) {
        Log.e("updateAllAlarmStations ", "MyPlacesRVRendererAdapter: " + stations.size()  );
        Log.e("### UPDATE ALL CALLED", "### HomeFragmentPresenter UPDATE ALL CALLED ###");
        clear();
        addAll(collection);
        // List used as backup for filtering operation
        allStations.clear();
        allStations.addAll(stations);
        // visibleStations becomes the caller's list itself, not a copy, so later filtering clears
        // and refills that same list.
        visibleStations = stations;

        notifyDataSetChanged();
    }

    public void replaceAll(ArrayList<RenderableStation> stationsList) {
        clear();
        // Does not notify; publishResults refreshes the view after calling this.
        addAll(stationsList);
    }

    public Filter createFilter() {
        // The filter copies allStations now, so stations added by a later updateAll are seen only
        // by a filter created afterwards.
        return new AlarmStationFilter(this, allStations);
    }

    private static class AlarmStationFilter extends Filter {
        private final AlarmStationRendererAdapter adapter;
        private final List<RenderableStation> allItems;

        private AlarmStationFilter(AlarmStationRendererAdapter adapter, List<RenderableStation> list) {
            this.adapter = adapter;
            allItems = new LinkedList<>(list);
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            final ArrayList<RenderableStation> filteredItems = new ArrayList<>();
            FilterResults filterResults = new FilterResults();

            // An empty query restores every item. Otherwise the query is trimmed and lowercased,
            // then matched as a substring of each name: " CASA" becomes "casa" and matches "Minha
            // Casa". Items of any other type are dropped.
            if (charSequence.length() == 0) {
                filteredItems.addAll(allItems);
            }
            else {

                final String filterPattern = charSequence.toString().toLowerCase().trim();

                for (RenderableStation renderableStation : allItems) {
                    if ("IpOrDnsAlarmStation".equals(renderableStation.getAlarmStationType())) {
                        if (((AlarmStation)renderableStation).getName().toLowerCase().contains(filterPattern)) {
                            filteredItems.add(renderableStation);
                        }
                    }
                    else if ("ActiveCloud".equals(renderableStation.getAlarmStationType())) {
                        if (((ActiveCloud)renderableStation).getName().toLowerCase().contains(filterPattern)) {
                            filteredItems.add(renderableStation);
                        }
                    }
                }
            }
            // A new filteredItems list is built on every run. publishResults casts it to
            // ArrayList, which it always is.
            filterResults.values = filteredItems;
            filterResults.count = filteredItems.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering; visibleStations and the renderer
            // collection are both replaced so that getItemCount and the bound items agree.
            adapter.visibleStations.clear();
            adapter.visibleStations.addAll((ArrayList) filterResults.values);
            for (RenderableStation filteredItem : (ArrayList<RenderableStation>)filterResults.values) {
                if ("IpOrDnsAlarmStation".equals(filteredItem.getAlarmStationType())) {
                    Log.e("#### NAME ####", ((AlarmStation)filteredItem).getName());
                }
                else if ("ActiveCloud".equals(filteredItem.getAlarmStationType())) {
                    Log.e("#### NAME ####", ((ActiveCloud)filteredItem).getName());
                }
            }
            adapter.replaceAll((ArrayList) filterResults.values);
            adapter.refresh();
            adapter.notifyDataSetChanged();
        }
    }
}
