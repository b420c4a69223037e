/*
 * Shows the PGM list of one stored active cloud. On creation it loads the record whose id is the
 * "active_cloud_code" argument and builds the adapter. The presenter is created through
 * setPresenter and registered in presenterFactory under getPresenterName. Each later
 * onActiveCloudLoaded replaces the adapter with one built from the new record. The same argument
 * bundle is passed to every adapter, so the permission flags stay fixed for the fragment's
 * lifetime.
 */
package br.com.brisaro.am2.cloud.mvp.pgm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudFragment;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.JCAMApplication;

import java.sql.SQLException;
import java.util.ArrayList;

public class PgmFragment extends ActiveCloudFragment implements PgmContract.View {
    private ListView listView;
    private PgmAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the adapter is built, because the adapter receives the presenter cast to
        // PgmPresenter.
        setupPresenter(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_active_cloud_pgm, container, false);
        listView = (ListView) view.findViewById(R.id.lv_pgm_fragment_pgm);

        try {
            ActiveCloud activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(getArguments().getInt("active_cloud_code"));
            // The PGM collection is copied into an ArrayList, which gives the adapter indexed
            // access.
            adapter = new PgmAdapter(JCAMApplication.getContext(), new ArrayList<>(activeCloud.getPMGs()), (PgmPresenter) presenter, getArguments());
            listView.setAdapter(adapter);

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    protected void setPresenter(ActiveCloudListener view) {
        presenter = new PgmPresenter(view);
        // The key matches getPresenterName, which is how the factory finds this presenter again.
        presenterFactory.put(getPresenterName(), presenter);
    }

    @Override
    protected String getPresenterName() {
        return PgmContract.Presenter.class.getCanonicalName();
    }

    @Override
    public void onActiveCloudLoaded(ActiveCloud activeCloud) {
        // Each refresh builds a new adapter rather than updating the old list.
        adapter = new PgmAdapter(JCAMApplication.getContext(), new ArrayList<>(activeCloud.getPMGs()), (PgmPresenter) presenter, getArguments());
        listView.setAdapter(adapter);

        // The base handling runs after the list has been rebuilt.
        super.onActiveCloudLoaded(activeCloud);
    }
}
