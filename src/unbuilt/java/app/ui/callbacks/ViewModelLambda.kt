/*
 * Resolves the lazy owner on each call and returns, by kind, either its ViewModelStore or its
 * default CreationExtras.
 */
package app.ui.callbacks

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelLambda(
    val owner: kotlin.Lazy<ViewModelStoreOwner>,
    val kind: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            // Any other kind, such as 1 or 14, returns extras instead, with CreationExtras.Empty
            // when the owner has no defaults.
            0, 2, 4, 6, 8, 10, 12 -> owner.value.viewModelStore
            else -> {
                val o = owner.value
                if (o is HasDefaultViewModelProviderFactory) {
                    o.defaultViewModelCreationExtras
                } else {
                    CreationExtras.Empty
                }
            }
        }
    }
}
