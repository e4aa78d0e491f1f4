/*
 * Copies the touch position, progress and swipe edge of a platform BackEvent into read-only
 * properties when it is constructed, reading each value once through BackEventHelper, and prints
 * all four in toString.
 */
package backevent

import android.window.BackEvent

class BackEventCompat(backEvent: BackEvent) {
    val progress: Float
    val swipeEdge: Int
    val touchX: Float
    val touchY: Float

    init {
        this.touchX = BackEventHelper.touchX(backEvent)
        this.touchY = BackEventHelper.touchY(backEvent)
        this.progress = BackEventHelper.progress(backEvent)
        this.swipeEdge = BackEventHelper.swipeEdge(backEvent)
    }

    override fun toString(): String = "BackEventCompat{touchX=$touchX, touchY=$touchY, progress=$progress, swipeEdge=$swipeEdge}"
}
