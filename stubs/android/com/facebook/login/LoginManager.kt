/*
 * Stand-in for the Facebook SDK's login, which needs the Facebook app or web login. It logs in with
 * the Facebook account on the device (AccountManager type "com.facebook.auth.login"): the callback
 * gets an access token derived from the account and the permissions asked for, and the account
 * name as the user id. With no such account the login counts as canceled.
 */
package com.facebook.login

import android.accounts.AccountManager
import android.app.Activity
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import java.security.MessageDigest

class LoginManager private constructor() {
    private var callback: FacebookCallback<LoginResult>? = null

    companion object {
        private val instance = LoginManager()

        @JvmStatic
        fun getInstance(): LoginManager = instance
    }

    fun registerCallback(callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    /**
     * Reports to the callback before returning; the SDK opens a login screen and reports later,
     * through a CallbackManager that registerCallback here does not take.
     */
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val account = AccountManager.get(activity).getAccountsByType("com.facebook.auth.login").firstOrNull()
        if (account == null) {
            callback?.onCancel()
            return
        }
        val digest = MessageDigest.getInstance("SHA-256").digest("${account.name}|${permissions.sorted()}".toByteArray())
        callback?.onSuccess(LoginResult(AccessToken(digest.joinToString("") { "%02x".format(it) }, account.name, permissions.toSet())))
    }
}
