/*
 * Offers two image sources, camera capture and file pick, and forwards the choice to the host
 * named by activityName, either by casting getActivity() or through the stored preference
 * fragment. activityName, isOnStart and preferenceHelper are static, so all instances share them
 * and each newInstance call overwrites earlier values. Each option checks runtime permissions,
 * then dispatches and dismisses; without them a failure toast is shown and the dialog stays open.
 * onDismiss and onCancel read the same shared state to reset the preference flag or, for the
 * floor-plan hosts, leave the activity.
 */
package br.com.brisaro.am2.dialog;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.ActiveLineActivity;
import br.com.brisaro.am2.activity.FloorPlanActivity;
import br.com.brisaro.am2.activity.PreferenceScreenFragment;
import br.com.brisaro.am2.cloud.mvp.createaccount.CreateAccountActivity;
import br.com.brisaro.am2.cloud.mvp.createchild.CreateAssociatedUserActivity;
import br.com.brisaro.am2.cloud.mvp.floorplan.ActiveCloudFloorPlan;
import br.com.brisaro.am2.utils.JCAMApplication;

/**
 * Extends the framework android.app.DialogFragment rather than the support class, so it must be
 * shown through the activity's framework FragmentManager.
 */
public class ImagePickerDialog extends DialogFragment {
	private static String activityName;
	/**
	 * While true, a dismissal on either floor-plan host calls onBackPressed; the pick handlers
	 * clear it before dispatching, so a dismissal that follows a choice keeps the activity.
	 */
	private static boolean isOnStart;
	private static PreferenceScreenFragment preferenceHelper;

	/**
	 * Leaves isOnStart and preferenceHelper as they are, so they keep whatever an earlier factory
	 * call stored.
	 */
	public static ImagePickerDialog newInstance(String activityName) {
		ImagePickerDialog f = new ImagePickerDialog();
		ImagePickerDialog.activityName = activityName;
		f.setRetainInstance(true);
		return f;
	}

	public static ImagePickerDialog newInstance(String activityName, boolean isOnStart) {
		ImagePickerDialog f = new ImagePickerDialog();
		ImagePickerDialog.isOnStart = isOnStart;
		ImagePickerDialog.activityName = activityName;
		f.setRetainInstance(true);
		return f;
	}

	/**
	 * Only this factory sets preferenceHelper, which every "PreferenceActivity" branch
	 * dereferences, so that host must use this overload.
	 */
	public static ImagePickerDialog newInstance(String activityName, PreferenceScreenFragment helper) {
		ImagePickerDialog f = new ImagePickerDialog();
		ImagePickerDialog.activityName = activityName;
		preferenceHelper = helper;
		f.setRetainInstance(true);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View rootView = inflater.inflate(R.layout.dialog_image_picker, container, false);

		// The array must hold at least two entries, one label per option.
		String[] pickerItems = getResources().getStringArray(R.array.am_image_picker_items_array);

		TextView imagePickOptionOne = (TextView) rootView.findViewById(R.id.image_pick_option_one);
		imagePickOptionOne.setText(pickerItems[0]);
		// Reads back the name that onSaveInstanceState stored under "mActivity"; if the key is
		// absent, the current static value is kept.
		if (savedInstanceState != null) {
			activityName = savedInstanceState.getString("mActivity", activityName);
		}

		// Image source codes: 1 = camera capture, 2 = file pick
		imagePickOptionOne.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
			@Override
			public void onClick(View v) {
				// Camera capture needs both CAMERA and WRITE_EXTERNAL_STORAGE to be granted.
				// Permissions are only checked here, never requested, so a missing grant just
				// produces the toast below.
				int cameraPermissionCheck = PermissionChecker.checkSelfPermission(JCAMApplication.getContext(),
						android.Manifest.permission.CAMERA);

				int storagePermissionCheck = PermissionChecker.checkSelfPermission(JCAMApplication.getContext(),
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

				if (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED
						&& storagePermissionCheck == PackageManager.PERMISSION_GRANTED) {
					Log.i("-JFL-", "(ImagePickDialog) selected camera pick, activity: " + activityName);
					// An activityName with no matching case does nothing and leaves the dialog
					// open.
					switch (activityName) {
					case "FloorPlanActivity":
						isOnStart = false;
						((FloorPlanActivity) getActivity()).captureImage();
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "PreferenceActivity":
						// For the preference host the pick flag is reset before pickImage runs;
						// isOnStart is not touched on this path.
						preferenceHelper.resetImagePickFlag();
						preferenceHelper.pickImage(1);
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "ActiveCloudFloorPlanActivity":
						isOnStart = false;
						((ActiveCloudFloorPlan) getActivity()).openImageCapture();
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "ActiveLineActivity":
						((ActiveLineActivity) getActivity()).openImagePicker(1);
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "CreateAccountActivity":
						((CreateAccountActivity) getActivity()).startImageSource(1);
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case "CreateAssociatedUserActivity":
						((CreateAssociatedUserActivity) getActivity()).startImageIntent(1);
						try {
							dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					}
				} else {
					Toast.makeText(JCAMApplication.getContext(), JCAMApplication.getContext().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				}
			}


		});

		TextView imagePickOptionTwo = (TextView) rootView.findViewById(R.id.image_pick_option_two);
		imagePickOptionTwo.setText(pickerItems[1]);

		imagePickOptionTwo.setOnClickListener(new View.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
			@Override
			public void onClick(View v) {
				// File pick needs only WRITE_EXTERNAL_STORAGE.
				int permissionCheck = PermissionChecker.checkSelfPermission(JCAMApplication.getContext(),
						Manifest.permission.WRITE_EXTERNAL_STORAGE);

				if (permissionCheck == PackageManager.PERMISSION_GRANTED){
					Log.i("-JFL-", "(ImagePickDialog) selected file pick, activity: " + activityName);
					switch (activityName) {
						case "FloorPlanActivity":
							// isOnStart is cleared first; after the gallery opens, the floor-plan
							// host is told to show its image selection.
							isOnStart = false;
							((FloorPlanActivity) getActivity()).pickImageFromGallery();
							((FloorPlanActivity) getActivity()).setSelectImageVisible(true);
							try {
								dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "PreferenceActivity":
							preferenceHelper.resetImagePickFlag();
							preferenceHelper.pickImage(2);
							try {
								dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "ActiveCloudFloorPlanActivity":
							isOnStart = false;
							((ActiveCloudFloorPlan) getActivity()).openMediaGallery();
							((ActiveCloudFloorPlan) getActivity()).setSelectImageAppVisible(true);
							try {
								dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "ActiveLineActivity":
							((ActiveLineActivity) getActivity()).openImagePicker(2);
							try {
								dismiss();
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case "CreateAccountActivity":
							((CreateAccountActivity) getActivity()).startImageSource(2);
							try{
								dismiss();
							} catch (Exception e){
								e.printStackTrace();
							}
							break;
						case "CreateAssociatedUserActivity":
							((CreateAssociatedUserActivity) getActivity()).startImageIntent(2);
							try{
								dismiss();
							} catch (Exception e){
								e.printStackTrace();
							}
							break;
					}
				}
				else{
					Toast.makeText(JCAMApplication.getContext(), JCAMApplication.getContext().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				}
			}
		});

		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (getDialog() != null && getRetainInstance())
			getDialog().setDismissMessage(null);
		super.onDestroyView();
	}

	/**
	 * Runs on every dismissal, including those from the pick handlers. The preference host gets
	 * its pick flag reset. Either floor-plan host gets onBackPressed only while isOnStart is still
	 * true, meaning it was opened that way and closed without a pick. Other hosts do nothing here.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if ("PreferenceActivity".equals(activityName)) {
			Log.i(">>> >>> >>>", " FALSE DISMISS");
			preferenceHelper.resetImagePickFlag();
		} else if ("FloorPlanActivity".equals(activityName)) {
				if (isOnStart) {
					getActivity().onBackPressed();
				}
		} else if ("ActiveCloudFloorPlanActivity".equals(activityName)) {
			Log.i("-JFL-", "(onCancel) [ActiveCloudFloorPlan] Select FloorPlan");
			if (isOnStart) {
				Log.i("-JFL-", "(onCancel) [ActiveCloudFloorPlan] isOnStart of FloorPlan");
				getActivity().onBackPressed();
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle state) {
		super.onSaveInstanceState(state);
		state.putString("mActivity", activityName);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if ("PreferenceActivity".equals(activityName)) {
			Log.i(">>> >>> >>>", " FALSE CANCEL");
			preferenceHelper.resetImagePickFlag();
		}

	}
}
