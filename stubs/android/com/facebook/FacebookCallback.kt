/* Stand-in (see com.facebook.login.LoginManager): what a Facebook login reports. */
package com.facebook

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}
