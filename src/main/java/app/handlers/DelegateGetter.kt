package app.handlers

import androidx.activity.ComponentActivity

/**
 * Supplies the view-model factory, store or creation extras of [owner], chosen by [index].
 * This AndroidX has no creation extras, so their indices give null.
 */
class DelegateGetter<T>(
    val owner: ComponentActivity,
    val index: Int
) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        // Up to 28, the index modulo 3 picks the call: remainder 0 calls
        // getDefaultViewModelProviderFactory(), 1 calls getViewModelStore(), 2 gives the extras;
        // for example, 7 calls getViewModelStore(). Every other index, negatives included, gives
        // the extras.
        return when (index) {
            0 -> owner.defaultViewModelProviderFactory
            1 -> owner.viewModelStore
            2 -> null
            3 -> owner.defaultViewModelProviderFactory
            4 -> owner.viewModelStore
            5 -> null
            6 -> owner.defaultViewModelProviderFactory
            7 -> owner.viewModelStore
            8 -> null
            9 -> owner.defaultViewModelProviderFactory
            10 -> owner.viewModelStore
            11 -> null
            12 -> owner.defaultViewModelProviderFactory
            13 -> owner.viewModelStore
            14 -> null
            15 -> owner.defaultViewModelProviderFactory
            16 -> owner.viewModelStore
            17 -> null
            18 -> owner.defaultViewModelProviderFactory
            19 -> owner.viewModelStore
            20 -> null
            21 -> owner.defaultViewModelProviderFactory
            22 -> owner.viewModelStore
            23 -> null
            24 -> owner.defaultViewModelProviderFactory
            25 -> owner.viewModelStore
            26 -> null
            27 -> owner.defaultViewModelProviderFactory
            28 -> owner.viewModelStore
            else -> null
        } as T
    }
}
