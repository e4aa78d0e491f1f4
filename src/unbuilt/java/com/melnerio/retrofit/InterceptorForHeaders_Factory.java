package com.melnerio.retrofit;

import G7.c_2;

public final class InterceptorForHeaders_Factory implements c_2 {
  @Override
  public final Object get() {
    throw null;
  }
}
