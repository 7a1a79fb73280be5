// Stand-in for the bubble seek bar library widget, written for this project: a plain SeekBar with the members PIFragment uses.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A seek bar for whole values from 0 to its maximum, 10 unless the layout sets android:max.
 * setProgress and getProgress are the SeekBar ones. Changes are reported through
 * {@link OnProgressChangedListener}, both when the user drags the thumb and when setProgress
 * changes the value.
 */
public class BubbleSeekBar extends SeekBar {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_MAX = 10;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "max") == null) {
            setMax(DEFAULT_MAX);
        }
    }

    /**
     * Replaces the listener; null removes it. The float argument carries the same value as the
     * int one, because this seek bar only holds whole values.
     */
    public void setOnProgressChangedListener(final OnProgressChangedListener listener) {
        if (listener == null) {
            setOnSeekBarChangeListener(null);
            return;
        }
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onProgressChanged(progress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                listener.getProgressOnActionUp(progress, progress);
                listener.getProgressOnFinally(progress, progress);
            }
        });
    }

    public interface OnProgressChangedListener {

        /**
         * Called on every change of the value.
         */
        void onProgressChanged(int progress, float progressFloat);

        /**
         * Called when the user lifts the finger off the thumb.
         */
        void getProgressOnActionUp(int progress, float progressFloat);

        /**
         * Called after getProgressOnActionUp, once the value is final.
         */
        void getProgressOnFinally(int progress, float progressFloat);
    }
}
