package app.ui.callbacks

import android.app.Activity
import checks.CheckRegistry
import checks.CheckRequest
import checks.CheckRunner
import com.google.android.material.textfield.TextInputLayout
import com.melnerio.ui.StartUp
import crashshield.CrashShield
import endicon.ClearTextIconDelegate
import endicon.DropdownIconDelegate
import sensitive.SensitiveData
import viewtracking.ClickListeners
import viewtracking.ViewHierarchy
import viewtracking.ViewObserver
import viewutils.ViewUtils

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
            1 -> {
                (target as ClearTextIconDelegate).animateIcon(true)
            }
            2 -> {
                val delegate = target as DropdownIconDelegate
                val isPopupShowing: Boolean = delegate.autoCompleteTextView.isPopupShowing
                delegate.setEndIconChecked(isPopupShowing)
                // The icon's checked state and the dirty flag both take the popup state, so they
                // always agree.
                delegate.dropdownPopupDirty = isPopupShowing
            }
            3 -> {
                (target as TextInputLayout).t.requestLayout()
            }
            4 -> {
                // Skipped entirely while CrashShield reports ViewObserver as crashing.
                if (CrashShield.isCrashing(ViewObserver::class.java)) {
                    return
                }
                try {
                    val activityReference = (target as ViewObserver).activityReference
                    // Ordinary exceptions end here silently; only other Throwables reach
                    // CrashShield.handle.
                    try {
                        val rootView = ViewUtils.getRootView(activityReference.get() as Activity?)
                        val activity = activityReference.get() as Activity?
                        if ((rootView != null) && (activity != null)) {
                            for (view in ViewHierarchy.getClickableViews(rootView)) {
                                if (SensitiveData.isSensitive(view)) {
                                    continue
                                }
                                val text: String = ViewHierarchy.getText(view)
                                // Only texts of 1 to 300 characters are attached, so empty and
                                // long labels are skipped.
                                if ((text.length > 0) && (text.length <= 300)) {
                                    ClickListeners.attach(view, rootView, activity.localClassName)
                                }
                            }
                        }
                    } catch (ignored: Exception) {
                    }
                } catch (throwable: Throwable) {
                    CrashShield.handle(throwable, ViewObserver::class.java)
                }
            }
            5 -> {
                CheckRunner.process(target as CheckRunner)
            }
            else -> {
                // Any kind other than 0 to 5 is treated as a check request.
                val request = target as CheckRequest
                val enabled = CheckRegistry.isEnabled(request.subject)
                request.callback.onChecked(enabled)
            }
        }
    }
}
