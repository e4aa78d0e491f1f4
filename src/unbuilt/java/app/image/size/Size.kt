package app.image.size

import android.support.v4.media.session.a_2

/** The width and height of an image. */
data class Size(val width: a_2, val height: a_2) {

    /**
     * ORIGINAL is one shared instance; data class equality still compares width and height.
     */
    companion object {
        /** A size whose width and height are both undefined. */
        @JvmField val ORIGINAL = Size(UndefinedDimension, UndefinedDimension)
    }
}
