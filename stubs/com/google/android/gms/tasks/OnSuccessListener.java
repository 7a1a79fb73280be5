// Stand-in for the Google Play services class com.google.android.gms.tasks.OnSuccessListener, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.tasks;

/** Called with the result of a task that succeeded. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
