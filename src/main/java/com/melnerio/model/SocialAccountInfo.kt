/*
 * Plain mutable holder of a login type, account id and access token, all null until set.
 */
package com.melnerio.model

class SocialAccountInfo {
    var loginType: String? = null
    var accountId: String? = null
    var accessToken: String? = null
}
