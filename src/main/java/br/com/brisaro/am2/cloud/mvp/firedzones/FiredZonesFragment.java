/*
 * Tab fragment that lists the names of fired zones for one cloud. When its view is created, it
 * sets up its presenter, reads the cloud code from its arguments and asks the presenter to load
 * the zones, which come back through showZones. A later onActiveCloudLoaded reloads the list for
 * the loaded cloud before handing it to the base class.
 */
package br.com.brisaro.am2.cloud.mvp.firedzones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudFragment;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.util.ArrayList;

public class FiredZonesFragment extends ActiveCloudFragment implements FiredZonesContract.View {

    private ListView zoneList;
    private ArrayAdapter adapter;

    /* **************************************
     *    Lifecycle
     ****************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The presenter has to exist before loadFiredZones is called on it below.
        setupPresenter(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_fired_zones, container, false);

        zoneList = (ListView) view.findViewById(R.id.lv_activity_fired_zones);

        Bundle bundle = this.getArguments();

        // getInt returns 0 if the key is absent; ActiveCloudActivity puts "active_cloud_code" into
        // every tab's bundle.
        int cloudCode = bundle.getInt("active_cloud_code");

        ((FiredZonesPresenter) this.presenter).loadFiredZones(cloudCode);

        return view;
    }

    /* **************************************
     *    Custom Methods
     ****************************************/

    @Override
    protected void setPresenter(ActiveCloudListener listener) {
        // Creates the presenter around the given listener and registers it with the factory under
        // getPresenterName().
        this.presenter = new FiredZonesPresenter(listener);
        this.presenterFactory.putPresenter(getPresenterName(), this.presenter);
    }

    @Override
    protected String getPresenterName() {
        // The key is the contract interface's canonical name, so it is the same for every instance
        // of this fragment.
        return FiredZonesContract.Presenter.class.getCanonicalName();
    }

    @Override
    public void showZones(ArrayList<String> firedZones) {
        // Copies the list into an array for the adapter; an empty list gives an empty list view.
        String[] values = new String[firedZones.size()];

        for    (int i = 0; i < firedZones.size(); i++) {
            values[i] = firedZones.get(i);
        }

        // Each call builds a new adapter that replaces the previous one, using the application
        // context and the item layout.
        adapter = new ArrayAdapter<>(JCAMApplication.getContext(), R.layout.active_cloud_fired_zones_item, values);
        zoneList.setAdapter(adapter);
    }

    @Override
    public void onActiveCloudLoaded(ActiveCloud activeCloud) {
        ((FiredZonesPresenter) this.presenter).loadFiredZones(activeCloud.getCode());
        // Zones are reloaded first, then the base class handles the loaded cloud.
        super.onActiveCloudLoaded(activeCloud);
    }
}
