/*
 * Runs the cloud calls behind the account form and copies their outcome into the local ActiveCloud
 * table and the view. createAccount chooses the admin or the associated-user registration request.
 * On a SUCCESS result it builds a new row through saveNewCloud and may store the account email in
 * preferences. updateAccount sends an edit request carrying the session's account token. On
 * success it rewrites the stored row for the given id; for a group of unknown-user and
 * unknown-station codes it removes the current cloud instead. Each call opens with onLoaded on the
 * view, and each callback path calls onFinished before any message or success signal.
 */
package br.com.brisaro.am2.cloud.mvp.createaccount;

import android.util.Log;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.CloudCallbacks;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.dto.BaseResponse;
import br.com.brisaro.am2.cloud.model.dto.EditAccountRequest;
import br.com.brisaro.am2.cloud.model.dto.EditAccountResponse;
import br.com.brisaro.am2.cloud.model.dto.NewAccountRequest;
import br.com.brisaro.am2.cloud.model.dto.NewAssociatedUserAccountRequest;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudPresenter;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;

import java.sql.SQLException;

/**
 * The view reference and cloudiaService used throughout are inherited from the base presenter; the
 * CreateChildView marker adds no methods.
 */
class EditAccountPresenter extends ActiveCloudPresenter implements EditAccountContract.CreateChildView {


    /**
     * Accepts only an EditAccountView, which is the type the callbacks below cast the view to when
     * they call onSaveSuccess, onUpdateSuccess and showErrorMessage.
     */
    EditAccountPresenter(EditAccountContract.EditAccountView view) {
        super(view);
    }

    /**
     * Fixed caller identifier that this override hands to the base presenter.
     */
    @Override
    protected String getCallerId() {
        return "edit_account_activity";
    }

    /**
     * The request type depends on isAdminUser: admins send a NewAccountRequest that includes the
     * CPF, and others send a NewAssociatedUserAccountRequest without it. The local row is written
     * only after the cloud reports SUCCESS.
     */
    public void createAccount(final String accountName,
                              final String accountEmail,
                              final String accountPassword,
                              final String serialNumber,
                              final String accountCPF,
                              final String localName,
                              final boolean isAdminUser,
                              final boolean savePassword,
                              final String registrationId,
                              final byte[] cardImage) {

        // Every callback path below pairs this call with onFinished, including the error and
        // exception paths.
        view.get().onLoaded();

        if (isAdminUser) {
            cloudiaService.registerAccount(new NewAccountRequest(accountEmail,
                            accountPassword,
                            serialNumber,
                            accountCPF,
                            accountName,
                            localName,
                            "smart_cloud_18"),

                    new CloudCallbacks.ProgressCallback() {
                        @Override
                        public void onProgress(CloudCallbacks.CloudCallback response) {
                            try {
                                // A response of another type throws ClassCastException here and
                                // lands in the catch below, which shows the UNKNOWN response text.
                                BaseResponse cloudResponse = (BaseResponse) response;

                                switch (cloudResponse.getResultCode()) {

                                    case SUCCESS: {
                                        //Save Active Cloud
                                        saveNewCloud(accountEmail, accountPassword, serialNumber, "", accountName, true, localName, savePassword, cardImage);

                                        //SetCurrent Cloud
                                        if (!PreferencesManager.hasAccountEmail(JCAMApplication.getContext())) {
                                            // This runs only when no account email is stored yet,
                                            // so an email saved earlier is kept and a later
                                            // registration does not replace it.
                                            PreferencesManager.setAccountEmail(JCAMApplication.getContext(), accountEmail);
                                        }

                                        view.get().onFinished();
                                        ((EditAccountContract.EditAccountView) view.get()).onSaveSuccess();
                                        break;
                                    }

                                    default: {
                                        view.get().onFinished();
                                        // Any result code other than SUCCESS shows the text mapped
                                        // from the response's status value, not from its result
                                        // code.
                                        view.get().showInfoMessage(JCAMApplication.getResponseCodeText(cloudResponse.getStatus()));
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.get().onFinished();
                                view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                            }
                        }

                        @Override
                        public void onMessageError(String text, int status) {
                            // Errors reported through this callback show the given text unchanged;
                            // the status argument is not used.
                            view.get().onFinished();
                            view.get().showInfoMessage(text);
                        }
                    });
        } else {
            // A separate service call handles associated users. Its callback matches the admin
            // one, except that the saved row is marked as non-admin.
            cloudiaService.registerAssociatedUserAccount(new NewAssociatedUserAccountRequest(accountEmail,
                            accountPassword,
                            serialNumber,
                            accountName,
                            localName,
                            "smart_cloud_18"),

                    new CloudCallbacks.ProgressCallback() {
                        @Override
                        public void onProgress(CloudCallbacks.CloudCallback response) {
                            try {
                                BaseResponse cloudResponse = (BaseResponse) response;

                                switch (cloudResponse.getResultCode()) {

                                    case SUCCESS: {

                                        //Save Active Cloud
                                        saveNewCloud(accountEmail, accountPassword, serialNumber, "", accountName, false, localName, savePassword, cardImage);

                                        //SetCurrent Cloud
                                        if (!PreferencesManager.hasAccountEmail(JCAMApplication.getContext())) {
                                            PreferencesManager.setAccountEmail(JCAMApplication.getContext(), accountEmail);
                                        }

                                        view.get().onFinished();
                                        ((EditAccountContract.EditAccountView) view.get()).onSaveSuccess();
                                        break;
                                    }

                                    default: {
                                        view.get().onFinished();
                                        view.get().showInfoMessage(JCAMApplication.getResponseCodeText(cloudResponse.getStatus()));
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                view.get().onFinished();
                                view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                            }
                        }

                        @Override
                        public void onMessageError(String text, int status) {
                            view.get().onFinished();
                            view.get().showInfoMessage(text);
                        }
                    });
        }
    }

    /**
     * Only the token, serial number, name, password and local name go to the cloud. The email,
     * CPF, admin flag, save-password choice and card image are written only to the local row for
     * cloudId, and only after a SUCCESS answer.
     */
    public void updateAccount(final String accountName, final String accountEmail,
                              final String accountPassword, String serialNumber, String accountCPF, final String localName,
                              final boolean isAdminUser, final int cloudId, final boolean savePassword, final byte[] cardImage) {

        view.get().onLoaded();

        // The request identifies the account by the current session's token, not by accountEmail.
        String token = cloudiaService.getSession().getAccountToken();

        cloudiaService.editAccount(new EditAccountRequest(token,
                        serialNumber,
                        accountName,
                        accountPassword,
                        localName),

                new CloudCallbacks.ProgressCallback() {
                    @Override
                    public void onProgress(CloudCallbacks.CloudCallback response) {
                        try {
                            // A response that is not an EditAccountResponse throws here and
                            // reaches the outer catch, which reports through showErrorMessage.
                            EditAccountResponse cloudResponse = (EditAccountResponse) response;

                            switch (cloudResponse.getResultCode()) {

                                case SUCCESS: {

                                    try {
                                        // If this returns null, the setters below throw a
                                        // NullPointerException. That is not an SQLException, so it
                                        // reaches the outer catch and shows the UNKNOWN text
                                        // through showErrorMessage.
                                        ActiveCloud cloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(cloudId);

                                        cloud.setName(localName);
                                        cloud.setUsername(accountName);
                                        cloud.setAccountEmail(accountEmail);
                                        cloud.setSerialNumber(serialNumber);
                                        cloud.setAccountCPF(accountCPF);

                                        // The row's code is set to the same cloudId that was used
                                        // to look it up.
                                        cloud.setCode(cloudId);
                                        cloud.setisAdminUser(isAdminUser);
                                        cloud.setSavePassword(savePassword);
                                        cloud.setAccountPassword(accountPassword);

                                        cloud.setCardImage(cardImage);

                                        // The local row changes only on this SUCCESS path, so
                                        // every failed remote edit leaves the stored row as it
                                        // was.
                                        DatabaseHelper.getInstance().getActiveCloudDao().update(cloud);
                                        DatabaseHelper.getInstance().getActiveCloudDao().refresh(cloud);

                                        view.get().onFinished();
                                        ((EditAccountContract.EditAccountView) view.get()).onUpdateSuccess();

                                    } catch (SQLException e1) {
                                        view.get().onFinished();
                                        // After a database failure the view gets onFinished and
                                        // this message, but never onUpdateSuccess.
                                        view.get().showInfoMessage(JCAMApplication.getContext().getString(R.string.cant_save_edited_user));
                                        e1.printStackTrace();
                                    }
                                    break;
                                }

                                // These five codes are handled alike, and the UNKNOWN_USER text is
                                // shown whichever one matched; ALARM_STATION_NOT_EXISTS, for
                                // example, also shows the UNKNOWN_USER message.
                                case ALARM_STATION_NOT_EXISTS:
                                case UNKNOWN_USER:
                                case UNKNOWN_ALARM_STATION:
                                case UNKNOWN_EMAIL_ALARM_STATION:
                                case UNKNOWN: {

                                    try {
                                        // The cloud removed is the service's current cloud, not
                                        // one looked up by cloudId. A failure here is only logged,
                                        // and the message below is still shown.
                                        cloudiaService.removeCloud(cloudiaService.getCurrentCloud());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    view.get().onFinished();

                                    view.get().showInfoMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN_USER.getCode()));
                                    break;
                                }

                                default: {
                                    view.get().onFinished();
                                    view.get().showInfoMessage(JCAMApplication.getResponseCodeText(cloudResponse.getStatus()));
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // Unlike registration, failures here go to showErrorMessage rather
                            // than showInfoMessage.
                            Log.e("EditAccount", "onResponse: " + e.getMessage(), e);
                            e.printStackTrace();
                            view.get().onFinished();
                            ((EditAccountContract.EditAccountView) view.get()).showErrorMessage(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                        }
                    }

                    @Override
                    public void onMessageError(String text, int status) {
                        view.get().onFinished();
                        view.get().showInfoMessage(text);
                    }
                });
    }

    /**
     * Returns the row for cloudId. When the query throws SQLException, it returns null after the
     * view has shown the load-failure message.
     */
    public ActiveCloud loadCloud(int cloudId) {

        ActiveCloud cloud = null;

        try {
            cloud = DatabaseHelper.getInstance().getActiveCloudDao().queryForId(cloudId);
        } catch (SQLException e) {
            this.view.get().showInfoMessage(JCAMApplication.getContext().getString(R.string.cant_load_user_from_database));
            e.printStackTrace();
        }
        return cloud;
    }

    /**
     * Builds and inserts a new ActiveCloud row after a successful registration. Kp starts as an
     * empty array, and the subscribed flag is read from the stored registration state keyed by
     * serialNumber.
     */
    private void saveNewCloud(String accountEmail,
                              String accountPassword,
                              String serialNumber,
                              String accountCPF,
                              String accountName,
                              boolean isAdminUser,
                              String localName,
                              boolean savePassword,
                              byte[] cardImage) {

        ActiveCloud cloud = new ActiveCloud();

        cloud.setAccountEmail(accountEmail);
        cloud.setAccountPassword(accountPassword);
        cloud.setUsername(accountName);
        cloud.setSerialNumber(serialNumber);
        cloud.setName(localName);
        cloud.setisAdminUser(isAdminUser);
        cloud.setCardImage(cardImage);

        cloud.setKp(new byte[0]);
        cloud.setSubscribed(PreferencesManager.isSmartCloudRegistered(JCAMApplication.getContext(), serialNumber));
        cloud.setSavePassword(savePassword);

        // A null CPF is skipped and the entity keeps its constructed value; both callers here pass
        // an empty string, which passes this check and is stored.
        if(accountCPF != null){
            cloud.setAccountCPF(accountCPF);
        }

        try {
            // On SQLException the view gets onFinished and the create-error text inside this
            // method, and the method then returns normally.
            DatabaseHelper.getInstance().getActiveCloudDao().create(cloud);
        } catch (SQLException e) {
            view.get().onFinished();
            view.get().showInfoMessage(JCAMApplication.getContext().getString(R.string.cant_create_active_cloud));
            e.printStackTrace();
        }
    }
}
