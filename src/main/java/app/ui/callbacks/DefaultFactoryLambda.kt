/*
 * Returns a ViewModel factory when invoked: the resolved owner's default factory if it provides
 * one, otherwise the fragment's own default factory.
 */
package app.ui.callbacks

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

class DefaultFactoryLambda(
    val fragment: Fragment,
    val owner: kotlin.Lazy<ViewModelStoreOwner>,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        val o = owner.value
        return ((o as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory)
    }
}
