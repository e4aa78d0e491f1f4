/*
 * Dagger factory whose get returns the shared ManageCurrencies.INSTANCE, so every caller receives
 * the same object.
 */
package com.melnerio.managers;

import dagger.internal.Factory;

public final class ManageCurrencies_Factory implements Factory<Object> {
  @Override
  public final Object get() {
    return ManageCurrencies.INSTANCE;
  }

  public static final class InstanceHolder {
    static {
      new ManageCurrencies_Factory();
    }

    private InstanceHolder() {}
  }
}
