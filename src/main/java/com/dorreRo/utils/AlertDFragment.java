/*
 * Builds a non-cancelable AlertDialog from the fragment's argument bundle and reports button
 * presses to an AlertListener. onCreateDialog reads the message, type and title under
 * "AlertMessageKey", "typeOfAlertKey" and "AlertTitleKey". getAlertDialogue then picks the buttons
 * by type: "SINGLE" has OK only, "DOUBLE" adds Cancel, and "YesNo" takes its labels from the yes
 * and no string resources. OK or Yes calls onOkayClicked, and Cancel or No calls
 * onCanceledClicked. Presses are reported only after a listener has been passed to setListener.
 */
package com.dorreRo.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.dorreRo.R;
import com.dorreRo.constants.BundleConstant;
import com.dorreRo.constants.StringConstant;

public class AlertDFragment extends DialogFragment implements BundleConstant,
        StringConstant {
    /**
     * Null until setListener is called; each button handler checks it, so with no listener a press
     * just dismisses the dialog.
     */
    public AlertListener mDialogueListener;

    /**
     * Callbacks for the positive and negative buttons; TempStats implements this interface.
     */
    public interface AlertListener {
        void onOkayClicked();

        void onCanceledClicked();
    }

    public void setListener(AlertListener listener) {
        mDialogueListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With no arguments, the getString calls throw NullPointerException, which is caught
        // below, leaving the message and title null.
        Bundle bundleValue = getArguments();
        String typeOfAlert = null;
        String alertMessage, alertTitle;
        try {
            alertMessage = bundleValue.getString("AlertMessageKey");
            typeOfAlert = bundleValue.getString("typeOfAlertKey");
            alertTitle = bundleValue.getString("AlertTitleKey");
        } catch (NullPointerException ignored) {
            alertTitle = null;
            alertMessage = null;
        }
        return getAlertDialogue(alertMessage, typeOfAlert, alertTitle);
    }

    public AlertDialog getAlertDialogue(String message, String typeOfAlert, String title) {
        AlertDialog.Builder builder = null;
        // A missing title falls back to a fixed default.
        if (title == null) {
            title = "Caren";
        }
        switch (typeOfAlert) {
            case "SINGLE":
                builder = new AlertDialog.Builder(getActivity());
                // setCancelable(false) stops back presses and outside touches from closing the
                // dialog, so the user leaves it through one of its buttons.
                builder.setIcon(R.mipmap.ic_launcher)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mDialogueListener != null) {
                                    mDialogueListener.onOkayClicked();
                                }
                            }
                        });
                break;
            // Two buttons: OK goes to onOkayClicked and Cancel goes to onCanceledClicked.
            case "DOUBLE":
                builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.mipmap.ic_launcher)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false);
                builder.setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mDialogueListener != null) {
                                    mDialogueListener.onOkayClicked();
                                }
                            }
                        })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mDialogueListener != null) {
                                            mDialogueListener.onCanceledClicked();
                                        }
                                    }
                                });
                break;
            case "YesNo":
                builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.mipmap.ic_launcher)
                        .setTitle(title)
                        .setMessage(message)
                        .setCancelable(false);
                // Same behaviour as DOUBLE, with the button labels taken from string resources.
                builder.setPositiveButton(getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mDialogueListener != null) {
                                    mDialogueListener.onOkayClicked();
                                }
                            }
                        })
                        .setNegativeButton(getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (mDialogueListener != null) {
                                            mDialogueListener.onCanceledClicked();
                                        }
                                    }
                                });
        }
        return builder.create();
    }
}
