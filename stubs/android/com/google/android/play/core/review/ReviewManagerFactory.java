// Stand-in for Play Core (com.google.android.play:core): hands out the ReviewManager.
package com.google.android.play.core.review;

import android.content.Context;

public final class ReviewManagerFactory {
    public static ReviewManager create(Context context) { return new ReviewManager(); }
}
