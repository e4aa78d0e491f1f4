/* Stand-in (see com.facebook.login.LoginManager): a failed Facebook login. */
package com.facebook

class FacebookException(message: String?) : RuntimeException(message)
