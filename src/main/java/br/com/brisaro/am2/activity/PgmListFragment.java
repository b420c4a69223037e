/*
 * Tab fragment that lists the current alarm station's PGMs that are enabled and allowed for the
 * user's profile. On start it records itself as tab 1 and, when connected, fills the list at once
 * instead of waiting for the 5000 ms poll; later status updates from the base class refresh it
 * again. refreshContent also updates the problems count on the host, which must be a TabActivity,
 * and reports any failure there as a disconnection error.
 */
package br.com.brisaro.am2.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.adapter.PgmListAdapter;
import br.com.brisaro.am2.communication.CommandControl;
import br.com.brisaro.am2.domain.AlarmStation;
import br.com.brisaro.am2.domain.Pgm;
import br.com.brisaro.am2.domain.UserProfile;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

public class PgmListFragment extends BaseFragment {

	private ListView pgmList;
	private PgmListAdapter pgmAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment take part in the host's options menu.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_pgm, container, false);

		pgmList = (ListView) v.findViewById(R.id.pgms_list_view);

		// A new adapter is made for each created view, so the list starts empty until
		// refreshContent fills it.
		pgmAdapter = new PgmListAdapter(getActivity());
		pgmList.setAdapter(pgmAdapter);

		Log.wtf("save instance", ": lastTab1");

		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Stores index 1 as the last active tab each time the fragment starts.
		PreferencesManager.setLastTabActive(JCAMApplication.getContext(), 1);

		if (CommandControl.getInstance().isConnected()) {
			refreshContent();

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks every menu item as handled here, even though none is acted on.
		return true;
	}

	@Override
	public void refreshContent() {
		try {
			AlarmStation station = CommandControl.getInstance().getCurrentStation();

			Log.w("ProblemsFragment", "updateUI called");

			TabActivity activity = (TabActivity) getActivity();
			// The problems count is updated even when the station is not connected.
			activity.setProblemsNumber();

			if (CommandControl.getInstance().isConnected()) {
				UserProfile profile = station.getUserProfile();
				pgmAdapter.setUserProfile(profile);
				// Cleared and refilled on every call, so repeated status updates never duplicate
				// entries.
				pgmAdapter.clearPgms();
				// Only list the PGMs that are enabled and allowed for the current user
				for (Pgm pgm : station.getPgms()) {
					if (pgm.isEnabled()) {
						// A PGM is listed only if it is enabled and the profile contains it.
						if (profile.containsPgm(pgm)) {
							pgmAdapter.addPgm(pgm);
						}
					}
				}
			}
		} catch (Exception e) {
			((TabActivity) getActivity())
					.onError(getString(R.string.response_disconnected_alarm_station_error));
		}
	}

}
