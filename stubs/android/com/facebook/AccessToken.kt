/* Stand-in (see com.facebook.login.LoginManager): a Facebook access token and its user. */
package com.facebook

class AccessToken(val token: String, val userId: String, val permissions: Set<String>)
