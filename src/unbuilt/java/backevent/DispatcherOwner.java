package backevent;

import androidx.lifecycle.z_2;

/**
 * Declares no members beyond those of z_2.
 */
public interface DispatcherOwner extends z_2 {
}
