package app.handlers

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import app.di.ConnectivityChecker
import com.facebook.FacebookActivity
import com.facebook.FacebookException
import com.google.android.gms.internal.play_billing.B_2
import com.melnerio.R
import com.melnerio.managers.ManageUI
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections
import java.util.Date
import java.util.UUID

class LoginClickListener(
    val loginActivity: LoginActivity,
    val index: Int
) : View.OnClickListener {

    /**
     * Index 0 runs the Facebook login; any other index starts CredentialLoader in a coroutine.
     * Both require a network and show the no-internet dialog otherwise.
     */
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                loginActivity.hideKeyboard()
                if (ConnectivityChecker.isNetworkAvailable(loginActivity.activity)) {
                    // A click while loginInProgress is set does nothing, so repeated taps start no
                    // second login.
                    if (!loginActivity.loginInProgress) {
                        loginActivity.showSpinner()
                        val loginManager = I2.A_2.b.c()
                        val activity = loginActivity.activity
                        // public_profile and email are the read permissions requested; openid is
                        // added further down.
                        val permissions: Collection<String>? = listOf("public_profile", "email")
                        if (permissions != null) {
                            for (permission in permissions) {
                                val companion: I2.z_2 = I2.A_2.b
                                // A publish or manage permission is rejected with
                                // FacebookException instead of being sent in a read request.
                                if (I2.z_2.e(permission)) {
                                    val message =
                                        D0.a_2.o(
                                            "Cannot pass a publish or manage permission (",
                                            permission,
                                            ") to a request for read authorization"
                                        )
                                    throw FacebookException(message)
                                }
                            }
                        }
                        // The nonce must be non-empty and contain no space; the requirement check
                        // below enforces this.
                        val nonce = UUID.randomUUID().toString()
                        // Inclusive range 43 to 128 with step 1. The verifier length is drawn from
                        // it, which keeps it within the PKCE verifier length limits.
                        val lengthRange = F8.f_2(43, 128, 1)
                        val verifierLength = t3.d_2.n(D8.e_2.q, lengthRange)
                        val lowerCase = F8.c_2('a', 'z')
                        val upperCase = F8.c_2('A', 'Z')
                        val letters: ArrayList<Char>
                        // Either branch collects the 52 ASCII letters. Their order does not
                        // matter, because characters are picked at random.
                        if ((lowerCase as Any) is Collection<*>) {
                            letters = p8.i_2.I(upperCase, lowerCase as Collection<Char>)
                        } else {
                            letters = ArrayList()
                            p8.o_2.x(lowerCase, letters)
                            p8.o_2.x(upperCase, letters)
                        }
                        // Digits, letters and '-', '.', '_', '~' make 10 + 52 + 4 = 66 allowed
                        // characters.
                        val allowedChars: ArrayList<Char> = p8.i_2.J(
                            p8.i_2.J(
                                p8.i_2.J(
                                    p8.i_2.J(p8.i_2.I(F8.c_2('0', '9'), letters), '-'),
                                    '.'
                                ),
                                '_'
                            ),
                            '~'
                        )
                        val verifierChars = ArrayList<Char>(verifierLength)
                        for (i in 0 until verifierLength) {
                            val random: D8.d_2 = D8.e_2.q
                            if (allowedChars.isEmpty()) {
                                throw NoSuchElementException("Collection is empty.")
                            }
                            val character = allowedChars[random.d(allowedChars.size)]
                            verifierChars.add(character)
                        }
                        val codeVerifier = verifierChars.joinToString("")
                        // Throws IllegalArgumentException unless the nonce is non-empty and free
                        // of spaces and B_2.m accepts the verifier.
                        if (!(nonce.isNotEmpty() && !nonce.contains(' ') && B_2.m(codeVerifier))) {
                            throw IllegalArgumentException("Failed requirement.")
                        }
                        val permissionSet: HashSet<String>
                        if (permissions != null) {
                            permissionSet = HashSet(permissions)
                        } else {
                            permissionSet = HashSet()
                        }
                        // openid is always requested. The HashSet drops duplicates, giving
                        // public_profile, email and openid.
                        permissionSet.add("openid")
                        val readPermissions = Collections.unmodifiableSet(permissionSet)
                        Log.w(
                            I2.A_2.d,
                            "You\'re calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult()."
                        )
                        // The method stays 2 and the challenge falls back to the verifier itself
                        // when B_2.j throws FacebookException; only success switches it to 1.
                        var codeChallengeMethod = 2
                        val codeChallenge: String = try {
                            val result = B_2.j(codeVerifier)
                            codeChallengeMethod = 1
                            result
                        } catch (e: FacebookException) {
                            codeVerifier
                        }
                        val requestPermissions = p8.i_2.Q(readPermissions)
                        val applicationId = g2.o_2.b()
                        // A second random UUID, independent of the nonce.
                        val authId = UUID.randomUUID().toString()
                        val request = I2.r_2(
                            requestPermissions,
                            applicationId,
                            authId,
                            nonce,
                            codeVerifier,
                            codeChallenge,
                            codeChallengeMethod
                        )
                        val date: Date = g2.a_2.B
                        request.v = k2.j.l()
                        request.z = null
                        request.A = false
                        request.C = false
                        request.D = false
                        val loginLogger = I2.z_2.a.d(activity)
                        run l1@{
                            if (loginLogger != null) {
                                // C was set to false just above, so the event name here is
                                // fb_mobile_login_start.
                                val eventName =
                                    if (request.C) "foa_mobile_login_start" else "fb_mobile_login_start"
                                // The start event is logged only when E2.a_2.b(loginLogger) is
                                // false.
                                if (!E2.a_2.b(loginLogger)) {
                                    var error: Throwable? = null
                                    run l2@{
                                        val bundle: Bundle
                                        try {
                                            val executor = I2.w_2.d
                                            bundle = I2.z_2.b(request.u)
                                            try {
                                                // A JSONException leaves the bundle without the
                                                // 6_extras entry, but the event is still logged.
                                                val json = JSONObject()
                                                json.put("login_behavior", "NATIVE_WITH_FALLBACK")
                                                json.put(
                                                    "request_code",
                                                    r2.s.d(1)
                                                )
                                                json.put(
                                                    "permissions",
                                                    TextUtils.join(",", request.r)
                                                )
                                                json.put(
                                                    "default_audience",
                                                    D0.a_2.x(request.s)
                                                )
                                                json.put("isReauthorize", request.v)
                                                val facebookVersion = loginLogger.c
                                                if (facebookVersion != null) {
                                                    json.put("facebookVersion", facebookVersion)
                                                }
                                                val targetApp = request.B
                                                if (targetApp != 0) {
                                                    json.put(
                                                        "target_app",
                                                        D0.a_2.j(targetApp)
                                                    )
                                                }
                                                bundle.putString("6_extras", json.toString())
                                            } catch (e: JSONException) {
                                            }
                                        } catch (e: Throwable) {
                                            // A failure while building the bundle skips sending
                                            // and goes to the error report after the inner block.
                                            error = e
                                            return@l2
                                        }
                                        try {
                                            loginLogger.b.u(bundle, eventName)
                                            // Leaves the whole logging block, so the error report
                                            // below runs only after something threw.
                                            return@l1
                                        } catch (e: Throwable) {
                                            error = e
                                        }
                                    }
                                    E2.a_2.a(error, loginLogger)
                                }
                            }
                        }
                        val callbackLock: g2.l_2 = z2.g_2.b
                        // Must equal the request code passed to startActivityForResult below, or
                        // the result is not matched to this callback.
                        val requestCode = r2.s.d(1)
                        val callback = I2.y_2(loginManager)
                        // The shared callback map is guarded by a lock. An existing entry for this
                        // request code is kept and not replaced by later clicks.
                        synchronized(callbackLock) {
                            val callbacks = z2.g_2.c
                            if (!callbacks.containsKey(requestCode)) {
                                callbacks.put(requestCode, callback)
                            }
                        }
                        val intent = Intent()
                        intent.setClass(g2.o_2.a(), FacebookActivity::class.java)
                        intent.setAction(D0.a_2.y(request.q))
                        val bundle = Bundle()
                        bundle.putParcelable("request", request)
                        intent.putExtra("com.facebook.LoginFragment:Request", bundle)
                        // Starts FacebookActivity only if it resolves. A missing entry or
                        // ActivityNotFoundException falls through to the failure report.
                        if (g2.o_2.a().packageManager.resolveActivity(
                                intent,
                                0
                            ) != null
                        ) {
                            try {
                                activity.startActivityForResult(
                                    intent,
                                    r2.s.d(1)
                                )
                                return
                            } catch (e: ActivityNotFoundException) {
                            }
                        }
                        // The failure is reported through I2.A_2.a and then thrown out of onClick.
                        val exception =
                            FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.")
                        I2.A_2.a(
                            activity,
                            3,
                            null,
                            exception,
                            false,
                            request
                        )
                        throw exception
                    }
                } else {
                    val ui = loginActivity.uiManager
                    ManageUI.showDialog(
                        ui,
                        loginActivity,
                        loginActivity.getString(R.string.no_internet_title),
                        loginActivity.getString(R.string.no_internet),
                        null,
                        false,
                        false,
                        null,
                        true,
                        null,
                        30706
                    )
                }
            }
            else -> {
                loginActivity.hideKeyboard()
                if (ConnectivityChecker.isNetworkAvailable(loginActivity.activity)) {
                    if (!loginActivity.loginInProgress) {
                        loginActivity.showSpinner()
                        val activity = loginActivity.activity
                        // onClick returns right away; CredentialLoader continues in the launched
                        // coroutine.
                        K8.A_2.r(
                            K8.A_2.b(K8.I_2.a),
                            null,
                            CredentialLoader(loginActivity, activity, null),
                            3
                        )
                    }
                } else {
                    ManageUI.showDialog(
                        loginActivity.uiManager,
                        loginActivity,
                        loginActivity.getString(R.string.no_internet_title),
                        loginActivity.getString(R.string.no_internet),
                        null,
                        false,
                        false,
                        null,
                        true,
                        null,
                        30706
                    )
                }
            }
        }
    }
}
