// Stand-in for Play Core (com.google.android.play:core): the listener of a completed Task.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
