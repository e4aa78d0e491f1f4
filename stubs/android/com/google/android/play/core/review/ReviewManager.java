// Stand-in for Play Core (com.google.android.play:core): the in-app review. Here each request is granted
// and each launched flow is counted, for tests to read.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public final class ReviewManager {
    public int launchedFlows;

    public Task<ReviewInfo> requestReviewFlow() { return new Task<>(new ReviewInfo(), null); }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launchedFlows++;
        return new Task<>(null, null);
    }
}
