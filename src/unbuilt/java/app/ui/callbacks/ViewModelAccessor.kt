/*
 * Supplies one of three values from an activity: its view model store, its default factory or its
 * default creation extras. The branch chooses which one, and the value is read from the activity
 * on each call.
 */
package app.ui.callbacks

import androidx.activity.ComponentActivity

class ViewModelAccessor(
    private val holder: ComponentActivity,
    private val branch: Int
) : () -> Any {
    override fun invoke(): Any {
        // Branches follow branch mod 3 up to 19. For example, 0, 3 and 18 give the store, 1, 4 and
        // 19 the factory, and 2, 5 and 17 the extras. Any value of 20 or above, and any negative
        // value, gives the extras.
        return when (branch) {
            0 -> holder.viewModelStore
            1 -> holder.defaultViewModelProviderFactory
            2 -> holder.defaultViewModelCreationExtras
            3 -> holder.viewModelStore
            4 -> holder.defaultViewModelProviderFactory
            5 -> holder.defaultViewModelCreationExtras
            6 -> holder.viewModelStore
            7 -> holder.defaultViewModelProviderFactory
            8 -> holder.defaultViewModelCreationExtras
            9 -> holder.viewModelStore
            10 -> holder.defaultViewModelProviderFactory
            11 -> holder.defaultViewModelCreationExtras
            12 -> holder.viewModelStore
            13 -> holder.defaultViewModelProviderFactory
            14 -> holder.defaultViewModelCreationExtras
            15 -> holder.viewModelStore
            16 -> holder.defaultViewModelProviderFactory
            17 -> holder.defaultViewModelCreationExtras
            18 -> holder.viewModelStore
            19 -> holder.defaultViewModelProviderFactory
            else -> holder.defaultViewModelCreationExtras
        }
    }
}
