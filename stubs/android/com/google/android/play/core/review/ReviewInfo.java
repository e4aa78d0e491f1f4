// Stand-in for Play Core (com.google.android.play:core): a granted in-app review.
package com.google.android.play.core.review;

public final class ReviewInfo {}
