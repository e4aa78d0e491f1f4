package com.melnerio.managers;

import G7.c_2;

/**
 * get() builds a new ManageSubscriptions on every call; no instance is shared.
 */
public final class ManageSubscriptions_Factory implements c_2 {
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
