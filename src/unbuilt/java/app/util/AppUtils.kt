/*
 * A stateless helper object covering several areas: duration conversion, coroutine-context element
 * helpers, JSON and Bundle construction, tag-gated logging, view measurement and index
 * precondition checks. The only shared state is the pair of cache fields, which isInstantApp2
 * reads and writes under the object's lock. The three index checks build their messages with
 * LenientFormatter, and two of them share outOfBoundsMessage.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.annotation.DrawableRes
import coroutinecontext.ContextElement
import coroutinecontext.ContextFolds
import coroutinecontext.ContextKey
import coroutinecontext.ContextMap
import coroutinecontext.EmptyContext
import debug.LayoutDebug
import format.LenientFormatter
import org.json.JSONException
import org.json.JSONObject
import platform.SdkLevel
import units.DurationScale
import widget.DrawableResourceManager

object AppUtils {
    /** Converts [duration] from [sourceUnit] to [targetUnit]. */
    fun convertDuration(duration: Long, sourceUnit: DurationScale, targetUnit: DurationScale): Long {
        // Converts through the target unit's timeUnit, passing the source unit's timeUnit as the
        // origin.
        return targetUnit.timeUnit.convert(duration, sourceUnit.timeUnit)
    }
    /** Returns this element if the key matches, or null. */
    fun ContextElement.filterByKey(key: ContextKey<*>): ContextElement? =
        if (this.key == key) this else null

    fun getDrawableCompat(context: Context, @DrawableRes drawableId: Int): Drawable? =
        DrawableResourceManager.getInstance().getDrawable(context, drawableId)
    /**
     * Returns the string value for [key] or null if the key is absent.
     */
    @Throws(JSONException::class)
    fun getStringOrNull(key: String, json: JSONObject): String? {
        // Checking has() first makes a missing key return null rather than the JSONException that
        // getString throws.
        return if (json.has(key)) json.getString(key) else null
    }

    /**
     * Both ids are inserted into the path unescaped.
     */
    fun buildFirebaseConsoleUrl(projectId: String, appId: String): String {
        return "https://console.firebase.google.com/project/$projectId/performance/app/android:$appId"
    }

    /**
     * This field and cachedIsInstantApp form one cache, valid only when both are non-null and the
     * context is the same application context instance.
     */
    @JvmField
    var cachedContext: Context? = null
    @JvmField
    var cachedIsInstantApp: Boolean? = null

    @Synchronized
    fun Context.isInstantApp2(): Boolean {
        applicationContext.let {
            // The check uses identity (===), so a different application context object forces a
            // recompute.
            if (cachedContext != null && cachedIsInstantApp != null && cachedContext === it) {
                return cachedIsInstantApp ?: false
            }

            // If loadClass throws anything other than ClassNotFoundException, the cache stays null
            // and cachedContext is not updated, so the next call tries again.
            cachedIsInstantApp = null

            if (SdkLevel.isAtLeastO()) {
                cachedIsInstantApp = it.packageManager.isInstantApp
            } else {
                try {
                    // The class is loaded through the receiver's class loader, and its presence
                    // alone marks an instant app.
                    classLoader.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime")
                    cachedIsInstantApp = true
                } catch (e: ClassNotFoundException) {
                    cachedIsInstantApp = false
                }

            }

            cachedContext = it

            // Both branches above assign a value, so the elvis fallback is not reached here.
            return cachedIsInstantApp ?: false
        }
    }

    fun logVerbose(message: String) {
        // Both loggers use the tag InstallReferrerClient, and by Android's default INFO threshold
        // verbose output stays hidden unless that tag's level is lowered.
        if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
            Log.v("InstallReferrerClient", message)
        }
    }

    fun logWarning(message: String) {
        if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
            Log.w("InstallReferrerClient", message)
        }
    }

    fun measureView(view: View, width: Int, height: Int, widthMode: Int, heightMode: Int) {
        LayoutDebug.logSize("\tdesired (w,h)", view.measuredWidth, view.measuredHeight)

        var useW = width
        var useH = height

        // A GONE view is measured at 0 by 0 while the requested modes are kept, so it takes no
        // space.
        if (view.visibility == View.GONE) {
            useH = 0
            useW = 0
        }

        view.measure(
            View.MeasureSpec.makeMeasureSpec(useW, widthMode),
            View.MeasureSpec.makeMeasureSpec(useH, heightMode)
        )

        LayoutDebug.logSize("\tactual (w,h)", view.measuredWidth, view.measuredHeight)
    }

    fun measureAtMost(view: View, width: Int, height: Int) {
        // In AT_MOST mode, width and height are upper bounds, not exact sizes.
        measureView(view, width, height, View.MeasureSpec.AT_MOST, View.MeasureSpec.AT_MOST)
    }
    /**
     * Returns the empty context if this element has the given [key], otherwise this element.
     */
    fun ContextElement.withoutKey(
        key: ContextKey<*>
    ): ContextMap {
        return when {
            this.key == key -> EmptyContext.instance
            else -> this
        }
    }

    /** Folds [context] onto this element unless [context] is the empty context. */
    fun ContextElement.combineContexts(context: ContextMap): ContextMap {
        return when {
            // The fold starts from this element and adds each element of context with
            // plusOperation. The empty context short-circuits to this element.
            context !== EmptyContext.instance -> context.fold(this, ContextFolds.plusOperation)
            else -> this
        }
    }

    fun buildSignInBundle(serverClientId: String, nonce: String?): Bundle {
        val bundle = Bundle()
        bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_SERVER_CLIENT_ID", serverClientId)
        // A null nonce is stored as a null value, and the hosted-domain filter is always null.
        bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_NONCE", nonce)
        bundle.putString("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_HOSTED_DOMAIN_FILTER", null)
        bundle.putBoolean("com.google.android.libraries.identity.googleid.siwg.BUNDLE_KEY_AUTO_SELECT_ENABLED", true)
        bundle.putString("com.google.android.libraries.identity.googleid.BUNDLE_KEY_GOOGLE_ID_TOKEN_SUBTYPE","com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL")
        return bundle
    }

    /**
     * Valid range is 0 to size-1. For example, index 5 with size 5 gives "index (5) must be less
     * than size (5)".
     */
    fun checkElementIndex(index: Int, size: Int) {
        if (index < 0 || index >= size) {
            throw IndexOutOfBoundsException(
                if (index >= 0) {
                    // Index 0 with size -1 fails the range test, but then throws
                    // IllegalArgumentException instead of IndexOutOfBoundsException.
                    require(size >= 0) { "negative size: $size" }
                    LenientFormatter.format("%s (%s) must be less than size (%s)", "index", index, size)
                } else {
                    LenientFormatter.format("%s (%s) must not be negative", "index", index)
                }
            )
        }
    }

    /**
     * Unlike checkElementIndex, index equal to size passes. Index 3 with size 3 is accepted, while
     * index 4 gives "index (4) must not be greater than size (3)".
     */
    fun checkPositionIndex(index: Int, size: Int) {
        if (index < 0 || index > size) {
            throw IndexOutOfBoundsException(outOfBoundsMessage(index, size, "index"))
        }
    }

    fun checkRangeBounds(start: Int, end: Int, size: Int) {
        if (start < 0 || end < start || end > size) {
            // The start endpoint is reported first. Start -1 with end 3 blames the start, while
            // start 2 with end 1 and size 5 reaches the last branch: "end index (1) must not be
            // less than start index (2)".
            val badEndpoint = if (start < 0 || start > size) {
                outOfBoundsMessage(start, size, "start index")
            } else if (end < 0 || end > size) {
                outOfBoundsMessage(end, size, "end index")
            } else {
                LenientFormatter.format("end index (%s) must not be less than start index (%s)", end, start)
            }
            throw IndexOutOfBoundsException(badEndpoint)
        }
    }

    fun outOfBoundsMessage(index: Int, size: Int, desc: String): String {
        return when {
            // The negative index is tested before size, so index -1 with size -1 returns a message
            // rather than throwing.
            index < 0 -> LenientFormatter.format("%s (%s) must not be negative", desc, index)
            size < 0 -> {
                throw IllegalArgumentException("negative size: $size")
            }
            else -> {
                LenientFormatter.format("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
        }
    }


}
