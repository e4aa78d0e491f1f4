/*
 * Thin wrapper over android.util.Log. Every instance method forwards to the companion, where the
 * tag is worked out from the caller's class and the message is written at debug, info or error
 * level.
 */
package logging

import android.content.Context
import android.util.Log

/**
 * The app's debug log, written through android.util.Log with the calling class as tag. Callers
 * use it both on an instance and in the static form, so each call has both.
 */
class AppLogger {

    /**
     * write, writeLog and logMessage all end in the same Log.d call as log.
     */
    fun log(context: Context?, source: Class<*>?, message: String?) = Companion.log(context, source, message)

    fun write(context: Context?, source: Class<*>?, message: String?) = Companion.log(context, source, message)

    fun writeLog(context: Context?, source: Class<*>?, message: String?) = Companion.log(context, source, message)

    fun logMessage(context: Context?, source: Class<*>?, message: String?) = Companion.log(context, source, message)

    fun logInfo(context: Context?, source: Class<*>?, message: String?) = Companion.logInfo(context, source, message)

    @JvmName("logErrorFrom")
    fun logError(context: Context?, source: Class<*>?, message: String?) = Companion.logError(context, source, message)

    fun logError(context: Context?, message: String?) = Companion.logError(context, message)

    fun logResponse(context: Context?, response: Any?, message: String?) = Companion.logResponse(context, response, message)

    /**
     * This is the only form that logs a stack trace; it uses the fixed tag at error level.
     */
    fun logException(e: Throwable) {
        Log.e(TAG, e.toString(), e)
    }

    companion object {
        const val TAG = "AppLogger"

        /**
         * A null source falls back to TAG; for example, logError(context, "x") logs "x" under
         * AppLogger.
         */
        private fun tag(source: Class<*>?) = source?.simpleName ?: TAG

        fun log(context: Context?, source: Class<*>?, message: String?) {
            // message.toString() prints a null message as null instead of failing, and no form
            // reads context.
            Log.d(tag(source), message.toString())
        }

        fun writeLog(context: Context?, source: Class<*>?, message: String?) = log(context, source, message)

        fun logMessage(context: Context?, source: Class<*>?, message: String?) = log(context, source, message)

        fun logDebug(context: Context?, source: Class<*>?, message: String?) = log(context, source, message)

        fun logInfo(context: Context?, source: Class<*>?, message: String?) {
            Log.i(tag(source), message.toString())
        }

        @JvmStatic
        fun logError(context: Context?, source: Class<*>?, message: String?) {
            Log.e(tag(source), message.toString())
        }

        fun logError(context: Context?, message: String?) = logError(context, null, message)

        fun logResponse(context: Context?, response: Any?, message: String?) {
            // The tag is always TAG and the message comes first; for example, message "login" and
            // response 200 give "login: 200".
            Log.d(TAG, "$message: $response")
        }
    }
}
