package com.melnerio.managers;

import G7.c_2;

public final class ManageDates_Factory implements c_2 {
  @Override
  public final Object get() {
    return new ManageDates();
  }

  public static final class InstanceHolder {
    static {
      new ManageDates_Factory();
    }

    private InstanceHolder() {}
  }
}
