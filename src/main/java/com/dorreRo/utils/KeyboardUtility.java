/*
 * Hides the on-screen keyboard for a fragment's host activity or for an activity. Each overload
 * asks the input method service to hide input from the window of the currently focused view, and
 * does nothing when no view has focus.
 */
package com.dorreRo.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtility {
    public static void hideSoftKeyboard(Fragment fragment) {
        InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(
                AppCompatActivity.INPUT_METHOD_SERVICE);
        // The focused view's window token tells the input method which window to hide, and the
        // null check avoids calling getWindowToken on a missing view.
        if (fragment.getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(AppCompatActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                AppCompatActivity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * An AppCompatActivity argument binds to the more specific overload above, since
     * AppCompatActivity extends FragmentActivity.
     */
    public static void hideSoftKeyboard(FragmentActivity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                AppCompatActivity.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
