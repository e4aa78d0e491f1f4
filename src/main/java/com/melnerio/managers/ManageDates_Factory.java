/*
 * Dagger factory whose get returns the shared ManageDates.INSTANCE, so every caller receives the
 * same object.
 */
package com.melnerio.managers;

import dagger.internal.Factory;

public final class ManageDates_Factory implements Factory<Object> {
  @Override
  public final Object get() {
    return ManageDates.INSTANCE;
  }

  public static final class InstanceHolder {
    static {
      new ManageDates_Factory();
    }

    private InstanceHolder() {}
  }
}
