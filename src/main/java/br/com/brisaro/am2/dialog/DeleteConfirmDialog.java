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

/**
 * Confirmation dialog. The confirm button calls into the host activity, chosen by the mode and
 * sourceActivity strings.
 */
public class DeleteConfirmDialog extends DialogFragment {
	/**
	 * These fields are static, so every instance shares them. Each newInstance call overwrites
	 * what any dialog already created will show and act on.
	 */
	private static String mode;
	private static String sourceActivity;
	private static String message;
	private static String title;
	private static String buttonText;
	private static int itemId;

	public static DeleteConfirmDialog newInstance(String sourceActivity, String mode, int itemId, String title,
			String message, String buttonText) {
		DeleteConfirmDialog f = new DeleteConfirmDialog();
		DeleteConfirmDialog.mode = mode;
		DeleteConfirmDialog.sourceActivity = sourceActivity;
		DeleteConfirmDialog.message = message;
		DeleteConfirmDialog.title = title;
		DeleteConfirmDialog.buttonText = buttonText;
		DeleteConfirmDialog.itemId = itemId;
		f.setRetainInstance(true);
		return f;
	}

	/**
	 * This overload does not touch itemId, which keeps the value from the previous call. The
	 * floor-plan modes never read it.
	 */
	public static DeleteConfirmDialog newInstance(String sourceActivity, String mode, String title, String message,
			String buttonText) {
		DeleteConfirmDialog f = new DeleteConfirmDialog();
		DeleteConfirmDialog.mode = mode;
		DeleteConfirmDialog.sourceActivity = sourceActivity;
		DeleteConfirmDialog.message = message;
		DeleteConfirmDialog.buttonText = buttonText;
		DeleteConfirmDialog.title = title;
		f.setRetainInstance(true);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}

	@Override
	public void onDestroyView() {
		// The instance is retained, so clearing the dismiss message stops the dialog from being
		// closed when its view is torn down on a configuration change.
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
				// A null mode or sourceActivity throws here. An unmatched sourceActivity inside a
				// known mode does nothing and leaves the dialog open. An unknown mode only
				// dismisses. getActivity() must be the class named by sourceActivity, or the cast
				// fails.
				switch (mode) {
				case "deleting_zone":
					switch (sourceActivity) {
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
						// Failures are only logged, and the dialog still closes.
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

		// This must run before the dialog's content view is set. onCreateView runs before that
		// point.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		return customLayout;
	}
}
