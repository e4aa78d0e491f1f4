/*
 * Dagger factory whose get builds a new ManageCallLogs on every call, so callers never share one
 * instance.
 */
package com.melnerio.managers;

import dagger.internal.Factory;

public final class ManageCallLogs_Factory implements Factory<Object> {
  @Override
  public final Object get() {
    return new ManageCallLogs();
  }

  public static final class InstanceHolder {
    static {
      new ManageCallLogs_Factory();
    }

    private InstanceHolder() {}
  }
}
