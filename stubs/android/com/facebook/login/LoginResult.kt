/* Stand-in (see LoginManager): the result of a Facebook login. */
package com.facebook.login

import com.facebook.AccessToken

class LoginResult(val accessToken: AccessToken)
