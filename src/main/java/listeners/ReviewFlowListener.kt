/*
 * Completion callback for the Play review request; it launches the flow or reports the failure.
 */
package listeners

import android.content.SharedPreferences
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnerio.ui.MainActivity

/**
 * Gets the answer to the review request: a granted review starts its flow and is noted in the
 * "ratings" preferences, so it is asked once; a refused one is reported.
 */
class ReviewFlowListener(
    private val activity: MainActivity,
    private val crashReporter: FirebaseCrashlytics,
    private val ratings: SharedPreferences,
    private val kind: Int
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // Reached only on success, where task.result holds the ReviewInfo that the flow needs.
            activity.reviewManager.launchReviewFlow(activity, task.result)
            // The flag is written as soon as the launch is requested, without waiting for the
            // flow's own outcome.
            ratings.edit().putBoolean("review_requested", true).apply()
        } else {
            // The failure is wrapped in a new Exception carrying the original's text, so the
            // recorded stack trace starts in this listener.
            crashReporter.recordException(Exception("Review flow failed: ${task.exception}"))
        }
    }
}
