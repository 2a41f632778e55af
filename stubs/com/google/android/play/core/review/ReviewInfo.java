/*
 * Stand-in for Google Play's in-app review (com.google.android.play:review, not on Maven
 * Central): the ticket that a review request hands to the launch of the review flow.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
