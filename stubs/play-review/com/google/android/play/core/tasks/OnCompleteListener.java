/*
 * Stand-in for the store's task API, which no registry serves.
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
