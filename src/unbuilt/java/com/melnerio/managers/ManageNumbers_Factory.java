package com.melnerio.managers;

import G7.c_2;

public final class ManageNumbers_Factory implements c_2 {
  @Override
  public final Object get() {
    return new ManageNumbers();
  }

  public static final class InstanceHolder {
    static {
      new ManageNumbers_Factory();
    }

    private InstanceHolder() {}
  }
}
