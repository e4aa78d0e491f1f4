/*
 * Resolves the Application behind the context an AppContextModule holds, using Hilt's Contexts
 * helper.
 */
package app.appcontext

import android.app.Application
import dagger.hilt.android.internal.Contexts

object ApplicationSource {
    @JvmStatic
    fun from(module: AppContextModule): Application = Contexts.getApplication(module.context)
}
