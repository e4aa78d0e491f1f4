/*
 * Returns the value as given, throwing through Dagger's provides-method null check when it is
 * null.
 */
package app.checks;

import dagger.internal.Preconditions;

public final class Checks {
    public static <T> T notNull(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }
}
