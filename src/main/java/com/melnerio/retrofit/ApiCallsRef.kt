/*
 * Wraps the app's Retrofit service: authenticate builds a fresh OkHttp client and Gson converter
 * and assigns interfaceAPI, which every other request uses. Most requests pick a path segment from
 * the sandbox preference and pack a sub-method name with positional arguments into RequestGeneral.
 * On a 2xx response they return a cold Flow holding the body, wrapped by handleErrors; on failure
 * they log and return null. Several calls run on new detached IO scopes and return before the
 * server answers. The notification part turns push messages into system notifications and reports
 * display, click and close events to analytics and the backend.
 */
package com.melnerio.retrofit

import androidx.core.app.NotificationCompat

import analytics.GtmUtils

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.core.content.ContextCompat

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.melnerio.R
import com.melnerio.managers.ManageCurrencies
import com.melnerio.managers.ManageNotifications
import com.melnerio.managers.ManageNumbers
import com.melnerio.managers.ManageOfflineCalls
import com.melnerio.model.AuthenticationInfo
import com.melnerio.model.BillingInfo
import com.melnerio.model.BillingInfoResult
import com.melnerio.model.ContactNumberClass
import com.melnerio.model.CountryStates
import com.melnerio.model.DebugLog
import com.melnerio.model.NotificationData
import com.melnerio.model.RequestAddPinlessNumber
import com.melnerio.model.RequestGeneral
import com.melnerio.model.RequestGetRatesForNumbers
import com.melnerio.model.ResultCountryAndStateDeserializer
import com.melnerio.model.ResultCountryAndStates
import com.melnerio.model.ResultCreateGoogleOrder
import com.melnerio.model.ResultCustomMessages
import com.melnerio.model.ResultCustomerSubscriptions
import com.melnerio.model.ResultGetAllCountryCodes
import com.melnerio.model.ResultGetRatesForNumbers
import com.melnerio.model.SpeedDialClass
import com.melnerio.notifications.NotificationDismissedReceiver
import com.melnerio.tools.BaseClass
import com.melnerio.ui.MainActivity
import com.melnerio.ui.WebPageView

import app.di.Useful

import com.google.firebase.messaging.RemoteMessage

import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import logging.AppLogger

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import app.contacts.ContactRepository

/**
 * The constructor context is used by handleError and by some methods' logging. Requests otherwise
 * use the context passed to each method.
 */
class ApiCallsRef(
    val context: Context
) {

    /**
     * Each of these must be assigned before the first method that reads it. Reading one that is
     * still unset throws UninitializedPropertyAccessException.
     */
    lateinit var baseClass: BaseClass
    lateinit var gtmUtils: GtmUtils
    lateinit var currenciesManager: ManageCurrencies
    lateinit var notificationsManager: ManageNotifications
    lateinit var offlineCallsManager: ManageOfflineCalls
    lateinit var useful: Useful
    lateinit var writeLog: AppLogger
    lateinit var numbersManager: ManageNumbers
    lateinit var repository: ContactRepository
    /**
     * Every network call in this class goes through this field. authenticate replaces it each time
     * it runs.
     */
    lateinit var interfaceAPI: InterfaceAPI

    /**
     * setAccessNumberForward posts its body here and returns this object. postValue may be called
     * off the main thread, and observers then receive the value on the main thread.
     */
    val liveData = MutableLiveData<Any?>()
    /**
     * These two segments are the only values getApiPathForEnvironment returns. Each request passes
     * the chosen segment to InterfaceAPI.
     */
    val mobileApiPath = "mobile_api"
    val sandboxApiPath = "mobile_api_sandbox"

    /**
     * getProvisioning returns this wrapper. Success carries the body in data, Error carries a
     * message with null data, and Loading has neither.
     */
    abstract class ApiResponse<T>(val message: String?, val data: T?)

    class Success<T>(message: String? = null, data: T? = null) : ApiResponse<T>(message, data)

    class Error<T>(message: String?, data: T?) : ApiResponse<T>(message, data)

    class Loading<T> : ApiResponse<T>(null, null)

    /**
     * Reads the boolean "sandbox" from the private "api_preferences" file, which is false when
     * absent, so production is the default. authenticate reads the same flag to choose its host,
     * so host and segment agree unless an "api_url" override is stored.
     */
    fun getApiPathForEnvironment(context: Context): String {
        val sharedPref = context.getSharedPreferences("api_preferences", Context.MODE_PRIVATE)
        val useSandbox = sharedPref.getBoolean("sandbox", false)
        return if (useSandbox) sandboxApiPath else mobileApiPath
    }

    /**
     * The new client only exists after this method runs, so a change to the sandbox flag or to
     * api_url reaches requests only after the next call here. Returns a Flow of the body on a 2xx
     * response, otherwise logs and returns null.
     */
    suspend fun authenticate(
        controllerPath: String,
        objParams: RequestGeneral,
        context: Context
    ): Any? {
        val methodName = "authenticate"

        // Rebuilds the API client before authenticating
        val gsonBuilder = GsonBuilder()

        gsonBuilder.registerTypeAdapter(AuthenticationInfo::class.java, AuthenticateDeserializer())

        gsonBuilder.registerTypeAdapter(ResultCustomMessages::class.java, CustomMessagesDeserializer())

        gsonBuilder.registerTypeAdapter(ResultCustomerSubscriptions::class.java, CustomerSubscriptionsDeserializer())

        gsonBuilder.registerTypeAdapter(ResultGetAllCountryCodes::class.java, GetAllCountryCodesDeserializer())

        gsonBuilder.registerTypeAdapter(ResultGetRatesForNumbers::class.java, GetRatesForNumberDeserializer())

        gsonBuilder.registerTypeAdapter(ResultCountryAndStates::class.java, ResultCountryAndStateDeserializer())

        gsonBuilder.registerTypeAdapterFactory(ItemTypeAdapterFactory())
        // Makes the Gson reader used by the converter accept relaxed JSON syntax instead of
        // failing on it.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE keeps the interceptor in the chain but logs nothing.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE

        val clientBuilder = OkHttpClient.Builder()
        // Connect, write and read each time out after 12 000 ms. retryOnConnectionFailure lets
        // OkHttp retry a request when the connection fails.
        val timeout = 12000L
        val unit = TimeUnit.MILLISECONDS
        clientBuilder.connectTimeout(timeout, unit)
        clientBuilder.writeTimeout(timeout, unit)
        clientBuilder.readTimeout(timeout, unit)
        // Application interceptors run in the order they were added, so the logging interceptor
        // sees each request before InterceptorForHeaders handles it.
        clientBuilder.interceptors().add(loggingInterceptor)
        clientBuilder.interceptors().add(InterceptorForHeaders(context))
        clientBuilder.retryOnConnectionFailure(true)
        val client = clientBuilder.build()

        // The sandbox flag picks the host, and a non-null "api_url" string in the same file
        // overrides both hosts. An override with a path must end in "/", as Retrofit's baseUrl
        // requires.
        val baseURL = if (context.getSharedPreferences("api_preferences", Context.MODE_PRIVATE)
                .getBoolean("sandbox", false)
        ) "https://sandbox.mobile-api.example" else "https://mobile-api.example"

        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.baseUrl(context.getSharedPreferences("api_preferences", Context.MODE_PRIVATE).getString("api_url", null) ?: baseURL)
        retrofitBuilder.client(client)
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gson))

        // The previous interfaceAPI instance is replaced. Calls made after this point use the new
        // client's timeouts, interceptors and base URL.
        interfaceAPI = retrofitBuilder.build().create(InterfaceAPI::class.java)

        return try {
            val response = interfaceAPI.authenticate(
                controllerPath,
                useful.getDeviceInfo(context),
                objParams
            )

            if (response.isSuccessful) {
                // The body has already been read here, but the caller receives a Flow and gets the
                // body only by collecting it. handleErrors' catch covers exceptions raised
                // upstream during that collection.
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                // A non-2xx status ends here. response.message() is the HTTP reason phrase, which
                // is empty over HTTP/2.
                writeLog.logError(context, "Error for Api $methodName : ${response.message()}")
                null
            }

        } catch (e: Exception) {
            // Network failures, timeouts and conversion errors thrown by the suspend call are
            // caught here and turned into null.
            writeLog.logError(context, "Error for Api $methodName : $e")
            null
        }
    }

    /**
     * Reuses the current interfaceAPI instead of rebuilding it, so the host and timeouts are
     * whatever the last authenticate set. Result handling matches authenticate.
     */
    suspend fun authenticateWithSession(
        controllerPath: String,
        objParams: RequestGeneral,
        context: Context
    ): Any? {
        val methodName = "authenticateWithSession"
        return try {
            val response = interfaceAPI.refreshAuthentication(
                controllerPath,
                useful.getDeviceInfo(context),
                objParams
            )

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(context, "Error for Api $methodName : ${response.message()}")
                null
            }
        } catch (e: java.lang.Exception) {
            writeLog.logError(context, "Error for Api $methodName : $e")
            null
        }
    }

    /**
     * Passes controllerPath as the second argument of getAuthToken, where most methods pass
     * BaseClass.sessionToken. A null token returns null before any request is made.
     */
    suspend fun getCustomerSubscriptions(
        context: Context,
        controllerPath: String
    ): Any? {
        val storeId = useful.getAuthToken(context, controllerPath, true)

        val subPath = getApiPathForEnvironment(context)

        if (storeId == null) {
            return null
        }

        val methodName = "getCustomerSubscriptions"

        // Device info comes first here and the path segment second, the reverse of most calls. The
        // order must match InterfaceAPI's parameter list.
        val response = interfaceAPI.getCustomerSubscriptions(
            useful.getDeviceInfo(context),
            subPath,
            storeId
        )

        return try {
            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(this.context, "Error for Api $methodName : ${response.message()}")
                null
            }

        } catch (e: java.lang.Exception) {
            writeLog.logError(this.context, "Error for Api $methodName : $e")
            null
        }
    }

    /**
     * Sends no token and no device info. controllerPath goes to the endpoint as given, next to the
     * path segment.
     */
    suspend fun getSubscriptionsAndOrders(
        context: Context,
        controllerPath: String
    ): Any? {
        val subPath = getApiPathForEnvironment(context)
        val methodName = "getSubscriptionsAndOrders"
        return try {
            val response = interfaceAPI.getSubscriptionsAndOrders(
                subPath,
                controllerPath
            )

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(context, "Error for Api $methodName : ${response.message()}")
                null
            }

        } catch (e: java.lang.Exception) {
            writeLog.logError(context, "Error for Api $methodName : $e")
            null
        }
    }

    /**
     * Identifies the store with useful.getStoreId and sends the email with the fixed string "1" as
     * the last argument. No auth token is attached.
     */
    suspend fun resetPassword(
        context: Context,
        email: String
    ): Any? {
        val subPath = getApiPathForEnvironment(context)

        val methodName = "resetPassword"

        return try {
            val response = interfaceAPI.resetPassword(
                subPath,
                useful.getStoreId(context),
                email,
                1.toString()
            )

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(context, "Error for Api $methodName : ${response.message()}")
                null
            }

        } catch (e: Exception) {
            writeLog.logError(context, "Error for Api $methodName : $e")
            null
        }
    }

    /**
     * Returns null without a request when getAuthToken yields no token.
     */
    suspend fun sendSms(
        number: String,
        message: String,
        activity: Activity
    ): Any? {
        val storeId =
            useful.getAuthToken(
                activity,
                BaseClass.sessionToken,
                true
            ) ?: return null

        // The server reads these by position: token, recipient, text.
        val mutableArray = mutableListOf<Any?>(storeId, number, message)

        // RequestGeneral pairs the server-side sub-method name with its arguments. checkSmsStatus
        // posts to the same sendSms endpoint and differs only in this name and its arguments.
        val params = RequestGeneral("sendSms", mutableArray)

        val subPath = getApiPathForEnvironment(activity)

        val methodName = "sendSms"

        return try {
            val response = interfaceAPI.sendSms(
                subPath,
                useful.getDeviceInfo(activity),
                params
            )

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    this.context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: java.lang.Exception) {
            writeLog.logError(this.context, "Error for Api $methodName : $e")
            null
        }
    }

    /**
     * Returns liveData, not a flow or null. On a 2xx response with a non-null body, the body is
     * posted there. On any failure a log entry is written and the same liveData is returned, still
     * holding its earlier value.
     */
    suspend fun setAccessNumberForward(
        context: Context,
        accessNumber: String,
        forwardNumber: String
    ): Any? {
        val storeId =
            useful.getAuthToken(
                context,
                BaseClass.sessionToken,
                true
            )

        val mutableArray = mutableListOf<Any?>()
        if (storeId != null) {
            mutableArray.add(storeId)
        }
        mutableArray.add(accessNumber)
        mutableArray.add(forwardNumber)

        val params = RequestGeneral("setAccessNumberForward", mutableArray)

        val subPath = getApiPathForEnvironment(context)

        val methodName = "setAccessNumberForward"

        try {
            // Posts through the generic confirmRequestAsync endpoint. The body's type is not
            // checked before it is posted.
            val response = interfaceAPI.confirmRequestAsync(subPath, params)

            val responseObject = response.body()
            if (response.isSuccessful && responseObject != null) {
                liveData.postValue(responseObject)
            } else {
                writeLog.logError(
                    this.context,
                    "Error for Api $methodName : ${response.message()}"
                )
            }
        } catch (e: Exception) {
            writeLog.logError(this.context, "Error for Api $methodName : $e")
        }

        return liveData
    }

    /**
     * contacts travels as a single list element after the token, so the server receives two
     * arguments whatever the list's size.
     */
    suspend fun checkSmsStatus(
        contacts: List<Any?>,
        activity: Activity
    ): Any? {
        val storeId =
            useful.getAuthToken(
                activity,
                BaseClass.sessionToken,
                true
            ) ?: return null

        val mutableArray = mutableListOf<Any?>(storeId, contacts)

        val params = RequestGeneral("checkSmsStatus", mutableArray)

        val subPath = getApiPathForEnvironment(activity)

        val methodName = "checkSmsStatus"

        return try {
            val response = interfaceAPI.sendSms(
                subPath,
                useful.getDeviceInfo(activity),
                params
            )

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    this.context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: java.lang.Exception) {
            writeLog.logError(
                this.context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * Sends both passwords as a plain array in the order old, new. No auth token is added here.
     */
    suspend fun generateOneTimePassword(
        context: Context,
        oldPassword: String,
        newPassword: String
    ): Any? {
        val subPath = getApiPathForEnvironment(context)

        val mutableArray = arrayOf(oldPassword, newPassword)

        val methodName = "generateOneTimePassword"

        return try {
            val response = interfaceAPI.generateOneTimePassword(
                subPath,
                useful.getDeviceInfo(context),
                RequestGeneral("generateOneTimePassword", mutableArray)
            )

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: Exception) {
            writeLog.logError(context, "Error for Api $methodName : $e")
            null
        }
    }

    /**
     * Errors from this method are logged under the label getOfflineCallingCountriesWithSpeedial,
     * not under its Kotlin name.
     */
    suspend fun getOfflineCallingCountries(context: Context): Any? {
        val storeId =
            useful.getAuthToken(
                context,
                BaseClass.sessionToken,
                true
            ) ?: return null

        val subPath = getApiPathForEnvironment(context)
        val methodName = "getOfflineCallingCountriesWithSpeedial"

        return try {
            val response = interfaceAPI.getOfflineCallingCountries(subPath, storeId)

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: Exception) {
            writeLog.logError(
                context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * objectParams and orderId go to the endpoint as given. No token is read here.
     */
    suspend fun getOrderStatus(context: Context, objectParams: String, orderId: String): Any? {
        val subPath = getApiPathForEnvironment(context)

        val methodName = "getOrderStatus"

        return try {
            val response = interfaceAPI.getOrderStatus(subPath, objectParams, orderId)

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }
        } catch (e: java.lang.Exception) {
            writeLog.logError(context, "Error for Api $methodName : $e")
            null
        }
    }

    /**
     * Reports a store purchase to the backend. On a 2xx body whose status is not "failed", the
     * matching locally stored purchase token is marked as sent. If the server answers "Invalid
     * customer info", the saved customer info is reset.
     */
    suspend fun createOrder(
        context: Context,
        productId: String?,
        orderId: String?,
        billingInfo: BillingInfo?,
        purchaseToken: String?,
        email: String?
    ): ResultCreateGoogleOrder? {
        val subPath = getApiPathForEnvironment(context)

        // Argument order: purchase token, package name, product id, order id, billing info, email.
        // Null values stay in the list as entries, so the positions never shift.
        val mutableArray = mutableListOf<Any?>(
            purchaseToken,
            context.packageName,
            productId,
            orderId,
            billingInfo,
            email
        )

        val subMethod = "createGooglePlayOrder"

        val params = RequestGeneral(subMethod, mutableArray)

        try {
            val response = interfaceAPI.createGoogleOrder(
                subPath,
                useful.getDeviceInfo(context),
                params
            )

            if (response.isSuccessful) {
                val responseObject = response.body() as ResultCreateGoogleOrder?
                if (responseObject != null) {
                    if (responseObject.status != "failed") {
                        // Without a purchase token there is no local token to look up, and none
                        // is updated.
                        val purchaseTokenObject = if (purchaseToken != null) {
                            // The lookup runs on the IO dispatcher and is awaited, so the flags
                            // below are set on the loaded row before the update is queued.
                            withContext(Dispatchers.IO) { repository.dao.getPurchaseObjectByToken(purchaseToken) }
                        } else {
                            null
                        }

                        if (purchaseTokenObject != null) {
                            purchaseTokenObject.wasSentToServer = true
                            purchaseTokenObject.setToServerTime = System.currentTimeMillis()
                            // The update runs on a new detached scope and is not awaited.
                            // createOrder can return before the row is written, and an exception
                            // in the update never reaches the caller.
                            CoroutineScope(Dispatchers.IO).launch {
                                repository.dao.updatePurchaseToken(purchaseTokenObject)
                            }
                        }
                    } else if (responseObject.errorMessage == "Invalid customer info") {
                        // Only this exact error text triggers the reset. Any other failed status
                        // leaves the stored customer info as it is.
                        useful.resetCustomerInfo(context)
                    }
                }
            }

            // The body is returned whenever response.isSuccessful is true, including when its status is
            // "failed". Callers must check the status themselves.
            return if (response.isSuccessful) {
                response.body() as ResultCreateGoogleOrder?
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $subMethod : ${response.message()}"
                )
                null
            }

        } catch (e: Exception) {
            // The exception goes both to logException and to the error log. The method then falls
            // through to the final return null.
            writeLog.logException(e)
            writeLog.logError(
                context,
                "Error for Api $subMethod : $e"
            )
        }

        return null
    }

    suspend fun getPinlessNumber(activity: Activity): Any? {
        val storeId =
            useful.getAuthToken(
                activity,
                BaseClass.sessionToken,
                true
            ) ?: return null

        val subPath = getApiPathForEnvironment(activity)
        val methodName = "getPinlessNumbers"

        return try {
            val response = interfaceAPI.getPinlessNumbers(subPath, storeId)

            if (response.isSuccessful) {
                // The inner catch handles each upstream failure first and swallows it.
                // handleErrors' catch then sees nothing, so handleError's Crashlytics and
                // analytics reporting is skipped, and collection completes with no element.
                handleErrors(
                    flow { emit(response.body()) }
                        .onEach {
                            Log.d("ApiCallsRef", "getPinlessNumber: Response is: $it")
                        }
                        .catch { exception ->
                            writeLog.logError(activity, "Error for Api $methodName : $exception")
                        },
                    methodName
                )
            } else {
                writeLog.logError(
                    this.context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: Exception) {
            writeLog.logError(
                this.context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * The request object carries the token and the number as named fields instead of as a
     * positional list.
     */
    suspend fun addPinlessNumber(context: Context, value: String): Any? {
        val authInfoLocal =
            useful.getAuthToken(
                context,
                BaseClass.sessionToken,
                true
            )

        val params = RequestGeneral(
            "addPinlessNumber",
            RequestAddPinlessNumber(authInfoLocal, value)
        )

        val subPath = getApiPathForEnvironment(context)

        val methodName = "addPinlessNumber"

        return try {
            val response = interfaceAPI.addPinlessNumber(subPath, params)

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    this.context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: Exception) {
            writeLog.logError(
                this.context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    suspend fun deletePinlessNumber(context: Context, phoneNumber: String): Any? {
        val authInfoLocal =
            useful.getAuthToken(
                context,
                BaseClass.sessionToken,
                true
            ) ?: return null

        val mutableArray = mutableListOf<Any?>(authInfoLocal, phoneNumber)

        val params = RequestGeneral("deletePinlessNumber", mutableArray)

        val subPath = getApiPathForEnvironment(context)

        val methodName = "deletePinlessNumber"

        return try {
            val response = interfaceAPI.deletePinlessNumber(subPath, params)

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: Exception) {
            writeLog.logError(
                context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * Sends phoneNumberList as given, without normalizing or shortening it; getRatesByNumber
     * prepares its list before sending. Device info here comes from the constructor context.
     */
    suspend fun getRatesForNumbers(
        contactsToUpdate: ArrayList<ContactNumberClass>,
        phoneNumberList: List<String>,
        activity: Activity
    ): Any? {
        val authInfoLocal =
            useful.getAuthToken(
                activity,
                BaseClass.sessionToken,
                true
            ) ?: return null

        val mutableArray = mutableListOf<Any?>(authInfoLocal, phoneNumberList)

        val params = RequestGeneral(
            "getRateForNumbers",
            RequestGetRatesForNumbers(authInfoLocal, phoneNumberList)
        )

        val subPath = getApiPathForEnvironment(activity)

        val methodName = "getRateForNumbers"

        return try {
            val response = interfaceAPI.getRatesForNumbers(
                subPath,
                useful.getDeviceInfo(this.context),
                params
            )

            if (response.isSuccessful) {
                handleErrors(
                    flow { emit(response.body()) }
                        .onEach { result ->
                            Log.d("ApiCallsRef", "getRatesForNumbers: rates are: $result")
                        },
                    methodName
                )
            } else {
                writeLog.logError(
                    this.context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: Exception) {
            writeLog.logError(
                this.context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * Builds one list entry per contact, in order, so duplicate numbers are sent twice. The token
     * is read first, and a missing token returns null before any number is processed.
     */
    suspend fun getRatesByNumber(
        contactList: ArrayList<ContactNumberClass>,
        context: Context
    ): Any? {
        val authInfoLocal =
            useful.getAuthToken(
                context,
                BaseClass.sessionToken,
                true
            ) ?: return null

        val phoneNumberList = mutableListOf<String>()

        for (contact in contactList) {
            var phoneNumber = numbersManager.normalizeNumber(contact.number)

            // Only the first eight digits are sent
            if (phoneNumber.length >= 8) {
                phoneNumber = phoneNumber.substring(0..7)
            }

            phoneNumberList.add(phoneNumber)
        }

        val mutableArray = mutableListOf<Any?>(authInfoLocal, phoneNumberList)

        val params = RequestGeneral(
            "getRateForNumbers",
            RequestGetRatesForNumbers(authInfoLocal, phoneNumberList)
        )

        val methodName = "getRateForNumbers"

        return try {
            val subPath = getApiPathForEnvironment(context)

            val response = interfaceAPI.getRatesForNumbers(
                subPath,
                useful.getDeviceInfo(context),
                params
            )

            if (response.isSuccessful) {
                handleErrors(
                    flow { emit(response.body()) }
                        .onEach { result ->
                            Log.d("ApiCallsRef", "getRatesForNumbers: rates are: $result")
                        },
                    methodName
                )
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: java.lang.Exception) {
            writeLog.logError(
                context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * Returns null without a request when useful.shouldRefresh reports that "custom_messages" is
     * not due. The token is read before that check.
     */
    suspend fun getCustomMessages(context: Context, controllerPath: String): Any? {
        val storeId = useful.getAuthToken(context, controllerPath, true)

        val subPath = getApiPathForEnvironment(context)

        if (!useful.shouldRefresh(context, "custom_messages")) {
            return null
        }

        val methodName = "getCustomMessages"

        return try {
            val response = interfaceAPI.getCustomMessages(
                subPath,
                useful.getDeviceInfo(context),
                storeId!!
            )

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }
        } catch (e: Exception) {
            writeLog.logError(
                context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * Returns at once with no result. The only output is the rows written to the database.
     */
    fun getCountriesAndStates(context: Context) {
        val subPath = getApiPathForEnvironment(context)
        val methodName = "getCountriesAndStates"

        // The request runs detached from the caller. The countries and their states are stored.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = interfaceAPI.getCountriesAndStates(
                    subPath,
                    useful.getDeviceInfo(context)
                )

                if (response.isSuccessful) {
                    Log.d("ApiCallsRef", "getCountriesAndStates: responseObject is: ${response.body()}")
                    // A null body or a null countries list gives an empty loop.
                    // insertCountryData's return value becomes the parent id of that country's
                    // states, so each country row is written before its states. An exception on
                    // any item ends the whole loop, and rows already inserted remain.
                    for (country in (response.body() as ResultCountryAndStates?)?.countries.orEmpty()) {
                        val countryId = repository.dao.insertCountryData(country)
                        country.states?.forEach { repository.dao.insertCountryState(countryId, it as CountryStates) }
                    }
                } else {
                    writeLog.logError(
                        context,
                        "Error for Api $methodName : ${response.message()}"
                    )
                }

            } catch (e: Exception) {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : $e"
                )
            }
        }
    }

    /**
     * The flow's own catch only logs, and handleErrors is not applied here. Failures therefore
     * skip the Crashlytics and analytics reporting that handleError performs.
     */
    suspend fun getCurrencies(context: Context): Any? {
        val subPath = getApiPathForEnvironment(context)

        val methodName = "getCurrencies"

        return try {
            val response = interfaceAPI.getCurrencies(
                subPath,
                useful.getStoreId(context)
            )

            if (response.isSuccessful) {
                flow { emit(response.body()) }
                    .onEach {
                        Log.d("ApiCallsRef", "getCurrencies: got getCurrencies: $it")
                    }
                    .catch { exception ->
                        writeLog.logError(context, "Error for Api $methodName : $exception")
                    }
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }
        } catch (e: Exception) {
            writeLog.logError(
                context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * Uses the same argument order as getCustomerSubscriptions: device info, path, token. A null
     * token returns null before the request.
     */
    suspend fun getMorePages(context: Context, controllerPath: String): Any? {
        val storeId = useful.getAuthToken(context, controllerPath, true)

        val subPath = getApiPathForEnvironment(context)

        if (storeId == null) {
            return null
        }

        val methodName = "getMorePages"

        return try {
            val response =
                interfaceAPI.getMorePage(
                    useful.getDeviceInfo(context),
                    subPath,
                    storeId
                )

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    this.context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }

        } catch (e: java.lang.Exception) {
            writeLog.logError(
                this.context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * Returns nothing. It copies the backend's billing fields into a BillingInfo and writes the
     * customer and store ids to the "settings" preferences as side effects.
     */
    suspend fun getCustomerDetails(context: Context) {
        val sessionToken = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getString("session_token", "")

        val subPath = getApiPathForEnvironment(context)

        if (sessionToken == null) return

        try {
            val response = interfaceAPI.getCustomerDetails(subPath, sessionToken)

            if (response.isSuccessful) {
                val result = response.body() as BillingInfoResult?
                val billingInfo = BillingInfo()
                if (result != null) {
                    billingInfo.city = result.city
                    billingInfo.phone = result.phone
                    billingInfo.first_name = result.first_name
                    billingInfo.last_name = result.last_name
                    billingInfo.zip = result.zip
                    billingInfo.address = result.address
                    billingInfo.country = result.country
                    billingInfo.email = result.email
                    billingInfo.state = result.state

                    // The store id is written only inside this branch. A response with a storeId
                    // but no customerId stores neither.
                    if (result.customerId != null) {
                        val customerId = result.customerId!!
                        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                            .putString("customer_id", customerId).apply()

                        val storeId = result.storeId
                        if (storeId != null) {
                            context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                                .putString("store_id", storeId).apply()
                        }
                        Log.d("ApiCallsRef", "getCustomerDetails: customer ID from API - ${result.customerId}")
                    }

                    // A non-empty country is the only check made. When it passes, all nine copied
                    // fields are saved, even those that are null.
                    if (!result.country.isNullOrEmpty()) {
                        useful.saveBillingInfo(context, billingInfo)
                        writeLog.logInfo(
                            context,
                            ApiCallsRef::class.java,
                            "BillingInfo from backend saved to PREFS "
                        )
                    } else {
                        writeLog.logInfo(
                            context,
                            ApiCallsRef::class.java,
                            "BillingInfo from backend incomplete"
                        )
                    }
                }
            }

        } catch (e: java.lang.Exception) {
            // The logged exception is built from e.message alone and does not carry e as its
            // cause.
            writeLog.logException(Exception("Get customer details error: ${e.message}"))
        }
    }

    /**
     * Returns before the request runs, ignores the response, and logs only exceptions that are
     * thrown. The arguments are the log's message and level, in that order.
     */
    fun saveDebugLog(
        log: DebugLog,
        context: Context
    ) {
        val path = getApiPathForEnvironment(context)

        val mutableArray = mutableListOf<Any?>(log.message, log.level)

        val params = RequestGeneral("saveDebugLog", mutableArray)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                interfaceAPI.confirmRequestAsync(path, params)
            } catch (e: Exception) {
                writeLog.logError(context, "Error for Api saveDebugLog : $e")
            }
        }
    }

    /**
     * Records a Crashlytics exception named after the method. It then logs a "login_failure"
     * analytics event with login_error set to "login_fail", whatever the method. context must be
     * non-null, because the !! throws otherwise.
     */
    fun handleRequestFailure(context: Context?, method: String, errorMsg: String?) {
        FirebaseCrashlytics.getInstance().recordException(Exception("$method request failed: $errorMsg"))

        val analytics = FirebaseAnalytics.getInstance(context!!)
        val bundle = Bundle()
        bundle.putString("login_error", "login_fail")
        analytics.logEvent("login_failure", bundle)
    }

    /**
     * Logs the throwable twice, once as an exception and once as an info line, then passes its
     * message to handleRequestFailure with the constructor context.
     */
    fun handleError(methodName: String, e: Throwable) {
        writeLog.logException(Exception(e))
        writeLog.logInfo(
            context,
            ApiCallsRef::class.java,
            "OnError called for method $methodName with error: ${e.message}"
        )
        handleRequestFailure(context, methodName, e.message)
    }

    /**
     * catch handles only exceptions thrown upstream during collection. After handleError runs
     * nothing is emitted, so the collector sees a normal completion without a value.
     */
    fun <T> handleErrors(g: Flow<T>, methodName: String): Flow<T> =
        g.catch {
            handleError(methodName, it)
        }

    /**
     * When no notification token is stored, it returns at once and not even the analytics event is
     * logged. Otherwise it logs to Firebase Analytics first, then sends the same event to the
     * backend on a detached IO scope.
     */
    fun logNotificationEvent(notificationData: NotificationData, context: Context) {
        val deviceAppName = notificationsManager
            .getNotificationToken(
                context,
                true
            ) ?: return

        // For example, eventType "click" becomes "NotificationClicked". A null or unlisted value
        // falls to "NotificationGeneral".
        val eventName = when (notificationData.eventType) {
            "display" -> "NotificationDisplayed"
            "click" -> "NotificationClicked"
            "closed" -> "NotificationClosed"
            else -> "NotificationGeneral"
        }

        val bundle = Bundle().apply {
            putString("uuid", notificationData.uuid)
            putString("scheduleId", notificationData.scheduleId)
            putString("messageId", notificationData.messageId)
            putString("data", notificationData.data)
        }

        val analytics = FirebaseAnalytics.getInstance(context)

        analytics.logEvent(eventName, bundle)

        val subMethod =
                "logNotificationEvent"

        val path = getApiPathForEnvironment(context)

        val sessionToken = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getString("session_token", "")

        // Server argument order: store id, notification token, session token (an empty string when
        // none is stored), event type, data, uuid, schedule id, message id.
        val mutableArray = mutableListOf<Any?>(
            useful.getStoreId(
                context
            ), deviceAppName, sessionToken, notificationData.eventType,
            notificationData.data, notificationData.uuid, notificationData.scheduleId, notificationData.messageId
        )

        val requestParams = RequestGeneral(subMethod, mutableArray)

        Log.d("ApiCallsRef", "logNotificationEvent: Called!")

        CoroutineScope(Dispatchers.IO).launch {
            try {
                val response = interfaceAPI.logNotificationEvent(
                    path,
                    useful.getDeviceInfo(context),
                    requestParams
                )
                if (!response.isSuccessful) {
                    writeLog.logError(context, "Error for Api $subMethod : ${response.message()}")
                }
            } catch (e: Exception) {
                writeLog.logError(context, "Error for Api $subMethod : $e")
            }
        }
    }

    /**
     * Callers tell an expired session apart from other errors by comparing the Error's message
     * with "session_expired". A thrown exception also becomes an Error and is never rethrown.
     */
    suspend fun getProvisioning(context: Context, objParams: String): ApiResponse<Any?> {
        val path = getApiPathForEnvironment(context)
        val methodName = "getProvisioning"

        return try {
            val response = interfaceAPI.getProvisioning(
                useful.getDeviceInfo(context),
                path,
                objParams
            )

            if (response.isSuccessful) {
                // On success the body is handed over as a flow
                return Success<Any?>(null, flowOf(response.body()))

            } else {
                val statusCode = response.code()
                val errorMessage = response.message()

                // Both 500 and 401 count as an expired session. A 403, for example, gets the
                // generic message carrying the reason phrase.
                return if (statusCode == 500 || statusCode == 401) {
                    val sessionExpired = Error<Any?>("session_expired", null)
                    writeLog.logError(
                        context,
                        "Session token expired!"
                    )
                    sessionExpired

                } else {
                    val error = Error<Any?>("Error for Api $methodName : $errorMessage", null)
                    writeLog.logError(
                        context,
                        "Error for Api $methodName : $errorMessage"
                    )
                    error
                }
            }
        } catch (exception: Exception) {
            val error = Error<Any?>("Error for Api $methodName : $exception", null)
            writeLog.logError(
                context,
                "Error for Api $methodName : $exception"
            )
            error
        }
    }

    /**
     * Failures are logged under the name getAllCountryCodes. On success the caller receives a Flow
     * of the body.
     */
    suspend fun updateCountryPrefixes(context: Context): Any? {
        val subPath = getApiPathForEnvironment(context)

        val methodName = "getAllCountryCodes"

        return try {
            val response = interfaceAPI.getAllCountryCodes(
                subPath,
                useful.getDeviceInfo(context)
            )

            if (response.isSuccessful) {
                handleErrors(flow { emit(response.body()) }, methodName)
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : ${response.message()}"
                )
                null
            }
        } catch (e: Exception) {
            writeLog.logError(
                context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * Fills callRate and smsRate in place on the given objects from the local cache, with one
     * lookup per number on the IO dispatcher. Numbers are normalized here but not cut to eight
     * characters as in getRatesByNumber.
     */
    suspend fun addRatesToNumbers(
        numbers: ArrayList<ContactNumberClass>,
        activity: Activity
    ) {
        val phoneNumbers = mutableListOf<String>()

        val requestMissingRates = false

        // Look up cached rates first
        for (number in numbers) {
            val phoneNumber =
                        numbersManager.normalizeNumber(number.number)

            val rates = withContext(Dispatchers.IO) {
                repository.findStaleCache(phoneNumber)
            }

            // Numbers without a cached rate
            if (rates == null) {
                phoneNumbers.add(phoneNumber)
            } else {
                number.callRate = rates.callRate
                number.smsRate = rates.smsRate
            }
        }

        if (phoneNumbers.size > 0 && requestMissingRates) {
            getRatesForNumbers(
                numbers,
                phoneNumbers,
                activity
            )
        }
    }

    /**
     * The caller builds the whole RequestGeneral; this method adds only the path segment and
     * device info.
     */
    suspend fun createAccountRequest(objectParams: RequestGeneral, context: Context): Any? {

        val subPath = getApiPathForEnvironment(context)

        val methodName = "createAccountRequest"

        return try {
            val result = interfaceAPI.createAccount(
                subPath,
                useful.getDeviceInfo(context),
                objectParams
            )

            if (result.isSuccessful) {
                handleErrors(flow { emit(result.body()) }, methodName)
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $methodName : ${result.message()}"
                )
                null
            }
        } catch (e: java.lang.Exception) {
            writeLog.logError(
                context,
                "Error for Api $methodName : $e"
            )
            null
        }
    }

    /**
     * digit, number and name must all be non-null. The !! checks run before the try, so a null
     * throws NullPointerException to the caller. Returns the body as Boolean, or null when there
     * is no token or the request fails.
     */
    suspend fun setSpeedDial(
        sdc: SpeedDialClass,
        context: Context
    ): Boolean? {
        val storeId =
            useful.getAuthToken(
                context,
                BaseClass.sessionToken,
                true
            ) ?: return null

        val path = getApiPathForEnvironment(context)

        val mutableArray = mutableListOf<Any?>(
            storeId,
            sdc.digit!!,
            sdc.number!!,
            sdc.name!!
        )

        val objectParams = RequestGeneral("setSpeedDial", mutableArray)

        val subMethod = "setSpeedDial"

        return try {
            val result = interfaceAPI.confirmRequestAsync(path, objectParams)

            if (result.isSuccessful) {
                result.body() as Boolean?
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $subMethod : ${result.message()}"
                )
                null
            }
        } catch (exception: Exception) {
            writeLog.logError(
                context,
                "Error for Api $subMethod : $exception"
            )
            null
        }
    }

    /**
     * Only fetches the server's speed-dial entries and stores nothing. A body of another type
     * fails the cast inside the try and gives null.
     */
    suspend fun updateSpeedDial(context: Context): Array<SpeedDialClass>? {
        val storeId =
            useful.getAuthToken(
                context,
                BaseClass.sessionToken,
                true
            ) ?: return null

        val path = getApiPathForEnvironment(context)
        Log.d("ApiCallsRef", "updateSpeedDial: CALLED!")

        val subMethod = "updateSpeedDial"

        return try {
            val result = interfaceAPI.getSpeedDial(path, storeId)

            if (result.isSuccessful) {
                result.body() as Array<SpeedDialClass>?
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $subMethod : ${result.message()}"
                )
                null
            }
        } catch (exception: java.lang.Exception) {
            writeLog.logError(
                context,
                "Error for Api $subMethod : $exception"
            )
            null
        }
    }

    /**
     * newToken takes priority over the stored token. With neither available, it returns null
     * without a request.
     */
    suspend fun saveNotificationToken(
        context: Context,
        newToken: String? = null
    ): Any? {
        val appName = context.getString(R.string.app_name)

        val notificationToken = newToken ?: notificationsManager.getNotificationToken(
                context,
                true
            ) ?: return null

        val path = getApiPathForEnvironment(context)

        val sharedPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val sessionToken = sharedPrefs.getString("session_token", "")
        val oldSessionToken = sharedPrefs.getString("old_session_token", "")

        val storeId =
            useful.getStoreId(
                context
            )

        val deviceTimeZone = TimeZone.getDefault().id

        // Server argument order: store id, notification token, session token, previous session
        // token, time zone id (for example "Europe/Berlin"), app name.
        val mutableArray = mutableListOf<Any?>(
            storeId,
            notificationToken,
            sessionToken,
            oldSessionToken,
            deviceTimeZone,
            appName
        )

        val subMethod = "saveNotificationToken"

        val arguments = RequestGeneral(subMethod, mutableArray)

        // Session tokens appear in this log line as "***", or blank when empty. The store id and
        // notification token are logged as they are.
        writeLog.logInfo(
            context,
            ApiCallsRef::class.java,
            "Params for saveNotificationToken: " +
                    "storeId-$storeId " +
                    "notificationToken-$notificationToken " +
                    "sessionToken-${if (sessionToken.isNullOrEmpty()) "" else "***"} " +
                    "oldSessionToken-${if (oldSessionToken.isNullOrEmpty()) "" else "***"} " +
                    "deviceTimeZone-$deviceTimeZone " +
                    "appName-$appName " +
                    "methodName- $subMethod"
        )

        return try {
            val result = interfaceAPI.submitNotificationToken(
                path,
                useful.getDeviceInfo(context),
                arguments
            )

            if (result.isSuccessful) {
                // As in getPinlessNumber, the inner catch absorbs upstream failures before
                // handleErrors can report them.
                handleErrors(
                    flow { emit(result.body()) }
                        .onEach {
                            Log.d("ApiCallsRef", "saveNotificationToken: result is $it")
                        }
                        .catch { exception ->
                            writeLog.logError(context, "Error for Api $subMethod : $exception")
                        },
                    subMethod
                )
            } else {
                writeLog.logError(
                    context,
                    "Error for Api $subMethod : ${result.message()}"
                )
                null
            }

        } catch (e: Exception) {
            writeLog.logError(
                context,
                "Error for Api $subMethod : $e"
            )
            null
        }
    }

    /**
     * The stored token must be read before it is overwritten. Swapping those two steps would make
     * old and new equal and always take the refresh branch. Both branches run on detached scopes,
     * so this method returns before any request completes.
     */
    fun refreshNotificationToken(
        context: Context,
        newNotificationToken: String,
    ) {
        val sharedPrefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

        val sessionToken = sharedPrefs.getString("session_token", "")

        val oldNotificationToken = notificationsManager
            .getNotificationToken(
                context,
                false
            )

        sharedPrefs.edit().putString("notification_token", newNotificationToken).apply()

        val path = getApiPathForEnvironment(context)

        // With no previous token, the full registration in saveNotificationToken runs. Otherwise
        // both tokens are sent to the refresh endpoint.
        if (oldNotificationToken == null || oldNotificationToken == "") {
            CoroutineScope(Dispatchers.IO).launch {
                saveNotificationToken(
                    context,
                    newNotificationToken
                )
            }
        } else {
            val appName = context.getString(R.string.app_name)
            val deviceStoreId = useful.getStoreId(
                context
            )

            // Argument order: store id, new token, old token, session token, app name. Unlike
            // saveNotificationToken, no time zone is sent.
            val mutableArray = mutableListOf<Any?>(
                deviceStoreId,
                newNotificationToken,
                oldNotificationToken,
                sessionToken,
                appName
            )

            val subMethod = "refreshNotificationToken"

            val objectParams = RequestGeneral(subMethod, mutableArray)

            writeLog.logInfo(
                context,
                ApiCallsRef::class.java,
                "Params for saveNotificationToken: " +
                        "storeId-$deviceStoreId " +
                        "newNotificationToken-$newNotificationToken " +
                        "sessionToken-${if (sessionToken.isNullOrEmpty()) "" else "***"} " +
                        "oldNotificationToken-$oldNotificationToken " +
                        "appName-$appName " +
                        "methodName- $subMethod"
            )

            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val response = interfaceAPI.refreshNotificationToken(
                        path,
                        useful.getDeviceInfo(context),
                        objectParams
                    )
                    if (!response.isSuccessful) {
                        writeLog.logError(context, "Error for Api $subMethod : ${response.message()}")
                    }
                } catch (e: Exception) {
                    writeLog.logError(context, "Error for Api $subMethod : $e")
                }
            }
        }
    }

    /**
     * isSubscribed = true sends "resubscribeNotificationToken" and false sends
     * "unsubscribeNotificationToken". Both go through the same endpoint with store id,
     * notification token and session token.
     */
    suspend fun unsubscribeNotificationToken(
        isSubscribed: Boolean,
        context: Context,
    ): Any? {
        val notificationToken = notificationsManager.getNotificationToken(
                context,
                true
            ) ?: return null

        val subMethod = if (isSubscribed) {
            "resubscribeNotificationToken"
        } else {
            "unsubscribeNotificationToken"
        }

        val subPath = getApiPathForEnvironment(context)

        val sessionToken = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
            .getString("session_token", "")

        val mutableArray = mutableListOf<Any?>(
            useful.getStoreId(context),
            notificationToken,
            sessionToken
        )

        val objectParams = RequestGeneral(subMethod, mutableArray)

        return try {

            val result = interfaceAPI.unsubscribeNotificationToken(
                subPath,
                useful.getDeviceInfo(context),
                objectParams
            )

            if (result.isSuccessful) {
                handleErrors(flow { emit(result.body()) }, subMethod)

            } else {
                writeLog.logError(
                    context,
                    "Error for Api $subMethod : ${result.message()}"
                )
                null
            }

        } catch (e: Exception) {
            writeLog.logError(
                context,
                "Error for Api $subMethod : $e"
            )
            null
        }
    }

    /**
     * Reads back the ids that createPendingIntent put into the tap intent and reports a click. It
     * opens WebPageView only when the intent carried a non-empty url, and the name extra passed
     * there is always empty.
     */
    fun notificationClicked(context: Context, intent: Intent?) {
        val notificationData = extractNotificationData(context, intent)

        Log.d("ApiCallsRef", "notificationClicked: Notification body is: ${notificationData.body}")

        notificationData.eventType = "click"

        // The event is sent on a detached scope, so the web page can open before the backend call
        // finishes.
        CoroutineScope(Dispatchers.IO).launch {
            logNotificationEvent(notificationData, context)
        }

        Log.d("ApiCallsRef", "notificationClicked: TRUE")

        val url = notificationData.url
        if (url != null && url.isNotEmpty()) {

            val webIntent = Intent(context, WebPageView::class.java)
            webIntent.putExtra("url", notificationData.url)
            webIntent.putExtra("name", "")
            context.startActivity(webIntent)
        }
    }

    /**
     * Copies known data keys into a NotificationData and collects the other keys. It then shows a
     * notification when status is "display" and cancels one when status is "cancel". Any other
     * status only logs.
     */
    fun parseNotification(remoteMessage: RemoteMessage, context: Context) {
        val notification = hashMapOf<String, String>()
        val notificationData =
            NotificationData()
        val messageId =
            remoteMessage.messageId
        val uuid = remoteMessage.data["uuid"]
        val scheduleId = remoteMessage.data["schedule_id"]
        val data = remoteMessage.data

        Log.d(
            "ApiCallsRef",
            "parseNotification: Notification received: messageID - $messageId,uuid $uuid, scheduleId $scheduleId,data$data"
        )

        // Title and body come from the message's notification part, not from its data. For a
        // data-only message both are null.
        notificationData.body = remoteMessage.notification?.body as String?
        notificationData.title = remoteMessage.notification?.title as String?
        notificationData.eventType = remoteMessage.messageType

        Log.d(
            "ApiCallsRef",
            "parseNotification: Notification fields: remoteMessageJson - ${Gson().toJson(remoteMessage)}"
        )

        val message = remoteMessage.data

        for (key in message.keys) {
            Log.d("ApiCallsRef", "parseNotification: Keys from notifications are: $key")
            val value = message[key]
            try {
                // uuid, schedule_id, message_id and status set fields only; url sets its field and
                // is also put in the map; every other key goes only into the map. The message_id
                // data key, not remoteMessage.messageId, fills messageId.
                when (key) {
                    "uuid" -> {
                        notificationData.uuid = value?.toString()
                    }

                    "schedule_id" -> {
                        notificationData.scheduleId = value?.toString()
                    }

                    "message_id" -> {
                        notificationData.messageId = value?.toString()
                    }

                    "status" -> {
                        notificationData.status = value?.toString()
                    }

                    "url" -> {
                        notificationData.url = value?.toString()

                        // Add to notification map
                        notification[key] = value?.toString() ?: ""
                    }

                    else -> {
                        notification[key] = value?.toString() ?: ""
                    }
                }

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
            }
        }

        // For example, status "display" with body "Hello" posts a notification under
        // getNotificationTag's tag. Status "cancel" removes the notification with the same tag.
        if (notificationData.status == "display" && notificationData.body != "") {
            // data becomes the map's toString text, such as "{promo=spring}". It is carried into
            // the pending intents and the event report.
            notificationData.data =
                notification.toString().ifEmpty {
                    null
                }

            // This overwrites the message type set earlier, so logNotificationEvent reports
            // "NotificationDisplayed".
            notificationData.eventType = "display"

            CoroutineScope(Dispatchers.IO).launch {
                logNotificationEvent(notificationData, context)
            }
            val notificationBody = notificationData.body
            val notificationTitle = notificationData.title

            Log.d(
                "ApiCallsRef",
                "parseNotification: Notification body- $notificationBody with title: $notificationTitle"
            )

            Log.d("ApiCallsRef", "displayNotification: Try to display notification")

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val defaultSoundUri =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // The id is the same constant for every notification, and the tag is what tells them
            // apart. A second push with the same tag replaces the first, and the cancel branch
            // must use the same constant.
            val notificationId = 2342
            val notificationTag = notificationData.getNotificationTag()

            val channelId = context.getString(R.string.app_channelId)

            // Channels exist only from API 26. Creating a channel with an id that already exists
            // does not change its importance, so this call can run on every push.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channelName = context.getString(R.string.app_title) + " " + context.getString(
                    R.string.notification_channel_name
                )

                val channel = NotificationChannel(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                channel.description = context.getString(R.string.app_title)

                notificationManager.createNotificationChannel(channel)
            }

            val notificationBuilder = NotificationCompat.Builder(context, channelId)

            // Main Notification Settings
            val smallIcon = if (context.getString(R.string.app_name) == "SecondBrand123") {
                R.drawable.small_icon_second_brand
            } else {
                R.drawable.small_icon_default
            }

            notificationBuilder.setContentTitle(notificationTitle)
            notificationBuilder.setContentText(notificationBody)

            notificationBuilder.setColor(ContextCompat.getColor(context, R.color.red))

            notificationBuilder.setSound(defaultSoundUri)

            // The delete intent reaches NotificationDismissedReceiver when the user swipes the
            // notification away. The content intent opens MainActivity on a tap, and setAutoCancel
            // then removes the notification.
            val pendingCloseIntent = createPendingIntent(notificationData, true, context)
            notificationBuilder.setDeleteIntent(pendingCloseIntent)

            val pendingClickIntent = createPendingIntent(notificationData, false, context)
            notificationBuilder.setContentIntent(pendingClickIntent)

            notificationBuilder.setAutoCancel(true)
            notificationBuilder.setSmallIcon(smallIcon)

            val notification = notificationBuilder.build()

            notificationManager.notify(notificationTag, notificationId, notification)
        } else if (notificationData.status == "cancel") {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationTag = notificationData.getNotificationTag()
            if (notificationTag != "") {
                notificationManager.cancel(notificationTag, 2342)
            }
        }

        Log.d(
            "ApiCallsRef",
            "parseNotification: Notification body - ${notificationData.body}, messageId - ${notificationData.messageId}, scheduleID - ${notificationData.scheduleId}"
        )
    }


    /**
     * Reads back the five extras that createPendingIntent stored. With no intent or no extras, it
     * logs and returns an empty NotificationData. context is used only in that case, where it must
     * be non-null.
     */
    fun extractNotificationData(
        context: Context?,
        intent: Intent?
    ): NotificationData {
        val notificationData =
            NotificationData()

        if (intent != null && intent.extras != null) {
            if (intent.extras != null) {
                notificationData.uuid = (intent.extras!!.getString("uuid") as String?).toString()
                notificationData.scheduleId = (intent.extras!!.getString("scheduleId") as String?).toString()
                notificationData.messageId = (intent.extras!!.getString("messageId") as String?).toString()
                notificationData.data = (intent.extras!!.getString("data") as String?).toString()
                notificationData.url = intent.extras!!.getString("url")
            }
            return notificationData
        }

        Log.d("ApiCallsRef", "getExtrasFromIntend: Notification data is null")
        writeLog.logInfo(context!!, ManageNotifications::class.java, "Intent is null in logNotificationEvent.")

        return notificationData
    }

    companion object {

        /**
         * Builds either the delete intent (isDismissed = true, a broadcast to
         * NotificationDismissedReceiver) or the tap intent (starting MainActivity) for one
         * notification. Both carry its ids as extras.
         */
        @JvmStatic
        fun createPendingIntent(
            notificationData: NotificationData,
            isDismissed: Boolean,
            context: Context
        ): PendingIntent {
            val intent = if (isDismissed) {
                Intent(context, NotificationDismissedReceiver::class.java)
            } else {
                Intent(context, MainActivity::class.java).apply {
                    // With CLEAR_TOP and SINGLE_TOP, a MainActivity already in the task is brought
                    // to the top and gets the intent through onNewIntent instead of being
                    // recreated.
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            }

            intent.putExtra("uuid", notificationData.uuid)
            intent.putExtra("scheduleId", notificationData.scheduleId)
            intent.putExtra("messageId", notificationData.messageId)
            intent.putExtra("data", notificationData.data)
            intent.putExtra("url", notificationData.url)
            // The notification's tag as the intent's data gives each notification its own pending
            // intents and extras: the request code is the same for all.
            intent.data = Uri.fromParts("notification", notificationData.getNotificationTag(), null)

            Log.d(
                "ApiCallsRef",
                "setExtrasOnIntend: uuid- ${notificationData.uuid}, scheduleId - ${notificationData.scheduleId}"
            )

            // FLAG_ONE_SHOT lets each pending intent fire only once. FLAG_IMMUTABLE keeps the
            // sender from changing the stored extras and states the mutability that API 31 and
            // later require.
            return if (isDismissed) {
                PendingIntent.getBroadcast(
                    context, 2342, intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    context, 2342, intent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
            }
        }

        /**
         * Prefers uuid, then the schedule id prefixed with "s", then the message id prefixed with
         * "m". For example, uuid "" with scheduleId "42" gives "s42", and uuid and scheduleId both
         * "" with messageId "7" give "m7".
         */
        @JvmStatic
        fun NotificationData.getNotificationTag(): String {
            return if (!uuid.isNullOrEmpty()) {
                uuid!!
            } else if (scheduleId != "") {
                "s$scheduleId"
            } else {
                "m$messageId"
            }
        }

    }

}
