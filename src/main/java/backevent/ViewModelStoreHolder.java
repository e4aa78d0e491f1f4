package backevent;

import androidx.lifecycle.ViewModelStore;

/**
 * Mutable holder for one owner; the field stays null until assigned.
 */
public final class LifecycleOwnerHolder {
    public ViewModelStore lifecycleOwner;
}
