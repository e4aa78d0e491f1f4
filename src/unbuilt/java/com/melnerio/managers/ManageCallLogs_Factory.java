package com.melnerio.managers;

import G7.c_2;

public final class ManageCallLogs_Factory implements c_2 {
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
