// Stand-in for Play Core (com.google.android.play:core): what the store says of an update of the app.
// updateAvailability 1 = none, 2 = available; installStatus 11 = downloaded. The intent starts the
// store's update flow for the allowed update types.
package com.google.android.play.core.appupdate;

import android.app.PendingIntent;

public final class AppUpdateInfo {
    private final int updateAvailability, installStatus;
    private final PendingIntent flexibleUpdateIntent;
    /** Set once the update flow was started from this info, so it is started at most once. */
    public boolean updateFlowUsed;

    public AppUpdateInfo(int updateAvailability, int installStatus, PendingIntent flexibleUpdateIntent) {
        this.updateAvailability = updateAvailability;
        this.installStatus = installStatus;
        this.flexibleUpdateIntent = flexibleUpdateIntent;
    }

    public int updateAvailability() { return updateAvailability; }

    public int installStatus() { return installStatus; }

    /** The intent of the update flow of the options' type, or null when that type is not allowed. */
    public PendingIntent updateIntent(AppUpdateOptions options) {
        // Only type 0 gets an intent here, and type 1 always gets null; Play also offers the
        // immediate flow.
        return options.appUpdateType == 0 ? flexibleUpdateIntent : null;
    }
}
