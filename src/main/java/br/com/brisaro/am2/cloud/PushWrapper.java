/*
 * Wraps a Retrofit client for the push server and covers five calls: registering a device token,
 * subscribing it to event channels, changing a subscription, deleting stored ids and listing
 * device entries. Every call is enqueued asynchronously and reports back through one of the
 * CloudCallbacks listeners. HTTP and transport failures are turned into text from the
 * application's response-code lookup. registerDevice keeps the returned id in registrationId and
 * at once subscribes it to the chat, promo and felicitations channels. The base URL is fixed when
 * the class loads, from the "cloud.url" system property or PRODUCTION_URL.
 */
package br.com.brisaro.am2.cloud;

import android.util.Log;

import br.com.brisaro.ResponseCode;
import br.com.brisaro.am2.cloud.model.CloudApi;
import br.com.brisaro.am2.cloud.model.dto.ChannelSubscriptionRequest;
import br.com.brisaro.am2.cloud.model.dto.NsrvRegistrationRequest;
import br.com.brisaro.am2.cloud.model.dto.NsrvSubscriptionRequest;
import br.com.brisaro.am2.cloud.model.api.registration.DeletePushdIdsResponse;
import br.com.brisaro.am2.cloud.model.registration.DeviceIdsResponse;
import br.com.brisaro.am2.cloud.model.registration.RegisterResponse;
import br.com.brisaro.am2.cloud.model.api.registration.UnsubscribeResponse;
import br.com.brisaro.am2.utils.JCAMApplication;


import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PushWrapper {

    public static String LOCAL_SERVER_URL = "http://192.168.0.131:9090";
    public static String DEV_SERVER_URL = "http://10.100.100.120:9090";
    public static String DEV2_SERVER_URL = "http://10.100.100.239:9090";
    public static String LAB_SERVER_URL = "http://192.168.15.162:9090";
    public static String AWS_SERVER_URL = "http://203.0.113.10:9090";
    public static String PRODUCTION_URL = "http://api.vendor.example:9090";
    public static String TEST_SERVER_URL = "http://test-api.vendor.example:9090";
    public static String AWS_SERVER_2_URL = "http://203.0.113.20:9090";

    /**
     * Evaluated once at class load, so setting the property afterwards does not change the server;
     * the constructor reads this value when it builds the client.
     */
    public static String BASE_URL = System.getProperty("cloud.url", PRODUCTION_URL);


    private Retrofit retrofit;

    /**
     * Set by registerDevice from the server response; the same value is passed to the three
     * default subscriptions.
     */
    private String registrationId;
    /**
     * Base channel names; subscribeWithResult appends a language suffix to them when it is given a
     * language code.
     */
    private String CHAT_EVENT = "chat";
    private String PROMO_EVENT = "promo";
    private String FELICITATIONS_EVENT = "felicitations";

    /**
     * Builds one Retrofit instance with a Gson converter and an OkHttp client that logs each
     * request and response line at BASIC level. Each method creates its CloudApi service from this
     * instance on every call.
     */
    public PushWrapper() {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.addInterceptor(logging);

        retrofit = new Retrofit.Builder().baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).client(httpClient.build())
                .build();
    }

    /**
     * On success, the id from the response body is stored and three default subscriptions are
     * fired without a callback, and only then is onSuccess called. The caller is therefore told
     * about success before those subscriptions finish. An error status and a network failure both
     * map to the same registration error text.
     */
    public void registerDevice(final String token, final CloudCallbacks.PushRegistrationCallback callback) {

        CloudApi service = retrofit.create(CloudApi.class);
        service.register(new NsrvRegistrationRequest(token)).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                if (response.isSuccessful()) {
                    Log.wtf("PushdWrapper",  "onResponse");
                    registrationId = response.body().getId();

                    subscribeToEvent(CHAT_EVENT, registrationId, "");
                    subscribeToEvent(PROMO_EVENT, registrationId, "");
                    subscribeToEvent(FELICITATIONS_EVENT, registrationId, "");

                    callback.onSuccess(registrationId);
                } else {
                    callback.onError(JCAMApplication.getResponseCodeText(ResponseCode.REGISTRATION_NSRV_SERVER_ERROR.getCode()));
                }
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                Log.wtf("PushdWrapper",  "onFailure");
                Log.d("PushdWrapper", String.valueOf(call.toString() + " " + t.getMessage()));
                t.printStackTrace();
                callback.onError(JCAMApplication.getResponseCodeText(ResponseCode.REGISTRATION_NSRV_SERVER_ERROR.getCode()));
            }
        });
    }

    /**
     * Fire-and-forget: it passes null for the email, device id and callback, so the outcome only
     * shows up in the log.
     */
    public void subscribeToEvent(final String eventName, final String registrationId, final String languageISO3) {
        Log.i("PushdWrapper",  "subscribeToAnEvent(final String eventName, final String registrationId, final String languageISO3)");
        subscribeWithResult(eventName, registrationId, languageISO3, null, null, null);
    }

    /**
     * The channel is eventName alone when languageISO3 is null or blank; otherwise it is
     * eventName, an underscore and the code in upper case. For example, "promo" with "por" becomes
     * "promo_POR". Every use of the callback is null-checked because subscribeToEvent passes none.
     */
    public void subscribeWithResult(final String eventName, final String registrationId, final String languageISO3,
                                     String email, String deviceId, final CloudCallbacks.RegistrationCallback callback) {
        CloudApi service = retrofit.create(CloudApi.class);

        NsrvSubscriptionRequest request = null;
        if ( languageISO3 != null && !languageISO3.trim().isEmpty() ){
            request = new NsrvSubscriptionRequest(registrationId, eventName, eventName+"_"+languageISO3.toUpperCase(), email, deviceId);
        } else {
            request = new NsrvSubscriptionRequest(registrationId, eventName, eventName, email, deviceId);
        }

        service.subscribe(request).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The two special response codes are tested before isSuccessful, so a response
                // carrying either of them goes to onError even if it lies in the 2xx range.
                if (response.code() == ResponseCode.UNKNOWN.getCode()) {
                    if (callback != null) {
                        callback.onError(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));
                    }
                } else if (response.code() == ResponseCode.CONTACT_JFL.getCode()) {
                    if (callback != null) {
                        callback.onError(JCAMApplication.getResponseCodeText(ResponseCode.CONTACT_JFL.getCode()));
                    }
                } else if (response.isSuccessful()) {

                    if (callback != null) {
                        // Passes the HTTP reason phrase, not a response body.
                        callback.onSuccess(response.message());
                    }
                    Log.wtf("PushdWrapper",  "registered");
                } else {
                    if (callback != null) {
                        callback.onError(JCAMApplication.getResponseCodeText(ResponseCode.REGISTRATION_NSRV_SERVER_ERROR.getCode()));
                    }
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                if ( callback != null ) {
                    callback.onError(JCAMApplication.getResponseCodeText(ResponseCode.UNREACHABLE_NSRV_SERVER.getCode()));
                }
            }
        });
    }

    /**
     * Builds a ChannelSubscriptionRequest whose channel always has a language suffix, which
     * defaults to "ENG" when the code is null or blank; for example, "chat" with null gives
     * "chat_ENG". The request goes to the unsubscribe endpoint. Only a non-special response with a
     * non-null body reaches onError, with the body's toString. Every other outcome calls onSuccess
     * with a response-code text. The callback is used without a null check, so it must be
     * non-null.
     */
    public void updateSubscription(String eventName, String registrationId, String languageISO3, String email, String deviceId, final CloudCallbacks.SubscriptionUpdateCallback callback) {

        CloudApi service = retrofit.create(CloudApi.class);
        ChannelSubscriptionRequest request = new ChannelSubscriptionRequest(registrationId, eventName, eventName+"_"+(languageISO3 != null && !languageISO3.trim().isEmpty() ? languageISO3.toUpperCase() : "ENG"), email, deviceId);
        service.unsubscribe(request).enqueue(new Callback<UnsubscribeResponse>() {
            @Override
            public void onResponse(Call<UnsubscribeResponse> call, Response<UnsubscribeResponse> response) {
                if (response.code() == ResponseCode.UNKNOWN.getCode()) {
                    callback.onSuccess(JCAMApplication.getResponseCodeText(ResponseCode.UNKNOWN.getCode()));

                } else if (response.code() == ResponseCode.CONTACT_JFL.getCode()) {
                    callback.onSuccess(JCAMApplication.getResponseCodeText(ResponseCode.CONTACT_JFL.getCode()));
                } else {
                    if (response.body() != null) {
                        callback.onError(response.body().toString());
                    } else {
                        callback.onSuccess(JCAMApplication.getResponseCodeText(ResponseCode.REGISTRATION_NSRV_SERVER_ERROR.getCode()));
                    }
                }
            }

            @Override
            public void onFailure(Call<UnsubscribeResponse> call, Throwable t) {
                callback.onSuccess(JCAMApplication.getResponseCodeText(ResponseCode.UNREACHABLE_NSRV_SERVER.getCode()));
            }
        });
    }

    /**
     * Does nothing, and calls no callback, when the id is null or empty. A response with a null
     * body also produces no callback. Only a non-null body, passed as its toString, or a transport
     * failure reaches the listener.
     */
    public void deletePushdIds(String registrationID, final CloudCallbacks.HistoryCallback callback) {
        if ( registrationID != null && !registrationID.isEmpty() ) {
            CloudApi service = retrofit.create(CloudApi.class);
            service.deletePushdIds(registrationID).enqueue(new Callback<DeletePushdIdsResponse>() {
                @Override
                public void onResponse(Call<DeletePushdIdsResponse> call, Response<DeletePushdIdsResponse> response) {
                    if (callback != null && response != null) {
                        if (response.body() != null) {
                            callback.onSuccess(response.body().toString());
                        }
                    }
                }

                @Override
                public void onFailure(Call<DeletePushdIdsResponse> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(JCAMApplication.getResponseCodeText(ResponseCode.UNREACHABLE_NSRV_SERVER.getCode()));
                    }
                }
            });
        }
    }

    /**
     * Looks up device entries by email and channel. A null body maps to the registration error
     * text and a transport failure to the unreachable-server text. With no callback, the response
     * is ignored.
     */
    public void fetchEvents(String channel, String email, final CloudCallbacks.EventListCallback callback) {
        CloudApi service = retrofit.create(CloudApi.class);
        Call<DeviceIdsResponse> deviceIdsResponseCall = service.getPushdIds(email, channel);
        deviceIdsResponseCall.enqueue(new Callback<DeviceIdsResponse>() {
            @Override
            public void onResponse(Call<DeviceIdsResponse> call, Response<DeviceIdsResponse> response) {
                if (callback != null && response != null) {
                    if (response.body() != null) {
                        Log.d("PushdWrapper", ":::" + String.valueOf(response.body()));
                        callback.onEventsLoaded(response.body().getIds());
                    } else {
                        callback.onError(JCAMApplication.getResponseCodeText(ResponseCode.REGISTRATION_NSRV_SERVER_ERROR.getCode()));
                    }
                }
            }

            @Override
            public void onFailure(Call<DeviceIdsResponse> call, Throwable t) {
                Log.d("PushdWrapper", "EXCEPTION::::" + t.getMessage());
                if (callback != null) {
                    callback.onError(JCAMApplication.getResponseCodeText(ResponseCode.UNREACHABLE_NSRV_SERVER.getCode()));
                }
            }
        });
    }

}
