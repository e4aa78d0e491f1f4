package app.ui.callbacks

import com.melnerio.ui.StartUp

// Runnable shared by several posted tasks; kind selects which task runs on target
class MultiTaskRunnable(
    val kind: Int,
    val target: Any
) : Runnable {
    /**
     * Each kind casts target to a different type, so kind and target must be paired when this is
     * built; a mismatch throws ClassCastException.
     */
    override fun run() {
        val target = this.target
        when (kind) {
            0 -> {
                val startUp = target as StartUp
                // Cycles through the three start-up pages
                startUp.currentPage = startUp.currentPage % 3 + 1
                // Throws if the start-up pager is not set yet.
                val viewPager = startUp.viewPager!!
                // The pager index is zero-based: currentPage 3 wraps to 3 % 3 + 1 = 1 and shows
                // item 0.
                viewPager.setCurrentItem(startUp.currentPage - 1, true)
                startUp.onPageChanged()
            }
        }
    }
}
