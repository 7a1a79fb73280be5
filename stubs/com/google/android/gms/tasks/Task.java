// Stand-in for the Google Play services class com.google.android.gms.tasks.Task, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * A task that has already finished, with either a result or an exception. A success listener is
 * called with the result and a failure listener with the exception, each posted to the main looper
 * as a finished task's listeners are.
 */
public class Task<TResult> {

    private final TResult mResult;
    private final Exception mException;

    /**
     * @param result    the result, used when exception is null
     * @param exception the failure, or null for a task that succeeded
     */
    public Task(TResult result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        if (mException == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(mResult));
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        if (mException != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(mException));
        }
        return this;
    }
}
