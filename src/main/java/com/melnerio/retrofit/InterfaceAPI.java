/*
 * Declares the HTTP calls that a Retrofit instance turns into requests to one backend. Every URL
 * starts with a path segment supplied as api_path, followed either by mobile_api.php or by a
 * script name the caller supplies. GET calls name the server operation in a fixed method query
 * parameter and add the token, store or other values as extra query parameters. POST calls send a
 * RequestGeneral as the JSON body. Each method that ends in a Continuation is a Kotlin suspend
 * function as seen from Java: Retrofit runs the call and resumes the caller with the Response,
 * whose body is the typed result model.
 */
package com.melnerio.retrofit;

import com.melnerio.model.AuthenticationInfo;
import com.melnerio.model.BillingInfoResult;
import com.melnerio.model.CurrencyClass;
import com.melnerio.model.MoreMenuClass;
import com.melnerio.model.ProvisioningInfo;
import com.melnerio.model.RequestGeneral;
import com.melnerio.model.ResultAddPinlessNumber;
import com.melnerio.model.ResultCountryAndStates;
import com.melnerio.model.ResultCreateAccount;
import com.melnerio.model.ResultCreateGoogleOrder;
import com.melnerio.model.ResultCustomMessages;
import com.melnerio.model.ResultCustomerSubscriptions;
import com.melnerio.model.ResultForgotPassword;
import com.melnerio.model.ResultGenerateOneTimePassword;
import com.melnerio.model.ResultGetAllCountryCodes;
import com.melnerio.model.ResultGetOfflineCallingCountries;
import com.melnerio.model.ResultGetOrderStatus;
import com.melnerio.model.ResultGetPinlessNumbers;
import com.melnerio.model.ResultGetRatesForNumbers;
import com.melnerio.model.ResultGetSubscriptions;
import com.melnerio.model.ResultNotificationToken;
import com.melnerio.model.ResultSendSms;
import com.melnerio.model.SpeedDialClass;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface InterfaceAPI {
    /**
     * The leading slash makes this path absolute, so Retrofit keeps only the scheme, host and port
     * of the base URL and drops any base path; every endpoint here works the same way. For
     * example, api_path "v1" and store_id "7" give GET
     * /v1/mobile_api.php?method=getCountriesAndStates&store_id=7. Path values are URL-encoded, so
     * a slash inside api_path becomes %2F instead of starting a second segment.
     */
    @GET("/{api_path}/mobile_api.php?method=getCountriesAndStates")
    @Headers({"Content-type: application/json","Accept: */*"})
    Object getCountriesAndStates(
            @Path("api_path") String path,
            @Query("store_id") String storeId,
            Continuation<? super Response<ResultCountryAndStates>> continuation);

    /**
     * Uses the same URL shape as above but sends no JSON headers, and the body decodes as a bare
     * JSON array of currencies.
     */
    @GET("/{api_path}/mobile_api.php?method=getCurrencies")
    Object getCurrencies(
            @Path("api_path") String path,
            @Query("store_id") String storeId,
            Continuation<? super Response<CurrencyClass[]>> continuation);

    /**
     * The token goes in the query string, so it is part of the request URL rather than a body.
     */
    @GET("/{api_path}/mobile_api.php?method=getPinlessNumbers")
    Object getPinlessNumbers(
            @Path("api_path") String path,
            @Query("token") String token,
            Continuation<? super Response<ResultGetPinlessNumbers>> continuation);

    /**
     * Appends token and order_id after the fixed method parameter, giving for example
     * ...?method=getOrderStatus&token=t&order_id=42.
     */
    @GET("/{api_path}/mobile_api.php?method=getOrderStatus")
    Object getOrderStatus(
            @Path("api_path") String path,
            @Query("token") String token,
            @Query("order_id") String orderId,
            Continuation<? super Response<ResultGetOrderStatus>> continuation);

    @GET("/{api_path}/mobile_api.php?method=getSubscriptionsAndOrders")
    Object getSubscriptionsAndOrders(
            @Path("api_path") String path,
            @Query("token") String token,
            Continuation<? super Response<ResultGetSubscriptions>> continuation);

    /**
     * The body decodes as a top-level JSON array of SpeedDialClass.
     */
    @GET("/{api_path}/mobile_api.php?method=getSpeedDial")
    Object getSpeedDial(@Path("api_path") String path,
                        @Query("token") String token,
                        Continuation<? super Response<SpeedDialClass[]>> continuation);

    /**
     * The operation sent to the server, getOfflineCallingCountriesWithSpeedial, differs from the
     * Java method name.
     */
    @GET("/{api_path}/mobile_api.php?method=getOfflineCallingCountriesWithSpeedial")
    Object getOfflineCallingCountries(
            @Path("api_path") String path,
            @Query("token") String token,
            Continuation<? super Response<ResultGetOfflineCallingCountries>> continuation);

    /**
     * Declares JSON content headers even though a GET sends no body.
     */
    @GET("/{api_path}/mobile_api.php?method=getCustomerDetails")
    @Headers({"Content-type: application/json","Accept: */*"})
    Object getCustomerDetails(
            @Path("api_path") String path,
            @Query("token") String token,
            Continuation<? super Response<BillingInfoResult>> continuation);

    /**
     * Here the script is a caller choice instead of mobile_api.php. Both path values are filled in
     * by name, so a script of "api.php" yields
     * /{api_path}/api.php?method=getCustomMessages&token=....
     */
    @GET("/{api_path}/{path}?method=getCustomMessages")
    Object getCustomMessages(
            @Path("api_path") String path,
            @Path("path") String script,
            @Query("token") String token,
            Continuation<? super Response<ResultCustomMessages>> continuation);

    /**
     * Takes no token or store parameter; only the two path segments vary.
     */
    @GET("/{api_path}/{path}?method=getAllCountryCodes")
    Object getAllCountryCodes(
            @Path("api_path") String path,
            @Path("path") String script,
            Continuation<? super Response<ResultGetAllCountryCodes>> continuation);

    @GET("/{api_path}/{path}?method=getProvisioning")
    Object getProvisioning(
            @Path("path") String script,
            @Path("api_path") String path,
            @Query("token") String token,
            Continuation<? super Response<ProvisioningInfo>> continuation);

    /**
     * Uses the same script-first parameter order as getProvisioning.
     */
    @GET("/{api_path}/{path}?method=getCustomerSubscriptions")
    Object getCustomerSubscriptions(
            @Path("path") String script,
            @Path("api_path") String path,
            @Query("token") String token,
            Continuation<? super Response<ResultCustomerSubscriptions>> continuation);

    /**
     * Uses the same script-first parameter order; the body decodes as a JSON array of
     * MoreMenuClass.
     */
    @GET("/{api_path}/{path}?method=getMorePage")
    Object getMorePage(
            @Path("path") String script,
            @Path("api_path") String path,
            @Query("token") String token,
            Continuation<? super Response<MoreMenuClass[]>> continuation);

    /**
     * This call and the next two post to the same URL with the same body type. Whatever tells the
     * server which operation to run must therefore be inside the RequestGeneral.
     */
    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/mobile_api.php")
    Object addPinlessNumber(
            @Path("api_path") String path,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultAddPinlessNumber>> continuation);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/mobile_api.php")
    Object updatePinlessNumber(
            @Path("api_path") String path,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultAddPinlessNumber>> continuation);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/mobile_api.php")
    Object deletePinlessNumber(
            @Path("api_path") String path,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultAddPinlessNumber>> continuation);

    /**
     * Authenticate and refreshAuthentication share a URL shape and the result type
     * AuthenticationInfo; they differ only in what the caller puts in the body.
     */
    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object authenticate(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<AuthenticationInfo>> continuation);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object refreshAuthentication(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<AuthenticationInfo>> continuation);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object getRatesForNumbers(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultGetRatesForNumbers>> continuation);

    /**
     * The body decodes as an array of ResultSendSms, unlike sendSmsMessage below, which expects a
     * single object.
     */
    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object sendSms(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultSendSms[]>> continuation);

    /**
     * The submit, refresh, unsubscribe and log notification calls all decode into
     * ResultNotificationToken.
     */
    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object submitNotificationToken(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultNotificationToken>> continuation);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object refreshNotificationToken(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultNotificationToken>> continuation);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object createGoogleOrder(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultCreateGoogleOrder>> continuation);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object unsubscribeNotificationToken(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultNotificationToken>> continuation);

    /**
     * Takes no Continuation, so this is not a suspend call; it declares the Response as its direct
     * return type. confirmRequestAsync below is the suspend variant, with the script fixed to
     * mobile_api.php.
     */
    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Response<Boolean> confirmRequest(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object logNotificationEvent(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultNotificationToken>> continuation);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object generateOneTimePassword(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultGenerateOneTimePassword>> continuation);

    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/mobile_api.php")
    Object confirmRequestAsync(
            @Path("api_path") String path,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<Boolean>> continuation);

    /**
     * Uses the script-first parameter order again, and the body decodes as a single ResultSendSms.
     */
    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object sendSmsMessage(
            @Path("path") String script,
            @Path("api_path") String path,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultSendSms>> continuation);

    /**
     * The email and language travel in the query string of a GET, and Retrofit URL-encodes each
     * value before appending it.
     */
    @GET("/{api_path}/mobile_api.php?method=resetPassword")
    Object resetPassword(
            @Path("api_path") String path,
            @Query("store_id") String storeID,
            @Query("email") String emailAddress,
            @Query("language") String language,
            Continuation<? super Response<ResultForgotPassword>> continuation);

    /**
     * The reply carries next_screen and buttons alongside the session and customer fields.
     */
    @Headers({"Content-type: application/json","Accept: */*"})
    @POST("/{api_path}/{path}")
    Object createAccount(
            @Path("api_path") String path,
            @Path("path") String script,
            @Body RequestGeneral requestGeneral,
            Continuation<? super Response<ResultCreateAccount>> continuation);
}
