package app.viewmodel.tasks;

import L6.a_2;

/**
 * Empty subclass whose generic superclass keeps String[] at runtime.
 */
public final class StringArrayTypeToken extends a_2<String[]> {
}
