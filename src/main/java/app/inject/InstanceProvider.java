package app.inject;

import javax.inject.Provider;

/**
 * A provider as the graph stores it.
 */
public interface InstanceProvider extends Provider<Object> {
}
