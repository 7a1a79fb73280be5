// Stand-in for the Google Play services class com.google.android.gms.tasks.OnFailureListener, written for this project: Play services does not run under Robolectric.
package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/** Called with the exception of a task that failed. */
public interface OnFailureListener {
    void onFailure(@NonNull Exception e);
}
