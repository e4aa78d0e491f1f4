/*
 * Supplies, by mode, either the fragment itself or the host activity's view-model store, default
 * creation extras or default factory. Each of those three activity values is repeated under a
 * second mode number.
 */
package app.ui.callbacks

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class ActivityOwnerProvider(val mode: Int, val owner: Fragment) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        val f = owner
        return when (mode) {
            0 -> f
            // requireActivity throws when the fragment is not attached to an activity.
            1 -> f.requireActivity().viewModelStore
            2 -> f.requireActivity().defaultViewModelCreationExtras
            3 -> f.requireActivity().defaultViewModelProviderFactory
            4 -> f
            5 -> f
            6 -> f.requireActivity().viewModelStore
            7 -> f.requireActivity().defaultViewModelCreationExtras
            8 -> f.requireActivity().defaultViewModelProviderFactory
            9 -> f
            10 -> f
            else -> f
        }
    }
}
