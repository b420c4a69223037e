/*
 * Keeps one connected alarm-panel cloud as static state, so every instance of this service, bound
 * or not, shares it. It also wraps the account and user REST calls, each of which reports through
 * a CloudCallbacks interface. The panel session starts with connectAlarmStation, sends frames with
 * push, and runs a pull loop through connect or continueApull. Each pull reply is decoded by
 * applyMessages into partition, zone, PGM and problem rows, and then the registered screens are
 * told. A MessageProcessor mirrors the panel's programming table; when it gets fresh programming,
 * zone and PGM names are written back into the same rows.
 */
package br.com.brisaro.am2.cloud;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import br.com.a.api.Channel;
import br.com.a.api.ServerListener;
import br.com.a.dto.AttributeTable;
import br.com.a.dto.MemoryTable;
import br.com.a.dto.MessageProcessor;
import br.com.a.dto.ProgrammingEvent;
import br.com.a.error.HeaderException;
import br.com.a.protocol.CloudCodec;
import br.com.a.protocol.CloudMessage;
import br.com.a.protocol.ParsedMessage;
import br.com.a.protocol.response.ResultResponse;
import br.com.a.protocol.response.status.StatusResponse;
import br.com.a.protocol.response.status.ZoneStatus;
import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.R;
import br.com.brisaro.am2.cloud.model.ActiveCloud;
import br.com.brisaro.am2.cloud.model.ActiveCloudAreaStatus;
import br.com.brisaro.am2.cloud.model.ActiveCloudElectrifierStatus;
import br.com.brisaro.am2.cloud.model.ActiveCloudPGM;
import br.com.brisaro.am2.cloud.model.ActiveCloudPartition;
import br.com.brisaro.am2.cloud.model.ActiveCloudProblem;
import br.com.brisaro.am2.cloud.model.ActiveCloudZone;
import br.com.brisaro.am2.cloud.model.AlarmStationCard;
import br.com.brisaro.am2.cloud.model.AreaType;
import br.com.brisaro.am2.cloud.model.AssociatedUser;
import br.com.brisaro.am2.cloud.model.CloudApi;
import br.com.brisaro.am2.cloud.model.ElectrifierMode;
import br.com.brisaro.am2.cloud.model.ProblemType;
import br.com.brisaro.am2.cloud.model.ZoneNumber;
import br.com.brisaro.am2.cloud.model.dto.AconnRequest;
import br.com.brisaro.am2.cloud.model.dto.AlarmStationResponse;
import br.com.brisaro.am2.cloud.model.dto.ApplicationInfo;
import br.com.brisaro.am2.cloud.model.dto.ApullRequest;
import br.com.brisaro.am2.cloud.model.dto.ApushRequest;
import br.com.brisaro.am2.cloud.model.dto.AssociatedUserResponse;
import br.com.brisaro.am2.cloud.model.dto.BaseResponse;
import br.com.brisaro.am2.cloud.model.dto.CheckAlarmStationRequest;
import br.com.brisaro.am2.cloud.model.dto.EditAccountRequest;
import br.com.brisaro.am2.cloud.model.dto.EditAccountResponse;
import br.com.brisaro.am2.cloud.model.dto.EmptyCloudRequest;
import br.com.brisaro.am2.cloud.model.dto.GeneralCloudiaResponse;
import br.com.brisaro.am2.cloud.model.dto.GetAssociatedUserByEmailRequest;
import br.com.brisaro.am2.cloud.model.dto.ListAssociatedUsersResponse;
import br.com.brisaro.am2.cloud.model.dto.LoginRequest;
import br.com.brisaro.am2.cloud.model.dto.LoginResponse;
import br.com.brisaro.am2.cloud.model.dto.NewAccountRequest;
import br.com.brisaro.am2.cloud.model.dto.NewAssociatedUserAccountRequest;
import br.com.brisaro.am2.cloud.model.dto.ResetPasswordRequest;
import br.com.brisaro.am2.cloud.model.dto.ResponseType;
import br.com.brisaro.am2.cloud.model.dto.SyncUserDataRequest;
import br.com.brisaro.am2.cloud.model.dto.SyncUserDataResponse;
import br.com.brisaro.am2.cloud.model.dto.UserSerialRequest;
import br.com.brisaro.am2.cloud.model.json.CloudModelDeserializer;
import br.com.brisaro.am2.cloud.mvp.TabToggleListener;
import br.com.brisaro.am2.cloud.mvp.activecloud.ActiveCloudListener;
import br.com.brisaro.am2.dao.DatabaseHelper;
import br.com.brisaro.am2.utils.JCAMApplication;
import br.com.brisaro.am2.utils.PreferencesManager;
import br.com.lorvirio.protocol.Commands;
import br.com.lorvirio.protocol.PanelReader;
import br.com.lorvirio.protocol.model.Zone;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Bound and started service that carries every Cloudia REST call and the panel session tunnelled
 * through aconn / apush / apull. The session state is static, so a bare new CloudiaService() (used
 * by the renderers and NotificationActivity without binding) sees the same connected cloud.
 */
public class CloudiaService extends Service {

    private static final String TAG = "CloudiaService";

    /**
     * Prefix of the per-cloud preferences file; the cloud code is appended.
     */
    public static String prefsBase = "br.com.brisaro.am2.active_cloud_";

    /**
     * How many panel messages one apull may bring back.
     */
    private static final String MESSAGE_AMOUNT = "10";

    /**
     * Set by setConnectedCloud and by a login that carries a cloud code, and cleared by
     * deleteActiveCloud. applyStatus and applyPermissions replace it with the freshly stored row,
     * so readers always see the latest database copy.
     */
    private static ActiveCloud connectedCloud;
    /**
     * The pull loop asks for another batch only while this is true and paused is false;
     * setIsPooling records which screen owns it.
     */
    private static boolean pooling = false;
    private static String poolingOwner;
    /**
     * Set by connect and cleared by resetPullState; within this class it is only read through its
     * accessor.
     */
    private static boolean pullingStarted = false;
    /**
     * Guards against two pull loops running at once: continueApull starts a loop only while this
     * is false, and each exit path of the loop sets it back to false.
     */
    private static boolean pullRunning = false;
    /**
     * Raised by resetPullState, so a reply of a dropped pull loop is ignored.
     */
    private static int pullGeneration = 0;
    /**
     * Checked only when the pull loop decides whether to continue, so a pull already in flight
     * still completes; a successful aconn reply clears it.
     */
    private static boolean paused = false;
    /**
     * isConnected needs both this flag and a connected cloud.
     */
    private static boolean programmingInProgress = false;
    /**
     * Key under which continueApull files the caller's callback in pullCallbacks; a null bind is
     * filed under the text "null" through String.valueOf.
     */
    private static String actualBind;
    /**
     * The most recent caller of continueApull. Only it receives errors, disconnects and
     * programming notices; resetPullState does not clear it.
     */
    private static CloudCallbacks.DeviceCallback pullCallback;
    /**
     * The latest pull callback of each screen (by its bind): every open screen hears of changes.
     */
    private static final Map<String, CloudCallbacks.DeviceCallback> pullCallbacks = new LinkedHashMap<>();
    /**
     * Single slot: the last screen to call registerCallback replaces the previous one. Used only
     * to show the disconnect text.
     */
    private static ActiveCloudListener cloudListener;
    /**
     * Enabled from the programming mirror's onOpen handler when the panel's programming opens.
     */
    private static TabToggleListener tabToggleListener;

    /**
     * When this is never set, applicationId() falls back to the device cloud id.
     */
    private static String applicationId;

    /**
     * Built lazily by api() and rebuilt whenever PushWrapper.BASE_URL no longer matches
     * retrofitUrl.
     */
    private static Retrofit retrofit;
    private static String retrofitUrl;

    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public CloudiaService getService() {
            return CloudiaService.this;
        }
    }

    /**
     * Does no work, and all session state is static, so an instance made with new shares the bound
     * service's session.
     */
    public CloudiaService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * LOCALE_CHANGED re-subscribes the push channel of each subscribed cloud in the new language.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent may be null, so the action is compared from the constant side and only
        // LOCALE_CHANGED does any work.
        if (intent != null && "LOCALE_CHANGED".equals(intent.getAction())) {
            // Takes the language from the system resources, not from the app's context, as an ISO
            // 639-2 three-letter code.
            String lang = Resources.getSystem().getConfiguration().locale.getISO3Language();
            String pushdId = PreferencesManager.getPushdRegistrationId(JCAMApplication.getContext());
            try {
                // Every active cloud is subscribed again with the same push id and device id. A
                // SQLException from the query skips all of them, and the error is only printed.
                for (ActiveCloud cloud : DatabaseHelper.getInstance().getActiveCloudDao().findActive()) {
                    new PushWrapper().subscribeWithResult(cloud.getSerialNumber(), pushdId, lang,
                            cloud.getAccountEmail(), JCAMApplication.getDeviceCloudId(), null);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The system will not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    //region Static state

    public static boolean isPooling() {
        return pooling;
    }

    public static void setPooling(boolean pooling) {
        CloudiaService.pooling = pooling;
    }

    public static boolean isPullingStarted() {
        return pullingStarted;
    }

    public static void setPullingStarted(boolean pullingStarted) {
        CloudiaService.pullingStarted = pullingStarted;
    }

    public void setIsPoolingStarted(boolean started) {
        setPullingStarted(started);
    }

    /**
     * The screen that turns polling on owns it; only that screen can turn it off again.
     */
    public void setIsPooling(boolean enabled, String callerId) {
        if (enabled) {
            pooling = true;
            poolingOwner = callerId;
        } else if (poolingOwner == null || poolingOwner.equals(callerId)) {
            pooling = false;
            poolingOwner = null;
        }
    }

    /**
     * Stops any running loop from continuing: bumping pullGeneration makes the reply of an
     * in-flight pull be dropped. Clearing pullCallbacks means screens must call continueApull
     * again to be notified.
     */
    public void resetPullState() {
        pooling = false;
        poolingOwner = null;
        pullingStarted = false;
        pullRunning = false;
        pullGeneration++;
        pullCallbacks.clear();
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        CloudiaService.paused = paused;
    }

    public boolean isProgrammingInProgress() {
        return programmingInProgress;
    }

    public void setProgrammingInProgress(boolean inProgress) {
        programmingInProgress = inProgress;
    }

    public boolean isConnected() {
        return programmingInProgress && connectedCloud != null;
    }

    public boolean isLoggedIn() {
        return isConnected();
    }

    /**
     * 0 when the web-service version equals the app version, else 1, 2 or 3 for the first part
     * (major, minor, patch) that differs.
     */
    public static int getVersionChangeLevel(Context context) {
        // Compares the stored web-service version with the app's version string part by part, as
        // text. Example: ws "2.2.3" and app "2.1.9" differ first at index 1, so it returns 2. With
        // ws "2.1.0" and app "2.1", the missing third part counts as "0", so it returns 0. "01"
        // and "1" count as different. A null on either side returns 0, and parts after the third
        // are ignored.
        String wsVersion = PreferencesManager.getActiveWsInfo(context);
        String appVersion = context.getString(R.string.appversion);
        if (wsVersion == null || appVersion == null) {
            return 0;
        }
        String[] ws = wsVersion.trim().split("\\.");
        String[] app = appVersion.trim().split("\\.");
        for (int i = 0; i < 3; i++) {
            String a = i < app.length ? app[i] : "0";
            String w = i < ws.length ? ws[i] : "0";
            if (!a.equals(w)) {
                return i + 1;
            }
        }
        return 0;
    }

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    private static String applicationId() {
        // The explicitly set id wins; otherwise the device's cloud id is used in every panel
        // request header.
        return applicationId != null ? applicationId : JCAMApplication.getDeviceCloudId();
    }

    public static int versionChangeLevel(Context context) {
        return getVersionChangeLevel(context);
    }

    //endregion

    //region Session

    public ActiveCloud getConnectedCloud() {
        return connectedCloud;
    }

    /**
     * Stores the code so findConnectedCloud can restore the session later. Passing null clears
     * only the in-memory cloud; the stored code stays.
     */
    public void setConnectedCloud(ActiveCloud cloud) {
        connectedCloud = cloud;
        if (cloud != null) {
            storeConnectedCloudId(cloud.getCode());
        }
    }

    public boolean hasConnectedCloud() {
        return connectedCloud != null;
    }

    public ActiveCloud getCurrentCloud() {
        return getConnectedCloud();
    }

    public ActiveCloud getSession() {
        return getConnectedCloud();
    }

    public void storeConnectedCloudId(int code) {
        PreferencesManager.setLastConnectedSmartcloudAlarmStation(JCAMApplication.getContext(), code);
    }

    /**
     * Reads the stored connected cloud from the database, so it works without a binding.
     */
    public ActiveCloud findConnectedCloud() {
        // deleteActiveCloud stores -1, so any negative code means there is no remembered cloud.
        int code = PreferencesManager.getLastConnectedSmartcloudAlarmStation(JCAMApplication.getContext());
        return code < 0 ? null : findActiveCloud(code);
    }

    public ActiveCloud findActiveCloud(int code) {
        try {
            // queryForId returns null when no row has this code; a database error is printed and
            // also gives null.
            return DatabaseHelper.getInstance().getActiveCloudDao().queryForId(code);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Deletes the cloud with its areas, zones, PGMs and problems, and drops it as connected cloud.
     */
    public void deleteActiveCloud(ActiveCloud cloud) {
        if (cloud == null) {
            return;
        }
        try {
            DatabaseHelper db = DatabaseHelper.getInstance();
            // Floor plan zones hang off partitions, so they are deleted for each partition before
            // the partitions and other children go. The cloud row itself is removed last.
            for (ActiveCloudPartition partition : db.getActiveCloudPartitionDao().queryForEq("active_cloud_id", cloud.getCode())) {
                db.getActiveCloudFloorPlanZoneDao().deleteByPartitionId(partition.getId());
            }
            db.getActiveCloudPartitionDao().deleteByActiveCloudId(cloud.getCode());
            db.getActiveCloudZoneDao().deleteByActiveCloudId(cloud.getCode());
            db.getActiveCloudPgmDao().deleteByActiveCloudId(cloud.getCode());
            db.getActiveCloudProblemDao().deleteByActiveCloudId(cloud.getCode());
            db.getActiveCloudDao().deleteById(cloud.getCode());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The session is torn down only when the deleted cloud is the connected one. Storing -1
        // stops findConnectedCloud from restoring it.
        if (connectedCloud != null && connectedCloud.getCode() == cloud.getCode()) {
            resetPullState();
            connectedCloud = null;
            storeConnectedCloudId(-1);
        }
    }

    public void removeCloud(ActiveCloud cloud) {
        deleteActiveCloud(cloud);
    }

    public void updateToken(String token) {
        // Does nothing without a connected cloud; otherwise the change is written straight to the
        // database.
        if (connectedCloud != null) {
            connectedCloud.setAccountToken(token);
            saveConnectedCloud();
        }
    }

    public void savePassword(String password, boolean save) {
        if (connectedCloud != null) {
            connectedCloud.setAccountPassword(password);
            connectedCloud.setSavePassword(save);
            saveConnectedCloud();
        }
    }

    /**
     * Writes the in-memory connectedCloud over its row; it assumes connectedCloud is non-null,
     * which both callers check first.
     */
    private void saveConnectedCloud() {
        try {
            DatabaseHelper.getInstance().getActiveCloudDao().update(connectedCloud);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private SharedPreferences cloudPrefs() {
        // Uses the connected cloud's code, or else the remembered one. Example: with no session
        // and -1 stored, the file is prefsBase followed by "-1".
        int code = connectedCloud != null ? connectedCloud.getCode()
                : PreferencesManager.getLastConnectedSmartcloudAlarmStation(JCAMApplication.getContext());
        return JCAMApplication.getContext().getSharedPreferences(prefsBase + code, Context.MODE_PRIVATE);
    }

    public void setActualBind(String bind) {
        actualBind = bind;
        // apply() writes the preference in the background and does not report failure.
        cloudPrefs().edit().putString("current_bind", bind).apply();
    }

    public void saveCurrentBind(String bind) {
        setActualBind(bind);
    }

    public void setCurrentScreen(String bind) {
        setActualBind(bind);
    }

    /**
     * After an image pick the floor plan screen takes the bind back.
     */
    public void onDone() {
        // Puts the floor plan back in charge of the pull callback map key.
        setActualBind("floor_plan_activity");
    }

    public void setCurrentPartition(int partitionCode) {
        cloudPrefs().edit().putInt("active_cloud_partition_code", partitionCode).apply();
    }

    public void setSelectedUser(AssociatedUser user) {
        // The user is stored as JSON made by a fresh Gson without the custom deserializer.
        cloudPrefs().edit().putString("active_cloud_saved_associated_user", new Gson().toJson(user)).apply();
    }

    public void setTabToggleListener(TabToggleListener listener) {
        tabToggleListener = listener;
    }

    public void registerCallback(ActiveCloudListener listener) {
        cloudListener = listener;
    }

    //endregion

    //region REST

    private static synchronized CloudApi api() {
        if (retrofit == null || !PushWrapper.BASE_URL.equals(retrofitUrl)) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
            // The AlarmStationCard adapter is registered for REST bodies only; errorBody parses
            // with a plain Gson.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(AlarmStationCard.class, new CloudModelDeserializer())
                    .create();
            retrofitUrl = PushWrapper.BASE_URL;
            retrofit = new Retrofit.Builder().baseUrl(retrofitUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(new OkHttpClient.Builder().addInterceptor(logging).build())
                    .build();
        }
        return retrofit.create(CloudApi.class);
    }

    /**
     * The server answers errors with a {status, message} body; it is read as the expected type so
     * the caller's switch on the status handles it.
     */
    private static <T> T errorBody(Response<?> response, Class<T> type) {
        // Returns null when there is no error body or it is not valid JSON for the type; callers
        // then report a connection error.
        ResponseBody body = response.errorBody();
        if (body == null) {
            return null;
        }
        try {
            return new Gson().fromJson(body.string(), type);
        } catch (Exception e) {
            return null;
        }
    }

    private static String errorText(int code) {
        return JCAMApplication.getResponseCodeText(code);
    }

    /**
     * Shared path for the calls whose callbacks take any CloudCallback body. A success body or a
     * parsed error body goes to onProgress. A missing body gives onMessageError with the HTTP
     * code. A transport failure gives onMessageError with the SERVER_CONNECTION_ERROR code.
     */
    private static <T extends CloudCallbacks.CloudCallback> void enqueue(Call<T> call, final Class<T> type,
                                                                     final CloudCallbacks.ProgressCallback callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.isSuccessful() ? response.body() : errorBody(response, type);
                if (body != null) {
                    callback.onProgress(body);
                } else {
                    callback.onMessageError(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()), response.code());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                Log.d(TAG, "request failed: " + t.getMessage());
                callback.onMessageError(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()),
                        ResponseCode.SERVER_CONNECTION_ERROR.getCode());
            }
        });
    }

    /**
     * A login carrying a cloud code ("d") opens the session of that stored cloud.
     */
    public void login(LoginRequest request, CloudCallbacks.ProgressCallback callback) {
        // Only a positive code counts. The session is switched before the request is sent, so it
        // holds even if the server then rejects the login.
        if (request.getActiveCloudCode() > 0) {
            ActiveCloud cloud = findActiveCloud(request.getActiveCloudCode());
            if (cloud != null) {
                setConnectedCloud(cloud);
            }
        }
        // The response type is given so that an error answer is parsed as LoginResponse and
        // reaches onProgress with its status.
        enqueue(api().login(request), LoginResponse.class, callback);
    }

    public void checkCentral(CheckAlarmStationRequest request, CloudCallbacks.ProgressCallback callback) {
        enqueue(api().checkAlarmStation(request), AlarmStationResponse.class, callback);
    }

    public void editAccount(EditAccountRequest request, CloudCallbacks.ProgressCallback callback) {
        enqueue(api().editAccount(request), EditAccountResponse.class, callback);
    }

    public void registerAccount(NewAccountRequest request, CloudCallbacks.ProgressCallback callback) {
        enqueue(api().newAdminUserAccount(request), BaseResponse.class, callback);
    }

    public void registerAssociatedUserAccount(NewAssociatedUserAccountRequest request, CloudCallbacks.ProgressCallback callback) {
        enqueue(api().newAssociatedUserAccount(request), BaseResponse.class, callback);
    }

    public void createAssociatedUserAccount(NewAssociatedUserAccountRequest request, CloudCallbacks.ProgressCallback callback) {
        registerAssociatedUserAccount(request, callback);
    }

    /**
     * Sends the reset-password e-mail.
     */
    public void resetPassword(ResetPasswordRequest request, CloudCallbacks.ProgressCallback callback) {
        enqueue(api().resetPassword(request), BaseResponse.class, callback);
    }

    /**
     * Saves the user with its permissions (accepting a pending user grants them all).
     */
    public void editAssociatedUser(AssociatedUser user, CloudCallbacks.ProgressCallback callback) {
        enqueue(api().editAssociatedUser(user), BaseResponse.class, callback);
    }

    public void updateAssociatedUser(AssociatedUser user, CloudCallbacks.ProgressCallback callback) {
        editAssociatedUser(user, callback);
    }

    /**
     * Removes (rejects) the user's link to the panel.
     */
    public void deleteAssociatedUser(UserSerialRequest request, CloudCallbacks.ProgressCallback callback) {
        enqueue(api().deleteAssociatedUser(request), BaseResponse.class, callback);
    }

    /**
     * Same pattern as enqueue, but ChatCallback has no HTTP code, so every failure becomes onError
     * with the connection error text.
     */
    public void listAssociatedUsers(String serialNumber, final CloudCallbacks.ChatCallback callback) {
        api().listUsers(serialNumber).enqueue(new Callback<ListAssociatedUsersResponse>() {
            @Override
            public void onResponse(Call<ListAssociatedUsersResponse> call, Response<ListAssociatedUsersResponse> response) {
                ListAssociatedUsersResponse body = response.isSuccessful() ? response.body()
                        : errorBody(response, ListAssociatedUsersResponse.class);
                if (body != null) {
                    callback.onChatMessage(body);
                } else {
                    callback.onError(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
                }
            }

            @Override
            public void onFailure(Call<ListAssociatedUsersResponse> call, Throwable t) {
                callback.onError(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
            }
        });
    }

    public void fetchAssociatedUsers(String serialNumber, CloudCallbacks.ChatCallback callback) {
        listAssociatedUsers(serialNumber, callback);
    }

    /**
     * The error body is not parsed here. Any unsuccessful response becomes onError, and a
     * successful one may deliver a null body to onSuccess.
     */
    public void syncUserData(SyncUserDataRequest request, final CloudCallbacks.DeviceInfoCallback callback) {
        api().syncUserData(request).enqueue(new Callback<SyncUserDataResponse>() {
            @Override
            public void onResponse(Call<SyncUserDataResponse> call, Response<SyncUserDataResponse> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
                }
            }

            @Override
            public void onFailure(Call<SyncUserDataResponse> call, Throwable t) {
                callback.onError(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
            }
        });
    }

    public void getActiveWsInfo(EmptyCloudRequest request, final CloudCallbacks.MessageCallback callback) {
        api().getAppInfo().enqueue(new Callback<ApplicationInfo>() {
            @Override
            public void onResponse(Call<ApplicationInfo> call, Response<ApplicationInfo> response) {
                // A successful response with an empty body is reported like an HTTP error, with
                // the response's own code.
                if (response.isSuccessful() && response.body() != null) {
                    callback.onProgress(response.body());
                } else {
                    callback.onMessageError(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()), response.code());
                }
            }

            @Override
            public void onFailure(Call<ApplicationInfo> call, Throwable t) {
                callback.onMessageError(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()),
                        ResponseCode.SERVER_CONNECTION_ERROR.getCode());
            }
        });
    }

    /**
     * Copies the user's permissions onto the stored clouds of that e-mail and serial and answers
     * GENERIC_OK. A user that is not linked to the panel gets find_vinculated_failure.
     */
    public void retrieveAssociatedUser(final GetAssociatedUserByEmailRequest request, final CloudCallbacks.DeviceCallback callback) {
        api().getAssociatedUser(request).enqueue(new Callback<AssociatedUserResponse>() {
            @Override
            public void onResponse(Call<AssociatedUserResponse> call, Response<AssociatedUserResponse> response) {
                AssociatedUserResponse body = response.isSuccessful() ? response.body()
                        : errorBody(response, AssociatedUserResponse.class);
                // Following the panel convention, a missing body is reported through onSuccess
                // with error text, not through onError.
                if (body == null) {
                    callback.onSuccess(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
                    return;
                }
                // Example: a USER_NOT_ASSOCIATED answer yields the localized
                // find_vinculated_failure text. An unlisted code yields the text for its numeric
                // status.
                switch (body.getResultCode()) {
                    case SUCCESS:
                        applyPermissions(body);
                        callback.onDeviceData(ResponseType.GENERIC_OK, body.getMessage());
                        break;
                    case UNKNOWN_USER:
                    case USER_NOT_ASSOCIATED:
                    case UNKNOWN_EMAIL_ALARM_STATION:
                        callback.onSuccess(JCAMApplication.getContext().getString(R.string.find_vinculated_failure));
                        break;
                    default:
                        callback.onSuccess(errorText(body.getStatus()));
                        break;
                }
            }

            @Override
            public void onFailure(Call<AssociatedUserResponse> call, Throwable t) {
                callback.onError(errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
            }
        });
    }

    /**
     * Looks the cloud up by the response's e-mail and serial; if no row matches, nothing changes.
     * When the updated row is the session's cloud, connectedCloud is replaced so permission checks
     * see the new values at once.
     */
    private void applyPermissions(AssociatedUserResponse user) {
        try {
            ActiveCloud cloud = DatabaseHelper.getInstance().getActiveCloudDao()
                    .findByEmailAndSerialNumber(user.getEmail(), user.getSerialNumber());
            if (cloud == null) {
                return;
            }
            cloud.setPermPgmOn(user.isPermTurnPgmOn());
            cloud.setPermPgmOff(user.isPermTurnPgmOff());
            cloud.setPermArm(user.isPermArm());
            cloud.setPermDisarm(user.isPermDisarm());
            cloud.setPermInhibit(user.isPermInhibit());
            cloud.setPermNotify(user.isPermNotify());
            cloud.setPermProgram(user.isPermProgram());
            cloud.setPermPanic(user.isPermPanic());
            DatabaseHelper.getInstance().getActiveCloudDao().update(cloud);
            if (connectedCloud != null && connectedCloud.getCode() == cloud.getCode()) {
                connectedCloud = cloud;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region Panel session: aconn / apush / apull

    private static String token(ActiveCloud cloud) {
        // Without a cloud the request still goes out, with an empty token or serial.
        return cloud == null ? "" : cloud.getAccountToken();
    }

    private static String serial(ActiveCloud cloud) {
        return cloud == null ? "" : cloud.getSerialNumber();
    }

    /**
     * Server errors reach onSuccess with their text, transport errors reach onError.
     */
    private abstract static class PanelCallback implements Callback<GeneralCloudiaResponse> {
        private final CloudCallbacks.DeviceCallback callback;

        PanelCallback(CloudCallbacks.DeviceCallback callback) {
            this.callback = callback;
        }

        abstract void onReply(GeneralCloudiaResponse reply);

        @Override
        public void onResponse(Call<GeneralCloudiaResponse> call, Response<GeneralCloudiaResponse> response) {
            if (response.isSuccessful() && response.body() != null) {
                onReply(response.body());
            } else {
                // The status inside the error body picks the text; without a readable body the
                // connection error text is used.
                BaseResponse error = errorBody(response, BaseResponse.class);
                callback.onSuccess(errorText(error != null ? error.getStatus()
                        : ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
            }
        }

        @Override
        public void onFailure(Call<GeneralCloudiaResponse> call, Throwable t) {
            // The exception's own message is preferred over the generic text when it has one.
            callback.onError(t.getMessage() != null ? t.getMessage()
                    : errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
        }
    }

    /**
     * The panel answers the connection frame with a 'C' frame whose RESULT is 0 when it accepted.
     */
    public void connectAlarmStation(AconnRequest request, final CloudCallbacks.DeviceCallback callback) {
        // Header argument order differs between endpoints: connect takes token, serial, app id,
        // while pushData takes serial, app id, token.
        api().connect(token(connectedCloud), serial(connectedCloud), applicationId(), request)
                .enqueue(new PanelCallback(callback) {
                    @Override
                    void onReply(GeneralCloudiaResponse reply) {
                        // An empty message skips the check and counts as accepted. A frame whose
                        // header fails to decode is only logged and also counts as accepted.
                        if (reply.getMessage() != null && !reply.getMessage().isEmpty()) {
                            try {
                                CloudMessage frame = (CloudMessage) new CloudCodec().parse(reply.getMessage());
                                ParsedMessage parsed = new ParsedMessage(frame.getArea(), frame.getPayload());
                                // A nonzero RESULT returns early, so the paused flag keeps its
                                // value and the caller gets GENERIC_ERROR with the connection
                                // error text.
                                if (new ResultResponse(parsed).getResult() != 0) {
                                    callback.onDeviceData(ResponseType.GENERIC_ERROR,
                                            errorText(ResponseCode.ALARM_STATION_CONNECTION_ERROR.getCode()));
                                    return;
                                }
                            } catch (HeaderException e) {
                                Log.d(TAG, "aconn reply: " + e.getMessage());
                            }
                        }
                        setPaused(false);
                        callback.onDeviceData(ResponseType.GENERIC_OK, reply.getMessage());
                    }
                });
    }

    public void doConnectAlarmStation(AconnRequest request, CloudCallbacks.DeviceCallback callback) {
        connectAlarmStation(request, callback);
    }

    /**
     * The cloud is passed in so panic can send to a cloud other than the session's; a null cloud
     * sends empty header values.
     */
    private void push(ActiveCloud cloud, ApushRequest request, final CloudCallbacks.DeviceCallback callback) {
        api().pushData(serial(cloud), applicationId(), token(cloud), request)
                .enqueue(new PanelCallback(callback) {
                    @Override
                    void onReply(GeneralCloudiaResponse reply) {
                        callback.onDeviceData(ResponseType.GENERIC_OK, reply.getMessage());
                    }
                });
    }

    public void apush(ApushRequest request, CloudCallbacks.DeviceCallback callback) {
        push(connectedCloud, request, callback);
    }

    public void sendApush(ApushRequest request, CloudCallbacks.DeviceCallback callback) {
        push(connectedCloud, request, callback);
    }

    public void sendApushCommand(ApushRequest request, CloudCallbacks.DeviceCallback callback) {
        push(connectedCloud, request, callback);
    }

    /**
     * Looks the cloud up by its code, so panic works without an open session.
     */
    public void panic(ApushRequest request, int cloudCode, CloudCallbacks.DeviceCallback callback) {
        push(findActiveCloud(cloudCode), request, callback);
    }

    /**
     * Opens the pull loop: the loop keeps pulling, acknowledging each reply's receipts, while
     * polling is on.
     */
    public void connect(ApullRequest request, CloudCallbacks.DeviceCallback callback) {
        // Marks pulling as started before the first request; the loop then carries on through
        // continueApull.
        setPullingStarted(true);
        continueApull(request, callback);
    }

    /**
     * The latest caller receives the errors, every screen the changes; a running loop is not
     * doubled.
     */
    public void continueApull(ApullRequest request, CloudCallbacks.DeviceCallback callback) {
        // A screen calling again under the same bind replaces its old callback. LinkedHashMap
        // keeps the order in which screens first registered, and change notices go out in that
        // order.
        pullCallback = callback;
        pullCallbacks.put(String.valueOf(actualBind), callback);
        // While a loop is running, a new caller only swaps callbacks; its request is dropped,
        // because the running loop builds its next request from the last reply.
        if (!pullRunning) {
            pullRunning = true;
            pull(request);
        }
    }

    private void pull(ApullRequest request) {
        // The cloud and generation are captured at send time, so a session change or reset during
        // the request can be recognized in the reply.
        final ActiveCloud cloud = connectedCloud;
        final int generation = pullGeneration;
        if (cloud == null) {
            pullRunning = false;
            return;
        }
        api().pullData(token(cloud), serial(cloud), applicationId(), MESSAGE_AMOUNT, request)
                .enqueue(new Callback<GeneralCloudiaResponse>() {
                    @Override
                    public void onResponse(Call<GeneralCloudiaResponse> call, Response<GeneralCloudiaResponse> response) {
                        if (generation != pullGeneration) {
                            return;
                        }
                        // Read at reply time, so errors go to whichever screen called
                        // continueApull last.
                        CloudCallbacks.DeviceCallback callback = pullCallback;
                        // Any HTTP error ends the loop; it restarts only when a caller invokes
                        // continueApull again.
                        if (!response.isSuccessful() || response.body() == null) {
                            pullRunning = false;
                            BaseResponse error = errorBody(response, BaseResponse.class);
                            callback.onSuccess(errorText(error != null ? error.getStatus()
                                    : ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
                            return;
                        }
                        GeneralCloudiaResponse reply = response.body();
                        int result;
                        try {
                            // A frame that fails to decode ends the loop with APULL_INVALID_ERROR.
                            // Rows written by earlier frames of the same reply stay written.
                            result = applyMessages(cloud, reply.getMessages());
                        } catch (HeaderException e) {
                            pullRunning = false;
                            callback.onSuccess(errorText(ResponseCode.APULL_INVALID_ERROR.getCode()));
                            return;
                        }
                        // A disconnect goes both to the latest caller and to the registered cloud
                        // listener, and the loop stops.
                        if (result == DISCONNECTED) {
                            pullRunning = false;
                            String text = errorText(ResponseCode.DISCONNECTED_ALARM_STATION_ERROR.getCode());
                            callback.onDeviceData(ResponseType.DISCONNECTED_CENTRAL, text);
                            if (cloudListener != null) {
                                cloudListener.showInfoMessage(text);
                            }
                            return;
                        }
                        // result holds one value, so when a reply has both status and 'D' frames
                        // it is CHANGED and no programming notice is sent.
                        if (result == PROGRAMMING) {
                            callback.onDeviceData(ResponseType.APULL_HAS_PROGRAMMING, reply.getMessage());
                        }
                        if (result == CHANGED) {
                            // Iterates over a copy, so a screen that registers or unregisters
                            // during its own callback cannot disturb the loop.
                            for (CloudCallbacks.DeviceCallback screen : new ArrayList<>(pullCallbacks.values())) {
                                try {
                                    screen.onDeviceData(ResponseType.APULL_HAS_CHANGES, reply.getMessage());
                                } catch (RuntimeException e) {
                                    // A screen that has gone away must not end the loop.
                                    Log.d(TAG, "pull callback: " + e);
                                }
                            }
                        }
                        // The next request carries the receipts of this reply, acknowledging it.
                        // When polling is off, paused is set, or the session has dropped, the loop
                        // stops and pullRunning clears.
                        if (pooling && !paused && connectedCloud != null) {
                            pull(new ApullRequest(reply.getReceipt(), reply.getReceipts()));
                        } else {
                            pullRunning = false;
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralCloudiaResponse> call, Throwable t) {
                        if (generation != pullGeneration) {
                            return;
                        }
                        pullRunning = false;
                        // Runs only for the current generation; it reaches pullCallback, which by
                        // then has been set by continueApull.
                        pullCallback.onError(t.getMessage() != null ? t.getMessage()
                                : errorText(ResponseCode.SERVER_CONNECTION_ERROR.getCode()));
                    }
                });
    }

    /**
     * Outcomes of applyMessages in order of precedence: DISCONNECTED returns at once, and CHANGED
     * wins over PROGRAMMING.
     */
    private static final int NOTHING = 0;
    private static final int CHANGED = 1;
    private static final int DISCONNECTED = 2;
    private static final int PROGRAMMING = 3;

    /**
     * Decodes the panel frames of one apull reply and writes the state they carry into the cloud's
     * rows. A frame that can't be decoded throws, and the pull is then invalid.
     */
    static int applyMessages(ActiveCloud cloud, List<String> messages) throws HeaderException {
        // Frames are applied in order. Example: 'D' then 'M' gives PROGRAMMING, then CHANGED; 'M'
        // then 'D' stays CHANGED. A command byte of 0x99 returns DISCONNECTED at once, leaving
        // later frames unread. Commands other than 'M', 'h', 'D' and 0x99 are skipped, and a null
        // or empty list gives NOTHING.
        int result = NOTHING;
        if (messages == null) {
            return result;
        }
        for (String hex : messages) {
            CloudMessage frame = (CloudMessage) new CloudCodec().parse(hex);
            byte command = frame.getArea();
            if (command == (byte) 0x99) {
                return DISCONNECTED;
            }
            if (command == (byte) 'M' || command == (byte) 'h') {
                ZoneStatus status = new ZoneStatus(new ParsedMessage(command, frame.getPayload()));
                applyStatus(cloud, status);
                // After the rows are written, the frame's KP is handed to the programming mirror,
                // which decides whether to read the table again.
                programming(cloud).processTableUpdate(status.getKp());
                result = CHANGED;
            } else if (command == (byte) 'D') {
                programming(cloud).processMessage(new StatusResponse(new ParsedMessage(command, frame.getPayload())));
                result = result == CHANGED ? CHANGED : PROGRAMMING;
            }
        }
        return result;
    }

    /**
     * One mirror at a time, tied to the cloud whose code is in programmingCloud; moving to another
     * cloud builds a new one and drops the old one with its listener.
     */
    private static MessageProcessor programming;
    private static int programmingCloud = -1;

    /**
     * The mirror of the panel's programming table, kept in the cloud's programming data. When the
     * panel's digest (KP) differs from it, the table is read again with 'D' requests.
     */
    private static MessageProcessor programming(final ActiveCloud cloud) {
        // Rebuilt when there is none yet or the cloud code differs from the one it was built for.
        if (programming == null || programmingCloud != cloud.getCode()) {
            try {
                // The Channel persists the table and the digest separately into the cloud's row,
                // and contents() reads the table back from the database on each call rather than
                // caching it.
                programming = new MessageProcessor(new MemoryTable(new AttributeTable().size(), 16, (byte) 0xFF, false), new AttributeTable(), new Channel() {
                    @Override
                    public void write(byte[] buffer) {
                        storeProgramming(cloud.getCode(), buffer, null);
                    }

                    @Override
                    public void writeDigest(byte[] buffer) {
                        storeProgramming(cloud.getCode(), null, buffer);
                    }

                    @Override
                    public byte[] contents() {
                        ActiveCloud stored = staticFind(cloud.getCode());
                        return stored == null ? null : stored.getProgrammingData();
                    }
                });
            } catch (Throwable e) {
                // Any construction failure becomes an unchecked exception, which then escapes from
                // applyMessages into the pull callback.
                throw new IllegalStateException(e);
            }
            // onOpen enables the tabs and asks the panel for the names; onReceive copies the
            // programming into the rows and requests a fresh status.
            programming.addListener(new ServerListener() {
                @Override
                public void onOpen(ProgrammingEvent event) {
                    if (tabToggleListener != null) {
                        tabToggleListener.enableTabs();
                    }
                    try {
                        for (String request : Commands.buildNameRequests(programming, new AttributeTable())) {
                            sendFrame(cloud, request);
                        }
                    } catch (Throwable e) {
                        Log.d(TAG, "programming requests: " + e);
                    }
                }

                @Override
                public void onClose(ProgrammingEvent event) {
                    Log.d(TAG, "programming event " + event.getCode());
                }

                @Override
                public void onReceive(ProgrammingEvent event) {
                    applyProgramming(cloud.getCode());
                    // A fresh status shows the areas the programming enables.
                    sendFrame(cloud, Commands.encodeHeartbeat());
                }

                @Override
                public void onSend(ProgrammingEvent event) {
                    Log.d(TAG, "programming failed, event " + event.getCode());
                }
            });
            // Recorded only after a successful build, so a failed build is retried on the next
            // frame.
            programmingCloud = cloud.getCode();
        }
        return programming;
    }

    /**
     * Returns null for a missing row, and also on a database error, without logging it.
     */
    private static ActiveCloud staticFind(int code) {
        try {
            return DatabaseHelper.getInstance().getActiveCloudDao().queryForId(code);
        } catch (SQLException e) {
            return null;
        }
    }

    /**
     * A null argument leaves that field as stored, so table and digest can arrive in separate
     * writes; an unknown code writes nothing.
     */
    private static void storeProgramming(int code, byte[] table, byte[] digest) {
        ActiveCloud stored = staticFind(code);
        if (stored == null) {
            return;
        }
        if (table != null) {
            stored.setProgrammingData(table);
        }
        if (digest != null) {
            stored.setKp(digest);
        }
        try {
            DatabaseHelper.getInstance().getActiveCloudDao().update(stored);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a frame outside the pull session's callbacks; the outcome is only logged, so a lost
     * request does not reach any screen.
     */
    private static void sendFrame(ActiveCloud cloud, String hex) {
        api().pushData(serial(cloud), applicationId(), token(cloud), new ApushRequest(hex))
                .enqueue(new Callback<GeneralCloudiaResponse>() {
                    @Override
                    public void onResponse(Call<GeneralCloudiaResponse> call, Response<GeneralCloudiaResponse> response) {
                        if (!response.isSuccessful()) {
                            Log.d(TAG, "programming request refused: " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<GeneralCloudiaResponse> call, Throwable t) {
                        Log.d(TAG, "programming request failed: " + t.getMessage());
                    }
                });
    }

    /**
     * Names and areas of the zones, PGM names and the outside-area flag, read off the mirrored
     * programming table.
     */
    private static void applyProgramming(int code) {
        // Reads from the static mirror, which belongs to the cloud it was last built for; the only
        // caller is that mirror's own onReceive handler.
        try {
            DatabaseHelper db = DatabaseHelper.getInstance();
            ActiveCloud stored = db.getActiveCloudDao().queryForId(code);
            stored.setSplitModeEnable(PanelReader.isFlagSet(programming));
            db.getActiveCloudDao().update(stored);
            List<Zone> zones = PanelReader.readZones(programming);
            for (ActiveCloudZone zone : db.getActiveCloudZoneDao().queryForEq("active_cloud_id", code)) {
                // Zone numbers start at 1 and the read list at 0. Example: zone 3 takes entry 2.
                // Zones past the end of the list keep their names.
                int index = zone.getCode().getZoneNumber() - 1;
                if (index < zones.size()) {
                    zone.setName(zones.get(index).getName());
                    // The category is mapped onto ElectrifierMode by enum name. A name with no
                    // match throws, which the catch below absorbs, leaving the rest of this update
                    // undone.
                    zone.setArea(ElectrifierMode.valueOf(zones.get(index).getCategory().name()));
                    db.getActiveCloudZoneDao().update(zone);
                }
            }
            List<String> pgmNames = PanelReader.readNames(programming);
            for (ActiveCloudPGM pgm : db.getActiveCloudPgmDao().queryForEq("active_cloud_id", code)) {
                // PGM ids are used directly as 0-based list indexes.
                if (pgm.getPgmId() < pgmNames.size()) {
                    pgm.setName(pgmNames.get(pgm.getPgmId()));
                    db.getActiveCloudPgmDao().update(pgm);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Zone state nibbles in the order of the panel's zone status table.
     */
    static br.com.brisaro.am2.cloud.model.ZoneStatus zoneStatus(int value) {
        switch (value) {
            case 0: return br.com.brisaro.am2.cloud.model.ZoneStatus.ZONE_DISABLED;
            case 1: return br.com.brisaro.am2.cloud.model.ZoneStatus.ZONE_INHIBIT;
            case 2: return br.com.brisaro.am2.cloud.model.ZoneStatus.ZONE_ON_FIRE;
            case 3: return br.com.brisaro.am2.cloud.model.ZoneStatus.ZONE_ZONE_IN_SHORT;
            case 4: return br.com.brisaro.am2.cloud.model.ZoneStatus.ZONE_OPENED_TAMPER;
            case 5: return br.com.brisaro.am2.cloud.model.ZoneStatus.ZONE_LOW_BATTERY;
            case 6: return br.com.brisaro.am2.cloud.model.ZoneStatus.ZONE_NO_SENSOR_COMMUNICATION;
            case 7: return br.com.brisaro.am2.cloud.model.ZoneStatus.ZONE_OPENED_ZONE;
            default: return br.com.brisaro.am2.cloud.model.ZoneStatus.ZONE_CLOSED_ZONE;
        }
    }

    /**
     * Writes a status frame (KP, PGM, PART, ELET, ZONA, PROB, REGISTRO_DE_DISPARO) into the rows of
     * the cloud. Rows are updated in place, so floor plans keep their areas and zones.
     */
    private static void applyStatus(ActiveCloud cloud, ZoneStatus status) throws HeaderException {
        try {
            DatabaseHelper db = DatabaseHelper.getInstance();
            // Works on the stored row, not on the passed object, so the split flag and KP come
            // from the latest database state.
            ActiveCloud stored = db.getActiveCloudDao().queryForId(cloud.getCode());
            if (stored == null) {
                return;
            }
            Context context = JCAMApplication.getContext();

            savePartition(stored, AreaType.INSIDE_AREA, context.getString(R.string.partition_A),
                    ActiveCloudAreaStatus.getStatusFromCode(status.getPartFirst()));
            // The second partition is written only while split mode is on; otherwise an existing
            // OUTSIDE_AREA row is left as it was.
            if (stored.isSplitModeEnable()) {
                savePartition(stored, AreaType.OUTSIDE_AREA, context.getString(R.string.partition_B),
                        ActiveCloudAreaStatus.getStatusFromCode(status.getPartSecond()));
            }
            savePartition(stored, AreaType.ELECTRIFIER_AREA, context.getString(R.string.electrifier),
                    ActiveCloudElectrifierStatus.getStatusFromCode(status.getElet()));

            // Zones 1 to 18 are matched to status indexes 0 to 17. The zone list is queried again
            // on each pass, so a row created in an earlier pass is found.
            for (int i = 0; i < 18; i++) {
                ZoneNumber number = ZoneNumber.fromZoneNumber(i + 1);
                ActiveCloudZone zone = null;
                for (ActiveCloudZone z : db.getActiveCloudZoneDao().queryForEq("active_cloud_id", stored.getCode())) {
                    // ZoneNumber values are enum constants, so identity comparison matches the
                    // zone.
                    if (z.getCode() == number) {
                        zone = z;
                    }
                }
                // A zone without a row gets its label as name, the inside area, and inhibit
                // allowed; an existing row keeps these and only its status changes.
                if (zone == null) {
                    zone = new ActiveCloudZone();
                    zone.setActiveCloud(stored);
                    zone.setCode(number);
                    zone.setName(number.getLabel());
                    zone.setArea(ElectrifierMode.INSIDE_AREA);
                    zone.setAllowInhibit(true);
                }
                zone.setStatus(zoneStatus(status.getZoneValue(i)));
                db.getActiveCloudZoneDao().createOrUpdate(zone);
            }

            // Only the PGMs the panel has programmed are listed.
            int[] pgmNames = {R.string.pgm_01, R.string.pgm_02, R.string.pgm_03, R.string.pgm_04};
            boolean[] programmed = status.getPgmScheduled();
            List<ActiveCloudPGM> pgms = db.getActiveCloudPgmDao().queryForEq("active_cloud_id", stored.getCode());
            for (int i = 0; i < pgmNames.length; i++) {
                ActiveCloudPGM pgm = null;
                for (ActiveCloudPGM p : pgms) {
                    if (p.getPgmId() == i) {
                        pgm = p;
                    }
                }
                // A PGM the panel no longer has programmed loses its row, so it drops out of the
                // list.
                if (!programmed[i]) {
                    if (pgm != null) {
                        db.getActiveCloudPgmDao().delete(pgm);
                    }
                    continue;
                }
                if (pgm == null) {
                    pgm = new ActiveCloudPGM();
                    pgm.setActiveCloud(stored);
                    pgm.setPgmId(i);
                    pgm.setName(context.getString(pgmNames[i]));
                }
                pgm.setEnabled(status.isPgmOutputEnabled(i));
                db.getActiveCloudPgmDao().createOrUpdate(pgm);
            }

            // Problems are rebuilt rather than updated: all rows go, then one row per set bit. Bit
            // i matches ProblemType ordinal i; for example, i = 2 tests mask 0x04.
            db.getActiveCloudProblemDao().deleteByActiveCloudId(stored.getCode());
            ProblemType[] problems = ProblemType.values();
            for (int i = 0; i < problems.length; i++) {
                if (status.isProbMatch((byte) (1 << i))) {
                    ActiveCloudProblem problem = new ActiveCloudProblem();
                    problem.setActiveCloud(stored);
                    problem.setProblem(problems[i]);
                    db.getActiveCloudProblemDao().create(problem);
                }
            }

            List<Boolean> triggered = new ArrayList<>();
            // Nineteen trigger flags, for indexes 0 to 18, are stored as a list on the cloud row.
            for (int i = 0; i < 19; i++) {
                triggered.add(status.isTriggered(i));
            }
            stored.setTriggeredZones(triggered);
            stored.setKp(status.getKp());
            db.getActiveCloudDao().update(stored);

            // Re-read after all the writes, so the session's cloud reflects the new status in
            // full.
            ActiveCloud fresh = db.getActiveCloudDao().queryForId(stored.getCode());
            if (connectedCloud != null && connectedCloud.getCode() == fresh.getCode()) {
                connectedCloud = fresh;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the row by cloud code and area type value. The name is set only when the row is
     * created, so names already stored stay; the status is written every time.
     */
    private static void savePartition(ActiveCloud cloud, AreaType type, String name,
                                      br.com.brisaro.am2.cloud.model.AreaStatus areaStatus) throws SQLException {
        DatabaseHelper db = DatabaseHelper.getInstance();
        ActiveCloudPartition partition = db.getActiveCloudPartitionDao().findByCloudAndCode(cloud.getCode(), type.getValue());
        if (partition == null) {
            partition = new ActiveCloudPartition();
            partition.setActiveCloud(cloud);
            partition.setCode(type);
            partition.setName(name);
        }
        partition.setAreaStatus(areaStatus);
        db.getActiveCloudPartitionDao().createOrUpdate(partition);
    }

    //endregion
}
