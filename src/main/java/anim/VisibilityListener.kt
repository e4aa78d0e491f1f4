/*
 * Only the end callback is handled, and only kind 5 changes anything; any other kind leaves the
 * view's visibility as it was.
 */
package anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/** Kind 5: hides the view once its fade-out animation ends. */
class VisibilityListener(private val kind: Int, private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (kind == 5) view.visibility = View.GONE
    }
}
