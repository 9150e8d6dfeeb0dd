/*
 * Stand-in for the store's in-app review API, which no registry serves. Only the members that
 * EndesaServices.requestReview calls; the flow completes at once and shows nothing.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
