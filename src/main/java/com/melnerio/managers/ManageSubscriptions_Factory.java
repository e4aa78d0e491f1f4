/*
 * Dagger factory whose get builds a new ManageSubscriptions on every call, so callers never share
 * one instance.
 */
package com.melnerio.managers;

import dagger.internal.Factory;

public final class ManageSubscriptions_Factory implements Factory<Object> {
  @Override
  public final Object get() {
    return new ManageSubscriptions();
  }

  public static final class InstanceHolder {
    static {
      new ManageSubscriptions_Factory();
    }

    private InstanceHolder() {}
  }
}
