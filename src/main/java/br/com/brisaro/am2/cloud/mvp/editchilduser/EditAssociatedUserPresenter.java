/*
 * Saves an edited associated user to the cloud and reports the outcome to the edit screen.
 * saveAssociatedUser shows the loading state, marks the user enabled and passes it to
 * cloudiaService.updateAssociatedUser. The callback ends the loading state on every path. It then
 * either closes the screen on success or shows a message for a failed status, an unexpected
 * response or an error text from the service.
 */
package br.com.brisaro.am2.cloud.mvp.editchilduser;

import android.util.Log;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.model.AssociatedUser;
import br.com.brisaro.am2.cloud.model.dto.BaseResponse;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPresenter;
import br.com.brisaro.am2.utils.JCAMApplication;

public class EditAssociatedUserPresenter extends ActiveCloudPresenter implements EditAssociatedUserContract.PresenterContract {

    EditAssociatedUserPresenter(EditAssociatedUserContract.ViewContract view) {
        super(view);
    }

    @Override
    protected String getCallerId() {
        return "edit_associated_user_activity";
    }

    public void saveAssociatedUser(AssociatedUser associatedUser) {
        view.get().onLoaded();
        Log.wtf("EditAssociatedUser", associatedUser.isArm() + "");
        // Enabled is set to true on every save, whatever value the user arrived with.
        associatedUser.setEnabled(true);
        cloudiaService.updateAssociatedUser(associatedUser, new CloudCallbacks.ProgressCallback() {
            @Override
            public void onProgress(CloudCallbacks.CloudCallback callback) {
                // Any exception here, including a callback that is not a BaseResponse, ends in the
                // message for the unknown code instead of leaving the loading state shown.
                try {
                    BaseResponse baseResponse = ((BaseResponse) callback);
                    switch (baseResponse.getResultCode()) {
                        case SUCCESS:
                            // Only success closes the screen; close belongs to the narrower view
                            // contract, hence the cast.
                            view.get().onFinished();
                            ((EditAssociatedUserContract.ViewContract) view.get()).close();
                            break;
                        default:
                            view.get().onFinished();
                            // A non-success status is turned into a message through
                            // getResponseCodeText.
                            view.get().showInfoMessage(JCAMApplication.getResponseCodeText(baseResponse.getStatus()));
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    view.get().onFinished();
                    view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                }
            }

            @Override
            public void onMessageError(String messageError, int responseCode) {
                view.get().onFinished();
                view.get().showInfoMessage(messageError);
            }
        });

    }
}
