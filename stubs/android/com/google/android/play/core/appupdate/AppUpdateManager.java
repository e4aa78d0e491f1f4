// Stand-in for Play Core (com.google.android.play:core): the app's link to the store's updates. Here
// the store has no newer version unless a test hands one over with offer(...); registered listeners
// hear the install states that a test reports with report(...).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManager {
    private static AppUpdateInfo offered = new AppUpdateInfo(1, 0, null);
    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    public static void offer(AppUpdateInfo info) { offered = info; }

    public Task<AppUpdateInfo> getAppUpdateInfo() { return new Task<>(offered, null); }

    public synchronized void registerListener(InstallStateUpdatedListener listener) { listeners.add(listener); }

    public synchronized void unregisterListener(InstallStateUpdatedListener listener) { listeners.remove(listener); }

    public void report(InstallState state) {
        for (InstallStateUpdatedListener listener : new ArrayList<>(listeners)) listener.onStateUpdate(state);
    }

    /**
     * Does nothing here; Play's completeUpdate installs a downloaded flexible update and restarts
     * the app.
     */
    public void completeUpdate() {}
}
