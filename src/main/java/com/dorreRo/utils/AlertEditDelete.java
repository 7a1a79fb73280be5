/*
 * Shows a non-cancelable "Choose an option" list dialog whose items come from
 * STRING_ALERT_EDIT_DELETE, and reports the choice to an AlertListener. onCreateDialog reads the
 * type from "typeOfAlertKey", and only "edDIALOG" builds a dialog. Tapping the item at index 0
 * calls onEditClicked, and the item at index 1 calls onDeleteClicked.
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

public class AlertEditDelete extends DialogFragment implements BundleConstant, StringConstant {
    /**
     * Set through setListener; while it is null, a tap closes the list without any callback.
     */
    public AlertListener mDialogueListener;

    public interface AlertListener {
        void onEditClicked();

        void onDeleteClicked();
    }

    public void setListener(AlertListener listener) {
        mDialogueListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundleValue = getArguments();
        String typeOfAlert = null;
        try {
            // A missing argument bundle is caught here and leaves the type null.
            typeOfAlert = bundleValue.getString("typeOfAlertKey");
        } catch (NullPointerException ignored) {
        }
        return getAlertDialogue(typeOfAlert);
    }

    public AlertDialog getAlertDialogue(String typeOfAlert) {
        AlertDialog.Builder builder = null;
        switch (typeOfAlert) {
            case "edDIALOG":
                builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(R.mipmap.ic_launcher)
                        .setTitle("Choose an option")
                        .setCancelable(false);
                builder.setItems(STRING_ALERT_EDIT_DELETE, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index in STRING_ALERT_EDIT_DELETE; indexes
                        // other than 0 and 1 call nothing.
                        switch (which) {
                            case 0:
                                if (mDialogueListener != null) {
                                    mDialogueListener.onEditClicked();
                                }
                                break;
                            case 1:
                                if (mDialogueListener != null) {
                                    mDialogueListener.onDeleteClicked();
                                }
                                break;

                        }
                    }
                });
                break;
        }

        return builder.create();
    }
}
