/*
 * A Runnable bound to MainActivity. For operation 0 it starts the in-app review request and hands
 * the result to a ReviewFlowListener. For any other operation it shows a long toast, tells the
 * activity the connection is slow and logs this.
 */
package app.ui.callbacks

import android.content.Context
import android.widget.Toast
import com.melnerio.R
import com.melnerio.ui.MainActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import listeners.ReviewFlowListener
import logging.AppLogger

class ReviewRunnable(private val activity: MainActivity, private val operation: Int) : Runnable {
        override fun run() {
        when (this.operation) {
            0 -> {
                val mainActivity = activity
                val crashReporter = FirebaseCrashlytics.getInstance()
                val sharedPreferences = mainActivity.getSharedPreferences("ratings", Context.MODE_PRIVATE)
                val reviewManager = mainActivity.reviewManager
                val request = reviewManager.requestReviewFlow()
                // The listener gets the crash reporter, the "ratings" preferences and the value
                // 10. The request completes asynchronously, and only this listener sees its
                // result.
                val listener = ReviewFlowListener(mainActivity, crashReporter, sharedPreferences, 10)
                request.addOnCompleteListener(listener)
            }

            else -> Toast.makeText(
                activity.applicationContext,
                activity.getString(R.string.many_recent_calls_toast),
                Toast.LENGTH_LONG
            ).show()
                .also {
                    // Runs in the also block after show(), so it follows the toast on every
                    // non-zero operation.
                    activity.onSlowConnection()
                    AppLogger.log(
                        activity, MainActivity::class.java, "Internet connection may be slow"
                    )
                }
        }
    }
}
