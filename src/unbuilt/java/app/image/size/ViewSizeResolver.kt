package app.image.size

import android.view.View
import android.widget.ImageView
import app.image.util.ViewSizes
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * A [SizeResolver] that resolves the size of the [view], waiting for its next pre-draw pass
 * when the size isn't available yet.
 *
 * @param view The view to measure.
 */
class ViewSizeResolver(
    view: ImageView,
    val subtractPadding: Boolean,
) : SizeResolver {

    val view: View = view

    /**
     * Suspends only when ViewSizes.currentSize returns null.
     */
    override suspend fun getSize(): Size = ViewSizes.currentSize(this) ?: getMeasuredSize()

    private suspend fun getMeasuredSize(): Size = suspendCancellableCoroutine { continuation ->

        val viewTreeObserver = view.viewTreeObserver

        // The same observer instance is passed to both the listener and the disposer.
        val preDrawListener = PreDrawListener(this, viewTreeObserver, continuation)

        // The listener is added before the cancellation handler is set, so the handler always has
        // a listener to act on.
        viewTreeObserver.addOnPreDrawListener(preDrawListener)

        // Runs if the continuation is cancelled.
        continuation.invokeOnCancellation(ViewDisposer(this, viewTreeObserver, preDrawListener))
    }

    override fun equals(other: Any?) = this === other ||
        other is ViewSizeResolver && view == other.view && subtractPadding == other.subtractPadding

    /**
     * Hashes the same two fields that equals compares, so equal resolvers hash alike.
     */
    override fun hashCode() = 31 * view.hashCode() + subtractPadding.hashCode()
}
