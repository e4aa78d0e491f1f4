package com.melnerio.managers;

import G7.c_2;

public final class ManageCurrencies_Factory implements c_2 {
  @Override
  public final Object get() {
    return new ManageCurrencies();
  }

  public static final class InstanceHolder {
    static {
      new ManageCurrencies_Factory();
    }

    private InstanceHolder() {}
  }
}
