/*
 * Dagger factory whose get returns the shared ManageNumbers.INSTANCE, so every caller receives the
 * same object.
 */
package com.melnerio.managers;

import dagger.internal.Factory;

public final class ManageNumbers_Factory implements Factory<Object> {
  @Override
  public final Object get() {
    return ManageNumbers.INSTANCE;
  }

  public static final class InstanceHolder {
    static {
      new ManageNumbers_Factory();
    }

    private InstanceHolder() {}
  }
}
