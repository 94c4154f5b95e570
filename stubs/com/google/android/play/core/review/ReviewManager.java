// Stand-in for Google Play Core review (not served). The Play Store can't be reached here: like
// Play Core's own fake manager, every flow succeeds without showing anything.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo());
    }

    /** The review flow last launched (nothing can be shown here). */
    public static ReviewInfo launched;

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launched = reviewInfo;
        return new Task<>(null);
    }
}
