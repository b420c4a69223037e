/*
 * Declares the cloud service's HTTP endpoints for Retrofit, which generates the implementation,
 * and each method returns a Call that the caller runs with execute or enqueue. Request bodies are
 * DTOs serialized to JSON, path and query parameters go into the URL, and the three station data
 * calls (connect, pushData, pullData) also send token, serial number and application id as
 * headers. Every path starts with a slash, so Retrofit resolves it against the host root and drops
 * any path segment of the base URL.
 */
package br.com.brisaro.am2.cloud.model;

import br.com.brisaro.am2.cloud.model.dto.AconnRequest;
import br.com.brisaro.am2.cloud.model.dto.ApplicationInfo;
import br.com.brisaro.am2.cloud.model.dto.ApullRequest;
import br.com.brisaro.am2.cloud.model.dto.ApushRequest;
import br.com.brisaro.am2.cloud.model.dto.AlarmStationResponse;
import br.com.brisaro.am2.cloud.model.dto.AssociatedUserResponse;
import br.com.brisaro.am2.cloud.model.dto.BaseResponse;
import br.com.brisaro.am2.cloud.model.dto.ChannelSubscriptionRequest;
import br.com.brisaro.am2.cloud.model.dto.CheckAlarmStationRequest;
import br.com.brisaro.am2.cloud.model.dto.EditAccountRequest;
import br.com.brisaro.am2.cloud.model.dto.EditAccountResponse;
import br.com.brisaro.am2.cloud.model.dto.GeneralCloudiaResponse;
import br.com.brisaro.am2.cloud.model.dto.GetAssociatedUserByEmailRequest;
import br.com.brisaro.am2.cloud.model.dto.ListAssociatedUsersResponse;
import br.com.brisaro.am2.cloud.model.dto.LoginRequest;
import br.com.brisaro.am2.cloud.model.dto.LoginResponse;
import br.com.brisaro.am2.cloud.model.dto.NewAccountRequest;
import br.com.brisaro.am2.cloud.model.dto.NewAssociatedUserAccountRequest;
import br.com.brisaro.am2.cloud.model.dto.NsrvRegistrationRequest;
import br.com.brisaro.am2.cloud.model.dto.NsrvSubscriptionRequest;
import br.com.brisaro.am2.cloud.model.dto.ResetPasswordRequest;
import br.com.brisaro.am2.cloud.model.dto.RetrieveAccountPermissionsRequest;
import br.com.brisaro.am2.cloud.model.dto.SyncUserDataRequest;
import br.com.brisaro.am2.cloud.model.dto.SyncUserDataResponse;
import br.com.brisaro.am2.cloud.model.dto.UserSerialRequest;
import br.com.brisaro.am2.cloud.model.api.registration.DeletePushdIdsResponse;
import br.com.brisaro.am2.cloud.model.registration.DeviceIdsResponse;
import br.com.brisaro.am2.cloud.model.registration.RegisterResponse;
import br.com.brisaro.am2.cloud.model.api.registration.UnsubscribeResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CloudApi {
	@POST("/v2/login")
	Call<LoginResponse> login(@Body LoginRequest loginRequest);

	@POST("/v2/register")
	Call<RegisterResponse> register(@Body NsrvRegistrationRequest registrationRequest);

	@POST("/v2/unsubscribe")
	Call<UnsubscribeResponse> unsubscribe(@Body ChannelSubscriptionRequest channelSubscriptionRequest);

	/**
	 * The response is typed as Object, so Gson parses the body into generic maps and lists rather
	 * than a DTO.
	 */
	@POST("/v2/subscribe")
	Call<Object> subscribe(@Body NsrvSubscriptionRequest nsrvSubscriptionRequest);

	@GET("/v2/app_info")
	Call<ApplicationInfo> getAppInfo();

	@POST("/v2/check_alarm_station")
	Call<AlarmStationResponse> checkAlarmStation(@Body CheckAlarmStationRequest alarmRequest);

	/**
	 * The serial number is URL-encoded into the path segment.
	 */
	@GET("/v2/list_users/{serial_number}")
	Call<ListAssociatedUsersResponse> listUsers(@Path("serial_number") String serial);

	@POST("/v2/associated_user")
	Call<AssociatedUserResponse> getAssociatedUser(@Body GetAssociatedUserByEmailRequest getAssociatedUserByEmailRequest);

	@POST("/v2/delete_associated_user")
	Call<BaseResponse> deleteAssociatedUser(@Body UserSerialRequest associatedUser);

	/**
	 * Sends the whole AssociatedUser as JSON, including the permission flags and the password when
	 * it is set.
	 */
	@POST("/v2/edit_associated_user")
	Call<BaseResponse> editAssociatedUser(@Body AssociatedUser associatedUser);

	@POST("/v2/edit_account")
	Call<EditAccountResponse> editAccount(@Body EditAccountRequest request);

	@POST("/v2/new_admin_user_account")
	Call<BaseResponse> newAdminUserAccount(@Body NewAccountRequest newAccountRequest);

	@POST("/v2/new_associated_user_account")
	Call<BaseResponse> newAssociatedUserAccount(@Body NewAssociatedUserAccountRequest newAssociatedUserAccountRequest);

	@POST("/v2/reset_password")
	Call<BaseResponse> resetPassword(@Body ResetPasswordRequest resetPasswordRequest);

	@POST("/v2/retrieve_account_permissions")
	Call<BaseResponse> retrieveAccountPermissions(@Body RetrieveAccountPermissionsRequest request);

	@POST("/v2/sync_user_data")
	Call<SyncUserDataResponse> syncUserData(@Body SyncUserDataRequest syncUserDataRequest);

	/**
	 * Both values are appended as query parameters, and Retrofit omits a parameter whose value is
	 * null.
	 */
	@GET("/v2/user/pushd_ids")
	Call<DeviceIdsResponse> getPushdIds(@Query("email") String email, @Query("channel") String channel);

	/**
	 * DELETE carrying the device id in the query string and no body.
	 */
	@DELETE("/v2/user/pushd_ids")
	Call<DeletePushdIdsResponse> deletePushdIds(@Query("device_id") String deviceId);

	/**
	 * Header parameter order differs between connect, pushData and pullData, so callers must match
	 * each method's own positions; swapping two strings still compiles but sends wrong headers.
	 */
	@POST("/v2/aconn")
	Call<GeneralCloudiaResponse> connect(@Header("Token") String token,
									@Header("Serial-Number") String serialNumber,
									@Header("Application-ID") String applicationId,
									@Body AconnRequest aconnRequest);

	/**
	 * Here Serial-Number comes first and Token third, unlike connect and pullData, which start
	 * with Token.
	 */
	@POST("/v2/apush")
	Call<GeneralCloudiaResponse> pushData(@Header("Serial-Number") String serialNumber,
										  @Header("Application-ID") String applicationId,
										  @Header("Token") String token,
										  @Body ApushRequest apushRequest);

	/**
	 * Message-Amount travels as a header string, and Retrofit skips any header whose value is
	 * null.
	 */
	@POST("/v2/apull")
	Call<GeneralCloudiaResponse> pullData(@Header("Token") String token,
										  @Header("Serial-Number") String serialNumber,
										  @Header("Application-ID") String applicationId,
										  @Header("Message-Amount") String messageAmount,
										  @Body ApullRequest apullRequest);

}
