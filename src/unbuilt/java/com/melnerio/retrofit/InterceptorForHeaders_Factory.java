/*
 * Raw Dagger Factory whose get() throws a NullPointerException on every call.
 */
package com.melnerio.retrofit;

import dagger.internal.Factory;

public final class InterceptorForHeaders_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
