/*
 * Stand-in for the store's in-app review API, which no registry serves: the token that
 * requestReviewFlow hands to launchReviewFlow.
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
}
