/*
 * wrap memoizes the provider through DoubleCheck, so even concurrent first calls build only one
 * object.
 */
package app.inject;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

/**
 * Wraps a provider so that it builds its object once and returns that object on every later call.
 */
public final class CachingProvider {
    public static InstanceProvider wrap(Provider<Object> provider) {
        return DoubleCheck.provider(provider)::get;
    }
}
