/*
 * Groups static helpers called from Java with an abstract contract for per-target sync operations.
 * The helpers do not depend on one another: each works only on its parameters, and only
 * awaitStarted suspends the caller. The only shared state they touch is layoutSuppressAllowed,
 * which setLayoutSuppressed reads on older API levels and clears after the first
 * NoSuchMethodError.
 */
package app.utils

import sources.PlainValueSource
import sources.SerializableValueSource
import sources.ValueSource

import sync.SyncNode
import sync.SyncTarget
import sync.SyncToken

import android.os.Build
import android.view.ViewGroup

import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import androidx.credentials.exceptions.publickeycredential.GetPublicKeyCredentialDomException
import androidx.lifecycle.c0_2
import androidx.lifecycle.u_2
import androidx.lifecycle.y_2

import app.mapping.EventMapping
import app.mapping.MappingParameter
import app.mapping.PathSegment

import builders.CollectionBuilder
import com.google.android.material.datepicker.f_2
import credentialerrors.DomErrorKind
import observers.StartObserver
import threading.NamedThreadFactory

import kotlinx.coroutines.suspendCancellableCoroutine

import java.io.Serializable
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.max
import kotlin.math.min

import org.json.JSONException
import org.json.JSONObject

/**
 * Subclasses implement each operation for a SyncTarget: node and token lookup, three compare
 * methods that take an expected and an update value and return a Boolean, and two token setters.
 */
abstract class CompatUtils {
    abstract fun nodeOf(query: SyncTarget): SyncNode
    abstract fun tokenOf(query: SyncTarget): SyncToken
    abstract fun compareValues(query: SyncTarget, expected: Any?, update: Any?): Boolean
    abstract fun compareTokens(query: SyncTarget, expected: SyncToken, update: SyncToken): Boolean
    abstract fun compareEdges(query: SyncTarget, expected: SyncNode, update: SyncNode): Boolean
    abstract fun assignToken(token: SyncToken, next: SyncToken)
    abstract fun setOwnerThread(token: SyncToken, thread: Thread)

    companion object {
        // Shared by every call; setLayoutSuppressed sets it to false after a NoSuchMethodError so
        // that later pre-29 calls skip the attempt.
        @JvmField
        var layoutSuppressAllowed: Boolean = true

        @JvmField
        var sharedStrings: Array<String>? = null

        @JvmStatic
        fun setLayoutSuppressed(grp: ViewGroup, isSuppressed: Boolean) {
            // From API 29 suppressLayout is called directly. Below that it is tried only while the
            // flag allows, because the method may be missing at runtime.
            if (Build.VERSION.SDK_INT >= 29) {
                grp.suppressLayout(isSuppressed)
            } else {
                if (layoutSuppressAllowed) {
                    try {
                        grp.suppressLayout(isSuppressed)
                    } catch (ignored: NoSuchMethodError) {
                        layoutSuppressAllowed = false
                    }
                }
            }
        }

        @JvmStatic
        fun singletonListOf(element: Any?): List<*> {
            return listOf(element)
        }

        // Pool size is the core count minus one, capped at 4 and floored at 2. With 8 cores,
        // min(7, 4) = 4; with 2 cores, max(2, 1) = 2; so there are always 2 to 4 threads.
        @JvmStatic
        fun createExecutor(loggingEnabled: Boolean): ExecutorService {
            val factory = NamedThreadFactory(loggingEnabled)
            return Executors.newFixedThreadPool(
                max(2, min(Runtime.getRuntime().availableProcessors() - 1, 4)),
                factory
            )
        }

        // Returns without suspending when lifecycle.g() is at or above u_2.STARTED. Otherwise it
        // registers a StartObserver that holds the continuation through lifecycle.a, and the
        // finally block passes the same observer to lifecycle.m whether the wait resumes, is
        // cancelled or throws.
        @JvmStatic
        suspend fun awaitStarted(lifecycle: c0_2) {
            if (lifecycle.g() >= u_2.STARTED) {
                return
            } else {
                var v: y_2? = null
                try {
                    suspendCancellableCoroutine<Unit> { cancellableContinuation ->
                        val observer = StartObserver(cancellableContinuation)
                        v = observer
                        lifecycle.a(observer)
                    }
                } finally {
                    v?.let { lifecycle.m(it) }
                }
            }
        }
        // checkMutable runs before readOnly is set. A builder with count 0 or less yields the
        // shared CollectionBuilder.EMPTY instead of b, so callers must use the returned value.
        @JvmStatic
        fun finishBuild(b: CollectionBuilder): CollectionBuilder {
            b.checkMutable()
            b.readOnly = true
            return if (b.count <= 0) CollectionBuilder.EMPTY else b
        }
        // Wraps a source unless it is already wrapped; serializable sources keep a serializable wrapper.
        @JvmStatic
        fun wrapSerializable(value: ValueSource): ValueSource {
            return if (value is PlainValueSource || value is SerializableValueSource) {
                value
            } else {
                if (value is Serializable) {
                    SerializableValueSource(value)
                } else {
                    PlainValueSource().apply {
                        delegate = value
                    }
                }
            }
        }

        // event_name, method, event_type, app_version and path are required keys, so a missing one
        // throws JSONException. path_type defaults to "absolute", and parameters, component_id and
        // activity_name may be absent.
        @JvmStatic
        @Throws(JSONException::class)
        fun parseEventMapping(obj: JSONObject): EventMapping {
            val name = obj.getString("event_name")
            val type = obj.getString("method")
            // Locale.ENGLISH keeps the uppercasing the same whatever the device locale is.
            val method = f_2.H(type.uppercase(Locale.ENGLISH))
            val type_ = obj.getString("event_type")
            val type2 = f_2.G(type_.uppercase(Locale.ENGLISH))
            val ao = obj.getString("app_version")
            val path = obj.getJSONArray("path")
            val mutableList: MutableList<PathSegment> = ArrayList<PathSegment>(path.length())
            val now = path.length()
            var i = 0
            while (i < now) {
                mutableList.add(PathSegment(path.getJSONObject(i)))
                i++
            }
            val pathType = obj.optString("path_type", "absolute")
            val parameters = obj.optJSONArray("parameters")
            val list = ArrayList<MappingParameter>()
            if (parameters != null) {
                val length = parameters.length()
                var i2 = 0
                while (i2 < length) {
                    list.add(MappingParameter(parameters.getJSONObject(i2)))
                    i2++
                }

            }
            val componentId = obj.optString("component_id")
            return EventMapping(
                name,
                method,
                type2,
                ao,
                mutableList,
                list,
                componentId,
                pathType,
                obj.optString("activity_name")
            )
        }

        // Returns the value whose zero-based position equals the ordinal, or 1 when none does.
        @JvmStatic
        fun findMatchingIndex(ordinal: Int): Int {
            val values = intArrayOf(1, 2, 3)
            val size = 3
            var index = 0

            while (index < size) {
                val value = values[index]
                // Positions 0, 1 and 2 hold 1, 2 and 3, so ordinal 0 returns 1 and ordinal 2
                // returns 3. Ordinal 5 or -1 matches nothing and returns the fallback 1.
                if ((value - 1) == ordinal) return value
                index++
            }
            return 1
        }

        // Only the runtime type of baseException decides the class of the new exception, which is
        // built from context and errorType. The base exception's message and cause are not carried
        // over.
        @JvmStatic
        fun createDomException(
            context: DomErrorKind,
            errorType: String,
            baseException: GetPublicKeyCredentialDomException
        ): Exception {
            return if ((baseException as Any) is CreatePublicKeyCredentialDomException) {
                CreatePublicKeyCredentialDomException(context, errorType)
            } else {
                GetPublicKeyCredentialDomException(context, errorType)
            }
        }
    }
}
