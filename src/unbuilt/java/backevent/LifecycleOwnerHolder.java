package backevent;

import androidx.lifecycle.l0_2;

/**
 * Mutable holder for one owner; the field stays null until assigned.
 */
public final class LifecycleOwnerHolder {
    public l0_2 lifecycleOwner;
}
