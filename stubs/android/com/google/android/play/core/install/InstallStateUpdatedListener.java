// Stand-in for Play Core (com.google.android.play:core): told of each InstallState of an update.
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
