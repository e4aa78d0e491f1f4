/*
 * Callers read viewModelStore directly, so each of them must handle null.
 */
package backevent;

import androidx.lifecycle.ViewModelStore;

/**
 * Mutable holder for one view model store; the field stays null until assigned.
 */
public final class ViewModelStoreHolder {
    public ViewModelStore viewModelStore;
}
