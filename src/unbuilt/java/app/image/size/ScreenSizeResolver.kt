package app.image.size

import android.content.Context
import kotlin.math.max

/** A [SizeResolver] that returns a square [Size] whose side is the larger of the screen's width and height. */
class ScreenSizeResolver(
    val context: Context,
) : SizeResolver {

    override suspend fun getSize(): Size {
        // Using the larger side keeps the result the same in either orientation; a 1080x2400
        // screen gives 2400x2400.
        val size = context.resources.displayMetrics.run { PixelDimension(max(widthPixels, heightPixels)) }
        return Size(size, size)
    }

    /**
     * Resolvers compare equal when they share a context.
     */
    override fun equals(other: Any?) = this === other ||
        other is ScreenSizeResolver && context == other.context

    override fun hashCode() = context.hashCode()
}
