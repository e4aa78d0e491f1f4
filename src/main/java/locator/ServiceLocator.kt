/*
 * Hands code outside Hilt injection the bindings of an @EntryPoint interface, taken from the
 * application component.
 */
package locator

import android.content.Context
import dagger.hilt.android.EntryPointAccessors

/**
 * Looks up an entry point on the application's component.
 */
object ServiceLocator {
    @JvmStatic
    fun <T> getEntryPoint(context: Context, entryPoint: Class<T>): T =
        EntryPointAccessors.fromApplication(context, entryPoint)
}
