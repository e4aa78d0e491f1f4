/*
 * Handles sign-in. authenticate picks the live or sandbox API name from the "api_preferences" file
 * and hands the request to SocialAuthTask on an IO coroutine. saveAuthenticationInfo stores the
 * returned session details in the "settings" preferences file. The task receives this ViewModel,
 * which gives it access to authenticationState and the injected helpers.
 */
package com.melnerio.ui.viewmodels

import analytics.GtmUtils
import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melnerio.managers.ManageUI
import com.melnerio.model.AuthenticationInfo
import com.melnerio.model.SocialAccountInfo
import com.melnerio.retrofit.ApiCallsRef
import com.melnerio.tools.BaseClass
import app.di.Useful
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import logging.AppLogger
import app.viewmodel.tasks.SocialAuthTask

class LoginViewModel(
    application: Application,
    val apiCalls: ApiCallsRef,
    val userRepository: Useful,
    val uiManager: ManageUI,
    val gtmUtils: GtmUtils,
    val baseHelper: BaseClass,
    val logger: AppLogger
) : ViewModel() {
    val authenticationState = MutableLiveData<Any?>()

    fun saveAuthenticationInfo(context: Context, authInfo: AuthenticationInfo) {
        // All edits are batched and written once by apply() below.
        val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
        prefs.putString("store_name", authInfo.storeName)
        prefs.putString("session_token", authInfo.sessionToken)
        prefs.putString("customer_id", authInfo.customerId)
        prefs.putString("store_id", authInfo.storeId)
        Log.d(
            "LoginViewModel",
            "saveAuthenticationInfo: CUSTOMER ID saved - " + authInfo.customerId + " and StoreId - " + authInfo.storeId
        )
        // The PIN flag is written only when the server sent one; a null leaves any earlier
        // "has_pin" value in place.
        val hasPIN = authInfo.enabled
        if (hasPIN != null) {
            prefs.putBoolean("has_pin", hasPIN)
            // A pending order is stored only for accounts without a PIN.
            if (hasPIN == false) {
                prefs.putString("pending_order", authInfo.pendingOrder)
            }
        }
        prefs.apply()
    }

    fun authenticate(
        context: Context,
        email: String,
        types: String,
        pin: String,
        accountInfo: SocialAccountInfo = SocialAccountInfo(),
        sessionToken: String = ""
    ) {
        // Sandbox defaults to false, so a missing key selects the live "mobile_api".
        val sandboxMode =
            context.getSharedPreferences("api_preferences", Context.MODE_PRIVATE).getBoolean("sandbox", false)
        val actualApi = if (sandboxMode) "mobile_api_sandbox" else "mobile_api"
        Log.d("LoginViewModel", "authenticate: ACTUAL API = $actualApi")
        // An empty holder, starting out null, that the task can fill with the authentication flow.
        val authenticationInfo = Ref.ObjectRef<Flow<AuthenticationInfo>?>()
        // Runs in a new IO scope rather than viewModelScope, so clearing the ViewModel does not
        // cancel the request.
        CoroutineScope(Dispatchers.IO).launch {
            SocialAuthTask(
                authenticationInfo,
                pin,
                this@LoginViewModel,
                context,
                email,
                types,
                actualApi,
                accountInfo,
                sessionToken
            ).run()
        }
    }
}
