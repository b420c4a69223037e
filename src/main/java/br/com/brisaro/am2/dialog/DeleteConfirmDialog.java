/*
 * Shows a confirmation dialog with a title, message and confirm label taken from the factory
 * arguments, and on confirm runs one action on the host activity. Two strings pick the action.
 * mode picks zone deletion, floor-plan deletion or floor-plan editing. sourceActivity picks the
 * type that getActivity() is cast to, so it must name the activity that actually hosts the dialog.
 * onCreate copies the arguments into fields, and the click handlers read those fields.
 */
package br.com.brisaro.am2.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.FloorPlanActivity;
import br.com.brisaro.am2.cloud.mvp.floorplan.ActiveCloudFloorPlan;

public class DeleteConfirmDialog extends DialogFragment {
	/**
	 * These fields are read from the fragment arguments in onCreate, so each instance keeps its
	 * own values, also after the fragment is restored.
	 */
	private String mode;
	private String sourceActivity;
	private String message;
	private String title;
	private String buttonText;
	private int itemId;

	/**
	 * Puts all six values into the arguments so a re-created fragment gets them back, and sets
	 * retain-instance so the same object is kept across configuration changes.
	 */
	public static DeleteConfirmDialog newInstance(String sourceActivity, String mode, int itemId, String title,
			String message, String buttonText) {
		DeleteConfirmDialog f = new DeleteConfirmDialog();
		Bundle args = new Bundle();
		args.putString("mode", mode);
		args.putString("sourceActivity", sourceActivity);
		args.putString("message", message);
		args.putString("title", title);
		args.putString("buttonText", buttonText);
		args.putInt("itemId", itemId);
		f.setArguments(args);
		f.setRetainInstance(true);
		return f;
	}

	/**
	 * This overload does not set itemId, which stays 0. The
	 * floor-plan modes never read it.
	 */
	public static DeleteConfirmDialog newInstance(String sourceActivity, String mode, String title, String message,
			String buttonText) {
		DeleteConfirmDialog f = new DeleteConfirmDialog();
		Bundle args = new Bundle();
		args.putString("mode", mode);
		args.putString("sourceActivity", sourceActivity);
		args.putString("message", message);
		args.putString("buttonText", buttonText);
		args.putString("title", title);
		f.setArguments(args);
		f.setRetainInstance(true);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is used without a null check, so instances must come from one of the
		// newInstance factories.
		Bundle args = getArguments();
		mode = args.getString("mode");
		sourceActivity = args.getString("sourceActivity");
		message = args.getString("message");
		title = args.getString("title");
		buttonText = args.getString("buttonText");
		itemId = args.getInt("itemId");

		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroyView() {
		// While the instance is retained, clearing the dismiss message stops the view teardown of
		// a configuration change from dismissing the dialog and removing the fragment.
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View customLayout = inflater.inflate(R.layout.dialog_delete_zone, container, false);

		TextView tvDeleteMessage = customLayout.findViewById(R.id.tv_floor_plan_message);
		tvDeleteMessage.setText(message);

		TextView tvDeleteTitle = customLayout.findViewById(R.id.tv_title_dialog_floor_plan);
		tvDeleteTitle.setText(title);

		Button btConfirmDelete = customLayout.findViewById(R.id.bt_confirm_zone_dialog);
		btConfirmDelete.setText(buttonText);
		btConfirmDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both strings are matched exactly. An unlisted mode falls to default and only
				// dismisses. A listed mode with an unlisted source, such as "deleting_zone" with
				// "OtherActivity", matches no inner case, so the dialog stays open.
				switch (mode) {
				case "deleting_zone":
					switch (sourceActivity) {
					// Zone deletion passes itemId and, unlike the floor-plan cases, is not inside
					// a try, so an exception here skips the dismiss below.
					case "FloorPlanActivity":
						((FloorPlanActivity) getActivity()).removeZoneSprite(itemId);
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "ActiveCloudFloorPlanActivity":
						((ActiveCloudFloorPlan) getActivity()).deleteZone(itemId);
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
					break;
				case "deleting_floor_plan":
					switch (sourceActivity) {
					case "FloorPlanActivity":
						// A failing floor-plan action is logged under "JFL ERROR" and swallowed,
						// and dismiss() still runs afterwards.
						try {
							((FloorPlanActivity) getActivity()).deleteFloorplanAndExit();
						} catch (Exception e) {
							Log.e("JFL ERROR", e.getMessage());
						}
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					case "ActiveCloudFloorPlanActivity":
						try {
							((ActiveCloudFloorPlan) getActivity()).removeImageAndExit();
						} catch (Exception e) {
							Log.e("JFL ERROR", e.getMessage());
						}
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					}
					break;
				case "editing_floor_plan":
					switch (sourceActivity) {
					// Runs the edit action and then turns on editing mode; if the first call
					// throws, the second is skipped.
					case "FloorPlanActivity":
						try {
							((FloorPlanActivity) getActivity()).editFloorPlan();
							((FloorPlanActivity) getActivity()).setEditingMode(true);
						} catch (Exception e) {
							Log.e("JFL ERROR", e.getMessage());
						}
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;

					// The cloud host removes its current floor plan and reopens floor-plan
					// selection with false.
					case "ActiveCloudFloorPlanActivity":
						try {
							((ActiveCloudFloorPlan) getActivity()).removeFloorPlan();
							((ActiveCloudFloorPlan) getActivity()).showSelectFloorPlanDialog(false);
						} catch (Exception e) {
							Log.e("JFL ERROR", e.getMessage());
						}
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}

						break;
					}
					break;
				default:
					try {
						dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		Button btCancelDelete = customLayout.findViewById(R.id.bt_cancel_delete_zone_dialog);
		btCancelDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		// requestFeature must come before the window content is set; DialogFragment sets that
		// content from the returned view only after onCreateView, so the call is valid here.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return customLayout;
	}
}
