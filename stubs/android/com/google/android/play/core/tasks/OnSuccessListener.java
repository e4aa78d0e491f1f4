// Stand-in for Play Core (com.google.android.play:core): the listener of a successful Task.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
