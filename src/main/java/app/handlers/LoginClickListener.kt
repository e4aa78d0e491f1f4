/*
 * Handles the two login buttons of LoginActivity, with index choosing which one. Both paths hide
 * the keyboard, check the network, and do nothing further while a login is already in progress.
 * Index 0 starts the Facebook SDK read-permission login; any other index loads credentials through
 * CredentialLoader on a background dispatcher. Without a network, both paths show the same
 * no-internet dialog instead.
 */
package app.handlers

import android.view.View
import app.di.ConnectivityChecker
import com.facebook.login.LoginManager
import com.melnerio.R
import com.melnerio.managers.ManageUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Index 0 means social login; every other value, negatives included, takes the credential path.
 */
class LoginClickListener(
    val loginActivity: LoginActivity,
    val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (index) {
            0 -> {
                loginActivity.hideKeyboard()
                if (ConnectivityChecker.isNetworkAvailable(loginActivity.activity)) {
                    // A repeated tap during a login only hides the keyboard; neither the spinner
                    // nor a second request starts.
                    if (!loginActivity.isLoginInProgress) {
                        loginActivity.showSpinner()
                        // The SDK's login asks for the read permissions public_profile and email;
                        // its answer reaches the callback registered with the social buttons.
                        LoginManager.getInstance().logInWithReadPermissions(loginActivity.activity, listOf("public_profile", "email"))
                    }
                } else {
                    // The dialog text comes from string resources; the remaining arguments match
                    // the call in the other branch.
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
            else -> {
                loginActivity.hideKeyboard()
                if (ConnectivityChecker.isNetworkAvailable(loginActivity.activity)) {
                    if (!loginActivity.isLoginInProgress) {
                        loginActivity.showSpinner()
                        // The activity is read on the main thread before the coroutine starts, so
                        // the background work receives a fixed reference.
                        val activity = loginActivity.activity
                        // load() runs on Dispatchers.Default, off the main thread, in a scope this
                        // listener never cancels.
                        CoroutineScope(Dispatchers.Default).launch {
                            CredentialLoader(loginActivity, activity).load()
                        }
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
