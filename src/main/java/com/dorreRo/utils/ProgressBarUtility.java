package com.dorreRo.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows and hides the modal "please wait" dialog used while a request runs.
 */
public class ProgressBarUtility {

    private ProgressBarUtility() {
    }

    /**
     * Shows a spinner dialog with the message. It cannot be cancelled by the user; close it with
     * progressBarStop. Without a context (e.g. a fragment already detached) nothing is shown and
     * null is returned.
     */
    public static ProgressDialog progressBarShow(Context context, String message) {
        if (context == null) {
            return null;
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Dismisses the dialog if it is showing. Null is ignored, and so is a dialog whose window is
     * already gone with its activity.
     */
    public static void progressBarStop(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                MyLog.e("ProgressBarUtility", "Dialog was no longer attached: " + e);
            }
        }
    }
}
