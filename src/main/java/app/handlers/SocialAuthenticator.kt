/*
 * Picks one of three login requests from token, requiresAuth and secret, and wraps it in a cold
 * Flow. Each emitted result goes through loginActivity.socialAuthCoroutine. Any exception raised
 * in the request or that mapping goes to OnErrorHandler label 0 with methodName. run is a suspend
 * function. No request is sent until collect() at its end.
 */
package app.handlers

import android.util.Log
import app.di.Useful
import com.melnerio.R
import com.melnerio.model.AuthenticateInfo
import com.melnerio.model.AuthenticationInfo
import com.melnerio.model.RequestAuthenticate
import com.melnerio.model.RequestGeneral
import com.melnerio.model.SocialAccountInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transform

class SocialAuthenticator(
    private val token: String,
    private val requiresAuth: Boolean,
    private val secret: String,
    private val email: String,
    private val loginActivity: LoginActivity,
    private val accountInfo: SocialAccountInfo,
    private val methodName: String
) {
    suspend fun run() {
        // Worked cases: token "t", requiresAuth true, secret "s" sends [t, s]. requiresAuth true
        // with an empty token or empty secret sends RequestAuthenticate(token). token "t" with
        // requiresAuth false gives null, and nothing is sent. An empty token with requiresAuth
        // false builds the full methodName request.
        val authenticationFlow: Flow<Any?>? = when {
            token != "" || requiresAuth -> {
                if (token != "" && requiresAuth && secret != "") {
                    val requestGeneral = RequestGeneral(
                        "authenticateSession",
                        arrayListOf(token, secret)
                    )
                    // The flow is cold, so the request runs only when it is collected at the end
                    // of run.
                    flow { emit(loginActivity.sendGeneralRequestCoroutine(requestGeneral)) }
                } else if (requiresAuth) {
                    val requestAuthenticate = RequestAuthenticate(token)
                    val requestGeneral = RequestGeneral("authenticateSession", requestAuthenticate)
                    flow { emit(loginActivity.sendGeneralRequestCoroutineCopy(requestGeneral)) }
                } else {
                    null
                }
            }
            else -> {
                val authenticateInfo = AuthenticateInfo(
                    loginActivity.getString(R.string.app_name),
                    (Useful.getAppVersion(loginActivity)),
                    "android"
                )

                // The arguments are positional, so the order must stay as it is. accountId and
                // accessToken must be non-null, or the !! throws before any request is made.
                val requestGeneral = RequestGeneral(
                    methodName,
                    arrayListOf(
                        secret,
                        email,
                        "en",
                        authenticateInfo,
                        Useful.getDeviceId(loginActivity),
                        accountInfo.accountId!!,
                        Useful.getDeviceSecret(loginActivity, accountInfo.accountId!!),
                        accountInfo.accessToken!!
                    )
                )
                // The cast does not check the Flow's element type. Wrong elements show up later in
                // transform.
                loginActivity.apiCalls.authenticate(
                    loginActivity.controllerPath,
                    requestGeneral,
                    loginActivity.currentActivity
                ) as Flow<Any?>?
            }
        }

        if (authenticationFlow != null) {
            Log.d("SocialLoginActivity", "authenticate: authenticationFlow is not null")
        }
        // transform sits upstream of catch. A failed request, or an emitted value that is not
        // AuthenticationInfo (which breaks the cast), both reach OnErrorHandler rather than
        // escaping run. A null authenticationFlow skips this whole chain.
        authenticationFlow
            ?.transform {
                emit(loginActivity.socialAuthCoroutine(accountInfo, email, token, it as AuthenticationInfo?))
            }
            ?.catch { OnErrorHandler(0, loginActivity, methodName).invoke(it) }
            ?.collect()
    }
}
