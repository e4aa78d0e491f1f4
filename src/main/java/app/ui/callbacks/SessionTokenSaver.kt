/*
 * Stores the token on the base class, passes it to saveNotificationToken, then keeps it on the
 * page.
 */
package app.ui.callbacks

import com.melnerio.ui.WebPageView

internal suspend fun WebPageView.saveSessionToken(token: String) {
        baseClass.sessionToken = token
        apiCalls.saveNotificationToken(this, token)
        sessionToken = token
    }
