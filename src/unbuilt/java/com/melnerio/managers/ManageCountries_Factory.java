/*
 * Implements Dagger's Factory<Object>; every get() call throws a NullPointerException instead.
 */
package com.melnerio.managers;

import dagger.internal.Factory;

public final class ManageCountries_Factory implements Factory<Object> {
  @Override
  public final Object get() {
    throw null;
  }
}
