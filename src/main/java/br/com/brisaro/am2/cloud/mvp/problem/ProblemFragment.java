/*
 * Shows the current problems of one stored active cloud. On creation it reads the record whose id
 * is the "active_cloud_code" argument and builds the adapter. Each later onActiveCloudLoaded swaps
 * in a new adapter while keeping the list's scroll state. The presenter is created in setPresenter
 * and stored in presenterFactory under the inherited tag field. getPresenterName separately
 * returns the contract's canonical name.
 */
package br.com.brisaro.am2.cloud.mvp.problem;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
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

public class ProblemFragment extends ActiveCloudFragment implements ProblemContract.View {
    private ListView listView;
    private ProblemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the adapter is built, since the adapter takes the presenter cast to
        // ProblemPresenter.
        setupPresenter(savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_active_cloud_problems, container, false);
        listView = (ListView) view.findViewById(R.id.lv_problems_fragment_problem_cards);

        try {
            ActiveCloud activeCloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(getArguments().getInt("active_cloud_code"));
            Log.i("-JFL-","ActiveCloud null? " + (activeCloud == null) + ", code: " + getArguments().getInt("active_cloud_code"));
            // When no record matches the code, no adapter is set and the list stays empty until
            // onActiveCloudLoaded delivers one.
            if (activeCloud != null) {
                // The problems are copied into an ArrayList, which gives the adapter indexed
                // access.
                adapter = new ProblemAdapter(JCAMApplication.getContext(), new ArrayList<>(activeCloud.getProblems()), (ProblemPresenter) presenter);
                listView.setAdapter(adapter);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return view;
    }

    @Override
    protected void setPresenter(ActiveCloudListener view) {
        presenter = new ProblemPresenter((ProblemContract.View) view);
        // The key is the fragment's tag, not the value getPresenterName returns.
        presenterFactory.put(tag, presenter);
    }

    @Override
    protected String getPresenterName() {
        return ProblemContract.Presenter.class.getCanonicalName();
    }

    @Override
    public void onActiveCloudLoaded(ActiveCloud activeCloud) {
        // The scroll state is captured before the adapter swap and restored after it, so a refresh
        // does not jump back to the top.
        Parcelable state = listView.onSaveInstanceState();
        adapter = new ProblemAdapter(JCAMApplication.getContext(), new ArrayList<>(activeCloud.getProblems()), (ProblemPresenter) presenter);
        listView.setAdapter(adapter);
        listView.onRestoreInstanceState(state);
        adapter.notifyDataSetChanged();
        // The base handling runs after the list has been rebuilt.
        super.onActiveCloudLoaded(activeCloud);
    }
}
