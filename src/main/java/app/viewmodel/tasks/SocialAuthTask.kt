/*
 * Builds an authentication request for one of four sign-in actions, stores the returned flow in
 * contactRef and collects it, passing each result to LoginResultTask. An unknown action or a null
 * flow launches the auth-failed job instead. Errors from the flow or from handling a result go to
 * OnErrorHandler with the value 5.
 */
package app.viewmodel.tasks

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.handlers.OnErrorHandler
import com.melnerio.R
import com.melnerio.model.AuthenticateInfo
import com.melnerio.model.AuthenticationInfo
import com.melnerio.model.RequestAuthenticate
import com.melnerio.model.RequestGeneral
import com.melnerio.model.SocialAccountInfo
import com.melnerio.ui.viewmodels.LoginViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SocialAuthTask(
    val contactRef: Ref.ObjectRef<Flow<AuthenticationInfo>?>,
    val action: String,
    val viewModel: LoginViewModel,
    val context: Context,
    val email: String,
    val password: String,
    val token: String,
    val accountInfo: SocialAccountInfo,
    val sessionToken: String
) {
    suspend fun run() {
        // The flow is written into contactRef before it is collected, so any holder of the same
        // Ref sees it; an unmatched action stores null.
        contactRef.element = when (action) {
            "auth_apple" -> {
                // With both a session token and an email the params are a list of the two;
                // otherwise only the token is wrapped in RequestAuthenticate, so an empty email
                // gives the single-token form.
                val request = if (sessionToken.length > 0 && email.length > 0) {
                    RequestGeneral("authenticateSession", arrayListOf(sessionToken, email))
                } else {
                    RequestGeneral("authenticateSession", RequestAuthenticate(sessionToken))
                }
                viewModel.apiCalls.authenticateWithSession(token, request, context)
            }
            "auth_facebook" -> {
                val auth = AuthenticateInfo(context.getString(R.string.app_name), viewModel.userRepository.getAppVersion(context), "android")
                val deviceId = viewModel.userRepository.getDeviceId(context)
                // Facebook and Google send the same eight entries: empty strings where auth_email
                // puts email and password, the same language, client info and device id, then the
                // account id, its encoded form and the access token. The !! throws if either field
                // is null.
                val paramsList = arrayListOf<Any?>(
                    "",
                    "",
                    "en",
                    auth,
                    deviceId,
                    accountInfo.accountId!!,
                    viewModel.userRepository.encodeValue(context, accountInfo.accountId!!),
                    accountInfo.accessToken!!
                )
                val request = RequestGeneral("authenticateWithPass", paramsList)
                viewModel.apiCalls.authenticate(token, request, context)
            }
            "auth_email" -> {
                val auth = AuthenticateInfo(context.getString(R.string.app_name), viewModel.userRepository.getAppVersion(context), "android")
                val deviceId = viewModel.userRepository.getDeviceId(context)
                // Email sign-in sends only the first five entries, filled with the typed email and
                // password.
                val paramsList = arrayListOf<Any?>(email, password, "en", auth, deviceId)
                val request = RequestGeneral("authenticateWithPass", paramsList)
                viewModel.apiCalls.authenticate(token, request, context)
            }
            "auth_google" -> {
                val auth = AuthenticateInfo(context.getString(R.string.app_name), viewModel.userRepository.getAppVersion(context), "android")
                val deviceId = viewModel.userRepository.getDeviceId(context)
                val paramsList = arrayListOf<Any?>(
                    "",
                    "",
                    "en",
                    auth,
                    deviceId,
                    accountInfo.accountId!!,
                    viewModel.userRepository.encodeValue(context, accountInfo.accountId!!),
                    accountInfo.accessToken!!
                )
                val request = RequestGeneral("authenticateWithPass", paramsList)
                viewModel.apiCalls.authenticate(token, request, context)
            }
            else -> null
        } as Flow<AuthenticationInfo>?

        val contactVal = contactRef.element
        // Null means the action matched none of the four cases or the API call returned no flow.
        if (contactVal == null) {
            viewModel.viewModelScope.launch { LoginAuthFailedJob(viewModel, null).invoke(this, null) }
            return
        }

        // Each emitted result is handled in turn inside collect, before the next is taken.
        contactVal.onEach {
            LoginResultTask(viewModel, context, password, sessionToken, accountInfo).run(it)
        }.catch { OnErrorHandler(5, viewModel, context).invoke(it) }.collect()
    }
}
