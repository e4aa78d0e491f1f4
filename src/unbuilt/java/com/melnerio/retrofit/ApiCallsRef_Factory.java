/*
 * Implements the raw Dagger Factory type; get() always throws NullPointerException.
 */
package com.melnerio.retrofit;

import dagger.internal.Factory;

public final class ApiCallsRef_Factory implements Factory {
  @Override
  public final Object get() {
    throw null;
  }
}
