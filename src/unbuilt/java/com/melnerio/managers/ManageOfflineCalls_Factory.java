package com.melnerio.managers;

import G7.c_2;

public final class ManageOfflineCalls_Factory implements c_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
