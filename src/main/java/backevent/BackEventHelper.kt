/*
 * Keeps all direct use of android.window.BackEvent in one object. One method builds an event from
 * its four values, and four getters read them back for BackEventCompat.
 */
package backevent

import android.window.BackEvent

object BackEventHelper {
    fun createBackEvent(touchX: Float, touchY: Float, progress: Float, swipeEdge: Int): BackEvent {
        return BackEvent(touchX, touchY, progress, swipeEdge)
    }

    fun progress(backEvent: BackEvent): Float {
        return backEvent.progress
    }

    fun swipeEdge(backEvent: BackEvent): Int {
        return backEvent.swipeEdge
    }

    fun touchX(backEvent: BackEvent): Float {
        return backEvent.touchX
    }

    fun touchY(backEvent: BackEvent): Float {
        return backEvent.touchY
    }
}
