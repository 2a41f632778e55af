/*
 * Stand-in for Google Play's in-app review (com.google.android.play:review, not on Maven
 * Central). Google alone decides whether the review sheet shows; like the real one, this
 * manager only reports that the request and the flow are done, and shows nothing.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public class ReviewManager {
    ReviewManager() {
    }

    /** Asks for a review ticket. */
    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), null);
    }

    /** Runs the review flow over the activity; the task ends when the flow is done. */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(null, activity == null || reviewInfo == null
                ? new IllegalArgumentException("the review flow needs an activity and a review ticket") : null);
    }
}
