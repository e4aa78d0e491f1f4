package backevent;

import androidx.lifecycle.LifecycleOwner;

/**
 * Declares no members beyond those of LifecycleOwner.
 */
public interface DispatcherOwner extends LifecycleOwner {
}
